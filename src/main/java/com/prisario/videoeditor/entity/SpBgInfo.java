/*
 * Adds a picture-group index to the engine's BGInfo. getBGInfo copies the shared settings back
 * into a plain BGInfo and leaves the index out. clone relies on BGInfo's own clone.
 */
package com.prisario.videoeditor.entity;

import com.prisario.mediasdk.module.entity.BGInfo;

/**
 * The project's background as the background panels keep it (saved per project as
 * "edit_background" + project id): the engine's background plus the picture group it was picked
 * from (-1 for none).
 */
public class SpBgInfo extends BGInfo {

    /**
     * Stays -1 until setGroupIndex is called; defaultBgInfo keeps it at -1.
     */
    private int groupIndex = -1;

    /** A blurred-clip background, no picture group. */
    public static SpBgInfo defaultBgInfo() {
        return new SpBgInfo();
    }

    /** The engine's own background with the same settings, for the preview and the exporter. */
    public static BGInfo getBGInfo(SpBgInfo info) {
        BGInfo bgInfo = new BGInfo();
        // Only these five settings are copied, so groupIndex stays with the panel's copy and the
        // engine never sees it.
        bgInfo.setBackgrondType(info.getBackgrondType());
        bgInfo.setColorValue(info.getColorValue());
        bgInfo.setBlurLevel(info.getBlurLevel());
        bgInfo.setCustomPath(info.getCustomPath());
        bgInfo.setZoomScale(info.getZoomScale());
        return bgInfo;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    @Override
    public SpBgInfo clone() {
        return (SpBgInfo) super.clone();
    }
}
