/*
 * Holds one pack's URLs and local paths, or marks a divider when line is true. No constructor or
 * setter here writes the fields, so an instance made with new holds nulls and false.
 */
package com.prisario.photoeditor.entity;

/**
 * A picture pack on the resource server as the server list gives it: its thumbnail URL, the URL of
 * its archive, where the archive is saved and unpacked, or a divider line between sections.
 */
public class ServerImage {

    private String thumb;
    private String downloadPath;
    private String savePath;
    private String unzipPath;
    private boolean line;

    public String getThumb() {
        return thumb;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getUnzipPath() {
        return unzipPath;
    }

    public boolean isLine() {
        return line;
    }
}
