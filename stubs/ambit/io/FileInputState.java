/* Stand-in for AMBIT 1.x ambit.io.FileInputState (not served by any registry): a CDK iterating reader chosen by the file extension. */
package ambit.io;

import ambit.exceptions.AmbitException;

import java.io.InputStream;

import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.io.iterator.IIteratingChemObjectReader;
import org.openscience.cdk.io.iterator.IteratingSDFReader;
import org.openscience.cdk.io.iterator.IteratingSMILESReader;
import org.openscience.cdk.silent.SilentChemObjectBuilder;

public class FileInputState {
	/** .sdf/.sd/.mol -> SD reader, .smi/.smiles -> SMILES reader; any other extension throws. */
	public static IIteratingChemObjectReader<IAtomContainer> getReader(InputStream in, String fileName) throws AmbitException {
		String name = fileName.toLowerCase();
		if (name.endsWith(".sdf") || name.endsWith(".sd") || name.endsWith(".mol"))
			return new IteratingSDFReader(in, SilentChemObjectBuilder.getInstance());
		if (name.endsWith(".smi") || name.endsWith(".smiles"))
			return new IteratingSMILESReader(in, SilentChemObjectBuilder.getInstance());
		throw new AmbitException("Unsupported file format: " + fileName);
	}
}
