/*
 * Keeps one boolean flag. Because the field is volatile, a value set on one thread is seen by
 * reads on other threads.
 */
package com.prisario.videoeditor.utils;

public final class ToggleState {
    private volatile boolean enabled;

    public final boolean getEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
