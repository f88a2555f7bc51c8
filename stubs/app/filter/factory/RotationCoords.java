package app.filter.factory;

import com.prisario.mediasdk.module.opengl.gpufilter.utils.Rotation;

/**
 * Stand-in for the renderer's texture coordinate tables (GL, not rebuilt): the four corners
 * (x, y pairs: bottom left, bottom right, top left, top right) a texture is sampled at, mirrored
 * as asked.
 */
public final class RotationCoords {

    private RotationCoords() {
    }

    /**
     * Rotation is ignored here and only mirroring applies, unlike the renderer's table, which also
     * rotates the corners.
     */
    public static float[] getTextureCoords(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] coords = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
        for (int i = 0; i < coords.length; i += 2) {
            if (flipHorizontal) {
                coords[i] = 1f - coords[i];
            }
            if (flipVertical) {
                coords[i + 1] = 1f - coords[i + 1];
            }
        }
        return coords;
    }
}
