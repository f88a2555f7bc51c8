/*
 * Wraps one picture path for the share screen's Intent extra under EXTRA_PARAMS. setPath chains,
 * getPath reads, and the path is the only field parcelled.
 */
package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the share screen shows: the path of the picture just saved.
 */
public class ShareParams implements Parcelable {
    public static final String EXTRA_PARAMS = "share_params";

    private String path;

    public ShareParams() {
    }

    protected ShareParams(Parcel in) {
        path = in.readString();
    }

    /**
     * Returns this so the params can be built and put into the Intent in one expression. A null
     * path is parcelled as null and comes back as null.
     */
    public ShareParams setPath(String path) {
        this.path = path;
        return this;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    public static final Creator<ShareParams> CREATOR = new Creator<ShareParams>() {
        @Override
        public ShareParams createFromParcel(Parcel source) {
            return new ShareParams(source);
        }

        @Override
        public ShareParams[] newArray(int size) {
            return new ShareParams[size];
        }
    };
}
