/* Stand-in for AMBIT 1.x ambit.ui.actions.AbstractActionWithTooltip (not served by any registry): an action with a tooltip. */
package ambit.ui.actions;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public abstract class AbstractActionWithTooltip extends AbstractAction {
	private static final long serialVersionUID = 1L;

	public AbstractActionWithTooltip(String name, Icon icon, String tooltip) {
		super(name, icon);
		putValue(SHORT_DESCRIPTION, tooltip);
	}
}
