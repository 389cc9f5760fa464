package zendeNia.weka;

import ambit.data.molecule.IAtomContainersList;
import ambit.exceptions.AmbitException;

import zendeNia.similarity.data.Subsets;

import org.openscience.cdk.qsar.model.IModel;

/**
 * Model fed with a Subsets; AbstractWekaModel clears it after each build or predict, so it must be
 * set before every call.
 */
public interface ISubsetsModel extends IModel {
	public Subsets getDatasets();
	public void setDatasets(Subsets datasets);
	/**
	 * Compares the record at index1 of the first list with the record at index2 of the second
	 */
	public float predict(IAtomContainersList dataset1,int index1, IAtomContainersList dataset2,int index2) throws AmbitException;
	
}
