/*
 * Holds an ordered, named list of Subset groups that can be written to and read from an XML
 * "groups" element, and reports changes through property-change events. One entry, a DatasetDef,
 * acts as the parent dataset. The createSubsets methods clear the list, put that parent first and
 * then add clones of template groups bound to the parent's data through setParentDataset.
 * getParentDataset finds that parent, and createNewSubset and addNewSubset depend on it. Selection
 * changes are announced with SelectItemEvent.
 */
package zendeNia.similarity.data;

import ambit.data.molecule.IAtomContainersList;
import ambit.data.molecule.MoleculesIterator;

import zendeNia.data.IObjectFilter;
import zendeNia.data.SelectedItem;
import zendeNia.events.SelectItemEvent;
import zendeNia.exception.SubsetException;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Subsets extends ZendeNiaObject implements IZendeNiaList, Comparable {
	protected ArrayList<String> fields;
	public static String p_groups = "groups";
	public static String p_type = "type";
	/**
	 * Also used as the event name of the SelectItemEvent fired by clear().
	 */
	protected String type="set";
	protected List<Subset> list;
	protected String name="N/A";
	/**
	 * Written as the "classname" attribute and passed on to groups read from XML that have no
	 * filter of their own.
	 */
	protected String filterClass = "zendeNia.data.PropertyFilter";
	
	public Subsets() {
		list = new ArrayList<Subset>();
		fields = new ArrayList<String>();
	}
	public Subsets(String type, String name) {
		this();
		setName(name);
		setType(type);
	}
	public Subsets(Element el)  throws Exception  {
		this();
		setXMLElement(el);
	}
	public int size() {
		return list.size();
	}
	public Element getXMLElement(Document doc) {
		Element el = ZendeNiaObjectFactory.getXMLElement(list,doc,Subsets.p_groups);
		el.setAttribute("name", getName());
		if (filterClass != null) el.setAttribute("classname",filterClass);
		return el;
	}
	public void setXMLElement(Element el) throws Exception {
		// Elements with any other name are ignored and the collection stays unchanged;
		// getElementsByTagName also finds "group" elements nested deeper than direct children.
		if (el.getNodeName().equals(p_groups)) {
			NodeList children = el.getElementsByTagName("group");
			setName(el.getAttribute("name"));
			setFilterClass(el.getAttribute("classname"));
			
			for (int i=0;i<children.getLength();i++) {
				Subset ds = new Subset((Element)children.item(i));
				// groups without their own filter inherit the one of the collection
				if ((ds.getFilterClass() == null) || ds.getFilterClass().equals(""))
					ds.setFilterClass(filterClass);
				list.add(ds);
			}

		}

	}
	public void add(Subset group) {
		list.add(group);
		propertyChangeSupport.firePropertyChange(Subsets.p_groups, null, this);
	}
	public Subset get(int index) {
		// An out-of-range index gives null instead of throwing; list slots can also hold null
		// after updateSubsets, so callers such as clear and selectAll check for null.
		if ((index >= 0) && (index < size())) return list.get(index);
		return null;
	}
	public void add(Subsets groups) {
		for (int i=0; i < groups.getList().size();i++) list.add(groups.get(i));
		propertyChangeSupport.firePropertyChange(Subsets.p_groups, null, this);
	}
	public void remove(Subset dataset) {
		list.remove(dataset);
		propertyChangeSupport.firePropertyChange(Subsets.p_groups, null, this);
	}
	public void clear() {
		// Fires before anything is emptied, with this as old value and null as new. Then each
		// subset is cleared from last to first, and finally a selection event with no selected
		// item is sent.
		propertyChangeSupport.firePropertyChange(Subsets.p_groups, this, null);
		for (int i=size()-1;i >= 0; i--) {
			if (get(i) != null) get(i).clear();
		}
		list.clear();
		super.clear();
		propertyChangeSupport.firePropertyChange(new SelectItemEvent(this, type, null, null));
	}
	
	/**
	 * Orders collections by their names, since toString returns getName().
	 */
	public int compareTo(Object o) {
		return this.toString().compareTo(o.toString());
	}
	public List<? extends IZendeNiaObject> getList() {
		return list;
	}
	/**
	 * Two collections are equal when their lists hold equal groups in the same order; names and
	 * types are not compared.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof Subsets)
			return list.equals(((Subsets)obj).getList());
		else return super.equals(obj);

	}
	public String toString() {
		return getName();
	}
	public synchronized String getName() {
		return name;
	}
	public synchronized void setName(String name) {
		firePropertyChange("name",this.name,name);
		this.name = name;
	}

	/**
	 * The first DatasetDef is kept as parent and its slot set to null before rebuilding, so the
	 * clear() inside createSubsets skips it and does not clear the parent itself.
	 */
	public void updateSubsets(Subsets groups) throws SubsetException {
		DatasetDef atc = null;
		for (int i=0; i < size(); i++) {
			if (get(i) instanceof DatasetDef) {
				atc = (DatasetDef)get(i); 
				list.set(i,null);
				break;
			}
	
		}
		if (atc == null) throw new SubsetException("No parent dataset! Can't create subsets.");
		else createSubsets(atc,groups);
	
	}
	public void createSubsets(IAtomContainersList moleculesIterator, Subsets groups) throws SubsetException {
		// Wraps a plain molecule list in a blue DatasetDef named after the list's toString;
		// createSubsets then enables it.
		DatasetDef temp = new DatasetDef(moleculesIterator.toString(),"","");
		temp.setData(moleculesIterator);
		temp.setColor(Color.blue);
		temp.setEnabled(false);
		createSubsets(temp,groups);
	
	}
	/**
	 * Resets the collection to a single empty DatasetDef backed by a new MoleculesIterator and
	 * selects it at index 0.
	 */
	public void createNew() throws SubsetException {
		clear();
		try {
			DatasetDef temp = new DatasetDef();
			temp.setData(new MoleculesIterator());
			add(temp);
			propertyChangeSupport.firePropertyChange(Subsets.p_groups, null, this);
			propertyChangeSupport.firePropertyChange(
					new SelectItemEvent(this, name, null, new SelectedItem(this,temp,0)));
		} catch (SubsetException x) {x.printStackTrace(); throw x;}
	
	}
	/**
	 * Binds the caller's subset in place to the parent data with the given filter and announces it
	 * as selected, but does not add it to the list. Any failure, including a missing parent, is
	 * rethrown wrapped in a new SubsetException.
	 */
	public Subset createNewSubset(Subset temp, IObjectFilter filter) throws SubsetException {

		try {
			DatasetDef atc = getParentDataset();
			if (atc == null) throw new SubsetException("No dataset available!");
			if (atc.getData() == null) throw new SubsetException("No dataset available!");
			
			temp.setParentDataset(atc.getData(),filter);
			temp.setEnabled(false);
			propertyChangeSupport.firePropertyChange(
					new SelectItemEvent(this, name, null, new SelectedItem(this,temp,0)));
			return temp;
		} catch (Exception x) {
			throw new SubsetException("Error when creating new subset", x);
		}
	}
	
	/**
	 * Unlike createNewSubset, this binds and stores a clone, with no filter, and the selection
	 * event points at the parent dataset rather than the new subset.
	 */
	public void addNewSubset(Subset temp) throws SubsetException {

		try {
			DatasetDef atc = getParentDataset();
			if (atc == null) throw new SubsetException("No dataset available!");
			if (atc.getData() == null) throw new SubsetException("No dataset available!");
			Subset newSubset = (Subset)temp.clone();
			newSubset.setParentDataset(atc.getData(),null);
			newSubset.setEnabled(false);
			list.add(newSubset);
			propertyChangeSupport.firePropertyChange(Subsets.p_groups, null, this);
			propertyChangeSupport.firePropertyChange(
					new SelectItemEvent(this, name, null, new SelectedItem(this,atc,0)));
		} catch (Exception x) {
			throw new SubsetException("Error when creating new subset", x);
		}
	}	
	/**
	 * A group whose clone or binding fails is printed and skipped, so the result can hold fewer
	 * groups than the template. The parent is enabled and every added subset starts disabled.
	 */
	public void createSubsets(DatasetDef dsdef, Subsets groups) throws SubsetException {
	
		clear();
		list.add(dsdef);
		dsdef.setEnabled(true);
		for (int i=0; i < groups.size(); i++) {
			try {
				Subset subset = (Subset) groups.get(i).clone();
				subset.setParentDataset(dsdef.getData(),null);
				subset.setEnabled(false);
				list.add(subset);
			} catch (Exception x) {x.printStackTrace(); }
		}
		propertyChangeSupport.firePropertyChange(Subsets.p_groups, null, this);
		propertyChangeSupport.firePropertyChange(
				new SelectItemEvent(this, name, null, new SelectedItem(this,dsdef,0))
	
		);		
	}
	public synchronized String getType() {
		return type;
	}
	public synchronized void setType(String type) {
		firePropertyChange(p_type,this.type,type);		
		this.type = type;
	}
	public String getFilterClass() {
		return filterClass;
	}
	public void setFilterClass(String filterClass) {
		firePropertyChange("classname",this.filterClass,filterClass);	
		this.filterClass = filterClass;
		
	}
	public void selectAll(boolean enabled) {
		for (int i=0; i < size(); i++) if (get(i) != null) get(i).setEnabled(enabled);
		propertyChangeSupport.firePropertyChange(Subsets.p_groups, null, this);
	}
	/**
	 * Only the first DatasetDef is checked: if its data is null or getData throws, the result is
	 * null even when a later DatasetDef has data.
	 */
	public DatasetDef getParentDataset() {
		DatasetDef ds = null;
		for (int i=0; i < size(); i++) {
			if (get(i) instanceof DatasetDef) {
				ds = (DatasetDef)get(i); 
				break;
			}	
		}
		if (ds == null) return null;
		else try {
			if (ds.getData() != null) return ds;
			else return null;
		} catch (Exception x) {
			return null;
		}
	}
	
	public synchronized ArrayList<String> getFields() {
		return fields;
	}
	/**
	 * Appends, so duplicate field names are kept; passing null as old value makes the event fire
	 * each time.
	 */
	public void addFields(Collection l) {
		fields.addAll(l);
		firePropertyChange("properties", null, fields);
	}

	public synchronized void setFields(ArrayList<String> fields) {
		this.fields = fields;
		firePropertyChange("properties", null, fields);
	}
}
