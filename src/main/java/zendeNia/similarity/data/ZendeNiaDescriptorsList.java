/*
 * Holds an ordered list of ZendeNiaDescriptor entries that can be read from and written to a
 * "descriptors" XML element and applied as a processor to molecules. process() runs every enabled
 * descriptor on an IAtomContainer and stores each result on the molecule under that descriptor's
 * tag. Additions, clearing and bulk enabling are announced through the property-change support
 * inherited from ZendeNiaObject.
 */
package zendeNia.similarity.data;

import ambit.data.IAmbitEditor;
import ambit.data.literature.ReferenceFactory;
import ambit.exceptions.AmbitException;
import ambit.processors.IAmbitProcessor;
import ambit.processors.IAmbitResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.openscience.cdk.exception.CDKException;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.qsar.result.IDescriptorResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ZendeNiaDescriptorsList  extends ZendeNiaObject implements IZendeNiaList,IAmbitProcessor {
	
	private static final long serialVersionUID = -6490394909575643112L;
	protected ArrayList<ZendeNiaDescriptor> list = new ArrayList<ZendeNiaDescriptor>();
	public static String p_descriptors = "descriptors";


	public ZendeNiaDescriptorsList(Element element) throws Exception {
		this();
		setXMLElement(element);
		// Sorting happens only here, after loading; later add calls append at the end without
		// re-sorting.
		Collections.sort(list);
		
	}

public ZendeNiaDescriptorsList() {
	super();
}
	public Element getXMLElement(Document document) {
		return ZendeNiaObjectFactory.getXMLElement(list, document, p_descriptors);
	}

	public void setXMLElement(Element element) throws Exception {
		if (element.getNodeName().equals(p_descriptors)) {
			// getElementsByTagName matches descriptor elements at any depth below this node; a
			// node with another name is ignored without error.
			NodeList elements = element.getElementsByTagName("descriptor");
			ZendeNiaDescriptor desc;
			for (int i= 0; i < elements.getLength(); i++) {
				// Each entry starts with a placeholder name and an empty reference, which the
				// element's attributes then overwrite.
				desc = new ZendeNiaDescriptor("default",ReferenceFactory.createEmptyReference());
				desc.setXMLElement((Element)elements.item(i));
				add(desc);
			}
		}

	}
	

	public void add(ZendeNiaDescriptor descriptor) {
		// Listeners hear of the descriptor before it is in the list.
		firePropertyChange("add", null, descriptor);
		list.add(descriptor);
	}

	public List<? extends IZendeNiaObject> getList() { return list;	}

	/**
	 * Every list compares equal to any object.
	 */
	public int compareTo(Object o) { return 0;}

	public void clear() {
		list.clear();
		super.clear();
		firePropertyChange("clear", null, this);
	}	

	public String toString() { return "Descriptors"; }

	public ZendeNiaDescriptor get(int index) {
		return list.get(index);		
	}


	public Object process(Object object) throws AmbitException {
		if (object instanceof IAtomContainer) {
			// A descriptor that throws is printed and skipped, so the molecule still gets the
			// properties computed by the others.
			for (int i=0; i < list.size();i++) if (get(i).isEnabled()) {
			try {
				IDescriptorResult result =  get(i).calculate((IAtomContainer)object).getValue();
				((IAtomContainer)object).setProperty(get(i).getTag(), result);
			} catch (Exception x) {
				x.printStackTrace();
			} 
			} 
			return object;
		} else throw new AmbitException("Not an IAtomContainer! ");
	}

	public void setResult(IAmbitResult result) {
		
	}

	public IAmbitResult getResult() {
		
		return null;
	}

	public void close() {
		
	}

	public IAmbitResult createResult() {
		
		return null;
	}

	@Override
	public IAmbitEditor getEditor() {

		return null;
	}
	public int indexOf(ZendeNiaDescriptor o) {
		return list.indexOf(o);
	}


	public void selectAll(boolean selectedAll) {
		for (ZendeNiaDescriptor descriptor : list)
			descriptor.setEnabled(selectedAll);
		// A "clear" event tells listeners to refresh the whole list after every descriptor's flag
		// has been set.
		firePropertyChange("clear", null, this);
		
	}	


}
