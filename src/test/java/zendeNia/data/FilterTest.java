/*
 * Checks that group filters pick the right molecules from the test SD file. Before each test,
 * load() reads the SD file into a DatasetDef. subsets() wraps that dataset in a Subsets that holds
 * the dataset itself at index 0, followed by the groups built from it. Groups come either from an
 * XML string assembled by group() or from filter objects passed to createNewSubset. Results are
 * compared as the list of each member molecule's Name, in dataset order.
 */
package zendeNia.data;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.xml.sax.InputSource;

import zendeNia.similarity.data.DatasetDef;
import zendeNia.similarity.data.FingerprintSimilaritySubsets;
import zendeNia.similarity.data.Subset;
import zendeNia.similarity.data.Subsets;

public class FilterTest {
	/**
	 * Rebuilt before every test, so a group filter never sees data changed by an earlier test.
	 */
	DatasetDef def;

	@Before
	public void load() throws Exception {
		def = new DatasetDef(new File("src/test/resources/zendeNia/molecules.sdf").getPath(), "", "");
		def.createData(null, null);
	}

	/** Groups read from XML rebuild their filters from class name and parameters and hold exactly the accepted molecules. */
	@Test
	public void groupsFromXml() throws Exception {
		// group() places its third argument in a parameter named tag and each later pair in a
		// parameter of its own; the five groups keep this order after the dataset.
		String xml = "<groups name='g' classname='zendeNia.data.PropertyFilter'>"
				+ group("alcohols", null, "Class", "value", "alcohol") // the collection's filter class
				+ group("mid", "RangePropertyFilter", "LogKow", "MinValue", "0.59", "MaxValue", "2.39") // both ends inclusive
				+ group("text", "RangePropertyFilter", "Class", "MinValue", "-1e9", "MaxValue", "1e9") // not numbers
				+ group("reactive", "VerhaarSchemeFilter", "Verhaar scheme", "value", "Class 3 (unspecific reactivity)")
				+ group("none", "PropertyFilter", "Class", "value", "ketone") + "</groups>";
		Subsets groups = new Subsets(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getDocumentElement());
		Subsets set = subsets(groups);
		// Six entries: the DatasetDef at index 0 and the five groups from index 1 on.
		assertEquals(6, set.size());
		assertSame(def, set.get(0));
		assertEquals("[ethanol, butanol]", names(set.get(1)));
		assertEquals("[butanol, phenol, 4-chlorophenol, propanal]", names(set.get(2)));
		// A group that accepts nothing is still kept as an empty entry, so the indexes of the
		// later groups do not shift.
		assertEquals("[]", names(set.get(3)));
		assertEquals("[acrolein, propanal]", names(set.get(4)));
		assertEquals("[]", names(set.get(5)));
		// the groups are replaced, the dataset kept
		Subsets one = new Subsets();
		one.add(groups.get(0));
		// updateSubsets swaps the groups for the one given and leaves the dataset at index 0, so
		// the size drops from 6 to 2.
		set.updateSubsets(one);
		assertEquals(2, set.size());
		assertEquals("[ethanol, butanol]", names(set.get(1)));
	}

	/**
	 * createSubsets places def first and then one group per entry of groups; with an empty
	 * Subsets, the result holds only the dataset.
	 */
	Subsets subsets(Subsets groups) throws Exception {
		Subsets set = new Subsets(DatasetDef.p_source, "molecules");
		set.createSubsets(def, groups);
		return set;
	}

	/**
	 * Values go into the attributes unescaped, so callers must pass text without an apostrophe; a
	 * non-null filter gets the zendeNia.data package prefix.
	 */
	static String group(String name, String filter, String tag, String... params) {
		StringBuilder b = new StringBuilder("<group name='" + name + "'" + (filter == null ? "" : " classname='zendeNia.data." + filter + "'")
				+ "><parameters><parameter tag='tag' value='" + tag + "'/>");
		// Parameters are read in name/value pairs; an odd count would index past the end of the
		// array.
		for (int i = 0; i < params.length; i += 2) b.append("<parameter tag='" + params[i] + "' value='" + params[i + 1] + "'/>");
		return b.append("</parameters></group>").toString();
	}

