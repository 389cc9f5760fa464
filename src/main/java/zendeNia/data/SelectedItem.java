/*
 * Points at one structure by dataset, subset and index within the subset, and fetches that
 * structure from the subset's data on request. Equality needs the same dataset and subset
 * instances and the same index.
 */
package zendeNia.data;

import zendeNia.similarity.data.Subset;
import zendeNia.similarity.data.Subsets;

import org.openscience.cdk.interfaces.IAtomContainer;

public class SelectedItem {
	protected Subsets dataset;
	protected Subset subset;
	protected int item;

	public SelectedItem(Subsets dataset, Subset subset, int item) {
		this.dataset = dataset ;
this.subset = subset ;
this.item = item;	
	}

	public boolean equals(Object b) {
		if (!(b instanceof SelectedItem)) return false;
		SelectedItem item = (SelectedItem)b;
		return ((item.dataset == this.dataset) && (item.subset == this.subset) && (item.item == this.item));
	}
	public synchronized int getIndex() {
		return item;
	}

	public synchronized void setIndex(int item) {
		this.item = item;
	}

	public synchronized Subset getSubset() {
		return subset;
	}

	public synchronized void setSubset(Subset subset) {
		this.subset = subset;
	}
	/**
	 * Reads through the subset's data on each call, so a changed index or subset takes effect at
	 * once; returns null when there is no subset.
	 */
	public IAtomContainer getAtomContainer() throws Exception {
		if (subset == null) return null;
		return subset.getData().getAtomContainer(item);
	}
	public String toString() {
		if (subset==null) return "";
		// For example, index 3 prints the subset's text followed by " #3".
		return subset.toString()+" #"+item;
	}

	public synchronized Subsets getDataset() {
		return dataset;
	}

	public synchronized void setDataset(Subsets dataset) {
		this.dataset = dataset;
	}
	
}
