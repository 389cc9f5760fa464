/*
 * Extends the dataset editor with a read-only text area. It lists the group's filter class, then
 * one "key = value" line per parameter; a DatasetDef gets no filter area.
 */
package zendeNia.similarity.data;

import java.util.Enumeration;

import javax.swing.JLabel;
import javax.swing.JTextArea;

/**
 * Shows a group's name and colour (editable) and its filter
 */
class SubsetEditor extends DatasetEditor {
	private static final long serialVersionUID = 2716402370718513924L;

	public SubsetEditor(String title, Subset object) {
		super(title, object);
		if (!(object instanceof DatasetDef)) addFilter(object);
	}
	protected void addFilter(Subset object) {
		StringBuffer b = new StringBuffer(object.getFilterClass());
		// The keys come in Hashtable order, so the parameter lines have no fixed order.
		Enumeration<String> e = object.parameters.keys();
		while (e.hasMoreElements()) {
			String key = e.nextElement();
			b.append("\n" + key + " = " + object.parameters.get(key));
		}
		JTextArea filter = new JTextArea(b.toString());
		filter.setEditable(false);
		add(new JLabel("Filter"));
		add(filter);
	}
}
