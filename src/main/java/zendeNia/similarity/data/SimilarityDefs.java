/*
 * Holds an ordered list of similarity methods, each a map from p_class to a model class name plus
 * text parameters, and turns them into live models. A new object starts with the five default
 * classes. setXMLElement replaces them with those read from a similarityMethods element, and
 * getXMLElement writes the same shape back, with the class as an attribute. createModels
 * instantiates each class by reflection and passes it the parameters.
 */
package zendeNia.similarity.data;

import zendeNia.weka.ISubsetsModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The similarity methods of an endpoint: model class names and their parameters
 */
public class SimilarityDefs extends ZendeNiaObject {
	public static String p_similarityMethods = "similarityMethods";
	public static String p_method = "method";
	protected static String[] defaultMethods = {
		"zendeNia.similarity.data.FingerprintSimilaritySubsets",
		"zendeNia.similarity.data.AtomEnvironmentSimilarity",
		"zendeNia.similarity.data.MCSSSimilarity",
		"zendeNia.similarity.data.ToxTreeSimilarity",
		"zendeNia.weka.WekaSimilarityModel"
	};
	/**
	 * class name under p_class, then the parameters of each method
	 */
	protected List<Map<String,String>> methods = new ArrayList<Map<String,String>>();

	public SimilarityDefs() {
		super();
		for (int i=0; i < defaultMethods.length; i++)
			addMethod(defaultMethods[i]);
	}
	public SimilarityDefs(Element element) throws Exception {
		this();
		setXMLElement(element);
	}
	protected Map<String,String> addMethod(String className) {
		// LinkedHashMap keeps the entries in insertion order, so the XML output and the
		// setParameter calls follow the order in which they were read.
		Map<String,String> method = new LinkedHashMap<String,String>();
		method.put(p_class, className);
		methods.add(method);
		return method;
	}
	public Element getXMLElement(Document doc) {
		Element element = doc.createElement(p_similarityMethods);
		for (Map<String,String> method : methods) {
			Element m = doc.createElement(p_method);
			m.setAttribute(p_class, method.get(p_class));
			// The copy is edited, so removing p_class here does not drop the class name from the
			// stored method.
			Map<String,String> parameters = new LinkedHashMap<String,String>(method);
			parameters.remove(p_class);
			ZendeNiaObjectFactory.appendParameters(doc, m, parameters);
			element.appendChild(m);
		}
		return element;
	}
	public void setXMLElement(Element element) throws Exception {
		if (!element.getNodeName().equals(p_similarityMethods))
			throw new Exception("Not an element of type " + p_similarityMethods);
		// Clearing drops the defaults added by the constructor, so an element with two method
		// children yields exactly two methods.
		methods.clear();
		NodeList list = element.getElementsByTagName(p_method);
		for (int i=0; i < list.getLength(); i++) {
			Element m = (Element) list.item(i);
			ZendeNiaObjectFactory.readParameters(m, addMethod(m.getAttribute(p_class)));
		}
	}
	/**
	 * Makes each model by its class name and applies its parameters; a class that can't be made is skipped
	 */
	public List<ISubsetsModel> createModels() {
		List<ISubsetsModel> models = new ArrayList<ISubsetsModel>();
		for (Map<String,String> method : methods) 
			try {
				// Needs a public no-argument constructor and a class implementing ISubsetsModel.
				// Any exception, including the ClassCastException, is printed, and that method is
				// left out, so the result can be shorter than the method list.
				ISubsetsModel model = (ISubsetsModel) Class.forName(method.get(p_class)).newInstance();
				for (String key : method.keySet()) 
					if (!p_class.equals(key)) model.setParameter(key, method.get(key));
				models.add(model);
			} catch (Exception x) {
				x.printStackTrace();
			}
		return models;
	}
	public boolean equals(Object obj) {
		return (obj instanceof SimilarityDefs) && methods.equals(((SimilarityDefs) obj).methods);
	}
	public int compareTo(Object o) {
		return 0;
	}
}
