/*
 * Package-private subclass of ComparisonUtils that declares no members, so it only inherits.
 */
package comparison;

class LimitedDispatcher extends ComparisonUtils {
}
