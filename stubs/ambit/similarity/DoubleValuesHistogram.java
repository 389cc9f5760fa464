/* Stand-in for AMBIT 1.x ambit.similarity.DoubleValuesHistogram (not served by any registry): numeric values per dataset
 * in BINS equal-width bins between their min and max; each bin's low/high are the smallest/largest value in it,
 * so that a range [low, high] selects exactly the bin's molecules. */
package ambit.similarity;

import ambit.stats.datastructures.Bin;
import ambit.stats.datastructures.Histogram;

import java.util.List;

public class DoubleValuesHistogram extends ModelHistogram<Double> {
	public static final int BINS = 10;

	public DoubleValuesHistogram(String title) {
		super(title);
	}

	protected Histogram distribution(List<Object> values) {
		double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
		for (Object v : values) {
			double d = ((Number) v).doubleValue();
			min = Math.min(min, d);
			max = Math.max(max, d);
		}
		double[] low = new double[BINS], high = new double[BINS];
		int[] count = new int[BINS];
		for (Object v : values) {
			double d = ((Number) v).doubleValue();
			int i = (max > min) ? Math.min(BINS - 1, (int) ((d - min) / (max - min) * BINS)) : 0;
			low[i] = (count[i] == 0) ? d : Math.min(low[i], d);
			high[i] = (count[i] == 0) ? d : Math.max(high[i], d);
			count[i]++;
		}
		Histogram<Bin> h = new Histogram<Bin>();
		for (int i = 0; i < BINS; i++)
			if (count[i] > 0) h.put(new Bin(low[i], high[i]), count[i]);
		return h;
	}
}
