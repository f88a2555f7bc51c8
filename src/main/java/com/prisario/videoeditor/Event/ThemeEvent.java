/*
 * Carries the theme and the object that posted it, so a screen that receives its own event can
 * tell it apart from others.
 */
package com.prisario.videoeditor.Event;

import com.prisario.mediasdk.module.opengl.theme.ThemeEnum;

/** A theme was downloaded or picked on some screen (the sender), so theme lists refresh. */
public class ThemeEvent {
    private final Object sender;
    private final ThemeEnum theme;

    public ThemeEvent(Object sender, ThemeEnum theme) {
        this.sender = sender;
        this.theme = theme;
    }

    public Object getSender() {
        return sender;
    }

    public ThemeEnum getTheme() {
        return theme;
    }
}
