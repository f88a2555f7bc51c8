/*
 * Stateless float helpers where lerp and normalize undo each other, e.g. lerp(10, 20, 0.25) gives
 * 12.5 and normalize(10, 20, 12.5) gives 0.25.
 */
package anim;

/**
 * Small helpers for writing interpolators out of pieces.
 */
public final class InterpolatorUtils {
    private InterpolatorUtils() {
    }

    /** The value fraction of the way from start to end. */
    public static float lerp(float start, float end, float fraction) {
        return start + (end - start) * fraction;
    }

    /** Where value lies between start and end, as a fraction (0 at start, 1 at end). */
    public static float normalize(float start, float end, float value) {
        // When start equals end the division gives NaN or infinity.
        return (value - start) / (end - start);
    }
}
