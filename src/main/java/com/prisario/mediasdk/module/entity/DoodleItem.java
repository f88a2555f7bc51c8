/*
 * Stores one sticker's source, timing, flip and placement for drawing over the video. The type is
 * fixed at construction and decides whether preTreament loads anything: only PAG stickers get a
 * cached PAGFile, which is built from path, so setPath must run before preTreament. Placement is
 * written in one step by setRectBound and read back through the getters.
 */
package com.prisario.mediasdk.module.entity;

import org.libpag.PAGFile;

import java.lang.ref.WeakReference;

/**
 * A sticker on the video: a PAG animation or a picture (a GIF's frames when gif is set) from path
 * or a drawable resource, shown during durationInterval. setRectBound places it: the box it
 * takes on a canvas of baseWidth x baseHeight, with its top-left corner at x, y, turned by angle
 * degrees; flipState is 1 for a horizontal mirror, 2 for a vertical one, 3 for both.
 */
public class DoodleItem {

    private final WaterMarkType waterMarkType;
    private String path;
    private boolean gif;
    private int resourceId;
    private DurationInterval durationInterval;
    private int flipState;
    private int baseWidth;
    private int baseHeight;
    private float x;
    private float y;
    private int width;
    private int height;
    private float angle;
    /** The PAG sticker's file, read once by preTreament and dropped when memory runs short. */
    private WeakReference<PAGFile> cachePagFile;

    public DoodleItem(WaterMarkType waterMarkType) {
        this.waterMarkType = waterMarkType;
    }

    /**
     * The only way to set placement: all seven values are replaced together, and they are stored
     * as given, without any check against the base size.
     */
    public void setRectBound(int baseWidth, int baseHeight, float x, float y, int width, int height, float angle) {
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.angle = angle;
    }

    /** Reads a PAG sticker's file ahead of drawing, so the first frame needn't wait for it. */
    public void preTreament() {
        // Loads when nothing was cached yet or when the garbage collector has cleared the weak
        // reference; calling again while the file is still held does no work, and non-PAG stickers
        // are skipped.
        if (waterMarkType == WaterMarkType.PAG && (cachePagFile == null || cachePagFile.get() == null)) {
            PAGFile file = PAGFile.Load(path);
            // A null result leaves the cache null, so the next call tries to load again.
            cachePagFile = file == null ? null : new WeakReference<>(file);
        }
    }

    /**
     * Callers must check both the reference and its get() for null, since the load may have failed
     * or the file may have been collected.
     */
    public WeakReference<PAGFile> getCachePagFile() {
        return cachePagFile;
    }

    public WaterMarkType getWaterMarkType() {
        return waterMarkType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isGif() {
        return gif;
    }

    public void setGif(boolean gif) {
        this.gif = gif;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public DurationInterval getDurationInterval() {
        return durationInterval;
    }

    public void setDurationInterval(DurationInterval durationInterval) {
        this.durationInterval = durationInterval;
    }

    public int getFlipState() {
        return flipState;
    }

    public void setFlipState(int flipState) {
        this.flipState = flipState;
    }

    public int getBaseWidth() {
        return baseWidth;
    }

    public int getBaseHeight() {
        return baseHeight;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getAngle() {
        return angle;
    }
}
