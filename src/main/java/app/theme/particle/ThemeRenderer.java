/*
 * Renders each frame as a background image chosen by aspect ratio, with the current theme action
 * drawn over it. Media items map to one of five theme actions by position, cycling every five
 * items. Each action is initialised with the surface size last given to onSurfaceChanged.
 * applyMediaItem and setAction destroy the previous action before replacing it, while obtainAction
 * only builds and returns a new one. drawFrame needs a current action, so one must be applied or
 * set before the first frame.
 */
package app.theme.particle;

import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.common.utils.LogUtils;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import config.AppConfig;
import renderer.BaseRenderer;

public class ThemeRenderer extends BaseRenderer {

    private BackgroundFilter background;
    /**
     * Width and height from the last onSurfaceChanged, passed to every new action; both are zero
     * until the surface has been sized.
     */
    private int viewWidth2;
    private int viewHeight2;

    public ThemeRenderer() {
        background = new BackgroundFilter();
    }

    @Override
    public void onAttached() {
        onStartRendering();
    }

    @Override
    public void onDetached() {

    }

    @Override
    public void applyMediaItem(MediaItem item, int position) {
        if (null != currentAction) {
            currentAction.onDestroy();
        }
        // Themes repeat every five positions; position 7 gives 2, which selects ThirdThemeAction.
        // A negative position gives a negative remainder that matches no case, so no action is
        // created.
        switch (position % 5) {
            case 0:
                currentAction = new FirstThemeAction((int) item.getDuration());
                break;
            case 1:
                currentAction = new SecondThemeAction((int) item.getDuration(), viewWidth2, viewHeight2);
                break;
            case 2:
                currentAction = new ThirdThemeAction((int) item.getDuration(), viewWidth2, viewHeight2);
                break;
            case 3:
                currentAction = new SpringThemeAction((int) item.getDuration(), viewWidth2, viewHeight2);
                break;
            case 4:
                currentAction = new RotateThemeAction((int) item.getDuration(), viewWidth2, viewHeight2);
                break;
        }
        currentAction.init(item, viewWidth2, viewHeight2);
        if (null != item.getAfilter()) {
            currentAction.setFilter(item.getAfilter());
        }
    }

    @Override
    public void onStartRendering() {
        // The portrait ratios 9:16 and 3:4 share one background, 1:1 has its own, and the
        // landscape ratios 16:9 and 4:3 share a third.
        switch (AppConfig.ratio) {
            case _9_16:
            case _3_4:
                background.setBackgroundTexture(BitmapLoader.loadBitmap(AppConfig.resourceDir + "/cd_five_theme_bg916" + AppConfig.resourceSuffix));
                break;
            case _1_1:
                background.setBackgroundTexture(BitmapLoader.loadBitmap(AppConfig.resourceDir + "/cd_five_theme_bg11" + AppConfig.resourceSuffix));
                break;
            case _16_9:
            case _4_3:
                background.setBackgroundTexture(BitmapLoader.loadBitmap(AppConfig.resourceDir + "/cd_five_theme_bg169" + AppConfig.resourceSuffix));
                break;
        }
    }

    @Override
    public void onCreate() {
        background.create();
    }

    /**
     * Uses the same mapping as applyMediaItem, but returns the new action and leaves currentAction
     * as it is.
     */
    @Override
    public ActionLayer obtainAction(MediaItem item, int position) {
        ActionLayer action = null;
        switch (position % 5) {
            case 0:
                action = new FirstThemeAction((int) item.getDuration());
                break;
            case 1:
                action = new SecondThemeAction((int) item.getDuration(), viewWidth2, viewHeight2);
                break;
            case 2:
                action = new ThirdThemeAction((int) item.getDuration(), viewWidth2, viewHeight2);
                break;
            case 3:
                action = new SpringThemeAction((int) item.getDuration(), viewWidth2, viewHeight2);
                break;
            case 4:
                action = new RotateThemeAction((int) item.getDuration(), viewWidth2, viewHeight2);
                break;
        }

        action.init(item, viewWidth2, viewHeight2);
        if (null != item.getAfilter()) {
            action.setFilter(item.getAfilter());
        }
        return action;
    }

    @Override
    public void drawFrame() {
        // Clearing first keeps the previous frame from showing through, and the background goes
        // down before the action so the action covers it.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        background.draw();
        currentAction.drawFrame();
    }

    @Override
    public void onSurfaceChanged(int x, int y, int width, int height, int viewWidth, int viewHeight) {
        // Stores the surface width and height, not viewWidth and viewHeight; only actions created
        // afterwards get these sizes.
        background.onSizeChanged(width, height);
        LogUtils.i("render", "onSizeChanged....");
        this.viewWidth2 = width;
        this.viewHeight2 = height;
    }

    @Override
    public void setAction(ThemeAction2 action) {
        if (null != currentAction) {
            currentAction.onDestroy();
        }
        this.currentAction = action;
    }

    @Override
    public void onDestroy() {
        if (null != background) {
            background.onDestroy();
        }
        if (null != currentAction) {
            currentAction.onDestroy();
        }
    }

    @Override
    public ThemeAction2 getAction() {
        return currentAction;
    }
}
