package com.prisario.videoeditor.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.prisario.videoeditor.entity.localRepository.DateConverters;

import java.io.Serializable;
import java.util.Date;

@Entity(
        tableName = "PROJECT_VIDEO",
        indices = {
                @Index(value = "CREATE_TIME", name = "IDX_PROJECT_VIDEO_CREATE_TIME_DESC", orders = Index.Order.DESC)
        }
)
public class ProjectVideo implements Serializable, Cloneable {

    // Fixed version for Java serialization; changing it breaks deserializing ProjectVideo objects
    // written under the old value.
    private static final long serialVersionUID = 1L;

    // 主键
    @ColumnInfo(name = "_id")
    @PrimaryKey(autoGenerate = true)
    private Long id;

    // 创建时间
    @ColumnInfo(name = "CREATE_TIME")
    @TypeConverters(DateConverters.class)
    private Date createTime;

    // 更新时间
    @ColumnInfo(name = "UPDATE_TIME")
    @TypeConverters(DateConverters.class)
    private Date updateTime;

    // 总时长
    @ColumnInfo(name = "DURATION")
    private long duration;

    // 路径
    @ColumnInfo(name = "PATH")
    private String path;

    // 名称
    @ColumnInfo(name = "NAME")
    private String name;

    // 项目是否改过名字，默认NO
    @ColumnInfo(name = "RENAMED")
    private boolean renamed = false;

    // Not stored in the table, so every ProjectVideo loaded from the database starts unselected.
    @Ignore
    private boolean isSelect;

    // Leaves id null, which lets Room generate the key when the row is inserted.
    public ProjectVideo() {
        renamed = false;
    }

    // The timestamp goes into both createTime and updateTime, so this row sorts by its creation
    // time in the CREATE_TIME index.
    public ProjectVideo(String name, String path, long duration, long createTime) {
        renamed = false;
        this.name = name;
        this.path = path;
        this.duration = duration;
        // Separate Date objects are built for the two fields, so mutating one later does not
        // change the other.
        this.createTime = new Date(createTime);
        this.updateTime = new Date(createTime);
    }

    // Takes every persisted column including the key. With a null id Room generates a key on
    // insert, while a non-null id addresses that exact row.
    public ProjectVideo(Long id, Date createTime, Date updateTime, long duration, String path, String name, boolean renamed) {
        this.id = id;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.duration = duration;
        this.path = path;
        this.name = name;
        this.renamed = renamed;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public long getDuration() {
        return duration;
    }

    public Long getId() {
        return id;
    }

    // Returns the same field as isSelect().
    public boolean getIsSelect() {
        return isSelect;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public boolean isRenamed() {
        return renamed;
    }

    public boolean isSelect() {
        return isSelect;
    }

    // Unlike Project.setCreateTime, this leaves updateTime unchanged.
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setId(Long id) {
        this.id = id;
    }

    // Same effect as setSelect; both write isSelect.
    public void setIsSelect(boolean select) {
        isSelect = select;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRenamed(boolean renamed) {
        this.renamed = renamed;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
