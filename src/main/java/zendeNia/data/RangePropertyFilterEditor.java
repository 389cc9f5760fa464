/*
 * Swing editor for a RangePropertyFilter that reuses the inherited value box as the minimum and
 * adds a second combo box for the maximum. Selecting in either box parses the text and writes that
 * bound into the filter, falling back to 0 for min and 1 for max when the text is not a number.
 * Changing the key can fill both boxes with the largest and smallest values known for that key,
 * ordered by compare.
 */
package zendeNia.data;

import zendeNia.ui.ObjectPropertyFilterEditor;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

class RangePropertyFilterEditor extends ObjectPropertyFilterEditor implements Comparator<Comparable> {

	protected JComboBox maxValueField;

	public RangePropertyFilterEditor(String title, RangePropertyFilter data) {
		this(new FlowLayout(), title, data);
	}

	public RangePropertyFilterEditor(LayoutManager layout, String title, RangePropertyFilter filter) {
		super(layout, title,filter);
		
		// Shows the current bounds, so the editor opens with the filter's own values.
		valueField.setSelectedItem(filter.getMinValue().toString());

		maxValueField = new JComboBox(new String[] {filter.getMaxValue().toString()});
		maxValueField.setPreferredSize(new Dimension(100, 24));
		maxValueField.setMaximumSize(new Dimension(Integer.MAX_VALUE,24));
		maxValueField.setSelectedIndex(0);
		// Registers this editor for both action and focus events, so the same update path handles
		// the max box.
		maxValueField.addActionListener(this);
		maxValueField.addFocusListener(this);			
		valueLabel.setText("Min");
		add(new JLabel("Max"));
		add(maxValueField);		
		
	}
	

	public void actionPerformed(ActionEvent e) {
		try {
			// Errors from update that it does not handle itself appear in a dialog instead of
			// propagating.
			update(e.getSource());
		} catch (Exception x) {
			JOptionPane.showMessageDialog(this, x.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);
		}
	}
	public void setEditable(boolean editable) {
		super.setEditable(editable);
		maxValueField.setEditable(editable);
	}	
	protected void update(Object source) throws Exception {
		if (source == keyField) {
			((ObjectPropertyFilter)object).setProperty(ObjectPropertyFilter.p_tag,keyField.getSelectedItem().toString());			
			// Refills the bounds only when the update option is ticked and a source of values is
			// attached.
			if (updateValues.isSelected() && (keyValuesUpdater != null)) 
				populateValues(keyValuesUpdater.getValuesByField(keyField.getSelectedItem().toString()));

		} else	if (source == valueField) {
			try {
				((RangePropertyFilter)object).setMinValue(Double.parseDouble(valueField.getSelectedItem().toString()));
			} catch (Exception x) {
				JOptionPane.showMessageDialog(this, "Not a number!","Error",JOptionPane.ERROR_MESSAGE);
				((RangePropertyFilter)object).setMinValue(0);
			}		
		} else	if (source == maxValueField) {
			try {
				((RangePropertyFilter)object).setMaxValue(Double.parseDouble(maxValueField.getSelectedItem().toString()));
			} catch (Exception x) {
				JOptionPane.showMessageDialog(this, "Not a number!","Error",JOptionPane.ERROR_MESSAGE);
				((RangePropertyFilter)object).setMaxValue(1);
			}		
		}

	}

	public void populateValues(Collection<Comparable> values) {
		if (values == null) return;		
		try {
			// With values "2" and "10", numeric comparison makes 10 the maximum, whereas plain
			// text order would make it "2".
			Comparable max = Collections.max(values,this);
			maxValueField.setSelectedItem(max);
		} catch (Exception x) {
			// An empty collection makes Collections.max throw NoSuchElementException, so the boxes
			// fall back to 1 and 0.
			maxValueField.setSelectedItem("1");
		}
		try {
			valueField.setSelectedItem(Collections.min(values,this));
		} catch (Exception x) {
			
			valueField.setSelectedItem("0");
		}
		
	}

	/**
	 * Compares as numbers when both texts parse, otherwise by natural order, and reports equal
	 * when even that throws, for example with values of different types.
	 */
	public int compare(Comparable o1, Comparable o2) {
		try {
			return Double.compare(Double.parseDouble(o1.toString()), Double.parseDouble(o2.toString()));
		} catch (Exception x) { } // not numbers: in their own order
		try {
			return o1.compareTo(o2);
		} catch (Exception x) {
			return 0;
		}
	}
}
