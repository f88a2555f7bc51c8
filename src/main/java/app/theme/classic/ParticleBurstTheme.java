/*
 * Gives the base theme action a table of float rows, one per layer, and a bitmap list sized to fit
 * the display's shape. The code matches FadeTheme except for the first three portrait rows. In
 * portrait, getWidgetsMeta returns ten rows. In landscape it returns sixteen: the first four
 * portrait rows plus twelve evenly spaced rows. init repeats six bitmaps so the list length lines
 * up with the sixteen rows. The inherited width and height choose the table, so they must be set
 * before getWidgetsMeta runs.
 */
package app.theme.classic;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeBaseAction;
import stay.StayAction2;

import java.util.ArrayList;
import java.util.List;

public class ParticleBurstTheme extends ThemeBaseAction {
    float[][] portraitMeta;
    float[][] landscapeMeta;

    @Override
    protected float[][] getWidgetsMeta() {
        // Created lazily on first call; the landscape table later reuses rows 0 to 3 of this array
        // as the same objects.
        if (portraitMeta == null) {
            portraitMeta = new float[][]{
                    {1f, 0.1f, 0.7f, 1.4f, 1.4f},
                    {-1f, 0.2f, 0.7f, 1.4f, 1.4f},
                    {-0.8f, -0.8f, 0.7f, 1.4f, 1.4f},
                    {-0.6f, Float.MAX_VALUE, 2.2f, 1.1f, 1.6f},
                    {-5.0f / 6f, Float.MAX_VALUE, 16f, 8f, 10f},
                    {-1f / 2f, Float.MAX_VALUE, 16f, 8f, 10f},
                    {-1f / 6f, Float.MAX_VALUE, 16f, 8f, 10f},
                    {1f / 6f, Float.MAX_VALUE, 16f, 8f, 10f},
                    {1f / 2f, Float.MAX_VALUE, 16f, 8f, 10f},
                    {5f / 6f, Float.MAX_VALUE, 16f, 8f, 10f},
            };
        }
        // Width equal to height takes this portrait branch, matching the test in init.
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
            // Centres step by 1/6 from -11/12 to 11/12, twice as dense as the portrait spacing of
            // 1/3 from -5/6 to 5/6.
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
            // Copies entries 4 to 9 onto the end, turning ten bitmaps into 16 to match the
            // landscape rows. With fewer than ten bitmaps, subList throws.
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
     * Protected, so only subclasses or classes in this package can create one.
     */
    protected ParticleBurstTheme() {
        super(0, 0, 0);
    }
}
