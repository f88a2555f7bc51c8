/*
 * Room entity for the DURATION_INTERVAL_DATA table, where each row is a start/end span keyed by
 * PARENT_ID and tagged with a project id. Besides plain accessors, it can test whether a time
 * falls inside the span and report the span's length. Copies made by clone are shallow.
 */
package com.prisario.videoeditor.entity.localRepository;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.util.UUID;

@Entity(tableName = "DURATION_INTERVAL_DATA")
public class  DurationIntervalData implements Serializable, Cloneable {

    private final static long serialVersionUID = 1l;

    @ColumnInfo(name = "PROJECT_ID")
    private String projectId;
    /**
     * PARENT_ID is the primary key, so the table holds at most one interval for each parent id.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "PARENT_ID")
    private String parentId="";
    @ColumnInfo(name = "START_DURATION")
    private int startDuration;
    @ColumnInfo(name = "END_DURATION")
    private int endDuration;


    /**
     * Builds an id from a fixed prefix and a random UUID string, so each call gives a distinct
     * value in practice.
     */
    public static String DurationIntervalIdCreate() {
        String Id = "seq_duration_+" + UUID.randomUUID().toString();
        return Id;
    }

    public DurationIntervalData(String projectId, String parentId, int startDuration, int endDuration, int priority) {
        this.projectId = projectId;
        this.parentId = parentId;
        this.startDuration = startDuration;
        this.endDuration = endDuration;
    }

    public DurationIntervalData(String projectId, String parentId, int startDuration, int endDuration) {
        this.projectId = projectId;
        this.parentId = parentId;
        this.startDuration = startDuration;
        this.endDuration = endDuration;
    }

    public DurationIntervalData() {
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getStartDuration() {
        return startDuration;
    }

    public void setStartDuration(int startDuration) {
        this.startDuration = startDuration;
    }

    public int getEndDuration() {
        return endDuration;
    }

    public void setEndDuration(int endDuration) {
        this.endDuration = endDuration;
    }
    /**
     * Both bounds are inclusive: with a span of 1000 to 3000, the times 1000 and 3000 return true
     * and 3001 returns false. If start is greater than end, no time matches.
     */
    public boolean isInRange(int time) {
        return time >= this.startDuration && time <= this.endDuration;
    }
    /**
     * Returns end minus start, for example 3000 − 1000 = 2000. The result is negative when end is
     * before start.
     */
    public int getInterval(){
        return endDuration - startDuration;
    }
    /**
     * Every field is a primitive or a String, so the shallow copy from Object.clone can be changed
     * without touching the original.
     */
    public DurationIntervalData clone() {
        DurationIntervalData durationIntervalData = null;
        try {
            durationIntervalData = (DurationIntervalData) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return durationIntervalData;
    }
}
