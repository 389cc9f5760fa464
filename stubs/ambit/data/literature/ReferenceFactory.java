/* Stand-in for AMBIT 1.x ambit.data.literature.ReferenceFactory (not served by any registry). */
package ambit.data.literature;

public class ReferenceFactory {
	/** A placeholder reference with an empty title. */
	public static LiteratureEntry createEmptyReference() {
		return new LiteratureEntry("");
	}
}
