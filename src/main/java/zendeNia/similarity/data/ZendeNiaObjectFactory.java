package zendeNia.similarity.data;

import java.io.File;
import java.util.Collection;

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

public class ZendeNiaObjectFactory {
	
	public static Element getXMLElement(
			Collection<? extends IZendeNiaObject> list,Document doc, String nodeName) {
		Element element = doc.createElement(nodeName);		
		for (IZendeNiaObject o: list)
			element.appendChild(o.getXMLElement(doc));		
		return element;
	}
	public static String toString(Collection<? extends IZendeNiaObject> list) {
		StringBuffer b = new StringBuffer();
		for (IZendeNiaObject o : list) {
			b.append(o.toString());b.append("\t");
		}
		return b.toString();
	}
	public static IZendeNiaObject parseXMLDocument(Element element) throws Exception {
		if (element.getNodeName().equals("group"))
			return new Subset(element);
		else return null;
	}
	  public static void writeXmlFile(Document doc, 
		      String filename) {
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
		          
		             } catch (TransformerException e) {
		                   
		             }
		         
		      }	
}
