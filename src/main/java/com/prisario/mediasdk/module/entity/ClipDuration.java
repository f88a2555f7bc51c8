/*
 * Immutable pair of a part's length and its file; the public final fields are read directly.
 */
package com.prisario.mediasdk.module.entity;

/** The length in milliseconds of one part left by a multi-trim, and the file it was cut to. */
public class ClipDuration {

    public final String path;
    public final int duration;

    /**
     * The path stays null when only the length is known.
     */
    public ClipDuration(int duration) {
        this(null, duration);
    }

    public ClipDuration(String path, int duration) {
        this.path = path;
        this.duration = duration;
    }
}
