/* Stand-in for AMBIT 1.x ambit.processors.IAmbitProcessor (not served by any registry):
 * processes one object; a null result means the object is not accepted. */
package ambit.processors;

import ambit.data.IAmbitEditor;
import ambit.exceptions.AmbitException;

public interface IAmbitProcessor {
	Object process(Object object) throws AmbitException;
	void setResult(IAmbitResult result);
	IAmbitResult getResult();
	IAmbitResult createResult();
	void close();
	IAmbitEditor getEditor();
}
