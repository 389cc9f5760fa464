/*
 * Keeps an ordered list of Endpoint objects, fires "add" and "remove" events as it changes, and
 * reads and writes them as an XML endpoints element. Lookups go by list position or by exact name.
 */
package zendeNia.similarity.data;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Endpoints extends ZendeNiaObject implements IZendeNiaList {
    public  static String p_endpoints = "endpoints";
    protected List<Endpoint> list = new ArrayList<Endpoint>();
            
    public Endpoints(Element node) throws Exception {
        this();
        setXMLElement(node);        
    }
    public Endpoints() {
        
    }
    public Endpoint get(int index) {
        return list.get(index);
    }
    public int indexOf(Endpoint obj) {
        return list.indexOf(obj);
    }
    public int size() {
        return list.size();
    }
    public Element getXMLElement(Document document) {
        return ZendeNiaObjectFactory.getXMLElement(list,document, p_endpoints);
    }
    public void setXMLElement(Element node) throws Exception{

        if (node.getNodeName().equals(p_endpoints)) {
            // Endpoints are appended to whatever the list already holds, without clearing it
            // first. An element with another name is ignored without error.
            NodeList src_list = node.getElementsByTagName(Endpoint.p_endpoint);
            for (int i=0; i < src_list.getLength();i++)
                add(new Endpoint((Element)src_list.item(i)));
        }
    }
    public void add(Endpoint e) {
        list.add(e);
        firePropertyChange("add", null,e);
    }
    public void remove(Endpoint e) {
        // The remove event fires before the removal, with the endpoint as the old value.
        firePropertyChange("remove", e,null);
        list.remove(e);
    }
    public void clear() {
        list.clear();
        super.clear();
    }
    public int compareTo(Object o) {
        return 0;
    }
    public List<? extends IZendeNiaObject> getList() {
        return list;
    }
    public boolean equals(Object obj) {
        if (obj instanceof Endpoints) {
            // Equality is that of the two lists, so it depends on Endpoint.equals and on element
            // order.
            return list.equals(((Endpoints)obj).getList());
        } else return super.equals(obj);
    }
    public String toString() {
        return "Endpoints";
    }
    /**
     * Linear search that returns the first endpoint whose name matches exactly, or null if none
     * does.
     */
    public Endpoint findByName(String name) {

        for (int i=0; i < list.size();i++)
            if (name.equals(list.get(i).getName()))
                return list.get(i);
        return null;
    }
    public void selectAll(boolean t) {
        for (Endpoint e:list) {
            e.setEnabled(t);
        }
    }

}
