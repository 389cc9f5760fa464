/*
 * Swing panel that edits a Dataset's name and colour in a vertical layout. Name edits are written
 * back through update when Enter is pressed or focus is lost. The read-only colour field opens a
 * JColorChooser on click or action. view shows the panel in an OK/Cancel dialog and returns true
 * on OK. Field edits are applied as they happen, so choosing Cancel does not revert them.
 */
package zendeNia.similarity.data;

import ambit.data.IAmbitEditor;
import ambit.exceptions.AmbitException;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

class DatasetEditor extends JPanel implements IAmbitEditor,ActionListener, FocusListener {
	protected Dataset object;
	protected JFormattedTextField nameField;
	
	protected JFormattedTextField color;
	
	protected String title;
	private static final long serialVersionUID = -4881599583581574237L;
	
	public DatasetEditor(String title, Dataset object) {
		super();
		this.title = title;
		this.object = object;

		setLayout(new BoxLayout(this,BoxLayout.PAGE_AXIS));

		JLabel lbl;
	    lbl = new JLabel("Name");

	    lbl.setAlignmentX(Component.LEFT_ALIGNMENT);
	    add(lbl);
	    // Starts with the object's toString text; subclasses may overwrite it after this
	    // constructor.
	    nameField = new JFormattedTextField(object.toString());
	    nameField.setToolTipText("Dataset name = " +object.toString());
	    nameField.addActionListener(this);
	    nameField.addFocusListener(this);
	    nameField.setActionCommand("name");
	    lbl.setLabelFor(nameField);
	    add(nameField);	

		
	    color = new JFormattedTextField("");
	    // Shows the colour both as hex text and as the field background.
	    color.setText(Dataset.Color2Hex(object.getColor()));
	    color.setEditable(false);
	    color.setOpaque(true);
	    color.setBackground(object.getColor());
	    // clicking the colour field opens the colour chooser
	    color.addMouseListener(new MouseAdapter() {
	    	public void mouseClicked(MouseEvent e) {
	    		editColor();
	    	}
	    });
	    
	    color.setPreferredSize(new Dimension(200,24));
	    color.setMinimumSize(new Dimension(200,24));
	    color.setToolTipText("Color");
	    // The "color" action command makes actionPerformed open the chooser instead of calling
	    // update.
	    color.addActionListener(this);
	    color.setActionCommand("color");
	    lbl = new JLabel("Color");

	    add(lbl);	    
	    add(color);
	    
	    setBorder(BorderFactory.createTitledBorder(title));		
    

	}
	/**
	 * The chooser starts at the current colour. Only on OK are the object, the background and the
	 * hex text all updated together; Cancel changes nothing.
	 */
	protected void editColor() {
		JColorChooser chooser = new JColorChooser(object.getColor());
        int confirm = JOptionPane.showConfirmDialog(this, chooser,"",JOptionPane.OK_CANCEL_OPTION,JOptionPane.PLAIN_MESSAGE, null);
        if (confirm == JOptionPane.OK_OPTION) {
           object.setColor(chooser.getColor());
           color.setBackground(object.getColor());
           color.setText(Dataset.Color2Hex(object.getColor()));
        }		
	}
	public void setEditable(boolean editable) {
		// Only the name field is affected; the colour field stays clickable either way.
		nameField.setEditable(editable);
		
	}

	public JComponent getJComponent() {
		return this;
	}
	public boolean view(Component parent, boolean editable, String title)
	        throws AmbitException {
		setEditable(editable);
		int confirm = JOptionPane.showConfirmDialog(parent, getJComponent(), title,
	                JOptionPane.OK_CANCEL_OPTION);
		return (confirm == JOptionPane.OK_OPTION);
		
	}
	/**
	 * Every source other than the colour field goes to update, which subclasses extend for their
	 * own fields.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("color")) {
			editColor();
			
		} else update(e.getSource());
	}
	/** writes the edited field back to the object */
	protected void update(Object source) {
		// Renaming applies only to Subset instances; other datasets ignore name edits.
		if ((source == nameField) && (object instanceof Subset)) ((Subset) object).setName(nameField.getText());
	}

	public void focusLost(FocusEvent e) {
		update(e.getSource());
	}
	public void focusGained(FocusEvent e) {
	
	}
	/**
	 * Reports the name field's state, which setEditable controls.
	 */
	public boolean isEditable() {
		return nameField.isEditable();
	}
	
	
}
