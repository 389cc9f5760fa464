/* Stand-in for AMBIT 1.x ambit.data.descriptors.AtomEnvironmentList (not served by any registry): the atom environments
 * (one string per atom) of a molecule, or the pool of several molecules' environments (a consensus). */
package ambit.data.descriptors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AtomEnvironmentList extends ArrayList<String> {
	private static final long serialVersionUID = 1L;

	/** Pools the environments of c into this list; null adds nothing. */
	public boolean addAll(Collection<? extends String> c) {
		return (c != null) && super.addAll(c);
	}

	/** Relative frequency of each environment. */
	protected Map<String, Double> profile() {
		Map<String, Double> p = new HashMap<String, Double>();
		for (String e : this)
			p.merge(e, 1.0 / size(), Double::sum);
		return p;
	}

	/** Hellinger-type distance sum((sqrt(p)-sqrt(q))^2) of the two frequency profiles: 0 when equal, at most 2. */
	public float hellinger(AtomEnvironmentList other) {
		Map<String, Double> p = profile(), q = other.profile();
		Set<String> keys = new HashSet<String>(p.keySet());
		keys.addAll(q.keySet());
		double sum = 0;
		for (String k : keys) {
			double d = Math.sqrt(p.getOrDefault(k, 0.0)) - Math.sqrt(q.getOrDefault(k, 0.0));
			sum += d * d;
		}
		return (float) sum;
	}
}
