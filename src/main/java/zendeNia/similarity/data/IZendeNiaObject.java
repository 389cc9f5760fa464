/*
 * Common contract for configuration objects. Each object can be written to, and rebuilt from, a
 * DOM element, and it carries an enabled flag. Changes are reported through java.beans property
 * change listeners, registered either for all properties or for one named property. The string
 * constants give implementers shared name strings.
 */
package zendeNia.similarity.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface IZendeNiaObject {
	
	public static String p_properties = "properties";
	public static String p_name = "name";
	public static String p_tag = "tag";
	public static String p_value = "value";
	public static String p_class = "classname";
	public static String p_parameters = "parameters";
	public static String p_parameter = "parameter";	
	
    public  PropertyChangeSupport getPropertyChangeSupport();
    public void setPropertyChangeSupport(PropertyChangeSupport property);
    
	public Element getXMLElement(Document d);
	public void setXMLElement(Element node)  throws Exception;
	
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue);
    public void firePropertyChange(PropertyChangeEvent evt);
    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);
    public void addPropertyChangeListener(PropertyChangeListener listener);
    public void removePropertyChangeListener(PropertyChangeListener listener);
    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);
    
    /**
     * Endpoints.selectAll sets this flag on every endpoint it holds.
     */
    public boolean isEnabled();
	public void setEnabled(boolean enabled);  
}
