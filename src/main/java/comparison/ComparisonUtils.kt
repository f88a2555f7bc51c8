/*
 * Orders nullable values with null first, and chains selector comparisons so that the first
 * selector whose values differ decides the order.
 */
package comparison

public fun <T : Comparable<*>> compareNullable(a: T?, b: T?): Int {
    return when {
        a === b -> 0
        a == null -> -1
        b == null -> 1
        else -> (a as Comparable<Any>).compareTo(b)
    }
}

public fun <T> compareBySelectors(o: T, o1: T, vararg selectors: (T) -> Comparable<*>?): Int {
    // Calling with no selectors throws IllegalArgumentException.
    require(selectors.size > 0)
    return compareWithSelectors(o, o1, selectors)
}

private fun <T> compareWithSelectors(
    o: T,
    o1: T,
    selectors: Array<out (T) -> Comparable<*>?>
): Int {
    for (selector in selectors) {
        val v1 = selector(o)
        val v2 = selector(o1)
        // For example, keys (1, "b") against (1, "a") tie on the first selector, so the second
        // decides and returns a positive result.
        val result = compareNullable(v1, v2)
        if (result != 0) {
            return result
        }
    }
    return 0
}

public fun <T : Comparable<T>> reverseOrder(): Comparator<T> {
    return ReverseOrderComparator as Comparator<T>
}
