/* Stand-in for AMBIT 1.x ambit.similarity.SimilarityHistogram (not served by any registry):
 * a plain histogram of similarity values; bin i counts the values from bins[i] up to bins[i+1]. */
package ambit.similarity;

public class SimilarityHistogram {
	protected String title;
	protected double[] bins;
	protected int[] counter;

	/** bins = the ascending lower bounds of the bins */
	public SimilarityHistogram(String title, double[] bins) {
		this.title = title;
		this.bins = bins;
		counter = new int[bins.length];
	}

	public void addValue(double value) {
		for (int i = bins.length - 1; i >= 0; i--)
			if (value >= bins[i]) {
				counter[i]++;
				return;
			}
	}

	public double[] getBins() {
		return bins;
	}

	public int[] getCounter() {
		return counter;
	}

	public String getTitle() {
		return title;
	}

	public String toString() {
		return title;
	}
}
