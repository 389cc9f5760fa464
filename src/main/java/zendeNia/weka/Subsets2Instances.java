/*
 * Builds WEKA data from groups of molecules in two steps: createHeader fixes the attribute list,
 * then property2Instance fills one instance per molecule against that header. The header field is
 * shared state. properties2Instances rebuilds it when none exists or when the processor is an
 * InstanceAdder, and otherwise reuses the last one, so new data matches the training attributes.
 * Each filled instance is handed to the instance processor.
 */
package zendeNia.weka;

import ambit.data.molecule.IAtomContainersList;
import ambit.misc.AmbitCONSTANTS;
import ambit.processors.structure.FingerprintGenerator;

import zendeNia.similarity.data.Subset;
import zendeNia.similarity.data.Subsets;
import zendeNia.similarity.data.ZendeNiaDescriptor;
import zendeNia.similarity.data.ZendeNiaDescriptorsList;

import java.util.BitSet;

import org.openscience.cdk.interfaces.IAtomContainer;

import weka.core.Attribute;
import weka.core.FastVector;
import weka.core.Instance;
import weka.core.Instances;

/**
 * Converts the molecules of the enabled subsets into WEKA instances.
 * Attributes: the enabled descriptors, the fingerprint bits (optional) and the class: 
 * the class property (numeric) or, without one, the name of the subset (nominal).
 * An InstanceAdder collects a new training set with a new header; 
 * any other instance processor gets the instances in the last training header.  
 */
public class Subsets2Instances {
	protected String classProperty = null;
	protected boolean fingerprints = false;
	protected ZendeNiaDescriptorsList descriptors = new ZendeNiaDescriptorsList();
	protected InstanceProcessor instanceProcessor = new InstanceAdder();
	protected Instances header = null;
	protected FingerprintGenerator generator = null;

