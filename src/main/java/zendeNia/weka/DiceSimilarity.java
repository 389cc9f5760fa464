package zendeNia.weka;

import weka.core.Instance;
import weka.core.Instances;

/**
 * <p>
 * Dice coefficient = 2*z(A,B)/[z(A)+z(B)]
 * </p>
 * <p>where z is the sum of the multiples of the attribute values with themselves and one another
 * <br>
 * Distance = 1 - Similarity
 */
public class DiceSimilarity extends AbstractSimilarity {

	private static final long serialVersionUID = -4991499564931056797L;

	public DiceSimilarity() {
		super();
	}

	public DiceSimilarity(Instances i) {
		super(i);
	}
	/* (non-Javadoc)
	 * @see ambit.similarity.IDistanceFunction#getDistance(java.lang.Object, java.lang.Object)
	 */
	public float getDistance(Instance A, Instance B) throws Exception {
		return (float)distance(A,B,Float.MAX_VALUE);
	}

	/* (non-Javadoc)
	 * @see ambit.similarity.IDistanceFunction#getNativeComparison(java.lang.Object, java.lang.Object)
	 */
	public float getNativeComparison(Instance A, Instance B) throws Exception {
		// For A=(1,0) and B=(1,1): z=1, r=1+2=3, similarity = 2/3, distance = 1/3.
		double z = zAB(A,B);		
		double r = zAA(A) + zAA(B);
		// Two empty vectors count as identical: similarity 1 here, distance 0 below.
		if (r !=0)
			return (float) ((2*z)/r);
		else
			return (z == 0) ? 1 : 0;
	}
	public double distance(Instance A, Instance B) {
        return distance(A, B, Double.MAX_VALUE,false);
	}
	public double distance(Instance A, Instance B, double cutOffDistance) {
        return distance(A, B, cutOffDistance, false);
	}
	/**
	 * The flag is ignored; the cutoff is returned only when r is 0 and z is not.
	 */
	public double distance(Instance A, Instance B, double cutOffDistance,boolean flag) {
		double z = zAB(A,B);		
		double r = zAA(A) + zAA(B);
		if (r !=0)
			return similarity2distance((2*z)/r);
		else
			return (z == 0) ? 0 : cutOffDistance;
	}
	public void postProcessDistances(double[] distances) {
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "Dice coefficient = 2*Sum(Xsj*Xtj)/[Sum(Xsj*Xsj)^2+Sum(Xtj*Xtj)^2]";
	}


}
