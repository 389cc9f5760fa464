/* Stand-in for com.nexes.wizard.WizardPanelDescriptor (Sun's Swing wizard article, not served by any registry):
 * one wizard page – its panel and the ids of the pages after and before it. */
package com.nexes.wizard;

import java.awt.Component;

public class WizardPanelDescriptor {
	/** The "next" id of the last page: the wizard finishes there. */
	public static final Object FINISH = new Object() {
		public String toString() { return "FINISH"; }
	};

	/** Called when the wizard leaves this page (Next, Finish or Back). */
	public void aboutToHidePanel() {
	}
	/** Id of the next page, or FINISH. */
	public Object getNextPanelDescriptor() {
		return null;
	}
	/** Id of the previous page; null disables Back. */
	public Object getBackPanelDescriptor() {
		return null;
	}
	public Component getPanelComponent() {
		return null;
	}
}
