/* Stand-in for AMBIT 1.x ambit.exceptions.AmbitException (not served by any registry). */
package ambit.exceptions;

public class AmbitException extends Exception {
	private static final long serialVersionUID = 1L;

	public AmbitException(String message) {
		super(message);
	}

	public AmbitException(Throwable cause) {
		super(cause);
	}
}
