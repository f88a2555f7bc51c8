/*
 * Maps ratio picker keys and theme ratio names to aspect ratios, and maps ratios a theme cannot
 * use to the nearest one it can. Lookups by key or name return null when nothing matches, while
 * the preview lookup falls back to 3:4.
 */
package com.prisario.mediasdk.module.entity;

/**
 * Canvas aspect ratios. The key is the position in the ratio picker (R.array.ratio_name: none,
 * 1:1, 16:9, 9:16, 3:4, 4:3) and is what "edit_ratio_select" stores; the value is width / height.
 * NONE follows the media, ADAPTER fits the single clip and CUSTOM takes a size given at run time,
 * so these three have no fixed value (0).
 */
public enum RatioType {
    /**
     * The third argument marks the ratios a theme supports; _3_2, ADAPTER and CUSTOM are not among
     * them.
     */
    NONE(0, 0f, true),
    _1_1(1, 1f, true),
    _16_9(2, 16f / 9f, true),
    _9_16(3, 9f / 16f, true),
    _3_4(4, 3f / 4f, true),
    _4_3(5, 4f / 3f, true),
    _3_2(6, 3f / 2f, false),
    ADAPTER(7, 0f, false),
    CUSTOM(8, 0f, false);

    public final int key;
    public final float value;
    private final boolean themeRatio;

    RatioType(int key, float value, boolean themeRatio) {
        this.key = key;
        this.value = value;
        this.themeRatio = themeRatio;
    }

    /** The enum name, which the ratio picker matches its rows against. */
    public String getName() {
        return name();
    }

    /** Whether a theme can be shown in this ratio (the theme ratio picker's entries). */
    public boolean isThemeRatio() {
        return themeRatio;
    }

    /** The theme ratio nearest to this one by width / height; NONE for a ratio without value. */
    public RatioType getCloselyThemeRatio() {
        if (themeRatio) return this;
        RatioType closest = NONE;
        // NONE is a theme ratio and was returned above, so this catches ADAPTER and CUSTOM.
        if (value <= 0f) return closest;
        for (RatioType type : values()) {
            if (!type.themeRatio || type.value <= 0f) continue;
            // For _3_2 (1.5) the gaps are 0.17 to 4:3 and 0.28 to 16:9, so 4:3 wins; with strict
            // less-than a tie keeps the earlier constant.
            if (closest == NONE || Math.abs(type.value - value) < Math.abs(closest.value - value)) {
                closest = type;
            }
        }
        return closest;
    }

    /** The ratio stored under a key, or null for an unknown key. */
    public static RatioType getRatioType(int key) {
        for (RatioType type : values()) {
            if (type.key == key) return type;
        }
        return null;
    }

    /** The ratio written as "w:h" in theme data (for example "16:9"), or null if none matches. */
    public static RatioType getRatioTypeByName(String name) {
        for (RatioType type : values()) {
            // Dropping the leading underscore and turning the others into colons makes _16_9 read
            // 16:9; the value test keeps NONE, ADAPTER and CUSTOM out. A null name matches
            // nothing.
            if (type.value > 0f && type.name().substring(1).replace('_', ':').equals(name)) return type;
        }
        return null;
    }

    /** The preview ratio of a theme cell whose view type is a ratio key; others show as 3:4. */
    public static RatioType getRatioTypeForPreview(int key) {
        RatioType type = getRatioType(key);
        // Key 2 gives 16:9; key 0 (NONE) and unknown keys give 3:4.
        return type != null && type.value > 0f ? type : _3_4;
    }
}
