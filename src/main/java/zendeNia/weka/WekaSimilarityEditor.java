/*
 * Adds a Details button at the bottom of the panel that calls the inherited showDetails. getObject
 * is made to return the model's classifier instead of the model.
 */
package zendeNia.weka;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;

/**
 * Editor of a {@link WekaSimilarityModel}; "Details" shows its classifier in Weka's object editor
 */
public class WekaSimilarityEditor extends WekaSimilarityModelEditor {

	private static final long serialVersionUID = 5129807442196425671L;
	protected WekaSimilarityModel model;

	public WekaSimilarityEditor(WekaSimilarityModel model) {
		super(model);
		// The field is assigned only after super(model) returns; getObject reads it.
		this.model = model;
		add(new JButton(new AbstractAction("Details") {
			public void actionPerformed(ActionEvent e) {
				showDetails();
			}
		}), BorderLayout.SOUTH);
	}
	protected Object getObject() {
		return model.getClassifier();
	}
}
