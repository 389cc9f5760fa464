/*
 * Scores how far each molecule's atom-environment profile lies from a consensus profile pooled
 * from training subsets. build() walks the enabled Subset entries in datasets, gets or computes
 * each molecule's AtomEnvironmentList, merges them into consensusAE and records the training
 * prefix. predict() then walks the enabled subsets again, writing half the Hellinger distance to
 * consensusAE under "prefix.similarityProperty" and adding it to a histogram. Both phases end by
 * clearing datasets, so setDatasets must be called before build and again before predict.
 * Progress, status and errors reach listeners as property-change events on the Subsets.
 */
package zendeNia.similarity.data;

import ambit.data.descriptors.AtomEnvironmentList;
import ambit.data.molecule.IAtomContainersList;
import ambit.exceptions.AmbitException;
import ambit.misc.AmbitCONSTANTS;
import ambit.processors.structure.AtomEnvironmentGenerator;
import ambit.similarity.DefaultSimilarityProcessor;
import ambit.similarity.DoubleValuesHistogram;

import zendeNia.weka.ISubsetsModel;

import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.qsar.model.QSARModelException;

public class AtomEnvironmentSimilarity extends DefaultSimilarityProcessor implements ISubsetsModel {
	protected Subsets datasets = null;
	protected AtomEnvironmentGenerator generator;
	/**
	 * Pooled environments of all training molecules; emptied at each build and compared against by
	 * every prediction.
	 */
	protected AtomEnvironmentList consensusAE;
	private static final long serialVersionUID = 7088647920846786278L;
	
	
	public AtomEnvironmentSimilarity() {
		super();
		// Starts in training mode; build switches it to predicting once the consensus is filled.
		setPredicting(false);
		
		generator = new AtomEnvironmentGenerator();
		generator.setUseHydrogens(false);
		consensusAE = new AtomEnvironmentList();
	}
	
	public Object getParameter(Object code) {
		return null;
	}

	public void setParameter(Object code, Object value) {

	}

	public Subsets getDatasets() {
		return datasets;
	}

	public void setDatasets(Subsets datasets) {
		this.datasets = datasets;
		
	}
	
	/**
	 * Returns the molecule's cached AtomEnvironmentList, computing and caching it on the dataset
	 * when the stored property is null or an empty string. If generation yields anything other
	 * than a list, or throws AmbitException, the property is reset to null and null is returned,
	 * so the molecule is tried again on the next call.
	 */
	protected AtomEnvironmentList getAtomEnvironments(IAtomContainersList data, int mol_num) {
		Object ae = data.getProperty(mol_num, AmbitCONSTANTS.AtomEnvironment);
		if ((ae == null) || ("".equals(ae))) try {
			IAtomContainer mol = data.getAtomContainer(mol_num);
			generator.process(mol);
			ae = mol.getProperty(AmbitCONSTANTS.AtomEnvironment);
			if (ae instanceof AtomEnvironmentList)
				data.setProperty(mol_num, AmbitCONSTANTS.AtomEnvironment, ae);
			else { //no atom environments
				data.setProperty(mol_num, AmbitCONSTANTS.AtomEnvironment, null);
				return null;
			}
		} catch (AmbitException x) { x.printStackTrace(); data.setProperty(mol_num, AmbitCONSTANTS.AtomEnvironment, null); return null;}		
		return (AtomEnvironmentList) ae; 
	}	

	public void build() throws QSARModelException {
		// Clearing first keeps a rebuild from mixing in environments of an earlier training set.
		consensusAE.clear();
		// The subsets' string form becomes the prefix of the property name that predict writes and
		// getProperties reports.
		this.trainingPrefix = datasets.toString();
		datasets.firePropertyChange("Status",null,"Build phase: " + this.toString() + " " + datasets.toString());
		
		for (int i=0; i < datasets.size();i++) 
		if (datasets.get(i).isEnabled()) {
		try {
			IAtomContainersList data = datasets.get(i).getData();			
			if (data != null)
				for (int mol_num = 0; mol_num < data.getAtomContainerCount();mol_num++) {
					// An exception for one molecule is printed and the loop carries on with the
					// next one.
					try {
						// Integer arithmetic: molecule 5 of 20 reports 25.0, and the last one
						// 95.0, so 100 is never sent.
						datasets.firePropertyChange("Progress",null,new Double(100*mol_num/data.getAtomContainerCount())); 
						AtomEnvironmentList ae = getAtomEnvironments(data,mol_num); 
						consensusAE.addAll(ae);
						
					} catch (Exception x) {
						x.printStackTrace();
					}					
				}		
			
		} catch (Exception x) { datasets.firePropertyChange("Error", null, x);}
		}	
		this.setPredicting(true);
		// Dropping the training subsets means predict needs datasets set again before it runs.
		setDatasets(null);
	}
	
