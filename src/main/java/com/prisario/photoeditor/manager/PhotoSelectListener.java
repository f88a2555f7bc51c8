/*
 * An empty Parcelable: writeToParcel writes nothing and the Parcel constructor reads nothing, so a
 * parcelled listener carries no state across.
 */
package com.prisario.photoeditor.manager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Handed to the photo picker in its launch params. The plain listener adds nothing of its own:
 * the picker hands the chosen photo back to the screen that opened it
 * (PhotoSelectActivity.selectPhoto).
 */
public class PhotoSelectListener implements Parcelable {

    public PhotoSelectListener() {
    }

    protected PhotoSelectListener(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is written here, so the Parcel constructor must read nothing. Any field added later
     * must be written and read in the same order on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<PhotoSelectListener> CREATOR = new Creator<PhotoSelectListener>() {
        @Override
        public PhotoSelectListener createFromParcel(Parcel source) {
            return new PhotoSelectListener(source);
        }

        @Override
        public PhotoSelectListener[] newArray(int size) {
            return new PhotoSelectListener[size];
        }
    };
}
