/*
 * Collects converted instances into a Weka dataset; AbstractWekaModel.build uses it to gather its
 * training set.
 */
package zendeNia.weka;

import zendeNia.similarity.data.Subsets;

import weka.core.Instance;
import weka.core.Instances;

/**
 * Adds instances into the list
 *
 */
public class InstanceAdder implements InstanceProcessor {

	public InstanceAdder() {
		super();
	}
	public void processInstance(Subsets subsets,int subsetID,int instanceID,Instances instances, Instance instance) throws Exception {

		// The instance is linked to the target dataset's header before being added.
		instance.setDataset(instances);	
		instances.add(instance);
	}

}
