/*
 * Base for Weka-backed models that train on and predict over groups of records. build converts the
 * enabled subsets into Weka instances for the subclass's build(Instances), while predict passes
 * each converted instance to processInstance. Both require setDatasets first and clear the
 * datasets on success, so every run needs a fresh assignment. The shared convertor holds the
 * descriptor, fingerprint and class-property settings, and changing them here turns prediction off
 * until the next build. inProgress is raised while either run is active.
 */
package zendeNia.weka;

import ambit.similarity.DefaultSimilarityProcessor;
import ambit.similarity.DoubleValuesHistogram;
import ambit.similarity.IClassificationModel;
import ambit.similarity.IModelStatistics;
import ambit.similarity.IPredictionModel;
import ambit.similarity.StringValuesHistogram;

import zendeNia.similarity.data.ZendeNiaDescriptorsList;
import zendeNia.similarity.data.DatasetDef;
import zendeNia.similarity.data.Subsets;

import org.openscience.cdk.qsar.model.QSARModelException;

import weka.core.Instances;

public abstract class AbstractWekaModel extends DefaultSimilarityProcessor 
						implements InstanceProcessor, ISubsetsModel, IClassificationModel, IPredictionModel {
		
	protected Subsets datasets = null;
	protected Subsets2Instances convertor = null;
	protected boolean useAtomEnvironments =false;
	protected String predictedProperty = null;
	protected String classificationProperty = "Group";
	protected boolean inProgress = false;
	
	public AbstractWekaModel() {
		super();
		convertor = new Subsets2Instances();
	}
	public Subsets getDatasets() {
		return datasets;
	}
	
	public void setDatasets(Subsets dataset) {
		this.datasets = dataset;
	}
	public void build() throws QSARModelException  {
		// Prediction stays disabled until a build succeeds.
		setPredicting(false);
		if (datasets==null) 
			throw new QSARModelException("Dataset not assigned!");
		try {	
			setInProgress(true);
			int enabled = 0;
			
			for (int i=0; i<datasets.size(); i++) {
				if (datasets.get(i).isEnabled()) enabled++;
			}
			
			// A class property is used only when exactly one subset is enabled: it is the parent
			// dataset's result field, set to Result when empty, and it also becomes the predicted
			// property if none is set. Otherwise it is cleared.
			if (convertor.isUseClassProperty()) {
				if (enabled  == 1) {
					DatasetDef parentDataset = datasets.getParentDataset();					
					if ("".equals(parentDataset.getDatasetResultField()))	{
						parentDataset.setDatasetResultField("Result");
					}
					convertor.setClassProperty(parentDataset.getDatasetResultField());
					if (predictedProperty == null) this.setPredictedProperty(parentDataset.getDatasetResultField());
				} else
					convertor.setClassProperty(null);
			} else {
				convertor.setClassProperty(null);
			}
			// Checked after the class-property step, so with zero enabled subsets the convertor's
			// class property has already been cleared.
			if (enabled == 0)  throw new Exception("No dataset selected!");
				
			// InstanceAdder collects every converted instance into the returned training set.
			convertor.setInstanceProcessor(new InstanceAdder());
			Instances instances = convertor.properties2Instances(datasets);
			setTrainingPrefix(datasets.toString());
			if (instances.numInstances() == 0) 
				throw new Exception("No data available!");
			build(instances);
			setPredicting(true);
		} catch (Exception x) {
			// Any failure leaves prediction off and is rethrown carrying only the original
			// message; the datasets stay assigned on this path.
			setPredicting(false);
			x.printStackTrace();
			setInProgress(false);
			throw new QSARModelException(x.getMessage());
		}
		setDatasets(null);
		setInProgress(false);	
		
	}
	protected abstract void build(Instances trainingSet) throws Exception;

	/**
	 * Synchronized so one model runs one prediction at a time; instances are not collected here
	 * but handled one by one in processInstance.
	 */
	public synchronized void predict() throws QSARModelException {		
		if (datasets==null) 
			throw new QSARModelException("Dataset not assigned!");
		try {
			setInProgress(true);
			// Existing statistics are reset under the name of the subsets being predicted.
			if (modelStatistics != null) modelStatistics.clear(datasets.toString());
			// each converted instance is passed to processInstance
			convertor.setInstanceProcessor(this);
			convertor.properties2Instances(datasets);
			setDatasets(null);
			setInProgress(false);
		} catch (Exception x) {
			setDatasets(null);
			setInProgress(false);
			throw new QSARModelException(x.getMessage());
		}

	}

	/**
	 * Reuses the current statistics when it is already the requested kind, clearing it under
	 * similarityProperty; otherwise creates a new one. Example: similarity property cos and
	 * classification property Group give a string histogram keyed cos.Group. The result is
	 * returned, not stored.
	 */
	protected IModelStatistics createModelStatistics(boolean categorical,String similarityProperty) {
		IModelStatistics sh = modelStatistics;
		if (categorical) {
			StringBuffer key = new StringBuffer();
			key.append(getSimilarityProperty());
			key.append(".");
			key.append(getClassificationProperty());	
 			if (sh == null) sh = new StringValuesHistogram(key.toString());
 			else if (sh instanceof StringValuesHistogram) {
 				sh.clear(similarityProperty);
 			} else sh = new StringValuesHistogram(key.toString());
		} else {
 			if (sh == null) sh = new DoubleValuesHistogram(getSimilarityProperty());
 			else if (sh instanceof DoubleValuesHistogram) {
 				sh.clear(similarityProperty);
 			} else sh = new DoubleValuesHistogram(getSimilarityProperty()); 				
		}
		return sh;
	}


	/**
	 * key must not be null; a null value for the two property keys throws NullPointerException,
	 * while for Fingerprints it is caught and turns fingerprints off. Unknown keys are ignored.
	 */
	public void setParameter(Object key, Object value) {
		if (key.equals("classificationProperty")) classificationProperty = value.toString();
		else if (key.equals("predictedProperty")) predictedProperty = value.toString();
		else if (key.equals(ZendeNiaDescriptorsList.p_descriptors) && (value instanceof ZendeNiaDescriptorsList)) 
			setDescriptors((ZendeNiaDescriptorsList) value);
		else if (key.equals("Fingerprints")) try {
			convertor.setFingerprints(Boolean.parseBoolean(value.toString()));
			setPredicting(false);
		} catch (Exception x) { 
			convertor.setFingerprints(false);
		}

	}
	public Object getParameter(Object key) {
		// Unlike setParameter, a null key simply returns null here.
		if ("Fingerprints".equals(key)) return new Boolean(convertor.isFingerprints());
		else if (ZendeNiaDescriptorsList.p_descriptors.equals(key)) return getDescriptors();
		else if ("classificationProperty".equals(key)) return getClassificationProperty();
		else if ("predictedProperty".equals(key)) return getPredictedProperty();
		else
			return null;
	}
	public boolean isUseAtomEnvironments() {
		return useAtomEnvironments;
	}

	public void setUseAtomEnvironments(boolean b) {
		useAtomEnvironments = b;		
	}
	
	public boolean isUseFingerprints() {
		return convertor.isFingerprints();
	}

	public void setUseFingerprints(boolean useFingerprints) {	
		convertor.setFingerprints(useFingerprints);		
	} 	
	/**
	 * The list of available descriptors,  with enabled flag set to true for those present at the model
	 */
	public ZendeNiaDescriptorsList getDescriptors()	{
		return convertor.getDescriptors();
	}
	public void  setDescriptors(ZendeNiaDescriptorsList descriptors) {
		// Every descriptor in the given list is enabled before the convertor takes it; a null list
		// is passed on as is.
		if (descriptors!= null)
		for (int i=0;i<descriptors.getList().size();i++)
			descriptors.get(i).setEnabled(true);
		convertor.setDescriptors(descriptors);			
		setPredicting(false);
	}
	public String getClassProperty() {
		return convertor.getClassProperty();
	}
	public void setClassProperty(String property) {
		convertor.setClassProperty(property);	
		setPredicting(false);
	}
	
	public abstract String getStatus(boolean html);
	
	/**
	 * True while a build or prediction is running
	 */
	public boolean isInProgress() {
		return inProgress;
	}
	
	public void setInProgress(boolean inProgress) {
		this.inProgress = inProgress;
	}
	
	public String getClassificationProperty() {
		return classificationProperty;
	}

	public void setClassificationProperty(String classificationProperty) {
		this.classificationProperty = classificationProperty;
	}


	public String getPredictedProperty() {
		return predictedProperty;
	}


	public void setPredictedProperty(String predictedProperty) {
		this.predictedProperty = predictedProperty;
	}

}
