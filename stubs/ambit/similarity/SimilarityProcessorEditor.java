/* Stand-in for AMBIT 1.x ambit.similarity.SimilarityProcessorEditor (not served by any registry): shows the processor's
 * description and edits its similarity property (applied on Enter and on OK); subclasses may add to BorderLayout.SOUTH. */
package ambit.similarity;

import ambit.data.IAmbitEditor;
import ambit.exceptions.AmbitException;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SimilarityProcessorEditor extends JPanel implements IAmbitEditor {
	private static final long serialVersionUID = 1L;
	protected DefaultSimilarityProcessor processor;
	protected JTextField propertyField;

	public SimilarityProcessorEditor(DefaultSimilarityProcessor processor) {
		super(new BorderLayout());
		this.processor = processor;
		add(new JLabel("<html><b>" + processor + "</b></html>"), BorderLayout.NORTH);
		JPanel p = new JPanel();
		p.add(new JLabel("Similarity property"));
		propertyField = new JTextField(processor.getSimilarityProperty(), 25);
		propertyField.addActionListener(e -> apply());
		p.add(propertyField);
		add(p, BorderLayout.CENTER);
	}

	protected void apply() {
		if (isEditable()) processor.setSimilarityProperty(propertyField.getText());
	}

	public void setEditable(boolean editable) {
		propertyField.setEditable(editable);
	}

	public boolean isEditable() {
		return propertyField.isEditable();
	}

	public JComponent getJComponent() {
		return this;
	}

	public boolean view(Component parent, boolean editable, String title) throws AmbitException {
		setEditable(editable);
		boolean ok = JOptionPane.showConfirmDialog(parent, this, title, JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION;
		if (ok) apply();
		return ok;
	}
}
