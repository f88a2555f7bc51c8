/*
 * Holds fixed slideshow durations, and each lowercase or alternate name carries the same value as
 * the constant it copies. Units differ: DEFAULT_DURATION and unitDuration are milliseconds, while
 * MAX_IMAGE_DURATION and MIN_TRANSITION_DURATION are seconds.
 */
package config;

/**
 * How long a photo shows in a slideshow, and the limits the duration editors apply.
 */
public final class ImageDurationConfig {

    /** A photo's length when it is added, in milliseconds. */
    public static final long DEFAULT_DURATION = 3000L;
    /**
     * 3000 ms is 3 seconds, which is three thumbnails of unitDuration each.
     */
    public static final long defaultDuration = DEFAULT_DURATION;
    public static final long DEFAULT_IMAGE_DURATION = DEFAULT_DURATION;
    public static final long IMAGE_DURATION = DEFAULT_DURATION;

    /** The longest duration that can be typed in, in seconds (one hour). */
    public static final int MAX_IMAGE_DURATION = 3600;
    public static final int maxDuration = MAX_IMAGE_DURATION;

    /** A clip with a transition is at least this long, in seconds. */
    public static final float MIN_TRANSITION_DURATION = 1f;
    public static final float minTransitionDuration = MIN_TRANSITION_DURATION;

    /** The time one thumbnail of the clip strip stands for, in milliseconds. */
    public static final int unitDuration = 1000;

    private ImageDurationConfig() {
    }
}
