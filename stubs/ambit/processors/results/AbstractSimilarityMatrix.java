/* Stand-in for AMBIT 1.x ambit.processors.results.AbstractSimilarityMatrix (not served by any registry): a similarity
 * matrix as a table model, saved as an image (CELL pixels per value, colour scale blue 0 .. red 1, grey when empty) or as CSV. */
package ambit.processors.results;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.Writer;

import javax.swing.table.AbstractTableModel;

public abstract class AbstractSimilarityMatrix extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	public static final int CELL = 8;

	/** Colour of a value in [0,1] (clamped): blue for 0 through green to red for 1. */
	protected static Color color(float value) {
		float v = Math.max(0f, Math.min(1f, value));
		return Color.getHSBColor((1f - v) * 2f / 3f, 1f, 1f);
	}

	public BufferedImage toImage() {
		int rows = getRowCount(), cols = getColumnCount();
		BufferedImage image = new BufferedImage(Math.max(1, cols * CELL), Math.max(1, rows * CELL), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		for (int i = 0; i < rows; i++)
			for (int j = 0; j < cols; j++) {
				Object v = getValueAt(i, j);
				g.setColor((v instanceof Number) ? color(((Number) v).floatValue()) : Color.lightGray);
				g.fillRect(j * CELL, i * CELL, CELL, CELL);
			}
		g.dispose();
		return image;
	}

	/** One line per row, values separated by commas (empty for no value); flushes the writer. */
	public void write(Writer writer) throws IOException {
		for (int i = 0; i < getRowCount(); i++) {
			for (int j = 0; j < getColumnCount(); j++) {
				if (j > 0) writer.write(',');
				Object v = getValueAt(i, j);
				if (v != null) writer.write(v.toString());
			}
			writer.write('\n');
		}
		writer.flush();
	}
}
