/*
 * Filters a molecule by one of its properties. accept reads the property named by the tag and
 * passes it to acceptProperty, which compares it with the wanted value as text. Tag and value both
 * live in the inherited parameter map under p_tag and p_value, so setProperty("value", x) and the
 * constructor set the same entry.
 */
package zendeNia.data;

import ambit.data.IAmbitEditor;

import zendeNia.exception.FilterException;
import zendeNia.ui.ObjectPropertyFilterEditor;

import org.openscience.cdk.interfaces.IChemObject;

/**
 * Accepts an object whose property <b>tag</b> equals <b>value</b> (compared as strings)
 */
public class ObjectPropertyFilter extends AbstractFilter {
	public static String p_tag = "tag";
	public static String p_value = "value";

	public ObjectPropertyFilter() throws FilterException {
		super();
	}
	public ObjectPropertyFilter(Object key, Object value) throws FilterException {
		this();
		setTag(key);
		setProperty(p_value, value);
	}
	public boolean accept(IChemObject object) {
		preprocess(object);
		Object tag = getTag();
		if (tag == null) return false;
		return acceptProperty(tag, object.getProperty(tag));
	}
	public boolean acceptProperty(Object key, Object value) {
		Object v = parameters.get(p_value);
		// Text comparison makes the number 5 match the string "5"; a null on either side rejects.
		return (value != null) && (v != null) && v.toString().equals(value.toString());
	}
	public Object getTag() {
		return parameters.get(p_tag);
	}
	public void setTag(Object key) {
		parameters.put(p_tag, key);
	}
	public String toString() {
		return getTag() + "=" + parameters.get(p_value);
	}
	public IAmbitEditor getEditor() {
		return new ObjectPropertyFilterEditor(toString(), this);
	}
}
