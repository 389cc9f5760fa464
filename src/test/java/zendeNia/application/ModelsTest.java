package zendeNia.application;

import static org.junit.Assert.*;

import ambit.data.molecule.IAtomContainersList;
import ambit.similarity.DefaultSimilarityProcessor;
import ambit.similarity.IModelHistogram;
import ambit.stats.datastructures.Histogram;

import zendeNia.similarity.data.AtomEnvironmentSimilarity;
import zendeNia.similarity.data.Subset;
import zendeNia.similarity.data.Subsets;
import zendeNia.similarity.data.ToxTreeSimilarity;
import zendeNia.weka.ISubsetsModel;
import zendeNia.weka.WekaSimilarityModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openscience.cdk.interfaces.IAtomContainer;

import toxTree.core.IDecisionMethod;

import weka.classifiers.lazy.IBk;
import weka.gui.PropertyDialog;

/** The similarity models, pairwise similarity and the Weka model's details dialog, through ZendeNiaModule. */
public class ModelsTest {
	static final String SDF = new File("src/test/resources/zendeNia/molecules.sdf").getPath();
	static final String SMI = new File("src/test/resources/zendeNia/molecules.smi").getPath();
	/**
	 * The expected Result of the 8 test molecules, checked to within 0.15.
	 */
	static final double[] RESULT = {4.6, 5.5, 1.6, 2.2, 3.6, 4.3, 6.0, 3.9};

	/**
	 * The new group is the last entry, so it is enabled only after it has been added.
	 */
	static void addGroup(Subsets s, String name, String cls, boolean enabled) throws Exception {
		Hashtable<String, String> p = new Hashtable<String, String>();
		p.put("tag", "Class");
		p.put("value", cls);
		s.addNewSubset(new Subset(name, p, Color.green));
		s.get(s.size() - 1).setEnabled(enabled);
	}

	/**
	 * Sums every bin of every dataset's histogram, giving the number of molecules predicted.
	 */
	static int count(IModelHistogram h) {
		int n = 0;
		for (Enumeration e = h.getDatasets(); e.hasMoreElements();)
			for (Object f : ((Histogram) h.getHistogram((Comparable) e.nextElement(), 0)).values()) n += (Integer) f;
		return n;
	}

	static WekaSimilarityModel weka(ZendeNiaModule m) {
		for (ISubsetsModel model : m.models) if (model instanceof WekaSimilarityModel) return (WekaSimilarityModel) model;
		throw new AssertionError("no Weka model");
	}

	/** Each of the five methods, built on two enabled groups (hydrocarbons, alcohols), predicts all 8 test molecules. */
	@Test
	public void everyMethodBuildsOnTheEnabledGroupsAndPredictsEveryTestMolecule() throws Exception {
		ZendeNiaModule m = new ZendeNiaModule(new String[] {SDF, SDF});
		addGroup(m.training, "hydrocarbons", "hydrocarbon", true);
		addGroup(m.training, "alcohols", "alcohol", true);
		// Entry 0 is the training file itself; disabling it leaves the model only the two groups.
		m.training.get(0).setEnabled(false);
		IAtomContainersList test = m.test.get(0).getData();
		assertEquals(5, m.models.size());
		for (ISubsetsModel model : m.models) {
			m.setModel(model);
			assertNull(m.build());
			assertNull(m.predict());
			assertNull(m.predict()); // a second Predict replaces the statistics, it does not add to them
			DefaultSimilarityProcessor p = (DefaultSimilarityProcessor) model;
			assertEquals(model.toString(), 8, count((IModelHistogram) p.getModelStatistics()));
			Object[] v = new Object[8];
			for (int i = 0; i < 8; i++) {
				v[i] = test.getProperty(i, p.getProperties()[0]);
				assertNotNull(model + " #" + i, v[i]);
			}
			if (model instanceof ToxTreeSimilarity) {
				// The expected ToxTree class of each of the 8 test molecules.
				String[] cls = {"1", "1", "1", "1", "2", "2", "3", "3"};
				for (int i = 0; i < 8; i++) assertTrue(v[i].toString(), v[i].toString().startsWith("Class " + cls[i]));
			} else if (!(model instanceof WekaSimilarityModel)) { // (Weka's groups: see buildFollowsTheEnabledGroups)
				// the training groups' molecules are nearer to the model than the others
				double sign = (model instanceof AtomEnvironmentSimilarity) ? -1 : 1, in = Double.MAX_VALUE, out = -Double.MAX_VALUE;
				for (int i = 0; i < 8; i++) {
					double d = sign * ((Number) v[i]).doubleValue();
					if (i < 4) in = Math.min(in, d); else out = Math.max(out, d);
				}
				assertTrue(model + " " + in + " " + out, in > out);
			}
		}
	}

