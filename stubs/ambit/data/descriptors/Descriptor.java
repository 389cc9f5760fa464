/* Stand-in for AMBIT 1.x ambit.data.descriptors.Descriptor (not served by any registry): a named molecular descriptor
 * with a literature reference and a remark, ordered by name; the AMBIT database ids (idref, detail) are not kept. */
package ambit.data.descriptors;

import ambit.data.literature.LiteratureEntry;

import java.io.Serializable;

public class Descriptor implements Comparable, Serializable {
	private static final long serialVersionUID = 1L;
	protected String name;
	protected LiteratureEntry reference;
	protected Object remark = "";

	public Descriptor(String name, LiteratureEntry reference) {
		this.name = name;
		this.reference = reference;
	}

	public Descriptor(String name, int idref, LiteratureEntry reference) {
		this(name, reference);
	}

	public Descriptor(String name, int idref, int detail, LiteratureEntry reference) {
		this(name, reference);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = (remark == null) ? "" : remark;
	}

	public int compareTo(Object o) {
		return getName().compareTo(((Descriptor) o).getName());
	}
}
