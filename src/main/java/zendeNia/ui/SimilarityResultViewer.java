/*
 * Draws a similarity or model-result histogram as a JFreeChart bar chart under a toolbar that
 * switches between two histogram modes, and turns clicks on bars into new subsets. Data arrives
 * through propertyChange: a SimilarityHistogram fills a 3D bar chart, while an IModelHistogram is
 * stored as the current result and drawn by updateCategoryDataset. updateCategoryDataset swaps
 * between a plain bar renderer and a grouped stacked renderer with a sub-category axis, both kept
 * in fields. setHistogramMode rebuilds from the stored result, and chartMouseClicked sends a
 * Subset built from the clicked bin to the SimilaritySubsets given at construction.
 */
package zendeNia.ui;

import ambit.similarity.IModelHistogram;
import ambit.similarity.SimilarityHistogram;
import ambit.stats.datastructures.Bin;
import ambit.stats.datastructures.Histogram;
import ambit.stats.datastructures.SelfBin;
import ambit.stats.datastructures.SubcategoryBin;
import ambit.stats.datastructures.ValuePair;
import ambit.ui.UITools;
import ambit.ui.actions.AbstractActionWithTooltip;

import zendeNia.similarity.data.SimilaritySubsets;
import zendeNia.similarity.data.Subset;
import zendeNia.similarity.data.Subsets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.SubCategoryAxis;
import org.jfree.chart.entity.CategoryItemEntity;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.GroupedStackedBarRenderer;
import org.jfree.data.KeyToGroupMap;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Prezentacja obiektu {@link ambit.similarity.SimilarityHistogram}.
 * Histogram może być prezentowany w dwóch trybach - "distribution of similarity values"
 * (pojedycznczy histogram z podaniem rozkładu podobieństwa) lub histogram z grupowaniem odpowiedzi modelu
 * w poszczególnych podgrupach. {@link #getHistogramMode()} zwraca aktualną postać prezentacji histogramu.
 */
public class SimilarityResultViewer 
extends JPanel
implements PropertyChangeListener, ChartMouseListener {
	private static final long serialVersionUID = 8438818783583582287L;
	/**
	 * Panel z histogramem
	 */
	protected ChartPanel				histogram;
	/**
	 * Obiekt {@link org.jfree.chart.JFreeChart}
	 */
	protected JFreeChart 				histogramChart;
	/**
	 * Jako tytuł histogramu pobierana jest kategoria podgrupy 
	 */
	protected String					title;
	/**
	 * Histogram jest utworzony z podgrupy
	 */
	protected SimilaritySubsets	subsets;
	/**
	 * Reference to selected category axis for normal charts
	 */
	protected CategoryAxis domainAxis;
	/**
	 * Reference to selected category axis for stacked charts
	 */
	protected SubCategoryAxis stackedAxis;
	/**
	 * Reference to a renderer for stacked charts
	 */
	protected GroupedStackedBarRenderer stackedRenderer;
	/**
	 * Reference to a renderer for simple charts
	 */
	protected BarRenderer barRenderer;
	
	protected JToolBar histogramModeToolbar;
	
	/**
	 * 0 shows the similarity distribution and 1 the predicted-group histogram;
	 * updateCategoryDataset passes it to IModelHistogram.getHistogram, and the initial 0 matches
	 * the distribution button the constructor preselects.
	 */
	protected int histogramMode = 0;

	/**
	 * Aktualnie wizualizowany obiekt.
	 */
	protected IModelHistogram result;
	
	/**
	 * Aktualnie wizualizowany obiekt.
	 * @return			obiekt prezentowany
	 */
	public IModelHistogram getResult() {
		return result;
	}

	/**
	 * Aktualnie wizualizowany obiekt.
	 * @param result	aktualnie wizualizowany obiekt
	 */
	public void setResult(IModelHistogram result) {
		this.result = result;
	}

	/**
	 * Creates a new component for visualization of the {@link ambit.similarity.SimilarityHistogram} object.
	 * @param histogramTitle	name of the category shown by this histogram
	 */
	public SimilarityResultViewer(String histogramTitle,SimilaritySubsets inSubsets) {
		super();
		histogramModeToolbar = new JToolBar();
		ButtonGroup buttonGroup = new ButtonGroup();
		
		JToggleButton distributionButton = new JToggleButton(
				new AbstractActionWithTooltip(
						"",
						UITools.createImageIcon("zendeNia/ui/images/histogram_distances.png"),
						"Distribution of similarity values") {
					public void actionPerformed(ActionEvent e) {
						// Both toggles share one ButtonGroup, so selecting one deselects the
						// other; the else branch maps a deselected distribution button to mode 1.
						if (((JToggleButton)e.getSource()).isSelected()) {
							setHistogramMode(0);
						} else {
							setHistogramMode(1);
						}
					}
				});
		buttonGroup.add(distributionButton);
		distributionButton.setSelected(true);
		histogramModeToolbar.add(distributionButton);
		
		JToggleButton groupHistogram = new JToggleButton(
				new AbstractActionWithTooltip(
						"",
						UITools.createImageIcon("zendeNia/ui/images/histogram_stacked.png"),
						"Predicted groups histogram") {
					public void actionPerformed(ActionEvent e) {
						if (((JToggleButton)e.getSource()).isSelected()) {
							setHistogramMode(1);
						} else {
							setHistogramMode(0);
						}
					}
				});
		histogramModeToolbar.add(groupHistogram);

		buttonGroup.add(groupHistogram);
		
		setLayout(new BorderLayout());
		title = "Similarity to "+histogramTitle;
		// Starts with no chart; propertyChange builds one on the first histogram, and until then
		// histogramChart stays null, which the null branch and setHistogramMode check.
		histogram = new ChartPanel(null);
		add(histogram,BorderLayout.CENTER);
		add(histogramModeToolbar,BorderLayout.NORTH);
		histogram.setPreferredSize(new Dimension(300,200));
		setPreferredSize(new Dimension(300,300));
		histogramChart = null;
		subsets = inSubsets;
	}
	/**
	 * Reakcja na zmianę modelu. Wizualizowane są {@link ambit.similarity.SimilarityHistogram}
	 * oraz {@link ambit.similarity.IModelHistogram}; wartość null czyści wykres.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		Object model = evt.getNewValue();
		if (model == null)  {
			if (histogramChart != null) { //clean
				CategoryPlot categoryPlot =  (CategoryPlot)histogramChart.getPlot(); 
				DefaultCategoryDataset ds = (DefaultCategoryDataset)categoryPlot.getDataset();
				ds.clear();
				// After clearing, a single zero entry with empty row and column keys is added, so
				// the existing chart stays attached but shows no data.
				ds.addValue(0,"","");
				categoryPlot.getDomainAxis().setLabel("");
			}
		} else if (model instanceof SimilarityHistogram) {
			SimilarityHistogram h = (SimilarityHistogram) model;
			// Bins and counters are read in parallel by index, so getCounter() must have at least
			// bins.length entries; each count becomes one bar in series h.toString() with the bin
			// value as category.
			double[] bins = h.getBins();
			String s = h.toString();
			if (histogramChart == null) {
				DefaultCategoryDataset ds = new DefaultCategoryDataset();
				for (int i =0; i < bins.length; i++)
					ds.addValue(h.getCounter()[i] ,s,new Double(bins[i]));
				histogramChart = ChartFactory.createBarChart3D(
						title,h.getTitle(),
						"Number of compounds",
						ds,
						PlotOrientation.VERTICAL,
						true,false,false);
				histogramChart.setBackgroundPaint(Color.white);
				histogramChart.setAntiAlias(true);
				histogram.setChart(histogramChart);
				domainAxis = ((CategoryPlot)histogramChart.getPlot()).getDomainAxis();
				stackedAxis = null;
			} else {
				DefaultCategoryDataset ds = (DefaultCategoryDataset)((CategoryPlot)histogramChart.getPlot()).getDataset() ; 
				// addValue replaces a value whose series and category keys already exist and adds
				// the rest, so a histogram with a different toString() becomes a further series
				// beside the earlier ones.
				for (int i =0; i < bins.length; i++)
					ds.addValue(h.getCounter()[i] ,s,new Double(bins[i]));
			}
		} else if (model instanceof IModelHistogram) {
			IModelHistogram iMH = (IModelHistogram)model;
			setResult(iMH);
			// This branch sets both histogramChart and barRenderer and nothing in the class clears
			// them, so it runs at most once; a chart first built from a SimilarityHistogram has no
			// barRenderer and is replaced here by a stacked bar chart.
			if ((histogramChart == null) || (barRenderer == null)) {
				DefaultCategoryDataset ds = new DefaultCategoryDataset();
				histogramChart = ChartFactory.createStackedBarChart(
						title,iMH.toString(),
						"Number of compounds",
						ds,
						PlotOrientation.VERTICAL,
						true,false,false);
				domainAxis = ((CategoryPlot)histogramChart.getPlot()).getDomainAxis();
				stackedAxis = null;

				stackedRenderer = new GroupedStackedBarRenderer() {
					public Paint getSeriesPaint(int i) {
						// Row keys that are Subsets take their parent dataset's color; grouped
						// series keys built in updateCategoryDataset are Strings, so they get the
						// default paint.
						Comparable category =  getPlot().getDataset().getRowKey(i);
						if (category instanceof Subsets) {
							return ((Subsets)category).getParentDataset().getColor();
						} else return super.getSeriesPaint(i);
					}
				};
				
				barRenderer = new BarRenderer() {
					public Paint getSeriesPaint(int i) {
						Comparable category =  getPlot().getDataset().getRowKey(i);
						if (category instanceof Subsets) {
							return ((Subsets)category).getParentDataset().getColor();
						} else return super.getSeriesPaint(i);
					}
					public Paint getSeriesFillPaint(int i) {
						return getSeriesPaint(i);
					}					
				};
				((CategoryPlot)histogramChart.getPlot()).setRenderer(barRenderer);
				// The plot starts with the plain renderer; updateCategoryDataset swaps in the
				// stacked renderer and sub-category axis if the bins turn out to be grouped.
				updateCategoryDataset(ds,iMH,(CategoryPlot)histogramChart.getPlot());
				
				histogramChart.setBackgroundPaint(Color.white);
				histogramChart.setAntiAlias(true);
				histogram.setChart(histogramChart);
				histogram.addChartMouseListener(this);
		
			} else {
				CategoryPlot categoryPlot =  (CategoryPlot)histogramChart.getPlot(); 
				categoryPlot.getDomainAxis().setLabel(iMH.toString());
				DefaultCategoryDataset ds = (DefaultCategoryDataset)categoryPlot.getDataset();

				// Clearing first keeps series from the previous result or mode from remaining
				// beside the new ones.
				ds.clear();
				updateCategoryDataset(ds,iMH,categoryPlot);
			}
		}

	}
	/**
	 * Refills ds from every dataset of iMH for the current mode, then picks axis and renderer. A
	 * bin whose low end is a ValuePair becomes a grouped stacked bar: with observed value active
	 * in dataset A it goes to series "A[ active ]" under a SubcategoryBin of its predicted value,
	 * mapped to group A. Other bins give one plain series per dataset.
	 */
	protected void updateCategoryDataset(DefaultCategoryDataset ds,IModelHistogram iMH,CategoryPlot categoryPlot) {
		Enumeration datasets = iMH.getDatasets();

		KeyToGroupMap groups = new KeyToGroupMap("");
		boolean grouping = false;

		ArrayList seriesList = new ArrayList();

		domainAxis.setVisible(false);
		if (stackedAxis != null) stackedAxis.setVisible(false);

		while (datasets.hasMoreElements()) {
			Comparable dataset = (Comparable) datasets.nextElement();
			Histogram histogram = iMH.getHistogram(dataset,histogramMode);
			if (histogram == null) continue;
			
			Set histogramBin = histogram.keySet();

			
			Iterator eBinSet = histogramBin.iterator();
			while (eBinSet.hasNext()) {
				Bin bin = (Bin) eBinSet.next();
				Comparable obj = bin.getLow();
				if (obj instanceof ValuePair) {
					ValuePair vp = (ValuePair) obj;
					String serie = dataset+"[ "+vp.getObserved().toString()+" ]"; 
					ds.addValue(
							new Integer(histogram.getFrequency(bin)),
							serie,
					new SubcategoryBin(vp.getPredicted(),iMH.toString()));
					
					groups.mapKeyToGroup(serie,dataset);
					grouping = true;
					
				} else {
					ds.addValue(
							new Integer(histogram.getFrequency(bin)),
							dataset,
							bin);
				}
			}
			
			// grouping stays set for the rest of the loop, so from the first grouped dataset on
			// each dataset name is listed once as a sub-category.
			if (grouping) {
				if (seriesList.indexOf(dataset.toString()) == -1)
					seriesList.add(dataset.toString());
			}
		}

		if (grouping && (categoryPlot != null)) {
			// A new sub-category axis is built on every grouped refill, with sub-categories in the
			// order the datasets were enumerated.
			stackedAxis = new SubCategoryAxis("Predicted category");
			stackedAxis.setCategoryMargin(0.05);
			Iterator iter = seriesList.iterator();
			while (iter.hasNext()) {
				stackedAxis.addSubCategory((Comparable)iter.next());
			}
			categoryPlot.setDomainAxis(stackedAxis);			
			((CategoryPlot)histogramChart.getPlot()).setRenderer(stackedRenderer);
			stackedRenderer.setSeriesToGroupMap(groups);
			stackedAxis.setVisible(true);			
			categoryPlot.setDomainAxis(stackedAxis);

		} else {
			// Without grouped bins the saved plain axis and bar renderer are restored, undoing a
			// stacked layout from an earlier refill.
			categoryPlot.setDomainAxis(domainAxis);
			((CategoryPlot)histogramChart.getPlot()).setRenderer(barRenderer);
			domainAxis.setVisible(true);			
		}
		categoryPlot.getDomainAxis().setLabel(iMH.toString());

	}	
	/**
	 * Builds a Subset from a clicked bar whose category is a Bin, holding its range and a tag. The
	 * tag is the axis label itself when it starts with Verhaar scheme or BfRRules, subsets plus
	 * the bin tag for a SubcategoryBin, else series key plus label, so series A with label X gives
	 * A.X. A SelfBin filters by exact value, other bins by range; exceptions are printed and the
	 * click ignored.
	 */
	public void chartMouseClicked(ChartMouseEvent event) {
		if (event.getEntity() instanceof CategoryItemEntity) {
			CategoryItemEntity item = (CategoryItemEntity)event.getEntity();
			if (item.getCategory() instanceof Bin) {
				try {
					String tag = ((CategoryPlot)histogramChart.getPlot()).getDomainAxis().getLabel();
					Comparable predictedTag = item.getDataset().getRowKey(item.getSeries());
					Bin binCategory = (Bin)item.getCategory();
					Hashtable props = new Hashtable();
					props.put("MinValue",binCategory.getLow().toString());
					props.put("MaxValue",binCategory.getHigh().toString());
					props.put("name",binCategory.toString());
					if (tag.startsWith("Verhaar scheme")) props.put("tag",tag);
					else if (tag.startsWith("BfRRules")) props.put("tag",tag);
					else if (item.getCategory() instanceof SubcategoryBin) {props.put("tag",subsets+"."+((SubcategoryBin)item.getCategory()).getTag());}
					else props.put("tag",predictedTag+"."+tag);
					Subset  s = new Subset(item.getCategory().toString(),props,Color.green);
					if (item.getCategory() instanceof SelfBin) {
						s.setProperty("value",item.getCategory().toString());
						s.setFilterClass("zendeNia.data.PropertyFilter");
					} else {
						s.setFilterClass("zendeNia.data.RangePropertyFilter");
					}
					subsets.createNewSubset(s,null);
				} catch (Exception x ) {x.printStackTrace();}
			}
		}	
	}
	public void chartMouseMoved(ChartMouseEvent event) {
	}
	/**
	 * Histogram mode (0 - similarity distribution,1- prediction groups histogram)
	 * @return Returns the histogramMode.
	 */
	public int getHistogramMode() {
		return histogramMode;
	}
	/**
	 * Or setHistogramMode(0) or setHistogramMode(1)
	 * @param histogramMode The histogramMode to set.
	 */
	public void setHistogramMode(int histogramMode) {
		// The mode is stored first, so with no chart or model result yet it applies on the next
		// update; otherwise the dataset is cleared and rebuilt at once from the stored result.
		this.histogramMode = histogramMode;
		if (histogramChart == null) return;
		CategoryPlot categoryPlot = (CategoryPlot)histogramChart.getPlot();
		if (categoryPlot == null) return;
		// a plain similarity histogram has no model result to regroup
		if (getResult() == null) return;
		categoryPlot.getDomainAxis().setLabel(getResult().toString());
		DefaultCategoryDataset ds = (DefaultCategoryDataset)categoryPlot.getDataset();
		ds.clear();
		updateCategoryDataset(ds,getResult(),categoryPlot);

	}
}
