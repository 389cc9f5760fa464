/*
 * Accepts a chemical object when its similarity score to a stored query structure, computed by the
 * similarity processor, meets a threshold under one of five comparison operators. The query and
 * threshold can be set directly or through the string-keyed setProperty, and the operator through
 * setCondition by its symbol. With no processor every object is rejected.
 */
package zendeNia.data;

import ambit.similarity.ISimilarityProcessor;

import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.interfaces.IChemObject;

public class PairwiseSimilarityFilter
        extends ProcessorFilter<ISimilarityProcessor> {
    protected IAtomContainer query;
    protected double threshold = 0.8;

    /**
     * Order matters: conditionindex selects from this array, and accept switches on the same
     * indices 0 to 4.
     */
    public static String[] conditions = {">", ">=", "=", "<=", "<"};

    // index into conditions, ">=" by default
    protected int conditionindex = 1;

    public PairwiseSimilarityFilter() {
        super();
    }

    public void setProcessor(ISimilarityProcessor processor) {
        super.setProcessor(processor);
    }

    public PairwiseSimilarityFilter(ISimilarityProcessor processor) {
        super(processor);
    }

    public void setProperty(String key, Object value) {
        super.setProperty(key, value);
        if ("query".equals(key)) {
            if (value instanceof IAtomContainer)
                query = (IAtomContainer)value;
        } else if ("threshold".equals(key))
            try {
                // A value whose text does not parse as a double, such as "high", resets the
                // threshold to 0.8 rather than keeping the old one; a null value throws
                // NullPointerException, which is caught here too.
                threshold = Double.parseDouble(value.toString());
            } catch (Exception x) {
                x.printStackTrace();
                threshold = 0.8;
            }
    }

    protected boolean isProcessorValid(Object value) {
        return ((value != null) && (value instanceof ISimilarityProcessor));
    }

    public boolean accept(IChemObject object) {
        if (processor != null)
            try {
                double c = processor.predict(query, object);
                switch (conditionindex) {
                    case 0:
                        return c > threshold;
                    case 1:
                        return c >= threshold;
                    case 2:
                        return c == threshold;
                    case 3:
                        return c <= threshold;
                    case 4:
                        return c < threshold;
                }

                // Reached only if conditionindex lies outside 0 to 4, which setCondition cannot
                // produce; it falls back to ">=".
                return (c >= threshold);

            } catch (Exception x) {
                // Any exception from predict counts as a rejection.
                x.printStackTrace();
                logger.error(x);
                return false;
            }

        return false;
    }

    public IAtomContainer getQuery() {
        return query;
    }

    public void setQuery(IAtomContainer query) {
        this.query = query;
    }

    public double getThreshold() {
        return threshold;
    }

    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }

    public String getCondition() {
        return conditions[conditionindex];
    }

    public void setCondition(String condition) {
        // An unknown symbol leaves the current condition unchanged; matching is exact, so " >= "
        // with spaces does not match.
        for (int i = 0; i < conditions.length; i++)
            if (conditions[i].equals(condition)) {
                conditionindex = i;
                break;
            }
    }

    public String toString() {
        // For example, threshold 0.8 with ">=" appends " >=0.8" after the processor's text.
        return super.toString() + " " +
                conditions[conditionindex] + threshold;
    }

}
