/*
 * Describes a dataset by its source: either a file path or an empty in-memory list. It also holds
 * a template name, a result field name and a PropertyTranslator of identifier and descriptor tags.
 * The definition round-trips to a "trainingset" XML element through getXMLElement and
 * setXMLElement. createData loads the molecule list lazily, once. It first tries a MoleculesFile
 * and, if that fails, falls back to reading every record into a MoleculesIterator. setData makes
 * the loaded list the parent dataset, so property changes made later through setProperties or
 * addProperties are pushed into it.
 */
package zendeNia.similarity.data;

import ambit.data.IAmbitEditor;
import ambit.data.literature.ReferenceFactory;
import ambit.data.molecule.IAtomContainersList;
import ambit.data.molecule.MoleculesIterator;
import ambit.data.molecule.PropertyTranslator;
import ambit.io.FileInputState;
import ambit.ui.data.PropertiesPanel;

import zendeNia.data.MoleculesFile;
import zendeNia.exception.SubsetException;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JOptionPane;

import org.openscience.cdk.DefaultChemObjectBuilder;
import org.openscience.cdk.io.iterator.IIteratingChemObjectReader;
import org.openscience.cdk.io.listener.IReaderListener;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DatasetDef extends Subset {
	/**
	 * p_filesource and p_memorysource double as the only two datasetSource values createData
	 * accepts.
	 */
	public static String p_source = "trainingset";
	public static String p_query = "testset";
	public static String p_filesource = "file";
	public static String p_memorysource = "New dataset";
	public static String p_template = "template";
	public static String p_result = "result";
	public static String p_identifiers = "identifiers";
	public static String p_identifier = "identifier";
	public static String p_descriptors = "descriptors";
	public static String p_descriptor = "descriptor";
	
	protected String datasetSource = p_filesource;
	protected String datasetValue = "";
	protected String datasetTemplate = "";
	protected String datasetResultField ="";

	/**
	 * Maps tags to names for identifiers and descriptors; these are the entries serialised as XML
	 * children.
	 */
	protected PropertyTranslator properties;
	
	public DatasetDef() throws SubsetException {
		this("default.sdf", "template.xml","result");
		
	}
	/**
	 * this() installs the defaults first, so XML parsing only overrides what the element actually
	 * contains.
	 */
	public DatasetDef(Element rootElement) throws Exception {
		this();
		setXMLElement(rootElement);
	}	
	public DatasetDef(String filename, String template, String result) throws SubsetException {
		super();
		setColor(Color.red);
		setDatasetSource(p_filesource);
		setDatasetValue(filename);
		setDatasetTemplate(template);
		setDatasetResultField(result);
		properties = new PropertyTranslator(new String[] {p_identifiers,p_descriptors});
	
	}

	public Element getXMLElement(Document document) {
		Element element = document.createElement(p_source);
		// The attribute is named after the source with spaces turned to underscores, so "New
		// dataset" becomes "New_dataset". setXMLElement reads back only the "file" attribute, so a
		// memory source does not round-trip.
		element.setAttribute(datasetSource.replace(' ', '_'), getDatasetValue());
		Element templateElement = document.createElement(p_template);
		templateElement.setAttribute(p_filesource,  getDatasetTemplate());
		Element resultElement = document.createElement(p_result);
		resultElement.setAttribute("name",  getDatasetResultField());
		element.appendChild(templateElement);
		element.appendChild(resultElement);
		element.appendChild(getXMLElement(document, properties.getProperties(p_identifiers),p_identifiers,p_identifier));
		element.appendChild(getXMLElement(document, properties.getProperties(p_descriptors),p_descriptors,p_descriptor));
		return element;
	}	
	/**
	 * Each entry becomes one protag child with tag equal to the key and name equal to the value.
	 * Order follows Hashtable enumeration, not insertion order.
	 */
	public Element getXMLElement(Document document,Hashtable properties, String tag, String protag) {
		Element ide = document.createElement(tag);
		Enumeration e = properties.keys();
		while (e.hasMoreElements()) {
			Object k = e.nextElement();
			Object v = properties.get(k);
			Element p = document.createElement(protag);
	
			p.setAttribute("tag",k.toString());
			p.setAttribute("name",v.toString());
			ide.appendChild(p);
		}
		return ide;
	}	
	
	public void setXMLElement(Element rootElement) throws Exception {
        if (rootElement.getNodeName().equals(p_source)) {
            String fileSource = rootElement.getAttribute(p_filesource);
            // Without a file attribute, both the source and the value keep their earlier values,
            // for example "default.sdf" from the constructor.
            if (rootElement.hasAttribute(p_filesource)) {
            	setDatasetValue(fileSource);
                setDatasetSource(p_filesource);
            }	

            // getElementsByTagName searches all descendants, so nested matches are also read.
            // Entries are merged into the existing tables, and a repeated tag overwrites the
            // earlier name.
            setXMLElement(rootElement,properties.getProperties(p_identifiers),p_identifiers,p_identifier);
            setXMLElement(rootElement,properties.getProperties(p_descriptors),p_descriptors,p_descriptor);
			/**
             * template, if present (first one only)
             */
            NodeList templatesList = rootElement.getElementsByTagName(p_template);
            if ((templatesList != null) && (templatesList.getLength() > 0))
                setDatasetTemplate(((Element) templatesList.item(0)).getAttribute(p_filesource));
			/**
             * result (first one only)
             */
            NodeList resultList = rootElement.getElementsByTagName(p_result);
            if ((resultList != null) && (resultList.getLength() > 0))
                setDatasetResultField(((Element) resultList.item(0)).getAttribute("name"));
        } else {
            throw new Exception("Not an element of type " + p_source);
        }
		
	}
	/**
	 * One failing put is printed and skipped so that the remaining entries are still read.
	 */
	public void setXMLElement(Element rootElement, Hashtable properties, String tag, String protag) {
        NodeList ide = rootElement.getElementsByTagName(tag);
        for (int j = 0; j < ide.getLength(); j++) {
            
            Element identifiersElement = (Element) ide.item(j);
            NodeList identifierL = identifiersElement.getElementsByTagName(protag);
            for (int i = 0; i < identifierL.getLength(); i++) {
                Element identifierElement = (Element) identifierL.item(i);
                try {
                	properties.put(identifierElement.getAttribute("tag"),identifierElement.getAttribute("name"));
                } catch (Exception x) {
                    x.printStackTrace();
                }
            }
        }
	}
	public int compareTo(Object o) {
		return 0;
	}

	public synchronized String getDatasetResultField() {
		return datasetResultField;
	}
	public synchronized void setDatasetResultField(String resultField) {
		this.datasetResultField = resultField;
	}
	public synchronized String getDatasetSource() {
		return datasetSource;
	}
	public synchronized void setDatasetSource(String datasetSource) {
		this.datasetSource = datasetSource;
	}
	public synchronized String getDatasetTemplate() {
		return datasetTemplate;
	}
	public synchronized void setDatasetTemplate(String datasetTemplate) {
		this.datasetTemplate = datasetTemplate;
	}
	public synchronized String getDatasetValue() {
		return datasetValue;
	}
	public synchronized void setDatasetValue(String datasetValue) {
		this.datasetValue = datasetValue;
	}
	/**
	 * Only the four source strings are compared; colour and properties do not affect equality.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof DatasetDef) {
			DatasetDef def = (DatasetDef) obj;
			return getDatasetValue().equals(def.getDatasetValue()) &&
			getDatasetResultField().equals(def.getDatasetResultField()) &&
			getDatasetSource().equals(def.getDatasetSource()) &&
			getDatasetTemplate().equals(def.getDatasetTemplate())
			;
		} else return false;
	}
	public String toString() {
		return getDatasetSource() + " " + getDatasetValue();
	}
	public synchronized PropertyTranslator getProperties() {
		return properties;
	}
	/**
	 * Pushing to the parent list is best-effort: a failure is printed and the new translator stays
	 * set.
	 */
	public synchronized void setProperties(PropertyTranslator properties) {
		this.properties = properties;
		try {
	        if (parentDataset != null) parentDataset.addAvailableProperties(properties);
        } catch (Exception x) {
        	x.printStackTrace();
        }
	
	}
	public synchronized void addProperties(PropertyTranslator properties) {
		// Merges into the current translator, but only the added translator is passed on to the
		// parent list.
		this.properties.add(properties);
		try {
	        if (parentDataset != null) parentDataset.addAvailableProperties(properties);
        } catch (Exception x) {
        	x.printStackTrace();
        }
	
		
	}
	/**
	 * Returns the first key of the results table in Hashtable order, or "" when no results table
	 * exists. With several results, which one is chosen depends on hashing.
	 */
	protected String extractResultField(PropertyTranslator properties) {
		String field = "";
		Hashtable p = properties.getProperties(PropertyTranslator.type_results);
		if (p != null) {
	        Enumeration e = p.keys();
	        if (e.hasMoreElements()) {
	        	field = e.nextElement().toString();
	        }
		}
		return field;
	}
	/**
	 * Any exception in the first block, including one from the dialog or property steps, sends
	 * control to the second attempt. That attempt reads every record into memory. If it also
	 * fails, the reader is closed and the error is wrapped in a SubsetException.
	 */
	protected IAtomContainersList createAtomContainersList(File file,IReaderListener readerListener, PropertyTranslator properties) throws SubsetException {
    	IAtomContainersList list = null;
	    try {
	    	list = new MoleculesFile(file,DefaultChemObjectBuilder.getInstance(),readerListener);
	    	setName(file.getName());
	    	 // The dialog appears only when the translator already has entries, and its OK or
	    	 // Cancel result is not checked.
	    	 if (this.properties.getProperties().size() > 0) { 
	             JOptionPane.showConfirmDialog(null, new PropertiesPanel(this.properties,new String[] {PropertyTranslator.type_identifiers,PropertyTranslator.type_descriptors,PropertyTranslator.type_results},properties), "",JOptionPane.OK_CANCEL_OPTION,JOptionPane.PLAIN_MESSAGE, null);
	         }	        	
	        list.addAvailableProperties(this.properties);
	        // The result field is filled only when it is still empty, so a value set from XML or
	        // the constructor wins.
	        if (getDatasetResultField().equals("")) setDatasetResultField(extractResultField(this.properties));
	    } catch (Exception x) {
	    	//		try again
	    	IIteratingChemObjectReader reader = null;
	    	try {
	    		reader = (IIteratingChemObjectReader)  FileInputState.getReader(new FileInputStream(file), file.getName());
	    		// The listener is attached only while records are read and is removed before
	    		// closing.
	    		if (readerListener != null) reader.addChemObjectIOListener(readerListener);
	    		list = new MoleculesIterator();
	    		setName(file.getName());
	    		while(reader.hasNext()) {
	    			((MoleculesIterator)list).add(reader.next());
	    		}
	    		if (readerListener != null) reader.removeChemObjectIOListener(readerListener);
	    		reader.close();
		    	 if (this.properties.getProperties().size() > 0) { 
		             JOptionPane.showConfirmDialog(null, new PropertiesPanel(this.properties,new String[] {PropertyTranslator.type_identifiers,PropertyTranslator.type_descriptors,PropertyTranslator.type_results},properties), "",JOptionPane.OK_CANCEL_OPTION,JOptionPane.PLAIN_MESSAGE, null);
		         }	        	
		        list.addAvailableProperties(this.properties);
		        if (getDatasetResultField().equals("")) setDatasetResultField(extractResultField(this.properties));
	    	} catch (Exception xx) {
	    		try { if (reader != null) reader.close(); } catch (Exception c) {}
	    		throw new SubsetException(xx);
	    	}
	    }		return list;
		
	}
	/**
	 * Lazy: once data is set, later calls return the same list even if the source or value has
	 * changed since. "file" loads the path, "New dataset" gives an empty list, and anything else
	 * throws.
	 */
	public IAtomContainersList createData(IReaderListener readerListener, PropertyTranslator properties) throws SubsetException {
		if (data == null) {
			
			if (p_filesource.equals(getDatasetSource())) {
				File f = new File(getDatasetValue());
				setData(createAtomContainersList(f,readerListener,properties));
			} else if (p_memorysource.equals(getDatasetSource())) {
				setData((new MoleculesIterator()));
			} else throw new SubsetException("Not a file source " + getDatasetSource());
		}
		return data;
		
	}
	public IAtomContainersList getData() throws SubsetException {
		
	    return data;
    }
	public void setData(IAtomContainersList data) throws SubsetException {
		this.data = data;
		// Keeping data and parentDataset the same list is what lets property updates reach the
		// loaded molecules.
		setParentDataset(data);
	}
	public void setParentDataset(IAtomContainersList parentDataset) throws SubsetException {
		this.parentDataset = parentDataset;
		// The old value is always null and the new value is this definition itself.
		firePropertyChange("group",null,this);
	}
	
	/**
	 * Only the descriptor names (the values) are used; the tags are dropped. Each one becomes an
	 * enabled descriptor with an empty reference.
	 */
	public ZendeNiaDescriptorsList getDescriptorsList() {
		ZendeNiaDescriptorsList list = new ZendeNiaDescriptorsList();

		Hashtable props = this.properties.getDescriptorProperties();
		Enumeration e = props.keys();
		while (e.hasMoreElements()) {
			Object k  = e.nextElement();

			ZendeNiaDescriptor descriptor = new ZendeNiaDescriptor(
					props.get(k).toString(),
					ReferenceFactory.createEmptyReference());
			descriptor.setEnabled(true);
			list.add(descriptor);

		}
		return list;
	}
	public IAmbitEditor getEditor() {
	    return new DatasetDefEditor("Dataset details", this);
	}
}
