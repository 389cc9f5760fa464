/*
 * FilterException subtype for failures involving subsets, so any handler catching FilterException
 * also receives it.
 */
package zendeNia.exception;

public class SubsetException extends FilterException {

	public SubsetException() {
		super();
	}

	public SubsetException(String message) {
		super(message);
		
	}

	public SubsetException(Throwable cause) {
		super(cause);
		
	}

	public SubsetException(String message, Throwable cause) {
		super(message, cause);
		
	}

	private static final long serialVersionUID = 6412596261451797614L;

}
