/*
 * Edits an ObjectPropertyFilter through two combo boxes, one for the property tag and one for its
 * value. Each action or focus loss on either box goes through update, which writes that box's text
 * into the filter. A key change can also refill the value list from the IKeyValuesUpdater when
 * "Update values" is checked and an updater is set. addTags replaces the key choices, and
 * setKeyValuesUpdater runs a key update at once so the values match the current key.
 */
package zendeNia.ui;

import zendeNia.data.ObjectPropertyFilter;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class ObjectPropertyFilterEditor extends AbstractFilterEditor {

	private static final long serialVersionUID = 4964600959825654563L;
	protected JLabel keyLabel;
	protected JComboBox keyField;
	protected JLabel valueLabel;
	protected JComboBox valueField;
	protected JCheckBox updateValues;
	protected IKeyValuesUpdater keyValuesUpdater;
	
	public ObjectPropertyFilterEditor(String label, ObjectPropertyFilter filter) {
		this(new FlowLayout(), label, filter);
	}
	
	public ObjectPropertyFilterEditor(LayoutManager layout, String label,
			ObjectPropertyFilter filter) {
		super(layout, label, filter);
		// Replaces the layout handed to the superclass, so the FlowLayout from the short
		// constructor is not what lays out the panel.
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		// A missing tag is stored as an empty string, which keeps the toString call below from
		// failing.
		if (filter.getProperty(ObjectPropertyFilter.p_tag) == null)
			filter.setProperty(ObjectPropertyFilter.p_tag, "");
		
		// The box starts with a single entry holding the current tag; addTags later replaces the
		// whole model.
		keyField = new JComboBox(new String [] {filter.getProperty(ObjectPropertyFilter.p_tag).toString()});
		keyField.setSelectedIndex(0);
		// Both listeners are this editor, so selections and focus loss reach actionPerformed and
		// focusLost, which call update.
		keyField.addActionListener(this);
		keyField.addFocusListener(this);
		keyField.setPreferredSize(new Dimension(100, 24));
		keyField.setMaximumSize(new Dimension(Integer.MAX_VALUE,24));
		keyLabel = new JLabel("Parameter");		
		add(keyLabel);
		add(keyField);
		updateValues = new JCheckBox("Update values");
		updateValues.setSelected(true);
		updateValues.setToolTipText("Retrieves avaiilable values for the selected field. Uncheck if update is slow (there is a limit of 100 values)");
		add(updateValues);
		Object value = filter.getProperty(ObjectPropertyFilter.p_value);
		// A missing value is only shown as empty; unlike the tag, it is not written back into the
		// filter here.
		if (value == null) {
			value = "";
		}
		valueField = new JComboBox(new String [] {value.toString()});
		valueField.setPreferredSize(new Dimension(100, 24));
		valueField.setMaximumSize(new Dimension(Integer.MAX_VALUE,24));
		valueField.setSelectedIndex(0);
		valueField.addFocusListener(this);
		valueField.addActionListener(this);
		valueLabel = new JLabel("Value");
		add(valueLabel);
		add(valueField);
		setBorder(BorderFactory.createTitledBorder("Define group of compounds"));
	}
	public void setEditable(boolean editable) {
		super.setEditable(editable);
		keyField.setEditable(editable);
		valueField.setEditable(editable);
	}
	/**
	 * The event source decides which filter property is written, and other sources are ignored.
	 * Exceptions, including those from getValuesByField, go back to the caller.
	 */
	protected void update(Object source) throws Exception {
		if (source == keyField) {
			((ObjectPropertyFilter)object).setProperty(ObjectPropertyFilter.p_tag, keyField.getSelectedItem().toString());
			if (updateValues.isSelected() && keyValuesUpdater != null) {
				// Values are fetched only when the checkbox is on and an updater exists; otherwise
				// the value list keeps its old entries.
				populateValues(keyValuesUpdater.getValuesByField(keyField.getSelectedItem().toString()));
			}
		} else if (source == valueField) {
			((ObjectPropertyFilter)object).setProperty(ObjectPropertyFilter.p_value, valueField.getSelectedItem().toString());
		}
	}
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		try {
			update(e.getSource());
		} catch (Exception x) {
			// Any failure in update is reported to the user in a modal error dialog.
			JOptionPane.showMessageDialog(this, x.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}
	public void focusLost(FocusEvent e) {
		super.focusLost(e);
		try {
			update(e.getSource());
		} catch (Exception x) {
			JOptionPane.showMessageDialog(this, x.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}
	public void addTags(Object[] tags) {
		keyField.setModel(new DefaultComboBoxModel(tags));	// this overwrites the default model
	}
	/**
	 * A null collection leaves the current list untouched.
	 */
	public void populateValues(Collection<Comparable> v) {
		if (v == null)
			return;
		valueField.setModel(new DefaultComboBoxModel(v.toArray()));

		try {
			// Selecting the first entry fires the box's action event, so the filter's value
			// follows it. On an empty list this call throws IllegalArgumentException, which is
			// ignored and leaves nothing selected.
			valueField.setSelectedIndex(0);
		} catch (Exception x) {}
	}
	public synchronized IKeyValuesUpdater getKeyValuesUpdater() {
		return keyValuesUpdater;
	}
	public synchronized void setKeyValuesUpdater(
			IKeyValuesUpdater keyValuesUpdater) {
		this.keyValuesUpdater = keyValuesUpdater;
		try {
			// Refreshes the value list for the current key right away. Errors here are printed
			// rather than shown in a dialog.
			update(keyField);
		} catch (Exception x) {
			x.printStackTrace();
		}
	}	
}
