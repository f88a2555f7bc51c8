/*
 * One audio track of a project. Its key is generated in the constructor, so every new object has a
 * distinct AUDIO_ID before insert. The trim values, merged and volume file paths, volume and flags
 * are plain columns. durationInterval is not a column: callers load it from DURATION_INTERVAL_DATA
 * using the AUDIO_ID as parent key and attach it. clone copies every field, including the interval
 * reference.
 */
package com.prisario.videoeditor.entity.localRepository;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.util.UUID;

/**
 * Room entity for one music or recording track of a project. Its play interval is stored in
 * DURATION_INTERVAL_DATA under the AUDIO_ID and attached after the row is read.
 */
@Entity(tableName = "AUDIO_MEDIA_ITEM_DATA")
public class AudioMediaItemData implements Serializable, Cloneable {

    private final static long serialVersionUID = 1L;

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "AUDIO_ID")
    private String audioId = "";
    @ColumnInfo(name = "PROJECT_ID")
    private String projectId;
    @ColumnInfo(name = "PATH")
    private String path;
    @ColumnInfo(name = "ORIGIN_PATH")
    private String originPath;
    @ColumnInfo(name = "ORIGIN_DURATION")
    private long originDuration;
    @ColumnInfo(name = "CUT_START")
    private long cutStart;
    /**
     * CUAT_END and CUT_END are separate columns with their own getter and setter, and each keeps
     * its own value.
     */
    @ColumnInfo(name = "CUAT_END")
    private long cuatEnd;
    @ColumnInfo(name = "CUT_END")
    private long cutEnd;
    @ColumnInfo(name = "DURATION")
    private long duration;
    @ColumnInfo(name = "SIZE")
    private long size;
    @ColumnInfo(name = "TITLE")
    private String title;
    @ColumnInfo(name = "MURGE_PATH")
    private String murgePath;
    @ColumnInfo(name = "MURGE_OFFSET_PATH")
    private String murgeOffsetPath;
    @ColumnInfo(name = "VOLUME_PATH")
    private String volumePath;
    @ColumnInfo(name = "VOLUME")
    private float volume;
    @ColumnInfo(name = "IS_RECORD")
    private boolean record;
    @ColumnInfo(name = "TYPE")
    private int type;

    @Ignore
    public DurationIntervalData durationInterval;

    // Produces "seq_audio_" plus a random UUID.
    public static String audioIdCreate() {
        // Every call uses a new random UUID, whose text is 36 characters, so distinct tracks get
        // distinct ids.
        return "seq_audio_" + UUID.randomUUID().toString();
    }

    /**
     * Room also uses this constructor when reading a row. The throwaway id it makes is then
     * replaced through setAudioId by the stored AUDIO_ID.
     */
    public AudioMediaItemData() {
        audioId = audioIdCreate();
    }

    @NonNull
    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(@NonNull String audioId) {
        // Changing the id changes the row's key: an @Update or @Delete then matches on the new
        // key, and the interval stored under the old id is left where it is.
        this.audioId = audioId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getOriginPath() {
        return originPath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public long getOriginDuration() {
        return originDuration;
    }

    public void setOriginDuration(long originDuration) {
        this.originDuration = originDuration;
    }

    public long getCutStart() {
        return cutStart;
    }

    public void setCutStart(long cutStart) {
        this.cutStart = cutStart;
    }

    public long getCuatEnd() {
        return cuatEnd;
    }

    public void setCuatEnd(long cuatEnd) {
        this.cuatEnd = cuatEnd;
    }

    public long getCutEnd() {
        return cutEnd;
    }

    public void setCutEnd(long cutEnd) {
        this.cutEnd = cutEnd;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMurgePath() {
        return murgePath;
    }

    public void setMurgePath(String murgePath) {
        this.murgePath = murgePath;
    }

    public String getMurgeOffsetPath() {
        return murgeOffsetPath;
    }

    public void setMurgeOffsetPath(String murgeOffsetPath) {
        this.murgeOffsetPath = murgeOffsetPath;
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

    public boolean getRecord() {
        return record;
    }

    public void setRecord(boolean record) {
        this.record = record;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    // Shallow copy that keeps the same audioId and shares durationInterval. Returns null if
    // cloning throws.
    public AudioMediaItemData clone() {
        AudioMediaItemData audioMediaItemData = null;
        try {
            // The class declares Cloneable, so super.clone succeeds. It copies primitives and
            // references field by field, including audioId.
            audioMediaItemData = (AudioMediaItemData) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return audioMediaItemData;
    }
}
