/*
 * Names the drawn file of one bitmap sticker so a project's sticker list can be serialized and
 * restored.
 */
package com.prisario.videoeditor.entity;

import java.io.Serializable;

/**
 * A bitmap sticker a project keeps in its preferences list ("save_local_bitmap_doodle" plus the
 * project id): the file it was drawn to.
 */
public class BitmapStickerItemInfo implements Serializable {

    /**
     * A fixed id keeps entries already stored readable after the class is rebuilt.
     */
    private static final long serialVersionUID = 1L;

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
