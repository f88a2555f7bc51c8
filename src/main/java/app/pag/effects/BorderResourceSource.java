/*
 * Configures a bitmap overlay that plays once at 1000 ms per position, with "/border" as its only
 * resource path.
 */
package app.pag.effects;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.entity.RatioType;

import java.util.List;

import kotlin.collections.q_2;

import overlay.BaseBitmapOverlay;

public final class BorderResourceSource extends BaseBitmapOverlay {
    @Override
    public List<Bitmap> loadBitmaps() {
        return q_2.i();
    }

    @Override
    public int getLoopCount() {
        return 1;
    }

    @Override
    public long getDuration(int position) {
        return 1000L;
    }

    @Override
    public String[][] getResourcePaths(RatioType type) {
        // One row holding one path, the same for every ratio type, because the argument is never
        // read.
        return new String[][]{
                {"/border"}
        };
    }
}
