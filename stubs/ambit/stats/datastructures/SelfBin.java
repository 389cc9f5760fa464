/* Stand-in for AMBIT 1.x ambit.stats.datastructures.SelfBin (not served by any registry):
 * a bin of one categorical value (low == high); toString() is the value itself. */
package ambit.stats.datastructures;

public class SelfBin extends Bin {
	public SelfBin(Comparable value) {
		super(value, value);
	}

	public String toString() {
		return String.valueOf(low);
	}
}
