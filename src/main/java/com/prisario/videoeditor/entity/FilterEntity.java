/*
 * Pairs a set's display data with the set id it selects, and never changes once built.
 */
package com.prisario.videoeditor.entity;

/**
 * A filter set (or transition set) as the set tabs show it: its name (string resource), short
 * name, thumbnail, label colour and the set it stands for (-1 for none).
 */
public class FilterEntity {

    private final int nameId;
    private final String shortName;
    private final int drawableId;
    private final int color;
    /**
     * The id of the set this entry applies; -1 marks an entry that applies no set.
     */
    private final int type;

    public FilterEntity(int nameId, String shortName, int drawableId, int color, int type) {
        this.nameId = nameId;
        this.shortName = shortName;
        this.drawableId = drawableId;
        this.color = color;
        this.type = type;
    }

    public int getNameId() {
        return nameId;
    }

    public String getShortName() {
        return shortName;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public int getColor() {
        return color;
    }

    public int getType() {
        return type;
    }
}
