/*
 * Describes one row of the background panel, which a caller fills through setters. A group that is
 * still remote is told apart from one on disk only by the needDownload flag.
 */
package com.prisario.videoeditor.entity;

import java.util.List;

/**
 * A row of the background panel: the user's own picture or a picture group, with its title,
 * cover, pictures (local files, or remote urls while the group isn't downloaded) and, for a group
 * still to download, its index in the downloadable groups.
 */
public class GroupFolder {

    private String folderName;
    private String bgPath;
    /**
     * Holds local file paths once the group is on disk, or remote urls before; needDownload says
     * which.
     */
    private List<String> imagePaths;
    /**
     * Defaults to false, so a row built without setting it is treated as already local.
     */
    private boolean needDownload;
    /**
     * Meaningful only while needDownload is true; the default of 0 is itself a valid index, so
     * check the flag first.
     */
    private int needDownloadIndex;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getBgPath() {
        return bgPath;
    }

    public void setBgPath(String bgPath) {
        this.bgPath = bgPath;
    }

    public List<String> getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    public boolean isNeedDownload() {
        return needDownload;
    }

    public void setNeedDownload(boolean needDownload) {
        this.needDownload = needDownload;
    }

    public int getNeedDownloadIndex() {
        return needDownloadIndex;
    }

    public void setNeedDownloadIndex(int needDownloadIndex) {
        this.needDownloadIndex = needDownloadIndex;
    }
}
