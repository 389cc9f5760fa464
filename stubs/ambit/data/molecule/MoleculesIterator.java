/* Stand-in for AMBIT 1.x ambit.data.molecule.MoleculesIterator (not served by any registry): an in-memory list of CDK molecules;
 * the properties are the molecules' own CDK properties (blank values count as absent when typing a field). */
package ambit.data.molecule;

import ambit.exceptions.AmbitException;
import ambit.misc.AmbitCONSTANTS;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.openscience.cdk.interfaces.IAtomContainer;

public class MoleculesIterator implements IAtomContainersList {
	protected List<IAtomContainer> molecules = new ArrayList<IAtomContainer>();

	public MoleculesIterator() {
	}

	public void add(Object molecule) {
		molecules.add((IAtomContainer) molecule);
	}

	public IAtomContainer getAtomContainer(int index) throws AmbitException {
		return molecules.get(index);
	}

	public int getAtomContainerCount() {
		return molecules.size();
	}

	public Object getProperty(int index, Object key) {
		return molecules.get(index).getProperty(key);
	}

	public void setProperty(int index, Object key, Object value) {
		if (value == null)
			molecules.get(index).removeProperty(key);
		else
			molecules.get(index).setProperty(key, value);
	}

	public void close() {
	}

	/** Registers each data field not yet known to the translator (tag = name): descriptors if numeric in every molecule, else identifiers. */
	public void addAvailableProperties(PropertyTranslator translator) {
		Set<String> keys = new LinkedHashSet<String>(), numeric = new HashSet<String>(), text = new HashSet<String>();
		for (int i = 0; i < getAtomContainerCount(); i++) {
			IAtomContainer mol;
			try {
				mol = getAtomContainer(i);
			} catch (AmbitException x) {
				continue;
			}
			for (Map.Entry<Object, Object> p : mol.getProperties().entrySet()) {
				if (!(p.getKey() instanceof String) || (p.getValue() == null)) continue;
				String key = (String) p.getKey();
				if (key.startsWith("cdk:") || key.equals(AmbitCONSTANTS.AtomEnvironment) || key.equals(AmbitCONSTANTS.Fingerprint)) continue;
				keys.add(key);
				String value = p.getValue().toString().trim();
				if (!value.isEmpty())
					(isNumber(p.getValue()) ? numeric : text).add(key);
			}
		}
		Map<Object, Object> known = translator.getProperties();
		for (String key : keys)
			if (!known.containsKey(key))
				translator.addProperty(numeric.contains(key) && !text.contains(key) ?
						PropertyTranslator.type_descriptors : PropertyTranslator.type_identifiers, key, key);
	}

	protected static boolean isNumber(Object value) {
		if (value instanceof Number) return true;
		try {
			Double.parseDouble(value.toString().trim());
			return true;
		} catch (NumberFormatException x) {
			return false;
		}
	}

	/** At most max distinct values of the field, in the order first seen. */
	public Collection<Comparable> getValuesPerField(Object field, int max) {
		Set<Comparable> values = new LinkedHashSet<Comparable>();
		for (int i = 0; (i < getAtomContainerCount()) && (values.size() < max); i++) {
			Object value = getProperty(i, field);
			if (value != null)
				values.add(value instanceof Comparable ? (Comparable) value : value.toString());
		}
		return values;
	}

	public String toString() {
		return "Molecules";
	}
}
