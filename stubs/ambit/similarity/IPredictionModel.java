/* Stand-in for AMBIT 1.x ambit.similarity.IPredictionModel (not served by any registry): a model that predicts a numeric endpoint. */
package ambit.similarity;

public interface IPredictionModel {
	/** The molecule property holding the predicted value. */
	String getPredictedProperty();
	void setPredictedProperty(String property);
}
