/*
 * Holds everything the editor knows about one timeline clip: source and derived file paths, size
 * and rotation, timing, speed and volume, transition, filters, placement matrix and cached
 * pictures. Most members are plain getters and setters. The logic lies in the duration rules,
 * where setDuration updates two fields at once and getFinalDuration turns length and speed into
 * timeline time, and in clone, which deep-copies only the matrix and cut interval. The type given
 * at construction or through setMediaType decides whether speed counts at all.
 */
package com.prisario.mediasdk.module.entity;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;

import filter.AdjustFilter;

/**
 * One clip of the project timeline (a photo or a video; audio tracks share the base). Durations
 * are in milliseconds: duration is the clip's own length, and the final duration is the time it
 * takes on the timeline, which for a video is its length played at its speed.
 */
public class MediaItem implements Cloneable {

    private int id;
    private String projectId;
    private String name;
    private String title;
    private String path;
    /**
     * Paths of files made from the source at path; this class only stores them and reads none of
     * them.
     */
    private String cropPath;
    private String trimPath;
    private String reversePath;
    private String videoTrimAudioPath;
    private String extracAudioPath;
    private String volumePath;
    private MediaType mediaType;
    private int width;
    private int height;
    private int rotation;
    private int afterRotation;
    private long size;
    /**
     * Length in milliseconds, written only through setDuration.
     */
    private long duration;
    /**
     * Only setDuration writes it, always to the same value as duration.
     */
    private long tempDuration;
    private long videoOriginDuration;
    /** The transition into this clip from the one before, and its length. */
    private TransitionFilter transitionFilter;
    private long pagDuration;
    private boolean transitionExit;
    /**
     * 1 is normal speed; getFinalDuration divides a video's length by it.
     */
    private float speed = 1f;
    /** Volume in percent, 100 being the source level. */
    private float volume = 100f;
    private String matrixValue;
    private int filterProgress;
    /** The clip's colour filter (its strength is filterProgress) and its list of adjustments. */
    private AdjustFilter afilter;
    private List<AdjustFilter> adjustFilters;
    private MediaMatrix mediaMatrix;
    private DurationInterval videoCutInterval;
    /**
     * Identity of the clip's source file use, given to every new clip (the trim screen finds the
     * clip by it); a copy keeps it, a part split off a clip gets a new one.
     */
    private String equalId = UUID.randomUUID().toString();
    private String extractTaskId;
    private boolean selected;
    private int videoTexture;
    /**
     * Held strongly, unlike thumCache, so it stays until replaced.
     */
    private Bitmap bitmap;
    /**
     * Held weakly so the thumbnail can be reclaimed under memory pressure; isThumbEmpty reports
     * when that has happened.
     */
    private WeakReference<Bitmap> thumCache;

    /**
     * Leaves mediaType null, so isImage and isVideo are both false and speed never changes the
     * final duration until setMediaType is called.
     */
    public MediaItem() {
    }

