/*
 * Declares an empty class with no fields or methods.
 */
package zendeNia.weka;

public class DescriptorSelection {
	
}
