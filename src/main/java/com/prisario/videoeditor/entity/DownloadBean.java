/*
 * Gives Gson a target for the downloadable background config: a list of groups, each holding its
 * picture urls. It is read only, with getters and no setters.
 */
package com.prisario.videoeditor.entity;

import java.util.List;

/**
 * The background picture groups offered for download (the "image_bg" config, read with Gson):
 * each group's name, cover, total size in bytes (as text) and its pictures on the resource server.
 */
public class DownloadBean {

    /**
     * Gson fills fields by name, so the field names must match the config's keys exactly, as
     * group_name and dataList show; a key missing from the JSON leaves its field null.
     */
    private List<GroupBean> backgrounds;

    public List<GroupBean> getBackgrounds() {
        return backgrounds;
    }

    public static class GroupBean {
        private String group_name;
        private String group_bg_url;
        /**
         * Held as text as the config writes it; a caller needing a number parses it and must
         * handle text that isn't numeric.
         */
        private String totalSize;
        private List<DataListBean> dataList;

        public String getGroup_name() {
            return group_name;
        }

        public String getGroup_bg_url() {
            return group_bg_url;
        }

        public String getTotalSize() {
            return totalSize;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public static class DataListBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
