/*
 * Checks how DatasetDef reads molecule files and how endpoints are written to XML and read back.
 * The tests load the shared SD file, and its SMILES copy, through createData. An Endpoint is built
 * from a DatasetDef, a groups collection and similarity methods, written to a temporary file with
 * ZendeNiaObjectFactory.writeXmlFile, and parsed back. names() sorts descriptor names, so the
 * comparisons do not depend on list order.
 */
package zendeNia.similarity.data;

import static org.junit.Assert.*;

import java.awt.Color;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

import ambit.data.literature.ReferenceFactory;
import ambit.data.molecule.IAtomContainersList;
import zendeNia.exception.SubsetException;

public class DatasetDefTest {
	static final String SDF = new File("src/test/resources/zendeNia/molecules.sdf").getPath();
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** An SD file's molecules and fields by index, the fields typed in the DatasetDef's translator. */
	@Test
	public void loadsSdFields() throws Exception {
		// Empty template and empty result field.
		DatasetDef def = new DatasetDef(SDF, "", "");
		IAtomContainersList data = def.createData(null, null);
		assertEquals(8, data.getAtomContainerCount());
		// Hexane counts 6 atoms, so hydrogens are not stored as atoms.
		assertEquals(6, data.getAtomContainer(0).getAtomCount());
		assertEquals("4-chlorophenol", data.getProperty(5, "Name"));
		assertEquals("phenol", data.getProperty(5, "Class"));
		assertEquals(2.39, Double.parseDouble(data.getProperty(5, "LogKow").toString()), 1e-9);
		// Copying into a TreeMap sorts the keys, so the string does not depend on the order of the
		// returned map.
		assertEquals("{Class=Class, Name=Name}", new TreeMap<Object, Object>(def.getProperties().getProperties("identifiers")).toString());
		// The two identifier fields are not among the descriptors; LogKow and Result are.
		assertEquals("[LogKow, Result]", names(def.getDescriptorsList()));
	}

	/** A SMILES file loads through the fallback reader; a file in no known format raises SubsetException. */
	@Test
	public void smilesFallbackAndUnknownFormat() throws Exception {
		IAtomContainersList data = new DatasetDef(SDF.replace(".sdf", ".smi"), "", "").createData(null, null);
		assertEquals(8, data.getAtomContainerCount());
		assertEquals(6, data.getAtomContainer(0).getAtomCount());
		// Six carbons, one oxygen and one chlorine give 8.
		assertEquals(8, data.getAtomContainer(5).getAtomCount()); // 4-chlorophenol
		File txt = tmp.newFile("two.txt");
		// The content is a SMILES line, yet under this name the file is refused, and the
		// exception's message names the file.
		write(txt, "CCO ethanol\n");
		try {
			new DatasetDef(txt.getPath(), "", "").createData(null, null);
			fail("no SubsetException");
		} catch (SubsetException x) {
			assertTrue(x.getMessage(), x.getMessage().contains("two.txt"));
		}
	}

	/** Endpoints written to a file and read back give an equal Endpoint: dataset, typed fields, groups, methods. */
	@Test
	public void endpointFileRoundTrip() throws Exception {
		// The template name is checked again after the read; the result field is "Result".
		DatasetDef def = new DatasetDef(SDF, "template.xml", "Result");
		def.createData(null, null);
		Subsets groups = new Subsets(DatasetDef.p_source, "logkow");
		groups.add(new Subset("alcohols", null, Color.green));
		groups.get(0).setProperty("tag", "Class");
		groups.get(0).setProperty("value", "alcohol");
		groups.add(new Subset("mid", null, new Color(10, 200, 255)));
		groups.get(1).setFilterClass("zendeNia.data.RangePropertyFilter");
		groups.get(1).setProperty("tag", "LogKow");
		groups.get(1).setProperty("MinValue", "0.59");
		groups.get(1).setProperty("MaxValue", "2.39");
		List<Subsets> list = new ArrayList<Subsets>();
		list.add(groups);
		SimilarityDefs methods = new SimilarityDefs();
		// addMethod returns the map of the method's parameters; a distance class is set in it.
		methods.addMethod("zendeNia.weka.WekaSimilarityModel").put("Distance", "zendeNia.weka.CosineSimilarity");
		Endpoints endpoints = new Endpoints();
		endpoints.add(new Endpoint("logkow", def, methods, list));
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		doc.appendChild(endpoints.getXMLElement(doc));
		File file = tmp.newFile("endpoint.xml");
		ZendeNiaObjectFactory.writeXmlFile(doc, file.getPath());
		try {
			// A path under a folder that does not exist must end in TransformerException rather
			// than pass silently.
			ZendeNiaObjectFactory.writeXmlFile(doc, new File(tmp.getRoot(), "none/endpoint.xml").getPath());
			fail("a file not written is not reported");
		} catch (TransformerException x) {}

		Endpoints read = new Endpoints(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement());
		assertEquals(endpoints, read);
		Endpoint e = read.get(0);
		assertEquals("template.xml", e.getTrainingData().getDatasetTemplate());
		// Only one method is added here, so the count of six includes methods this test never
		// added.
		assertEquals(6, e.getSimilarityMethods().methods.size());
		assertEquals(def.getProperties().getProperties(), e.getTrainingData().getProperties().getProperties());
		assertEquals(names(def.getDescriptorsList()), names(e.getTrainingData().getDescriptorsList()));
		assertNotEquals(endpoints, new Endpoints()); // equality is not vacuous
		// After this change the two differ, so equality compares group parameters and the read
		// endpoints hold their own groups, not the objects written.
		groups.get(1).setProperty("MaxValue", "2.4");
		assertNotEquals(endpoints, read);

		// A dataset with the memory source is still written under the p_source element name.
		DatasetDef memory = new DatasetDef(); // a dataset in memory is written too
		memory.setDatasetSource(DatasetDef.p_memorysource);
		assertEquals(DatasetDef.p_source, memory.getXMLElement(doc).getNodeName());
		// A descriptor list round-trips through its XML element constructor, keeping the tag set
		// on the descriptor.
		ZendeNiaDescriptorsList descriptors = new ZendeNiaDescriptorsList(); // a descriptor's tag comes back
		descriptors.add(new ZendeNiaDescriptor("AtomCount", ReferenceFactory.createEmptyReference()));
		descriptors.get(0).setDescriptorClass("org.openscience.cdk.qsar.descriptors.molecular.AtomCountDescriptor");
		descriptors.get(0).setTag("nAtoms");
		assertEquals("nAtoms", new ZendeNiaDescriptorsList(descriptors.getXMLElement(doc)).get(0).getTag());
	}

	static String names(ZendeNiaDescriptorsList list) {
		List<String> n = new ArrayList<String>();
		for (int i = 0; i < list.getList().size(); i++) n.add(list.get(i).getName());
		java.util.Collections.sort(n);
		return n.toString();
	}

	/**
	 * Writes with the platform default charset.
	 */
	static void write(File f, String text) throws Exception {
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
	}
}
