package org.libpag;

/**
 * Stand-in for libpag's PAGComposition (PAG is a native renderer that can't load here): a
 * composition's size and duration (microseconds), which PAGFile fills in.
 */
public class PAGComposition {
    protected int width;
    protected int height;
    protected long duration;

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public long duration() {
        return duration;
    }
}
