/*
 * Carries a day as a string and whether its files became selected or unselected. Both values are
 * fixed at construction.
 */
package com.prisario.videoeditor.Event;

/** All files of one day were selected (or unselected) in a gallery list. */
public class DateSelectEvent {
    private final String date;
    private final boolean selected;

    public DateSelectEvent(String date, boolean selected) {
        this.date = date;
        this.selected = selected;
    }

    public String getDate() {
        return date;
    }

    public boolean isSelected() {
        return selected;
    }
}