    public MediaItem(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public boolean isImage() {
        return mediaType == MediaType.PHOTO;
    }

    public boolean isVideo() {
        return mediaType == MediaType.VIDEO;
    }

    /** Sets the clip's length; it also becomes the length the user last gave it. */
    public void setDuration(long duration) {
        // Writing both keeps the last length the user gave in step with the current one;
        // MediaItemOpenCredit relies on this method to set its length.
        this.duration = duration;
        this.tempDuration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public long getTempDuration() {
        return tempDuration;
    }

    /** The time the clip takes on the timeline: a video's length at its speed, else its length. */
    public long getFinalDuration() {
        // A 10000 ms video at speed 2 takes 5000 ms and at 0.5 takes 20000 ms; at speed 3 it gives
        // 3333 because the cast drops the fraction. A speed of 0 or below, or a photo, gives the
        // plain length, which also keeps the division away from zero.
        if (isVideo() && speed > 0f && speed != 1f) {
            return (long) (duration / speed);
        }
        return duration;
    }

    /** Whether a real transition leads into this clip. */
    public boolean hadTransition() {
        // A missing filter counts as no transition, so callers need not check for null first.
        return transitionFilter != null && transitionFilter.existTransition();
    }

    public boolean isThumbEmpty() {
        // True both when no reference was ever set and when the bitmap behind it has been
        // collected.
        return thumCache == null || thumCache.get() == null;
    }

    public WeakReference<Bitmap> getThumCache() {
        return thumCache;
    }

    public void setThumCache(WeakReference<Bitmap> thumCache) {
        this.thumCache = thumCache;
    }

    /** A copy with its own matrix and cut interval, so editing one clip leaves the other alone. */
    @Override
    public MediaItem clone() {
        try {
            // Object.clone copies every field, so the transition, filters, adjustment list, bitmap
            // and thumbnail reference stay shared between the original and the copy; changes made
            // through one are seen by the other.
            MediaItem copy = (MediaItem) super.clone();
            // Each copy is made only when the field is set, so a clip without a matrix or cut
            // interval yields a copy without one.
            if (mediaMatrix != null) copy.mediaMatrix = mediaMatrix.clone();
            if (videoCutInterval != null) copy.videoCutInterval = videoCutInterval.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            // Unreachable because the class is Cloneable; the checked exception is only rethrown
            // to meet the language's rules.
            throw new AssertionError(e);
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCropPath() {
        return cropPath;
    }

    public void setCropPath(String cropPath) {
        this.cropPath = cropPath;
    }

    public String getTrimPath() {
        return trimPath;
    }

    public void setTrimPath(String trimPath) {
        this.trimPath = trimPath;
    }

    public String getReversePath() {
        return reversePath;
    }

    public void setReversePath(String reversePath) {
        this.reversePath = reversePath;
    }

    public String getVideoTrimAudioPath() {
        return videoTrimAudioPath;
    }

    public void setVideoTrimAudioPath(String videoTrimAudioPath) {
        this.videoTrimAudioPath = videoTrimAudioPath;
    }

    public String getExtracAudioPath() {
        return extracAudioPath;
    }

    public void setExtracAudioPath(String extracAudioPath) {
        this.extracAudioPath = extracAudioPath;
    }

    public String getVolumePath() {
        return volumePath;
    }

    public void setVolumePath(String volumePath) {
        this.volumePath = volumePath;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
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

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getAfterRotation() {
        return afterRotation;
    }

    public void setAfterRotation(int afterRotation) {
        this.afterRotation = afterRotation;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getVideoOriginDuration() {
        return videoOriginDuration;
    }

    public void setVideoOriginDuration(long videoOriginDuration) {
        this.videoOriginDuration = videoOriginDuration;
    }

    public TransitionFilter getTransitionFilter() {
        return transitionFilter;
    }

    public void setTransitionFilter(TransitionFilter transitionFilter) {
        this.transitionFilter = transitionFilter;
    }

    public long getPagDuration() {
        return pagDuration;
    }

    public void setPagDuration(long pagDuration) {
        this.pagDuration = pagDuration;
    }

    public boolean isTransitionExit() {
        return transitionExit;
    }

    public void setTransitionExit(boolean transitionExit) {
        this.transitionExit = transitionExit;
    }

    public float getSpeed() {
        return speed;
    }

    /**
     * Stored unchecked; a value of 0 or below makes getFinalDuration ignore speed.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public String getMatrixValue() {
        return matrixValue;
    }

    public void setMatrixValue(String matrixValue) {
        this.matrixValue = matrixValue;
    }

    public int getFilterProgress() {
        return filterProgress;
    }

    public void setFilterProgress(int filterProgress) {
        this.filterProgress = filterProgress;
    }

    public AdjustFilter getAfilter() {
        return afilter;
    }

    public void setAfilter(AdjustFilter afilter) {
        this.afilter = afilter;
    }

    public List<AdjustFilter> getAdjustFilters() {
        return adjustFilters;
    }

    public void setAdjustFilters(List<AdjustFilter> adjustFilters) {
        this.adjustFilters = adjustFilters;
    }

    public MediaMatrix getMediaMatrix() {
        return mediaMatrix;
    }

    public void setMediaMatrix(MediaMatrix mediaMatrix) {
        this.mediaMatrix = mediaMatrix;
    }

    public DurationInterval getVideoCutInterval() {
        return videoCutInterval;
    }

    public void setVideoCutInterval(DurationInterval videoCutInterval) {
        this.videoCutInterval = videoCutInterval;
    }

    public String getEqualId() {
        return equalId;
    }

    public void setEqualId(String equalId) {
        this.equalId = equalId;
    }

    public String getExtractTaskId() {
        return extractTaskId;
    }

    public void setExtractTaskId(String extractTaskId) {
        this.extractTaskId = extractTaskId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getVideoTexture() {
        return videoTexture;
    }

    public void setVideoTexture(int videoTexture) {
        this.videoTexture = videoTexture;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
