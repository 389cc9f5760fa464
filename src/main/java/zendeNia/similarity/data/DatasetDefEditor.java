/*
 * Extends the subset editor with an "Endpoint" field bound to the dataset's result field. The name
 * field is pre-filled with the dataset path rather than the name.
 */
package zendeNia.similarity.data;

import ambit.data.IAmbitEditor;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JTextField;

class DatasetDefEditor extends SubsetEditor implements IAmbitEditor {
	protected JTextField resultField;
	public DatasetDefEditor(String title, DatasetDef object) {
		super(title,object);
		nameField.setText(object.getDatasetValue());
		resultField = new JTextField(object.getDatasetResultField());
		resultField.addActionListener(this);
		resultField.addFocusListener(this);
		resultField.setToolTipText("This field contains experimental values of the specified activity");
		resultField.setPreferredSize(new Dimension(100,24));
		resultField.setMaximumSize(new Dimension(Integer.MAX_VALUE,24));
	    
	    add(new JLabel("Endpoint"));
	    add(resultField);
	}
	protected void update(Object source) {
		DatasetDef def = (DatasetDef) object;
		// The result field is written on every action or focus loss. A name field whose text still
		// equals the path is not forwarded, so the subset is never renamed to its file path.
		if (source == resultField) def.setDatasetResultField(resultField.getText());
		// the name field shows the file until a name is typed
		else if ((source != nameField) || !nameField.getText().equals(def.getDatasetValue())) super.update(source);
	}
	public void setEditable(boolean editable) {
        // Also covers the result field, which the base setEditable leaves alone.
        super.setEditable(editable);
        resultField.setEditable(editable);
	}
}
