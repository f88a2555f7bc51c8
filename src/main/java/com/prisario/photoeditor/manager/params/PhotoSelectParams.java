/*
 * Bundles the picker's mode, photo limit and PhotoSelectListener into an Intent extra under
 * EXTRA_PARAMS, built with setters that return this. The two ints and the listener are parcelled
 * in a fixed order, and the Parcel constructor reads them back in the same order.
 */
package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.manager.PhotoSelectListener;

/**
 * Launch params of the photo picker: its mode, how many photos it may take, and its listener.
 */
public class PhotoSelectParams implements Parcelable {
    public static final String EXTRA_PARAMS = "photo_select_params";

    /**
     * Both values stay 0 when their setters are never called, and they are passed on as given,
     * with no range check here.
     */
    private int mode;
    private int maxCount;
    private PhotoSelectListener listener;

    public PhotoSelectParams() {
    }

    protected PhotoSelectParams(Parcel in) {
        mode = in.readInt();
        maxCount = in.readInt();
        // The listener is read last because writeToParcel writes it last; a null listener written
        // there comes back as null.
        listener = in.readParcelable(PhotoSelectListener.class.getClassLoader());
    }

    public PhotoSelectParams setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public PhotoSelectParams setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public PhotoSelectParams setListener(PhotoSelectListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mode);
        dest.writeInt(maxCount);
        dest.writeParcelable(listener, flags);
    }

    public static final Creator<PhotoSelectParams> CREATOR = new Creator<PhotoSelectParams>() {
        @Override
        public PhotoSelectParams createFromParcel(Parcel source) {
            return new PhotoSelectParams(source);
        }

        @Override
        public PhotoSelectParams[] newArray(int size) {
            return new PhotoSelectParams[size];
        }
    };
}
