/*
 * Supplies a 30-slot image sequence. getDuration gives each slot a duration based on its position
 * in the cycle, and getResourcePaths returns one path group for every aspect ratio. loadBitmaps
 * reads eleven images from AppConfig.directory in a fixed order, with some names repeated.
 */
package app.effect.preset;

import android.graphics.Bitmap;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.module.entity.RatioType;

import java.util.Arrays;
import java.util.List;

import base.BaseBitmapProvider;
import config.AppConfig;

public class HuaFrameEffect extends BaseBitmapProvider {
    @Override
    public int getFrameCount() {
        return 30;
    }

    @Override
    public long getDuration(int i) {
        // The index is reduced modulo 30, e.g. i=57 gives 27 and 1200, and i=31 gives 1 and 400.
        // Unlisted slots (0, 4 to 6 and 18 to 25) and any negative remainder fall through to 600.
        int frameCount = i % getFrameCount();
        switch (frameCount) {
            case 1:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                return 400;
            case 2:
            case 3:
            case 14:
            case 15:
            case 16:
            case 27:
                return 1200;
            case 13:
            case 17:
            case 26:
                return 800;
            case 28:
                return 1500;
            case 29:
                return 2000;
            default:
                return 600;
        }
    }

    @Override
    public String[][] getResourcePaths(RatioType ratioType) {
        // The ratio argument is not used, so every ratio gets the same single-path group.
        return new String[][]{
                {"/hua"}
        };
    }

    /**
     * Returns eleven bitmaps in the order listed; the list from Arrays.asList has a fixed size, so
     * adding or removing entries throws.
     */
    @Override
    public List<Bitmap> loadBitmaps() {
        // every frame is loaded separately, so repeated images are distinct bitmaps
        return Arrays.asList(
                BitmapLoader.load(AppConfig.directory + "/1"),
                BitmapLoader.load(AppConfig.directory + "/2"),
                BitmapLoader.load(AppConfig.directory + "/4"),
                BitmapLoader.load(AppConfig.directory + "/3"),
                BitmapLoader.load(AppConfig.directory + "/6"),
                BitmapLoader.load(AppConfig.directory + "/2"),
                BitmapLoader.load(AppConfig.directory + "/5"),
                BitmapLoader.load(AppConfig.directory + "/4"),
                BitmapLoader.load(AppConfig.directory + "/6"),
                BitmapLoader.load(AppConfig.directory + "/1"),
                BitmapLoader.load(AppConfig.directory + "/2"));
    }
}
