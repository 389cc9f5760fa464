package zendeNia.ui.wizard;

import com.nexes.wizard.WizardPanelDescriptor;

import java.awt.Component;

/**
 * A wizard page given by its id, the ids of the next and previous pages and its panel
 */
public class ZendeNiaWizardPanelDescriptor extends WizardPanelDescriptor {
	protected Object id;
	protected Object nextId;
	protected Object backId;
	protected Component panel;

	public ZendeNiaWizardPanelDescriptor(Object id, Object nextId, Object backId, Component panel, Object x) {
		super();
		this.id = id;
		this.nextId = nextId;
		this.backId = backId;
		this.panel = panel;
	}
	public Object getId() {
		return id;
	}
	public void setNextId(Object nextId) {
		this.nextId = nextId;
	}
	public Object getNextPanelDescriptor() {
		return nextId;
	}
	public Object getBackPanelDescriptor() {
		return backId;
	}
	public Component getPanelComponent() {
		return panel;
	}
}
