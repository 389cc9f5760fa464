package zendeNia.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action of a radio button standing for one value; selecting it calls {@link #select(ActionEvent, Object)}
 */
public abstract class RadioButtonAction extends AbstractAction {

	private static final long serialVersionUID = 6302416279213574520L;
	protected Object value;

	public RadioButtonAction(Object value) {
		super(value.toString());
		this.value = value;
	}
	public void actionPerformed(ActionEvent e) {
		select(e, value);
	}
	public abstract void select(ActionEvent e, Object value);
}
