/*
 * Ranks molecular descriptors, and optionally 1024-bit structural fingerprints, with Weka
 * attribute evaluators and writes the scores back as descriptor weights. fingerprints2Instances
 * turns the molecules of the enabled subsets into a Weka table whose leading columns are the
 * enabled descriptors in list order. Both selection methods build an evaluator on that table and
 * copy its scores onto the enabled descriptors by position. The subsets variant classifies by
 * subset name with a J48 tree and k-means clustering, while the dataset variant regresses a named
 * numeric endpoint with a REPTree. Model results are only printed to standard output.
 */
package zendeNia.similarity.data;

import ambit.data.molecule.IAtomContainersList;
import ambit.misc.AmbitCONSTANTS;
import ambit.processors.structure.FingerprintGenerator;

import zendeNia.weka.FingerprintAttribute;

import java.util.BitSet;
import java.util.Enumeration;
import java.util.Random;

import org.openscience.cdk.interfaces.IAtomContainer;

import weka.attributeSelection.AttributeEvaluator;
import weka.attributeSelection.GainRatioAttributeEval;
import weka.attributeSelection.ReliefFAttributeEval;
import weka.classifiers.Classifier;
import weka.classifiers.Evaluation;
import weka.classifiers.trees.J48;
import weka.classifiers.trees.REPTree;
import weka.clusterers.ClusterEvaluation;
import weka.clusterers.Clusterer;
import weka.clusterers.SimpleKMeans;
import weka.core.Attribute;
import weka.core.FastVector;
import weka.core.Instance;
import weka.core.Instances;
import weka.filters.Filter;
import weka.filters.unsupervised.attribute.Remove;

public class DescriptorSelection {
    /**
     * Select most important features from the list of molecular descriptors and fingerprints
     */
    public static boolean selectBestDescriptorsForSubsets(ZendeNiaDescriptorsList descriptors, Subsets datasets) throws Exception {
        // Uses gain ratio against a nominal class built from subset names, with fingerprint bits
        // included.
        return selectBestDescriptorsForSubsets(
                new GainRatioAttributeEval(),
                descriptors,
                true, datasets);
    }
    public static boolean selectBestDescriptorsForDataset(ZendeNiaDescriptorsList descriptors, String endpoint, Subsets datasets) throws Exception {
        // ReliefF is used because the class here is the numeric endpoint column, and fingerprints
        // are left out.
        return selectBestDescriptorsForDataset(
                new ReliefFAttributeEval(),  
                descriptors, endpoint,datasets);
    }
    
