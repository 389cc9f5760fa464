/*
 * Swing action whose constructor flag sets both its button text and the argument passed to
 * IZendeNiaList.selectAll each time it fires.
 */
package zendeNia.ui;

import zendeNia.similarity.data.IZendeNiaList;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Select or unselect all entries of a list
 */
public class SelectAction extends AbstractAction {
	boolean selected = true;
	protected IZendeNiaList list;
	public SelectAction(boolean selected, IZendeNiaList list) {
		super(selected?"Select All":"Unselect all");
		this.selected = selected;
		this.list = list;
	}
	public void actionPerformed(ActionEvent e) {
		list.selectAll(selected);

	}
}
