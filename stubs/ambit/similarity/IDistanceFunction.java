/* Stand-in for AMBIT 1.x ambit.similarity.IDistanceFunction (not served by any registry). */
package ambit.similarity;

public interface IDistanceFunction<T> {
	/** The function's own similarity measure of a and b. */
	float getNativeComparison(T a, T b) throws Exception;
	/** The distance between a and b. */
	float getDistance(T a, T b) throws Exception;
}
