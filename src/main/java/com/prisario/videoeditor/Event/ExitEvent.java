/*
 * Marker event with no data; subscribers react to its type.
 */
package com.prisario.videoeditor.Event;

public class ExitEvent {
    public ExitEvent(){
        super();
    }
}
