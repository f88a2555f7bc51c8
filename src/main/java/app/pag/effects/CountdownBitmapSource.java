/*
 * Loads five frames named 5 down to 1 from the configured base path, in that order, and loops them
 * up to Integer.MAX_VALUE times.
 */
package app.pag.effects;

import android.graphics.Bitmap;

import com.prisario.mediasdk.common.utils.BitmapLoader;

import java.util.List;

import kotlin.collections.q_2;

import config.AppConfig;
import overlay.BaseBitmapOverlay;

public final class CountdownBitmapSource extends BaseBitmapOverlay {
    @Override
    public List<Bitmap> loadBitmaps() {
        return q_2.n(new Bitmap[]{
                BitmapLoader.load(AppConfig.basePath + "/5"),
                BitmapLoader.load(AppConfig.basePath + "/4"),
                BitmapLoader.load(AppConfig.basePath + "/3"),
                BitmapLoader.load(AppConfig.basePath + "/2"),
                BitmapLoader.load(AppConfig.basePath + "/1")
        });
    }

    @Override
    public int getLoopCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public long getDuration(int position) {
        // Positions 0, 3, 6 and so on get 666 ms and all others get 667 ms, so positions 0 to 2
        // add up to 666 + 667 + 667 = 2000 ms.
        if (position % 3 == 0) {
            return 666;
        }
        return 667;
    }

}
