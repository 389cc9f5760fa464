/*
 * Couples a named descriptor entry with a CDK IMolecularDescriptor calculator that is built by
 * reflection from descriptorClass on first use and receives every IMolecularDescriptor call
 * forwarded from here. It is written to and read from a "descriptor" XML element holding name,
 * note, class name, tag, weight and a 2D/3D type. Changes to the enabled flag, class name and tag
 * are announced through its own PropertyChangeSupport. The enabled flag follows the class name:
 * setDescriptorClass sets it from whether a name is given, and getCalculator sets it again from
 * whether that class could be loaded.
 */
package zendeNia.similarity.data;

import ambit.data.descriptors.Descriptor;
import ambit.data.literature.LiteratureEntry;
import ambit.processors.Builder3DProcessor;

import zendeNia.events.PropertyEnabledChangeEvent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.openscience.cdk.exception.CDKException;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.IImplementationSpecification;
import org.openscience.cdk.interfaces.IChemObjectBuilder;
import org.openscience.cdk.qsar.result.IDescriptorResult;
import org.openscience.cdk.qsar.DescriptorValue;
import org.openscience.cdk.qsar.IMolecularDescriptor;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ZendeNiaDescriptor extends Descriptor implements IZendeNiaObject,IMolecularDescriptor  {
	/**
	 * Index 0 marks 2D and index 1 marks 3D in the type attribute.
	 */
	protected static String[] types = {"2D","3D"};
	protected PropertyChangeSupport propertyChangeSupport ;
	public static final String p_descriptor = "descriptor"; 
	public static final String p_note = "note"; 
	public static final String p_type = "type"; 
	public static final String p_weight = "weight";
	protected String descriptorClass = null;
	protected String tag = null;
	protected boolean enabled = false;
	/**
	 * Created on the first getCalculator call and kept afterwards.
	 */
	protected IMolecularDescriptor calculator;
	protected boolean required3D = false;
	protected static Builder3DProcessor builder3D = null;
	/**
	 * Written to and read from the weight attribute; 0 when that attribute is absent or
	 * unparsable.
	 */
	protected double weight = 0;
	private static final long serialVersionUID = 3676566999297559204L;

	public ZendeNiaDescriptor(String name, LiteratureEntry reference) {
		super(name, reference);
		// Must exist before setEnabled runs, because setEnabled fires through it without a null
		// check.
		propertyChangeSupport = new PropertyChangeSupport(this);
		setEnabled(true);
	}

	public ZendeNiaDescriptor(String name, int idref, LiteratureEntry reference) {
		super(name, idref, reference);
		propertyChangeSupport = new PropertyChangeSupport(this);
		setEnabled(true);
	}

	public ZendeNiaDescriptor(String name, int idref,	int detail, LiteratureEntry reference) {
		super(name, idref, detail, reference);
		propertyChangeSupport = new PropertyChangeSupport(this);
		setEnabled(true);
	}
	public PropertyChangeSupport getPropertyChangeSupport() {
		return propertyChangeSupport;
	}
	public void setPropertyChangeSupport(
			PropertyChangeSupport propertyChangeSupport) {
		this.propertyChangeSupport = propertyChangeSupport;
	}
	public Element getXMLElement(Document doc) {
		Element ds_node = doc.createElement(p_descriptor);	
		ds_node.setAttribute("name", getName());
		ds_node.setAttribute(p_note,getRemark().toString());
		ds_node.setAttribute("classname",getDescriptorClass());
		ds_node.setAttribute("tag",getTag());
		ds_node.setAttribute(p_weight,Double.toString(getWeight()));
		// required3D maps to "3D", anything else to "2D".
		if (isRequired3D()) ds_node.setAttribute(p_type,types[1]);
		else ds_node.setAttribute(p_type,types[0]);
		return ds_node;
	}
	public void setXMLElement(Element element) throws Exception {
		// setDescriptorClass also sets the enabled flag, so a missing classname attribute, read by
		// DOM as an empty string, leaves the descriptor disabled.
		if (element.getNodeName().equals("descriptor")) {
			setName(element.getAttribute("name"));
			setDescriptorClass(element.getAttribute("classname"));	
			setRemark(element.getAttribute(p_note));
			setTag(element.getAttribute("tag"));
			try {
				// A missing weight attribute reads as an empty string, whose parse fails, so the
				// weight falls back to 0.
				setWeight(Double.parseDouble(element.getAttribute(p_weight)));
			} catch (Exception x) {
				setWeight(0);
			}
			String type = element.getAttribute(p_type);
			// Only an exact "3D" marks the descriptor as 3D; a missing or other value means 2D.
			setRequired3D(types[1].equals(type));
		} else throw new Exception("Not an element of type descriptor");

	}
	public void firePropertyChange(String propertyname, Object oldvalue, Object newvalue) {
		propertyChangeSupport.firePropertyChange(propertyname, oldvalue, newvalue);
	}
	public void firePropertyChange(PropertyChangeEvent event) {	
		propertyChangeSupport.firePropertyChange(event);
	}
	public void addPropertyChangeListener(String propertyName,PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
	}
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);	
	}
	public void removePropertyChangeListener(String propertyName,PropertyChangeListener listener)  {
		propertyChangeSupport.removePropertyChangeListener(propertyName, listener);	
	}
	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		boolean old = this.enabled;
		this.enabled = enabled;
		// PropertyChangeSupport delivers this only when the flag actually changes, because equal
		// non-null old and new values are not fired.
		firePropertyChange(new PropertyEnabledChangeEvent(this, "enable", old,enabled));
	}
	public String getDescriptorClass() {
		return descriptorClass;
	}
	public void setDescriptorClass(String descriptorClass) {
		this.descriptorClass = descriptorClass;
		// A null or empty class name disables the descriptor; for example "" gives false, while
		// any non-empty name gives true.
		setEnabled((descriptorClass !=null) && !descriptorClass.equals(""));
		// The old value is always null, so listeners are notified even when the same class name is
		// set again.
		firePropertyChange(new PropertyChangeEvent(this, "classname", null, descriptorClass));
	}
	/**
	 * Each delegating method below gets the calculator on demand; if loading the class failed,
	 * getCalculator returns null and these calls throw NullPointerException.
	 */
	public String[] getParameterNames() {
		return getCalculator().getParameterNames();
	}
	public Object[] getParameters() {
		return getCalculator().getParameters();
	}
	public Object getParameterType(String name) {
		return getCalculator().getParameterType(name);
	}
	public IImplementationSpecification getSpecification() {
		return getCalculator().getSpecification();
	}
	public void setParameters(Object[] params) throws CDKException {
		getCalculator().setParameters(params);
	}
	public DescriptorValue calculate(IAtomContainer ac) {
		return getCalculator().calculate(ac);
	}
	public void initialise(IChemObjectBuilder builder) {
		getCalculator().initialise(builder);
	}
	public String[] getDescriptorNames() {
		return getCalculator().getDescriptorNames();
	}
	public IDescriptorResult getDescriptorResultType() {
		return getCalculator().getDescriptorResultType();
	}
	/**
	 * Instantiates descriptorClass through its no-argument constructor; success enables the
	 * descriptor, while failure prints the name and class, disables it and returns null. Because
	 * calculator stays null after a failure, the next call tries loading again.
	 */
	public IMolecularDescriptor getCalculator() {
		if (calculator == null) try {
			calculator = (IMolecularDescriptor) Class.forName(descriptorClass).newInstance();
			setEnabled(true);
		} catch (Exception x) { 
			System.err.println(getName() + "\tDescriptor classname\t" + descriptorClass);
			calculator = null;
			setEnabled(false);
		}
		return calculator;
	}
	public String toString() { return getName();}
	public String getTag() {
		// Falls back to the name, so process() in the descriptor list has a property key even when
		// no tag was set.
		if (tag == null) return getName();
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
		// Fired with a null old value, so each call notifies listeners.
		firePropertyChange(new PropertyChangeEvent(this, "tag", null, tag));
	}
 
	public synchronized boolean isRequired3D() {
		return required3D;
	}
	public synchronized void setRequired3D(boolean required3D) {
		this.required3D = required3D;
	}
	public double getWeight() {
		return weight;
	}
	public void setWeight(double weight) {
		this.weight = weight;
	}
}
