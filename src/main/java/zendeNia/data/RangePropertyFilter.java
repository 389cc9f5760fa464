/*
 * Accepts an object when the property named by its tag holds a number within the closed range from
 * minValue to maxValue. Values may be numbers or numeric text; anything else fails. The bounds and
 * tag are also reachable through the string-keyed setProperty and getProperty, and getEditor
 * returns a Swing editor for them.
 */
package zendeNia.data;

import ambit.data.IAmbitEditor;

import org.openscience.cdk.interfaces.IChemObject;

public class RangePropertyFilter extends ObjectPropertyFilter implements IPropertyFilter {
	protected double minValue;
	protected double maxValue;
	
	public RangePropertyFilter() throws Exception {
		super();
	}
	public RangePropertyFilter(Object key, double min, double max) throws Exception {
		// The superclass receives p_tag as the key and the given key as the value; setTag then
		// stores it again as text.
		super(p_tag,key);
		setTag(key.toString());
		setMaxValue(max);
		// If min exceeds max, every value fails.
		setMinValue(min);
	
	}
	@Override
	public boolean accept(IChemObject object){
		// acceptProperty ignores its key argument, so null is passed.
		return acceptProperty(null,object.getProperty(parameters.get(p_tag)));
	}
	@Override
	public boolean acceptProperty(Object key, Object value) {
		double dvalue;
		if (value instanceof Number) dvalue = ((Number) value).doubleValue();
		else try {
			// Text such as "3.5" parses; a null value makes toString throw, which the catch also
			// turns into false. For example, with range 1 to 5, 5 passes and 5.01 fails.
			dvalue = Double.parseDouble(value.toString());
		} catch (Exception x) {
			return false;
		}
		return (dvalue>=minValue) && (dvalue<=maxValue);
	}
	
	public static String p_minValue ="MinValue";
	public static String p_maxValue ="MaxValue"; 
	/**
	 * Keys other than the three known ones are ignored; parse failures leave the bound unchanged.
	 */
	public void setProperty(String key, Object value) {
		try {
		if (p_maxValue.equals(key)) 
			setMaxValue(Double.parseDouble(value.toString()));
		else if (p_minValue.equals(key)) 	
			setMinValue(Double.parseDouble(value.toString()));
		else if (p_tag.equals(key)) 
			super.setProperty(p_tag,value);
		} catch (Exception x) {
			x.printStackTrace();
			//problems parsing
		}
	}	
    public Object getProperty(String key) {
    	// Bounds come back boxed as Double.
    	if (key.equals(p_maxValue)) return maxValue;
    	if (key.equals(p_minValue)) return minValue;
    	else return super.getProperty(key);
    }	
	public Number getMaxValue() {
		return maxValue;
	}
	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}
	public Number getMinValue() {
		return minValue;
	}
	public void setMinValue(double minValue) {
		this.minValue = minValue;
	}
	public String toString() {
		return getTag()+" in ("+getMinValue()+","+getMaxValue()+")";
	}
	@Override
	public boolean equals(Object b) {
		if (!(b instanceof RangePropertyFilter)) return false;
		RangePropertyFilter f = (RangePropertyFilter)b;
		return getTag().equals(f.getTag()) && getMaxValue().equals(f.getMaxValue()) && getMinValue().equals(f.getMinValue());
	}
    public IAmbitEditor getEditor() {
        return new RangePropertyFilterEditor("Range", this);
    }	
}
