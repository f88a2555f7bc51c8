/*
 * Holds the title, icon and selection state of one menu entry for the edit and share menus.
 */
package com.prisario.videoeditor.entity;

/** An icon with a title in the edit and share menus; the zoom tool shows as selected while on. */
public class EditItem {

    private final String title;
    private final int drawable;
    private boolean selected;
    /**
     * Set once to true and final, so isEnable always returns true.
     */
    private final boolean enable = true;

    /**
     * The selected flag starts false and is the only state that changes later.
     */
    public EditItem(String title, int drawable) {
        this.title = title;
        this.drawable = drawable;
    }

    public String getTitle() {
        return title;
    }

    public int getDrawable() {
        return drawable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEnable() {
        return enable;
    }
}
