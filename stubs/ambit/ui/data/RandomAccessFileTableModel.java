/* Stand-in for AMBIT 1.x ambit.ui.data.RandomAccessFileTableModel (not served by any registry): molecules x properties;
 * column 0 is the row number (from 1), then the list's data fields in name order, collected when the list is set. */
package ambit.ui.data;

import ambit.data.molecule.IAtomContainersList;
import ambit.data.molecule.PropertyTranslator;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import javax.swing.table.AbstractTableModel;

public class RandomAccessFileTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	protected IAtomContainersList reader;
	protected List<Object> keys = new ArrayList<Object>();

	public RandomAccessFileTableModel() {
	}

	public void setReader(IAtomContainersList reader) {
		this.reader = reader;
		keys.clear();
		if (reader != null) {
			PropertyTranslator fields = new PropertyTranslator(new String[0]);
			reader.addAvailableProperties(fields);
			keys.addAll(new TreeSet<Object>(fields.getProperties().keySet()));
		}
		fireTableStructureChanged();
	}

	public int getRowCount() {
		return (reader == null) ? 0 : reader.getAtomContainerCount();
	}

	public int getColumnCount() {
		return keys.size() + 1;
	}

	public String getColumnName(int column) {
		return (column == 0) ? "#" : keys.get(column - 1).toString();
	}

	public Object getValueAt(int row, int column) {
		return (column == 0) ? Integer.valueOf(row + 1) : reader.getProperty(row, keys.get(column - 1));
	}

	public void setValueAt(Object value, int row, int column) {
		if ((column > 0) && isCellEditable(row, column)) {
			reader.setProperty(row, keys.get(column - 1), value);
			fireTableCellUpdated(row, column);
		}
	}
}
