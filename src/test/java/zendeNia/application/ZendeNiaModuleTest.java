package zendeNia.application;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zendeNia.similarity.data.DatasetDef;
import zendeNia.similarity.data.Subset;
import zendeNia.similarity.data.Subsets;

public class ZendeNiaModuleTest {
	static final String SDF = new File("src/test/resources/zendeNia/molecules.sdf").getPath();
	static final String SMI = new File("src/test/resources/zendeNia/molecules.smi").getPath();
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** A dialog left open by a failed test must not be taken for the next one's. */
	@Before
	public void closeWindows() throws Exception {
		SwingUtilities.invokeAndWait(() -> { for (Window w : Window.getWindows()) w.dispose(); });
	}

	/** Start: the training SD file and the SMILES test file open as two typed Subsets named after the endpoint. */
	@Test
	public void startLoadsTrainingAndTestSets() throws Exception {
		// The endpoint takes its name, "molecules", from the SD file.
		ZendeNiaModule m = new ZendeNiaModule(new String[] {SDF, SMI});
		assertEquals(ZendeNiaModule.datasetName[0], m.training.getType());
		assertEquals(ZendeNiaModule.datasetName[1], m.test.getType());
		assertEquals("molecules", m.training.getName());
		assertEquals("molecules", m.test.getName());
		assertEquals(SDF, ((DatasetDef) m.training.get(0)).getDatasetValue());
		assertEquals(SMI, ((DatasetDef) m.test.get(0)).getDatasetValue());
		assertEquals(8, m.training.getParentDataset().getData().getAtomContainerCount());
		assertEquals(8, m.test.getParentDataset().getData().getAtomContainerCount());
		assertEquals("hexane", m.training.getParentDataset().getData().getProperty(0, "Name"));
		// the groups table lists both sets; the molecules table shows the selected training set
		assertEquals(2, m.groupsModel.getRowCount());
		assertEquals(ZendeNiaModule.datasetName[1], m.groupsModel.getValueAt(1, 1));
		assertEquals(8, m.groupsModel.getValueAt(1, 3));
		assertEquals("molecules.smi", m.groupsModel.getValueAt(1, 2));
		assertEquals(8, m.moleculesModel.getRowCount());
	}

	/** Start: a missing file ends in an exception with a message (main shows it), not a window. */
	@Test
	public void missingFileIsReported() throws Exception {
		try {
			new ZendeNiaModule(new String[] {new File(tmp.getRoot(), "none.sdf").getPath()});
			fail("no exception");
		} catch (Exception x) {
			assertTrue(x.getMessage(), x.getMessage().contains("none.sdf"));
		}
	}

	/** Start from an endpoint file: groups saved with the endpoint come back when the program starts from the endpoint file. */
	@Test(timeout = 60000)
	public void startFromSavedEndpoint() throws Exception {
		ZendeNiaModule m = new ZendeNiaModule(new String[] {SDF});
		m.training.addNewSubset(group("alcohols", "zendeNia.data.PropertyFilter", "tag", "Class", "value", "alcohol"));
		m.training.addNewSubset(group("mid", "zendeNia.data.RangePropertyFilter", "tag", "LogKow", "MinValue", "0.59", "MaxValue", "2.39"));
		// The folder "none" does not exist, so the write fails and save returns a message.
		assertNotNull(m.save(new File(tmp.getRoot(), "none/endpoint.xml"))); // a failed save is reported
		File xml = tmp.newFile("endpoint.xml");
		assertNull(m.save(xml));
		final String[] args = {xml.getPath(), SDF};
		// The constructor is run on the event thread because it opens a modal dialog, which this
		// thread then answers.
		FutureTask<ZendeNiaModule> start = new FutureTask<ZendeNiaModule>(() -> new ZendeNiaModule(args));
		SwingUtilities.invokeLater(start);
		click(dialog(), "OK"); // the fields' types, known from the endpoint, are shown for confirmation
		ZendeNiaModule m2 = start.get(20, TimeUnit.SECONDS);
		assertEquals(m.endpoint, m2.endpoint);
		// The training file plus the two saved groups.
		assertEquals(3, m2.training.size());
		assertEquals(names(m.training.get(1)), names(m2.training.get(1)));
		// "mid" keeps the molecules whose LogKow is between 0.59 and 2.39.
		assertEquals("[butanol, phenol, 4-chlorophenol, propanal]", names(m2.training.get(2)));
	}

