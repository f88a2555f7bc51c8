/*
 * Models the server's frame list, of which only the single Frame type is shown. A Frame pairs a
 * preview picture with the path of its downloaded file and crosses screens as a parcel. The
 * collage frame page builds Frames from local files alone, with a null preview, and matches the
 * laid frame by downloadPath.
 */
package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The frames the resource server lists for the photo editor.
 */
public class FrameBean {

    /**
     * One frame: its preview picture on the server and where its download is kept.
     */
    public static class Frame implements Parcelable {
        private String preview;
        private String downloadPath;

        /**
         * Either value may be null; CollageFrameFragment passes a null preview and the local file
         * path.
         */
        public Frame(String preview, String downloadPath) {
            this.preview = preview;
            this.downloadPath = downloadPath;
        }

        /**
         * Reads preview then downloadPath, the order writeToParcel writes them.
         */
        protected Frame(Parcel in) {
            preview = in.readString();
            downloadPath = in.readString();
        }

        public String getPreview() {
            return preview;
        }

        public String getDownloadPath() {
            return downloadPath;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(preview);
            dest.writeString(downloadPath);
        }

        /**
         * Rebuilds a Frame, or an array of them, from a parcel.
         */
        public static final Creator<Frame> CREATOR = new Creator<Frame>() {
            @Override
            public Frame createFromParcel(Parcel in) {
                return new Frame(in);
            }

            @Override
            public Frame[] newArray(int size) {
                return new Frame[size];
            }
        };
    }
}
