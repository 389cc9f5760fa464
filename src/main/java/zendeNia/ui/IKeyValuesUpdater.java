package zendeNia.ui;

import java.util.Collection;

/**
 * Supplies the available values of a property, e.g. to fill a filter editor's value list
 */
public interface IKeyValuesUpdater {
	Collection<Comparable> getValuesByField(Object field);
}
