/*
 * Drives the theme on screen: it draws a background texture and then the current action layer each
 * frame. It also sets the static camera depth and vertical offset that the layer constructors
 * read. Layers are chosen in a cycle of five by type modulo 5 and are initialised with the surface
 * size stored by onSurfaceChanged. applyMediaItem and setAction destroy the previous current
 * action before replacing it, while obtainAction builds a layer without touching the current one.
 */
package effects2;

import ads2.AppConfig;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.common.utils.LogUtils;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;

import app.theme.ThemeRenderer;

public class ThemeManager extends ThemeRenderer {
    /**
     * Last surface size from onSurfaceChanged; a layer created before that call is initialised
     * with 0 × 0.
     */
    private int width, height;
    private BackgroundFilter backgroundFilter = new BackgroundFilter();

    // shared by the layer classes, adjusted per aspect ratio
    public static float zDistance = -2.5f;
    public static float yOffset = -0.2f;

    @Override
    public void onAttached() {
        // Sets the ratio-dependent statics here, so layers built after attaching read the adjusted
        // values in their constructors.
        onStartRendering();
    }

    @Override
    public void onDetached() {

    }

    @Override
    public void applyMediaItem(MediaItem item, int type) {
        ThemeAction2 currentTheme = currentAction;
        if (currentTheme != null) {
            // The old layer is released before a new one replaces it, so only one layer at a time
            // holds resources through this field.
            currentTheme.onDestroy();
        }

        // The type picks the layer cyclically; e.g. type 7 gives 7 % 5 = 2, a RollTheme.
        switch (type % 5) {
            case 0:
                // The media duration is cast to int, dropping any fractional part.
                currentAction = new TiltTheme((int) item.getDuration());
                break;
            case 1:
                currentAction = new PanTheme((int) item.getDuration());
                break;
            case 2:
                currentAction = new RollTheme((int) item.getDuration());
                break;
            case 3:
                currentAction = new FlipTheme((int) item.getDuration());
                break;
            case 4:
                currentAction = new SpinTheme((int) item.getDuration());
                break;
        }
        currentAction.init(item, width, height);
        if (item.getAfilter() != null) {
            currentAction.setFilter(item.getAfilter());
        }
    }

    @Override
    public void onStartRendering() {
        backgroundFilter.setBackgroundTexture(BitmapLoader.loadBitmap(AppConfig.resourceDir + "/vt_four_theme_bg"));
        // Only the 9:16 and 3:4 cases reset zDistance; the other ratios change just yOffset and
        // keep the current depth.
        switch (AppConfig.ratio) {
            case _1_1:
                yOffset = -0.16f;
                break;
            case _9_16:
            case _3_4:
                zDistance = -2.5f;
                yOffset = -0.1f;
                break;
            case _4_3:
            case _16_9:
                yOffset = -0.16f;
                break;
        }
    }

    @Override
    public void onCreate() {
        backgroundFilter.create();
    }


    @Override
    public ActionLayer obtainAction(MediaItem media, int type) {
        // The layer built here is returned to the caller and is not stored in currentAction.
        ActionLayer themeAction2 = null;
        switch (type % 5) {
            case 0:
                themeAction2 = new TiltTheme((int) media.getDuration());
                break;
            case 1:
                themeAction2 = new PanTheme((int) media.getDuration());
                break;
            case 2:
                themeAction2 = new RollTheme((int) media.getDuration());
                break;
            case 3:
                themeAction2 = new FlipTheme((int) media.getDuration());
                break;
            case 4:
                themeAction2 = new SpinTheme((int) media.getDuration());
                break;
        }
        themeAction2.init(media, width, height);
        if (media.getAfilter() != null) {
            themeAction2.setFilter(media.getAfilter());
        }
        return themeAction2;
    }

    @Override
    public void drawFrame() {
        // The background is drawn first so the layer renders over it; currentAction must already
        // be set, or this frame fails.
        backgroundFilter.draw();
        currentAction.drawFrame();
    }

    @Override
    public void onSurfaceChanged(int screenWidth, int screenHeight, int surfaceWidth, int surfaceHeight, int offsetX, int offsetY) {
        backgroundFilter.onSizeChanged(surfaceWidth, surfaceHeight);
        LogUtils.i("render", "onSizeChanged....");
        // Only layers initialised later see this size; the current layer is not re-initialised
        // here.
        this.width = surfaceWidth;
        this.height = surfaceHeight;
    }

    @Override
    public void setAction(ThemeAction2 themeAction2) {
        ThemeAction2 currentTheme = currentAction;
        if (currentTheme != null) {
            // The replaced layer is destroyed here, so the caller hands over ownership of the new
            // one.
            currentTheme.onDestroy();
        }
        currentAction = themeAction2;
    }

    @Override
    public void onDestroy() {
        if (backgroundFilter != null) {
            backgroundFilter.onDestroy();
        }
        ThemeAction2 currentTheme = currentAction;
        if (currentTheme != null) {
            currentTheme.onDestroy();
        }
    }

    @Override
    public ThemeAction2 getAction() {
        return currentAction;
    }
}
