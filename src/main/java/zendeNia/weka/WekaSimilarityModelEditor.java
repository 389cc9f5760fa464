/*
 * Gives a similarity-model editor a Weka property dialog for a model object that subclasses supply
 * through getObject.
 */
package zendeNia.weka;

import ambit.similarity.SimilarityProcessorEditor;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import weka.gui.GenericObjectEditor;
import weka.gui.PropertyDialog;

abstract class WekaSimilarityModelEditor extends SimilarityProcessorEditor {
	
	private static final long serialVersionUID = -173937342874902993L;
	protected GenericObjectEditor m_editor = null;


	public WekaSimilarityModelEditor(AbstractWekaModel model) {
		super(model);
	}
	protected abstract Object getObject();

	/**
	 * The Weka editor is created once and then cached. It is typed to the class of the object
	 * returned by getObject, and it repaints whichever component reports a property change.
	 */
	protected GenericObjectEditor createGenericEditor() {
		if (m_editor == null) {

		this.m_editor = new GenericObjectEditor();
    	Object modelObject = getObject();
    	
    	
    	m_editor.setClassType(modelObject.getClass());
    	
	  	this.m_editor.setValue(modelObject);
	  	
	    m_editor.addPropertyChangeListener(
	            new PropertyChangeListener() {

	                public void propertyChange(PropertyChangeEvent evt) {
	                	if (evt.getSource() instanceof Component)
	                		((Component)evt.getSource()).repaint();

	                }
	            });
		}
    	return m_editor;	
	}
	
	/**
	 * Opens the dialog at this panel's screen position and keeps it above other windows. The panel
	 * must be showing on screen, because getLocationOnScreen requires it.
	 */
	public void showDetails() {
		GenericObjectEditor e = createGenericEditor();
		int x = getLocationOnScreen().x ;
		int y = getLocationOnScreen().y;
        PropertyDialog pd = new PropertyDialog(e, x, y);
         pd.setTitle("Details");
        pd.setAlwaysOnTop(true);
        pd.setVisible(true);
		
	}
}
