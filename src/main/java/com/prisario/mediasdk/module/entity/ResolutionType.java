/*
 * Maps export seek bar indexes and saved names to resolutions, and works out an encoder bitrate
 * from the width, a quality level and the frame rate; both lookups fall back to 720P.
 */
package com.prisario.mediasdk.module.entity;

/**
 * Export resolutions in the order of the export dialog's resolution seek bar: the index is
 * {@link #getIndex()}, the saved setting ("sp_resolution") is the enum name, and the width is the
 * short side of the output in pixels.
 */
public enum ResolutionType {
    /**
     * Order and names are stored data; the last entry uses 2048 as its short side.
     */
    _480p_(480, "480P"), _720p_(720, "720P"), _1080p_(1080, "1080P"), _2k_4k_(2048, "2K/4K");

    /** Bits per pixel and frame at the low, recommended and high bitrate levels (0..2). */
    private static final float[] BITS_PER_PIXEL = {0.1f, 0.15f, 0.25f};

    private final int width;
    private final String displayName;

    ResolutionType(int width, String displayName) {
        this.width = width;
        this.displayName = displayName;
    }

    public int getIndex() {
        return ordinal();
    }

    public int getWidth() {
        return width;
    }

    /** The label shown for the resolution, such as "720P". */
    public String getName() {
        return displayName;
    }

    /**
     * The encoder bitrate in bits per second for a 16:9 frame of this resolution at the given
     * bitrate level (0 low, 1 recommended, 2 high; others count as recommended) and frame rate.
     */
    public int getMatchRate(int bitrateType, int fps) {
        // 1080P at level 1 and 30 fps: 1080 x 1080 x 16 / 9 = 2073600 pixels, times 30 and 0.15
        // gives about 9.3 million.
        float bpp = bitrateType >= 0 && bitrateType < BITS_PER_PIXEL.length
                ? BITS_PER_PIXEL[bitrateType] : BITS_PER_PIXEL[1];
        long pixels = (long) width * width * 16 / 9;
        return (int) (pixels * fps * bpp);
    }

    /** The type at a seek bar index; an index out of range gives 720P. */
    public static ResolutionType getResolution(int index) {
        ResolutionType[] types = values();
        // Index -1 or 4 gives 720P.
        return index >= 0 && index < types.length ? types[index] : _720p_;
    }

    /** The type saved under its enum name; an unknown name gives 720P. */
    public static ResolutionType getResolutionByName(String name) {
        for (ResolutionType type : values()) {
            // A null name matches nothing and gives 720P.
            if (type.name().equals(name)) return type;
        }
        return _720p_;
    }
}
