/*
 * Turns a processor into a filter: an object passes when processing it returns non-null and throws
 * nothing. The processor can be given in the constructor, through setProcessor, or by class name
 * via the "processor" property, which instantiates it reflectively. setProperties feeds every map
 * entry through setProperty.
 */
package zendeNia.data;

import ambit.log.AmbitLogger;
import ambit.processors.IAmbitProcessor;

import java.util.Iterator;
import java.util.Map;

import org.openscience.cdk.interfaces.IChemObject;

public class ProcessorFilter<T extends IAmbitProcessor>
        extends AbstractFilter
        implements IObjectFilter {
    protected static AmbitLogger logger = new AmbitLogger(ProcessorFilter.class);
    protected T processor;

    public ProcessorFilter() {
        this(null);
    }

    public ProcessorFilter(T processor) {
        super();
        setProcessor(processor);
    }

    public boolean accept(IChemObject object) {
        try {
            // With no processor set this throws NullPointerException, which the catch turns into
            // false.
            return processor.process(object) != null;
        } catch (Exception x) {
            x.printStackTrace();
            return false;
        }

    }

    public T getProcessor() {
        return processor;
    }

    public void setProcessor(T processor) {
        this.processor = processor;
    }

    public String toString() {
        return (processor == null) ? "" : processor.toString();
    }

    public void setProperty(String key, Object value) {
        super.setProperty(key, value);
        if ("processor".equals(key))
            try {
                // The named class needs a public no-argument constructor; on any failure the error
                // is logged and the current processor is kept.
                T p =
                        (T)Class.forName(value.toString())
                        .newInstance();
                setProcessor(p);
            } catch (Exception x) {
                logger.error(x);
            }
    }

    public void setProperties(Map map) {
        Iterator i = map.keySet().iterator();
        while (i.hasNext()) {
            Object key = i.next();
            // Keys are converted with toString, so non-string keys still reach setProperty.
            setProperty(key.toString(), map.get(key));
        }
    }

    protected boolean isProcessorValid(Object value) {
        return (value instanceof IAmbitProcessor);
    }
}
