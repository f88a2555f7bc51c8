/*
 * Holds one audio track's source file, cut range and timeline placement as plain fields set
 * through setters, with a clone that also copies the timeline interval. Callers keep cutStart at
 * most cutEnd and both within originDuration; nothing here enforces that.
 */
package com.prisario.mediasdk.module.entity;

/**
 * A music or recorded track of the project. It plays the part cutStart..cutEnd of the file at
 * originPath (cutEnd 0: not cut) over durationInterval of the timeline; durations in milliseconds.
 */
public class AudioMediaItem extends MediaItem {

    private String originPath;
    private long originDuration;
    private long cutStart;
    private long cutEnd;
    private DurationInterval durationInterval;
    private String murgePath;
    private String murgeOffsetPath;
    private int type;

    /** The length of the cut part of the source; 0 when the track is not cut. */
    public long getCut() {
        // Example: cutStart 2000 and cutEnd 7000 give 5000 ms; the result only means a length once
        // cutEnd has been set.
        return cutEnd - cutStart;
    }

    public String getOriginPath() {
        return originPath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public long getOriginDuration() {
        return originDuration;
    }

    public void setOriginDuration(long originDuration) {
        this.originDuration = originDuration;
    }

    public long getCutStart() {
        return cutStart;
    }

    public void setCutStart(long cutStart) {
        this.cutStart = cutStart;
    }

    public long getCutEnd() {
        return cutEnd;
    }

    public void setCutEnd(long cutEnd) {
        this.cutEnd = cutEnd;
    }

    public DurationInterval getDurationInterval() {
        return durationInterval;
    }

    public void setDurationInterval(DurationInterval durationInterval) {
        this.durationInterval = durationInterval;
    }

    public String getMurgePath() {
        return murgePath;
    }

    public void setMurgePath(String murgePath) {
        this.murgePath = murgePath;
    }

    public String getMurgeOffsetPath() {
        return murgeOffsetPath;
    }

    public void setMurgeOffsetPath(String murgeOffsetPath) {
        this.murgeOffsetPath = murgeOffsetPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public AudioMediaItem clone() {
        // super.clone copies every field shallowly, so the path Strings are shared. Only
        // durationInterval is cloned, so moving the copy on the timeline leaves the original's
        // interval alone; a null interval stays null.
        AudioMediaItem copy = (AudioMediaItem) super.clone();
        if (durationInterval != null) copy.durationInterval = durationInterval.clone();
        return copy;
    }
}
