/* Stand-in for AMBIT 1.x ambit.similarity.IModelHistogram (not served by any registry):
 * the data behind a model's result chart; toString() is its title. */
package ambit.similarity;

import ambit.stats.datastructures.Histogram;

import java.util.Enumeration;

public interface IModelHistogram {
	/** The dataset keys, in the order they were first given. */
	Enumeration getDatasets();
	/** mode 0: distribution of the values; mode 1: predicted groups. Null for an unknown dataset. */
	Histogram getHistogram(Comparable dataset, int mode);
}
