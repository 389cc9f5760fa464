package zendeNia.weka;

import static org.junit.Assert.*;

import zendeNia.similarity.data.DatasetDef;
import zendeNia.similarity.data.Subset;
import zendeNia.similarity.data.Subsets;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;

import weka.classifiers.lazy.IBk;
import weka.core.Attribute;
import weka.core.FastVector;
import weka.core.Instance;
import weka.core.Instances;
import weka.core.neighboursearch.NearestNeighbourSearch;

/** The Weka model's parts: the distance functions the kNN model can use, and the molecules-to-instances conversion. */
public class DistanceTest {
	static Instances data() {
		FastVector atts = new FastVector(), cls = new FastVector();
		cls.addElement("a");
		cls.addElement("b");
		atts.addElement(new Attribute("x"));
		atts.addElement(new Attribute("y"));
		atts.addElement(new Attribute("class", cls));
		Instances d = new Instances("d", atts, 0);
		d.setClassIndex(2);
		double[][] rows = {{1, 0, 0}, {0, 1, 1}, {1, 1, 1}, {0, 0, 0}}; // A, C, D, Z
		for (double[] r : rows) d.add(new Instance(1, r));
		return d;
	}

	/** Cosine, Dice: native similarity 1 and distance 0 for identical vectors; Euclidean: both the distance. */
	@Test
	public void distancesAndNativeComparison() throws Exception {
		// The expected values below count only x and y; the class column is left out. For example,
		// cosine(A, D) = 1 / (1 · √2) and Dice(A, D) = 2·1 / (1 + 2) = 2/3.
		Instances d = data();
		Instance a = d.instance(0), c = d.instance(1), dd = d.instance(2), z = d.instance(3);
		AbstractSimilarity[] f = {new CosineSimilarity(d), new DiceSimilarity(d), new EuclideanSimilarity(d)};
		// expected native comparison (A,A), (A,C), (A,D)
		double[][] sim = {{1, 0, Math.sqrt(0.5)}, {1, 0, 2 / 3.0}, {0, Math.sqrt(2), 1}};
		// Every function compares A with A, C and D. Euclidean gives 0, √2 and 1.
		Instance[] other = {a, c, dd};
		for (int k = 0; k < 3; k++)
			for (int i = 0; i < 3; i++) {
				String m = f[k].getClass().getSimpleName() + " " + i;
				assertEquals(m, sim[k][i], f[k].getNativeComparison(a, other[i]), 1e-6);
				// Cosine and Dice distances are 1 − similarity. Euclidean's native value is
				// already the distance.
				assertEquals(m, k == 2 ? sim[k][i] : 1 - sim[k][i], f[k].distance(a, other[i]), 1e-6);
				// getDistance must give the same number as distance, whichever entry point a
				// caller uses.
				assertEquals(m, f[k].distance(a, other[i]), f[k].getDistance(a, other[i]), 1e-6);
			}
		// two zero vectors are identical for Dice's distance, so also for its similarity
		assertEquals(0, f[1].distance(z, z), 1e-9);
		assertEquals(1, f[1].getNativeComparison(z, z), 1e-9);
		Instance missing = new Instance(1, new double[] {1, Instance.missingValue(), 0}); // y unknown: compared on x alone
		// Attaches the header so the instance knows its attributes and class index 2.
		missing.setDataset(d);
		// The expected √0.5 is the value of D against A = (1, 0).
		assertEquals(Math.sqrt(0.5), f[0].getNativeComparison(dd, missing), 1e-6);
	}

