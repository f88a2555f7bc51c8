/*
 * Supplies a per-layer table of float rows and fits both that table and the bitmap list to the
 * display's shape before the base theme action uses them. getWidgetsMeta builds a ten-row portrait
 * table once. For landscape displays it also builds a sixteen-row table whose extra rows spread
 * across the width, and init pads the bitmap list to match that table. The choice depends on the
 * inherited width and height, so both must be set before getWidgetsMeta is called.
 */
package app.theme.classic;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeBaseAction;
import stay.StayAction2;

import java.util.ArrayList;
import java.util.List;

public class FadeTheme extends ThemeBaseAction {
    float[][] portraitMeta;
    float[][] landscapeMeta;

    @Override
    protected float[][] getWidgetsMeta() {
        // Built once and reused. Its first four rows are shared by reference with the landscape
        // table, so changing one of them changes both tables.
        if (portraitMeta == null) {
            portraitMeta = new float[][]{
                    {-1, -0.3f, 0.7f, 1.4f, 1.4f},
                    {1, 0.5f, 0.7f, 1.4f, 1.4f},
                    {0.4f, -1, 0.7f, 1.4f, 1.4f},
                    {-0.6f, Float.MAX_VALUE, 2.2f, 1.1f, 1.6f},
                    {-5.0f / 6f, Float.MAX_VALUE, 16f, 8f, 10f},
                    {-1f / 2f, Float.MAX_VALUE, 16f, 8f, 10f},
                    {-1f / 6f, Float.MAX_VALUE, 16f, 8f, 10f},
                    {1f / 6f, Float.MAX_VALUE, 16f, 8f, 10f},
                    {1f / 2f, Float.MAX_VALUE, 16f, 8f, 10f},
                    {5f / 6f, Float.MAX_VALUE, 16f, 8f, 10f},
            };
        }
        // A square display counts as portrait, the same test that init uses.
        if (width <= height) {
            return portraitMeta;
        }
        if (landscapeMeta == null) {
            // 横屏时前四个图层不变，后面 12 个图层横向均匀分布
            float[][] meta = new float[16][];
            meta[0] = portraitMeta[0];
            meta[1] = portraitMeta[1];
            meta[2] = portraitMeta[2];
            meta[3] = portraitMeta[3];
            // Twelve centres from -11/12 to 11/12 in steps of 1/6 split -1..1 into equal slots,
            // where the portrait six use steps of 1/3.
            meta[4] = new float[]{-11f / 12f, Float.MAX_VALUE, 16f, 8f, 10f};
            meta[5] = new float[]{-9f / 12f, Float.MAX_VALUE, 16f, 8f, 10f};
            meta[6] = new float[]{-7f / 12f, Float.MAX_VALUE, 16f, 8f, 10f};
            meta[7] = new float[]{-5f / 12f, Float.MAX_VALUE, 16f, 8f, 10f};
            meta[8] = new float[]{-3f / 12f, Float.MAX_VALUE, 16f, 8f, 10f};
            meta[9] = new float[]{-1f / 12f, Float.MAX_VALUE, 16f, 8f, 10f};
            meta[10] = new float[]{1f / 12f, Float.MAX_VALUE, 16f, 8f, 10f};
            meta[11] = new float[]{3f / 12f, Float.MAX_VALUE, 16f, 8f, 10f};
            meta[12] = new float[]{5f / 12f, Float.MAX_VALUE, 16f, 8f, 10f};
            meta[13] = new float[]{7f / 12f, Float.MAX_VALUE, 16f, 8f, 10f};
            meta[14] = new float[]{9f / 12f, Float.MAX_VALUE, 16f, 8f, 10f};
            meta[15] = new float[]{11f / 12f, Float.MAX_VALUE, 16f, 8f, 10f};
            landscapeMeta = meta;
        }
        return landscapeMeta;
    }

    @Override
    public void init(Bitmap bitmap1, Bitmap bitmap2, List<Bitmap> list, int displayWidth, int displayHeight) {
        if (displayWidth <= displayHeight) {
            super.init(bitmap1, bitmap2, list, displayWidth, displayHeight);
        } else {
            List<Bitmap> newBitmaps = new ArrayList<>(16);
            newBitmaps.addAll(list);
            // Appends the bitmaps at indices 4 to 9 again, so a ten-bitmap list becomes 16
            // entries, one per landscape row. A list of fewer than ten bitmaps makes subList
            // throw.
            newBitmaps.addAll(newBitmaps.subList(4, 10));
            super.init(bitmap1, bitmap2, newBitmaps, displayWidth, displayHeight);
        }


    }

    @Override
    protected ThemeAction initStayAction() {
        ThemeAction stayAction = new StayAction2(1500, false, 1,
                0.1f, 1.1f);
        stayAction.setStartValue(0);
        return stayAction;
    }

    /**
     * Protected, so instances come only from subclasses or this package.
     */
    protected FadeTheme() {
        super(0, 0, 0);
    }
}
