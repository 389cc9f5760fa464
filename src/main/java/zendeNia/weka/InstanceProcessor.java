package zendeNia.weka;

import zendeNia.similarity.data.Subsets;

import weka.core.Instance;
import weka.core.Instances;

/**
 * Strategy for processing instances as they are produced.
 */
public interface InstanceProcessor {

	/**
	 * Called for each converted instance; build uses InstanceAdder, and predict uses the model
	 * itself.
	 */
	public void processInstance(Subsets subsets,int subsetID,int instanceID,Instances instances, Instance instance) throws Exception;
}
