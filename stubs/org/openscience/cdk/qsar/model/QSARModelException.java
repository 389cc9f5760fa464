/* Stand-in for CDK 1.0 org.openscience.cdk.qsar.model.QSARModelException, which CDK 2 no longer has. */
package org.openscience.cdk.qsar.model;

import org.openscience.cdk.exception.CDKException;

public class QSARModelException extends CDKException {
	private static final long serialVersionUID = 1L;

	public QSARModelException(String message) {
		super(message);
	}
}
