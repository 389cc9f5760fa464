package zendeNia.ui;

import ambit.ui.data.molecule.Panel2D;

import java.awt.Dimension;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.openscience.cdk.interfaces.IAtomContainer;

/**
 *  Panel służący do wizualizacji właściwości pary porównywanych 
 *  struktur chemicznych. Struktury prezentowane są w dwóch panelach,
 *  pod każdym podana jest nazwa ich źródła i indeks cząsteczki w źródle, na końcu podobieńśtwo.
 *  Wybrać strukturę można klikając na RadioButton.
 */
class StructurePair
extends JPanel {
	private static final long serialVersionUID = -1256957683602294518L;
	/**
	 *  Paneli 2D cząstek
	 */
	protected Panel2D[] panel2d;
	/**
	 *  Labels with dataset names
	 */
	protected JLabel[] dataset_title;
	/**
	 *  Formatted text fields with molecule index
	 */
	protected JFormattedTextField[] dataset_index;
	/**
	 *  Radio buttons for structure selection.
	 */
	protected JRadioButton[] 		structure_selection;
	/**
	 * Wartość podobieństwa.
	 */
	protected JFormattedTextField	similarityValue;
	/**
	 * Label opisujący wartośc podobieństwa.
	 */
	protected JLabel				similarityLabel;

	/**
	 * Creates new object.
	 * Stacks two 2D visualization panels, each followed by its selection button, dataset name and index,
	 * and a similarity field at the bottom.
	 */
	public StructurePair() {
		Dimension preferredSize = new Dimension(64,24);
		// Index 0 holds the row structure and index 1 the column structure; the setRow and setCol
		// methods depend on this order.
		panel2d = new Panel2D[2];
		dataset_title = new JLabel[2];
		dataset_index = new JFormattedTextField[2];
		structure_selection = new JRadioButton[2];

		setLayout(new BoxLayout(this,BoxLayout.PAGE_AXIS));
		ButtonGroup grp = new ButtonGroup();
		for (int i = 0; i < panel2d.length; i++) {
			panel2d[i]  = new Panel2D();
			panel2d[i].setPreferredSize(new Dimension(100,100));
			panel2d[i].setBorder(BorderFactory.createTitledBorder(Integer.toString(i)));
			add(panel2d[i]);
			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new BoxLayout(buttonPanel,BoxLayout.LINE_AXIS));

			structure_selection[i] = new JRadioButton();
			grp.add(structure_selection[i]);
			// The first structure starts selected, so queryFromRow returns true until the user
			// picks the other one.
			structure_selection[i].setSelected(i == 0);
			structure_selection[i].setPreferredSize(new Dimension(32,32));
			structure_selection[i].setMinimumSize(new Dimension(24,24));
			buttonPanel.add(structure_selection[i]);
			
			dataset_title[i] = new JLabel();
			// The name and index are display-only; they are filled through setDatasetName and
			// setStrucNumber.
			dataset_title[i].setEnabled(false);
			dataset_title[i].setPreferredSize(new Dimension(150,24));
			dataset_title[i].setMinimumSize(new Dimension(64,24));
			buttonPanel.add(dataset_title[i]);
			
			// Integer format keeps the molecule index whole.
			dataset_index[i] = new JFormattedTextField(NumberFormat.getIntegerInstance());
			dataset_index[i].setEnabled(false);
			dataset_index[i].setPreferredSize(preferredSize);
			dataset_index[i].setMinimumSize(new Dimension(24,24));
			buttonPanel.add(dataset_index[i]);			

			add(buttonPanel);
		}

		JPanel similarityPanel = new JPanel();
		similarityPanel.setLayout(new BoxLayout(similarityPanel,BoxLayout.LINE_AXIS));
		
		similarityLabel = new JLabel("Similarity");
		similarityLabel.setPreferredSize(new Dimension(150,24));
		similarityPanel.add(similarityLabel);
		
		similarityValue = new JFormattedTextField(NumberFormat.getNumberInstance());
		similarityValue.setEditable(false);
		similarityValue.setOpaque(true);
		similarityValue.setPreferredSize(preferredSize);
		similarityPanel.add(similarityValue);
		add(similarityPanel);
		setBorder(BorderFactory.createTitledBorder("Selected pair"));
	}
	public void	setColNumber(int colNumber) {
		setStrucNumber(1,colNumber);
	}
	public void 	setRowNumber(int rowNumber) {
		setStrucNumber(0,rowNumber);
	}
	/** sets the number of molecule in the dataset */
	protected void setStrucNumber(int dataSet, int number) { 
		// Zero or a negative number blanks the field instead of showing a value.
		if (number <= 0) dataset_index[dataSet].setText("");
		else dataset_index[dataSet].setValue(number);
	}
	public void	setColName(String colName) {
		setDatasetName(1,colName);
	}
	public void setRowName(String rowName) {
		setDatasetName(0,rowName);
	}
	/** sets the name of dataset shown on the label */
	protected void setDatasetName(int dataSet, String text) {
		dataset_title[dataSet].setText(text);
		dataset_title[dataSet].setToolTipText(text);		
	}
	public boolean queryFromRow() {
		// True when the row structure (index 0) is the selected one.
		return structure_selection[0].isSelected(); 		
	}
	public void setSimilarity(Object number) {
		similarityValue.setValue(number);
	}
	public void setStructure(int i, IAtomContainer mol) {
		// i must be 0 or 1, the only panels created.
		panel2d[i].setAtomContainer(mol,true);
	}
}
