package zendeNia.data;

import ambit.data.IAmbitEditor;

import org.openscience.cdk.interfaces.IChemObject;

/**
 * Accepts or rejects an object; configured by named properties
 */
public interface IObjectFilter {
	public boolean accept(IChemObject object);
	public IAmbitEditor getEditor();
	public Object getProperty(String key);
	public void setProperty(String key, Object value);
}
