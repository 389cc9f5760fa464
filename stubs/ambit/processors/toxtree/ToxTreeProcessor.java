/* Stand-in for AMBIT 1.x ambit.processors.toxtree.ToxTreeProcessor (not served by any registry): classifies a molecule by a
 * ToxTree decision method and stores the class on it under the method's name. */
package ambit.processors.toxtree;

import ambit.exceptions.AmbitException;

import org.openscience.cdk.interfaces.IAtomContainer;

import toxTree.core.IDecisionMethod;

public class ToxTreeProcessor {
	protected IDecisionMethod method;

	public ToxTreeProcessor(IDecisionMethod method) {
		this.method = method;
	}

	public IDecisionMethod getMethod() {
		return method;
	}

	public void setMethod(IDecisionMethod method) {
		this.method = method;
	}

	/** Returns the molecule, with its class stored under getMethod().toString(). */
	public Object process(Object object) throws AmbitException {
		if (!(object instanceof IAtomContainer)) throw new AmbitException("Not a molecule: " + object);
		IAtomContainer mol = (IAtomContainer) object;
		try {
			mol.setProperty(method.toString(), method.classify(mol));
		} catch (Exception x) {
			throw new AmbitException(x);
		}
		return mol;
	}

	public String toString() {
		return method.toString();
	}
}