	/** The subset wizard (and its filter editors): the wizard from the main window, each choice, and Cancel. */
	@Test(timeout = 60000)
	public void wizardAddsGroups() throws Exception {
		ZendeNiaModule m = new ZendeNiaModule(new String[] {SDF});
		// Cancel adds no group.
		close(wizard(m, "Create a group by parameter value"), "Cancel");
		assertEquals(1, m.training.size());
		JDialog w = wizard(m, "Create groups for all available parameter values");
		click(w, "Next");
		select(find(w, JComboBox.class, new ArrayList<JComboBox>()).get(0), "Class");
		click(w, "Back"); // a new choice starts afresh
		click(w, "Create an empty group");
		click(w, "Next");
		close(w, "Finish");
		assertEquals(2, m.training.size());
		assertEquals("[]", names(m.training.get(1)));
		w = wizard(m, "Create a group by parameter value");
		click(w, "Next");
		List<JComboBox> box = find(w, JComboBox.class, new ArrayList<JComboBox>());
		select(box.get(0), "Class"); // the values of Class are offered from the dataset
		assertEquals("[hydrocarbon, alcohol, phenol, aldehyde]", items(box.get(1)));
		select(box.get(1), "phenol");
		click(w, "Next");
		close(w, "Finish");
		assertEquals("[phenol, 4-chlorophenol]", names(m.training.get(2)));
		w = wizard(m, "Create a group by parameter range");
		click(w, "Next");
		box = find(w, JComboBox.class, new ArrayList<JComboBox>());
		assertEquals("LogKow", box.get(0).getSelectedItem()); // the range of the field shown first is offered
		// The lowest and highest LogKow in the file.
		assertEquals("-0.31", box.get(1).getSelectedItem());
		assertEquals("5.18", box.get(2).getSelectedItem());
		// Lowering the upper bound to 0.88 narrows the group.
		select(box.get(2), "0.88");
		click(w, "Next");
		close(w, "Finish");
		assertEquals("[ethanol, butanol, acrolein, propanal]", names(m.training.get(3)));
		w = wizard(m, "Create groups for all available parameter values");
		click(w, "Next");
		select(find(w, JComboBox.class, new ArrayList<JComboBox>()).get(0), "Class");
		click(w, "Next");
		close(w, "Finish");
		// The four Class values add four groups to the four already there, so the last is at index
		// 7.
		assertEquals(8, m.training.size());
		assertEquals("Class=aldehyde", m.training.get(7).getName());
		assertEquals("[acrolein, propanal]", names(m.training.get(7)));
	}

	/** Edit group on the training set writes the typed name and endpoint field back to its DatasetDef. */
	@Test(timeout = 60000)
	public void editGroupWritesBack() throws Exception {
		final ZendeNiaModule m = new ZendeNiaModule(new String[] {SDF});
		SwingUtilities.invokeAndWait(() -> m.groupsTable.setRowSelectionInterval(0, 0));
		// editGroup runs on the event thread because the editor is modal.
		FutureTask<Object> edit = new FutureTask<Object>(m::editGroup, null);
		SwingUtilities.invokeLater(edit);
		JDialog d = dialog();
		List<JTextField> fields = find(d, JTextField.class, new ArrayList<JTextField>());
		type(fields.get(0), SDF); // the file shown in the name field is not taken as a name
		assertEquals("molecules.sdf", m.groupsModel.getValueAt(0, 2));
		type(fields.get(0), "training");
		type(fields.get(2), "Result");
		Color color = m.training.get(0).getColor();
		// invokeLater, because the colour chooser opened by Enter is modal.
		SwingUtilities.invokeLater(fields.get(1)::postActionEvent); // Enter in the colour field, then Cancel
		click(window(w -> !find(w, JColorChooser.class, new ArrayList<JColorChooser>()).isEmpty()), "Cancel");
		assertEquals(color, m.training.get(0).getColor());
		click(d, "OK");
		edit.get(10, TimeUnit.SECONDS);
		assertEquals("training", m.groupsModel.getValueAt(0, 2));
		assertEquals("Result", m.endpoint.getTrainingData().getDatasetResultField());
	}

