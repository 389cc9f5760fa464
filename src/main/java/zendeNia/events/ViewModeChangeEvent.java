/*
 * Property-change event for switching the view mode, carrying whether spreadsheet view is on;
 * propertyname holds the matching property name.
 */
package zendeNia.events;

import java.beans.PropertyChangeEvent;

public class ViewModeChangeEvent extends PropertyChangeEvent {
	private static final long serialVersionUID = 3995545594713070998L;
	protected boolean spreadsheet;
	public static String propertyname = "spreadsheet";
	
	public ViewModeChangeEvent(Object source, String propertyName,
			Boolean oldValue, Boolean newValue) {
		super(source, propertyName, oldValue, newValue);
		// Unboxing requires a non-null newValue; after this the flag can be changed through
		// setSpreadsheet without affecting getNewValue.
		spreadsheet = newValue; 
		
	}
	
	public synchronized boolean isSpreadsheet() {
		return spreadsheet;
	}
	public synchronized void setSpreadsheet(boolean spreadsheet) {
		this.spreadsheet = spreadsheet;
	}
	
	
}
