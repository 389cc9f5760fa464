/*
 * Presents a Subsets collection to JFreeChart as an XYZ dataset: each subset is a series, each
 * atom container in its data is an item, and the X, Y and Z values, labels and tooltips are read
 * from container properties named by the stored property keys. Every setter stores its value and
 * then fires a dataset change so that charts redraw. Setting X or Y also calls the
 * bufferProperties hook before that change is fired. The dataset listens to the Subsets object and
 * to each subset, and registers again when the groups list is replaced. While disabled, it reports
 * no series and no items, and every value is 0.
 */
package zendeNia.ui;

import ambit.data.molecule.IAtomContainersList;

import zendeNia.exception.SubsetException;
import zendeNia.similarity.data.Subsets;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.jfree.data.general.SeriesChangeEvent;
import org.jfree.data.xy.AbstractXYZDataset;

public class MoleculesXYZDataset extends AbstractXYZDataset implements PropertyChangeListener
{

	private static final long serialVersionUID = -8555431723337857566L;
	protected Subsets subsets;
	protected Object propertyX;
	protected Object propertyY;
	protected Object propertyZ;
	protected Object labelProperty;
	protected Object tooltipProperty;
	protected Object colorProperty;
	/**
	 * Returned for any missing label, tooltip or series key; getTooltip also compares property
	 * values against it.
	 */
	protected static String blank = "";
	protected boolean enabled = true;
	/**
	 * The constructor limits this to three fraction digits, so a numeric label of 1.23456 shows as
	 * 1.235.
	 */
	protected NumberFormat nf = NumberFormat.getInstance();
	/**
	 * Starts empty, so getValue parses text Y values as doubles until setSymbols supplies a list.
	 */
	protected List<String> symbols = Arrays.asList(new String[] {});

	public MoleculesXYZDataset(Subsets subsets, Object propertyX, Object propertyY, Object propertyZ,
			Object labelProperty, Object tooltipProperty, Object colorProperty) {
		super();
		// Going through the setters registers this dataset as a listener; a null subsets is
		// ignored by setSubsets and leaves the field null.
		setSubsets(subsets);
		setPropertyX(propertyX);
		setPropertyY(propertyY);
		setPropertyZ(propertyZ);
		setLabelProperty(labelProperty);
		setTooltipProperty(tooltipProperty);
		setColorProperty(colorProperty);

		nf.setMaximumFractionDigits(3);
	}

	/**
	 * Numeric values are formatted through nf and other values use toString; no subsets, no label
	 * property, a null value or a SubsetException all give blank.
	 */
	public String getLabel(int series, int item) {
		if (subsets == null)
			return blank;
		if (labelProperty != null) {
			try {
				Object obj = subsets.get(series).getData().getProperty(item, labelProperty);
				if (obj != null) {
					if (obj instanceof Number)
						return nf.format(obj);
					else
						return obj.toString();
				}

				return blank;

			} catch (SubsetException x) {
				return blank;
			}
		} else
			return blank;
	}

	public String getTooltip(int series, int item) {
		if (subsets == null)
			return blank;
		if (subsets.get(series) == null)
			return blank;
		if (tooltipProperty != null) {
			try {
				IAtomContainersList mols = subsets.get(series).getData();
				if (mols == null)
					return blank;
				Object obj = mols.getProperty(item, tooltipProperty);
				// An empty-string value counts as missing and falls through to the default
				// tooltip.
				if (obj != null && !obj.equals(blank)) {
					return obj.toString();
				}
			} catch (SubsetException x) {
				return blank;
			}
		}
		// if using the tooltip property value fails, this is the default tooltip value
		return getSeriesKey(series) + blank + '#' + Integer.toString(item + 1);
	}

