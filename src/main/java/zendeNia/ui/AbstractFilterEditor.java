/*
 * Gives a filter a titled Swing panel that serves as its editor; view shows the panel in an
 * OK/Cancel dialog and reports whether OK was chosen. The panel keeps a reference to the filter it
 * edits. The action and focus handlers do nothing here, so field edits reach the filter only
 * through subclasses that override them.
 */
package zendeNia.ui;

import ambit.data.IAmbitEditor;
import ambit.exceptions.AmbitException;

import zendeNia.data.IObjectFilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * A titled panel for one filter; subclasses add the fields and register this as their listener
 */
public class AbstractFilterEditor extends JPanel implements IAmbitEditor, ActionListener, FocusListener {

	private static final long serialVersionUID = -2911387472638468735L;
	protected IObjectFilter object;
	protected boolean editable = false;

	public AbstractFilterEditor(String title, IObjectFilter filter) {
		this(new BorderLayout(), title, filter);
	}
	public AbstractFilterEditor(LayoutManager layout, String title, IObjectFilter filter) {
		super(layout);
		this.object = filter;
		setBorder(BorderFactory.createTitledBorder(title));
	}
	public void actionPerformed(ActionEvent e) {
	}
	public void focusGained(FocusEvent e) {
	}
	public void focusLost(FocusEvent e) {
	}
	public void setEditable(boolean editable) {
		this.editable = editable;
	}
	public boolean isEditable() {
		return editable;
	}
	public JComponent getJComponent() {
		return this;
	}
	/**
	 * Returns false for Cancel and also when the dialog is closed without a choice. The editable
	 * flag is set before the dialog opens, so it holds while the dialog is shown.
	 */
	public boolean view(Component parent, boolean editable, String title) throws AmbitException {
		setEditable(editable);
		int confirm = JOptionPane.showConfirmDialog(parent, getJComponent(), title,
				JOptionPane.OK_CANCEL_OPTION);
		return (confirm == JOptionPane.OK_OPTION);
	}
}
