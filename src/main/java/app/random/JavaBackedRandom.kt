/*
 * Adapts a java.util.Random to Kotlin's Random. Every override calls javaRandom() again on each
 * draw and forwards to it, so the subclass's implementation decides which instance backs the
 * numbers.
 */
package app.random

import kotlin.random.Random

internal abstract class JavaBackedRandom : Random() {

    override fun nextInt(): Int = javaRandom().nextInt()

    override fun nextInt(until: Int): Int = javaRandom().nextInt(until)

    /**
     * Return the java.util.Random instance that we are delegating work to.
     */
    abstract fun javaRandom(): java.util.Random

    /**
     * Keeps only the top bitCount bits of a full 32-bit draw, so a bitCount of 8 yields a value in
     * 0..255.
     */
    override fun nextBits(bitCount: Int): Int {
        return javaRandom().nextInt().takeUpperBits(bitCount)
    }

    override fun nextBoolean(): Boolean = javaRandom().nextBoolean()
    /**
     * The caller's array is filled in place and that same array is returned.
     */
    override fun nextBytes(array: ByteArray): ByteArray {
        javaRandom().nextBytes(array)

        return array
    }

    override fun nextDouble(): Double = javaRandom().nextDouble()
    override fun nextFloat(): Float = javaRandom().nextFloat()
    override fun nextLong(): Long = javaRandom().nextLong()
}
