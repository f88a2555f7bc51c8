/*
 * Room entity for the MEDIA_ITEM_DATA table, where each row describes one media clip in a project.
 * A row holds the clip's source path, type, size, rotation and several duration values, along with
 * paths to derived files such as the crop, trim, reverse, extracted-audio and volume files. It
 * also holds playback settings (volume, speed, seek position) and effect settings (transition,
 * filter, adjust filters, filter progress). Custom types are mapped through type converters. Rows
 * are keyed by mediaId, and the SEQ column has a descending index. The @Ignore fields mediaMatrix
 * and videoCutInterval hold MediaMatrixData and DurationIntervalData objects in memory only.
 * Copies made by clone are shallow.
 */
package com.prisario.videoeditor.entity.localRepository;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.prisario.mediasdk.module.entity.MediaType;
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

import filter.AdjustFilter;

/**
 * The index only helps queries that filter or sort on SEQ. It is not marked unique, so several
 * rows can share one SEQ value.
 */
@Entity(tableName = "MEDIA_ITEM_DATA", indices = {@Index(value = {"SEQ"}, orders = {Index.Order.DESC}, name = "IDX_MEDIA_ITEM_DATA_SEQ_DESC")})
public class MediaItemData implements Serializable, Cloneable {


    private final static long serialVersionUID = 1L;

    @ColumnInfo(name = "ID")
    private int id;

    @ColumnInfo(name = "SEQ")
    private int seq;

