/*
 * Runs a slideshow theme. Each media item gets one of five actions, chosen by its index modulo 5,
 * built and initialised at the surface size stored by onSurfaceChanged, and given the item's
 * filter when it has one. drawFrame clears the color buffer and draws the current action.
 * onDetached draws the background and then the action's drawLast layer. onStartRendering, also
 * reached through onAttached, loads a background bitmap chosen by the configured aspect ratio. An
 * action that is replaced, or still current when the renderer is destroyed, has onDestroy called
 * on it.
 */
package theme.effect;

import android.opengl.GLES20;

import ads2.AppConfig;

import app.theme.BaseThemeRenderer;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;

public class ThemeRenderer extends BaseThemeRenderer {

    private BackgroundFilter background;
    /**
     * Set from the surface size in onSurfaceChanged, not from the view size. They stay 0 until
     * that call, so it must come before obtainAction and applyMediaItem.
     */
    private int viewWidth14;
    private int viewHeight14;

    public ThemeRenderer() {
        this.background = new BackgroundFilter();
    }

    @Override
    public ThemeAction2 getAction() {
        return currentAction;
    }

    @Override
    public void setAction(ThemeAction2 currentAction) {
        // The renderer takes over the new action: the previous one is destroyed here, and the new
        // one is destroyed later by another setAction, by applyMediaItem or by onDestroy.
        if (this.currentAction != null) {
            this.currentAction.onDestroy();
        }
        this.currentAction = currentAction;
    }

    @Override
    public ThemeAction2 obtainAction(MediaItem item, int index) {
        ThemeAction2 action = null;

        // index must not be negative: a negative remainder matches no case, leaves action null and
        // makes init fail. Example: index 7 gives 2, which builds a TwoPanelAction.
        switch (index % 5) {
            case 0:
                action = new ThreePanelAction((int) item.getDuration());
                break;
            case 1:
                action = new TransitionAction((int) item.getDuration());
                break;
            case 2:
                action = new TwoPanelAction((int) item.getDuration(), viewWidth14,
                    viewHeight14);
                break;
            case 3:
                action = new FlipAction((int) item.getDuration());
                break;
            case 4:
                action = new VertexSwingAction((int) item.getDuration());
                break;
        }
        // The new action is returned without being stored, unlike in applyMediaItem, which
        // replaces currentAction.
        action.init(item, viewWidth14, viewHeight14);
        if (item.getAfilter() != null) {
            action.setFilter(item.getAfilter());
        }
        return action;
    }

    @Override
    public void onCreate() {
        this.background.create();
    }

    @Override
    public void drawFrame() {
        // currentAction must already be set by setAction or applyMediaItem; drawing with none
        // throws NullPointerException.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        currentAction.drawFrame();
    }

    @Override
    public void onDetached() {
        // The background comes first, then the action's last layer, such as FlipAction's panel.
        background.draw();
        currentAction.drawLast();
    }

    @Override
    public void onAttached() {
        onStartRendering();
    }

    @Override
    public void onStartRendering() {

        // The 3:4 and 9:16 cases load bd_six_theme_bg; every other ratio, including the default,
        // loads bd_six_bg169. Each call loads the bitmap again.
        switch (AppConfig.aspectRatio) {
            case _3_4:
                background.setBackgroundTexture(
                    BitmapLoader.loadBitmap(AppConfig.assetPath + "/bd_six_theme_bg" + AppConfig.assetSuffix));
                break;
            case _4_3:
                background.setBackgroundTexture(
                    BitmapLoader.loadBitmap(AppConfig.assetPath + "/bd_six_bg169" + AppConfig.assetSuffix));
                break;
            case _16_9:
                background.setBackgroundTexture(
                    BitmapLoader.loadBitmap(AppConfig.assetPath + "/bd_six_bg169" + AppConfig.assetSuffix));
                break;
            case _9_16:
                background.setBackgroundTexture(
                    BitmapLoader.loadBitmap(AppConfig.assetPath + "/bd_six_theme_bg" + AppConfig.assetSuffix));
                break;
            case _1_1:
                background.setBackgroundTexture(
                    BitmapLoader.loadBitmap(AppConfig.assetPath + "/bd_six_bg169" + AppConfig.assetSuffix));
                break;
            default:
                background.setBackgroundTexture(
                    BitmapLoader.loadBitmap(AppConfig.assetPath + "/bd_six_bg169" + AppConfig.assetSuffix));
                break;

        }

    }

    @Override
    public void applyMediaItem(MediaItem item, int index) {
        if (currentAction != null) {
            currentAction.onDestroy();
        }

        // Same index-to-action mapping as obtainAction; e.g. index 13 gives 3, which builds a
        // FlipAction.
        switch (index % 5) {
            case 0:
                currentAction = new ThreePanelAction((int) item.getDuration());
                break;
            case 1:
                currentAction = new TransitionAction((int) item.getDuration());
                break;
            case 2:
                currentAction = new TwoPanelAction((int) item.getDuration(), viewWidth14,
                    viewHeight14);
                break;
            case 3:
                currentAction = new FlipAction((int) item.getDuration());
                break;
            case 4:
                currentAction = new VertexSwingAction((int) item.getDuration());
                break;
        }
        currentAction.init(item, viewWidth14, viewHeight14);
        if (item.getAfilter() != null) {
            currentAction.setFilter(item.getAfilter());
        }
    }

    @Override
    public void onSurfaceChanged(int topDistance, int bottomDistance, int surfaceWidth,
                                 int surfaceHeight, int viewWidth, int viewHeight) {
        background.onSizeChanged(surfaceWidth, surfaceHeight);
        // Later actions are built and initialised with the surface size, not with viewWidth or
        // viewHeight.
        viewWidth14 = surfaceWidth;
        viewHeight14 = surfaceHeight;
    }

    @Override
    public void onDestroy() {
        if (background != null) {
            background.onDestroy();
        }
        if (currentAction != null) {
            currentAction.onDestroy();
        }

    }
}
