/* Stand-in for AMBIT 1.x ambit.stats.datastructures.ValuePair (not served by any registry):
 * an (observed, predicted) pair, ordered by observed, then predicted. */
package ambit.stats.datastructures;

public class ValuePair implements Comparable {
	protected Comparable observed;
	protected Comparable predicted;

	public ValuePair(Comparable observed, Comparable predicted) {
		this.observed = observed;
		this.predicted = predicted;
	}

	public Comparable getObserved() {
		return observed;
	}

	public Comparable getPredicted() {
		return predicted;
	}

	public int compareTo(Object o) {
		ValuePair p = (ValuePair) o;
		int c = Bin.compare(observed, p.observed);
		return (c != 0) ? c : Bin.compare(predicted, p.predicted);
	}

	public boolean equals(Object o) {
		return (o instanceof ValuePair) && (compareTo(o) == 0);
	}

	public int hashCode() {
		return toString().hashCode();
	}

	public String toString() {
		return observed + " / " + predicted;
	}
}
