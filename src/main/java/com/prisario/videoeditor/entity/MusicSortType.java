/*
 * Maps the local music list's order to its stored code.
 */
package com.prisario.videoeditor.entity;

/** Order of the local music list, as the sort menu codes it; SORT_REVERSE flips the current order. */
public enum MusicSortType {
    SORT_DATE(0),
    SORT_NAME(1),
    SORT_DURATION(2),
    SORT_REVERSE(3);

    private final int type;

    MusicSortType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** The order of a stored code (date for an unknown one). */
    public static MusicSortType getMusicSortType(int type) {
        for (MusicSortType sortType : values()) {
            if (sortType.type == type) {
                return sortType;
            }
        }
        return SORT_DATE;
    }
}
