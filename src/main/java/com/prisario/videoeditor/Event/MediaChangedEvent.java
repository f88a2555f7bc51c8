package com.prisario.videoeditor.Event;

/** The project's clips changed: the pickers refresh their selection marks. */
public class MediaChangedEvent {
}
