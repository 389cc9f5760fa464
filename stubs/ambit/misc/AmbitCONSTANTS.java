/* Stand-in for AMBIT 1.x ambit.misc.AmbitCONSTANTS (not served by any registry): molecule property keys. */
package ambit.misc;

public class AmbitCONSTANTS {
	/** key of the AtomEnvironmentList stored on a molecule */
	public static final String AtomEnvironment = "AtomEnvironment";
	/** key of the BitSet fingerprint stored on a molecule */
	public static final String Fingerprint = "Fingerprint";
}
