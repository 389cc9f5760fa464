package zendeNia.data;

import ambit.data.IAmbitEditor;

import zendeNia.ui.AbstractFilterEditor;

import java.util.HashMap;
import java.util.Map;

import org.openscience.cdk.interfaces.IChemObject;

/**
 * A filter configured by named properties (null values allowed)
 */
public abstract class AbstractFilter implements IObjectFilter {
	protected Map parameters = new HashMap();

	public AbstractFilter() {
		super();
	}
	public void setProperty(String key, Object value) {
		parameters.put(key, value);
	}
	public Object getProperty(String key) {
		return parameters.get(key);
	}
	/**
	 * Called before the object is tested; does nothing here
	 */
	public void preprocess(IChemObject object) {
	}
	public IAmbitEditor getEditor() {
		return new AbstractFilterEditor(toString(), this);
	}
}
