/* Stand-in for AMBIT 1.x ambit.similarity.ISimilarityProcessor (not served by any registry). */
package ambit.similarity;

import ambit.exceptions.AmbitException;
import ambit.processors.IAmbitProcessor;

public interface ISimilarityProcessor extends IAmbitProcessor {
	/** Pairwise similarity (or distance, as the model defines it) of two molecules. */
	double predict(Object a, Object b) throws AmbitException;
}
