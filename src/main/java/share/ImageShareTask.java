/*
 * Runs as a ShareTask: it gets a bitmap from the BitmapProvider, creates the output folder when
 * missing and compresses the bitmap into outputPath/name+format. outputPath must be set before
 * run. Write failures are logged and not rethrown, so the caller sees no error.
 */
package share;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import core.BitmapProvider;
import util.Logger;

/**
 * Draws the picture with its provider and writes it to the output folder as name + format
 * (".png" as PNG, any other ending as JPEG at quality 95).
 */
public class ImageShareTask extends ShareTask {
    private final BitmapProvider provider;
    private final String name;
    private final String format;

    public ImageShareTask(BitmapProvider provider, String name, String format) {
        this.provider = provider;
        this.name = name;
        this.format = format;
    }

    @Override
    public void run() {
        Bitmap bitmap = provider.createBitmap();
        // For name share and format .jpg this gives share.jpg, written as JPEG.
        File file = new File(outputPath, name + format);
        file.getParentFile().mkdirs();
        // The match is exact, so .PNG, or png without the dot, is written as JPEG.
        Bitmap.CompressFormat compressFormat = ".png".equals(format) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 95 only matters for JPEG; PNG is lossless and ignores it.
            bitmap.compress(compressFormat, 95, out);
        } catch (IOException e) {
            Logger.error("ImageShareTask", e);
        }
    }
}
