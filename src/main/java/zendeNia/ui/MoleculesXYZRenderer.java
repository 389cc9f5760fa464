/*
 * Draws one set's groups as unconnected shapes, using the dataset's own tooltips and labels. The
 * renderer finds its dataset through its own index in the plot, and each group is painted in the
 * dataset's colour unless a colour property is set. With a colour property, initialise scans the
 * numeric values at the start of every draw to find their range, and getItemPaint maps each value
 * into that range. Non-numeric values get a colour from their text, and groups the dataset hides
 * are not drawn.
 */
package zendeNia.ui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.labels.XYItemLabelGenerator;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataset;

/**
 * Draws the molecules of a {@link MoleculesXYZDataset} as shapes, each group in its colour,
 * or coloured by the value of the colour property; hidden groups are not drawn.
 */
public class MoleculesXYZRenderer extends XYLineAndShapeRenderer {

	private static final long serialVersionUID = -3011931652394728871L;
	/**
	 * Null, empty or "NONE" means colouring by group.
	 */
	protected Object colorProperty = null;
	/**
	 * Reset and refilled by initialise on each draw; only meaningful during a draw.
	 */
	protected double minValue = 0;
	protected double maxValue = 1;

	public MoleculesXYZRenderer() {
		// Lines off, shapes on.
		super(false, true);
		setBaseToolTipGenerator(new XYToolTipGenerator() {
			public String generateToolTip(XYDataset dataset, int series, int item) {
				return ((MoleculesXYZDataset) dataset).getTooltip(series, item);
			}
		});
		setBaseItemLabelGenerator(new XYItemLabelGenerator() {
			public String generateLabel(XYDataset dataset, int series, int item) {
				return ((MoleculesXYZDataset) dataset).getLabel(series, item);
			}
		});
		setBaseItemLabelsVisible(true);
	}
	/** the dataset this renderer draws in its plot */
	protected MoleculesXYZDataset getDataset() {
		// Returns null outside a plot, or when the dataset at this renderer's index is of another
		// kind; callers then fall back to the default paint and visibility.
		XYPlot plot = getPlot();
		if (plot == null) return null;
		int index = plot.getIndexOf(this);
		if (index < 0 || !(plot.getDataset(index) instanceof MoleculesXYZDataset)) return null;
		return (MoleculesXYZDataset) plot.getDataset(index);
	}
	protected boolean isColorByProperty() {
		return colorProperty != null && !"".equals(colorProperty.toString()) && !"NONE".equals(colorProperty);
	}
	/** the colour property's value of the molecule, as a number when it reads as one */
	protected Object getColorValue(MoleculesXYZDataset dataset, int series, int item) {
		// A number is kept and text is parsed, e.g. "3.5" gives 3.5. Unparsable text comes back as
		// it is, and a missing value fails on toString and comes back as null.
		Object value = null;
		try {
			value = dataset.getSubsets().get(series).getData().getProperty(item, colorProperty);
			return (value instanceof Number) ? value : Double.valueOf(value.toString());
		} catch (Exception x) {
			return value;
		}
	}
	/** finds the range of the numeric values of the colour property before drawing */
	public XYItemRendererState initialise(Graphics2D g2, Rectangle2D dataArea, XYPlot plot,
			XYDataset data, PlotRenderingInfo info) {
		// Starts inverted so the first number sets both ends. With no numbers, min stays above max
		// and getItemPaint uses the middle value 0.5.
		minValue = Double.MAX_VALUE;
		maxValue = -Double.MAX_VALUE;
		if (isColorByProperty() && data instanceof MoleculesXYZDataset)
			for (int s = 0; s < data.getSeriesCount(); s++)
				for (int i = 0; i < data.getItemCount(s); i++) {
					Object v = getColorValue((MoleculesXYZDataset) data, s, i);
					if (v instanceof Number) {
						minValue = Math.min(minValue, ((Number) v).doubleValue());
						maxValue = Math.max(maxValue, ((Number) v).doubleValue());
					}
				}
		return super.initialise(g2, dataArea, plot, data, info);
	}
	public Paint lookupSeriesPaint(int series) {
		MoleculesXYZDataset dataset = getDataset();
		if (dataset == null) return super.lookupSeriesPaint(series);
		return dataset.getColor(series);
	}
	public Paint getItemPaint(int series, int item) {
		MoleculesXYZDataset dataset = getDataset();
		if (dataset == null || !isColorByProperty()) return lookupSeriesPaint(series);
		Object v = getColorValue(dataset, series, item);
		if (v == null) return Color.lightGray;
		if (v instanceof Number)
			return MatrixCellRenderer.getColor(maxValue > minValue ?
					(((Number) v).doubleValue() - minValue) / (maxValue - minValue) : 0.5);
		// The low 8 bits of the text's hash choose the hue, so equal texts always share a colour.
		return Color.getHSBColor((v.toString().hashCode() & 0xff) / 256f, 0.8f, 0.9f);
	}
	public boolean getItemVisible(int series, int item) {
		MoleculesXYZDataset dataset = getDataset();
		// A group the dataset hides is invisible whatever the base renderer says.
		return (dataset == null || dataset.isVisible(series)) && super.getItemVisible(series, item);
	}
	public synchronized void setColorProperty(Object colorProperty) {
		this.colorProperty = colorProperty;
		// The change event makes the plot redraw with the new colouring.
		fireChangeEvent();
	}
}
