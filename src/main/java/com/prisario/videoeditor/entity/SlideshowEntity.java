/*
 * Serializable carrier of one slideshow theme. Default serialization writes the plain fields.
 * themeEnum is transient, so writeObject appends its name after them and readObject reads it back
 * in the same order. readObject resolves the name to NONE, then to the registered enum map, and
 * otherwise builds a new ThemeEnum from the name. The rest of the class is plain getters and
 * setters, apart from the derived getIndex and the fixed tags list.
 */
package com.prisario.videoeditor.entity;

import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A slideshow theme as the theme lists show it: its theme, download (zip and music, remote and
 * local), preview texts and images, category and VIP/hot flags. It travels in intents
 * ("select_theme"); the theme itself is sent by name and found again in the registered themes, so
 * the receiver gets the same ThemeEnum the editor compares against.
 */
public class SlideshowEntity implements Serializable {

    /**
     * Fixed version, so an entity written by one screen reads back in another while the fields
     * stay unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String path;
    /**
     * Not serialized by default. After defaultReadObject it is null until readObject resolves the
     * name written after the other fields.
     */
    private transient ThemeEnum themeEnum;
    private String zipPath;
    private String musicDownPath;
    private String musicLocalPath;
    private int themeConstanType;
    private boolean hot;
    private boolean vip;
    private String resName;
    private String resRequestPath;
    private String resLocalPath;
    private RatioType previewType;
    private String pagPreviewPath;
    private String pagPreviewDetailPath;
    private long size;
    private int themeRes;
    /**
     * Final and created with the object, so getTags never returns null. The list is serialized
     * along with the other fields.
     */
    private final ArrayList<String> tags = new ArrayList<>();

    public SlideshowEntity() {
    }

    /**
     * The other fields keep their defaults: null strings and RatioType, 0 for numbers, false for
     * flags. tags starts as an empty list.
     */
    public SlideshowEntity(String name, String path, ThemeEnum themeEnum) {
        this.name = name;
        this.path = path;
        this.themeEnum = themeEnum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Folder the theme zip is unpacked into. */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public ThemeEnum getThemeEnum() {
        return themeEnum;
    }

    public void setThemeEnum(ThemeEnum themeEnum) {
        this.themeEnum = themeEnum;
    }

    /** The theme's position in its category (0 without a theme). */
    public int getIndex() {
        return themeEnum == null ? 0 : themeEnum.getIndex();
    }

    public String getZipPath() {
        return zipPath;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    public String getMusicDownPath() {
        return musicDownPath;
    }

    public void setMusicDownPath(String musicDownPath) {
        this.musicDownPath = musicDownPath;
    }

    public String getMusicLocalPath() {
        return musicLocalPath;
    }

    public void setMusicLocalPath(String musicLocalPath) {
        this.musicLocalPath = musicLocalPath;
    }

    public int getThemeConstanType() {
        return themeConstanType;
    }

    public void setThemeConstanType(int themeConstanType) {
        this.themeConstanType = themeConstanType;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getResRequestPath() {
        return resRequestPath;
    }

    public void setResRequestPath(String resRequestPath) {
        this.resRequestPath = resRequestPath;
    }

    public String getResLocalPath() {
        return resLocalPath;
    }

    public void setResLocalPath(String resLocalPath) {
        this.resLocalPath = resLocalPath;
    }

    public RatioType getPreviewType() {
        return previewType;
    }

    public void setPreviewType(RatioType previewType) {
        this.previewType = previewType;
    }

    public String getPagPreviewPath() {
        return pagPreviewPath;
    }

    public void setPagPreviewPath(String pagPreviewPath) {
        this.pagPreviewPath = pagPreviewPath;
    }

    public String getPagPreviewDetailPath() {
        return pagPreviewDetailPath;
    }

    public void setPagPreviewDetailPath(String pagPreviewDetailPath) {
        this.pagPreviewDetailPath = pagPreviewDetailPath;
    }

    /** Download size in bytes of the theme's own files. */
    public long getSize() {
        return size;
    }

    /** Static icon of an entry that has no theme. */
    public int getThemeRes() {
        return themeRes;
    }

    /** Search tags of the theme (from the tag list; replaced when it reloads). */
    public ArrayList<String> getTags() {
        // Returns the field itself rather than a copy, so a caller's additions or clears change
        // this entity's tags.
        return tags;
    }

    /**
     * The name must follow defaultWriteObject, because readObject reads the defaults first and
     * this object second. Writing null when there is no theme keeps that second slot in the
     * stream.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(themeEnum == null ? null : themeEnum.getEnumName());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String enumName = (String) in.readObject();
        // A null name means no theme was written, and themeEnum stays null as default reading left
        // it.
        if (enumName != null) {
            // NONE is matched by name first, so the receiver gets the NONE instance itself. Any
            // other name is looked up in getEnumMap.
            themeEnum = ThemeEnum.NONE.getEnumName().equals(enumName)
                    ? ThemeEnum.NONE : ThemeEnum.getEnumMap().get(enumName);
            if (themeEnum == null) {
                // If the name is in neither place, a new ThemeEnum is built from it. This way
                // themeEnum is never null after reading whenever a name was written.
                themeEnum = new ThemeEnum(enumName);
            }
        }
    }
}
