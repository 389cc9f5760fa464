/* Stand-in for ToxTree's toxTree.core.IDecisionMethod (not served by any registry):
 * a decision method that puts a molecule into one of its classes; toString() is the method's name. */
package toxTree.core;

import org.openscience.cdk.interfaces.IAtomContainer;

public interface IDecisionMethod {
	/** The name of the class the molecule falls into. */
	String classify(IAtomContainer molecule) throws Exception;
}
