/*
 * Adds one replaceable image to the fitted PAG particle. applyMatrix also stores the inverse of
 * the fit matrix, and replaceTexture wraps a GL texture as the file's first image with that
 * inverse, which cancels the file's fit transform for that image. applyMatrix must run before
 * replaceTexture so the inverse is set.
 */
package com.prisario.mediasdk.module.opengl.particle;

import android.graphics.Matrix;
import android.opengl.GLES20;

import androidx.annotation.Keep;

import org.libpag.PAGImage;

public class PAGOneBgParticle extends PAGNoBgParticle {
    private Matrix invertedMatrix;

    public PAGOneBgParticle() {
    }

    @Keep
    public PAGOneBgParticle(boolean file, String path) {
        super(file, path);
    }

    @Override
    public void applyMatrix() {
        Matrix matrix = getFitMatrix();
        pagFile.setMatrix(matrix);
        invertedMatrix = new Matrix();
        matrix.invert(invertedMatrix);
    }

    public void replaceTexture(int textureId) {
        // The texture is wrapped at the target size recorded by onSizeChanged; if wrapping returns
        // null, the current image is kept.
        PAGImage pagImage = PAGImage.FromTexture(textureId, GLES20.GL_TEXTURE_2D, width, height, false);
        if (pagImage != null) {
            pagImage.setMatrix(invertedMatrix);
            pagFile.replaceImage(0, pagImage);
        }
    }
}
