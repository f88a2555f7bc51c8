/*
 * Represents a gallery folder for the folder picker, with a total count and per-kind counts that a
 * loader fills in.
 */
package com.prisario.videoeditor.entity;

import androidx.annotation.NonNull;

/**
 * A gallery folder (media store bucket) as the folder picker lists it: its name, the cover (the
 * first file found), and how many photos (GIFs apart), videos and files it holds.
 */
public class MediaSet implements Cloneable {

    public int bucketId;
    public String name;
    /**
     * The total of all files in the folder, which MediaSetComparator sorts on.
     */
    public int count;
    public String coverpath;
    public int photoCount;
    public int photoNoGifCount;
    public int videoCount;

    public MediaSet() {
    }

    /** A folder of count photos (isImage) or videos. */
    public MediaSet(int bucketId, String name, int count, String coverpath, boolean isImage) {
        this.bucketId = bucketId;
        this.name = name;
        this.count = count;
        this.coverpath = coverpath;
        if (isImage) {
            // Every photo counted here is also counted as non-GIF, so an image folder built this
            // way reports no GIFs.
            photoCount = count;
            photoNoGifCount = count;
        } else {
            videoCount = count;
        }
    }

    public int getBucketId() {
        return bucketId;
    }

    public void setBucketId(int bucketId) {
        this.bucketId = bucketId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCoverpath() {
        return coverpath;
    }

    public void setCoverpath(String coverpath) {
        this.coverpath = coverpath;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public int getPhotoNoGifCount() {
        return photoNoGifCount;
    }

    public void setPhotoNoGifCount(int photoNoGifCount) {
        this.photoNoGifCount = photoNoGifCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    @NonNull
    @Override
    public MediaSet clone() {
        try {
            // Every field is a primitive or an immutable string, so this shallow copy shares no
            // mutable state with the original.
            return (MediaSet) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
