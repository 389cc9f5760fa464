/*
 * Property-change event for a dataset of molecules whose old and new values are
 * IAtomContainersList objects; the four constants name clear, add, remove and replace operations
 * that can be passed as the property name.
 */
package zendeNia.events;

import ambit.data.molecule.IAtomContainersList;

import java.beans.PropertyChangeEvent;

public class DatasetChangeEvent extends PropertyChangeEvent {
	public final static String op_clear = "DATASET_CLEAR";
	public final static String op_add = "DATASET_ADD";
	public final static String op_remove = "DATASET_REMOVE";	
	public final static String op_replace = "DATASET_REPLACE";
	private static final long serialVersionUID = -6665006082710622503L;
	
	public DatasetChangeEvent(Object source, String propertyName,
			IAtomContainersList oldValue, IAtomContainersList newValue) {
		super(source, propertyName, oldValue, newValue);
		
	}
	/**
	 * These casts hold for events built through this constructor, which accepts only
	 * IAtomContainersList values.
	 */
	public IAtomContainersList getNewValue() {
		return (IAtomContainersList)super.getNewValue();
	}

	public IAtomContainersList getOldValue() {
		return (IAtomContainersList)super.getOldValue();
	}	

	
}
