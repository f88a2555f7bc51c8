/*
 * The JSON reader fills a GroupBean through its no-argument constructor and field names, so the
 * snake_case names must match the config's keys. Passing a group between pages writes its plain
 * fields and then only the URLs of its pictures. Reading it back rebuilds one DataListBean per
 * URL, so a group read from a parcel always has a non-null picture list.
 */
package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The photo library's downloadable resources (sticker and background groups, read with Gson from
 * the resource config). A group has its name, cover and shop previews (preview_d_bg_url is the
 * landscape one), the previews' width/height ratio, whether its shop page is light, when it was
 * uploaded (ms) and its pictures on the resource server. A group travels both as a Parcelable
 * (the photo library's pages) and as a Serializable (StickerGifEntity, an animated sticker pack).
 */
public class ResourceBean implements Serializable {

    public static class GroupBean implements Parcelable, Serializable {
        /**
         * Pins the serialized form's version, so a stored group still reads back after unrelated
         * edits to the class.
         */
        private static final long serialVersionUID = 1L;

        private String group_name;
        private String group_bg_url;
        private String preview_bg_url;
        private String preview_d_bg_url;
        private float previewRatio;
        private int light;
        private long uploadTime;
        private List<DataListBean> dataList;

        /**
         * Leaves every field unset for the reader to fill; dataList may stay null until
         * getDataList is called.
         */
        public GroupBean() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them: four strings, the
         * ratio, light, uploadTime, then the URL list.
         */
        protected GroupBean(Parcel in) {
            group_name = in.readString();
            group_bg_url = in.readString();
            preview_bg_url = in.readString();
            preview_d_bg_url = in.readString();
            previewRatio = in.readFloat();
            light = in.readInt();
            uploadTime = in.readLong();
            // DataListBean is not Parcelable, so the pictures travel as their URL strings and are
            // wrapped again here.
            dataList = new ArrayList<>();
            for (String url : in.createStringArrayList()) {
                dataList.add(new DataListBean(url));
            }
        }

        public static final Creator<GroupBean> CREATOR = new Creator<GroupBean>() {
            @Override
            public GroupBean createFromParcel(Parcel in) {
                return new GroupBean(in);
            }

            @Override
            public GroupBean[] newArray(int size) {
                return new GroupBean[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(group_name);
            dest.writeString(group_bg_url);
            dest.writeString(preview_bg_url);
            dest.writeString(preview_d_bg_url);
            dest.writeFloat(previewRatio);
            dest.writeInt(light);
            dest.writeLong(uploadTime);
            // Goes through getDataList, so a group with no list writes an empty one instead of
            // failing.
            ArrayList<String> urls = new ArrayList<>();
            for (DataListBean bean : getDataList()) {
                urls.add(bean.getUrl());
            }
            dest.writeStringList(urls);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getGroup_bg_url() {
            return group_bg_url;
        }

        public String getPreview_bg_url() {
            return preview_bg_url;
        }

        public String getPreview_d_bg_url() {
            return preview_d_bg_url;
        }

        public float getPreviewRatio() {
            return previewRatio;
        }

        public int getLight() {
            return light;
        }

        public long getUploadTime() {
            return uploadTime;
        }

        /** Never null: a group read without pictures has an empty list. */
        public List<DataListBean> getDataList() {
            // Created on first use and kept, so later calls and callers share the same list.
            if (dataList == null) {
                dataList = new ArrayList<>();
            }
            return dataList;
        }

        /**
         * Carries only the picture's path on the resource server, which callers prefix with the
         * base URL.
         */
        public static class DataListBean implements Serializable {
            private String url;

            public DataListBean(String url) {
                this.url = url;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
