/* Stand-in for AMBIT 1.x ambit.stats.datastructures.Bin (not served by any registry): a histogram bin [low, high];
 * ordered numerically when the lows are numbers, else by the lows themselves (or their text); toString() is the category label. */
package ambit.stats.datastructures;

import java.text.DecimalFormat;

public class Bin implements Comparable {
	protected Comparable low;
	protected Object high;

	public Bin(Comparable low, Object high) {
		this.low = low;
		this.high = high;
	}

	public Comparable getLow() {
		return low;
	}

	public Object getHigh() {
		return high;
	}

	/** Numbers numerically, objects of one class by their own order, anything else by text. */
	static int compare(Object a, Object b) {
		if ((a instanceof Number) && (b instanceof Number))
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		if ((a instanceof Comparable) && (b != null) && a.getClass().equals(b.getClass()))
			return ((Comparable) a).compareTo(b);
		return String.valueOf(a).compareTo(String.valueOf(b));
	}

	public int compareTo(Object o) {
		Bin b = (Bin) o;
		int c = compare(low, b.low);
		return (c != 0) ? c : compare(high, b.high);
	}

	public boolean equals(Object o) {
		return (o != null) && o.getClass().equals(getClass()) && (compareTo(o) == 0);
	}

	public int hashCode() {
		return (low instanceof Number) ? Double.hashCode(((Number) low).doubleValue()) : String.valueOf(low).hashCode();
	}

	protected static String format(Object value) {
		return (value instanceof Number) ? new DecimalFormat("0.###").format(value) : String.valueOf(value);
	}

	public String toString() {
		if (compare(low, high) == 0) return format(low);
		return format(low) + "-" + format(high);
	}
}
