/*
 * Maps between seek bar indexes, saved names and frame rates; both lookups fall back to 25 fps
 * rather than failing.
 */
package com.prisario.mediasdk.module.entity;

/**
 * Export frame rates in the order of the export dialog's frame seek bar (R.array.export_frame):
 * the seek bar index is {@link #getId()}, the saved setting is the enum name.
 */
public enum FrameType {
    /**
     * Order and names are part of the stored data: reordering shifts the seek bar indexes, and
     * renaming makes saved settings fall back to 25 fps.
     */
    _24F(24), _25F(25), _30F(30), _50(50), _60(60);

    private final int frame;

    FrameType(int frame) {
        this.frame = frame;
    }

    public int getId() {
        return ordinal();
    }

    public int getFrame() {
        return frame;
    }

    /** The type at a seek bar index; an index out of range gives the default 25 fps. */
    public static FrameType getFameType(int index) {
        FrameType[] types = values();
        // Index 2 gives 30 fps; -1 or 5 gives 25.
        return index >= 0 && index < types.length ? types[index] : _25F;
    }

    /** The type saved under its enum name; an unknown name gives the default 25 fps. */
    public static FrameType getFameTypeByName(String name) {
        for (FrameType type : values()) {
            if (type.name().equals(name)) return type;
        }
        return _25F;
    }
}
