/*
 * One shared instance turns milliseconds into seconds with one truncated decimal, so 12345 gives
 * "12.3".
 */
package com.prisario.videoeditor.utils;

public final class DurationFormatter {
    public static final DurationFormatter instance = new DurationFormatter();

    private DurationFormatter() {
    }

    public final String formatSeconds(int millis) {
        return (millis / 1000) + "." + ((millis / 100) % 10);
    }
}
