/* Stand-in for AMBIT 1.x ambit.processors.Builder3DProcessor (not served by any registry): type only,
 * the project declares a static field of this type and never assigns or uses it. */
package ambit.processors;

public class Builder3DProcessor {
}
