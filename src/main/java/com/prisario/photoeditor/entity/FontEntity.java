package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import app.filecache.StickerResourcePaths;

/**
 * A text font of the font list (font.json): a bundled one ("font/local_N", or "NORMAL" for the
 * system font) or a downloaded one, fetched as a zip from downloadPath and unpacked next to it.
 */
public class FontEntity implements Parcelable {
    private String fontPath;
    private String downloadPath;
    private String thumbPath;
    private String language;
    private boolean isVip;

    public FontEntity() {
    }

    protected FontEntity(Parcel in) {
        fontPath = in.readString();
        downloadPath = in.readString();
        thumbPath = in.readString();
        language = in.readString();
        isVip = in.readByte() != 0;
    }

    public String getFontPath() {
        return fontPath;
    }

    /** The address of the font's zip; null for a bundled font. */
    public String getDownloadPath() {
        return downloadPath;
    }

    /** Relative address of the font's preview picture. */
    public String getThumbPath() {
        return thumbPath;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isVip() {
        return isVip;
    }

    /** Where the downloaded zip is kept (named by the hash of its address). */
    public String getSavePath() {
        return downloadPath == null ? null : StickerResourcePaths.getHashedCachePath(downloadPath) + ".zip";
    }

    /** The folder the zip is unpacked into. */
    public String getUnzipPath() {
        return downloadPath == null ? null : StickerResourcePaths.getHashedCachePath(downloadPath);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FontEntity)) return false;
        FontEntity other = (FontEntity) o;
        return java.util.Objects.equals(fontPath, other.fontPath)
                && java.util.Objects.equals(downloadPath, other.downloadPath);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(fontPath, downloadPath);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fontPath);
        dest.writeString(downloadPath);
        dest.writeString(thumbPath);
        dest.writeString(language);
        dest.writeByte((byte) (isVip ? 1 : 0));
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
