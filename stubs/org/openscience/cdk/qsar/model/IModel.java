/* Stand-in for CDK 1.0 org.openscience.cdk.qsar.model.IModel, which CDK 2 no longer has: a model that is built and then predicts. */
package org.openscience.cdk.qsar.model;

public interface IModel {
	void build() throws QSARModelException;
	void predict() throws QSARModelException;
	/** Named model parameters, as the endpoint's similarity methods store them. */
	void setParameter(Object key, Object value);
	Object getParameter(Object key);
}
