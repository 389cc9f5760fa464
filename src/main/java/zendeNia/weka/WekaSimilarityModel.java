/*
 * Wraps a Weka k-nearest-neighbour learner in a filter chain, so the model can classify or predict
 * for molecules and report how far each query sits from its nearest training neighbours. The
 * constructor builds the chain and the IBk learner, and build trains both and records training-set
 * (and optionally cross-validated) evaluations. predict refuses to run until those evaluations
 * exist. processInstance writes each result back onto the molecule list as properties, and
 * getProperties lists the same keys in the same order. The two pairwise predict methods push two
 * molecules through the trained filter and return the distance between them.
 */
package zendeNia.weka;

import ambit.data.IAmbitEditor;
import ambit.data.molecule.IAtomContainersList;
import ambit.exceptions.AmbitException;
import ambit.similarity.IDistanceFunction;

import zendeNia.similarity.data.ZendeNiaDescriptorsList;
import zendeNia.similarity.data.Subsets;

import java.util.List;

import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.qsar.model.QSARModelException;

import weka.classifiers.Classifier;
import weka.classifiers.Evaluation;
import weka.classifiers.lazy.IBk;
import weka.classifiers.meta.FilteredClassifier;
import weka.core.DistanceFunction;
import weka.core.EuclideanDistance;
import weka.core.Instance;
import weka.core.Instances;
import weka.core.neighboursearch.NearestNeighbourSearch;
import weka.filters.Filter;
import weka.filters.MultiFilter;
import weka.filters.supervised.attribute.AttributeSelection;
import weka.filters.unsupervised.attribute.RemoveUseless;
import weka.filters.unsupervised.attribute.ReplaceMissingValues;
import weka.filters.unsupervised.attribute.Standardize;

/**
 * Holds one trained filter-plus-IBk pipeline. getClassifier always means the IBk inside
 * filteredClassifier, so k and distance settings apply to that same object.
 */
public class WekaSimilarityModel extends AbstractWekaModel {
	
	private static final long serialVersionUID = -2380193857083098578L;
	
	/**
	 * The filter chain is applied to training data at build time and to each query before the
	 * neighbour search.
	 */
	protected FilteredClassifier filteredClassifier;
	protected boolean descriptorSelection = false;
	protected Evaluation evaluation_crossv;
	protected Evaluation evaluation_model;
	protected Filter standardization;
	protected AttributeSelection pca;
	protected AttributeSelection bestAttributes;
	/**
	 * Header dataset for pairwise comparisons, created on first use and then reused by both
	 * pairwise predict methods.
	 */
	protected Instances pairwiseSimilarity = null;
	/**
	 * True for a numeric class attribute (regression) and false for a nominal one; build resets
	 * it.
	 */
	protected boolean doesPrediction = true;
	protected boolean xval = false;	
	/**
	 * Requested neighbour count; build clamps it to the training-set size.
	 */
	protected int kNN = 3;
	/**
	 * Training dataset may contain categorical labels!
	 */
	protected String[] classValues;
	
	public WekaSimilarityModel() {
		super();
		Classifier classifier;
		String[] options;
		
		// A new model is not ready to predict until build has run.
		this.setPredicting(false);
        this.filteredClassifier = new FilteredClassifier();
        
        classifier=new IBk(kNN);
        // These options replace the constructor argument: k=3, no window limit (0),
        // inverse-distance weighting (-I) and a KD-tree search using Euclidean distance.
        options = new String[]{
				"-K","3",
				"-W","0",
				"-I",
				"-A","weka.core.neighboursearch.KDTree -A weka.core.EuclideanDistance -W 0.01 -L 40"
			};
	
		try {
			  classifier.setOptions(options);
		} catch (Exception x) {
			x.printStackTrace();
		}	
	  
	  this.filteredClassifier.setClassifier(classifier);

	  MultiFilter multiFilter = new MultiFilter();
	  this.standardization = new Standardize();
	  this.pca = new AttributeSelection();
	
	  // Principal components keep 90% of the variance, and the ranker's threshold is the lowest
	  // double value.
	  String[] pcaOptions = new String[] {
			  "-E", "weka.attributeSelection.PrincipalComponents -R 0.9",
			  "-S", "weka.attributeSelection.Ranker -T -1.7976931348623157E308 -N -1"};
	  try {pca.setOptions(pcaOptions);} catch (Exception x) {x.printStackTrace();}
	  this.bestAttributes = new AttributeSelection();
	  // ReliefF ranks the remaining attributes as a second, supervised selection step.
	  String[] bestOptions = new String[] {
			  "-E", "weka.attributeSelection.ReliefFAttributeEval -M -1 -D 1 -K 10 -A 2",
			  "-S", "weka.attributeSelection.Ranker -T -1 -N -1"};
	  try {bestAttributes.setOptions(bestOptions);} catch (Exception x) {x.printStackTrace();}
	  // Order matters: constant attributes are dropped and missing values filled before
	  // standardising, so PCA and ReliefF see complete, scaled data.
	  multiFilter.setFilters(
			  new Filter[] {
					  new RemoveUseless(),
					  new ReplaceMissingValues(),
					  standardization,
					  pca,
					  bestAttributes		
			  });
	  
	  filteredClassifier.setFilter(multiFilter);

	}
	
