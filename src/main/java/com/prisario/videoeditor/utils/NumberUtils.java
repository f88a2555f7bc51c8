/*
 * Division helpers that return 0 when the divisor is zero, in place of a thrown error, infinity or
 * NaN.
 */
package com.prisario.videoeditor.utils;

/** Ratios for the seek bars, previews and size estimates; a zero divisor gives 0. */
public class NumberUtils {

    public static float divide(long value, long divisor) {
        // Divides in double before narrowing: 1 over 3 gives 0.33333334.
        return divisor == 0 ? 0f : (float) ((double) value / divisor);
    }

    public static float divide(float value, float divisor) {
        return divisor == 0f ? 0f : value / divisor;
    }
}
