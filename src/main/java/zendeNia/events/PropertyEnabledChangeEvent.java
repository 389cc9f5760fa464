/*
 * Property-change event carrying an object's previous and new enabled flag; ZendeNiaObject and
 * ZendeNiaDescriptor fire it from setEnabled under the name "enable", and getSource returns the
 * source cast to ZendeNiaObject.
 */
package zendeNia.events;

import zendeNia.similarity.data.ZendeNiaObject;
import zendeNia.similarity.data.IZendeNiaObject;

import java.beans.PropertyChangeEvent;

public class PropertyEnabledChangeEvent extends PropertyChangeEvent {
	
	private static final long serialVersionUID = 8992263177820012932L;
	
	public PropertyEnabledChangeEvent(IZendeNiaObject source,
			String propertyName, Boolean oldValue, Boolean newValue) {
		super(source, propertyName, oldValue, newValue);
		
	}

	@Override
	public ZendeNiaObject getSource() {
		return (ZendeNiaObject) super.getSource();
	}
}
