/*
 * Maps the gallery's order to its position in the sort menu.
 */
package com.prisario.videoeditor.entity;

/** Order of the gallery lists; the type is the position in the sort menu (date, name, size). */
public enum MediaSortType {
    SORT_DATE(0),
    SORT_NAME(1),
    SORT_SIZE(2);

    private final int type;

    MediaSortType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** The order at a menu position (date for anything else). */
    public static MediaSortType getSortType(int type) {
        for (MediaSortType sortType : values()) {
            if (sortType.type == type) {
                return sortType;
            }
        }
        return SORT_DATE;
    }
}
