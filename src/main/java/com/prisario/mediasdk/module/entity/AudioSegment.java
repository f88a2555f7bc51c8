/*
 * Holds where one audio file sits on the export timeline as four values fixed at construction and
 * only read afterwards; there are no setters, so moving or changing a segment means building a new
 * one.
 */
package com.prisario.mediasdk.module.entity;

/** One audio file placed on the export timeline from start to end (ms), faded in and out or not. */
public class AudioSegment {

    private final boolean fade;
    private final int start;
    private final int end;
    private final String path;

    public AudioSegment(boolean fade, int start, int end, String path) {
        this.fade = fade;
        this.start = start;
        this.end = end;
        this.path = path;
    }

    public boolean isFade() {
        return fade;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public String getPath() {
        return path;
    }
}
