/* Stand-in for com.nexes.wizard.Wizard (Sun's Swing wizard article, not served by any registry):
 * a modal dialog over the registered pages (CardLayout) with Back, Next/Finish and Cancel. */
package com.nexes.wizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class Wizard {
	public static final int FINISH_RETURN_CODE = 0;
	public static final int CANCEL_RETURN_CODE = 1;
	private JDialog dialog;
	private final CardLayout cards = new CardLayout();
	private final JPanel cardPanel = new JPanel(cards);
	private final Map<Object, WizardPanelDescriptor> panels = new HashMap<Object, WizardPanelDescriptor>();
	private final JButton backButton = new JButton("Back");
	private final JButton nextButton = new JButton("Next");
	private final JButton cancelButton = new JButton("Cancel");
	private WizardPanelDescriptor current;
	private int returnCode = CANCEL_RETURN_CODE;

	public Wizard() {
		init(new JDialog());
	}
	public Wizard(Dialog owner) {
		init(new JDialog(owner));
	}
	public Wizard(Frame owner) {
		init(new JDialog(owner));
	}
	private void init(JDialog d) {
		dialog = d;
		dialog.setModal(true);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(backButton);
		buttons.add(nextButton);
		buttons.add(cancelButton);
		dialog.getContentPane().add(cardPanel, BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		backButton.addActionListener(e -> {
			current.aboutToHidePanel();
			setCurrentPanel(current.getBackPanelDescriptor());
		});
		nextButton.addActionListener(e -> {
			current.aboutToHidePanel();
			Object next = current.getNextPanelDescriptor();
			if (next == WizardPanelDescriptor.FINISH) close(FINISH_RETURN_CODE);
			else setCurrentPanel(next);
		});
		cancelButton.addActionListener(e -> close(CANCEL_RETURN_CODE));
	}
	public JDialog getDialog() {
		return dialog;
	}
	public void registerWizardPanel(Object id, WizardPanelDescriptor descriptor) {
		cardPanel.add(descriptor.getPanelComponent(), id.toString());
		panels.put(id, descriptor);
	}
	/**
	 * The com.nexes.wizard Wizard also calls aboutToDisplayPanel and displayingPanel on the page
	 * it shows; this stub only switches the card and updates the buttons.
	 */
	public void setCurrentPanel(Object id) {
		current = panels.get(id);
		cards.show(cardPanel, id.toString());
		backButton.setEnabled(current.getBackPanelDescriptor() != null);
		nextButton.setText(current.getNextPanelDescriptor() == WizardPanelDescriptor.FINISH ? "Finish" : "Next");
		if (dialog.isVisible()) dialog.pack();
	}
	/** Shows the dialog until Finish or Cancel; returns FINISH_RETURN_CODE or CANCEL_RETURN_CODE. */
	public int showModalDialog() {
		returnCode = CANCEL_RETURN_CODE;
		dialog.pack();
		dialog.setVisible(true);
		return returnCode;
	}
	private void close(int code) {
		returnCode = code;
		dialog.dispose();
	}
}
