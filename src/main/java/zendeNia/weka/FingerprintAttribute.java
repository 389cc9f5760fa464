/*
 * Extends Weka's Attribute with an integer fpIndex, default 0. Each constructor forwards its other
 * arguments to the matching Attribute constructor (numeric, with metadata, date format, or nominal
 * values) and then stores fpIndex.
 */
package zendeNia.weka;

import weka.core.Attribute;
import weka.core.FastVector;
import weka.core.ProtectedProperties;

/**
 * Attribute that also keeps a fingerprint index.
 */
public class FingerprintAttribute extends Attribute {
	private static final long serialVersionUID = 3476296128482494688L;
	protected int fpIndex = 0;

	public FingerprintAttribute(String attributeName,int fpIndex) {
		super(attributeName);
		setFpIndex(fpIndex);
	}

	public FingerprintAttribute(String attributeName,
			ProtectedProperties metadata,int fpIndex) {
		super(attributeName, metadata);
		setFpIndex(fpIndex);
	}

	public FingerprintAttribute(String attributeName, String dateFormat,int fpIndex) {
		super(attributeName, dateFormat);
		setFpIndex(fpIndex);
	}

	public FingerprintAttribute(String attributeName,
			FastVector attributeValues,int fpIndex) {
		super(attributeName, attributeValues);
		setFpIndex(fpIndex);
	}

	public FingerprintAttribute(String attributeName, String dateFormat,
			ProtectedProperties metadata,int fpIndex) {
		super(attributeName, dateFormat, metadata);
		setFpIndex(fpIndex);
	}

	public FingerprintAttribute(String attributeName,
			FastVector attributeValues, ProtectedProperties metadata,int fpIndex) {
		super(attributeName, attributeValues, metadata);
		setFpIndex(fpIndex);
	}

	/**
	 * The accessors are synchronized, so a read sees the latest value set from another thread.
	 */
	public synchronized int getFpIndex() {
		return fpIndex;
	}

	public synchronized void setFpIndex(int fpIndex) {
		this.fpIndex = fpIndex;
	}
	
}