	/**
	 * Numbers pass through unchanged. A missing value, a disabled dataset, a null or empty
	 * property key, no subsets, or any exception (a failed parse such as "abc" included) gives 0.
	 * Text such as "2.5" is parsed to 2.5.
	 */
	protected Number getValue(Object property, int series, int item) {
		if (!enabled)
			return 0;
		if (property == null || "".equals(property.toString()))
			return 0;

		if (subsets == null)
			return 0;

		try {
			Object obj = subsets.get(series).getData().getProperty(item, property);
			if (obj == null)
				return 0;
			if (obj instanceof Number)
				return (Number) obj;
			else if ((property == propertyY) && !symbols.isEmpty())
				return symbols.indexOf(obj.toString());
			else
				return new Double(obj.toString());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Adds the text (not Number) values of the Y property, the symbols of a category axis
	 */
	public void addTextValues(Collection<String> values) {
		// Visits every series and item and adds each non-null, non-Number Y value; an item that
		// throws SubsetException is skipped. Whether duplicates are kept depends on the collection
		// passed in.
		for (int series = 0; series < getSeriesCount(); series++)
			for (int item = 0; item < getItemCount(series); item++)
				try {
					Object obj = subsets.get(series).getData().getProperty(item, propertyY);
					if ((obj != null) && !(obj instanceof Number))
						values.add(obj.toString());
				} catch (SubsetException x) {
				}
	}

	/**
	 * Text values of the Y property are plotted at their index in symbols; none turns them into numbers again
	 */
	public synchronized void setSymbols(String[] symbols) {
		this.symbols = Arrays.asList(symbols);
		fireDatasetChanged();
	}

	public Number getX(int series, int item) {
		return getValue(propertyX, series, item);
	}

	public Number getY(int series, int item) {
		return getValue(propertyY, series, item);
	}

	public Number getZ(int series, int item) {
		return getValue(propertyZ, series, item);
	}

	public Comparable getSeriesKey(int series) {
		if ((subsets == null) || subsets.get(series) == null)
			return blank;
		try {
			return subsets.get(series).toString();
		} catch (Exception e) {
			return blank;
		}
	}

	/**
	 * Returns the atom container count of the series' data. A disabled dataset, no subsets, a null
	 * subset or null data give 0, and an exception is printed and gives 0.
	 */
	public int getItemCount(int series) {
		if (!enabled)
			return 0;
		if (subsets == null)
			return 0;
		try {
			if (series > subsets.size())
				return 0;
			if (subsets.get(series) == null)
				return 0;
			if (subsets.get(series).getData() == null)
				return 0;
			return subsets.get(series).getData().getAtomContainerCount();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * @return number of subsets, or 0 when the dataset is disabled
	 */
	public int getSeriesCount() {
		if (subsets == null)
			return 0;
		if (enabled)
			return subsets.size();
		else
			return 0;
	}

	// hook for subclasses; called whenever the X or Y property changes
	protected void bufferProperties() {
	}

	public synchronized Object getPropertyX() {
		return propertyX;
	}

	public synchronized void setProperty(int index, Object property) {
		// Index 0 sets X, 1 sets Y and 2 sets Z; any other index is ignored.
		switch (index) {
		case 0:
			setPropertyX(property);
			break;
		case 1:
			setPropertyY(property);
			break;
		case 2:
			setPropertyZ(property);
			break;
		default:
			break;
		}
	}

	public synchronized void setPropertyX(Object propertyX) {
		this.propertyX = propertyX;
		bufferProperties();
		fireDatasetChanged();
	}

	public synchronized Object getPropertyY() {
		return propertyY;
	}

	public synchronized void setPropertyY(Object propertyY) {
		this.propertyY = propertyY;
		bufferProperties();
		fireDatasetChanged();
	}

	public synchronized Subsets getSubsets() {
		return subsets;
	}

	public synchronized void setSubsets(Subsets subsets) {
		// A null argument leaves the current subsets and its listeners unchanged.
		if (subsets == null)
			return; // ignore null request

		// Detaches from the old collection and from each of its subsets before attaching to the
		// new ones, so this dataset does not stay registered on a replaced collection.
		if (this.subsets != null) {
			this.subsets.removePropertyChangeListener(this);
			for (int i = 0; i < this.subsets.size(); i++)
				this.subsets.get(i).removePropertyChangeListener(this);
		}
		this.subsets = subsets;
		// add listener for changes to subset list
		if (subsets != null) {
			subsets.addPropertyChangeListener(this);
			for (int i = 0; i < subsets.size(); i++)
				subsets.get(i).addPropertyChangeListener(this);
		}

		fireDatasetChanged();
	}

	public synchronized Object getPropertyZ() {
		return propertyZ;
	}

	public synchronized void setPropertyZ(Object propertyZ) {
		// Unlike X and Y, changing Z does not call bufferProperties.
		this.propertyZ = propertyZ;
		fireDatasetChanged();
	}

	public Object getLabelProperty() {
		return labelProperty;
	}

	public void setLabelProperty(Object labelProperty) {
		this.labelProperty = labelProperty;
		fireDatasetChanged();
	}

	public Object getTooltipProperty() {
		return tooltipProperty;
	}

	public void setTooltipProperty(Object tooltipProperty) {
		this.tooltipProperty = tooltipProperty;
		fireDatasetChanged();
	}

	@Override
	public void seriesChanged(SeriesChangeEvent event) {
		super.seriesChanged(event);
		// Fires a dataset change after the superclass handles the series event.
		fireDatasetChanged();
	}

	public Color getColor(int series) {

		// A series index at or beyond the subset count, or a null subset, is drawn in gray.
		if (series < subsets.size() && subsets.get(series) != null) {
			return subsets.get(series).getColor();
		} else {
			return Color.GRAY;
		}
	}

	public boolean isVisible(int series) {
		try {
			// Any failure, such as a missing subset, leaves the series visible.
			return subsets.get(series).isEnabled();
		} catch (Exception e) {
			return true;
		}
	}

	/**
	 * Only fires a change so that charts query isVisible again after subsets are enabled or
	 * disabled.
	 */
	public void setVisible() {
		fireDatasetChanged();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// A new groups list is attached through setSubsets, which fires its own change. Every
		// event, this one included, then fires one more change.
		if (evt.getPropertyName().equals(Subsets.p_groups))
			setSubsets((Subsets) evt.getNewValue());
		fireDatasetChanged();
	}

	public synchronized boolean isEnabled() {
		return enabled;
	}

	public synchronized void setEnabled(boolean enabled) {
		this.enabled = enabled;
		fireDatasetChanged();
	}

	@Override
	public String toString() {
		return this.subsets.toString();
	}

	public synchronized Object getColorProperty() {
		return colorProperty;
	}

	public synchronized void setColorProperty(Object colorProperty) {
		
		// "NONE" is stored as an empty string; any other value is stored unchanged.
		if ("NONE".equals(colorProperty))
			this.colorProperty = "";
		else
			this.colorProperty = colorProperty;
		fireDatasetChanged();
	}
}
