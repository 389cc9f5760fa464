/* Stand-in for AMBIT 1.x ambit.processors.results.LightSimilarityMatrix (not served by any registry): a rows x columns
 * matrix of processor.predict(row molecule, column molecule), computed when a cell is asked for (not cached). */
package ambit.processors.results;

import ambit.data.molecule.IAtomContainersList;
import ambit.similarity.ISimilarityProcessor;

public class LightSimilarityMatrix extends AbstractSimilarityMatrix {
	private static final long serialVersionUID = 1L;
	protected ISimilarityProcessor processor;
	protected IAtomContainersList rows;
	protected IAtomContainersList columns;
	protected boolean enabled = true;

	public LightSimilarityMatrix(ISimilarityProcessor processor) {
		this.processor = processor;
	}

	public LightSimilarityMatrix(IAtomContainersList rows, IAtomContainersList columns, ISimilarityProcessor processor) {
		this(processor);
		this.rows = rows;
		this.columns = columns;
	}

	public float calcValueAt(int row, int col) throws Exception {
		return (float) processor.predict(rows.getAtomContainer(row), columns.getAtomContainer(col));
	}

	/** The value, or null while disabled, without a processor, or when it can't be computed. */
	public Object getValueAt(int row, int col) {
		if (!enabled || (processor == null)) return null;
		try {
			return calcValueAt(row, col);
		} catch (Exception x) {
			return null;
		}
	}

	public int getRowCount() {
		return (rows == null) ? 0 : rows.getAtomContainerCount();
	}

	public int getColumnCount() {
		return (columns == null) ? 0 : columns.getAtomContainerCount();
	}

	public void setRows(IAtomContainersList rows) {
		this.rows = rows;
		fireTableStructureChanged();
	}

	public void setColumns(IAtomContainersList columns) {
		this.columns = columns;
		fireTableStructureChanged();
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public ISimilarityProcessor getProcessor() {
		return processor;
	}

	public void setProcessor(ISimilarityProcessor processor) {
		this.processor = processor;
		fireTableDataChanged();
	}
}