	/** IBk's neighbour search calls distance(A, B, cutOff, PerformanceStats): it must be the function's own distance. */
	@Test
	public void ibkFindsTheNearestNeighbourByTheFunction() throws Exception {
		Instances d = data();
		// t = (0.9, 0.1) is nearest to A = (1, 0) by all three functions; for example, its
		// Euclidean distance is √0.02 ≈ 0.141.
		Instance t = new Instance(1, new double[] {0.9, 0.1, 0});
		t.setDataset(d);
		// The functions are built without data here; the neighbour search hands them the training
		// set when IBk is built.
		for (AbstractSimilarity f : new AbstractSimilarity[] {new CosineSimilarity(), new DiceSimilarity(), new EuclideanSimilarity()}) {
			IBk ibk = new IBk(1);
			ibk.getNearestNeighbourSearchAlgorithm().setDistanceFunction(f);
			ibk.buildClassifier(d);
			// Class 0 is "a", the class of A.
			assertEquals(0, ibk.classifyInstance(t), 0);
			NearestNeighbourSearch s = ibk.getNearestNeighbourSearchAlgorithm();
			Instance nn = s.kNearestNeighbours(t, 1).instance(0);
			assertEquals(1, nn.value(0), 0);
			assertEquals(0, nn.value(1), 0);
			// getDistances holds the distances of the last kNearestNeighbours call, so it must
			// equal the function's own distance to A.
			assertEquals(f.getClass().getSimpleName(), f.distance(t, d.instance(0)), s.getDistances()[0], 1e-9);
		}
	}

	/** Subsets2Instances: the Result field as a numeric class, or, without a class property, the enabled groups as the classes. */
	@Test
	public void subsetsToInstances() throws Exception {
		DatasetDef def = new DatasetDef(new File("src/test/resources/zendeNia/molecules.sdf").getPath(), "", "");
		def.createData(null, null);
		Subsets groups = new Subsets();
		for (String cls : new String[] {"hydrocarbon", "alcohol"}) {
			Hashtable<String, String> p = new Hashtable<String, String>();
			p.put("tag", "Class");
			p.put("value", cls);
			groups.add(new Subset(cls + "s", p, Color.green));
		}
		Subsets s = new Subsets("trainingset", "molecules");
		s.createSubsets(def, groups);
		Subsets2Instances c = new Subsets2Instances();
		c.setDescriptors(def.getDescriptorsList());

		c.setClassProperty("Result");
		Instances in = c.properties2Instances(s);
		assertEquals(8, in.numInstances());
		assertEquals(2, in.numAttributes()); // LogKow and the class Result, not Result twice
		assertEquals("Result", in.classAttribute().name());
		assertTrue(in.classAttribute().isNumeric());
		int logKow = in.attribute("LogKow").index();
		assertEquals(-0.31, in.instance(2).value(logKow), 1e-9);
		assertEquals(1.6, in.instance(2).classValue(), 1e-9);

		// Without a class property, the enabled groups become the nominal class values.
		c.setClassProperty(null);
		s.get(0).setEnabled(false);
		s.get(1).setEnabled(true);
		s.get(2).setEnabled(true);
		in = c.properties2Instances(s);
		assertEquals(4, in.numInstances());
		assertEquals(3, in.numAttributes());
		assertTrue(in.classAttribute().isNominal());
		// Instances follow group order: the hydrocarbons of group 1, then the alcohols of group 2.
		String[] expected = {"hydrocarbons", "hydrocarbons", "alcohols", "alcohols"};
		for (int i = 0; i < 4; i++) assertEquals(expected[i], in.instance(i).stringValue(in.classIndex()));
		assertEquals(5.18, in.instance(1).value(in.attribute("LogKow").index()), 1e-9);

		// any other processor gets the molecules in the training header, with the row index of each in its group
		final List<String> seen = new ArrayList<String>();
		s.get(0).setEnabled(true);
		s.get(1).setEnabled(false);
		c.setInstanceProcessor((subsets, group, row, set, instance) -> seen.add(group + ":" + row + ":" + instance.classIsMissing()
				+ ":" + instance.value(set.attribute("LogKow").index())));
		c.properties2Instances(s);
		// Group 0 gives its 8 molecules (rows 0–7), then group 2 gives 2, for 10 calls.
		// seen.get(7) is group 0's last row, which has no class; seen.get(9) is group 2's row 1.
		assertEquals(10, seen.size());
		assertEquals("0:7:true:0.59", seen.get(7));
		assertEquals("2:1:false:0.88", seen.get(9));
	}
}
