/* Stand-in for AMBIT 1.x ambit.similarity.StringValuesHistogram (not served by any registry):
 * counts categorical values per dataset, one SelfBin per value (mode 0); addPoint pairs give the ValuePair bins (mode 1). */
package ambit.similarity;

import ambit.stats.datastructures.Bin;
import ambit.stats.datastructures.Histogram;
import ambit.stats.datastructures.SelfBin;

import java.util.List;

public class StringValuesHistogram extends ModelHistogram<String> {
	public StringValuesHistogram(String title) {
		super(title);
	}

	protected Histogram distribution(List<Object> values) {
		Histogram<Bin> h = new Histogram<Bin>();
		for (Object v : values)
			h.add(new SelfBin(comparable(v)));
		return h;
	}
}
