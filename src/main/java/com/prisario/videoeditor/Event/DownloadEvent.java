/*
 * Event that pairs a LifecycleOwner with an int code. The private constructor makes of() the only
 * way to build one, and the fields cannot change after that.
 */
package com.prisario.videoeditor.Event;

import androidx.lifecycle.LifecycleOwner;

public class DownloadEvent {

    private LifecycleOwner owner;
    private int code;

    private DownloadEvent(LifecycleOwner owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    public static DownloadEvent of(LifecycleOwner owner, int code) {
        return new DownloadEvent(owner, code);
    }

    public LifecycleOwner getOwner() {
        return this.owner;
    }

    public int getCode() {
        return code;
    }
}
