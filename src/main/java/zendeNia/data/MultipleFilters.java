package zendeNia.data;

import java.util.ArrayList;

import org.openscience.cdk.interfaces.IChemObject;

/**
 * Combine multiple property filters, all have to say TRUE, in order to return TRUE
 * <p/>
 * Apply rule AND to all individual ones
 */
public class MultipleFilters<T extends IObjectFilter> extends AbstractFilter {
    protected ArrayList<T> filters;

    public MultipleFilters(ArrayList<T> filters) {
        super();
        setFilters(filters);
    }

    public MultipleFilters() {
        super();
        setFilters(new ArrayList<T>());

    }

    /**
     * Logical AND in list order. Stops at the first filter that rejects, so later filters are not
     * called for that object. An empty list accepts everything.
     */
    public boolean accept(IChemObject object) {
        for (int i = 0; i < filters.size(); i++)
            if (!filters.get(i).accept(object))
                return false;
        return true;
    }

    public ArrayList<T> getFilters() {
        return filters;
    }

    public void setFilters(ArrayList<T> filters) {
        this.filters = filters;
    }

    public void addFilter(T filter) {
        filters.add(filter);
    }
}
