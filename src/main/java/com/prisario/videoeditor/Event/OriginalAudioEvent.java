/*
 * Carries one flag: true when the clips' own sound is switched off, false when it is switched back
 * on.
 */
package com.prisario.videoeditor.Event;

/** The clips' own sound was switched off (true) or back on in the music lists. */
public class OriginalAudioEvent {
    private final boolean originClosed;

    public OriginalAudioEvent(boolean originClosed) {
        this.originClosed = originClosed;
    }

    public boolean isOriginClosed() {
        return originClosed;
    }
}
