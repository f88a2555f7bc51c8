/*
 * Wraps a single path string that is set once and never changed. Its parcel form is just that
 * string, written and read back in one step.
 */
package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A photo the user picked for the photo editor: its file path (data), handed between screens and
 * panels as a parcel.
 */
public class Photo implements Parcelable {
    private final String data;

    public Photo(String data) {
        this.data = data;
    }

    /**
     * Mirrors writeToParcel: one string and nothing else.
     */
    protected Photo(Parcel in) {
        data = in.readString();
    }

    public String getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
