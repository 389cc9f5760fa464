/* Stand-in for AMBIT 1.x ambit.similarity.DefaultSimilarityProcessor (not served by any registry): the base of the
 * similarity models; the similarity property defaults to the class's simple name, and the model's property on a molecule
 * is trainingPrefix + "." + similarity property. */
package ambit.similarity;

import ambit.data.IAmbitEditor;
import ambit.data.molecule.IAtomContainersList;
import ambit.data.molecule.MoleculesIterator;
import ambit.exceptions.AmbitException;
import ambit.log.AmbitLogger;
import ambit.processors.IAmbitResult;

public abstract class DefaultSimilarityProcessor<T extends Comparable> implements ISimilarityProcessor {
	protected static AmbitLogger logger = new AmbitLogger(DefaultSimilarityProcessor.class);
	protected IModelStatistics<T> modelStatistics;
	protected String trainingPrefix = "";
	protected String similarityProperty = getClass().getSimpleName();
	protected String pairwiseSimilarityProperty;
	protected boolean predicting = false;
	protected IAmbitResult result;

	/** Similarity (or distance, as the model defines it) of molecule i1 of l1 and molecule i2 of l2. */
	public abstract float predict(IAtomContainersList l1, int i1, IAtomContainersList l2, int i2) throws AmbitException;

	public double predict(Object a, Object b) throws AmbitException {
		MoleculesIterator l1 = new MoleculesIterator();
		l1.add(a);
		MoleculesIterator l2 = new MoleculesIterator();
		l2.add(b);
		return predict(l1, 0, l2, 0);
	}

	public Object process(Object object) throws AmbitException {
		return object;
	}

	public boolean isPredicting() {
		return predicting;
	}

	public void setPredicting(boolean predicting) {
		this.predicting = predicting;
	}

	public String getTrainingPrefix() {
		return trainingPrefix;
	}

	public void setTrainingPrefix(String trainingPrefix) {
		this.trainingPrefix = trainingPrefix;
	}

	public String getSimilarityProperty() {
		return similarityProperty;
	}

	public void setSimilarityProperty(String similarityProperty) {
		this.similarityProperty = similarityProperty;
	}

	public void setPairwiseSimilarityProperty(String property) {
		this.pairwiseSimilarityProperty = property;
	}

	/** The molecule properties the model writes. */
	public String[] getProperties() {
		return new String[] { trainingPrefix + "." + similarityProperty };
	}

	/** The statistics of the last prediction (for the result histogram); null before any. */
	public IModelStatistics<T> getModelStatistics() {
		return modelStatistics;
	}

	public void setParameter(Object key, Object value) {
	}

	public Object getParameter(Object key) {
		return null;
	}

	public IAmbitEditor getEditor() {
		return new SimilarityProcessorEditor(this);
	}

	public void setResult(IAmbitResult result) {
		this.result = result;
	}

	public IAmbitResult getResult() {
		return result;
	}

	public IAmbitResult createResult() {
		return null;
	}

	public void close() {
	}
}
