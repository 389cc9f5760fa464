/*
 * Plots several MoleculesXYZDataset objects on one XY plot with shared axes and one renderer each,
 * behind an empty series collection at index 0. Setters forward X, Y, color and label properties
 * to every molecule dataset, while the log and category switches swap the range axis between
 * linear, logarithmic and symbol axes, carrying its label across. A change of Subsets groups fires
 * a change event for each molecule dataset so the chart redraws.
 */
package zendeNia.ui;

import zendeNia.similarity.data.Subsets;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.TreeSet;

import org.jfree.chart.axis.LogarithmicAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.SymbolAxis;
import org.jfree.chart.plot.SeriesRenderingOrder;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.general.DatasetChangeEvent;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Wszystkie podgrupy wizualizowane są na wieloosiowym wykresie 
 */
public class SubsetsXYPlot extends XYPlot implements PropertyChangeListener {
	protected LogarithmicAxis logRangeAxis = null;
	protected NumberAxis rangeAxis = null;
	protected SymbolAxis symbolAxis = null;
	protected boolean logAxis = false;
	protected boolean categoryAxis = false;
	private static final long serialVersionUID = -4537114390714206112L;

	/**
	 * datasets must be non-empty, since its first entry labels both axes, and renderers needs as
	 * many entries; dataset i goes to index i+1 on shared axes 0.
	 */
	public SubsetsXYPlot(MoleculesXYZDataset[] datasets, XYItemRenderer[] renderers) {
		super(new XYSeriesCollection(),
				new NumberAxis(datasets[0].getPropertyX().toString()),
				new NumberAxis(datasets[0].getPropertyY().toString()),
				new XYLineAndShapeRenderer()
		);
		for (int i=0; i < datasets.length; i++) {
			setDataset(i+1,datasets[i]);
			mapDatasetToDomainAxis(i+1,0);
			mapDatasetToRangeAxis(i+1,0);
			setRenderer(i+1,renderers[i]);
		}
		// The linear axis is kept so the log and category switches can restore it.
		rangeAxis = (NumberAxis)getRangeAxis();
		setSeriesRenderingOrder(SeriesRenderingOrder.FORWARD);
	}
	/**
	 * Listener
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		// Index 0 is the empty base collection, so only molecule datasets from index 1 are
		// signalled.
		if (evt.getPropertyName().equals(Subsets.p_groups))
			for (int i=1; i < getDatasetCount(); i++) {
				datasetChanged(new DatasetChangeEvent(this,getDataset(i)));
			}
			
	}
	/**
	 * Zwraca właściwość osi (0 - X, 1 - Y). 
	 */
	public Object getProperty(int axises) {
		// Answers from the first MoleculesXYZDataset found; an axis code other than 0 or 1, or any
		// exception, yields null.
		for (int i=0; i < getDatasetCount(); i++) {
			XYDataset dataset = getDataset(i);
			try {
				if (!(dataset instanceof MoleculesXYZDataset)) continue;
				switch (axises) {
				case 0: return ((MoleculesXYZDataset)dataset).getPropertyX();
				case 1: return ((MoleculesXYZDataset)dataset).getPropertyY();
				}
			} catch (Exception x) {return null;}
		}
		return null;
	}
	/**
	 * Ustawia właściwość (0 - oś X, 1 - oś Y, 2 - kolor, 3 - etykieta). 
	 */
	public synchronized void setProperty(int axises,Object property) {
		for (int i=0; i < getDatasetCount(); i++) {
			XYDataset dataset = getDataset(i);
			try {
				if (dataset instanceof MoleculesXYZDataset) {
					switch (axises) {
					case 0: ((MoleculesXYZDataset)dataset).setPropertyX(property);	break;
					case 1: ((MoleculesXYZDataset)dataset).setPropertyY(property);	break;	
					// Color is also set on the renderer at the same index, cast to
					// MoleculesXYZRenderer; an exception for one dataset is printed and the loop
					// moves on.
					case 2: 
					    ((MoleculesXYZRenderer)getRenderer(i)).setColorProperty(property);
                        ((MoleculesXYZDataset)dataset).setColorProperty(property);
                        break;    
					case 3: ((MoleculesXYZDataset)dataset).setLabelProperty(property);	break;
					default:
					}
				}
			} catch (Exception x) {x.printStackTrace();}
		}
	}	
	public boolean isLogAxis() {
		return logAxis;
	}
	public void setLogAxis(boolean log) {
		logAxis = log;
		if (logAxis) {
			// The log axis is built once and reused; its label is copied from the linear axis on
			// each switch and copied back when switching off.
			if (logRangeAxis == null) {
				logRangeAxis = new LogarithmicAxis(rangeAxis.getLabel());
				logRangeAxis.setAutoRange(true);
				logRangeAxis.setExpTickLabelsFlag(true);
			}
			logRangeAxis.setAllowNegativesFlag(true);
			logRangeAxis.setLabel(rangeAxis.getLabel());
			setRangeAxis(logRangeAxis);
		} else {
			if (logRangeAxis != null) rangeAxis.setLabel(logRangeAxis.getLabel());
			setRangeAxis(rangeAxis);
		}
	}
	public boolean isCategoryAxis() {
		return categoryAxis;
	}
	public void setCategoryAxis(boolean category) {
		categoryAxis = category;
		// Text values are gathered only when switching on; the TreeSet sorts and deduplicates
		// them, so {b, a} and {a, c} give symbols a, b, c, while switching off passes an empty
		// array.
		TreeSet<String> values = new TreeSet<String>();
		for (int i=0; i < getDatasetCount(); i++)
			if (categoryAxis && (getDataset(i) instanceof MoleculesXYZDataset))
				((MoleculesXYZDataset)getDataset(i)).addTextValues(values);
		String[] symbols = values.toArray(new String[values.size()]);
		for (int i=0; i < getDatasetCount(); i++)
			if (getDataset(i) instanceof MoleculesXYZDataset)
				((MoleculesXYZDataset)getDataset(i)).setSymbols(symbols);
		if (categoryAxis) {
			symbolAxis = new SymbolAxis(rangeAxis.getLabel(),symbols);
			symbolAxis.setAutoRange(true);
			symbolAxis.setLabel(rangeAxis.getLabel());
			setRangeAxis(symbolAxis);
		} else {
			if (symbolAxis!= null) {
				rangeAxis.setLabel(symbolAxis.getLabel());
				if (logRangeAxis != null) logRangeAxis.setLabel(symbolAxis.getLabel());				
			}
			setRangeAxis(logAxis ? logRangeAxis : rangeAxis);
		}
	}
}
