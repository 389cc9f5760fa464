/*
 * Maximum common substructure similarity model over Subsets. build collects every molecule of the
 * enabled subsets as the training set. predict scores each molecule of the enabled subsets against
 * every training molecule, stores the highest score as a property and adds it to the statistics
 * histogram. Each pairwise score compares the largest overlap found by the CDK isomorphism tester
 * with the sizes of both molecules. The subsets reference is dropped after build and after
 * predict, so setDatasets must be called before each.
 */
package zendeNia.similarity.data;

import ambit.data.molecule.IAtomContainersList;
import ambit.data.molecule.MoleculesIterator;
import ambit.exceptions.AmbitException;
import ambit.similarity.DefaultSimilarityProcessor;
import ambit.similarity.DoubleValuesHistogram;

import zendeNia.weka.ISubsetsModel;

import java.util.List;

import org.openscience.cdk.exception.CDKException;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.isomorphism.UniversalIsomorphismTester;
import org.openscience.cdk.qsar.model.QSARModelException;

public class MCSSSimilarity extends DefaultSimilarityProcessor
                            implements ISubsetsModel {
	protected Subsets datasets = null;
	protected MoleculesIterator trainingMolecules = null;
    private static final long serialVersionUID = 1483299277730546579L;

    public Subsets getDatasets() {
        return datasets;
    }


    public float predict(
            IAtomContainersList dataset1, 
            int index1,
            IAtomContainersList dataset2, 
            int index2) throws AmbitException {
        try {
            IAtomContainer a = dataset1.getAtomContainer(index1);
            IAtomContainer b = dataset2.getAtomContainer(index2);            
            List overlaps = new UniversalIsomorphismTester().getOverlaps(a,b);
            IAtomContainer max = null;
            int size = -1;
            //pick the overlap with the most atoms
            for (int i=0; i< overlaps.size(); i++) {
                IAtomContainer ac = (IAtomContainer) overlaps.get(i);
                // The first overlap seeds the maximum, and later ones replace it only when
                // strictly larger, so ties keep the earliest.
                if ((i==0) || (ac.getAtomCount() > size)) {
                    size = ac.getAtomCount();
                    max = ac;
                }
            }
            // No overlap gives a score of zero.
            if (max == null) return 0;
            // Each size counts atoms plus electron containers. The score is the overlap squared
            // over the product of both sizes: overlap 9 with sizes 12 and 18 gives 81/216 = 0.375.
            // Either size being zero gives 0.
            float overlapSize = max.getAtomCount()+max.getElectronContainerCount();
            float size_a = a.getAtomCount()+a.getElectronContainerCount();
            float size_b = b.getAtomCount()+b.getElectronContainerCount();
            if ((size_a > 0) && (size_b > 0))
                return (overlapSize*overlapSize)/(size_a*size_b);
            else return 0;
            
        } catch (CDKException e) {
            e.printStackTrace();
            return 0;
        }
    }
    public void setDatasets(Subsets d) {
        datasets = d;
    }

    public void build() throws QSARModelException {
        setTrainingPrefix(datasets.toString());
        trainingMolecules = new MoleculesIterator();
        for (int i=0; i < datasets.size();i++)
            if (datasets.get(i).isEnabled()) try {
                IAtomContainersList data = datasets.get(i).getData();
                // Training molecules are kept across predictions until the next build replaces the
                // iterator.
                for (int j=0; (data != null) && (j < data.getAtomContainerCount());j++)
                    trainingMolecules.add(data.getAtomContainer(j));
            } catch (Exception x) {
                datasets.firePropertyChange("Error",null,x);
            }
        setPredicting(true);
        setDatasets(null);
    }

    /**
     * Each test molecule gets its highest MCSS similarity to the training molecules
     */
    public void predict() throws QSARModelException {
        // Unlike the fingerprint model, predicting before build is an error here.
        if (!isPredicting()) throw new QSARModelException("Model not built!");
        if (modelStatistics != null) {
            modelStatistics.clear(datasets.toString());
            modelStatistics.setTitle(getSimilarityProperty());
        }
        String prop = getTrainingPrefix()+ "." + getSimilarityProperty();
        for (int i=0; i < datasets.size();i++)
            if (datasets.get(i).isEnabled()) try {
                IAtomContainersList data = datasets.get(i).getData();
                for (int j=0; (data != null) && (j < data.getAtomContainerCount());j++) {
                    // Starting at zero makes an empty training set score 0. Each test molecule
                    // runs one substructure search per training molecule.
                    float value = 0;
                    for (int k=0; k < trainingMolecules.getAtomContainerCount();k++)
                        value = Math.max(value, predict(data,j,trainingMolecules,k));
                    data.setProperty(j,prop,new Float(value));
                    if (modelStatistics == null)
                        modelStatistics = new DoubleValuesHistogram(getSimilarityProperty());
                    modelStatistics.addValue(datasets.toString(),datasets.get(i).toString(),new Double(value));
                }
            } catch (Exception x) {
                datasets.firePropertyChange("Error",null,x);
            }
        setDatasets(null);
    }

    /**
     * The model takes no parameters: reads return null and writes are ignored.
     */
    public Object getParameter(Object key) {
        return null;
    }

    public void setParameter(Object key, Object value) {
    }
    
    public String toString() {
        return "Maximum Common Substructure";
    }
}
