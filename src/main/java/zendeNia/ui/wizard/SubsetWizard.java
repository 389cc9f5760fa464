/*
 * Builds a three-step wizard that defines new subsets of a dataset: a choice panel, an optional
 * filter editor, and a subset editor that finishes the wizard. The choice listener resets the
 * shared subsets and filters fields and picks the next panel. Leaving the filter panel turns the
 * edited filter into either one subset or one subset per value of the chosen tag. The subsets,
 * subset and filters fields are shared by these panel callbacks, which also use the editor panels
 * that createPanels creates.
 */
package zendeNia.ui.wizard;

import ambit.data.IAmbitEditor;
import ambit.data.molecule.PropertyTranslator;
import ambit.ui.EditorPanel;

import zendeNia.data.IObjectFilter;
import zendeNia.data.PropertyFilter;
import zendeNia.data.RangePropertyFilter;
import zendeNia.exception.SubsetException;
import zendeNia.similarity.data.DatasetDef;
import zendeNia.similarity.data.Subset;
import zendeNia.similarity.data.Subsets;
import zendeNia.ui.IKeyValuesUpdater;
import zendeNia.ui.ObjectPropertyFilterEditor;
import zendeNia.ui.RadioBoxPanel;

import com.nexes.wizard.WizardPanelDescriptor;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SubsetWizard extends WizardWrapper implements IKeyValuesUpdater {
	protected DatasetDef dataset;
	protected Subsets subsets;
	protected Subset subset;
	/**
	 * The size of this list encodes the choice: one filter yields one subset, two yield one subset
	 * per tag value, and only the first filter is ever edited.
	 */
	protected List<IObjectFilter> filters = new ArrayList<IObjectFilter>();
	protected EditorPanel editorPanel ;
	protected EditorPanel subsetEditorPanel;
	ZendeNiaWizardPanelDescriptor subsetTypesDescriptor;
	ZendeNiaWizardPanelDescriptor filterEditDescriptor;
	ZendeNiaWizardPanelDescriptor subsetEditDescriptor;
	protected final static String[] titles = {
		"Create an empty group",
		"Create a group by parameter value",
		"Create a group by parameter range",
		"Create groups for all available parameter values"
	} ;
		
	public SubsetWizard(Container parent,Subsets subsets,DatasetDef dataset) {
		super(parent);
		this.dataset = dataset;
		this.subsets = subsets;
		// Any exception while creating or adding the initial subset is ignored, and the panels are
		// still built.
		try {
			subset = new Subset();
			subsets.add(subset);
			filters = new ArrayList<IObjectFilter>();
		} catch (Exception x) {
		}	
		createPanels();
	}
	public void createPanels() {
        //
        // first descriptor : intro panel
        //
		List selection = new ArrayList();
		for (int i = 0; i < titles.length; i++)  selection.add(titles[i]);
		
		RadioBoxPanel radioPanel = new RadioBoxPanel("Define new subset",selection,0) {
			public void selectObject(ActionEvent event, Object object) {
				try {
					// Each selection starts over with a single fresh subset, so switching between
					// choices leaves no earlier subsets behind.
					subsets.clear();
					subset = new Subset();
					subsets.add(subset);
					subsetEditorPanel.setEditor(subset.getEditor());
				} catch (Exception x) {
					x.printStackTrace();
				}
				// An empty group skips the filter panel and goes straight to the subset editor.
				if (titles[0].equals(object)) 
					subsetTypesDescriptor.setNextId("subsetedit");
				else {
					subsetTypesDescriptor.setNextId("filteredit");
					try {
						filters.clear();
						if (titles[1].equals(object)) {
							filters.add(new PropertyFilter());
						} else if (titles[2].equals(object)) {
							filters.add(new RangePropertyFilter());
						} else if (titles[3].equals(object)) {
							// The second filter is never edited; it only makes filters.size()
							// equal two, which sends aboutToHidePanel to its per-value branch.
							filters.add(new PropertyFilter());
							filters.add(new PropertyFilter());
						} 
						IAmbitEditor editor = filters.get(0).getEditor();
						editor.setEditable(true);
						// Only a property-filter editor is offered the dataset's tags of these
						// property types, and it is given this wizard as its key-values updater.
						if (editor instanceof ObjectPropertyFilterEditor) {
							((ObjectPropertyFilterEditor)editor).addTags(
									dataset.getProperties().enumerateProperties(
											new String[] {PropertyTranslator.type_descriptors,
													PropertyTranslator.type_results,
													"similarity",
													"subsets",
													PropertyTranslator.type_identifiers}, ""));
							setKeyValuesUpdater((ObjectPropertyFilterEditor)editor);
						}
						editorPanel.setEditor(editor);
					} catch (Exception x) {
						x.printStackTrace();
					}
				}
			}
		};
		// The default next panel is the subset editor, as for the empty-group choice; selectObject
		// overwrites it on each selection.
		subsetTypesDescriptor = new ZendeNiaWizardPanelDescriptor("subsettypes", "subsetedit", null, radioPanel,null);
		registerWizardPanel(subsetTypesDescriptor.getId().toString(), subsetTypesDescriptor);
		//
		// filter edit panel
		editorPanel = new EditorPanel();
		filterEditDescriptor = new ZendeNiaWizardPanelDescriptor("filteredit", "subsetedit", "subsettypes", editorPanel,null) {
			public void aboutToHidePanel() {
				// With zero filters nothing is copied and the subsets stay as they are.
				switch (filters.size()) {
				case 0: 
					break;
				case 1: {
						IObjectFilter filter = filters.get(0);
						// The filter's tag, value and range bounds are copied into the single
						// subset, which is named after the filter's text form; any failure sets
						// subset to null.
						if (filter != null) try {  	
							subset.setFilterClass(filter.getClass().getName());
							subset.setProperty("tag", filter.getProperty("tag"));	
							subset.setProperty("value", filter.getProperty("value"));
							subset.setProperty(RangePropertyFilter.p_maxValue,filter.getProperty(RangePropertyFilter.p_maxValue));
							subset.setProperty(RangePropertyFilter.p_minValue,filter.getProperty(RangePropertyFilter.p_minValue));
							
							subset.setName(filter.toString());
						
							subsetEditorPanel.setEditor(subset.getEditor());
						} catch (Exception x) {
							x.printStackTrace();
							subset = null; 
						}					
						break;
					}
				default: {
						// one subset per available value of the selected tag
						subsets.clear();
						subset = null;
						// Example: tag Group with available values A and B gives two subsets named
						// Group=A and Group=B, each carrying the first filter's range bounds; if
						// no values can be read, the set stays empty.
						Collection<Object> values = getValuesByField(filters.get(0).getProperty("tag"));
						IObjectFilter filter = filters.get(0);
						if (values != null) for (Object v: values) {
							try {  	
								// This local variable hides the field, which stays null in this
								// branch; a SubsetException on one value skips only that value.
								Subset subset = new Subset();
								subset.setFilterClass(filter.getClass().getName());
								subset.setProperty("tag", filter.getProperty("tag"));	
								subset.setProperty("value", v);
								subset.setProperty(RangePropertyFilter.p_maxValue,filter.getProperty(RangePropertyFilter.p_maxValue));
								subset.setProperty(RangePropertyFilter.p_minValue,filter.getProperty(RangePropertyFilter.p_minValue));
								
								subset.setName(filter.getProperty("tag") + "=" + v);
								subsets.add(subset);
							} catch (SubsetException x) {
								x.printStackTrace();
							}					
						}
						// The last panel then edits the whole set rather than a single subset.
						subsetEditorPanel.setEditor(subsets.getEditor());
						
						break;
					}
				}
			};

		};
		registerWizardPanel(filterEditDescriptor.getId().toString(), filterEditDescriptor);
		subsetEditorPanel = new EditorPanel();
        //
        // subset edit panel
        //
        subsetEditDescriptor =
            new ZendeNiaWizardPanelDescriptor("subsetedit", WizardPanelDescriptor.FINISH, "subsettypes", subsetEditorPanel,null);
        registerWizardPanel(subsetEditDescriptor.getId().toString(), subsetEditDescriptor);
     
        // The wizard opens on the choice panel.
        setCurrentPanel(subsetTypesDescriptor.getId().toString());

	}

	/**
	 * Returns null when the dataset's values cannot be read, after printing the stack trace.
	 */
	public Collection getValuesByField(Object field) {
		try {
			return dataset.getData().getValuesPerField(field,100);
		} catch (Exception x) {
			x.printStackTrace();
			return null;
		}
	}
	protected void setKeyValuesUpdater(ObjectPropertyFilterEditor editor) {
		editor.setKeyValuesUpdater(this);
	}
	
}
