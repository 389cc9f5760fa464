package zendeNia.data;

/**
 * A filter on the value of one property (the tag)
 */
public interface IPropertyFilter extends IObjectFilter {
	public boolean acceptProperty(Object key, Object value);
	public Object getTag();
	public void setTag(Object key);
}
