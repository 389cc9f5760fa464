/*
 * Filters objects by the class the Verhaar scheme assigns them, stored in the property named by
 * the tag. When that property is missing or empty, the tree processor classifies the object first,
 * and the resulting text goes to acceptProperty.
 */
package zendeNia.data;

import ambit.data.IAmbitEditor;
import ambit.processors.toxtree.ToxTreeProcessor;

import zendeNia.exception.FilterException;
import zendeNia.ui.AbstractFilterEditor;

import org.openscience.cdk.interfaces.IChemObject;

import verhaar.VerhaarScheme;

public class VerhaarSchemeFilter extends ObjectPropertyFilter {
	protected ToxTreeProcessor processor;
	public VerhaarSchemeFilter() throws FilterException  {
		super();
		try {
			// Construction fails with a FilterException if the scheme or its processor cannot be
			// built.
			processor = new ToxTreeProcessor(new VerhaarScheme());

		} catch (Exception x) {
			throw new FilterException(x);
		}
	}
	@Override
	public void preprocess(IChemObject object) {
		super.preprocess(object);
	}
	@Override
	public boolean accept(IChemObject object) {
		try {
			Object key = parameters.get(p_tag);
			Object v = object.getProperty(key);
				// classify the object first when the property is not yet set
				if (v==null || "".equals(v)) processor.process(object);
				// If classification still leaves the property null, toString throws and the object
				// is rejected.
				return acceptProperty(null,object.getProperty(key).toString());
		} catch (Exception x) { x.printStackTrace(); return false;}
	}
    public IAmbitEditor getEditor() {
        return new AbstractFilterEditor("Verhaar scheme", this);
    }		
}
