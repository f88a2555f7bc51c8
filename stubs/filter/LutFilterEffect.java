// Stand-in for the GPU image filter library's LUT filter (filter.LutFilterEffect), which no registry
// serves: the same colour lookup done on the CPU. The LUT image is 8 x 8 tiles, blue choosing the tile
// and red and green the cell in it; the result is mixed with the source by the intensity.
package filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

public class LutFilterEffect implements FilterEffect {
    private final Bitmap lut;
    private int intensity = 100;

    public LutFilterEffect(Context context, int lutDrawable) {
        lut = BitmapFactory.decodeResource(context.getResources(), lutDrawable);
    }

    @Override
    public int getIntensity() {
        return intensity;
    }

    @Override
    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    @Override
    public Bitmap apply(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int tile = Math.max(1, Math.min(lut.getWidth(), lut.getHeight()) / 8);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
            int cell = b * 63 / 255;
            int x = (cell % 8) * tile + r * (tile - 1) / 255;
            int y = (cell / 8) * tile + g * (tile - 1) / 255;
            int l = lut.getPixel(Math.min(x, lut.getWidth() - 1), Math.min(y, lut.getHeight() - 1));
            pixels[i] = Color.argb(Color.alpha(c), mix(r, Color.red(l)), mix(g, Color.green(l)), mix(b, Color.blue(l)));
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private int mix(int from, int to) {
        return from + (to - from) * intensity / 100;
    }
}
