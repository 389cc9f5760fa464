/*
 * Checked exception for filtering failures, whose four constructors pass their arguments straight
 * to Exception.
 */
package zendeNia.exception;

public class FilterException extends Exception {
	public FilterException() {
		super();
	}

	public FilterException(String message) {
		super(message);
		
	}

	public FilterException(Throwable cause) {
		super(cause);
		
	}

	public FilterException(String message, Throwable cause) {
		super(message, cause);
		
	}
	private static final long serialVersionUID = -4857410117644646316L;

}
