package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An aspect ratio as its two parts, width to height.
 */
public class RatioEntity implements Parcelable {
    private float width;
    private float height;

    public RatioEntity(float width, float height) {
        this.width = width;
        this.height = height;
    }

    protected RatioEntity(Parcel in) {
        width = in.readFloat();
        height = in.readFloat();
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(width);
        dest.writeFloat(height);
    }

    public static final Creator<RatioEntity> CREATOR = new Creator<RatioEntity>() {
        @Override
        public RatioEntity createFromParcel(Parcel in) {
            return new RatioEntity(in);
        }

        @Override
        public RatioEntity[] newArray(int size) {
            return new RatioEntity[size];
        }
    };
}
