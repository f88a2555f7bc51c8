/*
 * Room row for one audio file taken out of a video. Room builds rows through the no-argument
 * constructor and fills them through the setters. OutPutAudioDao reads the rows back sorted by
 * CREATE_TIME. Both timestamps pass through DateConverters and are kept as epoch milliseconds. The
 * class is Serializable, so a row can also be passed as a whole object.
 */
package com.prisario.videoeditor.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.prisario.videoeditor.entity.localRepository.DateConverters;

import java.io.Serializable;
import java.util.Date;

/**
 * Room table for the audio files extracted from videos; the descending CREATE_TIME index serves
 * newest-first listing.
 */
@Entity(
        tableName = "OUT_PUT_AUDIO",
        indices = {
                @Index(value = "CREATE_TIME", name = "IDX_OUT_PUT_AUDIO_CREATE_TIME_DESC", orders = Index.Order.DESC)
        }
)
public class OutPutAudio implements Serializable {

    // Fixed version, so serialized rows stay readable as long as the fields do not change.
    private static final long serialVersionUID = 1L;

    // 主键
    @ColumnInfo(name = "_id")
    @PrimaryKey(autoGenerate = true)
    private Long id;

    @ColumnInfo(name = "CREATE_TIME")
    @TypeConverters(DateConverters.class)
    private Date createTime;

    @ColumnInfo(name = "UPDATE_TIME")
    @TypeConverters(DateConverters.class)
    private Date updateTime;

    @ColumnInfo(name = "DURATION")
    private long duration;

    @ColumnInfo(name = "PATH")
    private String path;

    @ColumnInfo(name = "NAME")
    private String name;

    public OutPutAudio() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
