/*
 * Holds the wall's data for one gift. The store fields and the index are fixed at construction,
 * while the enabled flag (true by default) and the click count can change. The cache checks look
 * at the file system on every call instead of storing a result, so a file that appears or is
 * deleted later is seen by the next call. hasPoster combines that check with the poster url and
 * the disabled flag.
 */
package com.prisario.appwall;

import java.io.File;

/**
 * One app offered on the gift wall: its store data, the local copies of its icon and poster, its
 * place in the wall and how often it was opened.
 */
public class GiftEntity {
    private final String packageName;
    private final String appName;
    private final String title;
    private final String description;
    private final String iconUrl;
    private final String iconPath;
    private final String posterUrl;
    private final String posterPath;
    private final String downloadUrl;
    private final int index;
    private final boolean posterDisabled;
    private boolean enabled = true;
    /**
     * Starts at 0 and changes only through setClickCount; nothing here increments it.
     */
    private int clickCount;

    public GiftEntity(String packageName, String appName, String title, String description, String iconUrl,
                      String iconPath, String posterUrl, String posterPath, boolean posterDisabled, String downloadUrl, int index) {
        this.packageName = packageName;
        this.appName = appName;
        this.title = title;
        this.description = description;
        this.iconUrl = iconUrl;
        this.iconPath = iconPath;
        this.posterUrl = posterUrl;
        this.posterPath = posterPath;
        this.posterDisabled = posterDisabled;
        this.downloadUrl = downloadUrl;
        this.index = index;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getPosterPath() {
        return posterPath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * Position in the wall, from 0.
     */
    public int getIndex() {
        return index;
    }

    /**
     * GiftGridAdapter calls this on every bind to choose the local path over the url, and each
     * call checks the file anew.
     */
    public boolean isIconCached() {
        return isFile(iconPath);
    }

    public boolean isPosterCached() {
        return isFile(posterPath);
    }

    public boolean isPosterDisabled() {
        return posterDisabled;
    }

    /**
     * A poster can be shown when one is offered, allowed and already on the device.
     */
    public boolean hasPoster() {
        // For example, a poster url with the disabled flag off but no file at posterPath gives
        // false, and GiftDisplayActivity then shows the icon instead.
        return posterUrl != null && !posterDisabled && isPosterCached();
    }

    /**
     * A gift switched off (setEnabled(false)) is kept but not shown.
     */
    public boolean isHidden() {
        return !enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    private static boolean isFile(String path) {
        // A null path means no copy. A directory at the path also counts as not cached, because
        // isFile is false for it.
        return path != null && new File(path).isFile();
    }
}