	protected void build(Instances instances) throws Exception {
		classValues = null;
		// A nominal class means classification, so doesPrediction is false; a numeric class means
		// prediction.
		doesPrediction = ! instances.classAttribute().isNominal();
		Classifier classifier = filteredClassifier;
		// If the filter has been cleared, the bare IBk is trained and evaluated instead of the
		// pipeline.
		if (filteredClassifier.getFilter() == null) {
			classifier = getClassifier();
		}

		((IBk) getClassifier()).setKNN(Math.min(kNN, instances.numInstances()));
		classifier.buildClassifier(instances);
		
		// classValues keeps the class labels in attribute order, so classValues[i] matches
		// distribution index i in processInstance and getProperties.
		if (instances.classAttribute().isNominal() && (instances.classAttribute().numValues()>0)) {
			classValues = new String[instances.classAttribute().numValues()];
			for (int i=0; i < classValues.length; i++)
				classValues[i] = instances.classAttribute().value(i);
				
		}
		evaluation_crossv = new Evaluation(instances);
		evaluation_model = new Evaluation(instances);
		// This evaluates on the training data itself. Its success is what predict checks for; a
		// failure is only printed.
		try {evaluation_model.evaluateModel(classifier,instances);} catch (Exception x) {x.printStackTrace();}
		// Optional 10-fold cross-validation uses a generator seeded with 1, so repeated builds
		// split the folds the same way.
		try {if (xval) evaluation_crossv.crossValidateModel(classifier, instances, 10, instances.getRandomNumberGenerator(1));
		} catch (Exception x) {x.printStackTrace();}
	

	}
	
	public void predict() throws QSARModelException {

		if (filteredClassifier == null)
			throw new  QSARModelException("Classifier not assigned!");
		
		if (evaluation_model == null) {
			throw new  QSARModelException("Model not built!");
		}
		try {
			super.predict();
		} catch (Exception x) {
			// Clearing both evaluations forces a rebuild, because later calls fail with "Model not
			// built!".
			evaluation_model = null;
			evaluation_crossv = null;
			throw new  QSARModelException(x.getMessage());
		}

	}
	
	/**
	  * getDistance()
	  * Returns the average distance to the nearest neighbours found by the last neighbour search
	  *
	  * @param instance    
	  * @return average distance
	  * @throws Exception 
	  */
	public double getDistance(Instance instance) throws Exception {
      // filter the instance
      if (!filteredClassifier.getFilter().input(instance))
          throw new Exception("Filter didn't make the test instance"
		  		+ " immediately available!");
      // batchFinished is called before the distances are read. If the last search found no
      // neighbours, the array is empty and the average becomes 0/0, which is NaN.
      filteredClassifier.getFilter().batchFinished();
      
      double[] distances = ((IBk) getClassifier()).getNearestNeighbourSearchAlgorithm().getDistances();
      double sum_d = 0.0;
      for (int i=0; i < distances.length; i++)
    	  sum_d += distances[i]; 
      return sum_d / distances.length;
	}
	
