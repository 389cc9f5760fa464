package zendeNia.similarity.data;

import ambit.data.molecule.IAtomContainersList;
import ambit.exceptions.AmbitException;
import ambit.similarity.DefaultSimilarityProcessor;

import zendeNia.weka.ISubsetsModel;

import java.util.List;

import org.openscience.cdk.exception.CDKException;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.isomorphism.UniversalIsomorphismTester;
import org.openscience.cdk.qsar.model.QSARModelException;

public class MCSSSimilarity extends DefaultSimilarityProcessor
                            implements ISubsetsModel {
	protected Subsets datasets = null;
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
            List overlaps = UniversalIsomorphismTester.getOverlaps(a,b);
            IAtomContainer max = null;
            int size = -1;
            //pick the overlap with the most atoms
            for (int i=0; i< overlaps.size(); i++) {
                IAtomContainer ac = (IAtomContainer) overlaps.get(i);
                if ((i==0) || (ac.getAtomCount() > size)) {
                    size = ac.getAtomCount();
                    max = ac;
                }
            }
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
    }

    public void predict() throws QSARModelException {
    }

    public Object getParameter(Object key) {
        return null;
    }

    public void setParameter(Object key, Object value) {
    }
    
    public String toString() {
        return "Maximum Common Substructure";
    }
}
