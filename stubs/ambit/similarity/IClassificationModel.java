/* Stand-in for AMBIT 1.x ambit.similarity.IClassificationModel (not served by any registry): a model that puts molecules into classes. */
package ambit.similarity;

public interface IClassificationModel {
	/** The molecule property holding the class. */
	String getClassificationProperty();
	void setClassificationProperty(String property);
}
