/*
 * Base callback type whose onCallback hook does nothing unless a subclass overrides it.
 */
package com.prisario.videoeditor.base;

public abstract class AbstractCallback {

    public void onCallback() {
    }
}
