/*
 * Lays out image widgets from one of two lazily built tables of five-value rows, one row per
 * widget, picked by whether the surface is wider than tall. In landscape, init pads the image list
 * so its count matches the 16-row landscape table. In portrait, init passes the list unchanged, to
 * be used with the 10-row table. A fixed stay action is handed to the base class.
 */
package app.theme.classic;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeBaseAction;

import java.util.ArrayList;
import java.util.List;

import stay.StayAction2;

/**应用组件
 *
 */
public class WidgetLayoutTheme extends ThemeBaseAction {
    /**
     * Each table is built on the first call and then reused. landscapeMeta shares its first four
     * row arrays with this one, so editing those rows changes both tables.
     */
    float portraitMeta[][];
    float landscapeMeta[][];

    @Override
    protected float[][] getWidgetsMeta() {
        //竖屏
        if (portraitMeta == null) {
            // In rows 4 to 9, the first values run from -5/6 to 5/6 in steps of 1/3.
            portraitMeta = new float[][]{
                    new float[]{1f, 0.1f, 0.7f, 1.4f, 1.4f}, new float[]{-1f, -0.2f, 0.7f, 1.4f, 1.4f}, new float[]{-0.9f, -1f, 0.7f, 1.4f, 1.4f},
                    new float[]{-0.6f, Float.MAX_VALUE, 2.2f, 1.1f, 1.6f},
                    new float[]{-0.8333333f, Float.MAX_VALUE, 16, 8, 10}, new float[]{-0.5f, Float.MAX_VALUE, 16, 8, 10},
                    new float[]{-0.16666667f, Float.MAX_VALUE, 16, 8, 10}, new float[]{0.16666667f, Float.MAX_VALUE, 16, 8, 10},
                    new float[]{0.5f, Float.MAX_VALUE, 16, 8, 10}, new float[]{0.8333333f, Float.MAX_VALUE, 16, 8, 10},
            };
        }
        // A square surface counts as portrait.
        if (width <= height) return portraitMeta;
        //横屏：前4项沿用竖屏，其余重新排布
        if (landscapeMeta == null) {
            landscapeMeta = new float[16][];
            landscapeMeta[0] = portraitMeta[0];
            landscapeMeta[1] = portraitMeta[1];
            landscapeMeta[2] = portraitMeta[2];
            landscapeMeta[3] = portraitMeta[3];
            // Rows 4 to 15 step by 1/6 from -11/12 to 11/12, giving twelve entries where portrait
            // has six.
            landscapeMeta[4] = new float[]{-0.9166667f, Float.MAX_VALUE, 16, 8, 10};
            landscapeMeta[5] = new float[]{-0.75f, Float.MAX_VALUE, 16, 8, 10};
            landscapeMeta[6] = new float[]{-0.5833333f, Float.MAX_VALUE, 16, 8, 10};
            landscapeMeta[7] = new float[]{-0.41666666f, Float.MAX_VALUE, 16, 8, 10};
            landscapeMeta[8] = new float[]{-0.25f, Float.MAX_VALUE, 16, 8, 10};
            landscapeMeta[9] = new float[]{-0.083333336f, Float.MAX_VALUE, 16, 8, 10};
            landscapeMeta[10] = new float[]{0.083333336f, Float.MAX_VALUE, 16, 8, 10};
            landscapeMeta[11] = new float[]{0.25f, Float.MAX_VALUE, 16, 8, 10};
            landscapeMeta[12] = new float[]{0.41666666f, Float.MAX_VALUE, 16, 8, 10};
            landscapeMeta[13] = new float[]{0.5833333f, Float.MAX_VALUE, 16, 8, 10};
            landscapeMeta[14] = new float[]{0.75f, Float.MAX_VALUE, 16, 8, 10};
            landscapeMeta[15] = new float[]{0.9166667f, Float.MAX_VALUE, 16, 8, 10};
        }
        return landscapeMeta;
    }


    @Override
    public void init(Bitmap bg, Bitmap logo, List<Bitmap> imgList, int width, int height) {
        if (width <= height) {
            super.init(bg, logo, imgList, width, height);
        } else {
            //横屏时再追加第4~9张图，凑满16项
            List<Bitmap> imgListA = new ArrayList<>(16);
            imgListA.addAll(imgList);
            // Appends the bitmaps at indices 4 to 9 again (six of them), so a 10-image list
            // becomes 16, one per landscape row. A list shorter than 10 makes subList throw
            // IndexOutOfBoundsException.
            imgListA.addAll(imgListA.subList(4, 10));
            super.init(bg, logo, imgListA, width, height);
        }
    }


    @Override
    protected ThemeAction initStayAction() {
        ThemeAction stayAction = new StayAction2(1500, false, 1, 0.1f, 1.1f);
        stayAction.setStartOffset(0);
        return stayAction;
    }

    protected WidgetLayoutTheme() {
        super(0, 0, 0);
    }
}
