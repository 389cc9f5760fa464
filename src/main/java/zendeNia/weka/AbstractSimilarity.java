/*
 * Provides the shared sums behind similarity-based distances over Weka instances; subclasses
 * combine zAA and zAB into a coefficient and treat distance as one minus similarity. Both sums
 * skip the class attribute and missing values, and take attribute types from m_Data.
 */
package zendeNia.weka;

import ambit.similarity.IDistanceFunction;

import weka.core.DistanceFunction;
import weka.core.EuclideanDistance;
import weka.core.Instance;
import weka.core.Instances;

public abstract class AbstractSimilarity extends EuclideanDistance implements DistanceFunction,IDistanceFunction<Instance> {


	public AbstractSimilarity() {
		super();
	}

	public AbstractSimilarity(Instances i) {
		super(i);
	}	
	
	public void update(Instance ins) {
		// Incremental updates are refused with UnsupportedOperationException.
		throw new UnsupportedOperationException("Not implemented!");
	}
	public abstract double distance(Instance A, Instance B, double cut, boolean flag);
	public double distance(Instance A, Instance B, double cut, weka.core.neighboursearch.PerformanceStats s) {
		// Performance statistics are ignored, and the flag is always false here.
		return distance(A, B, cut, false);
	}
	
	/**
	 * Sums up zAA, z belongs to the vector
	 */ 
	protected double zAA(Instance A)  {
		double Z = 0;
		for (int attr = 0; attr < m_Data.numAttributes(); attr++) {
			if (attr != m_Data.classIndex()) {
				if (!A.isMissing(attr)) {
					if (m_Data.attribute(attr).isNominal()) {
						/*
						 * nominal attributes considered to be 0/1 
						 */			
						Z ++;
					} else {		
						// Example: numeric values 2 and 3 give 4 + 9 = 13.
						Z += A.value(attr)*A.value(attr);
					}
				}
			}
		}
		return Z;
	}	
	/**
	 * Sums up z, z is the product of elements of A and B
	 */ 
	protected double zAB(Instance A,Instance B)  {
		double z = 0;
		for (int attr = 0; attr < m_Data.numAttributes(); attr++) {
			if (attr != m_Data.classIndex()) {
				// An attribute counts only when present in both instances; e.g. numeric (2,3) and
				// (4,1) give 2*4 + 3*1 = 11.
				if (!A.isMissing(attr) && !B.isMissing(attr)) {
					if (m_Data.attribute(attr).isNominal()) {
						/*
						 * nominal attributes considered to be 0/1, equal values count as 1
						 */
						
						if (A.value(attr) == B.value(attr)) z++;
					} else {
						z += A.value(attr)*B.value(attr);
					}
				}
			}
		}
		return z;
	}
	public double similarity2distance(double similarity) {
		// Example: similarity 0.8 gives distance 0.2.
		return 1-similarity;
	}	
	public double distance2similarity(double distance) {
		return 1-distance;
	}	

}
