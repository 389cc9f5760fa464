/* Stand-in for AMBIT 1.x ambit.similarity.IModelStatistics (not served by any registry):
 * collects a model's output per dataset and group, for the histograms. */
package ambit.similarity;

public interface IModelStatistics<T> {
	void clear(Comparable dataset);
	void setTitle(String title);
	void addValue(Comparable dataset, Object subset, T value);
	/** Records an (observed, predicted) pair, shown as a ValuePair bin in histogram mode 1. */
	void addPoint(Comparable dataset, Object observed, Object predicted);
}
