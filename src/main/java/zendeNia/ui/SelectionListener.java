/*
 * Abstract listener that turns JTable selection events into callbacks, reporting the lowest
 * selected row or column index to getRowSelected or getColumnSelected.
 */
package zendeNia.ui;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public abstract class SelectionListener implements ListSelectionListener {
	
	protected JTable table;
	public SelectionListener(JTable table) {
		this.table = table;
	}
	public void valueChanged(ListSelectionEvent e) {

		//Ignore extra messages.
        if (e.getValueIsAdjusting()) return;

        // An event is handled as a row change only when it comes from the table's own selection
        // model, and as a column change only when it comes from the column model's selection
        // model. Either kind must also be allowed, and empty selections are skipped; e.g.
        // selecting rows 3 to 5 reports row 3.
        if (e.getSource() == table.getSelectionModel() &&
        		table.getRowSelectionAllowed()) {
        	ListSelectionModel lsm = (ListSelectionModel)e.getSource();
        	if (!lsm.isSelectionEmpty()) {
        		getRowSelected(table,lsm.getMinSelectionIndex());
        	}
        }
        else if (e.getSource() == table.getColumnModel().getSelectionModel() &&
        		table.getColumnSelectionAllowed() ) {
            ListSelectionModel lsm = (ListSelectionModel)e.getSource();
        	if (!lsm.isSelectionEmpty()) {
        		getColumnSelected(table,lsm.getMinSelectionIndex());
        	}
        } 		
	}
	abstract public void getRowSelected(JTable table, int row);
	abstract public void getColumnSelected(JTable table, int column);
	
}
