/*
 * A serializable data holder with getters only and no setters or constructor arguments; every
 * field keeps whatever value deserialisation or defaults give it.
 */
package com.prisario.photoeditor.view.collage.template;

import java.io.Serializable;

/**
 * A collage layout template: how many pictures it holds, and its thumbnail and optional shape
 * picture, both as paths on the resource server.
 */
public class Template implements Serializable {
    private int amount;
    private String thumbPath;
    /** Null when the template has no shape picture. */
    private String shapePath;

    public int getAmount() {
        return amount;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getShapePath() {
        return shapePath;
    }
}
