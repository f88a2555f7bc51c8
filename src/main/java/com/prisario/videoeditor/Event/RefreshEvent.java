/*
 * Marker event with no data; its type alone asks for a refresh.
 */
package com.prisario.videoeditor.Event;

public class RefreshEvent {
    public RefreshEvent() {
        super();
    }
}
