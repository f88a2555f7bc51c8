/*
 * Adds three corner images, top right, bottom right and bottom left, each drawn by its own
 * BackgroundFilter after the base theme's frame. onCreate creates the filters. onSurfaceChanged
 * loads each image on its first call only, computes a layout array anchored to that corner, shifts
 * it and applies it through adjustScalingByCube. drawFrame draws the base and then the three
 * corners in a fixed order, and onDestroy recycles each bitmap before destroying its filter.
 * getActionClasses names the action class the theme supplies.
 */
package theme.sport;

import android.graphics.Bitmap;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import com.prisario.mediasdk.module.opengl.theme.themecontent.sport.sport1.Sport1Action;

import dr.e_2;

import java.util.List;

import app.theme.ActionRegistry.ActionClassProvider;
import config.AppConfig;
import kotlin.collections.q_2;

public final class SportTheme extends ActionClassProvider {

    private final BackgroundFilter topRightTexture = new BackgroundFilter();
    private final BackgroundFilter bottomRightTexture = new BackgroundFilter();
    private final BackgroundFilter bottomLeftTexture = new BackgroundFilter();

    @Override
    public void onCreate() {
        super.onCreate();
        topRightTexture.create();
        bottomRightTexture.create();
        bottomLeftTexture.create();
    }

    @Override
    public void drawFrame() {
        super.drawFrame();
        topRightTexture.draw();
        bottomRightTexture.draw();
        bottomLeftTexture.draw();
    }

    @Override
    public List<Class<Sport1Action>> getActionClasses() {
        // Sport1Action.class is the only entry in the array passed here.
        return q_2.n(new Class[]{Sport1Action.class});

    }

    @Override
    public void onSurfaceChanged(int i, int i2, int i3, int i4, int i5, int i6) {
        super.onSurfaceChanged(i, i2, i3, i4, i5, i6);
        float[] g;
        // The null check loads the bitmap on the first surface change only. Later size changes
        // reuse it and only recompute the layout from i3 and i4.
        if (topRightTexture.getBitmap() == null) {
            topRightTexture.initTexture(
                BitmapLoader.loadBitmap(AppConfig.resourcePath + "/rt" + AppConfig.resourceSuffix));
        }
        // The top-right image passes 3.0f as the last argument, where the other two corners pass
        // 2.
        g = BackgroundFilter.adjustScalingWithoutSettingCube(topRightTexture, i3, i4, topRightTexture.getBitmap().getWidth(),
            topRightTexture.getBitmap().getHeight(), AnimateInfo.ORIENTATION.RIGHT_TOP, 0, 3.0f);
        // A null array leaves the filter's layout as it was.
        if (g != null) {
            // shift every (x, y) vertex pair of the cube
            dr.b_2 range = e_2.k(e_2.l(0, 8), 2);
            int i7 = range.a();
            int last = range.b();
            int step = range.d();
            // The loop visits i7 from range.a() to range.b() inclusive in steps of range.d(),
            // touching g[i7] and g[i7 + 1]. This guard skips the loop when the step is zero or
            // points away from last, cases that would never reach the break.
            if (step > 0 && i7 <= last || step < 0 && last <= i7) {
                while (true) {
                    // Top right: the first value of each pair drops by 0.1 and the second rises by
                    // 0.1.
                    g[i7] -= 0.1f;
                    g[i7 + 1] += 0.1f;
                    if (i7 == last) {
                        break;
                    }
                    i7 += step;
                }
            }
            topRightTexture.adjustScalingByCube(g);
        }

        if (bottomRightTexture.getBitmap() == null) {
            bottomRightTexture.initTexture(
                BitmapLoader.loadBitmap(AppConfig.resourcePath + "/rb" + AppConfig.resourceSuffix));
        }
        g = BackgroundFilter.adjustScalingWithoutSettingCube(bottomRightTexture, i3, i4, bottomRightTexture.getBitmap().getWidth(),
            bottomRightTexture.getBitmap().getHeight(), AnimateInfo.ORIENTATION.RIGHT_BOTTOM, 0, 2);
        if (g != null) {
            dr.b_2 range = e_2.k(e_2.l(0, 8), 2);
            int i7 = range.a();
            int last = range.b();
            int step = range.d();
            if (step > 0 && i7 <= last || step < 0 && last <= i7) {
                while (true) {
                    // Bottom right: both values of each pair drop by 0.1.
                    g[i7] -= 0.1f;
                    g[i7 + 1] -= 0.1f;
                    if (i7 == last) {
                        break;
                    }
                    i7 += step;
                }
            }
            bottomRightTexture.adjustScalingByCube(g);
        }

        if (bottomLeftTexture.getBitmap() == null) {
            bottomLeftTexture.initTexture(
                BitmapLoader.loadBitmap(AppConfig.resourcePath + "/lb" + AppConfig.resourceSuffix));
        }
        g = BackgroundFilter.adjustScalingWithoutSettingCube(bottomLeftTexture, i3, i4, bottomLeftTexture.getBitmap().getWidth(),
            bottomLeftTexture.getBitmap().getHeight(), AnimateInfo.ORIENTATION.LEFT_BOTTOM, 0, 2);
        if (g != null) {
            dr.b_2 range = e_2.k(e_2.l(0, 8), 2);
            int i7 = range.a();
            int last = range.b();
            int step = range.d();
            if (step > 0 && i7 <= last || step < 0 && last <= i7) {
                while (true) {
                    // Bottom left: the first value rises by 0.1 and the second drops by 0.1.
                    g[i7] += 0.1f;
                    g[i7 + 1] -= 0.1f;
                    if (i7 == last) {
                        break;
                    }
                    i7 += step;
                }
            }
            bottomLeftTexture.adjustScalingByCube(g);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each corner's bitmap is taken from its filter and recycled before that filter's own
        // onDestroy runs.
        Bitmap bitmap = topRightTexture.getBitmap();
        if (bitmap != null) {
            bitmap.recycle();
        }
        topRightTexture.onDestroy();

        bitmap = bottomRightTexture.getBitmap();
        if (bitmap != null) {
            bitmap.recycle();
        }
        bottomRightTexture.onDestroy();

        bitmap = bottomLeftTexture.getBitmap();
        if (bitmap != null) {
            bitmap.recycle();
        }
        bottomLeftTexture.onDestroy();
    }
}
