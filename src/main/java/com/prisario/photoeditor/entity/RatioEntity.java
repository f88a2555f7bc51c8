/*
 * Holds a width-to-height pair and turns a list position into one of the collage's preset ratios.
 * The pair crosses screens as a parcel of two floats, width then height.
 */
package com.prisario.photoeditor.entity;

import android.content.Context;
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

    /**
     * Reads width then height, the order writeToParcel writes them.
     */
    protected RatioEntity(Parcel in) {
        width = in.readFloat();
        height = in.readFloat();
    }

    /**
     * The canvas ratios the collage offers, by position: free (0:0, the whole room), 1:1, 4:5,
     * 3:4, 9:16, 16:9. A position outside the list gives the free one.
     */
    public static RatioEntity getRatioEntity(Context context, int position) {
        // Each row is {width, height}; the first, {0, 0}, stands for the free ratio.
        float[][] ratios = {{0, 0}, {1, 1}, {4, 5}, {3, 4}, {9, 16}, {16, 9}};
        // Position 4 gives 9:16; -1 or 6 fall outside the six rows and give {0, 0}.
        float[] ratio = position >= 0 && position < ratios.length ? ratios[position] : ratios[0];
        return new RatioEntity(ratio[0], ratio[1]);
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
