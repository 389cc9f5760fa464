/*
 * Compares and classifies molecules by the class that a ToxTree decision method assigns, with the
 * Verhaar scheme as default. Pairwise predict scores two molecules 1 when their classes are equal
 * and 0 otherwise, first classifying and caching any missing class. build switches to predicting
 * mode, and predict() then writes each molecule's class into every enabled subset of the attached
 * Subsets, filling a StringValuesHistogram and reporting status, progress and errors as events on
 * that Subsets. Both methods detach the Subsets at the end, so setDatasets must be called again
 * before each build or predict.
 */
package zendeNia.similarity.data;

import ambit.data.molecule.IAtomContainersList;
import ambit.exceptions.AmbitException;
import ambit.processors.toxtree.ToxTreeProcessor;
import ambit.similarity.DefaultSimilarityProcessor;
import ambit.similarity.IClassificationModel;
import ambit.similarity.StringValuesHistogram;

import zendeNia.weka.ISubsetsModel;

import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.interfaces.IChemObject;
import org.openscience.cdk.qsar.model.QSARModelException;

import toxTree.core.IDecisionMethod;
import toxTree.core.Introspection;

import verhaar.VerhaarScheme;

public class ToxTreeSimilarity  extends DefaultSimilarityProcessor<String> implements ISubsetsModel, IClassificationModel {
	private static final long serialVersionUID = -3715072057986566061L;
	public static String p_decisionMethod = "decisionMethod";
	protected Subsets datasets;
	protected ToxTreeProcessor processor;
	
	/**
	 * If the processor cannot be created it stays null and the property names are not set;
	 * toString then returns an empty string.
	 */
	public ToxTreeSimilarity() {
		super();
		try{
			processor = new ToxTreeProcessor(new VerhaarScheme());
			setSimilarityProperty(processor.getMethod().toString());
			setPairwiseSimilarityProperty(processor.getMethod().toString()+".pairwise");
		} catch (Exception x) {
			processor = null;
		}
		setPredicting(false);
	}
	public Subsets getDatasets() {
		return datasets;
	}
	public void setDatasets(Subsets datasets) {
		this.datasets = datasets;
	}
	
	public float predict(IAtomContainersList dataset1,int index1, IAtomContainersList dataset2, int index2) throws AmbitException {

		String sim = getSimilarityProperty();
		// The class is cached under the similarity property, which is named after the decision
		// method.
		Object value1 = dataset1.getProperty(index1, sim);
		
		// classify on demand and cache the class in the dataset
		if ((value1 == null) || "".equals(value1)) {
			IChemObject m = (IChemObject)processor.process(dataset1.getAtomContainer(index1));
			value1 = m.getProperty(sim);
			dataset1.setProperty(index1, sim, value1);
		}
		Object value2 = dataset2.getProperty(index2, sim);
		if ((value2 == null) || "".equals(value2)) {
			IChemObject m = (IChemObject)processor.process(dataset2.getAtomContainer(index2));
			value2 = m.getProperty(sim);
			dataset2.setProperty(index2, sim, value2);
		}		
		
		// Exact equality makes the score binary: two molecules that get the same class string
		// score 1, any difference scores 0.
		return value1.equals(value2)?1:0;
	}
	
	public void build() throws QSARModelException {
		// Records the subsets' name as the training prefix before detaching them.
		setTrainingPrefix(datasets.toString());
		setPredicting(true);
		setDatasets(null);
	}
	
	public void predict() throws QSARModelException {
		if (modelStatistics != null) {
			modelStatistics.clear(datasets.toString());
			modelStatistics.setTitle(getSimilarityProperty());
		}
		datasets.firePropertyChange("Status", null, "Prediction phase: " + this.toString() + " " + datasets.toString());
		String prop=getSimilarityProperty();
		String propExplanation=getSimilarityProperty()+"#explanation";
		// Disabled subsets are skipped. A failing molecule fires an Error event and stores the
		// exception text as its class, so the run goes on; a failure for a whole subset is printed
		// and the loop moves to the next subset.
		for (int i=0; i<datasets.size();i++) {
			if (datasets.get(i).isEnabled()) try {
				IAtomContainersList dataSet = datasets.get(i).getData();
				if (dataSet!=null) {
					for (int j=0; j<dataSet.getAtomContainerCount();j++ ) try {
						// Integer division: with 8 molecules, j=3 gives 100*3/8 = 37, so progress
						// climbs from 0 and stays below 100.
						datasets.firePropertyChange("Progress",null,new Double(100*j/dataSet.getAtomContainerCount()));
						IAtomContainer molecule = dataSet.getAtomContainer(j);
						
						processor.process(molecule);
						// The class is read under the method's name and stored under prop, the
						// similarity property.
						Object value = molecule.getProperty(processor.getMethod().toString());
						
						dataSet.setProperty(j,prop,value);
						
						// If no histogram was supplied, one is created on the first molecule that
						// reaches this point.
						if (modelStatistics == null) {
							modelStatistics = new StringValuesHistogram(getSimilarityProperty());
						}
						modelStatistics.addPoint(this.datasets,datasets.get(i).toString(),value);
						modelStatistics.addValue(
								this.datasets,datasets.get(i).toString(),
								value.toString());
						
					} catch (Exception x) {
						datasets.firePropertyChange("Error",null,x);
						dataSet.setProperty(j,prop, x.toString());
					}				
				}
			} catch (Exception x) {
				x.printStackTrace();
			}
		}		
		setDatasets(null);		
	}
	@Override
	public String toString() {
		if (processor != null) return processor.toString();
		else return "";
	}
	public String getClassificationProperty() {
		return getSimilarityProperty();
	}
	public void setClassificationProperty(String property) {
		// the classification property is always the similarity property
	}
	/**
	 * For the decision-method key the value is a class name loaded through Introspection; only an
	 * IDecisionMethod replaces the processor's method and renames both properties, and anything
	 * else is ignored.
	 */
	public void setParameter(Object key, Object value) {
		if (key.equals("classificationProperty"))
			setClassificationProperty(value.toString());
		else if (key.equals(p_decisionMethod)) {
			Object o = Introspection.loadCreateObject(value.toString());
			if (o != null) {
				if (o instanceof IDecisionMethod) {
					processor.setMethod((IDecisionMethod)o);
					setSimilarityProperty(processor.getMethod().toString());
					setPairwiseSimilarityProperty(processor.getMethod().toString()+".pairwise");
				}
			}
			
		}

	}
	public Object getParameter(Object parameter) {
		if (parameter.equals("classificationProperty"))
			return getClassificationProperty();
		else if (parameter.equals(p_decisionMethod)) 
			return processor.getMethod().getClass().getName();
		else return null;
	}
	/**
	 * Returns one entry, the similarity property that predict() fills.
	 */
	public String[] getProperties() {
		String[] s = new String[1];
		s[0] = getSimilarityProperty();
		return s;
	}
}
