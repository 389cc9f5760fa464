/* Stand-in for ToxTree's toxTree.core.Introspection (not served by any registry): creates objects by class name. */
package toxTree.core;

public class Introspection {
	/** A new object of the named class (no-arg constructor), or null when it can't be made. */
	public static Object loadCreateObject(String className) {
		try {
			return Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (Exception x) {
			return null;
		}
	}
}
