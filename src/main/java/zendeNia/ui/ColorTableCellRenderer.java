/*
 * Renders Color cells as a solid swatch with no text, and every other value as the default text
 * cell.
 */
package zendeNia.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a Color value as the cell's background, other values as text
 */
public class ColorTableCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 3581062512245290718L;

	public ColorTableCellRenderer() {
		super();
	}
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// One renderer component paints all cells, so the background is reset before each cell.
		// Without this, a swatch colour would stay on the text cells painted after it.
		setBackground(null);
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
	public void setValue(Object value) {
		if (value instanceof Color) {
			setBackground((Color) value);
			setText("");
		} else
			super.setValue(value);
	}
}
