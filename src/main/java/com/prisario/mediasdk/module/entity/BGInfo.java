/*
 * Mutable settings for the canvas background, read and written field by field through getters and
 * setters. clone gives an independent copy, so one settings object can be edited without changing
 * another taken from it.
 */
package com.prisario.mediasdk.module.entity;

import java.io.Serializable;

/**
 * The canvas background behind the clips: type 0 or 1 is the blurred clip (blurLevel), 2 a solid
 * colour (colorValue), 3 a custom picture (customPath); zoomScale scales the clips over it.
 */
public class BGInfo implements Serializable, Cloneable {

    /**
     * A new object starts as the blurred-clip background (type 1), with zoom 1 leaving the clips
     * at their own size.
     */
    private int backgrondType = 1;
    private int colorValue;
    private int blurLevel;
    private String customPath;
    private float zoomScale = 1f;

    public int getBackgrondType() {
        return backgrondType;
    }

    public void setBackgrondType(int backgrondType) {
        this.backgrondType = backgrondType;
    }

    public int getColorValue() {
        return colorValue;
    }

    public void setColorValue(int colorValue) {
        this.colorValue = colorValue;
    }

    public int getBlurLevel() {
        return blurLevel;
    }

    public void setBlurLevel(int blurLevel) {
        this.blurLevel = blurLevel;
    }

    public String getCustomPath() {
        return customPath;
    }

    public void setCustomPath(String customPath) {
        this.customPath = customPath;
    }

    public float getZoomScale() {
        return zoomScale;
    }

    public void setZoomScale(float zoomScale) {
        this.zoomScale = zoomScale;
    }

    @Override
    public BGInfo clone() {
        try {
            // Object.clone copies each field; all are primitives or an immutable String, so the
            // copy shares nothing that can change. The catch cannot be reached because the class
            // is Cloneable.
            return (BGInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
