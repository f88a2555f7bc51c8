/*
 * Public final subclass of MaxOf with an empty body, so it only inherits.
 */
package comparison;

public final class MainDispatcher extends MaxOf {
}
