package zendeNia.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Paints a cell in a colour for its value in [0,1], from blue (0, different) over green to red (1, same);
 * white for empty cells. No text.
 */
public class MatrixCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = -6338423581539623702L;

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
		setBackground(getColor(value));
		return this;
	}
	public static Color getColor(Object value) {
		if (!(value instanceof Number)) return Color.white;
		double v = ((Number) value).doubleValue();
		if (Double.isNaN(v)) return Color.white;
		v = Math.max(0, Math.min(1, v));
		return Color.getHSBColor((float) (1 - v) * 2 / 3, 1, 1);
	}
}
