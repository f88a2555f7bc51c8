package com.prisario.mediasdk.module.entity;

/** One audio file placed on the export timeline from startTime to endTime (ms), faded in and out or not. */
public class AudioSegment {

    private final boolean fade;
    private final int startTime;
    private final int endTime;
    private final String path;

    public AudioSegment(boolean fade, int startTime, int endTime, String path) {
        this.fade = fade;
        this.startTime = startTime;
        this.endTime = endTime;
        this.path = path;
    }

    public boolean isFade() {
        return fade;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public String getPath() {
        return path;
    }
}
