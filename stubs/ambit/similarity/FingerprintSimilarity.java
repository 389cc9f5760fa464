/* Stand-in for AMBIT 1.x ambit.similarity.FingerprintSimilarity (not served by any registry): Tanimoto similarity of a
 * fingerprint to the consensus (OR) of the training fingerprints; between buildInitialize() and buildCompleted() the
 * generator ORs every fingerprint it computes or is given into that consensus. */
package ambit.similarity;

import ambit.processors.structure.FingerprintGenerator;

import java.util.BitSet;

public abstract class FingerprintSimilarity extends DefaultSimilarityProcessor<Double> {
	protected FingerprintGenerator generator;
	protected BitSet consensusBitSet;

	public void buildInitialize() {
		if (generator == null) generator = new FingerprintGenerator();
		// sized as the fingerprints: CDK's Tanimoto wants BitSets of the same size()
		generator.setConsensus(new BitSet(generator.getFPLength()));
	}

	public void buildCompleted() {
		consensusBitSet = generator.getConsensus();
		generator.setConsensus(null);
	}

	public String toString() {
		return "Fingerprint similarity (Tanimoto)";
	}
}
