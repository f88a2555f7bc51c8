/*
 * Pairs the resource ids that draw one editor tool, and never changes once built.
 */
package com.prisario.videoeditor.entity;

/** A tool of the editor's bottom menu: its title (string resource) and icon (drawable resource). */
public class MenuItem {

    private final int title;
    private final int drawableId;

    public MenuItem(int title, int drawableId) {
        this.title = title;
        this.drawableId = drawableId;
    }

    public int getTitle() {
        return title;
    }

    public int getDrawableId() {
        return drawableId;
    }
}
