/* Stand-in for AMBIT 1.x ambit.ui.data.PropertiesPanel (not served by any registry): a table of the properties known to
 * target or available, with a combo to pick each one's type (or none); every change is written into target at once. */
package ambit.ui.data;

import ambit.data.molecule.PropertyTranslator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.TreeMap;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class PropertiesPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	protected static final String none = "";

	public PropertiesPanel(final PropertyTranslator target, final String[] types, PropertyTranslator available) {
		super(new BorderLayout());
		final TreeMap<String, Object[]> all = new TreeMap<String, Object[]>(); // tag text -> {tag, name}
		for (PropertyTranslator t : new PropertyTranslator[] {available, target})
			if (t != null)
				for (java.util.Map.Entry<Object, Object> p : t.getProperties().entrySet())
					all.put(p.getKey().toString(), new Object[] {p.getKey(), p.getValue()});
		final List<Object[]> rows = new ArrayList<Object[]>(all.values());
		JTable table = new JTable(new AbstractTableModel() {
			private static final long serialVersionUID = 1L;
			public int getRowCount() { return rows.size(); }
			public int getColumnCount() { return 2; }
			public String getColumnName(int column) { return (column == 0) ? "Property" : "Type"; }
			public boolean isCellEditable(int row, int column) { return column == 1; }
			public Object getValueAt(int row, int column) {
				Object tag = rows.get(row)[0];
				if (column == 0) return tag;
				for (String type : types) {
					Hashtable<Object, Object> p = target.getProperties(type);
					if ((p != null) && p.containsKey(tag)) return type;
				}
				return none;
			}
			public void setValueAt(Object value, int row, int column) {
				Object[] p = rows.get(row);
				if ((value == null) || none.equals(value)) target.removeProperty(p[0]);
				else target.addProperty(value.toString(), p[0], p[1]);
				fireTableCellUpdated(row, column);
			}
		});
		JComboBox<String> combo = new JComboBox<String>();
		combo.addItem(none);
		for (String type : types) combo.addItem(type);
		table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(combo));
		JScrollPane scroll = new JScrollPane(table);
		scroll.setPreferredSize(new Dimension(400, 300));
		add(scroll, BorderLayout.CENTER);
	}
}
