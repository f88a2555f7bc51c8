/*
 * Describes one font and derives from it the local places of its download. The download folder and
 * zip path both come from the last path segment of downloadPath, or of fontPath when there is no
 * download. Equality and hashing rest on fontPath alone, and the parcel form carries all six
 * fields.
 */
package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import config.ResourceUrlConfig;

/**
 * One font of the text tools: a built-in one (language "Local", fontPath = its asset file or
 * "NORMAL" for the system font) or one of the font list (font.json), downloaded as a zip from
 * downloadPath and unpacked into a folder holding "font" and "preview".
 */
public class FontEntity implements Parcelable {

    /**
     * The language value that marks a built-in font.
     */
    public static final String LOCAL = "Local";

    private String language;
    private String fontPath;
    private String thumbPath;
    private String downloadPath;
    private boolean isVip;
    private int sort;

    /**
     * isVip stays false and sort 0 here; only the parcel constructor or setSort changes them.
     */
    public FontEntity(String language, String fontPath, String thumbPath, String downloadPath) {
        this.language = language;
        this.fontPath = fontPath;
        this.thumbPath = thumbPath;
        this.downloadPath = downloadPath;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later value.
     */
    protected FontEntity(Parcel in) {
        language = in.readString();
        fontPath = in.readString();
        thumbPath = in.readString();
        downloadPath = in.readString();
        isVip = in.readByte() != 0;
        sort = in.readInt();
    }

    public String getLanguage() {
        return language;
    }

    public String getFontPath() {
        return fontPath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public boolean isVip() {
        return isVip;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /** The unpacked folder: the download folder's font/ plus the zip's name. */
    public String getUnzipPath() {
        // For example, "fonts/Roboto.zip" gives "Roboto.zip", then "Roboto", and the folder
        // downloadDir + "font/Roboto".
        String name = downloadPath == null ? fontPath : downloadPath;
        name = name.substring(name.lastIndexOf('/') + 1);
        // A dot at index 0 is not taken as an extension, so a name such as ".ttf" is kept whole,
        // and a name with no dot is kept whole as well.
        int dot = name.lastIndexOf('.');
        return ResourceUrlConfig.downloadDir + "font/" + (dot > 0 ? name.substring(0, dot) : name);
    }

    /** Where the downloaded zip is kept. */
    public String getSavePath() {
        // The zip sits beside its unpacked folder: "font/Roboto" becomes "font/Roboto.zip".
        return getUnzipPath() + ".zip";
    }

    /** Two entries are the same font when they name the same font path. */
    @Override
    public boolean equals(Object o) {
        return o instanceof FontEntity && fontPath != null && fontPath.equals(((FontEntity) o).fontPath);
    }

    @Override
    public int hashCode() {
        // Built on fontPath alone, like equals, and 0 when fontPath is null.
        return fontPath == null ? 0 : fontPath.hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(language);
        dest.writeString(fontPath);
        dest.writeString(thumbPath);
        dest.writeString(downloadPath);
        dest.writeByte((byte) (isVip ? 1 : 0));
        dest.writeInt(sort);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FontEntity> CREATOR = new Creator<FontEntity>() {
        @Override
        public FontEntity createFromParcel(Parcel in) {
            return new FontEntity(in);
        }

        @Override
        public FontEntity[] newArray(int size) {
            return new FontEntity[size];
        }
    };
}
