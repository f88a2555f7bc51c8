package com.prisario.videoeditor.entity;

import com.prisario.mediasdk.module.entity.BGInfo;

import java.io.Serializable;

/**
 * The canvas background of a draft as it is saved (as JSON) under "edit_background" + project id:
 * its kind (1 blurred clip, 2 colour, 3 picture), the colour, the blur level, the picture's path
 * and the zoom of the clips on the canvas. The preview and the exporter take it as a BGInfo.
 */
public class SpBgInfo implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private int backgrondType = 1;
    private int colorValue;
    private int blurLevel;
    private String customPath;
    private float zoomScale = 1f;

    public static SpBgInfo defaultBgInfo() {
        return new SpBgInfo();
    }

    public static BGInfo getBGInfo(SpBgInfo info) {
        BGInfo bgInfo = new BGInfo();
        bgInfo.setBackgrondType(info.backgrondType);
        bgInfo.setColorValue(info.colorValue);
        bgInfo.setBlurLevel(info.blurLevel);
        bgInfo.setCustomPath(info.customPath);
        bgInfo.setZoomScale(info.zoomScale);
        return bgInfo;
    }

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
    public SpBgInfo clone() {
        try {
            return (SpBgInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
