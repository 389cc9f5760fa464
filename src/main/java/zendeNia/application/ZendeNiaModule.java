/*
 * Builds the main window from the command line: either a training file with no saved groups, or
 * the first endpoint of an endpoint XML file, plus a test file that defaults to the training data
 * itself. The training groups and the test groups share one table, training rows first. Picking a
 * row fires a selection event on that row's Subsets, and this frame, the matrix panel and the XY
 * plot all listen to it. The current model, set through setModel, builds on the training groups
 * and predicts on the test groups. The constructor creates the widgets before setModel and the
 * first selection, because both need them.
 */
package zendeNia.application;

import ambit.data.molecule.PropertyTranslator;
import ambit.io.MyIOUtilities;
import ambit.similarity.DefaultSimilarityProcessor;

import zendeNia.data.RandomAccessSubsetTableModel;
import zendeNia.data.SelectedItem;
import zendeNia.events.SelectItemEvent;
import zendeNia.similarity.data.DatasetDef;
import zendeNia.similarity.data.DescriptorSelection;
import zendeNia.similarity.data.Endpoint;
import zendeNia.similarity.data.Endpoints;
import zendeNia.similarity.data.SimilaritySubsets;
import zendeNia.similarity.data.Subset;
import zendeNia.similarity.data.Subsets;
import zendeNia.similarity.data.ZendeNiaDescriptor;
import zendeNia.similarity.data.ZendeNiaDescriptorsList;
import zendeNia.similarity.data.ZendeNiaObjectFactory;
import zendeNia.ui.MoleculesXYZDataset;
import zendeNia.ui.MoleculesXYZRenderer;
import zendeNia.ui.NumbersRenderer;
import zendeNia.ui.SelectAction;
import zendeNia.ui.SelectionListener;
import zendeNia.ui.SimilarityMatrixPanel;
import zendeNia.ui.SimilarityResultViewer;
import zendeNia.ui.SubsetsXYPlot;
import zendeNia.ui.wizard.SubsetWizard;
import zendeNia.weka.ISubsetsModel;

import com.nexes.wizard.Wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.w3c.dom.Document;

/**
 * The main window: the training and the test set with their groups, and the views of them.
 * Started with a training file and an optional test file, or an endpoint file saved by this program.
 */