	public void processInstance(
			Subsets subsets, 
			int subsetID,
			int instanceID, 
			Instances train,
			Instance instance) throws Exception {
		
		
		// The instance must share the training header so class indices and attribute layout line
		// up.
		instance.setDataset(train);
		Classifier classifier = filteredClassifier;
		if (filteredClassifier.getFilter() == null) 
			classifier = getClassifier();

		// Classification runs before the null check on the data list, so an instance with no
		// target list is still classified and only its write-back is skipped.
		double classValue = classifier.classifyInstance(instance);
		double predictedClassValues[] = classifier.distributionForInstance(instance);
		IAtomContainersList data = 
			subsets.get(subsetID).getData();
		if (data == null)
			return;
		
		
		NearestNeighbourSearch neighbourSearch = 
			((IBk) getClassifier()).getNearestNeighbourSearchAlgorithm();
		
		try {

			boolean emptyClass = true;
			if (train.classAttribute().isNominal()) {
				if (modelStatistics == null)
					modelStatistics = createModelStatistics(!convertor.isEmptyClassProperty(),subsets.toString());
				
				// For a nominal class, the predicted label is stored first, then one probability
				// per class value, using the same keys getProperties returns.
				data.setProperty(instanceID, 
					getTrainingPrefix() + "." + getSimilarityProperty() + "." + getClassificationProperty(), 
					train.classAttribute().value((int)classValue));
				
				for (int i=0; i < train.classAttribute().numValues();i++) {
					data.setProperty(instanceID, 
							getTrainingPrefix() + "." + getSimilarityProperty() + "." + train.classAttribute().value(i), 
							new Double(predictedClassValues[i]));
				}
				
				// Label statistics are recorded only when the convertor has a class property;
				// otherwise the distance statistics below are used instead.
				emptyClass = convertor.isEmptyClassProperty();
				if (!emptyClass)
					modelStatistics.addValue(subsets.toString(), subsets.get(subsetID).toString(),train.classAttribute().value((int)classValue));
			} else {
				// For a numeric class, emptyClass stays true, so the neighbour distance below is
				// always computed.
				if (modelStatistics == null) 
					modelStatistics = createModelStatistics(false,subsets.toString());
		
				data.setProperty(instanceID, 
						getTrainingPrefix() + "." + getSimilarityProperty() + "." + getPredictedProperty(), 
						new Float(classValue));
			}
			
			if (emptyClass) {
			    // The query is filtered again, separately from classification, because the
			    // neighbour search works in the filtered attribute space.
			    if (!filteredClassifier.getFilter().input(instance))
			        throw new Exception("Filter didn't make the test instance"
					  		+ " immediately available!");
		      filteredClassifier.getFilter().batchFinished(); 
	
		      neighbourSearch.kNearestNeighbours(
		    		  filteredClassifier.getFilter().output(),
		    		  ((IBk) getClassifier()).getKNN());
		      
		      double[] distances = neighbourSearch.getDistances();
		      double sum_d = 0.0;
		      for (int i=0; i < distances.length; i++)
		    	  sum_d += distances[i]; 
		      // The stored value is the mean of the k neighbour distances; for example, distances
		      // 0.2, 0.4 and 0.6 give 0.4.
		      Double d = new Double(sum_d / distances.length);
		      
				

			    data.setProperty(instanceID, 
					    getTrainingPrefix() + "." + getSimilarityProperty(), 
					    d);
		
				modelStatistics.addValue(subsets.toString(), subsets.get(subsetID).toString(),d);
			}
		
		} catch (Exception x) {
			x.printStackTrace();
			// On any failure, the message text is stored under the distance key in place of a
			// number.
			data.setProperty(instanceID, 
			getTrainingPrefix() + "." + getSimilarityProperty() , 
			x.getMessage());
		}
	}			
	
	public Object process(Object target) throws AmbitException { return null;};
	
	public void setClassifier(Classifier classifier) {
		filteredClassifier.setClassifier(classifier);
		// Swapping the learner discards both evaluations, so predict requires a new build.
		evaluation_model = null; evaluation_crossv = null;
		setPredicting(false);
	}

