/* Stand-in for AMBIT 1.x ambit.processors.structure.FingerprintGenerator (not served by any registry): puts a CDK
 * Fingerprinter BitSet on a molecule under AmbitCONSTANTS.Fingerprint; while a consensus is set, every fingerprint
 * computed or given (a BitSet) is ORed into it. */
package ambit.processors.structure;

import ambit.exceptions.AmbitException;
import ambit.misc.AmbitCONSTANTS;

import java.util.BitSet;

import org.openscience.cdk.exception.CDKException;
import org.openscience.cdk.fingerprint.Fingerprinter;
import org.openscience.cdk.interfaces.IAtomContainer;

public class FingerprintGenerator {
	protected int length;
	protected BitSet consensus = null;

	public FingerprintGenerator() {
		this(1024);
	}

	public FingerprintGenerator(int length) {
		this.length = length;
	}

	public int getFPLength() {
		return length;
	}

	/** The consensus being accumulated; null when not accumulating. */
	public BitSet getConsensus() {
		return consensus;
	}

	public void setConsensus(BitSet consensus) {
		this.consensus = consensus;
	}

	/** Returns the molecule (or the BitSet) given. */
	public Object process(Object object) throws AmbitException {
		BitSet fp;
		if (object instanceof BitSet)
			fp = (BitSet) object;
		else if (object instanceof IAtomContainer) try {
			fp = new Fingerprinter(length).getBitFingerprint((IAtomContainer) object).asBitSet();
			((IAtomContainer) object).setProperty(AmbitCONSTANTS.Fingerprint, fp);
		} catch (CDKException x) {
			throw new AmbitException(x);
		}
		else
			throw new AmbitException("Not a molecule: " + object);
		if (consensus != null) consensus.or(fp);
		return object;
	}
}
