/*
 * Shows a pairwise similarity matrix between two dataset subsets as a grid of small fixed-size
 * cells, with a top toolbar for choosing the dataset type that feeds rows and columns, saving and
 * zooming, and a side MatrixToolbar for the clicked cell. Data arrives through propertyChange as
 * new matrix models, a similarity processor, a processing flag, or a SelectedItem that setDataset
 * routes to setRowDataset or setColDataset according to the two combo boxes. A cell click stores
 * the indices through setRow and setColumn, which also push 1-based numbers to the toolbar. The
 * Find action then uses those indices to build a "Most similar" subset through a
 * PairwiseSimilarityFilter.
 */
package zendeNia.ui;

import ambit.io.MyIOUtilities;
import ambit.processors.results.AbstractSimilarityMatrix;
import ambit.processors.results.LightSimilarityMatrix;
import ambit.similarity.ISimilarityProcessor;

import zendeNia.application.ZendeNiaModule;
import zendeNia.data.PairwiseSimilarityFilter;
import zendeNia.data.SelectedItem;
import zendeNia.events.SelectItemEvent;
import zendeNia.exception.SubsetException;
import zendeNia.similarity.data.Subset;
import zendeNia.similarity.data.Subsets;
import zendeNia.weka.ISubsetsModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.openscience.cdk.interfaces.IAtomContainer;

/**
 * Registered as a PropertyChangeListener so datasets, processors and matrices can be pushed into
 * it from outside.
 */
public class SimilarityMatrixPanel extends JPanel implements PropertyChangeListener {
 
	private static final long serialVersionUID = 141147817785849252L;
	protected JTable table;
	protected JLabel processorTitle;
        protected JComboBox rowsBox;
        protected JComboBox columnBox;
	/**
	 * Pixel width and height of every cell; used both for each column's fixed width and for the
	 * table row height, and changed by the zoom buttons.
	 */
	protected int cellSize = 12;
        /**
         * Row-side dataset and subset, always set together by setRowDataset and cleared together
         * when it fails; null means no row data is loaded.
         */
        protected Subsets subsetsRow = null;
        protected Subset subsetRow = null;
        /**
         * Column-side counterparts of subsetsRow and subsetRow, managed the same way by
         * setColDataset.
         */
        protected Subsets subsetsCol = null;
        protected Subset subsetCol = null;
	/**
	 * Last clicked cell, or -1 after a dataset change or a click outside the grid; the toolbar
	 * shows each value plus one.
	 */
	private int currentRow = 0;
	private int currentColumn = 0;
	/**
	 * Created in the constructor and replaced whenever a LightSimilarityMatrix arrives in
	 * propertyChange; saving, zooming and the Find filter all read this field rather than the
	 * table's current model.
	 */
	protected LightSimilarityMatrix matrix;
	/**
	 * Created on the first Find and then reused, with processor, query, threshold and condition
	 * reset on every run.
	 */
	protected PairwiseSimilarityFilter filter = null;
        /**
         * Last "Most similar" subset created on each side; it is cleared before a replacement is
         * made, so this panel holds at most one per side.
         */
        protected Subset selectedSubsetRows = null;
        protected Subset selectedSubsetColumns = null;
        protected MatrixToolbar matrixToolbar;
	
	public SimilarityMatrixPanel() {
		super(new BorderLayout());
		// subset models predict the cell value instead of computing plain similarity
		matrix = new LightSimilarityMatrix(null) {
		    public float calcValueAt(int rowIndex, int columnIndex)
		    		throws Exception {
			// For an ISubsetsModel processor, the cell value comes from predict, which gets the
			// matrix's whole row and column data plus the two indices instead of a single pair.
			if (processor instanceof ISubsetsModel)
			    return ((ISubsetsModel) processor).predict(
					rows, rowIndex, columns, columnIndex);
			else
			    return super.calcValueAt(rowIndex, columnIndex);
		    }
		};
		// createWidgets must run first because setModel calls table.setModel, and the table does
		// not exist until createWidgets builds it.
		createWidgets();
		setModel(matrix);
	}
	public void setModel(AbstractTableModel matrix) {
            this.table.setModel(matrix);         
        }
	
