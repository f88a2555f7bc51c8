/*
 * One row per project and media item, enforced by the composite primary key: inserting the same
 * pair again conflicts with the existing row. Room builds rows through the empty constructor and
 * the setters. start, end and volume are stored exactly as given, with no range checks, so any
 * order or bounds rule belongs to the callers.
 */
package com.prisario.videoeditor.entity.localRepository;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

import java.io.Serializable;

/**
 * Room entity for the part of a clip's sound that plays under a project: one row per project and
 * media id, with the start and end times and the volume.
 */
@Entity(tableName = "AUDIO_DURATION_DATA", primaryKeys = {"PROJECT_ID", "MEDIA_ID"})
public class AudioDurationData implements Serializable {

    private final static long serialVersionUID = 1L;

    @NonNull
    @ColumnInfo(name = "PROJECT_ID")
    private String projectId = "";

    @NonNull
    @ColumnInfo(name = "MEDIA_ID")
    private String mediaId = "";

    @ColumnInfo(name = "START")
    private int start;

    @ColumnInfo(name = "END")
    private int end;

    @ColumnInfo(name = "VOLUME")
    private float volume;

    public AudioDurationData() {
    }

    @NonNull
    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(@NonNull String projectId) {
        this.projectId = projectId;
    }

    @NonNull
    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(@NonNull String mediaId) {
        this.mediaId = mediaId;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }
}
