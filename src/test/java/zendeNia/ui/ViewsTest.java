/*
 * Tests the similarity matrix, the histogram and the XY plot by working on a live main window.
 * Module loads the shared SD file as both the training and the test set, so every molecule also
 * meets itself, and it hands the tests the window's view and model fields. Most steps run on the
 * test thread. Steps that open a modal chooser or dialog go through invokeLater and are then found
 * by polling Window.getWindows. all() collects components depth-first, and listen() reports which
 * group a view last selected through the Subsets' property change events.
 */
package zendeNia.ui;

import static org.junit.Assert.*;

import ambit.data.molecule.IAtomContainersList;
import ambit.similarity.ISimilarityProcessor;
import ambit.similarity.SimilarityHistogram;
import ambit.stats.datastructures.Bin;
import ambit.stats.datastructures.SelfBin;
import ambit.stats.datastructures.SubcategoryBin;
import ambit.ui.data.molecule.Panel2D;

import zendeNia.application.ZendeNiaModule;
import zendeNia.data.RandomAccessSubsetTableModel;
import zendeNia.data.SelectedItem;
import zendeNia.similarity.data.Subset;
import zendeNia.similarity.data.SubsetSimilarityMatrix;
import zendeNia.similarity.data.Subsets;
import zendeNia.similarity.data.ToxTreeSimilarity;
import zendeNia.weka.ISubsetsModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.jfree.chart.axis.LogarithmicAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.SubCategoryAxis;
import org.jfree.chart.axis.SymbolAxis;
import org.jfree.chart.entity.CategoryItemEntity;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.SeriesRenderingOrder;
import org.jfree.chart.renderer.category.GroupedStackedBarRenderer;
import org.jfree.data.category.DefaultCategoryDataset;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openscience.cdk.interfaces.IAtomContainer;

/** The similarity matrix, the histogram and the XY plot, on the views of the main window. */
public class ViewsTest {
	static final String SDF = new File("src/test/resources/zendeNia/molecules.sdf").getPath();
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The main window, with its views at hand. */
	static class Module extends ZendeNiaModule {
		/**
		 * Training and test come from the same file, so the matrix diagonal compares each molecule
		 * with itself.
		 */
		Module() throws Exception { super(new String[] {SDF, SDF}); }
		SimilarityMatrixPanel matrix() { return matrixPanel; }
		SimilarityResultViewer viewer() { return resultViewer; }
		SubsetsXYPlot plot() { return xyPlot; }
		Subsets training() { return training; }
		Subsets test() { return test; }
		List<ISubsetsModel> models() { return models; }
		JComboBox box(int axis) { return axis == 0 ? xBox : yBox; }
		RandomAccessSubsetTableModel molecules() { return moleculesModel; }
	}

