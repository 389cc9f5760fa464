/*
 * Holds one endpoint definition: a name, a training data source, a list of subset groupings,
 * similarity method definitions and an optional test data source. Each setter fires a property
 * change event with the old and new value. The object can be written to, and rebuilt from, an XML
 * endpoint element. equals compares name, training data, subsets and similarity methods, leaving
 * out test data.
 */
package zendeNia.similarity.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Endpoint extends ZendeNiaObject {
    
    public  static String p_endpoint = "endpoint";
    
    protected String name;
    protected SimilarityDefs similarityMethods;
    protected List<Subsets> subsets;
    protected DatasetDef trainingData;
    protected DatasetDef testData;

    public Endpoint() throws Exception {
        // The default endpoint starts with empty source and method definitions, an empty subset
        // list and no test data.
        this("Default",new DatasetDef(), new SimilarityDefs(), new ArrayList<Subsets>());
    }
    public Endpoint(Element node) throws Exception {
        this();
        setXMLElement(node);
        
    }
    /**
     * A null source, null methods or null subsets are rejected with an exception, and test data
     * always starts as null.
     */
    public Endpoint(String name,DatasetDef source, SimilarityDefs methods, List<Subsets> groups) throws Exception {
        super();
        setName(name);
        if (source == null) throw new Exception("Source not defined");
        setTrainingData(source);
        if (methods == null) throw new Exception("Similarity methods not defined");
        setSimilarityMethods(methods);
        if (groups == null) throw new Exception("Subsets not defined");
        setSubsets(groups);
        setTestData(null);
        
    }
    
    public Element getXMLElement(Document document) {
        Element node = document.createElement(p_endpoint);
        node.setAttribute("name", getName());
        // Child elements are written as source, then each subset grouping in list order, then the
        // similarity methods; test data is not written.
        node.appendChild(getTrainingData().getXMLElement(document));
        Iterator i = subsets.iterator();
        while (i.hasNext()) {
            Subsets groups = (Subsets)i.next();            
            node.appendChild(groups.getXMLElement(document));
        }
        node.appendChild(getSimilarityMethods().getXMLElement(document));

        return node;
        
    }
    public String toString() {
        return getName();
    }

    public boolean equals(Object obj) {
        if (obj instanceof Endpoint) {
            Endpoint x =  (Endpoint)obj;
            return  getName().equals(x.getName()) &&
             getTrainingData().equals(x.getTrainingData()) &&
             getSubsets().equals(x.getSubsets()) &&
             getSimilarityMethods().equals(x.getSimilarityMethods())
             ;
        } else return false;
    }
    
    public void setXMLElement(Element node) throws Exception {
        if (node.getNodeName().equals(p_endpoint)) {

            setName(node.getAttribute("name"));

            // getElementsByTagName matches descendants at any depth, not only direct children.
            // When several source elements exist each one replaces the previous, so the last one
            // becomes the training data.
            NodeList src_list = node.getElementsByTagName(DatasetDef.p_source);
            getTrainingData().clear();
            if (src_list!=null)
            for (int i=0; i < src_list.getLength();i++)
                setTrainingData(new DatasetDef((Element)src_list.item(i)));
                
            src_list = node.getElementsByTagName(Subsets.p_groups);
            // Subsets are replaced, not merged: the list is emptied and one Subsets object is
            // added per groups element.
            getSubsets().clear();
            if (src_list!=null)
            for (int i=0; i < src_list.getLength();i++)
                addSubsets(new Subsets((Element)src_list.item(i)));

            src_list = node.getElementsByTagName(SimilarityDefs.p_similarityMethods);
            if (src_list!=null) {
                //only the first similarity methods element is used
                for (int i=0; i < src_list.getLength();i++) {
                    setSimilarityMethods(new SimilarityDefs((Element)src_list.item(i)));
                    break;
                }
            } else {
                getSubsets().clear();
            }
        } else throw new Exception("Not an element of type " + p_endpoint);
    }

    /**
     * Every pair of endpoints compares as equal in order.
     */
    public int compareTo(Object o) {
        return 0;
    }

    public synchronized String getName() {
        return name;
    }

    public synchronized void setName(String name) {
        // The event fires before the field changes, with the previous name as the old value.
        firePropertyChange("name", this.name,name);
        this.name = name;
    }

    public synchronized SimilarityDefs getSimilarityMethods() {
        return similarityMethods;
    }

    public synchronized void setSimilarityMethods(SimilarityDefs similarityMethods) {
        firePropertyChange(SimilarityDefs.p_similarityMethods, this.similarityMethods,similarityMethods);
        this.similarityMethods = similarityMethods;
    }

    public synchronized DatasetDef getTrainingData() {
        return trainingData;
    }

    public synchronized void setTrainingData(DatasetDef source) {
        firePropertyChange(DatasetDef.p_source, this.trainingData,source);
        this.trainingData = source;
    }

    public synchronized List<Subsets> getSubsets() {
        return subsets;
    }

    public synchronized void setSubsets(List<Subsets> groups) {
        firePropertyChange(Subsets.p_groups, this.subsets,groups);
        this.subsets = groups;
    }
    public synchronized void addSubsets(Subsets groups) {
        // This event fires after the change, with the already modified list as the old value and
        // the added group as the new value.
        this.subsets.add(groups);
        firePropertyChange(Subsets.p_groups, this.subsets,groups);
    }
    public synchronized void removeSubsets(Subsets groups) {
        this.subsets.remove(groups);
        firePropertyChange(Subsets.p_groups, this.subsets,groups);
    }
    public DatasetDef getTestData() {
        return testData;
    }

    public void setTestData(DatasetDef queryData) {
        // Test data lives only in memory; the XML methods neither write nor read it.
        firePropertyChange(DatasetDef.p_query, this.testData,queryData);
        this.testData = queryData;
    }
    
}
