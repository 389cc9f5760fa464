/* Stand-in for AMBIT 1.x ambit.data.IAmbitEditor (not served by any registry): a Swing editor panel for one object. */
package ambit.data;

import ambit.exceptions.AmbitException;

import java.awt.Component;

import javax.swing.JComponent;

public interface IAmbitEditor {
	void setEditable(boolean editable);
	boolean isEditable();
	JComponent getJComponent();
	/** Shows the editor in an OK/Cancel dialog; true on OK. */
	boolean view(Component parent, boolean editable, String title) throws AmbitException;
}
