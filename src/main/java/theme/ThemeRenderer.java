/*
 * Draws a fixed background image and then the current theme layer each frame, picking one of five
 * themes by the media item's index modulo 5. The view size from onSurfaceChanged is stored and
 * passed to every theme built, so onSurfaceChanged should come before applyMediaItem or
 * obtainAction. applyMediaItem and setAction destroy the current layer before replacing it, while
 * obtainAction builds a layer without touching the current one.
 */
package theme;

import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.common.utils.LogUtils;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;

import config.AppConfig;

public class ThemeRenderer extends render.ThemeRenderer {

    private BackgroundFilter background;
    /**
     * View size from the last onSurfaceChanged; 0 until then.
     */
    private int viewWidth5;
    private int viewHeight5;

    public ThemeRenderer() {
        this.background = new BackgroundFilter();
    }

    @Override
    public void onAttached() {
        background.setBackgroundTexture(BitmapLoader.loadBitmap(AppConfig.resourcePath + "/vt_seven_theme_bg" + AppConfig.resourceSuffix));
    }

    @Override
    public void onDetached() {
    }

    @Override
    public void onCreate() {
        background.create();
    }

    @Override
    public void onSurfaceChanged(int screenWidth, int screenHeight, int viewWidth, int viewHeight, int textureWidth, int textureHeight) {
        background.onSizeChanged(viewWidth, viewHeight);
        LogUtils.i("render", "onSizeChanged....");
        this.viewWidth5 = viewWidth;
        this.viewHeight5 = viewHeight;
    }

    @Override
    public void onStartRendering() {
    }

    @Override
    public void drawFrame() {
        // Clearing, then the background, then the theme keeps the theme on top; drawFrame needs
        // currentAction set.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        background.draw();
        currentAction.drawFrame();
    }

    @Override
    public void applyMediaItem(MediaItem item, int index) {
        if (currentAction != null) {
            currentAction.onDestroy();
        }
        // Cycles through five themes, e.g. index 7 gives 2 and ThirdTheme; the new layer gets the
        // stored view size and takes the item's filter only when it has one.
        switch (index % 5) {
            case 0:
                currentAction = new OpeningTheme((int) item.getDuration());
                break;
            case 1:
                currentAction = new SecondTheme((int) item.getDuration(),viewWidth5,viewHeight5);
                break;
            case 2:
                currentAction = new ThirdTheme((int) item.getDuration(),viewWidth5,viewHeight5);
                break;
            case 3:
                currentAction = new SpringDalteZo((int) item.getDuration(),viewWidth5,viewHeight5);
                break;
            case 4:
                currentAction = new RotateTheme((int) item.getDuration(), viewWidth5,viewHeight5);
                break;
        }
        currentAction.init(item,viewWidth5,viewHeight5);
        if (item.getAfilter()!=null){
            currentAction.setFilter(item.getAfilter());
        }
    }

    @Override
    public void setAction(ThemeAction2 action) {
        if (currentAction != null) {
            currentAction.onDestroy();
        }
        this.currentAction = action;
    }

    @Override
    public ActionLayer obtainAction(MediaItem item,int index) {
        ActionLayer action = null;
        // Same index mapping as applyMediaItem, but the caller owns the returned layer and
        // currentAction is left unchanged.
        switch (index % 5) {
            case 0:
                action = new OpeningTheme((int) item.getDuration());
                break;
            case 1:
                action = new SecondTheme((int) item.getDuration(),viewWidth5,viewHeight5);
                break;
            case 2:
                action = new ThirdTheme((int) item.getDuration(),viewWidth5,viewHeight5);
                break;
            case 3:
                action = new SpringDalteZo((int) item.getDuration(),viewWidth5,viewHeight5);
                break;
            case 4:
                action = new RotateTheme((int) item.getDuration(), viewWidth5,viewHeight5);
                break;
        }
        action.init(item,viewWidth5,viewHeight5);
        if (item.getAfilter()!=null){
            action.setFilter(item.getAfilter());
        }
        return action;
    }

    @Override
    public void onDestroy() {
        if (background!=null){
            background.onDestroy();
        }
        // The null check lets this run even if no theme was ever applied.
        if (currentAction!=null){
            currentAction.onDestroy();
        }
    }

    @Override
    public ThemeAction2 getAction() {
        return currentAction;
    }
}
