package app.filter.factory;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import ads2.AppContext;

/**
 * Stand-in for the renderer's shader and texture loader (GL, not rebuilt). Shader sources are read
 * from their raw resources; textures are not uploaded, since there is no GL context, so a texture
 * id is always -1 ("not loaded").
 */
public final class TextureLoader {

    private TextureLoader() {
    }

    /** The text of a raw resource, or null when it cannot be read. */
    public static String readRawResource(int resId) {
        try (InputStream in = AppContext.getInstance().getContext().getResources().openRawResource(resId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static String loadShader(int resId) {
        return readRawResource(resId);
    }

    /**
     * Nothing is uploaded here and this always returns -1, unlike the renderer, which creates a GL
     * texture and returns its id.
     */
    public static int loadTexture(Bitmap bitmap) {
        return -1;
    }

    /** As loadTexture, into the given texture id. */
    public static int loadTexture(Bitmap bitmap, int textureId) {
        return -1;
    }

    public static int uploadBitmapTexture(Bitmap bitmap, int textureId, boolean recycle) {
        return -1;
    }
}
