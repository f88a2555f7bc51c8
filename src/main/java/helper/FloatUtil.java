/*
 * Two floats count as equal when they differ by less than 1e-6, strictly.
 */
package helper;

/**
 * Float comparison that allows for rounding.
 */
public final class FloatUtil {
    private static final float EPSILON = 1e-6f;

    private FloatUtil() {
    }

    public static boolean isEqual(float a, float b) {
        return Math.abs(a - b) < EPSILON;
    }
}
