/*
 * Abstract base for a dataset that holds a molecule list, a display colour and a read-only flag on
 * top of ZendeNiaObject. Subclasses decide how the list is stored through getData and setData.
 * clear closes the current list, resets it with setData(null) and then runs the base clear.
 * Colours are converted to and from six-digit hex strings.
 */
package zendeNia.similarity.data;

import ambit.data.IAmbitEditor;
import ambit.data.molecule.IAtomContainersList;

import java.awt.Color;

import org.w3c.dom.Element;

public abstract class Dataset extends ZendeNiaObject {
	protected Color color = null;
	public final static String p_color = "color";
	
	public Dataset(Element rootElement) throws Exception
	{
		super(rootElement);
	}
	protected IAtomContainersList data;
	public Dataset() {
		super();
	}
	protected boolean readOnly = true;
	public synchronized   Color getColor() {
		return color;
	}
	public synchronized  void setColor(Color color) {
		Color old = this.color;
		this.color = color;
		// Listeners registered for p_color receive both the old and new colour.
		firePropertyChange(p_color, old, color);
	}

	public abstract IAtomContainersList getData() throws Exception;
	public abstract  void setData(IAtomContainersList data) throws Exception;
	
	public void clear() {
		// Closing comes before setData(null) because after that call the list reference may be
		// gone.
		if (data != null) data.close();
		try {
			setData(null);
		} catch (Exception x) {
			x.printStackTrace();
		}
		super.clear();
	}	
	public boolean isReadOnly() {
		return readOnly;
	}
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}
	public static String Color2Hex(Color color) {
		// OR-ing with 256 always yields three hex digits, and substring(1) drops the leading 1, so
		// each channel is zero-padded: red 10 gives 266, then "10a", then "0a".
		return Integer.toHexString((256 | color.getRed())).substring(1) +
		Integer.toHexString((256 | color.getGreen())).substring(1) +
		Integer.toHexString((256 | color.getBlue())).substring(1);
	}
	/**
	 * Reads fixed two-digit pairs at offsets 0, 2 and 4, so "0aff00" gives (10,255,0); a string
	 * shorter than six characters or with non-hex digits throws.
	 */
	public static Color Hex2Color(String value) throws Exception {
		return new Color(
			Integer.valueOf(value.substring(0,2),16).intValue(),
			Integer.valueOf(value.substring(2,4),16).intValue(),
			Integer.valueOf(value.substring(4,6),16).intValue()
			);
		
	}public String toString() {
		 try {
		 if (getData() == null) return "Dataset";
		 return getData().toString();
		 } catch (Exception x) { return "Dataset";}
	}
	public IAmbitEditor getEditor() {
		return new DatasetEditor("Dataset",this);
	}	
	
}