	/**
	 * Depth-first, each component before its children; indexes the tests take from the list, such
	 * as the histogram mode toggles, follow this order.
	 */
	static <T> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component x : c.getComponents()) {
			if (type.isInstance(x)) found.add(type.cast(x));
			if (x instanceof Container) found.addAll(all((Container) x, type));
		}
		return found;
	}

	/**
	 * The first button in that order with exactly this text wins.
	 */
	static AbstractButton button(Container c, String text) {
		for (AbstractButton b : all(c, AbstractButton.class)) if (text.equals(b.getText())) return b;
		throw new AssertionError("no button " + text);
	}

	/**
	 * toString on each name, so a molecule without a Name would throw.
	 */
	static List<String> names(Subset group) throws Exception {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < group.getData().getAtomContainerCount(); i++) names.add(group.getData().getProperty(i, "Name").toString());
		return names;
	}

	/** Records the group of the last selection fired by the Subsets. */
	static Subset[] listen(Subsets s) {
		// A one-element array lets the listener store the group; events without a SelectedItem or
		// with a null subset leave the last value in place.
		final Subset[] shown = new Subset[1];
		s.addPropertyChangeListener(e -> {
			if ((e.getNewValue() instanceof SelectedItem) && (((SelectedItem) e.getNewValue()).getSubset() != null))
				shown[0] = ((SelectedItem) e.getNewValue()).getSubset();
		});
		return shown;
	}

	static void click(JTable t, int row, int col) {
		// The point lies 2 pixels inside the top-left corner of the cell, so it cannot fall on a
		// neighbouring cell.
		Rectangle r = t.getCellRect(row, col, true);
		MouseEvent e = new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 1, false);
		// Only listeners whose class name starts with the panel's class name get the click,
		// directly on this thread, so the table's own selection listeners are left out.
		for (MouseListener l : t.getMouseListeners())
			if (l.getClass().getName().startsWith(SimilarityMatrixPanel.class.getName())) l.mouseClicked(e);
	}

	static IAtomContainer shown(Panel2D p) throws Exception {
		// Reflection reads Panel2D's private molecule field to learn which structure it was given.
		Field f = Panel2D.class.getDeclaredField("molecule");
		f.setAccessible(true);
		return (IAtomContainer) f.get(p);
	}

	/** "Save matrix": picks the file and the filter (0 PNG, 1 CSV) in the file chooser. */
	static void save(SimilarityMatrixPanel p, File file, int filter) throws Exception {
		// invokeLater, because the chooser is modal; the loop below has no limit of its own and
		// relies on the test timeout.
		SwingUtilities.invokeLater(p::saveMatrix);
		JFileChooser chooser = null;
		while (chooser == null) {
			for (Window w : Window.getWindows())
				if (w.isShowing() && !all(w, JFileChooser.class).isEmpty()) chooser = all(w, JFileChooser.class).get(0);
			Thread.sleep(50);
		}
		final JFileChooser c = chooser;
		SwingUtilities.invokeAndWait(() -> {
			// The filter is chosen by its index among the choosable filters before the file is set
			// and approved.
			c.setFileFilter(c.getChoosableFileFilters()[filter]);
			c.setSelectedFile(file);
			c.approveSelection();
		});
		while (c.isShowing()) Thread.sleep(50);
		// The empty task runs only after the saveMatrix call has returned on the event thread, so
		// the file exists when save returns.
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** Similarity matrix: rows training, columns test; cells, a click, zoom, Save as PNG and CSV, Find. */
	@Test(timeout = 60000)
	public void similarityMatrix() throws Exception {
		Module m = new Module();
		SimilarityMatrixPanel p = m.matrix();
		ISubsetsModel fp = m.models().get(0); // the chosen method: fingerprints
		p.columnBox.setSelectedItem(ZendeNiaModule.datasetName[1]);
		// Shows the test group in the columns, so the 8 x 8 table has training rows and test
		// columns.
		m.select(m.test(), m.test().get(0));
		JTable t = p.getTable();
		IAtomContainersList rows = m.training().get(0).getData(), cols = m.test().get(0).getData();
		assertEquals(8, t.getRowCount());
		assertEquals(8, t.getColumnCount());
		for (int i = 0; i < 8; i++)
			for (int j = 0; j < 8; j++) {
				Object v = t.getValueAt(i, j);
				// A delta of 0 requires the cell to hold exactly what the model predicts, and each
				// cell's background to equal the renderer's colour for that value.
				assertEquals(fp.predict(rows, i, cols, j), (Float) v, 0);
				assertEquals(MatrixCellRenderer.getColor(v), t.prepareRenderer(t.getCellRenderer(i, j), i, j).getBackground());
			}
		assertEquals(1f, t.getValueAt(2, 2));

		click(t, 3, 1); // butanol against octane
		StructurePair pair = p.matrixToolbar.structurePair;
		assertEquals(t.getValueAt(3, 1), pair.similarityValue.getValue());
		// The pair shows 1-based dataset numbers: table row 3 becomes 4 and column 1 becomes 2.
		assertEquals(4, pair.dataset_index[0].getValue());
		assertEquals(2, pair.dataset_index[1].getValue());
		assertEquals("molecules [molecules.sdf]", pair.dataset_title[1].getText());
		// Butanol has four carbons and one oxygen, 5 atoms; octane has 8.
		assertEquals(5, shown(pair.panel2d[0]).getAtomCount());
		assertEquals(8, shown(pair.panel2d[1]).getAtomCount());

		button(p, "Zoom in").doClick();
		assertEquals(18, t.getRowHeight());
		assertEquals(18, t.getColumnModel().getColumn(0).getWidth());
		button(p, "Zoom out").doClick();
		assertEquals(12, t.getColumnModel().getColumn(0).getWidth());

		File png = new File(tmp.getRoot(), "m.png"), csv = new File(tmp.getRoot(), "m.csv");
		save(p, png, 0);
		save(p, csv, 0); // a typed .csv under the PNG filter
		BufferedImage image = ImageIO.read(png);
		// The PNG uses 8 pixels per cell: 8 columns x 8 = 64.
		assertEquals(64, image.getWidth());
		List<String> lines = Files.readAllLines(csv.toPath());
		// One CSV line per row, each holding 8 comma-separated values that parse back to the same
		// Float.
		assertEquals(8, lines.size());
		for (int i = 0; i < 8; i++) {
			String[] values = lines.get(i).split(",");
			assertEquals(8, values.length);
			for (int j = 0; j < 8; j++) {
				assertEquals(t.getValueAt(i, j), Float.valueOf(values[j]));
				// Pixel (j*8+4, i*8+4) is the centre of cell (i, j); for example, cell (2, 3) is
				// sampled at x=28, y=20.
				assertEquals(MatrixCellRenderer.getColor(t.getValueAt(i, j)).getRGB(), image.getRGB(j * 8 + 4, i * 8 + 4));
			}
		}

		click(t, 0, 0); // hexane is the query
		// Find then fires a selection of a new training group, which listen records.
		p.matrixToolbar.nnControl.setThreshold(0.35);
		Subset[] found = listen(m.training());
		button(p, "Find").doClick();
		assertEquals(Arrays.asList("hexane", "octane", "butanol"), names(found[0]));
		for (int k = 0; k < 8; k++) // exactly the molecules with similarity >= 0.35 to hexane
			assertEquals(fp.predict(rows, 0, rows, k) >= 0.35, names(found[0]).contains(rows.getProperty(k, "Name")));
		// The matrix rows shrink to the three found molecules.
		assertEquals(3, t.getRowCount());
		assertSame(found[0], m.molecules().getSubset());

		// a matrix delivered to the panel is the one that zoom and Save act on
		p.propertyChange(new PropertyChangeEvent(this, "matrix", null, new SubsetSimilarityMatrix(m.training().get(0), found[0], (ISimilarityProcessor) fp)));
		button(p, "Zoom in").doClick();
		assertEquals(18, t.getColumnModel().getColumn(0).getWidth());
		// Eight lines, one per row of the delivered training-by-found matrix, show that Save
		// writes that matrix and not the one on screen before it.
		save(p, csv, 1);
		assertEquals(8, Files.readAllLines(csv.toPath()).size());
	}

	/** Paints the histogram and clicks the first bar of the category; returns the group that the click shows. */
	static Subset clickBar(Module m, Comparable category) throws Exception {
		SimilarityResultViewer v = m.viewer();
		Subset[] shown = listen(m.test());
		// Painting into an image at a fixed size fills the chart's rendering info with bar areas,
		// which the click below needs in order to hit a bar.
		v.histogram.setSize(800, 600);
		BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		v.histogram.paint(image.getGraphics());
		for (Object e : v.histogram.getChartRenderingInfo().getEntityCollection().getEntities())
			if ((e instanceof CategoryItemEntity) && category.equals(((CategoryItemEntity) e).getColumnKey())) {
				Rectangle r = ((CategoryItemEntity) e).getArea().getBounds();
				v.histogram.mouseClicked(new MouseEvent(v.histogram, MouseEvent.MOUSE_CLICKED, 0, 0,
						(int) r.getCenterX(), (int) r.getCenterY(), 1, false));
				return shown[0];
			}
		throw new AssertionError("no bar " + category);
	}

	static int bar(DefaultCategoryDataset ds, Comparable column) {
		// The histogram has one series, so each column is a single bar, read as an int.
		assertEquals(1, ds.getRowCount());
		return ds.getValue(ds.getRowKey(0), column).intValue();
	}

	/** Histogram: a bar per bin after Predict, clicking one shows exactly its molecules; the two modes of the Verhaar histogram. */
	@Test(timeout = 60000)
	public void histogram() throws Exception {
		Module m = new Module();
		// A plain histogram is shown first, so the one Predict produces must replace it.
		m.viewer().propertyChange(new PropertyChangeEvent(this, "statistics", null, new SimilarityHistogram("plain", new double[] {0, 0.5})));
		// build and predict return null when they succeed.
		assertNull(m.build());
		assertNull(m.predict()); // a model's histogram after a plain one
		SimilarityResultViewer v = m.viewer();
		CategoryPlot plot = (CategoryPlot) v.histogramChart.getPlot();
		DefaultCategoryDataset ds = (DefaultCategoryDataset) plot.getDataset();
		IAtomContainersList test = m.test().get(0).getData();
		assertEquals(1, ds.getRowCount());
		int total = 0;
		Bin largest = null;
		for (Object column : ds.getColumnKeys()) {
			Bin bin = (Bin) column;
			List<Object> in = new ArrayList<Object>();
			for (int i = 0; i < 8; i++) {
				// Predict stores each test molecule's similarity under this property; it is
				// counted in a bin when it lies between the bin's low and high, both ends
				// included.
				double x = ((Number) test.getProperty(i, "molecules.FingerprintSimilaritySubsets")).doubleValue();
				if ((x >= ((Number) bin.getLow()).doubleValue()) && (x <= ((Number) bin.getHigh()).doubleValue()))
					in.add(test.getProperty(i, "Name"));
			}
			assertEquals(in.size(), bar(ds, bin));
			total += in.size();
			// The strict > keeps the first of several equally large bins.
			if ((largest == null) || (in.size() > bar(ds, largest))) largest = bin;
		}
		// A total of 8 means no molecule was counted in two bins or left out of all of them.
		assertEquals(8, total);
		assertEquals(3, bar(ds, largest));
		Subset group = clickBar(m, largest);
		assertEquals(Arrays.asList("octane", "acrolein", "propanal"), names(group)); // 0.222, 0.222, 0.194

		// If several ToxTreeSimilarity models exist, the last one found becomes the model.
		for (ISubsetsModel model : m.models()) if (model instanceof ToxTreeSimilarity) m.setModel(model);
		assertNull(m.build());
		assertNull(m.predict());
		String class2 = "Class 2 (less inert compounds)";
		// In mode 0 each Verhaar class is a SelfBin; three classes give three columns.
		assertEquals(2, bar(ds, new SelfBin(class2)));
		assertEquals(3, ds.getColumnCount());
		List<JToggleButton> modes = all(v.histogramModeToolbar, JToggleButton.class);
		// The second toggle switches to the stacked mode: a grouped stacked renderer on a
		// sub-category axis, with the same three columns now keyed by SubcategoryBin.
		modes.get(1).doClick();
		assertEquals(1, v.getHistogramMode());
		assertTrue(plot.getRenderer() instanceof GroupedStackedBarRenderer);
		assertTrue(plot.getDomainAxis() instanceof SubCategoryAxis);
		assertEquals(3, ds.getColumnCount());
		SubcategoryBin stacked = new SubcategoryBin(class2, "Verhaar scheme");
		assertEquals(2, bar(ds, stacked));
		assertEquals(Arrays.asList("phenol", "4-chlorophenol"), names(clickBar(m, stacked)));
		// Back in mode 0, the plain renderer returns with the same counts.
		modes.get(0).doClick();
		assertEquals(0, v.getHistogramMode());
		assertFalse(plot.getRenderer() instanceof GroupedStackedBarRenderer);
		assertEquals(2, bar(ds, new SelfBin(class2)));
	}

	/** XY plot: each group a series in its colour, hidden while disabled; the Log and Category switches of the Y axis. */
	@Test
	public void xyPlot() throws Exception {
		Module m = new Module();
		Hashtable<String, String> p = new Hashtable<String, String>();
		p.put("tag", "Class");
		p.put("value", "hydrocarbon");
		// A group is built from a parameter table with no filter class; two hydrocarbons match.
		m.training().addNewSubset(new Subset("hydrocarbons", p, Color.green));
		SubsetsXYPlot plot = m.plot();
		m.box(0).setSelectedItem("LogKow");
		m.box(1).setSelectedItem("Result");
		assertEquals("LogKow", plot.getDomainAxis().getLabel());
		assertEquals("Result", plot.getRangeAxis().getLabel());
		// Datasets 1 and 2 hold the training and test sets.
		MoleculesXYZDataset training = (MoleculesXYZDataset) plot.getDataset(1), test = (MoleculesXYZDataset) plot.getDataset(2);
		MoleculesXYZRenderer r = (MoleculesXYZRenderer) plot.getRenderer(1);
		assertEquals(2, training.getSeriesCount());
		assertEquals("hydrocarbons", training.getSeriesKey(1));
		assertEquals(8, training.getItemCount(0));
		assertEquals(2, training.getItemCount(1));
		// Item 1 of the group is octane, at LogKow 5.18 and Result 5.5.
		assertEquals(5.18, training.getX(1, 1).doubleValue(), 1e-9);
		assertEquals(5.5, training.getY(1, 1).doubleValue(), 1e-9);
		assertEquals(Color.red, r.lookupSeriesPaint(0));
		assertEquals(Color.green, r.lookupSeriesPaint(1));
		assertEquals(Color.blue, ((MoleculesXYZRenderer) plot.getRenderer(2)).lookupSeriesPaint(0));
		assertEquals(1, test.getSeriesCount());
		assertTrue(r.getItemVisible(0, 0));
		// The group's points start hidden; enabling the group shows them.
		assertFalse(r.getItemVisible(1, 0));
		m.training().get(1).setEnabled(true);
		assertTrue(r.getItemVisible(1, 0));

		AbstractButton log = button(m.getContentPane(), "Log"), category = button(m.getContentPane(), "Category");
		log.doClick();
		// The Log axis keeps the field name as its label.
		assertTrue(plot.getRangeAxis() instanceof LogarithmicAxis);
		assertEquals("Result", plot.getRangeAxis().getLabel());
		category.doClick();
		assertTrue(plot.getRangeAxis() instanceof SymbolAxis);
		category.doClick();
		assertTrue("Log is still on", plot.getRangeAxis() instanceof LogarithmicAxis);
		log.doClick();
		// The exact class is checked, so neither a logarithmic nor a symbol subclass is left after
		// both switches are off.
		assertEquals(NumberAxis.class, plot.getRangeAxis().getClass());
		assertEquals("Result", plot.getRangeAxis().getLabel());
		assertEquals(SeriesRenderingOrder.FORWARD, plot.getSeriesRenderingOrder()); // groups over their set
		m.box(1).setSelectedItem("Class");
		category.doClick(); // the text values of Y label the axis, each molecule at its own
		assertEquals("[alcohol, aldehyde, hydrocarbon, phenol]", Arrays.toString(((SymbolAxis) plot.getRangeAxis()).getSymbols()));
		// The symbols are sorted, so octane's "hydrocarbon" sits at index 2 and is drawn at y = 2.
		assertEquals(2, training.getY(1, 1).doubleValue(), 1e-9);
	}
}