public class ZendeNiaModule extends JFrame implements PropertyChangeListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Index 0 is the type of the training groups and index 1 the type of the test groups; save
	 * reuses index 0.
	 */
	public static String[] datasetName = {DatasetDef.p_source, DatasetDef.p_query};

	/**
	 * Holds the dataset definitions, saved group definitions and similarity methods; save replaces
	 * its subsets and writes it out.
	 */
	protected Endpoint endpoint;
	protected Subsets training;
	protected SimilaritySubsets test;
	/**
	 * One model per similarity method of the endpoint; model is the current one, used by Build,
	 * Predict and Model details.
	 */
	protected List<ISubsetsModel> models;
	protected ISubsetsModel model;
	protected AbstractTableModel groupsModel;
	protected JTable groupsTable;
	protected RandomAccessSubsetTableModel moleculesModel;
	protected SimilarityMatrixPanel matrixPanel;
	protected SimilarityResultViewer resultViewer;
	protected SubsetsXYPlot xyPlot;
	protected JComboBox xBox, yBox;
	protected JLabel status = new JLabel(" ");

	/**
	 * Throws the usage message when there are no arguments; main shows any constructor exception
	 * and exits.
	 */
	public ZendeNiaModule(String[] args) throws Exception {
		super("ZendeNia");
		if (args.length == 0)
			throw new Exception("Usage: ZendeNiaModule training.sdf [test.sdf] | endpoint.xml [test.sdf]");
		// Only the first endpoint of the file is used, and only its first Subsets supplies group
		// definitions.
		if (args[0].toLowerCase().endsWith(".xml")) {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(args[0]));
			endpoint = new Endpoints(doc.getDocumentElement()).get(0);
		} else {
			endpoint = new Endpoint();
			// Strips the last extension only, e.g. "data/a.b.sdf" gives the name "a.b".
			endpoint.setName(new File(args[0]).getName().replaceAll("\\.[^.]*$", ""));
			endpoint.setTrainingData(new DatasetDef(args[0], "", ""));
		}
		// With one argument the test set is read from the training dataset's value, so the set is
		// compared with itself.
		DatasetDef testDef = new DatasetDef(args.length > 1 ? args[1] : endpoint.getTrainingData().getDatasetValue(), "", "");
		testDef.setColor(Color.blue);
		endpoint.setTestData(testDef);
		endpoint.getTrainingData().createData(null, null);
		testDef.createData(null, null);

		training = new Subsets(datasetName[0], endpoint.getName());
		// An endpoint without saved groups gets an empty definition list.
		training.createSubsets(endpoint.getTrainingData(), endpoint.getSubsets().isEmpty() ? new Subsets() : endpoint.getSubsets().get(0));
		test = new SimilaritySubsets(datasetName[1], endpoint.getName());
		test.createSubsets(testDef, new Subsets());
		// Models exist before createWidgets, which lists them in the method box.
		models = endpoint.getSimilarityMethods().createModels();
		// This frame listens only after createWidgets, so propertyChange always finds
		// moleculesModel and groupsModel set.
		createWidgets();
		training.addPropertyChangeListener(this);
		test.addPropertyChangeListener(this);
		// models.get(0) and training.get(0) need at least one method and at least one training
		// group.
		setModel(models.get(0));
		select(training, training.get(0));
	}

	protected void createWidgets() throws Exception {
		// Rows 0 to training.size()-1 are training groups and later rows are test groups. Only the
		// "On" column is editable, and it toggles whether build counts and uses the group.
		groupsModel = new AbstractTableModel() {
			public int getRowCount() { return training.size() + test.size(); }
			public int getColumnCount() { return 4; }
			public String getColumnName(int c) { return new String[] {"On", "Set", "Group", "Molecules"}[c]; }
			public Class<?> getColumnClass(int c) { return c == 0 ? Boolean.class : Object.class; }
			public boolean isCellEditable(int r, int c) { return c == 0; }
			public Object getValueAt(int r, int c) {
				Subsets s = getSubsets(r); Subset g = getGroup(r);
				switch (c) {
				case 0: return g.isEnabled();
				case 1: return s.getType();
				case 2: return g.getName();
				// A group whose data cannot be read shows 0 molecules instead of failing the
				// paint.
				default: try { return g.getData().getAtomContainerCount(); } catch (Exception x) { return 0; }
				}
			}
			public void setValueAt(Object value, int r, int c) {
				// Only column 0 is editable, so value is the Boolean from the checkbox.
				getGroup(r).setEnabled((Boolean) value);
			}
		};
		groupsTable = new JTable(groupsModel);
		groupsTable.getSelectionModel().addListSelectionListener(new SelectionListener(groupsTable) {
			public void getRowSelected(JTable table, int row) { select(getSubsets(row), getGroup(row)); }
			public void getColumnSelected(JTable table, int column) { }
		});
		moleculesModel = new RandomAccessSubsetTableModel();
		JTable molecules = new JTable(moleculesModel);
		molecules.setDefaultRenderer(Object.class, new NumbersRenderer());
		// With auto-resize off, many property columns scroll sideways instead of being squeezed.
		molecules.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		matrixPanel = new SimilarityMatrixPanel();
		resultViewer = new SimilarityResultViewer(endpoint.getName(), test);
		// The matrix panel hears the selection events and the group changes of both sets.
		training.addPropertyChangeListener(matrixPanel);
		test.addPropertyChangeListener(matrixPanel);

		// Descriptor, result and identifier properties of the training data; both axis boxes start
		// from this same array.
		Object[] fields = endpoint.getTrainingData().getProperties().enumerateProperties(
				new String[] {PropertyTranslator.type_descriptors, PropertyTranslator.type_results, PropertyTranslator.type_identifiers}, "");
		xBox = new JComboBox(fields);
		yBox = new JComboBox(fields);
		// Y starts on the second field so the two axes differ; with no fields at all, both axes
		// get the empty string.
		if (fields.length > 1) yBox.setSelectedIndex(1);
		Object x = fields.length > 0 ? xBox.getSelectedItem() : "", y = fields.length > 0 ? yBox.getSelectedItem() : "";
		// Index 0 draws the training groups and index 1 the test groups, each with its own
		// renderer.
		xyPlot = new SubsetsXYPlot(
				new MoleculesXYZDataset[] {
						new MoleculesXYZDataset(training, x, y, null, null, null, null),
						new MoleculesXYZDataset(test, x, y, null, null, null, null)},
				new XYItemRenderer[] {new MoleculesXYZRenderer(), new MoleculesXYZRenderer()});
		training.addPropertyChangeListener(xyPlot);
		test.addPropertyChangeListener(xyPlot);
		xBox.addActionListener(new AbstractAction() {
			public void actionPerformed(ActionEvent e) { setAxis(0, xBox.getSelectedItem()); }
		});
		yBox.addActionListener(new AbstractAction() {
			public void actionPerformed(ActionEvent e) { setAxis(1, yBox.getSelectedItem()); }
		});
		// Each checkbox passes its own state to the plot.
		final JCheckBox log = new JCheckBox(new AbstractAction("Log") {
			public void actionPerformed(ActionEvent e) { xyPlot.setLogAxis(((JCheckBox) e.getSource()).isSelected()); }
		});
		final JCheckBox category = new JCheckBox(new AbstractAction("Category") {
			public void actionPerformed(ActionEvent e) { xyPlot.setCategoryAxis(((JCheckBox) e.getSource()).isSelected()); }
		});
		JToolBar xyBar = new JToolBar();
		xyBar.add(new JLabel("X ")); xyBar.add(xBox); xyBar.add(new JLabel(" Y ")); xyBar.add(yBox);
		xyBar.add(log); xyBar.add(category);
		JPanel xyPanel = new JPanel(new BorderLayout());
		xyPanel.add(xyBar, BorderLayout.NORTH);
		xyPanel.add(new ChartPanel(new JFreeChart(xyPlot)), BorderLayout.CENTER);

		JTabbedPane views = new JTabbedPane();
		views.add("Molecules", new JScrollPane(molecules));
		views.add("Similarity matrix", matrixPanel);
		views.add("Histogram", resultViewer);
		views.add("XY plot", xyPanel);

		// The box initially shows models.get(0), the model the constructor selects.
		final JComboBox methods = new JComboBox(models.toArray());
		methods.addActionListener(new AbstractAction() {
			public void actionPerformed(ActionEvent e) { setModel((ISubsetsModel) methods.getSelectedItem()); }
		});
		JToolBar bar = new JToolBar();
		bar.add(new AbstractAction("New group") {
			public void actionPerformed(ActionEvent e) { newGroup(); }
		});
		bar.add(new AbstractAction("Edit group") {
			public void actionPerformed(ActionEvent e) { editGroup(); }
		});
		bar.add(new SelectAction(true, training));
		bar.add(new SelectAction(false, training));
		JToolBar modelBar = new JToolBar();
		modelBar.add(methods);
		// report ignores null, so a successful Build or Predict shows nothing.
		modelBar.add(new AbstractAction("Build") {
			public void actionPerformed(ActionEvent e) { report(build()); }
		});
		modelBar.add(new AbstractAction("Predict") {
			public void actionPerformed(ActionEvent e) { report(predict()); }
		});
		modelBar.add(new AbstractAction("Model details") {
			public void actionPerformed(ActionEvent e) {
				// A model that is not a DefaultSimilarityProcessor throws on the cast, and its
				// message is shown.
				try { ((DefaultSimilarityProcessor) model).getEditor().view(ZendeNiaModule.this, true, model.toString()); }
				catch (Exception x) { report(x.getMessage()); }
			}
		});
		bar.addSeparator();
		bar.add(new AbstractAction("Calculate descriptor") {
			public void actionPerformed(ActionEvent e) {
				// Cancelling the dialog returns null, and nothing is calculated.
				Object c = JOptionPane.showInputDialog(ZendeNiaModule.this, "CDK descriptor class",
						"org.openscience.cdk.qsar.descriptors.molecular.XLogPDescriptor");
				if (c != null) report(calculateDescriptor(c.toString()));
			}
		});
		bar.add(new AbstractAction("Descriptor selection") {
			public void actionPerformed(ActionEvent e) { report(selectDescriptors()); }
		});
		bar.add(new AbstractAction("Save endpoint") {
			public void actionPerformed(ActionEvent e) {
				File file = MyIOUtilities.selectFile(ZendeNiaModule.this, "Save endpoint", System.getProperty("user.dir"),
						new String[] {".xml"}, new String[] {"Endpoint (*.xml)"}, false);
				// A null file means the file chooser was cancelled.
				if (file != null) report(save(file));
			}
		});
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(groupsTable), views);
		split.setDividerLocation(300);
		JPanel bars = new JPanel(new BorderLayout());
		bars.add(bar, BorderLayout.NORTH);
		bars.add(modelBar, BorderLayout.SOUTH);
		getContentPane().add(bars, BorderLayout.NORTH);
		getContentPane().add(split, BorderLayout.CENTER);
		getContentPane().add(status, BorderLayout.SOUTH);
		// Closing the window ends the whole program.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setSize(1200, 750);
	}

	/**
	 * A row past the training rows belongs to the test set, e.g. with 3 training groups, row 4
	 * maps to test.get(1).
	 */
	protected Subsets getSubsets(int row) { return row < training.size() ? training : test; }
	protected Subset getGroup(int row) { return row < training.size() ? training.get(row) : test.get(row - training.size()); }

	/** Shows a group where a selection goes: the molecules table and the matrix. */
	public void select(Subsets subsets, Subset group) {
		// The event carries a SelectedItem for the group, and propertyChange below shows that
		// group in the molecules table.
		subsets.firePropertyChange(new SelectItemEvent(this, subsets.getType(), null, new SelectedItem(subsets, group, 0)));
	}

	/**
	 * Three cases, checked in order: a selection loads its group into the molecules table; a
	 * change of groups reloads the groups table, as rows may have been added; Status or Error text
	 * goes to the status bar.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getNewValue() instanceof SelectedItem) try {
			moleculesModel.setSubset(((SelectedItem) evt.getNewValue()).getSubset());
		} catch (Exception x) { report(x.getMessage()); }
		else if (Subsets.p_groups.equals(evt.getPropertyName()))
			groupsModel.fireTableDataChanged();
		else if ("Status".equals(evt.getPropertyName()) || "Error".equals(evt.getPropertyName()))
			status.setText(String.valueOf(evt.getNewValue()));
	}

	/**
	 * Each time, the training data's descriptor list is passed to the model, and the matrix panel
	 * is told of the processor through a synthetic "processor" event.
	 */
	public void setModel(ISubsetsModel model) {
		this.model = model;
		model.setParameter(ZendeNiaDescriptorsList.p_descriptors, endpoint.getTrainingData().getDescriptorsList());
		matrixPanel.propertyChange(new PropertyChangeEvent(this, "processor", null, model));
	}

	/**
	 * Axis 0 is the domain (X) and any other value the range (Y); the label is the property as
	 * text.
	 */
	protected void setAxis(int axis, Object property) {
		xyPlot.setProperty(axis, property);
		(axis == 0 ? xyPlot.getDomainAxis() : xyPlot.getRangeAxis()).setLabel(String.valueOf(property));
	}

	/** Builds the model on the enabled training groups; null or the error. */
	public String build() {
		int molecules = 0;
		for (int i = 0; i < training.size(); i++) try {
			if (training.get(i).isEnabled()) molecules += training.get(i).getData().getAtomContainerCount();
		} catch (Exception x) { }
		if (molecules == 0) return "No enabled training group with molecules";
		try {
			model.setDatasets(training);
			model.build();
			return null;
		} catch (Exception x) { return x.getMessage(); }
	}

	/** Predicts the enabled test groups and shows the statistics; null or the error. */
	public String predict() {
		try {
			model.setDatasets(test);
			model.predict();
			resultViewer.propertyChange(new PropertyChangeEvent(this, "statistics", null,
					((DefaultSimilarityProcessor) model).getModelStatistics()));
			for (String p : ((DefaultSimilarityProcessor) model).getProperties()) offerAxisProperty(p);
			// Setting the shown subset again reloads the table so values written by the prediction
			// appear.
			moleculesModel.setSubset(moleculesModel.getSubset());
			return null;
		} catch (Exception x) { return x.getMessage(); }
	}

	/** Adds a property to the X and Y boxes of the XY plot, unless they list it already. */
	protected void offerAxisProperty(String property) {
		// Duplicates are checked in the X box only; both boxes always get the same additions, so
		// they stay alike. JComboBox(Object[]) uses a DefaultComboBoxModel, which the cast relies
		// on.
		if (((javax.swing.DefaultComboBoxModel) xBox.getModel()).getIndexOf(property) < 0) { xBox.addItem(property); yBox.addItem(property); }
	}

	/**
	 * With no row selected (-1), row 0 is used, so new groups go to the training set.
	 */
	public void newGroup() {
		Subsets target = getSubsets(Math.max(groupsTable.getSelectedRow(), 0));
		Subsets definitions = new Subsets();
		SubsetWizard wizard = new SubsetWizard(this, definitions, target.getParentDataset());
		// Leaving the wizard any way other than Finish adds nothing.
		if (wizard.showModalDialog() != Wizard.FINISH_RETURN_CODE) return;
		// Null definitions are skipped, and each failing definition is reported on its own while
		// the rest are still added.
		for (int i = 0; i < definitions.size(); i++) try {
			if (definitions.get(i) != null) target.addNewSubset(definitions.get(i));
		} catch (Exception x) { report(x.getMessage()); }
	}

	/**
	 * Does nothing without a selected row; the table is refreshed even when the editor fails.
	 */
	public void editGroup() {
		int row = groupsTable.getSelectedRow();
		if (row < 0) return;
		try { getGroup(row).getEditor().view(this, true, "Group"); } catch (Exception x) { report(x.getMessage()); }
		groupsModel.fireTableDataChanged();
	}

	/** Calculates a CDK descriptor onto the molecules of both sets and offers it as a descriptor. */
	public String calculateDescriptor(String className) {
		ZendeNiaDescriptorsList list = new ZendeNiaDescriptorsList();
		ZendeNiaDescriptor descriptor = new ZendeNiaDescriptor(className.substring(className.lastIndexOf('.') + 1),
				ambit.data.literature.ReferenceFactory.createEmptyReference());
		descriptor.setDescriptorClass(className);
		// A class that gives no calculator is rejected before any molecule is processed.
		if (descriptor.getCalculator() == null) return "Not a descriptor: " + className;
		list.add(descriptor);
		// Every molecule of each set's whole parent dataset is processed, not only its groups; the
		// first failure stops the loop and returns its message.
		try {
			for (Subsets s : new Subsets[] {training, test})
				for (int i = 0; i < s.getParentDataset().getData().getAtomContainerCount(); i++)
					list.process(s.getParentDataset().getData().getAtomContainer(i));
		} catch (Exception x) { return x.getMessage(); }
		// Registers the tag as a descriptor of the training data, offers it as an axis, and hands
		// the current model the descriptor list again.
		endpoint.getTrainingData().getProperties().addProperty(PropertyTranslator.type_descriptors, descriptor.getTag(), descriptor.getTag());
		offerAxisProperty(descriptor.getTag());
		setModel(model);
		try { moleculesModel.setSubset(moleculesModel.getSubset()); } catch (Exception x) { return x.getMessage(); }
		return null;
	}

	/** Weighs the descriptors for the enabled groups and, when there is one, for the endpoint value. */
	public String selectDescriptors() {
		ZendeNiaDescriptorsList descriptors = endpoint.getTrainingData().getDescriptorsList();
		String result = endpoint.getTrainingData().getDatasetResultField();
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < descriptors.getList().size(); i++)
			if (descriptors.get(i).getName().equals(result)) descriptors.get(i).setEnabled(false);
		// Pass 0 weighs for the groups and pass 1 for the result field, skipped when there is no
		// field. After a pass reports success, every enabled descriptor is listed with its weight.
		// An exception in one pass is written into the text and the other pass still runs.
		for (int mode = 0; mode < 2; mode++) try {
			String title = (mode == 0) ? "groups" : result;
			if ((mode == 0) ? DescriptorSelection.selectBestDescriptorsForSubsets(descriptors, training)
					: !"".equals(result) && DescriptorSelection.selectBestDescriptorsForDataset(descriptors, result, training))
				for (int i = 0; i < descriptors.getList().size(); i++) if (descriptors.get(i).isEnabled())
					b.append(descriptors.get(i) + " (" + title + ")\t" + descriptors.get(i).getWeight() + "\n");
		} catch (Exception x) { b.append((mode == 0 ? "groups" : result) + ": " + x.getMessage() + "\n"); }
		// The dialog is shown in every case, so this method always returns null.
		JOptionPane.showMessageDialog(this, new JScrollPane(new javax.swing.JTextArea(b.toString(), 15, 40)), "Descriptor weights", JOptionPane.PLAIN_MESSAGE);
		return null;
	}

	/** Saves the endpoint: training file, group definitions and similarity methods. */
	public String save(File file) {
		try {
			Subsets definitions = new Subsets(datasetName[0], endpoint.getName());
			for (int i = 0; i < training.size(); i++)
				if (!(training.get(i) instanceof DatasetDef)) definitions.add(training.get(i));
			List<Subsets> groups = new ArrayList<Subsets>();
			groups.add(definitions);
			endpoint.setSubsets(groups);
			Endpoints endpoints = new Endpoints();
			endpoints.add(endpoint);
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			doc.appendChild(endpoints.getXMLElement(doc));
			ZendeNiaObjectFactory.writeXmlFile(doc, file.getAbsolutePath());
			return null;
		} catch (Exception x) { return x.getMessage(); }
	}

	/**
	 * Null means success and shows nothing.
	 */
	protected void report(String message) {
		if (message != null) JOptionPane.showMessageDialog(this, message, "ZendeNia", JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * The window is built on the event dispatch thread; any constructor exception is shown, and
	 * the program exits with status 1.
	 */
	public static void main(final String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					new ZendeNiaModule(args).setVisible(true);
				} catch (Exception x) {
					JOptionPane.showMessageDialog(null, x.getMessage(), "ZendeNia", JOptionPane.ERROR_MESSAGE);
					System.exit(1);
				}
			}
		});
	}
}
