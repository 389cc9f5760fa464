package zendeNia.weka;

import weka.core.Instance;
import weka.core.Instances;

/**
 * <p>
 * Cossine coefficient = z(A,B)/sqrt[z(A)*z(B)]
 *</p>
 *<p>where z is the sum of the multiples of the attribute values with themselves and one another
 * <br>
 * Distance = 1 - Similarity
 *
 */
public class CosineSimilarity extends AbstractSimilarity {

	private static final long serialVersionUID = -6749620577373296394L;

	public CosineSimilarity() {
		super();
	}

	public CosineSimilarity(Instances i) {
		super(i);
	}
	/* (non-Javadoc)
	 * @see ambit.similarity.IDistanceFunction#getDistance(java.lang.Object, java.lang.Object)
	 */
	public float getDistance(Instance A, Instance B) throws Exception {
		// Float.MAX_VALUE is the cutoff, which is returned when either vector has zero norm.
		return (float)distance(A,B,Float.MAX_VALUE);
	}

	/* (non-Javadoc)
	 * @see ambit.similarity.IDistanceFunction#getNativeComparison(java.lang.Object, java.lang.Object)
	 */
	public float getNativeComparison(Instance A, Instance B) throws Exception {
		// For A=(1,0) and B=(1,1): zAA(A)=1, zAA(B)=2, zAB=1, so similarity = 1/sqrt(2) ≈ 0.707.
		double Z = zAA(A)*zAA(B);
		double Z2 = zAB(A,B);
		// A zero-norm vector gives similarity 0 here, while distance returns the cutoff instead.
		if (Z != 0) return (float)(Z2/Math.sqrt(Z));
		else return 0;
	}
	
	public double distance(Instance A, Instance B) {
        return distance(A, B, Double.MAX_VALUE,false);
	}
	public double distance(Instance first, Instance second, double cutOffDistance) {
        return distance(first, second, cutOffDistance, false);
	}
	public double distance(Instance A, Instance B, double cutOffDistance,boolean impute) {
		double Z = zAA(A)*zAA(B);
		double Z2 = zAB(A,B);
		// Continuing the example, distance = 1 - 0.707 = 0.293.
		if (Z != 0) {
			double sim =  Z2/Math.sqrt(Z);
			return similarity2distance(sim);
		} else 
			return cutOffDistance;

	}
	/**
	 * Distances are already final, so no post-processing is needed.
	 */
	public void postProcessDistances(double[] distances) {
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "Cossine coefficient = Sum(Xsj*Xtj)/Math.sqrt[Sum(Xsj*Xsj)^2+Sum(Xtj*Xtj)^2]";
	}

}
