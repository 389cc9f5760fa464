/*
 * Adapts the Wizard base class to the application's parent windows and positions its dialog before
 * it is shown modally.
 */
package zendeNia.ui.wizard;

import com.nexes.wizard.Wizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;

public class WizardWrapper extends Wizard {
	public WizardWrapper() {
		super();
	}
	public WizardWrapper(Dialog dialog) {
		super(dialog);
	}	
	/**
	 * parent must be a Frame, or the cast throws ClassCastException.
	 */
	public WizardWrapper(Container parent) {
		super((Frame)parent);
	}	
	
	public void centerScreen(Component component) {
		if (component == null) return;
	    // Example: on a 1920x1080 screen the dialog's corner goes to (860, 440).
	    Dimension screenSize = component.getToolkit().getScreenSize();
	    getDialog().setLocation(
	        (screenSize.width - 200) / 2,
	        (screenSize.height - 200) / 2);
	}

	public int showModalDialog(){
	    centerScreen(getDialog().getOwner());	    
	    return super.showModalDialog();
	}	
	
}
