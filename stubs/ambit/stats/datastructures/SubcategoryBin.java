/* Stand-in for AMBIT 1.x ambit.stats.datastructures.SubcategoryBin (not served by any registry):
 * a category (a predicted value) of a grouped histogram, with the tag (model property) it belongs to. */
package ambit.stats.datastructures;

public class SubcategoryBin extends SelfBin {
	protected String tag;

	public SubcategoryBin(Comparable value, String tag) {
		super(value);
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}
}
