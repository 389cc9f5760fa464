/*
 * Fingerprint similarity model over Subsets. build runs every molecule of the enabled subsets
 * through the fingerprint generator. predict writes each molecule's Tanimoto similarity to the
 * inherited consensus fingerprint as a molecule property and adds it to a histogram. Fingerprints
 * are cached on the molecules, so build and predict share them. Both drop the Subsets reference
 * when done, so setDatasets must be called before each of them.
 */
package zendeNia.similarity.data;

import ambit.data.molecule.IAtomContainersList;
import ambit.exceptions.AmbitException;
import ambit.misc.AmbitCONSTANTS;
import ambit.processors.structure.FingerprintGenerator;
import ambit.similarity.DoubleValuesHistogram;
import ambit.similarity.FingerprintSimilarity;

import zendeNia.weka.ISubsetsModel;

import java.util.BitSet;

import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.qsar.model.QSARModelException;
import org.openscience.cdk.similarity.Tanimoto;

public class FingerprintSimilaritySubsets extends FingerprintSimilarity implements ISubsetsModel {

    private static final long serialVersionUID = -4229389238320443081L;
	protected Subsets datasets = null;

    public FingerprintSimilaritySubsets()  {
        super();
    }
    public Subsets getDatasets() {
        return datasets;
    }
    public void setDatasets(Subsets d) {
        datasets = d;
    }
    
    /**
     * Pairwise Tanimoto similarity of two molecules' fingerprints. Any failure, including a
     * missing fingerprint, is rethrown as AmbitException.
     */
    public float predict(IAtomContainersList dataset1, int index1,
            IAtomContainersList dataset2, int index2) throws AmbitException {
    	try {
	        return Tanimoto.calculate(
	                getBitset(dataset1,index1),
	                getBitset(dataset2,index2));
    	} catch (Exception x) {
    		throw new AmbitException(x);
    	}
    }

    public void build() throws QSARModelException  {
        try {
            // The training prefix names the subsets the model was built on, and it also prefixes
            // the property that predict writes.
            setTrainingPrefix(datasets.toString());
            buildInitialize();
            
            for (int i=0; i < datasets.size();i++)
                if (datasets.get(i).isEnabled()) try {
                    IAtomContainersList activeDataset =
                        datasets.get(i).getData();
                    if (activeDataset == null) continue;
                    for (int j=0; j < activeDataset.getAtomContainerCount();j++)
                    try {
                        // Progress is computed with integer division before boxing: molecule 3 of
                        // 8 gives 300/8 = 37, so the value is 37.0.
                        datasets.firePropertyChange("Progress",
                                null,
                                new Double(100*j/activeDataset.getAtomContainerCount()));
                        // The result is discarded; the call caches the fingerprint and passes it
                        // through the generator.
                        getBitset(activeDataset,j);                       
                    } catch (Exception x) {
                        x.printStackTrace();

                    }
                } catch (Exception x) {
                    // If a subset fails, an "Error" event reports it and the next subset is tried.
                    datasets.firePropertyChange("Error",null,x);
                    //continue with the next
                }            
            buildCompleted();
            setPredicting(true);
            //release the pointer to the dataset
            setDatasets(null);
        } catch (Exception e) {
            setDatasets(null);
            throw new QSARModelException(e.getMessage());
        }
    }

    /**
     * Returns the molecule's fingerprint. When the property is null or an empty string, the
     * fingerprint is computed from the structure and cached under the fingerprint property; a
     * cached value is still passed through the generator. A property that is not a BitSet yields
     * null.
     */
    protected BitSet getBitset(IAtomContainersList dataset, int j)
            throws Exception {
        if (generator == null) 
        	generator =  new FingerprintGenerator();
        Object prop = dataset.getProperty(j,AmbitCONSTANTS.Fingerprint);
        if (prop == null || "".equals(prop)) {
            IAtomContainer ac = dataset.getAtomContainer(j);
            generator.process(ac);
            prop = ac.getProperty(AmbitCONSTANTS.Fingerprint);
            dataset.setProperty(j,AmbitCONSTANTS.Fingerprint,prop);
        } else  generator.process(prop);
        
        if (prop instanceof BitSet) return (BitSet)prop;
        else return null;
    }
    public void predict() throws QSARModelException {
        // Without a successful build, prediction silently does nothing, and the datasets reference
        // is kept.
        if (!isPredicting()) return;
        if (modelStatistics!=null) {
            modelStatistics.clear(datasets.toString());
            modelStatistics.setTitle(getSimilarityProperty());
        }
        datasets.firePropertyChange("Status",
                null,
                "Prediction phase: " + toString() + " " + datasets.toString());

        // The property name joins the training prefix and the similarity property with a dot:
        // prefix "P" and property "S" give "P.S".
        String prop = getTrainingPrefix()+ "." + getSimilarityProperty();        
        
        for (int i=0; i < datasets.size();i++)
        if (datasets.get(i).isEnabled()) try {
            IAtomContainersList activeDataset =
                datasets.get(i).getData();
            if (activeDataset == null) continue;
            for (int j=0; j < activeDataset.getAtomContainerCount();j++)
            try {
                datasets.firePropertyChange("Progress",
                    null,
                    new Double(100*j/activeDataset.getAtomContainerCount()));

                BitSet fingerprint = getBitset(activeDataset, j);

                // Molecules without a fingerprint, or whose comparison fails, get a null property
                // and are left out of the statistics.
                if (fingerprint != null) {
                    float value = Tanimoto.calculate(
                            fingerprint,consensusBitSet);

                    activeDataset.setProperty(j,prop,new Float(value));
                    if (modelStatistics == null) 
                        modelStatistics = new DoubleValuesHistogram(getSimilarityProperty());
                    modelStatistics.addValue(datasets.toString(),datasets.get(i).toString(),new Double(value));
                } else
                    activeDataset.setProperty(j,prop,null);

            } catch (Exception x) {
                datasets.firePropertyChange("Error", null, x);
                activeDataset.setProperty(j,prop,null);
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
        
        //release the pointer to the dataset
        setDatasets(null);        
    }


    


}
