/*
 * Mutable placement values for one clip, read and written through plain getters and setters;
 * nothing here computes a transform, it only stores the numbers. clone gives a fully separate
 * copy, which MediaItem.clone uses so each clip keeps its own placement.
 */
package com.prisario.mediasdk.module.entity;

import java.io.Serializable;

/**
 * How a clip is placed on the canvas: rotation in degrees, zoom relative to the fitted size
 * (basicScale is the fitted zoom itself), the drag offset and the translated origin in pixels, and
 * a horizontal mirror.
 */
public class MediaMatrix implements Serializable, Cloneable {

    private int angle;
    /**
     * 0 unless set; of the zoom values only basicScale starts at 1.
     */
    private float scale;
    private float basicScale = 1f;
    private int offsetX;
    private int offsetY;
    private int originX;
    private int originY;
    private boolean mirror;

    public MediaMatrix() {
    }

    /**
     * Leaves angle at 0, basicScale at 1 and mirror off; the no-argument constructor also leaves
     * scale, offsets and origin at 0.
     */
    public MediaMatrix(float scale, int offsetX, int offsetY, int originX, int originY) {
        this.scale = scale;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.originX = originX;
        this.originY = originY;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getBasicScale() {
        return basicScale;
    }

    public void setBasicScale(float basicScale) {
        this.basicScale = basicScale;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public int getOriginX() {
        return originX;
    }

    public void setOriginX(int originX) {
        this.originX = originX;
    }

    public int getOriginY() {
        return originY;
    }

    public void setOriginY(int originY) {
        this.originY = originY;
    }

    public boolean isMirror() {
        return mirror;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    @Override
    public MediaMatrix clone() {
        try {
            // Every field is primitive, so the shallow copy from Object.clone shares nothing with
            // the original.
            return (MediaMatrix) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
