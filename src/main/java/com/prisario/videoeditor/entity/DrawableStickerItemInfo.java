/*
 * Records one placed sticker so a project's sticker layer can be rebuilt from its saved list. It
 * is set field by field as the sticker is moved, turned, scaled or flipped on the preview, and the
 * whole object is serialized as is.
 */
package com.prisario.videoeditor.entity;

import java.io.Serializable;

/**
 * A sticker placed on the preview, as a project keeps it in its preferences list
 * ("save_local_drawable_doodle" plus the project id): its time window in milliseconds, its source,
 * angle and scale, its position as a fraction of the preview size (and in pixels), and its flips
 * (1 horizontal, 2 vertical, 3 both).
 */
public class DrawableStickerItemInfo implements Serializable {

    /**
     * A fixed id keeps saved lists readable after the class changes.
     */
    private static final long serialVersionUID = 1L;

    private long startTime;
    private long endTime;
    /**
     * A sticker comes either from a file (path) or from a drawable resource (drawableId).
     */
    private String path;
    private int drawableId;
    private float degree;
    private float scale;
    private float translateX;
    private float translateY;
    /**
     * The centre is write-only here: it is saved with the rest but has no getter.
     */
    private float centerX;
    private float centerY;
    /**
     * Marks an animated sticker so a reader can draw it as animation rather than a still.
     */
    private boolean gif;
    /**
     * 0, the default, means unflipped; 3 is both flips together, 1 plus 2.
     */
    private int flipState;

    /**
     * The start time is fixed at creation and has no setter, so moving a sticker's start means
     * making a new item; the end can still be stretched.
     */
    public DrawableStickerItemInfo(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public float getDegree() {
        return degree;
    }

    public void setDegree(float degree) {
        this.degree = degree;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getTranslateX() {
        return translateX;
    }

    public void setTranslateX(float translateX) {
        this.translateX = translateX;
    }

    public float getTranslateY() {
        return translateY;
    }

    public void setTranslateY(float translateY) {
        this.translateY = translateY;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public boolean isGif() {
        return gif;
    }

    public void setGif(boolean gif) {
        this.gif = gif;
    }

    public int getFlipState() {
        return flipState;
    }

    public void setFlipState(int flipState) {
        this.flipState = flipState;
    }
}
