/*
 * Stacks the pair view above the nearest-neighbour controls and routes calls to them. The row
 * structure goes to slot 0 and the column structure to slot 1 of the pair view. Dataset names go
 * to both panels. Threshold, condition and search direction are read back from the neighbour
 * controls. Beyond the two child panels, the toolbar keeps no state of its own.
 */
package zendeNia.ui;

import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import org.openscience.cdk.interfaces.IAtomContainer;

/**
 * Side panel of the similarity matrix: the selected pair of structures ({@link StructurePair})
 * and the nearest neighbours search ({@link NNControl})
 */
public class MatrixToolbar extends JPanel {

	private static final long serialVersionUID = -5424137427361924187L;
	protected StructurePair structurePair;
	protected NNControl nnControl;

	public MatrixToolbar(Action[] actions) {
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		structurePair = new StructurePair();
		nnControl = new NNControl(actions);
		add(structurePair);
		add(nnControl);
	}
	public void setSimilarity(Object value) {
		structurePair.setSimilarity(value);
	}
	public void setRowStructure(IAtomContainer mol) {
		structurePair.setStructure(0, mol);
	}
	public void setColStructure(IAtomContainer mol) {
		structurePair.setStructure(1, mol);
	}
	public void setRowDatasetName(String name) {
		structurePair.setRowName(name);
		nnControl.setRowName(name);
	}
	public void setColumnDatasetName(String name) {
		structurePair.setColName(name);
		nnControl.setColName(name);
	}
	public void setRowNumber(int number) {
		structurePair.setRowNumber(number);
	}
	public void setColNumber(int number) {
		structurePair.setColNumber(number);
	}
	public boolean queryFromRow() {
		return structurePair.queryFromRow();
	}
	public double getThreshold() {
		return nnControl.getThreshold();
	}
	public String getCondition() {
		return nnControl.getCondition();
	}
	public boolean getNNFromRows() {
		return nnControl.isSearchRows();
	}
	/**
	 * Enabling or disabling passes on to both child panels, which JPanel.setEnabled alone does not
	 * do.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		structurePair.setEnabled(enabled);
		nnControl.setEnabled(enabled);
	}
}
