/*
 * Room entity for one row of the STICKER_GALLERY_DATA table, identified by the pair of resource id
 * and path. It records whether the sticker is a GIF, whether it comes from the gallery, and an
 * optional update time that DateConverters turns into a column value. Room reads and writes the
 * private fields through the matching getter and setter pairs. The class implements Serializable,
 * so whole instances can be serialized.
 */
package com.prisario.videoeditor.entity.localRepository;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.TypeConverters;

import java.io.Serializable;
import java.util.Date;

/**
 * The key is composite, so two rows may share a resource id as long as their paths differ, and the
 * reverse.
 */
@Entity(primaryKeys = {"RESOURCE_ID", "PATH"}, tableName = "STICKER_GALLERY_DATA")
public class StickerGalleryData implements Serializable, Cloneable {

    private static final long serialVersionUID = 1;

    @ColumnInfo(name = "RESOURCE_ID")
    private int resourceId;


    // Room requires non-primitive primary key fields to be @NonNull, so path must never be set to
    // null.
    @NonNull
    @ColumnInfo(name = "PATH", defaultValue = "")
    private String path;

    @ColumnInfo(name = "IS_GIF")
    private boolean isGif;

    @ColumnInfo(name = "IS_GALLERY")
    private boolean isGallery;

    // The only nullable column; a row without a time stores null.
    @Nullable
    @TypeConverters(DateConverters.class)
    @ColumnInfo(name = "UPDATE_TIME")
    private Date updateTime;

    // Nothing checks path for null here, so callers must pass a non-null path to keep the key
    // valid.
    public StickerGalleryData(String path, boolean isGif, int resourceId, boolean isGallery, Date updateTime) {
        this.path = path;
        this.isGif = isGif;
        this.resourceId = resourceId;
        this.isGallery = isGallery;
        this.updateTime = updateTime;
    }


    // Gives the key field a non-null empty value for instances built through the no-argument
    // constructor.
    public StickerGalleryData() {
        path = "";
    }

    public boolean getIsGallery() {
        return this.isGallery;
    }

    public boolean getIsGif() {
        return this.isGif;
    }

    public String getPath() {
        return this.path;
    }

    public int getResourceId() {
        return this.resourceId;
    }

    public Date getUpdateTime() {
        return this.updateTime;
    }

    public void setIsGallery(boolean isGallery) {
        this.isGallery = isGallery;
    }

    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