	/** Filter objects given to createNewSubset: AND of several filters, and each condition of the similarity filter. */
	@Test
	public void combinedAndSimilarityFilters() throws Exception {
		Subsets set = subsets(new Subsets());
		// The result shows AND, not OR: of the two alcohols, only butanol also lies in the LogKow
		// range 0 to 1.
		MultiplePropertyFilters p = new MultiplePropertyFilters();
		p.addFilter(new PropertyFilter("Class", "alcohol"));
		p.addFilter(new RangePropertyFilter("LogKow", 0, 1));
		assertEquals("[butanol]", names(set.createNewSubset(new Subset(), p)));
		MultipleFilters<IObjectFilter> m = new MultipleFilters<IObjectFilter>();
		m.addFilter(new RangePropertyFilter("LogKow", -1, 1));
		VerhaarSchemeFilter v = new VerhaarSchemeFilter();
		v.setTag("Verhaar scheme");
		v.setProperty("value", "Class 1 (narcosis or baseline toxicity)");
		m.addFilter(v);
		assertEquals("[ethanol, butanol]", names(set.createNewSubset(new Subset(), m)));

		// The five expected lists pair by index with the first five entries of conditions; the
		// assertion message names the condition, so a failure shows which one.
		PairwiseSimilarityFilter s = new PairwiseSimilarityFilter(new FingerprintSimilaritySubsets());
		s.setQuery(def.getData().getAtomContainer(4)); // phenol
		s.setProperty("threshold", "1");
		String[] expected = {"[]", "[phenol]", "[phenol]", "[hexane, octane, ethanol, butanol, phenol, 4-chlorophenol, acrolein, propanal]",
				"[hexane, octane, ethanol, butanol, 4-chlorophenol, acrolein, propanal]"};
		for (int i = 0; i < expected.length; i++) {
			s.setCondition(PairwiseSimilarityFilter.conditions[i]);
			assertEquals(s.getCondition(), expected[i], names(set.createNewSubset(new Subset(), s)));
		}
	}

	/** The range editor writes a typed min and max into the filter; a text that is not a number is refused with a message. */
	@Test(timeout = 30000)
	public void rangeEditorRefusesText() throws Exception {
		final RangePropertyFilter filter = new RangePropertyFilter("LogKow", 0, 1);
		RangePropertyFilterEditor editor = (RangePropertyFilterEditor) filter.getEditor();
		// The combo boxes accept typed text only while the editor is editable, which the "high"
		// entry below depends on.
		editor.setEditable(true);
		editor.setKeyValuesUpdater(field -> null); // before a field is chosen, the filter keeps its own
		assertEquals("LogKow", filter.getProperty("tag"));
		final List<JComboBox> box = new ArrayList<JComboBox>(); // parameter, min, max
		for (Component c : editor.getComponents())
			if (c instanceof JComboBox) box.add((JComboBox) c);
		// invokeAndWait makes the editor's listeners write min and max before the asserts read
		// them back from the filter.
		SwingUtilities.invokeAndWait(() -> {
			box.get(1).setSelectedItem("0.5");
			box.get(2).setSelectedItem("2.5");
		});
		assertEquals(0.5, filter.getMinValue());
		assertEquals(2.5, filter.getMaxValue());
		// invokeLater, because the refusal opens a modal message that would block this thread
		// until it is closed.
		SwingUtilities.invokeLater(() -> box.get(2).setSelectedItem("high"));
		JDialog d = null;
		// Polls every 50 ms, up to 200 times, for a showing dialog whose first content component
		// is a JOptionPane.
		for (int i = 0; (d == null) && (i < 200); i++, Thread.sleep(50))
			for (Window w : Window.getWindows())
				if ((w instanceof JDialog) && w.isShowing() && (((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)) d = (JDialog) w;
		assertNotNull("no message", d);
		assertEquals("Not a number!", ((JOptionPane) d.getContentPane().getComponent(0)).getMessage());
		// Disposing the modal message lets the event-thread task that opened it return.
		SwingUtilities.invokeAndWait(d::dispose);
	}

	static String names(Subset g) throws Exception {
		List<Object> n = new ArrayList<Object>();
		for (int i = 0; i < g.getData().getAtomContainerCount(); i++) n.add(g.getData().getProperty(i, "Name"));
		return n.toString();
	}
}
