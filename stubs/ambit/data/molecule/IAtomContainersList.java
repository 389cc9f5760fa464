/* Stand-in for AMBIT 1.x ambit.data.molecule.IAtomContainersList (not served by any registry):
 * an indexed list of molecules with access to each molecule's properties; toString() names the dataset. */
package ambit.data.molecule;

import ambit.exceptions.AmbitException;

import java.util.Collection;

import org.openscience.cdk.interfaces.IAtomContainer;

public interface IAtomContainersList {
	IAtomContainer getAtomContainer(int index) throws AmbitException;
	int getAtomContainerCount();
	Object getProperty(int index, Object key);
	void setProperty(int index, Object key, Object value);
	void close();
	/** Registers the property tags and names known for this list, by type, in the translator. */
	void addAvailableProperties(PropertyTranslator translator);
	/** At most max distinct values of the field across the molecules. */
	Collection<Comparable> getValuesPerField(Object field, int max);
}
