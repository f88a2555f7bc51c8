/*
 * Immutable list entry: all three values are set once in the constructor and only read afterwards,
 * so a title row and a sticker row share one class.
 */
package com.prisario.photoeditor.entity;

/**
 * One entry of the sticker page's list: type 0 is a section title, any other type a sticker
 * picture at path.
 */
public class DefaultSticker {

    private final int type;
    private final String title;
    private final String path;

    public DefaultSticker(int type, String title, String path) {
        this.type = type;
        this.title = title;
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }
}