	static void type(final JTextField field, final String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> { field.setText(text); field.postActionEvent(); });
	}

	/** Molecules table: a selected group's molecules fill the table; an edit reaches the molecule only if the group is writable. */
	@Test
	public void moleculesTableShowsSelectedGroup() throws Exception {
		final ZendeNiaModule m = new ZendeNiaModule(new String[] {SDF});
		m.training.addNewSubset(group("alcohols", "zendeNia.data.PropertyFilter", "tag", "Class", "value", "alcohol"));
		SwingUtilities.invokeAndWait(() -> m.groupsTable.setRowSelectionInterval(1, 1));
		assertSame(m.training.get(1), m.moleculesModel.getSubset());
		assertEquals(2, m.moleculesModel.getRowCount());
		// Butanol is molecule 3 of the whole file and row 1 of the alcohols group.
		int name = column(m, "Name"), result = column(m, "Result");
		assertEquals("butanol", m.moleculesModel.getValueAt(1, name));
		assertEquals("2.2", m.moleculesModel.getValueAt(1, result));
		m.moleculesModel.setValueAt("9", 1, result); // groups are read-only
		assertEquals("2.2", m.training.get(0).getData().getProperty(3, "Result"));
		m.training.get(1).setReadOnly(false);
		assertTrue(m.moleculesModel.isCellEditable(1, result));
		m.moleculesModel.setValueAt("9", 1, result);
		assertEquals("9", m.training.get(0).getData().getProperty(3, "Result"));
	}

	static int column(ZendeNiaModule m, String name) {
		for (int c = 0; c < m.moleculesModel.getColumnCount(); c++)
			if (name.equals(m.moleculesModel.getColumnName(c))) return c;
		throw new AssertionError("no column " + name);
	}

	/** Descriptors: a CDK descriptor is calculated onto every molecule of both sets and weighed with the other descriptors. */
	@Test(timeout = 120000)
	public void descriptorsCalculatedAndWeighed() throws Exception {
		final ZendeNiaModule m = new ZendeNiaModule(new String[] {SDF, SMI});
		assertTrue(m.calculateDescriptor("no.such.Descriptor").startsWith("Not a descriptor"));
		// The second calculation of the same descriptor must not list it a second time.
		for (int i = 0; i < 2; i++)
			assertNull(m.calculateDescriptor("org.openscience.cdk.qsar.descriptors.molecular.AtomCountDescriptor"));
		int listed = 0; // once
		for (int i = 0; i < m.xBox.getItemCount(); i++) if ("AtomCountDescriptor".equals(m.xBox.getItemAt(i))) listed++;
		assertEquals(1, listed);
		assertEquals("20", String.valueOf(m.moleculesModel.getValueAt(0, column(m, "AtomCountDescriptor")))); // shown at once
		for (Subsets s : new Subsets[] {m.training, m.test}) // with the implicit hydrogens
			assertEquals("[20, 26, 9, 15, 13, 13, 8, 10]", values(s.get(0), "AtomCountDescriptor"));
		for (String c : new String[] {"hydrocarbon", "alcohol", "phenol", "aldehyde"})
			m.training.addNewSubset(group(c, "zendeNia.data.PropertyFilter", "tag", "Class", "value", c));
		m.training.selectAll(true);
		// Entry 0 is the whole file, not a group.
		m.training.get(0).setEnabled(false);
		m.endpoint.getTrainingData().setDatasetResultField("Result");
		// selectDescriptors shows a modal dialog, so it runs on the event thread.
		FutureTask<String> select = new FutureTask<String>(m::selectDescriptors);
		SwingUtilities.invokeLater(select);
		JDialog d = dialog();
		String weights = find(d, JTextArea.class, new ArrayList<JTextArea>()).get(0).getText();
		click(d, "OK");
		// each descriptor separates the four groups; the endpoint is not weighed as its own descriptor
		for (String w : new String[] {"LogKow (groups)", "AtomCountDescriptor (groups)", "LogKow (Result)", "AtomCountDescriptor (Result)"})
			assertTrue(weights, weight(weights, w) > 0);
		assertFalse(weights, weights.contains("Result (Result)") || weights.contains("Result (groups)"));
		// The call returns only after the dialog has been closed with OK.
		assertNull(select.get(10, TimeUnit.SECONDS));
	}

	/** Opens the wizard from the main window and clicks a choice. */
	JDialog wizard(ZendeNiaModule m, String choice) throws Exception {
		// The future is kept so close() can wait for newGroup to return.
		SwingUtilities.invokeLater(wizard = new FutureTask<Object>(m::newGroup, null));
		JDialog w = dialog();
		click(w, choice);
		return w;
	}

	FutureTask<Object> wizard;

	void close(JDialog w, String button) throws Exception {
		click(w, button);
		wizard.get(10, TimeUnit.SECONDS);
	}

	static void select(final JComboBox box, final Object item) throws Exception {
		SwingUtilities.invokeAndWait(() -> box.setSelectedItem(item));
	}

	static String items(JComboBox box) {
		List<Object> l = new ArrayList<Object>();
		for (int i = 0; i < box.getItemCount(); i++) l.add(box.getItemAt(i));
		return l.toString();
	}

	static Subset group(String name, String filter, String... params) throws Exception {
		Subset g = new Subset();
		g.setName(name);
		g.setFilterClass(filter);
		for (int i = 0; i < params.length; i += 2) g.setProperty(params[i], params[i + 1]);
		return g;
	}

	static String names(Subset g) throws Exception {
		return values(g, "Name");
	}

	static String values(Subset g, String key) throws Exception {
		List<Object> n = new ArrayList<Object>();
		for (int i = 0; i < g.getData().getAtomContainerCount(); i++) n.add(g.getData().getProperty(i, key));
		return n.toString();
	}

	static double weight(String text, String line) {
		// The weight follows the tab after the label.
		for (String l : text.split("\n")) if (l.startsWith(line + "\t")) return Double.parseDouble(l.substring(line.length() + 1));
		throw new AssertionError("no weight " + line + " in " + text);
	}

	static Window window(java.util.function.Predicate<Window> p) throws Exception {
		// Gives up after 200 polls of 50 ms, 10 s in all.
		for (int i = 0; i < 200; i++, Thread.sleep(50))
			for (Window w : Window.getWindows()) if (w.isShowing() && p.test(w)) return w;
		throw new AssertionError("no window");
	}

	/**
	 * The first showing JDialog is taken, which is why closeWindows clears earlier ones.
	 */
	static JDialog dialog() throws Exception {
		for (int i = 0; i < 200; i++, Thread.sleep(50))
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) return (JDialog) w;
		throw new AssertionError("no dialog");
	}

	static <T extends Component> List<T> find(Container c, Class<T> type, List<T> found) {
		for (Component x : c.getComponents()) {
			if (type.isInstance(x)) found.add(type.cast(x));
			if (x instanceof Container) find((Container) x, type, found);
		}
		return found;
	}

	static void click(Container c, String text) throws Exception {
		for (final AbstractButton b : find(c, AbstractButton.class, new ArrayList<AbstractButton>()))
			if (text.equals(b.getText())) { SwingUtilities.invokeAndWait(b::doClick); return; }
		throw new AssertionError("no button " + text);
	}
}