	public void predict() throws QSARModelException {
		// Statistics from an earlier run are reset under the current subsets' name and titled with
		// the similarity property.
		if (modelStatistics != null) {
			modelStatistics.clear(datasets.toString());
			modelStatistics.setTitle(getSimilarityProperty());
		}
		datasets.firePropertyChange("Status",null,"Prediction phase: " + this.toString() + " " + datasets.toString());
		// Must match the name returned by getProperties; trainingPrefix is the one stored by the
		// last build.
		String property = trainingPrefix + "." + getSimilarityProperty();
		for (int i=0; i < datasets.size();i++) 
		if (datasets.get(i).isEnabled()) {
		try {
			IAtomContainersList data = datasets.get(i).getData();			
			if (data != null) {
				for (int mol_num = 0; mol_num < data.getAtomContainerCount();mol_num++) {
					try {
						datasets.firePropertyChange("Progress",null,new Double(100*mol_num/data.getAtomContainerCount())); 
						AtomEnvironmentList ae = getAtomEnvironments(data,mol_num);
						Double distance = null;
						if (ae != null) {
							// Half the Hellinger distance to the consensus; for example a
							// Hellinger value of 0.6 is stored as 0.3.
							distance = new Double(ae.hellinger(consensusAE)/2.0);
							data.setProperty(mol_num, property, distance);						
							if (modelStatistics == null) {
								// The histogram is created on the first scored molecule when none
								// exists yet.
								modelStatistics = new DoubleValuesHistogram(getSimilarityProperty());	
							}
							modelStatistics.addValue(datasets.toString(), datasets.get(i).toString(), distance);
						} else data.setProperty(mol_num, property,null);					
					} catch (Exception x) {
						// A failure is reported to listeners and the molecule's score is set to
						// null rather than left from an earlier run.
						datasets.firePropertyChange("Error", null, x);
						data.setProperty(mol_num, property,null);
					}					
				}				
			}
		} catch (Exception x) { x.printStackTrace();}
		}	
		setDatasets(null);
	}
	
	/**
	 * Accepts a ready AtomEnvironmentList, or an IAtomContainer that is run through the generator
	 * and read back from its AtomEnvironment property; any other object gives null.
	 */
	protected AtomEnvironmentList getAE(Object object) throws Exception {
		if (object instanceof AtomEnvironmentList) return (AtomEnvironmentList) object;
		if (object instanceof IAtomContainer) {
			generator.process(object);
			return (AtomEnvironmentList) ((IAtomContainer)object).getProperty(AmbitCONSTANTS.AtomEnvironment);
		}
		return null;
	}
	
	public double predict(Object dataLHS, Object dataRHS) throws AmbitException {
		try {
			
			// Any failure, including a NullPointerException from a null list returned by getAE,
			// surfaces as AmbitException.
			return getAE(dataLHS).hellinger(getAE(dataRHS))/2.0;
		} catch (Exception x) {
			throw new AmbitException(x);
		}
	}
	
	/**
	 * Uses each molecule's stored environments when present, otherwise computes them without
	 * writing them back to the dataset; the distance is halved as in predict().
	 */
	public float predict(IAtomContainersList data1, int mol_num1, IAtomContainersList data2, int mol_num2) throws AmbitException {
		
		try {
			Object aeLHS = data1.getProperty(mol_num1, AmbitCONSTANTS.AtomEnvironment);
			if (aeLHS == null) aeLHS = getAE(data1.getAtomContainer(mol_num1));		
			Object aeRHS = data2.getProperty(mol_num2, AmbitCONSTANTS.AtomEnvironment);
			if (aeRHS == null) aeRHS = getAE(data2.getAtomContainer(mol_num2));
			return ((AtomEnvironmentList)aeLHS).hellinger((AtomEnvironmentList)aeRHS)/2.0F;
		} catch (Exception x) {
			
			throw new AmbitException(x);
		}		
	}	
	
	@Override
	public void close() {
		
		super.close();
	}
	
	@Override
	public String toString() {
		return "Similarity by Atom environments";
	}
	public String[] getProperties() {
		// One output column, the same name that predict() fills.
		return new String[] {getTrainingPrefix() + "." + getSimilarityProperty()};
	}
	
}
