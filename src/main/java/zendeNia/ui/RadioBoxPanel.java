/*
 * Abstract vertical panel showing one radio button per entry of an option list, grouped so only
 * one is selected. setOptions removes the old buttons, builds new ones through createButtons, adds
 * them and records the list. Each button's action routes its select callback to the subclass's
 * selectObject, and getSelectedIndex scans the buttons for the selected one.
 */
package zendeNia.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public abstract class RadioBoxPanel extends JPanel {
	/**
	 * Buttons are created in option order, so index i here matches index i of options.
	 */
	List<JRadioButton> buttons = new ArrayList();
	List<?> options;
	private static final long serialVersionUID = 2266091648110037618L;
	
	public RadioBoxPanel() {
		// No title and no options: createButtons returns early and the panel starts empty.
		this("",null,-1);
	}
	
	public RadioBoxPanel(String title, List<?> options, int selectedIndex) {
		setLayout(new BoxLayout(this,BoxLayout.PAGE_AXIS));
		setOptions(options,selectedIndex);
		setBorder(BorderFactory.createTitledBorder(title));
		setMinimumSize(new Dimension(200,100));
	}
	
	public void createButtons(List<?> optionList, List<JRadioButton> buttons, int selected) {
		buttons.clear();
		// no options, no buttons
		if (optionList == null)
			return;
		Iterator<?> iter = optionList.iterator();
		ButtonGroup bgroup = new ButtonGroup();
		int i = 0;
		// A negative index is raised to 0, so the first button is selected during creation.
		if (selected < 0)
			selected = 0;
		while (iter.hasNext()) {
			JRadioButton button = new JRadioButton(new RadioButtonAction(iter.next()) {
				public void select(ActionEvent e, Object value) {
					selectObject(e, value);
				}
			});
			button.setSelected(i == selected);
			bgroup.add(button);
			buttons.add(button);
			i++;
		}
	}
	
	/**
	 * Returns -1 when there are no buttons or none is selected.
	 */
	public int getSelectedIndex() {
		for (int i = 0; i < buttons.size(); i++) {
			if (buttons.get(i).isSelected()) {
				return i;
			}
		}
		return -1;
	}
	
	abstract public void selectObject(ActionEvent e, Object obj);

	public synchronized List<?> getOptions() {
		return options;
	}

	public synchronized void setOptions(List<?> optionList, int selected) {
		// The old buttons must leave the panel before the list is cleared, or they would stay on
		// screen.
		for (Component b : buttons) {
			remove(b);
		}
		buttons.clear();
		createButtons(optionList,buttons,selected);
		
		for (int i = 0; i < buttons.size(); i++) {
			add(buttons.get(i));
			buttons.get(i).setSelected(selected == i);
		}
		options = optionList;		
	}
	
	
	
}
