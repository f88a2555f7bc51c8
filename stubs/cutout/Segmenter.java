// Stand-in for the photo editor's cut-out segmentation model, which cannot be had here: instead of a
// learned mask it keeps the pixels that differ from the photo's border colour (the mean of its edge
// pixels) and makes the rest transparent, so a subject on a plain background is cut out.
package cutout;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class Segmenter {
    private static final int THRESHOLD = 60;

    private Segmenter() {
    }

    public static Bitmap cutout(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        long r = 0, g = 0, b = 0;
        int count = 0;
        for (int i = 0; i < pixels.length; i++) {
            int x = i % width;
            int y = i / width;
            if (x == 0 || y == 0 || x == width - 1 || y == height - 1) {
                r += Color.red(pixels[i]);
                g += Color.green(pixels[i]);
                b += Color.blue(pixels[i]);
                count++;
            }
        }
        int br = (int) (r / count), bg = (int) (g / count), bb = (int) (b / count);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int diff = Math.abs(Color.red(p) - br) + Math.abs(Color.green(p) - bg) + Math.abs(Color.blue(p) - bb);
            if (diff < THRESHOLD) {
                pixels[i] = Color.TRANSPARENT;
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
