/*
 * Room entity for the MEDIA_MATRIX_DATA table, where each row is a transform made of an angle, a
 * scale, x and y offsets and a mirror flag. Rows are keyed by PARENTID and tagged with a project
 * id. MediaItemData keeps an object of this type in its @Ignore mediaMatrix field. The class has
 * only plain accessors and a shallow clone.
 */
package com.prisario.videoeditor.entity.localRepository;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "MEDIA_MATRIX_DATA")
public class MediaMatrixData implements Serializable ,Cloneable{

    private final static long serialVersionUID = 1l;

    @ColumnInfo(name = "PROJECT_ID")
    private String projectId;
    /**
     * PARENTID is the primary key, so the table holds at most one transform for each parent id.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "PARENTID")
    private String parentid="";
    @ColumnInfo(name = "ANGLE")
    private int angle;
    @ColumnInfo(name = "SCALE")
    private float scale;
    @ColumnInfo(name = "OFFSET_X")
    private int offsetX;
    @ColumnInfo(name = "OFFSET_Y")
    private int offsetY;
    @ColumnInfo(name = "MIRROR")
    private boolean mirror;

    /**
     * parentid comes before projectId here, the reverse of the field order. Both are Strings, so
     * passing them in the wrong order compiles and silently swaps the key with the project id.
     */
    public MediaMatrixData(String parentid, String projectId, int angle, float scale, int offsetX, int offsetY, boolean mirror) {
        this.parentid = parentid;
        this.projectId = projectId;
        this.angle = angle;
        this.scale = scale;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.mirror = mirror;
    }

    /**
     * Leaves parentid at its initializer default, so set it before inserting. The numeric fields
     * start at 0 and mirror starts as false.
     */
    public MediaMatrixData() {
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public boolean getMirror() {
        return mirror;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    /**
     * Every field is a primitive or a String, so the shallow copy can be changed without affecting
     * the original.
     */
    public MediaMatrixData clone() {
        MediaMatrixData mediaMatrixData = null;
        try {
            mediaMatrixData = (MediaMatrixData) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return mediaMatrixData;
    }
}