    @ColumnInfo(name = "PROJECT_ID")
    private String projectId;
    // Only the no-argument constructor generates this key. The MediaType and path constructors
    // leave the initializer default, so objects built with them need setMediaId before they are
    // inserted.
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "MEDIA_ID")
    private String mediaId = "";


    @ColumnInfo(name = "NAME")
    protected String name;
    @ColumnInfo(name = "PATH")
    protected String path;
    @Nullable
    @ColumnInfo(name = "CROP_PATH")
    private String cropPath;
    // Room cannot store MediaType directly, so the value goes through MediaTypeConverter when the
    // row is written and read.
    @ColumnInfo(name = "MEDIA_TYPE")
    @TypeConverters(MediaTypeConverter.class)
    protected MediaType mediaType;
    @ColumnInfo(name = "WIDTH")
    protected int width;
    @ColumnInfo(name = "HEIGHT")
    protected int height;
    @ColumnInfo(name = "ROTATION")
    protected int rotation;
    @ColumnInfo(name = "AFTER_ROTATION")
    private int afterRotation;
    @ColumnInfo(name = "DURATION")
    protected long duration;

    @ColumnInfo(name = "TEMP_DURATION")
    private long tempDuration;
    // This field is public and also has accessors, so code can change it without going through the
    // setter.
    @ColumnInfo(name = "VIDEO_ORIGIN_DURATION")
    public long videoOriginDuration;

    @Nullable
    @ColumnInfo(name = "VIDEO_TRIM_AUDIO_PATH")
    private String videoTrimAudioPath;

    @Nullable
    @ColumnInfo(name = "EXTRAC_AUDIO_PATH")
    private String extracAudioPath;

    @Nullable
    @ColumnInfo(name = "VOLUME_PATH")
    private String volumePath;
    @Nullable
    @ColumnInfo(name = "TITLE")
    private String title;
    // No constructor sets this except the full one, so objects from the shorter constructors start
    // with a volume of 0.
    @ColumnInfo(name = "VOLUME")
    private float volume;
    @Nullable
    @ColumnInfo(name = "MATRIX_VALUE")
    private String matrixValue;
    @ColumnInfo(name = "FILTER_PROGRESS")
    private int filterProgress;
    @Nullable
    @ColumnInfo(name = "TRANSITION_TYPE")
    @TypeConverters(TransitionTypeConverter.class)
    protected TransitionType transitionType;
    @Nullable
    @ColumnInfo(name = "FILTER_TYPE")
    @TypeConverters(AfilterTypeConverter.class)
    protected MagicFilterType filterType;
    // The whole list is stored in this single column through AdjustAfilterConverter and rebuilt
    // from it on read.
    @Nullable
    @ColumnInfo(name = "ADJUST_FILTERS")
    @TypeConverters(AdjustAfilterConverter.class)
    protected List<AdjustFilter> adjustFilters;

    // Like videoOriginDuration, this field is public as well as reachable through its getter and
    // setter.
    @ColumnInfo(name = "CURRENT_SEEK")
    public int currentSeek;

    @Nullable
    @ColumnInfo(name = "TRIM_PATH")
    protected String trimPath;

    @ColumnInfo(name = "SIZE")
    private long size;
    @ColumnInfo(name = "BIT_RATE")
    private int bitRate;

    // Apart from the full constructor, every constructor leaves this at 0, so the caller has to
    // set a speed explicitly.
    @ColumnInfo(name = "SPEED")
    private float speed;//为倍速
    @Nullable
    @ColumnInfo(name = "REVERSE_PATH")
    private String reversePath;

    // Room skips this field, so an item loaded from the table has a null matrix until one is
    // attached.
    @Ignore
    public MediaMatrixData mediaMatrix;

    // This field is skipped by Room as well and is null after a load until the caller sets it.
    @Ignore
    public DurationIntervalData videoCutInterval;

    // Only the media type is set. The key keeps its default, and every other field is zero, false
    // or null.
    public MediaItemData(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    // Generates a new primary key through createMeidaId, so each object built this way has its own
    // key.
    public MediaItemData() {
        String MeidaId = createMeidaId();
        mediaId = MeidaId;
    }

    // Only the path is set here, and the key is not generated, so call setMediaId before
    // inserting.
    public MediaItemData(String path) {
        this.path = path;
    }

    // The key is the fixed prefix followed by a random UUID string, which keeps keys unique in
    // practice and marks them as media keys.
    public static String createMeidaId() {
        String MeidaId = "seq_media_" + UUID.randomUUID().toString();
        return MeidaId;
    }

    // Sets every persisted column except vmtTrimDuration, which stays 0. The two @Ignore fields
    // stay null.
    public MediaItemData(int id, int seq, String projectId, @NonNull String mediaId, String name, String path,
                         String cropPath, MediaType mediaType, int width, int height, int rotation, int afterRotation,
                         long duration, long tempDuration, long videoOriginDuration, String videoTrimAudioPath,
                         String extracAudioPath, String volumePath, String title, float volume, String matrixValue,
                         int filterProgress, @Nullable TransitionType transitionType,
                         @Nullable MagicFilterType filterType, @Nullable List<AdjustFilter> adjustFilters,
                         int currentSeek, @Nullable String trimPath, long size, int bitRate, float speed, @Nullable String reversePath) {
        this.id = id;
        this.seq = seq;
        this.projectId = projectId;
        this.mediaId = mediaId;
        this.name = name;
        this.path = path;
        this.cropPath = cropPath;
        this.mediaType = mediaType;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.afterRotation = afterRotation;
        this.duration = duration;
        this.tempDuration = tempDuration;
        this.videoOriginDuration = videoOriginDuration;
        this.videoTrimAudioPath = videoTrimAudioPath;
        this.extracAudioPath = extracAudioPath;
        this.volumePath = volumePath;
        this.title = title;
        this.volume = volume;
        this.matrixValue = matrixValue;
        this.filterProgress = filterProgress;
        this.transitionType = transitionType;
        this.filterType = filterType;
        this.adjustFilters = adjustFilters;
        this.currentSeek = currentSeek;
        this.trimPath = trimPath;
        this.size = size;
        this.bitRate = bitRate;
        this.speed = speed;
        this.reversePath = reversePath;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getAfterRotation() {
        return afterRotation;
    }

    public void setAfterRotation(int afterRotation) {
        this.afterRotation = afterRotation;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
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

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Nullable
    public String getVideoTrimAudioPath() {
        return videoTrimAudioPath;
    }

    public void setVideoTrimAudioPath(@Nullable String videoTrimAudioPath) {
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

    public MagicFilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(MagicFilterType filterType) {
        this.filterType = filterType;
    }

    public int getBitRate() {
        return bitRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    @Nullable
    public String getCropPath() {
        return cropPath;
    }

    public void setCropPath(@Nullable String cropPath) {
        this.cropPath = cropPath;
    }

    @Nullable
    public TransitionType getTransitionType() {
        return transitionType;
    }

    public void setTransitionType(@Nullable TransitionType transitionType) {
        this.transitionType = transitionType;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    public void setTitle(@Nullable String title) {
        this.title = title;
    }

    public int getCurrentSeek() {
        return currentSeek;
    }

    public void setCurrentSeek(int currentSeek) {
        this.currentSeek = currentSeek;
    }

    public long getTempDuration() {
        return tempDuration;
    }

    public void setTempDuration(long tempDuration) {
        this.tempDuration = tempDuration;
    }

    public long getVideoOriginDuration() {
        return videoOriginDuration;
    }

    public void setVideoOriginDuration(long videoOriginDuration) {
        this.videoOriginDuration = videoOriginDuration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Nullable
    public String getReversePath() {
        return reversePath;
    }

    public void setReversePath(@Nullable String reversePath) {
        this.reversePath = reversePath;
    }

    @Nullable
    public List<AdjustFilter> getAdjustFilters() {
        return adjustFilters;
    }

    public void setAdjustFilters(@Nullable List<AdjustFilter> adjustFilters) {
        this.adjustFilters = adjustFilters;
    }

    @Nullable
    public String getTrimPath() {
        return trimPath;
    }

    public void setTrimPath(@Nullable String trimPath) {
        this.trimPath = trimPath;
    }

    public MediaMatrixData getMediaMatrix() {
        return mediaMatrix;
    }

    public void setMediaMatrix(MediaMatrixData mediamatrix) {
        this.mediaMatrix = mediamatrix;
    }

    public DurationIntervalData getVideoCutInterval() {
        return videoCutInterval;
    }

    // Stores the given reference without copying it, so later changes to that interval object show
    // up through this item.
    public void setVideoCutInterval(DurationIntervalData durationIntervalData) {
        this.videoCutInterval = durationIntervalData;
    }

    public long getVmtTrimDuration() {
        return vmtTrimDuration;
    }

    public void setVmtTrimDuration(long vmtTrimDuration) {
        this.vmtTrimDuration = vmtTrimDuration;
    }

    // Room maps this column like the others even though it is declared after the accessors. The
    // full constructor does not take it, so it must be set through setVmtTrimDuration.
    @ColumnInfo(name = "VMT_TRIM_DURATION")
    private long vmtTrimDuration;

    // The output is a short summary for logging. It covers only the project id, name, path, type,
    // size, rotation and duration.
    @Override
    public String toString() {
        return "MediaItem{" + "projectId='" + projectId +
                ", name='" + this.name + '\'' +
                ", path='" + this.path + '\'' +
                ", mediaType=" + this.mediaType +
                ", width=" + this.width +
                ", height=" + this.height +
                ", rotation=" + this.rotation +
                ", duration=" + this.duration + '}';
    }

    // Object.clone copies field by field, so the adjustFilters list, mediaMatrix and
    // videoCutInterval are shared with the original. For independent copies, clone those objects
    // with their own clone methods and set the results on the copy.
    public MediaItemData clone() {
        MediaItemData mediaItemData = null;
        try {
            mediaItemData = (MediaItemData) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return mediaItemData;
    }


    public boolean equals(Object obj) {
        if (obj instanceof MediaItemData) {
            MediaItemData mi = (MediaItemData) obj;
            if (super.equals(obj) && mi.getMediaId() == this.mediaId) {
                return true;
            }
        }
        return false;
    }
}