	public Classifier getClassifier() { return filteredClassifier.getClassifier(); }
	public synchronized Subsets2Instances getConvertor() {
		return convertor;
	}
	public String toString() {
		return getStatus(false);
	}
	/**
	 * A short call gives, for example, "Euclidean distance, 3NN  (Prediction)". The detailed form
	 * adds the filter setup, descriptors, that short summary again, and any evaluation summaries.
	 */
	public String getStatus(boolean veryDetailed) {
		StringBuffer b = new StringBuffer();
		if (filteredClassifier != null) {
			IBk ibk = (IBk) getClassifier();
			DistanceFunction df = ibk.getNearestNeighbourSearchAlgorithm().getDistanceFunction();
			if (df.getClass().getName().equals("weka.core.EuclideanDistance"))
				b.append("Euclidean distance");
			else
				b.append(df.toString());
			if (veryDetailed) {
				b.append(filteredClassifier.toString());
				b.append("\n\n");
			}
			b.append(", ");
			b.append(ibk.getKNN());
			if(veryDetailed) b.append("Nearest Neighbours ");
			b.append("NN ");
		} else b.append("Distance ");
		
		if (doesPrediction) b.append(" (Prediction)");
		else b.append(" (Classification)");
		if (veryDetailed) {
			b.append("\nDescriptors\n");
			ZendeNiaDescriptorsList descriptors = getDescriptors();	
			List list = descriptors.getList();
			for (int i=0; i < list.size(); i++) {
					b.append(descriptors.get(i));
					b.append("\n");
			}	
			b.append("\n");
			b.append(toString());
			if (evaluation_model != null) {
				b.append("\nModel statistics:");
				b.append(evaluation_model.toSummaryString());
				}
			if (evaluation_crossv != null) {
				b.append("\nCrossvalidation statistics:");
				b.append(evaluation_crossv.toSummaryString());
			}
		}
		return b.toString();
	}

	public void setParameter(Object property, Object value) {
		super.setParameter(property,value);
		if (property.equals("Distance")) {
			try {
				// The value is a class name that is instantiated by reflection. Only
				// EuclideanDistance or a subclass of it is installed; other types leave the
				// distance unchanged.
				Object o = Class.forName(value.toString()).newInstance();
				if (o instanceof EuclideanDistance) {
					EuclideanDistance ed = (EuclideanDistance) o;
					( (IBk)filteredClassifier.getClassifier()).
					getNearestNeighbourSearchAlgorithm().setDistanceFunction(ed);
					setPredicting(false);
				}
		    } catch (Exception x) {
				// If the class cannot be loaded or instantiated, a fresh EuclideanDistance is
				// installed instead.
				try {
					  ( (IBk)filteredClassifier.getClassifier()).
					  getNearestNeighbourSearchAlgorithm().setDistanceFunction(new EuclideanDistance());
					  setPredicting(false);
			    } catch (Exception _x) {
					x.printStackTrace();
				}
		    }	
		} 
		else if (property.equals("kNN")) {
			int k =3;
			// A numeric value fixes k and turns off IBk's own choice of k. A value that does not
			// parse turns that choice on and keeps the previous k.
			try { k = Integer.parseInt(value.toString());
				try {
					( (IBk)filteredClassifier.getClassifier()).setCrossValidate(false);
					((IBk) filteredClassifier.getClassifier()).
					setKNN(k);
					kNN = k;
					setPredicting(false);
				} catch (Exception x) {
					( (IBk)filteredClassifier.getClassifier()).setCrossValidate(true);
			          setPredicting(false);
					
				}
			} catch (Exception x) {
				//parse exception - try to use xval
				( (IBk)filteredClassifier.getClassifier()).setCrossValidate(true);
				setPredicting(false);
			}
		}	
		else if (property.equals("crossvalidation")) {
			xval = false;
			try {
				// Boolean.parseBoolean does not throw; any text other than "true"
				// (case-insensitive) gives false.
				xval = Boolean.parseBoolean(value.toString());
			} catch (Exception x) {
				logger.error(x);
				xval = false;
			}	
		} 

	}
	public Object getParameter(Object property) {
		if (property.equals(ZendeNiaDescriptorsList.p_descriptors))
				return getDescriptors();
		else return super.getParameter(property);
	}

