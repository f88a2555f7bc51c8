/*
 * Builds and edits 16-float matrices with android.opengl.Matrix. flip and rotate change the array
 * passed in and return that same array, so calls can be chained, and their order changes the
 * result.
 */
package com.prisario.mediasdk.common.utils;

import android.opengl.Matrix;

/** 4x4 column-major matrices for the GL filters' vertex transforms. */
public class MatrixUtils {

    /** A new identity matrix. */
    public static float[] getOriginalMatrix() {
        float[] matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
        return matrix;
    }

    /** Mirrors the matrix in place along x and/or y, and returns it. */
    public static float[] flip(float[] matrix, boolean x, boolean y) {
        if (x || y) {
            // Scaling an axis by -1 mirrors it; z stays 1, and with both flags false the matrix is
            // left untouched.
            Matrix.scaleM(matrix, 0, x ? -1f : 1f, y ? -1f : 1f, 1f);
        }
        return matrix;
    }

    /** Turns the matrix in place by angle degrees around the z axis, and returns it. */
    public static float[] rotate(float[] matrix, float angle) {
        Matrix.rotateM(matrix, 0, angle, 0f, 0f, 1f);
        return matrix;
    }
}
