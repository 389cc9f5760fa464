/*
 * Renders a table cell by formatting any Number value as text with a shared NumberFormat and
 * choosing alignment per value, then passing the result to ColorTableCellRenderer.
 */
package zendeNia.ui;

import java.text.NumberFormat;

import javax.swing.JLabel;

/**
 * Renders numbers right-aligned with at most four fraction digits
 */
public class NumbersRenderer extends ColorTableCellRenderer {
	
	protected NumberFormat nf = NumberFormat.getInstance();
	public NumbersRenderer() {
		setHorizontalAlignment(JLabel.LEFT);
		nf.setMaximumFractionDigits(4);
	}

	public void setValue(Object v) {
		// Alignment is set on each call because one renderer paints many cells; for example,
		// 3.14159265 becomes "3.1416" right-aligned, while a String stays left-aligned.
		if (v != null && v instanceof Number) {
				setHorizontalAlignment(JLabel.RIGHT);
				Number n = (Number)v;
				v = nf.format(n.doubleValue());
		} else setHorizontalAlignment(JLabel.LEFT);
		super.setValue(v);
	}
	
}
