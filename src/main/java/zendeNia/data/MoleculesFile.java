/*
 * Reads every record of an SD file into memory while the object is built, so the list is complete
 * when the constructor returns. The optional listener gets one frameRead event per molecule, which
 * a caller can use to show progress. toString gives the bare file name.
 */
package zendeNia.data;

import ambit.data.molecule.MoleculesIterator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.openscience.cdk.interfaces.IChemObjectBuilder;
import org.openscience.cdk.io.ReaderEvent;
import org.openscience.cdk.io.iterator.IteratingSDFReader;
import org.openscience.cdk.io.listener.IReaderListener;

/**
 * The molecules of an SD file (.sdf, .sd, .mol); the SD fields become molecule properties
 */
public class MoleculesFile extends MoleculesIterator {
	protected File file;

	public MoleculesFile(File file, IChemObjectBuilder builder, IReaderListener listener) throws IOException {
		super();
		this.file = file;
		String name = file.getName().toLowerCase();
		// The extension check ignores case: "DATA.SDF" passes, while "data.csv" throws before the
		// file is opened.
		if (!(name.endsWith(".sdf") || name.endsWith(".sd") || name.endsWith(".mol")))
			throw new IOException("Not an SD file " + file.getName());
		IteratingSDFReader reader = new IteratingSDFReader(new FileInputStream(file), builder);
		try {
			while (reader.hasNext()) {
				add(reader.next());
				if (listener != null) listener.frameRead(new ReaderEvent(this));
			}
		} finally {
			// Closing in finally releases the file even when a record fails to parse mid-way;
			// molecules added before the failure stay in the list.
			reader.close();
		}
	}
	public String toString() {
		return file.getName();
	}
}
