/*
 * Carries one media file's metadata and edit settings (trim range, speed, volume, fades) between
 * Android components as a Parcelable. The Parcel constructor and writeToParcel move the same
 * fields in the same order, and any change to one must be made to the other. Two items are equal
 * when this item's path matches the other's path or the other's originalData, and hashCode is kept
 * constant to stay consistent with that rule. isVideo and getEffectiveDuration turn the raw
 * mediaType and trimEnd values into answers for callers.
 */
package com.prisario.videoconvert.entity;

import android.os.Parcel;
import android.os.Parcelable;

import util.NumberParser;

public class MediaItem implements Parcelable {
    /**
     * Used by Android to rebuild items from a Parcel, for example when an item or an array of
     * items is passed through an Intent or Bundle.
     */
    public static final Parcelable.Creator<MediaItem> CREATOR = new Parcelable.Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel parcel) {
            return new MediaItem(parcel);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };

    private String album;
    private long albumId;
    private String artist;
    private int audioType;
    private long date;
    private int duration;
    private String extension;
    private String folder;
    private int height;
    private int id;
    private String mimeType;
    private String originalData;
    private String path;
    private int mediaStoreId;
    private int outputType;
    private String spell;
    private String subtitle;
    private String title;
    private long size;
    private int state;
    private int width;
    private int rotation;
    private int category;
    private int mediaType;
    private int play;
    private int viewed;
    private float volume;

    private int trimMode;
    private int trimStart;
    private int trimEnd;
    private float speed;
    private int fadeIn;
    private int fadeOut;

    private boolean selected;

    private boolean enabled;

    /**
     * A fresh item has volume and speed at 1, viewed at 1 and is enabled; every other number is 0
     * and every other string null, so mediaType 0 makes it a video by default.
     */
    public MediaItem() {
        this.artist = "";
        this.album = "";
        this.viewed = 1;
        this.volume = 1f;
        this.speed = 1f;
        this.enabled = true;
    }

    /**
     * The defaults are set first so that fields with no slot in the parcel (enabled, selected,
     * category, subtitle) still start in a known state.
     */
    protected MediaItem(Parcel parcel) {
        this.artist = "";
        this.album = "";
        this.viewed = 1;
        this.volume = 1f;
        this.speed = 1f;
        this.enabled = true;
        // Reads must follow writeToParcel exactly, one type per slot; reading an int where a long
        // was written would shift every later field. A copy read back has category 0, subtitle
        // null, selected false and enabled true whatever the sender held, and artist and album
        // take the parcel's values even if those are null.
        this.id = parcel.readInt();
        this.mediaStoreId = parcel.readInt();
        this.title = parcel.readString();
        this.path = parcel.readString();
        this.size = parcel.readLong();
        this.duration = parcel.readInt();
        this.spell = parcel.readString();
        this.extension = parcel.readString();
        this.folder = parcel.readString();
        this.artist = parcel.readString();
        this.album = parcel.readString();
        this.albumId = parcel.readLong();
        this.audioType = parcel.readInt();
        this.outputType = parcel.readInt();
        this.state = parcel.readInt();
        this.date = parcel.readLong();
        this.volume = parcel.readFloat();
        this.play = parcel.readInt();
        this.originalData = parcel.readString();
        this.viewed = parcel.readInt();
        this.trimMode = parcel.readInt();
        this.trimStart = parcel.readInt();
        this.trimEnd = parcel.readInt();
        this.speed = parcel.readFloat();
        this.fadeIn = parcel.readInt();
        this.fadeOut = parcel.readInt();
        this.width = parcel.readInt();
        this.height = parcel.readInt();
        this.mimeType = parcel.readString();
        this.mediaType = parcel.readInt();
        this.rotation = parcel.readInt();
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds only plain values and strings, with no file descriptors.
        return 0;

    }

    /**
     * The match is one-sided: this item's path is checked against the other's path and then
     * against the other's originalData, never against this item's own originalData.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && getClass() == obj.getClass()) {
            MediaItem mediaItem = (MediaItem) obj;
            if (!NumberParser.textEquals(this.path, mediaItem.path)) {
                // Lets an item equal another whose originalData points to it; for example,
                // this.path "/a.mp4" equals an item with path "/b.mp4" and originalData "/a.mp4".
                return NumberParser.textEquals(this.path, mediaItem.originalData);
            }
            return true;
        }
        return false;
    }

    public int getDuration() {
        return this.duration;
    }

    public int getCategory() {
        return this.category;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public int getEffectiveDuration() {
        // A trimEnd of 0 means no end trim, so the full duration is used; with duration 8000 and
        // trimEnd 0 it gives 8000, with trimEnd 5000 it gives 5000.
        return this.trimEnd == 0 ? this.duration : this.trimEnd;
    }

    @Override
    public int hashCode() {
        // A single constant keeps equal items with the same hash even when they match through
        // originalData, whose text can differ from path; hash-based collections then fall back to
        // equals for every lookup.
        return 0;
    }

    public int getTrimStart() {
        return this.trimStart;
    }

    public boolean isVideo() {
        // Only mediaType 0 counts as video; any other value is treated as not video.
        return this.mediaType == 0;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setOriginalData(String originalData) {
        this.originalData = originalData;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /** The rotation the video is shown at (0, 90, 180 or 270), as its metadata gives it. */
    public int getRotation() {
        return this.rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Some labels differ from field names: m_id is mediaStoreId, data is path and isSelect is
        // selected; enabled, category and rotation are left out.
        sb.append("MediaItem{id=");
        sb.append(this.id);
        sb.append(", m_id=");
        sb.append(this.mediaStoreId);
        sb.append(", title='");
        sb.append(this.title);
        sb.append('\'');
        sb.append(", data='");
        sb.append(this.path);
        sb.append('\'');
        sb.append(", size=");
        sb.append(this.size);
        sb.append(", duration=");
        sb.append(this.duration);
        sb.append(", spell='");
        sb.append(this.spell);
        sb.append('\'');
        sb.append(", extension='");
        sb.append(this.extension);
        sb.append('\'');
        sb.append(", folder='");
        sb.append(this.folder);
        sb.append('\'');
        sb.append(", artist='");
        sb.append(this.artist);
        sb.append('\'');
        sb.append(", album='");
        sb.append(this.album);
        sb.append('\'');
        sb.append(", albumId=");
        sb.append(this.albumId);
        sb.append(", mediaType=");
        sb.append(this.mediaType);
        sb.append(", audioType=");
        sb.append(this.audioType);
        sb.append(", mimeType='");
        sb.append(this.mimeType);
        sb.append('\'');
        sb.append(", isSelect=");
        sb.append(this.selected);
        sb.append(", outputType=");
        sb.append(this.outputType);
        sb.append(", width=");
        sb.append(this.width);
        sb.append(", height=");
        sb.append(this.height);
        sb.append(", state=");
        sb.append(this.state);
        sb.append(", date=");
        sb.append(this.date);
        sb.append(", viewed=");
        sb.append(this.viewed);
        sb.append(", subtitle='");
        sb.append(this.subtitle);
        sb.append('\'');
        sb.append(", originalData='");
        sb.append(this.originalData);
        sb.append('\'');
        sb.append(", volume=");
        sb.append(this.volume);
        sb.append(", speed=");
        sb.append(this.speed);
        sb.append(", play=");
        sb.append(this.play);
        sb.append(", trimMode=");
        sb.append(this.trimMode);
        sb.append(", trimStart=");
        sb.append(this.trimStart);
        sb.append(", trimEnd=");
        sb.append(this.trimEnd);
        sb.append(", fadeIn=");
        sb.append(this.fadeIn);
        sb.append(", fadeOut=");
        sb.append(this.fadeOut);
        sb.append('}');
        return sb.toString();
    }

    public void setTrimEnd(int trimEnd) {
        this.trimEnd = trimEnd;
    }

    public void setTrimStart(int trimStart) {
        this.trimStart = trimStart;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Slots must match the Parcel constructor in order and type: for example size, albumId and
        // date are longs, volume and speed are floats.
        parcel.writeInt(this.id);
        parcel.writeInt(this.mediaStoreId);
        parcel.writeString(this.title);
        parcel.writeString(this.path);
        parcel.writeLong(this.size);
        parcel.writeInt(this.duration);
        parcel.writeString(this.spell);
        parcel.writeString(this.extension);
        parcel.writeString(this.folder);
        parcel.writeString(this.artist);
        parcel.writeString(this.album);
        parcel.writeLong(this.albumId);
        parcel.writeInt(this.audioType);
        parcel.writeInt(this.outputType);
        parcel.writeInt(this.state);
        parcel.writeLong(this.date);
        parcel.writeFloat(this.volume);
        parcel.writeInt(this.play);
        parcel.writeString(this.originalData);
        parcel.writeInt(this.viewed);
        parcel.writeInt(this.trimMode);
        parcel.writeInt(this.trimStart);
        parcel.writeInt(this.trimEnd);
        parcel.writeFloat(this.speed);
        parcel.writeInt(this.fadeIn);
        parcel.writeInt(this.fadeOut);
        parcel.writeInt(this.width);
        parcel.writeInt(this.height);
        parcel.writeString(this.mimeType);
        parcel.writeInt(this.mediaType);
        parcel.writeInt(this.rotation);
    }
}