	public Subsets2Instances() {
		super();
	}
	public Instances properties2Instances(Subsets subsets) throws Exception {
		// With any other processor the old header is kept, so a nominal class still lists the
		// group names of the training subsets.
		if ((header == null) || (instanceProcessor instanceof InstanceAdder))
			header = createHeader(subsets);
		Instances instances = createInstances(subsets.toString());
		for (int i=0; i < subsets.size(); i++) {
			Subset subset = subsets.get(i);
			// Null, disabled or unfilled groups are skipped, but the index i still counts them
			// when passed to the processor.
			if ((subset == null) || !subset.isEnabled() || (subset.getData() == null)) continue;
			IAtomContainersList list = subset.getData();
			for (int j=0; j < list.getAtomContainerCount(); j++) {
				Instance instance = createInstance();
				instance.setDataset(instances);
				property2Instance(list, j, instance, subset.getName());
				instanceProcessor.processInstance(subsets, i, j, instances, instance);
			}
		}
		return instances;
	}
	protected Instances createHeader(Subsets subsets) throws Exception {
		FastVector attributes = new FastVector();
		if (descriptors != null)
			for (int i=0; i < descriptors.getList().size(); i++) {
				ZendeNiaDescriptor d = descriptors.get(i);
				// A descriptor that is also the class property is left out here, so it appears
				// only once, as the class.
				if (d.isEnabled() && !d.getTag().equals(classProperty)) 
					attributes.addElement(new Attribute(d.getTag()));
			}
		if (fingerprints) {
			// The generator is created once and shared with fingerprint(), so the header and the
			// bit values use the same fingerprint length.
			if (generator == null) generator = new FingerprintGenerator(1024);
			for (int i=0; i < generator.getFPLength(); i++)
				attributes.addElement(new FingerprintAttribute("FP" + i, i));
		}
		if (isEmptyClassProperty()) {
			FastVector groups = new FastVector();
			// The class values are the distinct names of the enabled groups, in group order. Two
			// groups both named "active" give one value, and the class is then the last attribute.
			for (int i=0; i < subsets.size(); i++)
				if ((subsets.get(i) != null) && subsets.get(i).isEnabled() && !groups.contains(subsets.get(i).getName()))
					groups.addElement(subsets.get(i).getName());
			attributes.addElement(new Attribute("class", groups));
		} else attributes.addElement(new Attribute(classProperty));
		Instances instances = new Instances(subsets.toString(), attributes, 0);
		instances.setClassIndex(attributes.size() - 1);
		return instances;
	}
	/**
	 * An empty set with the training header
	 */
	public Instances createInstances(String name) {
		Instances instances = new Instances(header, 0);
		instances.setRelationName(name);
		return instances;
	}
	/**
	 * An instance of the training header, all values missing
	 */
	public Instance createInstance() {
		// Needs a header: calling this before properties2Instances has built one throws a
		// NullPointerException.
		return new Instance(header.numAttributes());
	}
	public void property2Instance(IAtomContainersList list, int index, Instance instance, String classValue) throws Exception {
		property2Instance(list.getAtomContainer(index), instance, classValue);
	}
	/**
	 * Sets the attribute values from the molecule's properties; without a class property 
	 * the class is classValue (missing when it is not one of the class values)
	 */
	public void property2Instance(IAtomContainer molecule, Instance instance, String classValue) throws Exception {
		BitSet fp = null;
		for (int i=0; i < header.numAttributes(); i++) {
			Attribute a = header.attribute(i);
			if (a instanceof FingerprintAttribute) {
				if (fp == null) fp = fingerprint(molecule);
				// Each bit becomes 1 or 0, and the fingerprint is computed at most once per
				// molecule.
				instance.setValue(i, fp.get(((FingerprintAttribute) a).getFpIndex()) ? 1 : 0);
			} else if ((i == header.classIndex()) && a.isNominal()) {
				// Example: with class values [active, inactive] and classValue "inactive", 1 is
				// stored, which is the index WEKA uses for that nominal value.
				if (a.indexOfValue(classValue) >= 0) instance.setValue(i, a.indexOfValue(classValue));
			} else {
				// Other attributes, including a numeric class, come from the molecule property
				// named like the attribute. A Number is used as is and text such as "3.5" is
				// parsed; unparsable or absent values stay missing.
				Object value = molecule.getProperty(a.name());
				if (value instanceof Number) instance.setValue(i, ((Number) value).doubleValue());
				else if (value != null) try {
					instance.setValue(i, Double.parseDouble(value.toString()));
				} catch (NumberFormatException x) {}
			}
		}
	}
	protected BitSet fingerprint(IAtomContainer molecule) throws Exception {
		Object fp = molecule.getProperty(AmbitCONSTANTS.Fingerprint);
		// A BitSet already stored on the molecule is reused; otherwise the generator computes one.
		if (!(fp instanceof BitSet)) {
			if (generator == null) generator = new FingerprintGenerator(1024);
			fp = ((IAtomContainer) generator.process(molecule)).getProperty(AmbitCONSTANTS.Fingerprint);
		}
		return (BitSet) fp;
	}
	public boolean isUseClassProperty() {
		return true;
	}
	public boolean isEmptyClassProperty() {
		return (classProperty == null) || "".equals(classProperty);
	}
	public String getClassProperty() {
		return classProperty;
	}
	public void setClassProperty(String classProperty) {
		this.classProperty = classProperty;
	}
	public void setInstanceProcessor(InstanceProcessor instanceProcessor) {
		this.instanceProcessor = instanceProcessor;
	}
	public boolean isFingerprints() {
		return fingerprints;
	}
	public void setFingerprints(boolean fingerprints) {
		this.fingerprints = fingerprints;
	}
	public ZendeNiaDescriptorsList getDescriptors() {
		return descriptors;
	}
	public void setDescriptors(ZendeNiaDescriptorsList descriptors) {
		this.descriptors = descriptors;
	}
}
