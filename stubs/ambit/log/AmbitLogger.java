/* Stand-in for AMBIT 1.x ambit.log.AmbitLogger (not served by any registry): hands on to java.util.logging. */
package ambit.log;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AmbitLogger {
	protected Logger logger;

	public AmbitLogger(Class<?> owner) {
		logger = Logger.getLogger(owner.getName());
	}

	public void error(Object message) {
		if (message instanceof Throwable)
			logger.log(Level.SEVERE, ((Throwable) message).getMessage(), (Throwable) message);
		else
			logger.severe(String.valueOf(message));
	}
}