    /**
     * Weighs the descriptors & fingerprints, with fingerprints always added as features.
     * WEKA attribute selection is used
     * @param attributeEvaluator
     * @param descriptors
     * @return false if there are no instances
     * @throws Exception
     */
    public static boolean selectBestDescriptorsForSubsets(AttributeEvaluator attributeEvaluator, ZendeNiaDescriptorsList descriptors,boolean includeFP,Subsets datasets) 
    throws Exception {
        FastVector attributes = new FastVector();
        
        for (int i=0; i < descriptors.list.size();i++)
        if (descriptors.get(i).isEnabled()) attributes.addElement(new Attribute(descriptors.get(i).getName()));

        // A null endpoint makes each molecule's class the name of its subset, so only enabled
        // subsets with a name become class values.
        Instances data = fingerprints2Instances(descriptors,null, true,datasets);
        // An empty table, with no enabled subsets or no molecules, leaves every weight untouched.
        if (data.numInstances() == 0) return false;
        
        ((weka.attributeSelection.ASEvaluation) attributeEvaluator).buildEvaluator(data);    
        
        System.out.println(attributeEvaluator);
        Enumeration atts = data.enumerateAttributes();
        while (atts.hasMoreElements()) {
            Attribute att = (Attribute)atts.nextElement();
            // Only attributes scoring above zero are printed; this includes fingerprint columns,
            // which never receive a stored weight.
            double w = attributeEvaluator.evaluateAttribute(att.index());
            if (w>0) {
                System.out.print(att);
                System.out.print('\t');
                System.out.print(w);
                System.out.println();
            }
        }
        Classifier classifier = new J48();
        Clusterer clusterer = new SimpleKMeans();
        String[] options = new String[2];
        options[0] = "-N";
        // k-means is asked for one cluster fewer than the number of subsets, counting disabled
        // ones: with 4 subsets it builds 3 clusters.
        options[1] = Integer.toString(datasets.size()-1);
        
        ((SimpleKMeans)clusterer).setOptions(options);
        try {
            classifier.buildClassifier(data);
            Evaluation eval = new Evaluation(data);
            // The tree is evaluated on the same data it was trained on, so the printed accuracy is
            // a resubstitution figure.
            eval.evaluateModel(classifier, data);         
            System.out.println(classifier.toString());
            System.out.println(eval.toMatrixString());
            System.out.println(eval.toSummaryString());

            Remove ftr = new Remove();
            //clustering is done without the class attribute
            ftr.setAttributeIndices(""+ (data.classIndex()+1));
            ftr.setInputFormat(data);
            clusterer.buildClusterer(Filter.useFilter(data, ftr));
            
            ClusterEvaluation e = new ClusterEvaluation();
            e.setClusterer(clusterer);
            e.evaluateClusterer(data);
            System.out.println(e.clusterResultsToString());
            
        }    catch (Exception x) {
            // Model failures are only printed; the weights below are still assigned.
            x.printStackTrace();
        }         
        // Weights are read by position: fingerprints2Instances puts the enabled descriptors first,
        // in list order, so attribute a is the a-th enabled descriptor. Enabling or disabling a
        // descriptor between building the table and this loop would shift the mapping.
        int a=0;
        for (int i=0; i < descriptors.list.size();i++) 
        if (descriptors.get(i).isEnabled()) {
            descriptors.get(i).setWeight(
                    attributeEvaluator.evaluateAttribute(a++));
        }
        data = null;
        return true;
    }
    public static boolean selectBestDescriptorsForDataset(
            AttributeEvaluator attributeEvaluator, 
                ZendeNiaDescriptorsList descriptors, 
                String endpoint,Subsets datasets) 
    throws Exception {
        FastVector attributes = new FastVector();
        
        for (int i=0; i < descriptors.list.size();i++)
        if (descriptors.get(i).isEnabled()) attributes.addElement(new Attribute(descriptors.get(i).getName()));

        // Weights are stored right after the evaluator is built, so a REPTree failure below does
        // not affect them.
        Instances data = fingerprints2Instances(descriptors,endpoint, false,datasets);
        if (data.numInstances() == 0) return false;
        
        ((weka.attributeSelection.ASEvaluation) attributeEvaluator).buildEvaluator(data);    
        
        System.out.println(attributeEvaluator);
        int a=0;
        for (int i=0; i < descriptors.list.size();i++) 
        if (descriptors.get(i).isEnabled()) {
            descriptors.get(i).setWeight(
                    attributeEvaluator.evaluateAttribute(a++));
        }
        Classifier classifier = new REPTree();
        try {
            classifier.buildClassifier(data);
            Evaluation eval = new Evaluation(data);
            // Cross-validation uses an unseeded Random, so the fold split and summary differ
            // between runs. The printed tree is the one trained on all data.
            eval.crossValidateModel(classifier, data,10, new Random());         
            System.out.println(classifier.toString());
            System.out.println(eval.toSummaryString());            
        }    catch (Exception x) {
            x.printStackTrace();
        }         
        data = null;            
        return true;
    }
    
