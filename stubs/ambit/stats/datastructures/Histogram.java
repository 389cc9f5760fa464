/* Stand-in for AMBIT 1.x ambit.stats.datastructures.Histogram (not served by any registry): bins ordered, each with its count. */
package ambit.stats.datastructures;

import java.util.TreeMap;

public class Histogram<U extends Bin> extends TreeMap<U, Integer> {
	private static final long serialVersionUID = 1L;

	public int getFrequency(Bin bin) {
		Integer n = get(bin);
		return (n == null) ? 0 : n;
	}

	/** Counts one more value in the bin. */
	public void add(U bin) {
		merge(bin, 1, Integer::sum);
	}
}
