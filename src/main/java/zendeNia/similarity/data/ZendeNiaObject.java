/*
 * Base for data objects that carry an enabled flag, serialize themselves to XML and report changes
 * through their own PropertyChangeSupport. Subclasses supply getXMLElement and setXMLElement, and
 * the element constructor fills an object from XML once its change support exists. Every fire and
 * listener method checks for a null support, so setting it to null silences events instead of
 * failing.
 */
package zendeNia.similarity.data;

import ambit.data.IAmbitEditor;

import zendeNia.events.PropertyEnabledChangeEvent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class ZendeNiaObject implements Comparable, IZendeNiaObject, Cloneable 
{
	/**
	 * New objects start enabled.
	 */
	protected boolean enabled = true;
	protected PropertyChangeSupport propertyChangeSupport ;
	
	public ZendeNiaObject(Element element) throws Exception {
		// this() must run first so that events fired while reading the XML have a support to go
		// through.
		this();
		setXMLElement(element);		
	}
	public ZendeNiaObject() {
		super();
		propertyChangeSupport= new PropertyChangeSupport(this);
	}
	
	public synchronized PropertyChangeSupport getPropertyChangeSupport() {
		return propertyChangeSupport;
	}
	public synchronized void setPropertyChangeSupport(
			PropertyChangeSupport propertyChangeSupport) {
		this.propertyChangeSupport = propertyChangeSupport;
	}
	public abstract Element getXMLElement(Document doc);
	public abstract void setXMLElement(Element element) throws Exception;
	
	public void firePropertyChange(String propertyname, Object oldvalue, Object newvalue) {
		if (propertyChangeSupport!=null)
			propertyChangeSupport.firePropertyChange(propertyname, oldvalue, newvalue);
	}
	public void firePropertyChange(PropertyChangeEvent event) {		
		if (propertyChangeSupport!=null)
			propertyChangeSupport.firePropertyChange(event);
	}
	
	public void addPropertyChangeListener(String propertyName,PropertyChangeListener listener) {
		if (propertyChangeSupport!=null)
			propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
	}
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		if (propertyChangeSupport!=null)
			propertyChangeSupport.addPropertyChangeListener(listener);
	}
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		if (propertyChangeSupport!=null)
			propertyChangeSupport.removePropertyChangeListener(listener);		
	}
	public void removePropertyChangeListener(String propertyName,PropertyChangeListener listener)  {
		if (propertyChangeSupport!=null)
			propertyChangeSupport.removePropertyChangeListener(propertyName, listener);		
	}	
	public void clear() {		
		// Fires with a null old value so listeners are always told; subclasses empty their own
		// content before calling this.
		firePropertyChange("clear", null, this);
	}
	public synchronized boolean isEnabled() {
		return enabled;
	}
	public synchronized void setEnabled(boolean enabled) {
		boolean old = this.enabled;
		this.enabled = enabled;
		// Equal old and new flags are not delivered by PropertyChangeSupport, so only real changes
		// reach listeners.
		firePropertyChange(new PropertyEnabledChangeEvent(this, "enable", old,enabled));
	}	
	/**
	 * Each call builds a new editor titled with toString().
	 */
	public IAmbitEditor getEditor() { return new DefaultZendeNiaEditor(toString(),this);}

}
