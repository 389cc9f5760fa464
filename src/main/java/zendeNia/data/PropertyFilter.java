/*
 * Gives ObjectPropertyFilter the IPropertyFilter type, passing both constructors through
 * unchanged.
 */
package zendeNia.data;

import zendeNia.exception.FilterException;

public class PropertyFilter extends ObjectPropertyFilter implements IPropertyFilter {
	public PropertyFilter() throws FilterException {
		super();
	}
	public PropertyFilter(Object key, Object value) throws FilterException {
		super(key,value);
	}
}