	/** Weka on one group predicts the Result field, rebuilt on two the group; no enabled group, or only empty ones, is reported. */
	@Test
	public void buildFollowsTheEnabledGroups() throws Exception {
		ZendeNiaModule m = new ZendeNiaModule(new String[] {SDF, SDF});
		WekaSimilarityModel w = weka(m);
		m.setModel(w);
		assertNull(m.build());
		assertNull(m.predict());
		// On one group Weka predicts the Result field, at index 1 of the properties.
		assertEquals("molecules.WekaSimilarityModel.Result", w.getProperties()[1]);
		for (int i = 0; i < 8; i++)
			assertEquals(RESULT[i], ((Number) m.test.get(0).getData().getProperty(i, w.getProperties()[1])).doubleValue(), 0.15);

		// built again on two groups, the same model predicts group membership
		addGroup(m.training, "hydrocarbons", "hydrocarbon", true);
		addGroup(m.training, "alcohols", "alcohol", true);
		m.training.get(0).setEnabled(false);
		assertNull(m.build());
		assertNull(m.predict());
		// Built on groups, it gives a single property: the group.
		assertEquals(1, w.getProperties().length);
		for (int i = 0; i < 4; i++)
			assertEquals(i < 2 ? "hydrocarbons" : "alcohols", m.test.get(0).getData().getProperty(i, w.getProperties()[0] + ".Group"));
		m.training.get(2).setEnabled(false); // k falls to the 2 molecules of one group, and is 3 again on more
		assertNull(m.build());
		assertTrue(w.toString(), w.toString().startsWith("Euclidean distance, 2NN"));
		m.training.get(2).setEnabled(true);
		assertNull(m.build());
		assertTrue(w.toString(), w.toString().startsWith("Euclidean distance, 3NN"));

		// No molecule in the file is a ketone, so this group is empty; enabling only it still
		// gives the message.
		addGroup(m.training, "ketones", "ketone", false);
		m.training.selectAll(false);
		assertEquals("No enabled training group with molecules", m.build());
		m.training.get(3).setEnabled(true);
		assertEquals("No enabled training group with molecules", m.build());
	}

	/** Pairwise: the same molecule read from the SD and the SMILES file scores as identical, hexane and phenol less (AE, Weka: distance). */
	@Test
	public void pairwiseSimilarity() throws Exception {
		ZendeNiaModule m = new ZendeNiaModule(new String[] {SDF, SMI});
		IAtomContainersList sdf = m.training.get(0).getData(), smi = m.test.get(0).getData();
		for (ISubsetsModel model : m.models) {
			m.setModel(model);
			assertNull(m.build());
			DefaultSimilarityProcessor p = (DefaultSimilarityProcessor) model;
			boolean distance = (model instanceof AtomEnvironmentSimilarity) || (model instanceof WekaSimilarityModel);
			// Weka compares descriptors, which only the SD file has
			IAtomContainersList other = (model instanceof WekaSimilarityModel) ? sdf : smi;
			for (int i = 0; i < 8; i++) {
				// The same molecule scores 1 as a similarity or 0 as a distance.
				assertEquals(model + " #" + i, distance ? 0 : 1, model.predict(sdf, i, other, i), 1e-6);
				assertEquals(model + " #" + i, distance ? 0 : 1, p.predict(sdf.getAtomContainer(i), other.getAtomContainer(i)), 1e-6);
			}
			float d = model.predict(sdf, 0, other, 4);
			assertTrue(model + " " + d, distance ? d > 0.1 : d < 0.9);
			assertEquals(d, p.predict(sdf.getAtomContainer(0), other.getAtomContainer(4)), 1e-6);
			if (model instanceof ToxTreeSimilarity) { // another decision method, as an endpoint file may name
				((ToxTreeSimilarity) model).setParameter(ToxTreeSimilarity.p_decisionMethod, Size.class.getName());
				// With this method, molecules of the same class score 1 and of different classes
				// 0.
				assertEquals(1, model.predict(sdf, 0, sdf, 4), 0); // hexane and phenol
				assertEquals(0, model.predict(sdf, 0, sdf, 2), 0); // hexane and ethanol
			}
		}
	}

	/**
	 * Sorts molecules by atom count: more than 5 atoms is "large".
	 */
	public static class Size implements IDecisionMethod {
		public String classify(IAtomContainer molecule) { return molecule.getAtomCount() > 5 ? "large" : "small"; }
		public String toString() { return "Size"; }
	}

	/**
	 * This polls without end; the test's timeout bounds it.
	 */
	static Window waitFor(Predicate<Window> p) throws InterruptedException {
		while (true) {
			for (Window w : Window.getWindows()) if (w.isShowing() && p.test(w)) return w;
			Thread.sleep(50);
		}
	}

	/**
	 * Depth-first search; the first button with the text wins.
	 */
	static AbstractButton button(Container c, String text) {
		for (Component x : c.getComponents()) {
			if ((x instanceof AbstractButton) && text.equals(((AbstractButton) x).getText())) return (AbstractButton) x;
			if (x instanceof Container) {
				AbstractButton b = button((Container) x, text);
				if (b != null) return b;
			}
		}
		return null;
	}

	/** "Model details" on the Weka model opens its editor, whose "Details" shows the IBk classifier in Weka's editor. */
	@Test(timeout = 60000)
	public void wekaModelDetailsDialogOpens() throws Exception {
		ZendeNiaModule m = new ZendeNiaModule(new String[] {SDF});
		m.setModel(weka(m));
		// invokeLater, because the editor dialog is modal and would block invokeAndWait until it
		// closes.
		SwingUtilities.invokeLater(button(m.getContentPane(), "Model details")::doClick);
		Window editor = waitFor(w -> (w instanceof JDialog) && (button(w, "Details") != null));
		SwingUtilities.invokeLater(button(editor, "Details")::doClick);
		PropertyDialog details = (PropertyDialog) waitFor(w -> w instanceof PropertyDialog);
		assertTrue(details.getEditor().getValue() instanceof IBk);
		// Closing on the event thread lets the modal editor, and with it the click, return before
		// the test ends.
		SwingUtilities.invokeAndWait(() -> {
			details.dispose();
			button(editor, "Cancel").doClick();
		});
	}
}
