/* Stand-in for AMBIT 1.x ambit.processors.IAmbitResult (not served by any registry): the result of a processor. */
package ambit.processors;

public interface IAmbitResult {
}
