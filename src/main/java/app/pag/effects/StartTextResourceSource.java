/*
 * Configures a bitmap overlay that loops 20 times at 600 ms per position and names its content by
 * the "/start" and "/text" resource paths.
 */
package app.pag.effects;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.entity.RatioType;

import java.util.List;

import overlay.BaseBitmapOverlay;

public final class StartTextResourceSource extends BaseBitmapOverlay {

    @Override
    public List<Bitmap> loadBitmaps() {
        return null;
    }

    @Override
    public int getLoopCount() {
        return 20;
    }

    @Override
    public long getDuration(int position) {
        return 600;
    }

    @Override
    public String[][] getResourcePaths(RatioType type) {
        // One row of two paths, the same for every ratio type, because the argument is never read.
        return new String[][] {
                {"/start", "/text"}
        };
    }

}
