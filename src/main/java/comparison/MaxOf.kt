/*
 * Picks the largest value by a comparator, and ties favour the earlier argument.
 */
package comparison

public fun <T> maxOfThree(a: T, b: T, c: T, comparator: Comparator<in T>): T =
    maxOf(a, maxOf(b, c, comparator), comparator)

public fun <T> maxOf(a: T, b: T, comparator: Comparator<in T>): T =
    if (comparator.compare(a, b) >= 0) a else b
