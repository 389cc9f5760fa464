/*
 * Property-change event whose old and new values are the previously and newly selected
 * SelectedItem.
 */
package zendeNia.events;

import zendeNia.data.SelectedItem;

import java.beans.PropertyChangeEvent;

public class SelectItemEvent extends PropertyChangeEvent {

	private static final long serialVersionUID = -8946190259757936432L;

	public SelectItemEvent(Object source, String propertyName,
			SelectedItem oldValue, SelectedItem newValue) {
		super(source, propertyName, oldValue, newValue);
		
	}
}
