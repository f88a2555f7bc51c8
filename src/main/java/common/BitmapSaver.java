/*
 * Compresses a bitmap into a file, creating missing folders first, and makes scaled copies. Both
 * are thin wrappers over the Bitmap API.
 */
package common;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes bitmaps to files and scales them.
 */
public final class BitmapSaver {

    private BitmapSaver() {
    }

    /** Writes the bitmap at quality 90; with recycle, the bitmap is freed afterwards. */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, boolean recycle) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked. If the folder is still missing, opening the stream
            // throws and the method returns false.
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // finally runs after compress or after the IOException. So a recycle request frees the
            // bitmap even when saving failed.
            if (recycle) {
                bitmap.recycle();
            }
        }
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // Passing true for filter smooths the scaled pixels.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
