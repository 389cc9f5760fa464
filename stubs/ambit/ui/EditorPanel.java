/* Stand-in for AMBIT 1.x ambit.ui.EditorPanel (not served by any registry): a panel that shows one editor at a time. */
package ambit.ui;

import ambit.data.IAmbitEditor;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class EditorPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	public EditorPanel() {
		super(new BorderLayout());
	}

	/** Replaces the content with the editor's component (nothing for null). */
	public void setEditor(IAmbitEditor editor) {
		removeAll();
		if (editor != null)
			add(editor.getJComponent(), BorderLayout.CENTER);
		revalidate();
		repaint();
	}
}
