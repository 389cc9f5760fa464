package zendeNia.similarity.data;

/**
 * Groups defined by similarity results
 */
public class SimilaritySubsets extends Subsets {
	public SimilaritySubsets(String type, String name) {
		super(type, name);
	}
}
