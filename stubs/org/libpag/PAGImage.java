package org.libpag;

import android.graphics.Matrix;

/**
 * Stand-in for libpag's PAGImage (PAG is a native renderer that can't load here): an image made
 * from a GL texture, kept with its size and matrix.
 */
public class PAGImage {
    private final int textureId;
    private final int width;
    private final int height;
    private Matrix matrix;

    private PAGImage(int textureId, int width, int height) {
        this.textureId = textureId;
        this.width = width;
        this.height = height;
    }

    /**
     * Ignores target and flipY, which libpag uses to read the texture.
     */
    public static PAGImage FromTexture(int textureId, int target, int width, int height, boolean flipY) {
        return new PAGImage(textureId, width, height);
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }
}
