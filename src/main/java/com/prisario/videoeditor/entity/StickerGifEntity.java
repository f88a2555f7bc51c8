/*
 * Sticker pack data layered on the resource group bean, whose group name also names the pack's
 * folder. Apart from previewIcon, the fields have getters only, so whatever reads the sticker
 * config sets them directly. getLocalPath works out the unpack folder each time it is called; it
 * is not stored.
 */
package com.prisario.videoeditor.entity;

import java.io.File;
import java.io.Serializable;

import com.prisario.photoeditor.entity.ResourceBean;

import common.FileUtil;

/**
 * An animated (PAG) sticker pack of the sticker config, a resource group (its name) with the zip to download, its
 * preview icon, shop title (a string resource name or plain text), sticker count and VIP flag.
 * The downloaded zip is unpacked under the "gif" folder of the app's root, one folder per group.
 */
public class StickerGifEntity extends ResourceBean.GroupBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;
    private String path;
    private String previewIcon;
    private String displayName;
    private int count;
    private boolean vip;
    private boolean shopHide;
    private boolean local;

    /** The zip of the pack on the resource server. */
    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getPreviewIcon() {
        return previewIcon;
    }

    public void setPreviewIcon(String previewIcon) {
        this.previewIcon = previewIcon;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getCount() {
        return count;
    }

    public boolean isVip() {
        return vip;
    }

    /** Packs kept out of the sticker shop. */
    public boolean isShopHide() {
        return shopHide;
    }

    /** Packs that ship with the app. */
    public boolean isLocal() {
        return local;
    }

    /** The folder the pack's stickers are unpacked into. */
    public String getLocalPath() {
        // For a group named "cute", the path is the root path, then "gif", the separator and
        // "cute". getRootPath has to end with a separator for "gif" to be a folder of its own.
        return FileUtil.getRootPath() + "gif" + File.separator + getGroup_name();
    }
}
