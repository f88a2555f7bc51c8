/*
 * Wraps the list it is given, holding that same list object, so later changes to it show through
 * getFonts.
 */
package com.prisario.photoeditor.entity;

import java.util.List;

/**
 * One row of the shop's font list: the fonts of one group.
 */
public class FontEntityGroup {

    private final List<FontEntity> fonts;

    public FontEntityGroup(List<FontEntity> fonts) {
        this.fonts = fonts;
    }

    public List<FontEntity> getFonts() {
        return fonts;
    }
}
