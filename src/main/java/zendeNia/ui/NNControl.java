/*
 * Builds a vertical Swing panel for finding the chemicals most similar to a chosen dataset. Two
 * exclusive radio buttons pick the dataset. A combo box and a read-only number field hold the
 * comparison condition and the threshold, and a 0 to 100 slider drives that threshold. A one-row
 * table shows a color legend, and optional action buttons sit at the bottom. The slider writes
 * through setThreshold and getThreshold reads the field back, so the field is the one store of the
 * threshold.
 */
package zendeNia.ui;

import zendeNia.data.PairwiseSimilarityFilter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.NumberFormat;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

class NNControl extends JPanel {
	/**
	 * Index 0 is the rows dataset and index 1 the columns dataset, as set by setRowName and
	 * setColName; isSearchRows reports index 0.
	 */
	protected JRadioButton[] dataset_selection;
	protected JFormattedTextField thresholdField;
	protected JComboBox thresholdConditions;
	protected JSlider thresholdSlider;
	public NNControl(Action[] actions) {
		// min is the preferred size of the combo box and the field; min2 is the minimum size used
		// for most controls.
		Dimension min = new Dimension(64, 24);
		Dimension min2 = new Dimension(32,24);
		JPanel panel;
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		// Dataset selection
		dataset_selection = new JRadioButton[2];
		// The group makes the two dataset buttons mutually exclusive.
		ButtonGroup bgroup = new ButtonGroup();
		for (int i = 0; i < dataset_selection.length; i++) {
			panel = new JPanel();
			panel.setLayout(new BorderLayout());
			dataset_selection[i] = new JRadioButton();
			bgroup.add(dataset_selection[i]);
			// With the first button selected, isSearchRows returns true until the user picks the
			// other dataset.
			dataset_selection[i].setSelected(i == 0);// by default, select
														// the first dataset
			dataset_selection[i].setPreferredSize(new Dimension(200, 32));
			dataset_selection[i].setMinimumSize(min2);
			dataset_selection[i].setAlignmentX(LEFT_ALIGNMENT);
			panel.add(dataset_selection[i], BorderLayout.CENTER);
			add(panel);
		}
		// Threshold selection
		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
		JLabel label = new JLabel("With similarity ");
		label.setPreferredSize(new Dimension(100, 24));
		label.setMinimumSize(min2);
		panel.add(label);
		
		// Index 1 is preselected, so the conditions array must hold at least two entries or
		// setSelectedIndex throws IllegalArgumentException.
		thresholdConditions = new JComboBox(PairwiseSimilarityFilter.conditions);
		thresholdConditions.setSelectedIndex(1);
		thresholdConditions.setPreferredSize(min);
		thresholdConditions.setMinimumSize(min2);
		thresholdConditions.setEditable(false);
		
		panel.add(thresholdConditions);
		
		thresholdField = new JFormattedTextField(NumberFormat.getNumberInstance());
		// The starting value 0.8 matches the slider's starting position of 80, so both must be
		// changed together.
		thresholdField.setValue(new Double(0.8));
		thresholdField.setPreferredSize(min);
		thresholdField.setMinimumSize(min2);
		// The user cannot type here; only the slider or setThreshold changes the value.
		thresholdField.setEditable(false);
		panel.add(thresholdField);
		
		add(panel);

		
		// The slider works in whole numbers 0 to 100, which the listener divides by 100 to get a
		// threshold from 0.0 to 1.0.
		thresholdSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, 80);
		thresholdSlider.setMajorTickSpacing(10);
	    thresholdSlider.setPaintTicks(true);
		thresholdSlider.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent e) {
				JSlider source = (JSlider)e.getSource();
			    // Intermediate drag events are ignored and only the released position is written,
			    // e.g. releasing at 65 sets the threshold to 0.65.
			    if (!source.getValueIsAdjusting()) {
			        int slider_value = source.getValue();
			        double value = slider_value / 100.0;
			        setThreshold(value);
			    }
			}
			
		});
		//Create the label table
		Hashtable labelTable = new Hashtable();

	    labelTable.put( new Integer( 0 ), new JLabel("Different") );
	    labelTable.put( new Integer( 50 ), new JLabel("Similar") );
	    labelTable.put( new Integer( 100 ), new JLabel("Same") );

	    thresholdSlider.setLabelTable( labelTable );

	    thresholdSlider.setPaintLabels(true);
	    thresholdSlider.setToolTipText("Similarity threshold");
		add(thresholdSlider);
		
		// Color legend 
		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
		
		JLabel colorCoding = new JLabel("Color coding:");
		colorCoding.setPreferredSize(new Dimension(64, 24));
		panel.add(colorCoding);
		// The legend has one row of 12 columns: column 0 shows "0", column 11 shows "1", and
		// columns 1 to 10 hold (c-1)/9, running from 0.0 at column 1 through 0.111 at column 2 up
		// to 1.0 at column 10.
		AbstractTableModel model = new AbstractTableModel() {

			public int getColumnCount() {
				return 12;
			}

			public int getRowCount() {
				return 1;
			}

			public Object getValueAt(int rowIndex, int columnIndex) {
				switch(columnIndex) {
				case 0: return "0";
				case 11: return "1";
				default:
					return new Double((columnIndex-1)/(double)((getColumnCount()-3)));
				}
			}
			
		};
		// set the width of columns
		
		JTable legend = new JTable(model){
			// Builds the legend's columns by hand. The first and last columns keep default
			// rendering for the "0" and "1" labels. The ten middle columns are fixed at 10 pixels
			// wide, use a shared MatrixCellRenderer and carry headers 0 to 9.
			public void createDefaultColumnsFromModel() {
		        TableModel m = getModel();
		        TableColumnModel cm = getColumnModel();

		        // Remove any current columns

		        while (cm.getColumnCount() > 0) {
		            // Existing columns are cleared first because JTable may call this method again
		            // when the model's structure changes; without this, columns would pile up.
		            cm.removeColumn(cm.getColumn(0));
		        }

		        // Create new columns from the data model info

		        TableColumn colFirst = new TableColumn (0);
		        addColumn(colFirst);
		        MatrixCellRenderer cellRenderer = new MatrixCellRenderer();
		        
		        for (int i = 1; i < m.getColumnCount()-1; i++) {
		        	TableColumn column = new TableColumn(i);
		        	column.setMinWidth(10);
		        	column.setMaxWidth(10);
		        	column.setHeaderValue(new Integer(i-1));
		        	column.setPreferredWidth(10);
		        	column.setCellRenderer(cellRenderer);
		            addColumn(column);
		            
		        }
		        TableColumn colLast = new TableColumn (m.getColumnCount()-1);
		        addColumn(colLast);
		    }
		};
		legend.setPreferredSize(new Dimension(150, 24));
		panel.add(legend);

		add(panel);
		
		// Action buttons

		if (actions != null) {
			panel = new JPanel();
			panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
			for (int i = 0; i < actions.length; i++) {
				JButton button = new JButton(actions[i]);
				button.setPreferredSize(new Dimension(100, 24));

				panel.add(button);
			}
			add(panel);
		}
		setBorder(BorderFactory.createTitledBorder("Find most similar chemicals from dataset:"));
	}
	
	public boolean isSearchRows() {
		return dataset_selection[0].isSelected();
	}
	public void setColName(String name) {
		setDatasetName(1,name);
	}
	public void setRowName(String name) {
		setDatasetName(0,name);
	}
	/**
	 * index must be 0 or 1, the only two dataset buttons.
	 */
	protected void setDatasetName(int index, String name) {
		dataset_selection[index].setText(name);
		dataset_selection[index].setToolTipText(name);
	}
	public double getThreshold() {
		// The field's value is a Number, either the Double set by setThreshold or whatever
		// NumberFormat parsed, so it is read through Number.
		return ((Number)thresholdField.getValue()).doubleValue();
	}
	public void setThreshold(double value) {
		thresholdField.setValue(value);
	}
	public String getCondition() {
		return thresholdConditions.getSelectedItem().toString();
	}
}