	protected void createWidgets() {
		processorTitle = new JLabel();
		table = new JTable() {
			// JTable calls this whenever the model's structure changes, so the columns are rebuilt
			// one per model column at the current cellSize. This is how a zoom takes effect after
			// fireTableStructureChanged.
			public void createDefaultColumnsFromModel() {
				TableModel m = getModel();
				TableColumnModel cm = getColumnModel();
				// Removes the first column repeatedly until none are left, so columns from a
				// previous model never remain.
				while (cm.getColumnCount()>0) {
					cm.removeColumn( cm.getColumn(0) );
				}
				MatrixCellRenderer cr = new MatrixCellRenderer();
				for (int i=0; i<m.getColumnCount(); i++) {
				    TableColumn column= new TableColumn(i);
				    column.setMinWidth(cellSize);
				    column.setMaxWidth(cellSize);
				    // Headers show the 0-based column index, one lower than the number the toolbar
				    // displays.
				    column.setHeaderValue(new Integer(i));
				    column.setPreferredWidth(cellSize);
				    column.setCellRenderer(cr);
				    addColumn(column);
				}
			}
		};
		JScrollPane scrollPane = new JScrollPane(table);
	        // With auto-resize off, the fixed column widths hold and a wide matrix scrolls
	        // horizontally instead of being squeezed.
	        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	        table.setRowHeight(cellSize);
	        table.setShowGrid(true);
		table.setGridColor(Color.white);
		// These settings together allow exactly one selected cell, not whole rows or columns.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getTableHeader().setReorderingAllowed(false);
		table.setSurrendersFocusOnKeystroke(true);
		table.setRowSelectionAllowed(false);
		table.setColumnSelectionAllowed(false);
		table.setCellSelectionEnabled(true);
	        table.addMouseListener(new MouseAdapter() {
	              // rowAtPoint and columnAtPoint return -1 outside the grid. The click first
	              // notifies the row or column Subsets with a SelectedItem, then stores the
	              // indices, shows the cell value and loads both structures into the toolbar.
	              public void mouseClicked(MouseEvent evt)
	              {
	                Point p = evt.getPoint();
                        int row = table.rowAtPoint(p); 
                        int column = table.columnAtPoint(p);
	   
                        // In AWT, isMetaDown is true for a right-button click, so the right button
                        // selects along columns and the left button along rows.
                        if (evt.isMetaDown()) { // right mouse
                            if ((column >= 0) && (subsetsCol != null))
                                subsetsCol.firePropertyChange(subsetsCol.getType(), null, new SelectedItem(subsetsCol,subsetCol,column));
                        } else if (row >= 0) {
                            if (subsetRow != null)
                                subsetsRow.firePropertyChange(subsetsRow.getType(), null, new SelectedItem(subsetsRow,subsetRow,row));
                        }
                        setRow(row);
                        setColumn(column);
                        matrixToolbar.setSimilarity(table.getValueAt(getRow(), getColumn()));  
                        
                        // Loads the clicked row's structure from the row subset's data; any
                        // failure while fetching it shows no structure rather than raising an
                        // error.
                        if ((getRow() < 0) || (subsetRow == null)) matrixToolbar.setRowStructure(null);
                        else 
                            try { matrixToolbar.setRowStructure(subsetRow.getData().getAtomContainer(getRow())); }       
                            catch (Exception e) { matrixToolbar.setRowStructure(null); }
  
                        if ((getColumn() < 0) || (subsetsCol == null)) matrixToolbar.setColStructure(null);
                        else 
                            try { matrixToolbar.setColStructure(subsetCol.getData().getAtomContainer(getColumn())); }       
                            catch (Exception e) { matrixToolbar.setColStructure(null); }    
                      }
        });
		add(scrollPane, BorderLayout.CENTER);
                JToolBar buttons = new JToolBar();
		buttons.setFloatable(false);
		// The combo entries are compared with Subsets.getType() in setDataset to decide whether
		// incoming data feeds the rows, the columns or both.
		rowsBox = new JComboBox(ZendeNiaModule.datasetName);
                rowsBox.setSelectedIndex(0);
                rowsBox.setToolTipText("Click on the matrix to see the compound at particular row");
                rowsBox.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e) {
                        // Changing the row type drops the current row data; new rows arrive with
                        // the next matching SelectedItem.
                        setRowDataset(null,null);
                    }
                });
                
		columnBox = new JComboBox(ZendeNiaModule.datasetName);
                columnBox.setSelectedIndex(0);
                columnBox.setToolTipText("Right click on the matrix to see the compound at particular column");
                columnBox.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e) {
                        setColDataset(null,null);
                    }
                });

		JButton button = new JButton(new AbstractAction("Save matrix") {
			public void actionPerformed(ActionEvent e)
			{
			    saveMatrix();
			}
		});
		
		JLabel lrows = new JLabel("Rows ");
		JLabel lcols = new JLabel(" Columns ");
		buttons.add(lrows);
		buttons.add(rowsBox);
                buttons.add(lcols);
		buttons.add(columnBox);
                buttons.add(button);
		
		buttons.add(new JButton(new AbstractAction("Zoom in") {
			public void actionPerformed(ActionEvent e)
			{
			    // The compound assignment truncates back to int, so repeated zoom-in gives 12, 18,
			    // 27, 40 (40.5 cut down).
			    cellSize *=1.5;
			    table.setRowHeight(cellSize);
			    matrix.fireTableStructureChanged();
			}
		}));
		buttons.add(new JButton(new AbstractAction("Zoom out") {
			public void actionPerformed(ActionEvent e)
			{
				// Integer arithmetic shrinks 12 to 8, 5, 3, 2 and then 1; since 1 is below 2, the
				// size wraps back to the default of 12.
				cellSize = cellSize * 2 / 3;
				if (cellSize<2) cellSize = 12;
			    table.setRowHeight(cellSize);
			    matrix.fireTableStructureChanged();
			}
		}));


		add(buttons, BorderLayout.NORTH);
		add(processorTitle, BorderLayout.SOUTH);
                
                // Handed to MatrixToolbar, which displays them. Find disables itself while it runs
                // and reports any failure in a dialog over the clicked button.
                Action[] actions = new Action[] {
                    new AbstractAction("Find") {
                        public void actionPerformed(ActionEvent e) {
                            setEnabled(false);
                            try { showMostSimilar(subsetsRow,subsetRow,getRow(),subsetsCol,subsetCol,getColumn());}
                                catch (Exception cx) { JOptionPane.showMessageDialog((Component) e.getSource(), cx.getMessage()); }
                            setEnabled(true);
                        }
                    }
		}; 
                matrixToolbar = new MatrixToolbar(actions);
                add(matrixToolbar, BorderLayout.EAST);
	}

	/**
	 * Listeners are attached to the table's row selection model.
	 */
	public void addListSelectionListener(ListSelectionListener listener) {
	    table.getSelectionModel().addListSelectionListener(listener);
	}
	public void removeListSelectionListener(ListSelectionListener listener) {
		    table.getSelectionModel().removeListSelectionListener(listener);
	}
	
	/**
	 * A null new value is ignored. Otherwise dispatch is by property name for "Processing" and by
	 * the value's type for everything else. LightSimilarityMatrix is tested before
	 * AbstractSimilarityMatrix, so it also replaces the matrix field.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		Object value = evt.getNewValue();
		if (value==null)
		    return;
		if ("Processing".equals(evt.getPropertyName())) {
		    // Only a true flag is applied; a value that is not a Boolean would throw
		    // ClassCastException here.
		    if (((Boolean)value).booleanValue()) {
			matrix.setEnabled((Boolean)value);
                        matrixToolbar.setEnabled((Boolean)value);
		    }
		} else
		    if (value instanceof LightSimilarityMatrix)
                        setModel(matrix = (LightSimilarityMatrix)value);
		    else if (value instanceof AbstractSimilarityMatrix)
                        setModel((AbstractSimilarityMatrix)value);
		    else if (value instanceof ISimilarityProcessor) {
			// The processor is set on the matrix field; the label shows its toString in bold HTML.
			matrix.setProcessor((ISimilarityProcessor) value);
			processorTitle.setText(
					"<html><b>" + value.toString() + "</b></html>");
		    } else if (value instanceof SelectedItem)
                        setDataset(((SelectedItem)value).getDataset(),((SelectedItem)value).getSubset());
	}
	
	/**
	 * Acts only while the table's model is a LightSimilarityMatrix. A null subset nulls the fields
	 * but leaves the model's rows unchanged. Any exception clears the fields and the model rows,
	 * and the row index is always reset to -1 (shown as 0).
	 */
	public void setRowDataset(Subsets ds, Subset st) {
            matrixToolbar.setRowDatasetName("");
            
            if (table.getModel() instanceof LightSimilarityMatrix) {
                LightSimilarityMatrix model = (LightSimilarityMatrix)table.getModel();
                try {
                    subsetsRow = ds;
                    subsetRow = st;
                    
                    if (subsetRow != null) {
                        model.setRows(subsetRow.getData());
                        // The label format is the dataset name followed by the subset name in
                        // brackets; for example, dataset "A" with subset "B" gives "A [B]".
                        matrixToolbar.setRowDatasetName(ds.getName()  + " [" + st.getName() + "]");
                    }
                    
                } catch (Exception x) {
                    subsetsRow = null;
                    subsetRow = null; 
                    model.setRows(null);  
                    matrixToolbar.setRowDatasetName("");
                }
                setRow(-1); 
            }             
        
        }
        
        
        /**
         * Same contract as setRowDataset, but for the column side of the model.
         */
        public void setColDataset(Subsets ds, Subset st) {
            System.out.println("set col dataset");
            matrixToolbar.setColumnDatasetName("");
            
            if (table.getModel() instanceof LightSimilarityMatrix) {
                LightSimilarityMatrix model = (LightSimilarityMatrix)table.getModel();
                try {
                    subsetsCol = ds;
                    subsetCol = st;
                    
                    if (subsetCol != null) { 
                        model.setColumns(subsetCol.getData());
                        matrixToolbar.setColumnDatasetName(ds.getName() + " [" + st.getName() + "]");
                    }
                    
                } catch (Exception x) {
                    subsetsCol = null;
                    subsetCol = null; 
                    model.setColumns(null);
                    matrixToolbar.setColumnDatasetName("");
                }
                setColumn(-1);
            }             

        }
        
        
        /**
         * A non-null dataset is routed by comparing its type with each combo box. A type matching
         * both boxes feeds both axes, and one matching neither changes nothing. A null dataset
         * clears both sides along with their indices and structures.
         */
        public void setDataset(Subsets ds, Subset st) {
            if (ds != null) {
                if (ds.getType().equals( rowsBox.getSelectedItem() )) {
                    matrixToolbar.setRowStructure(null);    
                    matrixToolbar.setRowNumber(-1); 
                    setRowDataset(ds,st); 
                }
                if (ds.getType().equals( columnBox.getSelectedItem() )) {
                    matrixToolbar.setColStructure(null);    
                    matrixToolbar.setColNumber(-1); 
                    setColDataset(ds,st); 
                }
            } else {
                setRow(-1); 
                setColumn(-1); 
                matrixToolbar.setRowStructure(null);    
                matrixToolbar.setColStructure(null); 
                setRowDataset(null,null); 
                setColDataset(null,null);                 
            }
            
        }
        
        public JTable getTable() { return table; }
              
	
        /**
         * The format is chosen from the chosen file's extension, ignoring case, so "M.PNG" is
         * saved as an image. Any error is printed and shown in a dialog.
         */
        public void saveMatrix() {
            File file = MyIOUtilities.selectFile(this, "Save ", System.getProperty("user.dir"), 
                    new String[] {".png" , ".csv"},
                    new String[] {"Image (*.png)", "Comma delimited file (*.csv)"},false);
            if (file == null)
                return;
            else {
                try {
                    String fileName = file.getName().toLowerCase();
                    if (fileName.endsWith(".png"))
                        ImageIO.write(matrix.toImage(), "png", file);
                    else if (fileName.endsWith(".csv")) {
                        // Closing the writer in finally also closes the underlying stream, even if
                        // write throws.
                        FileOutputStream fos = new FileOutputStream(file);
                        OutputStreamWriter osw = new OutputStreamWriter(fos);
                        try { matrix.write(osw); }
                        finally { osw.close(); }
                    } else JOptionPane.showMessageDialog(this, "Unsupported format");
                } catch (Exception x) {
                    x.printStackTrace();
                    JOptionPane.showMessageDialog(this, x.getMessage());
                }
            }
        }
              
        /**
         * The query structure is taken from the selected row or column, and a missing one raises
         * SubsetException before anything is disabled. The matrix, toolbar and panel are then
         * disabled, the filter is configured from the toolbar, and a new subset is built on one
         * side. They are re-enabled on both the success path and the failure path, and any failure
         * is wrapped in SubsetException.
         */
        public void showMostSimilar(Subsets rows, Subset srows, int row,
                                    Subsets cols, Subset scols, int column) throws SubsetException {

            IAtomContainer mol = null;
            try {
                // queryFromRow only chooses where the query comes from. getNNFromRows separately
                // chooses which dataset receives the new subset, so a row query can be searched
                // among the columns.
                if (matrixToolbar.queryFromRow()) mol = srows.getData().getAtomContainer(row); 
                else mol = scols.getData().getAtomContainer(column); 
            } catch (Exception x) {    throw new SubsetException("Structure not defined");      }
            if (mol == null) throw new SubsetException("Structure not defined");
            
            
            try  {              
                matrix.setEnabled(false);
                matrixToolbar.setEnabled(false);
                setEnabled(false);
                
                if (filter == null) filter = new PairwiseSimilarityFilter();
                filter.setProcessor(matrix.getProcessor());
                filter.setQuery(mol);               
                filter.setThreshold(matrixToolbar.getThreshold());
                filter.setCondition(matrixToolbar.getCondition());
                
                
		// The subset name embeds the filter's toString, so it reflects the current threshold
		// settings; it is shown in green.
		Subset similar = new Subset("Most similar " + filter.toString(), null, Color.green);
		similar.setFilterClass("zendeNia.data.ProcessorFilter");
                
                
                if (matrixToolbar.getNNFromRows()) {
                                     
                    // A SelectItemEvent carrying a SelectedItem with a null subset and index 0 is
                    // fired on the target dataset before the old result is cleared and the new
                    // subset is created.
                    rows.firePropertyChange(new SelectItemEvent(this, "", null, new SelectedItem(rows,null,0)));
                    if (selectedSubsetRows != null) { selectedSubsetRows.clear(); selectedSubsetRows = null; } 
                    rows.createNewSubset( similar, filter);
                    selectedSubsetRows = similar;
                    
                } else {
                    
                    cols.firePropertyChange(new SelectItemEvent(this, "", null, new SelectedItem(cols,null,0)));
                    if (selectedSubsetColumns != null) { selectedSubsetColumns.clear(); selectedSubsetColumns = null; } 
                    cols.createNewSubset(similar, filter);
                    selectedSubsetColumns = similar;
                    
                }
                
                matrix.setEnabled(true);
                matrixToolbar.setEnabled(true);
                setEnabled(true);
                
                                
            } catch (Exception x) {
                matrix.setEnabled(true);
                matrixToolbar.setEnabled(true);
                setEnabled(true);
                throw new SubsetException(x.getMessage());                
            }
            
        }
        
        /**
         * Runs the same steps as showMostSimilar, with the same query lookup, filter setup, subset
         * replacement, re-enabling and exceptions.
         */
        public void filterMostSimilar(Subsets rows, Subset srows, int row,
                                      Subsets cols, Subset scols, int column) throws SubsetException {

            IAtomContainer mol = null;
            try {
                if (matrixToolbar.queryFromRow()) mol = srows.getData().getAtomContainer(row); 
                else mol = scols.getData().getAtomContainer(column); 
            } catch (Exception x) {    throw new SubsetException("Structure not defined");      }
            if (mol == null) throw new SubsetException("Structure not defined");
            
            
            try  {              
                matrix.setEnabled(false);
                matrixToolbar.setEnabled(false);
                setEnabled(false);
                
                if (filter == null) filter = new PairwiseSimilarityFilter();
                filter.setProcessor(matrix.getProcessor());
                filter.setQuery(mol);               
                filter.setThreshold(matrixToolbar.getThreshold());
                filter.setCondition(matrixToolbar.getCondition());
                
                
		Subset similar = new Subset("Most similar " + filter.toString(), null, Color.green);
		similar.setFilterClass("zendeNia.data.ProcessorFilter");
                
                
                if (matrixToolbar.getNNFromRows()) {
                                     
                    rows.firePropertyChange(new SelectItemEvent(this, "", null, new SelectedItem(rows,null,0)));
                    if (selectedSubsetRows != null) { selectedSubsetRows.clear(); selectedSubsetRows = null; } 
                    rows.createNewSubset( similar, filter);
                    selectedSubsetRows = similar;
                    
                } else {
                    
                    cols.firePropertyChange(new SelectItemEvent(this, "", null, new SelectedItem(cols,null,0)));
                    if (selectedSubsetColumns != null) { selectedSubsetColumns.clear(); selectedSubsetColumns = null; } 
                    cols.createNewSubset(similar, filter);
                    selectedSubsetColumns = similar;
                    
                }
                
                matrix.setEnabled(true);
                matrixToolbar.setEnabled(true);
                setEnabled(true);
                
                                
            } catch (Exception x) {
                matrix.setEnabled(true);
                matrixToolbar.setEnabled(true);
                setEnabled(true);
                throw new SubsetException(x.getMessage());                
            }
            
        }

        public int getColumn() {
            return currentColumn;
        }

        /**
         * Stores the 0-based index and shows it 1-based in the toolbar, so -1 displays as 0.
         */
        public void setColumn(int column) {
            this.currentColumn = column;
            matrixToolbar.setColNumber(column + 1);
        }

        public int getRow() {
            return currentRow;
        }

        /**
         * Row counterpart of setColumn: -1 means no row and shows as 0 in the toolbar.
         */
        public void setRow(int row) {
            this.currentRow = row;
            matrixToolbar.setRowNumber(row + 1);
        }
}
