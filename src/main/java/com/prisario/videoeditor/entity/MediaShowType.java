/*
 * Maps the gallery's view mode to the integer it is stored as.
 */
package com.prisario.videoeditor.entity;

/** How the gallery shows files: as a list grouped by date (0) or as a plain grid (1), as stored. */
public enum MediaShowType {
    LIST(0),
    GRID(1);

    private final int type;

    MediaShowType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** The show type of a stored value (the grid for anything but 0). */
    public static MediaShowType valueOf(int type) {
        return type == LIST.type ? LIST : GRID;
    }
}
