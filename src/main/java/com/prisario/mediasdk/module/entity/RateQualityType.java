/*
 * Chooses compression targets: finds the largest that fits a video, steps down one size for the
 * default, and estimates a bitrate from the width.
 */
package com.prisario.mediasdk.module.entity;

/**
 * Compression targets, from the largest to the smallest, in the order of the compress screen's
 * resolution radio buttons. The width is the short side of the video in pixels.
 */
public enum RateQualityType {
    /**
     * Must stay in descending order; getFloorType and getResolutionByWidth rely on it.
     */
    _2160p_(2160), _1440p_(1440), _1080p_(1080), _720p_(720), _640p_(640), _540p_(540),
    _480p_(480), _360p_(360), _240p_(240);

    /** Bits per pixel and frame at the medium quality, for a 16:9 frame at 30 fps. */
    private static final float MEDIUM_BITS_PER_PIXEL = 0.15f;

    private final int width;

    RateQualityType(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    /** The label shown for the resolution, such as "720P". */
    public String getName() {
        return width + "P";
    }

    /** The medium-quality bitrate in bits per second. */
    public long getMediumRate() {
        // For 720p: 720 x 720 x 16 / 9 = 921600 pixels, times 30 fps and 0.15 gives about 4.1
        // million. The long division drops any remainder before the float step.
        return (long) ((long) width * width * 16 / 9 * 30 * MEDIUM_BITS_PER_PIXEL);
    }

    /** The next smaller target, the default when compressing a video of this resolution. */
    public RateQualityType getFloorType() {
        RateQualityType[] types = values();
        // _720p_ gives _640p_; the last, _240p_, gives itself.
        return ordinal() + 1 < types.length ? types[ordinal() + 1] : this;
    }

    /**
     * The largest target whose width fits in the given short side; a side below every target
     * gives the smallest one.
     */
    public static RateQualityType getResolutionByWidth(int width) {
        for (RateQualityType type : values()) {
            // A short side of 1000 stops at _720p_, the first width not above it; 100 matches none
            // and falls to _240p_.
            if (type.width <= width) return type;
        }
        return _240p_;
    }
}
