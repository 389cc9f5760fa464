/*
 * Table model whose rows come from a Subset's data. Setting a subset hands its data to the
 * inherited reader and tells the table that its structure changed. Editing needs a subset and is
 * allowed in column 1 always, and elsewhere only when the subset is not read-only.
 */
package zendeNia.data;

import ambit.ui.data.RandomAccessFileTableModel;

import zendeNia.exception.SubsetException;
import zendeNia.similarity.data.Subset;

public class RandomAccessSubsetTableModel extends RandomAccessFileTableModel {
	protected Subset subset;
	private static final long serialVersionUID = 6212392123177048515L;

	public RandomAccessSubsetTableModel() throws SubsetException {
        super();
	}
	
	public RandomAccessSubsetTableModel(Subset subset) {
		super();
        try {
			setSubset(subset);
		} catch (SubsetException e) {
			this.subset = null;
			// A failed set leaves neither a subset nor a reader.
			reader = null;
		}		
	}
	
	 public synchronized void setSubset(Subset source) throws SubsetException {
		System.out.println(source);
		System.out.println("set");
		 subset = source;
		 if (subset==null) super.setReader(null); 
		 else  {
		 	super.setReader(source.getData());
		 	System.out.println("#"+source.getData().getAtomContainerCount());
		 }
		 fireTableStructureChanged();
	 }	
	 public boolean isCellEditable(int rowIndex, int columnIndex) {
         return ((subset != null) && (
                 (columnIndex == 1) || (!subset.isReadOnly())));
	 }
	 
	 public Subset getSubset() {
		 return subset;
	 }
	
}
