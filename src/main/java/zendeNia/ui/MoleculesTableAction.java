/*
 * Swing action base whose constructor sets the action's text, icon and tooltip description.
 */
package zendeNia.ui;

import javax.swing.AbstractAction;
import javax.swing.Icon;

abstract class MoleculesTableAction extends AbstractAction {
	public MoleculesTableAction(String text, Icon icon, String desc){
		super(text,icon);
		this.putValue(SHORT_DESCRIPTION, desc);
	}
	
}
