/*
 * Carries one chosen music track between screens as a Serializable bean with only getters and
 * setters, so each screen reads what the one before it set. Both the played file and its source
 * are kept, along with both lengths, so the cut can be redone from the full source. The bounds
 * cutStart and cutEnd, the timeline range in durationInterval, and the volume travel together, and
 * none of them is checked against the others here.
 */
package com.prisario.videoeditor.entity;

import com.prisario.mediasdk.module.entity.DurationInterval;

import java.io.Serializable;

/**
 * A music track chosen for the project, as the music screens hand it on: the file to play (the
 * cut, when one was made) and its source, lengths in ms, the cut bounds in the source, the range
 * it takes on the timeline, volume in percent and its music category.
 */
public class CutMusicItem implements Serializable {

    /**
     * A fixed id lets a serialized item still be read after the class changes.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    /**
     * The file actually played; per the class comment it is the cut when one was made, else the
     * source.
     */
    private String path;
    /**
     * The uncut source, kept so a later cut starts from the whole track.
     */
    private String originPath;
    /**
     * Length of the played file; originDuration holds the full source length, so the two are equal
     * until a cut is made.
     */
    private long duration;
    private long originDuration;
    private long size;
    /**
     * Starts at 100, full volume on the percent scale, so a track nobody adjusted plays as
     * recorded.
     */
    private float volume = 100f;
    /**
     * Both bounds are positions in the source, in ms; nothing here keeps cutStart below cutEnd or
     * within originDuration.
     */
    private long cutStart;
    private long cutEnd;
    private DurationInterval durationInterval;
    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getOriginPath() {
        return originPath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getOriginDuration() {
        return originDuration;
    }

    public void setOriginDuration(long originDuration) {
        this.originDuration = originDuration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
