/*
 * Table model that keeps three Vectors given to it but reports a fixed shape of one row and three
 * columns and returns null for every cell, so a bound JTable shows three empty cells.
 */
package zendeNia.ui;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class PropertiesTableModel extends AbstractTableModel {
	protected Vector propertiesX;
	protected Vector propertiesY;
	protected Vector propertiesZ;
	
	public PropertiesTableModel(Vector propertiesX, Vector propertiesY, Vector propertiesZ) {
		this.propertiesX = propertiesX;
		this.propertiesY = propertiesY;
		this.propertiesZ = propertiesZ;
	}
	public int getRowCount() {
		return 1;
	}
	public int getColumnCount() {
		return 3;
	}
	public Object getValueAt(int rowIndex, int columnIndex) {
		return null;
	}
	
}
