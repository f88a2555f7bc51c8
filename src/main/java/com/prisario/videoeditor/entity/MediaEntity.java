/*
 * Describes any file the pickers deal with, and its public fields are set directly by loaders as
 * well as through setters. isImage and isVideo read the type code, and loadRotation reads a
 * video's rotation from its file. Trimming runs through getTempMediaItem, which hands the trim
 * screen a clip of the whole source. setVideoTrimCuttedValue takes the result back, and
 * setVideoTrimCuttedToMediaItem later moves it onto the project's clip. toMusicEntity converts a
 * music track for the music lists, and clone gives a copy whose trim interval is its own.
 */
package com.prisario.videoeditor.entity;

import androidx.annotation.NonNull;

import com.prisario.mediasdk.module.entity.DurationInterval;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.VideoMediaItem;

import java.io.Serializable;

/**
 * A file the user can pick: a photo (type 1) or video (type 2) of the gallery, or a music track
 * (type is then the music category). Durations are in milliseconds, dates in milliseconds since
 * the epoch, size in bytes kept as text. A video trimmed before it joins the project keeps the
 * trim here (trimPath, videoCutInterval) until it is copied onto the project's clip.
 */
public class MediaEntity implements Serializable, Cloneable {

    /**
     * A fixed id keeps serialized entities readable across builds.
     */
    private static final long serialVersionUID = 1L;

    public int id;
    public String path;
    public String originPath;
    /**
     * The trimmed file, if one was made; path stays on the source.
     */
    public String trimPath;
    /**
     * Starts as "0" so toMusicEntity has a number to parse even when nothing set a size.
     */
    public String size = "0";
    public String subscribeText;
    public String mimeType;
    public long duration;
    public long originDuration;
    /**
     * 1 is a photo and 2 a video; for music it holds the category instead, so isImage and isVideo
     * mean nothing for music tracks.
     */
    public int type;
    public String title;
    public String mainText;
    public String extraText;
    public long dateTaken;
    public long dateAdd;
    public long dateModify;
    public int width;
    public int height;
    public int rotation;
    public DurationInterval videoCutInterval;
    /** The gallery folder (MediaStore bucket) the file is in. */
    public int bucketId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBucketId() {
        return bucketId;
    }

    public void setBucketId(int bucketId) {
        this.bucketId = bucketId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The source file, before any cut. */
    public String getOriginPath() {
        return originPath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public String getTrimPath() {
        return trimPath;
    }

    public void setTrimPath(String trimPath) {
        this.trimPath = trimPath;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSubscribeText() {
        return subscribeText;
    }

    public void setSubscribeText(String subscribeText) {
        this.subscribeText = subscribeText;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** Length of the whole source. */
    public long getOriginDuration() {
        return originDuration;
    }

    public void setOriginDuration(long originDuration) {
        this.originDuration = originDuration;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isImage() {
        return type == 1;
    }

    public boolean isVideo() {
        return type == 2;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Letter of the A-Z index the title files under ('#' for anything else). */
    public char getPinyinChar() {
        // Only the first character counts, after upper-casing: "apple" files under 'A', "3 days"
        // under '#', and an accented letter such as 'é' upper-cases to 'É', which lies outside A
        // to Z, so it goes under '#' too.
        if (title != null && !title.isEmpty()) {
            char c = Character.toUpperCase(title.charAt(0));
            if (c >= 'A' && c <= 'Z') {
                return c;
            }
        }
        return '#';
    }

    public String getMainText() {
        return mainText;
    }

    public void setMainText(String mainText) {
        this.mainText = mainText;
    }

    public String getExtraText() {
        return extraText;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public long getDateAdd() {
        return dateAdd;
    }

    public void setDateAdd(long dateAdd) {
        this.dateAdd = dateAdd;
    }

    public long getDateModify() {
        return dateModify;
    }

    public void setDateModify(long dateModify) {
        this.dateModify = dateModify;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** Reads a video's rotation from its file; a photo, or a file that can't be read, keeps its own. */
    public void loadRotation() {
        if (!isVideo()) {
            return;
        }
        android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
        try {
            // Any RuntimeException, including a NumberFormatException from a value that isn't a
            // number, leaves rotation as it was.
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (value != null) {
                rotation = Integer.parseInt(value);
            }
        } catch (RuntimeException ignored) {
            // not a readable video
        } finally {
            try {
                // Always releases the retriever; release itself can throw on some platform levels,
                // so it sits in its own try.
                retriever.release();
            } catch (Exception ignored) {
                // nothing held
            }
        }
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public DurationInterval getVideoCutInterval() {
        return videoCutInterval;
    }

    public void setVideoCutInterval(DurationInterval videoCutInterval) {
        this.videoCutInterval = videoCutInterval;
    }

    /** A clip of the whole source, carrying the trim made so far, for the trim screen. */
    public MediaItem getTempMediaItem() {
        VideoMediaItem item = new VideoMediaItem();
        item.setPath(path);
        item.setTitle(title);
        item.setWidth(width);
        item.setHeight(height);
        item.setRotation(rotation);
        // Falls back to the current length when the source length was never set; with
        // originDuration 0 and duration 12000, the clip gets 12000.
        long origin = originDuration > 0 ? originDuration : duration;
        // Both lengths are set to the whole source so the trim screen shows the full file, while
        // the trim so far comes over through trimPath and videoCutInterval.
        item.setDuration(origin);
        item.setVideoOriginDuration(origin);
        item.setTrimPath(trimPath);
        item.setVideoCutInterval(videoCutInterval);
        return item;
    }

    /** Keeps the trim the trim screen made on the clip from {@link #getTempMediaItem()}. */
    public void setVideoTrimCuttedValue(MediaItem item) {
        trimPath = item.getTrimPath();
        videoCutInterval = item.getVideoCutInterval();
        // A null interval means no cut, so the length stays what it was; otherwise it becomes the
        // cut's length, which setVideoTrimCuttedToMediaItem then passes on.
        if (videoCutInterval != null) {
            duration = videoCutInterval.getInterval();
        }
    }

    /** Puts the trim kept here onto a clip of the project. */
    public void setVideoTrimCuttedToMediaItem(MediaItem item) {
        item.setTrimPath(trimPath);
        item.setVideoCutInterval(videoCutInterval);
        // The length goes with the trim, so the clip plays only the cut span.
        item.setDuration(duration);
    }

    /** The track as the music lists keep it (favourites, recent): its file is the source file. */
    public MusicEntity toMusicEntity() {
        MusicEntity music = new MusicEntity();
        music.setId(id);
        music.setName(title);
        music.setPath(path);
        // The local file falls back to path when there is no separate source.
        music.setLocalPath(originPath != null ? originPath : path);
        // The cast keeps only the low 32 bits, so lengths past Integer.MAX_VALUE ms wrap.
        music.setDuration((int) duration);
        try {
            // size is text; anything that isn't a whole number, such as "1.2MB", is stored as 0.
            music.setSize(Long.parseLong(size));
        } catch (NumberFormatException e) {
            music.setSize(0);
        }
        music.setCopyRight(extraText);
        music.setPreview(mainText);
        music.setType(type);
        return music;
    }

    @NonNull
    @Override
    public MediaEntity clone() {
        try {
            // super.clone copies each field as it stands; the strings are immutable, so sharing
            // them is harmless.
            MediaEntity copy = (MediaEntity) super.clone();
            if (videoCutInterval != null) {
                // The interval is cloned so that trimming the copy doesn't change the original's
                // cut.
                copy.videoCutInterval = videoCutInterval.clone();
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            // Can't happen, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
