/*
 * Minimal IAmbitEditor panel. It stores a title, names itself after the object's toString and
 * keeps an editable flag that no child component reads. view records that flag and shows the panel
 * in an OK/Cancel dialog, returning true only on OK.
 */
package zendeNia.similarity.data;

import ambit.data.IAmbitEditor;
import ambit.exceptions.AmbitException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class DefaultZendeNiaEditor 
extends JPanel implements IAmbitEditor {

	private static final long serialVersionUID = -5047904516589635601L;
	protected String title;
	protected boolean editable = false;
	
	public DefaultZendeNiaEditor(LayoutManager layout,String title,IZendeNiaObject object) {
		super(layout);
		this.title = title;
		this.setName(object.toString());
	}
	/**
	 * Defaults to BorderLayout.
	 */
	public DefaultZendeNiaEditor(String title,IZendeNiaObject object) {
		this(new BorderLayout(),title,object);
	}	
	
	public boolean view(Component parent, boolean editable, String title)
	        throws AmbitException {
        // The flag is set before the dialog opens, so code inside the panel sees the requested
        // mode.
        setEditable(editable);
        int confirm = JOptionPane.showConfirmDialog(parent, getJComponent(), title,
                JOptionPane.OK_CANCEL_OPTION);
		return (confirm == JOptionPane.OK_OPTION);    
        
    }

	public JComponent getJComponent() {
        return this;
    }

	public boolean isEditable() {
        return editable;
    }

	public void setEditable(boolean editable) {
        this.editable = editable;
        
    }
	
}
