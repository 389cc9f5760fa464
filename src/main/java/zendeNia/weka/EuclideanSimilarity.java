/*
 * Provides a Euclidean distance for Weka searches and for the ambit distance interface, both
 * returning the rooted value.
 */
package zendeNia.weka;

import weka.core.Instance;
import weka.core.Instances;

/**
 * Euclidean distance; distance(A,B,cutOff,flag) gives the squared distance,
 * the square root is taken in distance(A,B) and postProcessDistances.
 */
public class EuclideanSimilarity extends AbstractSimilarity {
	private static final long serialVersionUID = -5454268886009582012L;

	public EuclideanSimilarity() {
		super();
	}

	public EuclideanSimilarity(Instances i) {
		super(i);
	}

	/* (non-Javadoc)
	 * @see ambit.similarity.IDistanceFunction#getDistance(java.lang.Object, java.lang.Object)
	 */
	public float getDistance(Instance A, Instance B) throws Exception {
		return (float) distance(A,B);
	}

	/* (non-Javadoc)
	 * @see ambit.similarity.IDistanceFunction#getNativeComparison(java.lang.Object, java.lang.Object)
	 */
	public float getNativeComparison(Instance A, Instance B) throws Exception {
		return (float) distance(A,B);
	}
	
	
	public double distance(Instance A, Instance B) {
        return Math.sqrt(distance(A,B,Double.MAX_VALUE,false));
	}
	public double distance(Instance A, Instance B, double cutOffDistance){
        return distance(A,B,cutOffDistance,false);
	}	
	public double distance(Instance A, Instance B, double cutOffDistance,boolean flag) {
		// Cut-off and flag are ignored. Example: A=(1,2), B=(4,6) gives 5 + 52 - 2*16 = 25. A
		// nominal attribute present in both adds 1 + 1 - 0 = 2 when the values differ, and 0 when
		// they are equal.
		return zAA(A) + zAA(B) - 2*zAB(A,B);
	}

	/**
	 * Roots an array of squared values in place.
	 */
	public void postProcessDistances(double[] distances) {
		for (int i = 0; i < distances.length; i++) distances[i] = Math.sqrt(distances[i]);		
	}

}
