/*
 * Describes a chosen sticker: a built-in resource id, or a path for a GIF or gallery image,
 * together with two flags that say which source applies. The second constructor copies the same
 * four values from a StickerGalleryData.
 */
package com.prisario.videoeditor.Event;

import com.prisario.videoeditor.entity.localRepository.StickerGalleryData;

public class StickerSelectEvent {
    private boolean isGif;//是否GIF
    private boolean isGallery;//是否从相册选择
    private int resourceId;//原生资源id
    private String path;//gif或gallery路径

    public StickerSelectEvent(String path, boolean isGif, int resourceId, boolean isGallery){
        this.path = path;
        this.isGif = isGif;
        this.resourceId = resourceId;
        this.isGallery = isGallery;
    }

    public StickerSelectEvent(StickerGalleryData data){
        this.resourceId = data.getResourceId();
        this.isGif = data.getIsGif();
        this.isGallery = data.getIsGallery();
        this.path = data.getPath();
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getPath() {
        return path;
    }

    public boolean isGallery() {
        return isGallery;
    }

    public boolean isGif() {
        return isGif;
    }
}
