/*
 * Supplies a seeded XorWow generator plus the range checks and bit helpers used by the random
 * classes. The file-level suppression lets this file reach the standard library's internal
 * XorWowRandom.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.random

import kotlin.random.Random
import kotlin.random.XorWowRandom

/**
 * Creates an XorWow [Random] seeded from the low and high 32 bits of [seed1].
 */
fun createXorWowRandom(seed1: Long): Random {
    // shr is arithmetic, so a negative seed brings ones into the high half. toInt keeps the low 32
    // bits, so seed 0x1_00000002 gives 2 and 1.
    val seed2: Long = (seed1 shr 32)
    return XorWowRandom(seed1.toInt(), seed2.toInt())
}


@Suppress("NOTHING_TO_INLINE")
internal inline fun checkIntRange(from: Int, until: Int) {
    if (until <= from) throw IllegalArgumentException(rangeErrorMessage(from, until))
}

@Suppress("NOTHING_TO_INLINE")
internal inline fun checkDoubleRange(from: Double, until: Double) {
    // The negated comparison also rejects NaN bounds, because every comparison with NaN is false.
    if (!(until > from)) throw IllegalArgumentException(rangeErrorMessage(from, until))
}

@Suppress("NOTHING_TO_INLINE")
internal inline fun checkLongRange(from: Long, until: Long) {
    if (until <= from) throw IllegalArgumentException(rangeErrorMessage(from, until))
}

/** Error message for an empty range. */
internal fun rangeErrorMessage(from: Any, until: Any): String {
    return "Random range is empty: [$from, $until)."
}

/**
 * Gives the index of the highest set bit, so 8 gives 3 and 0 gives -1.
 */
internal fun log2(value: Int) = Int.SIZE_BITS - 1 - value.countLeadingZeroBits()

/**
 * The mask (-bitCount) shr 31 is all ones for bitCount 1..32 and zero for 0. For 0 the mask zeroes
 * the result, because ushr by 32 shifts by nothing.
 */
internal fun Int.takeUpperBits(bitCount: Int): Int =
    (this ushr (32 - bitCount)) and (-bitCount).shr(31)
