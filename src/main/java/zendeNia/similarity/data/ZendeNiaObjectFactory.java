/*
 * Static helpers that move ZendeNiaObject data between memory and XML. A collection becomes one
 * named element whose children are each object's own XML, and parameter maps become parameter
 * elements with tag and value attributes that are read back the same way. "group" elements are
 * parsed into Subset objects, and a finished Document is written to a file through a default
 * Transformer.
 */
package zendeNia.similarity.data;

import java.io.File;
import java.util.Collection;
import java.util.Map;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ZendeNiaObjectFactory {
	
	public static Element getXMLElement(
			Collection<? extends IZendeNiaObject> list,Document doc, String nodeName) {
		Element element = doc.createElement(nodeName);		
		// Children keep the collection's iteration order.
		for (IZendeNiaObject o: list)
			element.appendChild(o.getXMLElement(doc));		
		return element;
	}
	/**
	 * One parameter element (tag, value) under parent for each entry
	 */
	public static void appendParameters(Document doc, Element parent, Map<String,String> parameters) {
		for (Map.Entry<String,String> entry : parameters.entrySet()) {
			Element p = doc.createElement(IZendeNiaObject.p_parameter);
			p.setAttribute(IZendeNiaObject.p_tag, entry.getKey());
			p.setAttribute(IZendeNiaObject.p_value, entry.getValue());
			parent.appendChild(p);
		}
	}
	/**
	 * Puts the (tag, value) of each parameter element below element into parameters
	 */
	public static void readParameters(Element element, Map<String,String> parameters) {
		// Matches parameter elements at any depth, not only direct children; when a tag repeats,
		// the value found last is kept.
		NodeList list = element.getElementsByTagName(IZendeNiaObject.p_parameter);
		for (int i=0; i < list.getLength(); i++) {
			Element p = (Element) list.item(i);
			parameters.put(p.getAttribute(IZendeNiaObject.p_tag), p.getAttribute(IZendeNiaObject.p_value));
		}
	}
	public static String toString(Collection<? extends IZendeNiaObject> list) {
		StringBuffer b = new StringBuffer();
		for (IZendeNiaObject o : list) {
			// Each entry is followed by a tab, so items A and B give A, tab, B, tab.
			b.append(o.toString());b.append("\t");
		}
		return b.toString();
	}
	public static IZendeNiaObject parseXMLDocument(Element element) throws Exception {
		// Any other node name returns null instead of throwing.
		if (element.getNodeName().equals("group"))
			return new Subset(element);
		else return null;
	}
	  public static void writeXmlFile(Document doc, 
		      String filename) throws TransformerException {
		        try {
		                   // Prepare the DOM document for writing
		                   Source source = new DOMSource(doc);
		          
		                   // Prepare the output file
		                   File file = new File(filename);
		                   Result result = new StreamResult(file);
		          
		                   // Write the DOM document to the file
		                   Transformer xformer = TransformerFactory.newInstance().newTransformer();
		                   xformer.transform(source, result);
		          
		                   
		          
		             } catch (TransformerConfigurationException e) {
		                   // Both kinds of transformer error are rethrown unchanged to the caller.
		                   throw e;
		             } catch (TransformerException e) {
		                   throw e;
		             }
		         
		      }	
}
