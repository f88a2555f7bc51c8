/*
 * Room entity for the DOODLE_ITEM_DATA table, where each row describes one doodle overlay in a
 * project. A row holds the overlay's type, priority, source paths, size, the basew/baseH and
 * tranx/trany values, its angle, a gif flag, a resource id and a flip state. Rows are keyed by the
 * DOODLE_ID string. Only the no-argument constructor generates a fresh key; the other constructors
 * take the key from the caller or leave the default. The durationInterval field is marked @Ignore,
 * so Room never writes or reads it, and its DurationIntervalData object has its own table and key.
 * Copies made by clone are shallow.
 */
package com.prisario.videoeditor.entity.localRepository;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.prisario.mediasdk.module.entity.WaterMarkType;

import java.io.Serializable;
import java.util.UUID;

@Entity(tableName = "DOODLE_ITEM_DATA")
public class DoodleItemData implements Serializable, Cloneable {

    /**
     * Java serialization checks this value, so changing it makes objects serialized under the old
     * value fail to deserialize with InvalidClassException.
     */
    private final static long serialVersionUID = 1l;

    @ColumnInfo(name = "PROJECT_ID")
    private String projectId;

    /**
     * The initializer keeps the key non-null when the WaterMarkType-only constructor is used.
     * Every object built that way has the same default key until setDoodleId is called, so set the
     * key before inserting.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "DOODLE_ID")
    private String doodleId="";
    /**
     * Room has no built-in mapping for WaterMarkType, so the column value goes through
     * WaterMarkTypeConverter in both directions.
     */
    @ColumnInfo(name = "WATER_MARK_TYPE")
    @TypeConverters(WaterMarkTypeConverter.class)
    private WaterMarkType waterMarkType;
    @ColumnInfo(name = "PRIORITY")
    private int priority;
    @ColumnInfo(name = "PATH")
    private String path;
    @ColumnInfo(name = "DOODLE_SRC_PATH")
    private String doodleSrcPath;
    @ColumnInfo(name = "WIDTH")
    private int width;
    @ColumnInfo(name = "HEIGHT")
    private int height;
    @ColumnInfo(name = "BASEW")
    private float basew;
    @ColumnInfo(name = "BASE_H")
    private float baseH;
    @ColumnInfo(name = "TRANX")
    private float tranx;
    @ColumnInfo(name = "TRANY")
    private float trany;
    @ColumnInfo(name = "ANGLE")
    private float angle;
    @ColumnInfo(name = "GIF")
    private boolean gif;
    @ColumnInfo(name = "RESOURCE_ID")
    private int resourceId;
    /**
     * Room skips this field, so an object loaded from the table has a null interval until the
     * caller sets one.
     */
    @Ignore
    public DurationIntervalData durationInterval;
    /**
     * No constructor sets this field, so every new object starts at 0 until setFlipState is
     * called.
     */
    @ColumnInfo(name = "FLIP_STATE")
    private int flipState = 0;

    /**
     * The key is the fixed prefix followed by a random UUID string (36 characters), so keys made
     * here are unique in practice and easy to tell apart as doodle keys.
     */
    public static String doodleIdCreate() {
        String doodleId = "seq_doodle_" + UUID.randomUUID().toString();
        return doodleId;
    }

    /**
     * Only the type is set here. The key keeps its initializer default and every other column is
     * zero, false or null.
     */
    public DoodleItemData(WaterMarkType waterMarkType) {
        this.waterMarkType = waterMarkType;
    }

    /**
     * The isgif argument is stored in the gif field. flipState is not a parameter, so it stays 0,
     * and durationInterval stays null.
     */
    public DoodleItemData(String projectId, @NonNull String doodleId, WaterMarkType waterMarkType, int priority, String path, String doodleSrcPath, int width, int height, float basew, float baseH, float tranx, float trany, float angle, boolean isgif, int resourceId) {
        this.projectId = projectId;
        this.doodleId = doodleId;
        this.waterMarkType = waterMarkType;
        this.priority = priority;
        this.path = path;
        this.doodleSrcPath = doodleSrcPath;
        this.width = width;
        this.height = height;
        this.basew = basew;
        this.baseH = baseH;
        this.tranx = tranx;
        this.trany = trany;
        this.angle = angle;
        this.gif = isgif;
        this.resourceId = resourceId;
    }

    /**
     * This is the only constructor that generates a key, so each object built here gets its own
     * primary key.
     */
    public DoodleItemData() {
        doodleId=doodleIdCreate();
    }

    public int getFlipState() {
        return flipState;
    }

    public void setFlipState(int flipState) {
        this.flipState = flipState;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getDoodleId() {
        return doodleId;
    }

    public WaterMarkType getWaterMarkType() {
        return waterMarkType;
    }

    public void setWaterMarkType(WaterMarkType waterMarkType) {
        this.waterMarkType = waterMarkType;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDoodleSrcPath() {
        return doodleSrcPath;
    }

    public void setDoodleSrcPath(String doodleSrcPath) {
        this.doodleSrcPath = doodleSrcPath;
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

    public float getBasew() {
        return basew;
    }

    public void setBasew(float basew) {
        this.basew = basew;
    }

    public float getBaseH() {
        return baseH;
    }

    public void setBaseH(float baseH) {
        this.baseH = baseH;
    }

    public float getTranx() {
        return tranx;
    }

    public void setTranx(float tranx) {
        this.tranx = tranx;
    }

    public float getTrany() {
        return trany;
    }

    public void setTrany(float trany) {
        this.trany = trany;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public boolean getGif() {
        return gif;
    }

    public void setGif(boolean gif) {
        this.gif = gif;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * This value is the primary key, so changing it changes which row a Room update or delete
     * matches.
     */
    public void setDoodleId(String doodleId) {
        this.doodleId = doodleId;
    }

    public DurationIntervalData getDurationInterval() {
        return durationInterval;
    }

    public void setDurationInterval(DurationIntervalData durationInterval) {
        this.durationInterval = durationInterval;
    }

    /**
     * The output is meant for logging. It leaves out baseH and flipState.
     */
    @Override
    public String toString() {
        return "DoodleItemData{" +
                "projectId='" + projectId + '\'' +
                ", doodleId='" + doodleId + '\'' +
                ", waterMarkType=" + waterMarkType +
                ", priority=" + priority +
                ", path='" + path + '\'' +
                ", doodleSrcPath='" + doodleSrcPath + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", basew=" + basew +
                ", tranx=" + tranx +
                ", trany=" + trany +
                ", angle=" + angle +
                ", isgif=" + gif +
                ", resourceId=" + resourceId +
                ", durationInterval=" + durationInterval +
                '}';
    }

    /**
     * Object.clone copies the fields one by one. Primitives and strings end up independent, but
     * the durationInterval reference is shared, so changing that interval through the copy also
     * changes the original's. The class implements Cloneable, so the catch branch and the null
     * return are not reached in practice.
     */
    public DoodleItemData clone() {
        DoodleItemData doodleItemdata = null;
        try {
            doodleItemdata = (DoodleItemData) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return doodleItemdata;
    }
}
