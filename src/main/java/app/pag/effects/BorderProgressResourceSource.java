/*
 * Configures a bitmap overlay that plays once and gives 1140 ms to every position; its content is
 * named by resource paths rather than by bitmaps it loads.
 */
package app.pag.effects;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.entity.RatioType;

import java.util.List;

import kotlin.collections.q_2;

import overlay.BaseBitmapOverlay;

public final class BorderProgressResourceSource extends BaseBitmapOverlay {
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
        return 1140L;
    }

    @Override
    public String[][] getResourcePaths(RatioType type) {
        // The same single row of two paths comes back for every ratio type, because the argument
        // is never read.
        return new String[][] {
                {"/border", "/progress"}
        };
    }
}