    /** Converts the subsets to WEKA instances for attribute selection.
     *  Without an endpoint, the class values of all enabled subsets are merged
     * @param descriptors
     * @param endpoint
     * @param includeFP
     * @param datasets
     * @return
     * @throws Exception
     */
    public static Instances fingerprints2Instances(
            ZendeNiaDescriptorsList descriptors,
            String endpoint, boolean includeFP, Subsets datasets) 
    throws Exception  {
        // The generator builds 1024-bit fingerprints, and its length also sets how many
        // fingerprint columns are declared.
        FingerprintGenerator generator = new FingerprintGenerator(1024);

        FastVector attributes = new FastVector();
        
        for (int i=0; i < descriptors.list.size();i++)
        if (descriptors.get(i).isEnabled())
            attributes.addElement(new Attribute(descriptors.get(i).getName()));   
        
        // Each fingerprint column keeps its bit position, FP0 to FP1023, so its value can be read
        // straight from the molecule's BitSet.
        if (includeFP) 
            for (int i=0; i < generator.getFPLength();i++)
                attributes.addElement(new FingerprintAttribute("FP"+i,i));
        // Without an endpoint the class is nominal, with one value per enabled, named subset. With
        // an endpoint it is a numeric column named after it, filled from the molecule property of
        // that name.
        if (endpoint == null)  {
            //merge class values from all datasets
            FastVector classValues = new  FastVector();
            for (int i=0; i < datasets.size(); i++)
                if  (datasets.get(i).enabled && datasets.get(i).getName()!=null) 
                    classValues.addElement(datasets.get(i).getName());
            
            attributes.addElement(new Attribute("class",classValues));
        } else 
            attributes.addElement(new Attribute(endpoint));                
        
        // One Instance is reused for every molecule. Each row writes every attribute, either a
        // value or NaN, so no value leaks from the previous molecule.
        Instance instance = new Instance(attributes.size());
        Instances trainingData = new Instances(
                datasets.toString(), 
                attributes, 2);

        // The class is always the last column, after the descriptors and fingerprints.
        trainingData.setClassIndex(attributes.size()-1);
        for (int i=0; i < datasets.size();i++)
        if (datasets.get(i).isEnabled()) try {
            IAtomContainersList dataset = datasets.get(i).getData();
            for (int j=0; j < dataset.getAtomContainerCount(); j++) {
                instance.setDataset(trainingData);

                for (int k=0;k < attributes.size();k++) {
                    Attribute attr = (Attribute)(attributes.elementAt(k));

                        try {
                            if (attr instanceof FingerprintAttribute) {
                                // The fingerprint is cached as a molecule property. When it is
                                // absent or not a BitSet it is generated once and stored, so the
                                // other bit columns of the same molecule reuse it.
                                Object fp = dataset.getProperty(j,AmbitCONSTANTS.Fingerprint);
                                if (!(fp instanceof BitSet)) {
                                    fp = ((IAtomContainer)generator.process(dataset.getAtomContainer(j)))
                                        .getProperty(AmbitCONSTANTS.Fingerprint);
                                    dataset.setProperty(j,AmbitCONSTANTS.Fingerprint,fp);
                                }
                                if (((BitSet)fp).get(((FingerprintAttribute)attr).getFpIndex()))
                                    instance.setValue(attr, 1.0);
                                else instance.setValue(attr, 0.0);
   
                            } else  {
                                // Descriptor values are read from molecule properties named after
                                // the attribute and parsed as doubles.
                                instance.setValue(attr,Double.parseDouble(
                                        dataset.getProperty(j,attr.name()).toString()));
                            }
                        } catch (Exception x) {
                            // A missing or unparsable value becomes NaN, which Weka treats as
                            // missing. The nominal class column usually lands here too, and its
                            // real value is set after this loop.
                            instance.setValue(attr,Double.NaN);
                        }
                 }

                // With a nominal class the label is the name of the subset the molecule came from.
                if (endpoint == null) instance.setClassValue(datasets.get(i).getName());
                trainingData.add(instance);
             }   
            
        }catch (Exception x) {
            x.printStackTrace();
        }
        return trainingData;
    }
}
