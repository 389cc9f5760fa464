/*
 * Defines a group of molecules by a filter class name and text parameters, and holds the molecules
 * the filter picked from a parent dataset. setParentDataset builds the filter by reflection when
 * none is given, copies the parameters into it, and keeps only the accepted molecules. The
 * definition, not the data, is what clone, equals and the XML round trip carry.
 */
package zendeNia.similarity.data;

import ambit.data.IAmbitEditor;
import ambit.data.molecule.IAtomContainersList;
import ambit.data.molecule.MoleculesIterator;

import zendeNia.data.IObjectFilter;
import zendeNia.exception.SubsetException;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;

import org.openscience.cdk.interfaces.IAtomContainer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A named, coloured group of molecules, defined by a filter class and its parameters
 */
public class Subset extends Dataset {
	public static String p_group = "group";
	protected IAtomContainersList parentDataset = null;
	protected String name = "New group";
	/**
	 * This is the filter class used by setParentDataset when the caller passes no filter and no
	 * other class was set.
	 */
	protected String filterClass = "zendeNia.data.PropertyFilter";
	protected Hashtable<String,String> parameters = new Hashtable<String,String>();

	public Subset() throws SubsetException {
		super();
		color = Color.orange;
	}
	public Subset(Element element) throws Exception {
		this();
		setXMLElement(element);
	}
	/**
	 * props may hold any objects; each key and value is turned into text through setProperty, and
	 * a null props leaves the parameters empty.
	 */
	public Subset(String name, Hashtable props, Color color) throws SubsetException {
		this();
		setName(name);
		setColor(color);
		if (props != null) {
			Enumeration e = props.keys();
			while (e.hasMoreElements()) {
				Object key = e.nextElement();
				setProperty(key.toString(), props.get(key));
			}
		}
	}
	public IAtomContainersList getData() throws SubsetException {
		return data;
	}
	public void setData(IAtomContainersList data) throws SubsetException {
		this.data = data;
	}
	/**
	 * Fills the group with the molecules of the parent that the filter accepts 
	 * (the same objects); without a filter, one is made from the filter class and parameters
	 */
	public void setParentDataset(IAtomContainersList parent, IObjectFilter filter) throws SubsetException {
		// Any failure becomes a SubsetException naming the group. This covers an unknown class, a
		// class that is not an IObjectFilter, and an exception thrown by accept.
		try {
			if (filter == null) {
				filter = (IObjectFilter) Class.forName(filterClass).newInstance();
				Enumeration<String> e = parameters.keys();
				while (e.hasMoreElements()) {
					String key = e.nextElement();
					filter.setProperty(key, parameters.get(key));
				}
			}
			MoleculesIterator list = new MoleculesIterator();
			for (int i=0; i < parent.getAtomContainerCount(); i++) {
				IAtomContainer molecule = parent.getAtomContainer(i);
				if ((molecule != null) && filter.accept(molecule)) list.add(molecule);
			}
			// The parent and data change only after the whole parent has been scanned, so an
			// exception from the filter leaves the previous group contents in place.
			parentDataset = parent;
			setData(list);
		} catch (Exception x) {
			throw new SubsetException("Can't fill group " + getName(), x);
		}
	}
	public String getFilterClass() {
		return filterClass;
	}
	public void setFilterClass(String filterClass) {
		this.filterClass = filterClass;
	}
	/**
	 * Stores a filter parameter as text; a null value removes it
	 */
	public void setProperty(String key, Object value) {
		if (value == null) parameters.remove(key);
		else parameters.put(key, value.toString());
	}
	public synchronized String getName() {
		return name;
	}
	public synchronized void setName(String name) {
		firePropertyChange(p_name, this.name, name);
		this.name = name;
	}
	public String toString() {
		return getName();
	}
	/**
	 * A copy of the definition (name, colour, filter class and parameters), without the molecules
	 */
	public Object clone() {
		try {
			// Passing the live table works because the constructor copies each entry through
			// setProperty. Molecules and parent are not carried over, and a SubsetException yields
			// null.
			Subset subset = new Subset(getName(), parameters, getColor());
			subset.setFilterClass(getFilterClass());
			return subset;
		} catch (SubsetException x) {
			return null;
		}
	}
	public boolean equals(Object obj) {
		if (!(obj instanceof Subset)) return false;
		Subset s = (Subset) obj;
		// Only the definition is compared: two groups with equal name, colour, filter class and
		// parameters are equal even when they hold different molecules.
		return getName().equals(s.getName()) && getColor().equals(s.getColor()) &&
			getFilterClass().equals(s.getFilterClass()) && parameters.equals(s.parameters);
	}
	public int compareTo(Object o) {
		return toString().compareTo(o.toString());
	}
	public Element getXMLElement(Document doc) {
		Element element = doc.createElement(p_group);
		element.setAttribute(p_name, getName());
		element.setAttribute(p_class, getFilterClass());
		element.setAttribute(p_color, Color2Hex(getColor()));
		Element params = doc.createElement(p_parameters);
		ZendeNiaObjectFactory.appendParameters(doc, params, parameters);
		element.appendChild(params);
		return element;
	}
	public void setXMLElement(Element element) throws Exception {
		if (!element.getNodeName().equals(p_group))
			throw new Exception("Not an element of type " + p_group);
		setName(element.getAttribute(p_name));
		setFilterClass(element.getAttribute(p_class));
		// An empty or absent color attribute keeps the current colour, which is orange for a new
		// group.
		if (!"".equals(element.getAttribute(p_color)))
			setColor(Hex2Color(element.getAttribute(p_color)));
		// Parameters are replaced by those in the element, not merged with the old ones.
		parameters.clear();
		ZendeNiaObjectFactory.readParameters(element, parameters);
	}
	public IAmbitEditor getEditor() {
		return new SubsetEditor("Group", this);
	}
}
