/*
 * Describes one media album or folder: its name, path, counts of images and videos, time range,
 * sort key and flags. It can be passed between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must handle fields in the same order and with the same types. equals
 * matches two groups by album path when both have one, and otherwise only by identity.
 */
package com.prisario.videoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.List;

public class GroupEntity implements Parcelable {

    private int id;//标识
    private int bucketId;
    private String bucketName;//文件夹名称
    private int count;//数量
    private int imageCount;//数量
    private int videoCount;//数量
    private String path;//第一张图路径
    private int orientation;//方向
    private long lastModify;//最后修改时间
    private boolean isSelected;//是否选中
    private long size;//占用内存
    private String albumPath;//相册路径
    private long endTime;//最新修改时间
    private long startTime;//最后修改时间
    /**
     * This list is not written to the parcel, so an instance rebuilt from a Parcel always has it
     * null.
     */
    private List<MediaEntity> imageEntityList;//选中的内容集合
    /**
     * Groups that are never given a sort value keep 9999; the three-argument constructor sets 2
     * instead.
     */
    private int sort = 9999;//排序
    private int albumType;//与MediaEntity中 type一样, (1: video  0: image)
    private boolean isHide;//是否隐藏

    public GroupEntity() {
    }

    public GroupEntity(int id, String bucketName) {
        setId(id);
        setBucketName(bucketName);
    }

    /**
     * Used for groups tied to an album path; that path is what equals compares, and the sort is
     * fixed at 2.
     */
    public GroupEntity(int id, String bucketName, String albumPath) {
        setId(id);
        setBucketName(bucketName);
        setSort(2);
        setAlbumPath(albumPath);
    }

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

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public long getLastModify() {
        return lastModify;
    }

    public void setLastModify(long lastModify) {
        this.lastModify = lastModify;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getAlbumPath() {
        return albumPath;
    }

    public void setAlbumPath(String albumPath) {
        this.albumPath = albumPath;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public List<MediaEntity> getImageEntityList() {
        return imageEntityList;
    }

    public void setImageEntityList(List<MediaEntity> imageEntityList) {
        this.imageEntityList = imageEntityList;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    public int getAlbumType() {
        return albumType;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        GroupEntity groupEntity = (GroupEntity) obj;
        // If either side has a null or empty albumPath, this falls back to Object.equals, which is
        // true only for the same instance. For example, two groups both with path "/a" are equal,
        // while two groups with no path are equal only if they are the same object.
        if (TextUtils.isEmpty(albumPath) || TextUtils.isEmpty(groupEntity.albumPath))
            return super.equals(obj);
        else
            return albumPath.equals(groupEntity.albumPath);
    }

    @Override
    public String toString() {
        // imageCount, videoCount, isHide and the media list are left out of this text.
        return "GroupEntity{" +
                "id=" + id +
                ", bucketId=" + bucketId +
                ", bucketName='" + bucketName + '\'' +
                ", count=" + count +
                ", path='" + path + '\'' +
                ", orientation=" + orientation +
                ", lastModify=" + lastModify +
                ", isSelected=" + isSelected +
                ", size=" + size +
                ", albumPath='" + albumPath + '\'' +
                ", sort=" + sort +
                ", albumType=" + albumType +
                ", endTime=" + endTime +
                ", startTime=" + startTime +
                '}';
    }

    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a change to one method without
     * the other shifts every later value.
     */
    protected GroupEntity(Parcel in) {
        id = in.readInt();
        bucketId = in.readInt();
        bucketName = in.readString();
        count = in.readInt();
        imageCount = in.readInt();
        videoCount = in.readInt();
        path = in.readString();
        orientation = in.readInt();
        lastModify = in.readLong();
        // Booleans travel as one byte, and any nonzero byte reads back as true.
        isSelected = in.readByte() != 0;
        size = in.readLong();
        albumPath = in.readString();
        endTime = in.readLong();
        startTime = in.readLong();
        sort = in.readInt();
        albumType = in.readInt();
        isHide = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild instances and arrays of them when a GroupEntity is read from a
     * Parcel or Bundle.
     */
    public static final Creator<GroupEntity> CREATOR = new Creator<GroupEntity>() {
        @Override
        public GroupEntity createFromParcel(Parcel in) {
            return new GroupEntity(in);
        }

        @Override
        public GroupEntity[] newArray(int size) {
            return new GroupEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(bucketId);
        dest.writeString(bucketName);
        dest.writeInt(count);
        dest.writeInt(imageCount);
        dest.writeInt(videoCount);
        dest.writeString(path);
        dest.writeInt(orientation);
        dest.writeLong(lastModify);
        // Writes 1 for true and 0 for false, matching the nonzero check in the Parcel constructor.
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeLong(size);
        dest.writeString(albumPath);
        dest.writeLong(endTime);
        dest.writeLong(startTime);
        dest.writeInt(sort);
        dest.writeInt(albumType);
        // isHide is the last value written, and the Parcel constructor reads it last.
        dest.writeByte((byte) (isHide ? 1 : 0));
    }
}
