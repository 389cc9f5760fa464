/* Stand-in for AMBIT 1.x ambit.data.molecule.PropertyTranslator (not served by any registry):
 * maps molecule property tags to names, grouped by type (identifiers / descriptors / results); a tag has at most one type. */
package ambit.data.molecule;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class PropertyTranslator {
	public static final String type_identifiers = "identifiers";
	public static final String type_descriptors = "descriptors";
	public static final String type_results = "results";
	protected Hashtable<String, Hashtable<Object, Object>> types = new Hashtable<String, Hashtable<Object, Object>>();

	public PropertyTranslator(String[] types) {
		for (String type : types)
			this.types.put(type, new Hashtable<Object, Object>());
	}

	/** tag -> name of the properties of that type; null for a type never seen */
	public Hashtable<Object, Object> getProperties(String type) {
		return types.get(type);
	}

	/** tag -> name of the properties of all types */
	public Hashtable<Object, Object> getProperties() {
		Hashtable<Object, Object> all = new Hashtable<Object, Object>();
		for (Hashtable<Object, Object> t : types.values())
			all.putAll(t);
		return all;
	}

	public Hashtable<Object, Object> getDescriptorProperties() {
		return getProperties(type_descriptors);
	}

	/** Merges the other translator's properties into this one (the other's types win). */
	public void add(PropertyTranslator other) {
		for (Map.Entry<String, Hashtable<Object, Object>> t : other.types.entrySet())
			for (Map.Entry<Object, Object> p : t.getValue().entrySet())
				addProperty(t.getKey(), p.getKey(), p.getValue());
	}

	/** prefix + name of every property of those types */
	public Object[] enumerateProperties(String[] types, String prefix) {
		List<Object> names = new ArrayList<Object>();
		for (String type : types) {
			Hashtable<Object, Object> t = getProperties(type);
			if (t != null)
				for (Object name : t.values())
					names.add(prefix + name);
		}
		return names.toArray();
	}

	public void addProperty(String type, Object tag, Object name) {
		removeProperty(tag);
		Hashtable<Object, Object> t = types.get(type);
		if (t == null) {
			t = new Hashtable<Object, Object>();
			types.put(type, t);
		}
		t.put(tag, name);
	}

	public void removeProperty(Object tag) {
		for (Hashtable<Object, Object> t : types.values())
			t.remove(tag);
	}
}
