/* Stand-in for AMBIT 1.x ambit.data.literature.LiteratureEntry (not served by any registry): a literature reference, kept as its title. */
package ambit.data.literature;

import java.io.Serializable;

public class LiteratureEntry implements Serializable {
	private static final long serialVersionUID = 1L;
	protected String title;

	public LiteratureEntry(String title) {
		this.title = title;
	}

	public String toString() {
		return title;
	}
}
