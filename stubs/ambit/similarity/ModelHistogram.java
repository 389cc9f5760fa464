/* Shared part of the AMBIT 1.x model histograms (Double/StringValuesHistogram): values and (observed, predicted) points
 * kept per dataset key in insertion order; keys may be Subsets or names, and clear() matches them by toString(). */
package ambit.similarity;

import ambit.stats.datastructures.Bin;
import ambit.stats.datastructures.Histogram;
import ambit.stats.datastructures.SelfBin;
import ambit.stats.datastructures.ValuePair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public abstract class ModelHistogram<T> implements IModelStatistics<T>, IModelHistogram {
	protected String title;
	protected Map<Comparable, List<Object>> values = new LinkedHashMap<Comparable, List<Object>>();
	protected Map<Comparable, Histogram<Bin>> points = new LinkedHashMap<Comparable, Histogram<Bin>>();

	public ModelHistogram(String title) {
		this.title = title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void clear(Comparable dataset) {
		String name = String.valueOf(dataset);
		values.keySet().removeIf(k -> name.equals(String.valueOf(k)));
		points.keySet().removeIf(k -> name.equals(String.valueOf(k)));
	}

	public void addValue(Comparable dataset, Object subset, T value) {
		values.computeIfAbsent(dataset, k -> new ArrayList<Object>()).add(value);
	}

	public void addPoint(Comparable dataset, Object observed, Object predicted) {
		ValuePair pair = new ValuePair(comparable(observed), comparable(predicted));
		points.computeIfAbsent(dataset, k -> new Histogram<Bin>()).add(new SelfBin(pair));
	}

	protected static Comparable comparable(Object o) {
		return (o instanceof Comparable) ? (Comparable) o : String.valueOf(o);
	}

	public Enumeration getDatasets() {
		LinkedHashSet<Comparable> keys = new LinkedHashSet<Comparable>(values.keySet());
		keys.addAll(points.keySet());
		return Collections.enumeration(keys);
	}

	public Histogram getHistogram(Comparable dataset, int mode) {
		if ((mode == 1) && points.containsKey(dataset)) return points.get(dataset);
		List<Object> v = values.get(dataset);
		return (v == null) ? null : distribution(v);
	}

	/** The histogram of one dataset's values (mode 0). */
	protected abstract Histogram distribution(List<Object> values);

	public String toString() {
		return title;
	}
}