	public double predict(Object object1, Object object2)
			throws AmbitException {
		try {
			if (!(object1 instanceof IAtomContainer))
				throw new AmbitException(object1.getClass().getName()+ " not an IAtomcontainer!");
			IAtomContainer molecule1 = (IAtomContainer) object1;
			
			if (!(object2 instanceof IAtomContainer))
				throw new AmbitException(object2.getClass().getName()+ " not an IAtomcontainer!");
			IAtomContainer molecule2 = (IAtomContainer) object2;
			
			// Both molecules are converted against the same lazily created header, so their
			// attribute layouts match the filter's input.
			if (pairwiseSimilarity == null) {
				pairwiseSimilarity = convertor.createInstances("pairwise similarity");
			}
			Instance a = convertor.createInstance();
			a.setDataset(pairwiseSimilarity);			
			convertor.property2Instance(molecule1,a,"?");
			Instance b = convertor.createInstance();
			b.setDataset(pairwiseSimilarity);
			convertor.property2Instance(molecule2,b,"?");			
			// Both instances are queued before batchFinished, and output returns them in input
			// order, so a and b keep their roles.
			filteredClassifier.getFilter().input(a);
			filteredClassifier.getFilter().input(b);
		    filteredClassifier.getFilter().batchFinished();
			a = filteredClassifier.getFilter().output();
			b = filteredClassifier.getFilter().output();
			
			DistanceFunction df = ((IBk) getClassifier()).
		    		  getNearestNeighbourSearchAlgorithm().getDistanceFunction();
	 
		    // A distance implementing IDistanceFunction supplies its own comparison; otherwise the
		    // Weka distance is narrowed to float and then widened back to double.
		    if (df instanceof IDistanceFunction)
		    	return ((IDistanceFunction)df).getNativeComparison(a,b);
		    else
		        return (float) df.distance(a,b);
		} catch (Exception x) {
			throw new AmbitException(x);
		}
	}

	public float predict(IAtomContainersList dataset1, int index1,
			IAtomContainersList dataset2, int index2) throws AmbitException {
		try {
			
			// This is the same procedure as the molecule-pair predict, but it reads descriptors
			// from a row of each list.
			if (pairwiseSimilarity == null) {
				pairwiseSimilarity = convertor.createInstances("pairwise similarity");
			}
			Instance a = convertor.createInstance();
			a.setDataset(pairwiseSimilarity);			
			convertor.property2Instance(dataset1,index1,a,"?");
			Instance b = convertor.createInstance();
			b.setDataset(pairwiseSimilarity);
			convertor.property2Instance(dataset2,index2,b,"?");			
			
			filteredClassifier.getFilter().input(a);
			filteredClassifier.getFilter().input(b);
		    filteredClassifier.getFilter().batchFinished();
			// Outputs are read back in the order they were input, so a and b stay paired with
			// index1 and index2.
			a = filteredClassifier.getFilter().output();
			b = filteredClassifier.getFilter().output();
			
			DistanceFunction df = ((IBk) getClassifier()).
		    		  getNearestNeighbourSearchAlgorithm().getDistanceFunction();
	 
		    if (df instanceof IDistanceFunction)
		    	return ((IDistanceFunction)df).getNativeComparison(a,b);
		    else
		        return (float) df.distance(a,b);
		} catch (Exception x) {
			throw new AmbitException(x);
		}
		
	}

	public IAmbitEditor getEditor() {
		return new WekaSimilarityEditor(this);
	}

	/**
	 * Returns the keys processInstance writes, in the same order.
	 */
	public String[] getProperties() {
		if (doesPrediction) {
			return new String[] {
					getTrainingPrefix() + "." + getSimilarityProperty(),
					getTrainingPrefix() + "." + getSimilarityProperty() + "." + getPredictedProperty()
			};
		}
		else {
			if (convertor.isEmptyClassProperty())
				return new String[] {
					getTrainingPrefix() + "." + getSimilarityProperty()
			};
			else {
				// This branch needs classValues from a nominal build. For classes {A, B}, the keys
				// are the classification key, then one key for A and one for B.
				String[] props = new String[classValues.length+1];
				props[0] = getTrainingPrefix() + "." + getSimilarityProperty() + "." + getClassificationProperty();
				for (int i=1; i < props.length; i++) 
					props[i] = getTrainingPrefix() + "." + getSimilarityProperty() + "." + classValues[i-1];
				return props;
			}
		}
	}	
}
