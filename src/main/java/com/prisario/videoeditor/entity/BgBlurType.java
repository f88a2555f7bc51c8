/*
 * Maps each background blur option to the integer level it stands for, and back again when a
 * stored level is read.
 */
package com.prisario.videoeditor.entity;

/** The blur choices of the background panel; the value is the blur level the engine draws. */
public enum BgBlurType {
    BLUR_NONE(0),
    BLUR_10(10),
    BLUR_30(30),
    BLUR_50(50),
    BLUR_70(70),
    BLUR_90(90);

    private final int value;

    BgBlurType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The choice for a stored level (no blur for an unknown one). */
    public static BgBlurType getBlurByValue(int value) {
        for (BgBlurType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return BLUR_NONE;
    }
}
