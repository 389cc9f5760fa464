/*
 * Combines property filters with AND, but instead of passing the whole object to each filter it
 * reads the property named by that filter's tag and hands the key and value to acceptProperty. As
 * a property filter itself it has no tag, so when nested inside another MultiplePropertyFilters it
 * is skipped.
 */
package zendeNia.data;

import java.util.ArrayList;

import org.openscience.cdk.interfaces.IChemObject;

public class MultiplePropertyFilters
        extends MultipleFilters<IPropertyFilter>
        implements IPropertyFilter {
    public MultiplePropertyFilters(ArrayList filters) {
        super(filters);
    }

    public MultiplePropertyFilters() {
        super();
    }

    public boolean accept(IChemObject object) {
        for (int i = 0; i < filters.size(); i++) {
            Object key = filters.get(i).getTag();
            // A filter without a tag is skipped, not failed, so an empty or untagged list accepts
            // every object.
            if (key != null)
                if (!filters.get(i)
                        .acceptProperty(key, object.getProperty(key)))
                    return false;
        }
        return true;
    }

    public boolean acceptProperty(Object key, Object value) {
        return true;
    }

    public Object getTag() {
        return null;
    }

    public void setTag(Object key) {

    }

    public String toString() {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < filters.size(); i++) {
            b.append(filters.get(i));
            b.append('\t');
        }
        return b.toString();
    }

}
