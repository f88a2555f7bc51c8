/*
 * A mutable time range that is edited through setters and asked for its length or whether a time
 * lies inside it. clone gives a copy with no shared state, as every field is primitive.
 */
package com.prisario.mediasdk.module.entity;

import java.io.Serializable;

/**
 * A time range in milliseconds inside a clip or the timeline: a trim, a sticker's or a track's
 * span. A range in cut mode marks the span that the trimmer removes from the clip; its interval is
 * then the kept length that the trimmer sets, not the span.
 */
public class DurationInterval implements Serializable, Cloneable {

    private int startDuration;
    private int endDuration;
    private boolean modeCut;
    /**
     * Read only by getInterval, and only in cut mode.
     */
    private int cutInterval;

    public DurationInterval() {
    }

    public DurationInterval(int startDuration, int endDuration) {
        this.startDuration = startDuration;
        this.endDuration = endDuration;
    }

    public int getStartDuration() {
        return startDuration;
    }

    public void setStartDuration(int startDuration) {
        this.startDuration = startDuration;
    }

    public int getEndDuration() {
        return endDuration;
    }

    public void setEndDuration(int endDuration) {
        this.endDuration = endDuration;
    }

    public boolean isModeCut() {
        return modeCut;
    }

    public void setModeCut(boolean modeCut) {
        this.modeCut = modeCut;
    }

    /** The length of the range, or in cut mode the kept length given to {@link #setInterval}. */
    public int getInterval() {
        // For 2000..5000 this gives 3000; with cut mode on and setInterval(7000), it gives 7000
        // whatever the ends are. The ends are not kept in order, so a reversed range gives a
        // negative length.
        return modeCut ? cutInterval : endDuration - startDuration;
    }

    public void setInterval(int interval) {
        this.cutInterval = interval;
    }

    /** Whether a time falls in the range, both ends included. */
    public boolean isInRange(int time) {
        // For 2000..5000, both 2000 and 5000 are inside and 5001 is not; a reversed range contains
        // no time at all.
        return time >= startDuration && time <= endDuration;
    }

    @Override
    public DurationInterval clone() {
        try {
            return (DurationInterval) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
