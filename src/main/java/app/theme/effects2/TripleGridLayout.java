/*
 * Clip layout with three rows, each holding one mipmap width/height/level triple.
 */
package app.theme.effects2;

import kotlin.Triple;

import app.theme.ThemeClipBase;

public final class TripleGridLayout extends ThemeClipBase {

    /**
     * Built during field initialisation, so the three getters run while the object is still being
     * constructed. Their values are captured once and never re-read.
     */
    private final Triple<Integer, Integer, Integer>[][] grid = new Triple[][]{
            new Triple[]{new Triple<>(getMipmapWidth(), getMipmapHeight(), getMipmapLevel())},
            new Triple[]{new Triple<>(getMipmapWidth(), getMipmapHeight(), getMipmapLevel())},
            new Triple[]{new Triple<>(getMipmapWidth(), getMipmapHeight(), getMipmapLevel())}
    };

    @Override
    public int getRowCount() {
        return 3;
    }

    @Override
    public Triple<Integer, Integer, Integer>[][] getMipmapDimensions() {
        return grid;
    }
}
