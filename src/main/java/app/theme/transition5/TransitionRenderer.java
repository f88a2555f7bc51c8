/*
 * Renders a sequence of media items with one of five transitions at a time, over a background
 * filter cleared to a fixed color. The transition is picked from an index taken modulo 5 and is
 * created with the item's duration and the surface size last reported by onSurfaceChanged. Most
 * entry points destroy the action they replace, and each frame draws the background filter and
 * then the current action.
 */
package app.theme.transition5;

import app.theme.ThemeRenderer;
import com.prisario.mediasdk.common.utils.ColorUtils2;
import com.prisario.mediasdk.common.utils.LogUtils;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

public class TransitionRenderer extends ThemeRenderer {
    /**
     * Surface size stored by onSurfaceChanged; both are 0 until it runs, and only actions created
     * afterwards get the new size.
     */
    private int viewWidth9, viewHeight9;

    @Override
    public void applyMediaItem(MediaItem mediaItem, int index) {
        if (currentAction != null) {
            currentAction.onDestroy();
        }
        // index % 5 picks the type; e.g. index 7 gives 2, a CubeTransition. A negative index gives
        // a negative remainder, no case matches and currentAction stays as it was.
        switch (index % 5) {
            case 0:
                currentAction = new FlipTransition((int) mediaItem.getDuration(), true);
                break;
            case 1:
                currentAction = new SlideTransition((int) mediaItem.getDuration());
                break;
            case 2:
                currentAction = new CubeTransition((int) mediaItem.getDuration());
                break;
            case 3:
                currentAction = new SplitTransition((int) mediaItem.getDuration());
                break;
            case 4:
                currentAction = new MosaicTransition((int) mediaItem.getDuration());
                break;
        }


        // init receives the stored surface size, so onSurfaceChanged should already have run.
        currentAction.init(mediaItem, viewWidth9, viewHeight9);
        // A filter is applied only when the item has one; otherwise the action keeps its own.
        if (mediaItem.getAfilter() != null) {
            currentAction.setFilter(mediaItem.getAfilter());
        }

    }

    @Override
    public void onStartRendering() {

    }


    @Override
    public void onAttached() {

    }

    @Override
    public void onDetached() {

    }

    @Override
    public void init() {
        // background clear color, channels scaled to 0..1
        int[] backgroundColor = ColorUtils2.parseColor("#FF1e4d86");
        // Each of the four parsed channels is scaled to 0..1 and stored in the inherited
        // clearColor, which then becomes the filter's background.
        clearColor[0] = backgroundColor[0] / 255.0F;
        clearColor[1] = backgroundColor[1] / 255.0F;
        clearColor[2] = backgroundColor[2] / 255.0F;
        clearColor[3] = backgroundColor[3] / 255.0F;
        baseFilter.setBackgroundColor(clearColor);
    }

    @Override
    public void onCreate() {
        baseFilter.create();
    }

    @Override
    public void drawFrame() {
        // The background filter is drawn first, then the transition over it; currentAction must
        // already be set or this throws NullPointerException.
        baseFilter.draw();
        currentAction.drawFrame();
    }


    @Override
    public void onSurfaceChanged(int x, int y, int surfaceWidth, int surfaceHeight, int videoWidth, int videoHeight) {
        // The filter is resized at once, but existing actions are not re-inited with the new size.
        baseFilter.setSize(surfaceWidth, surfaceHeight);
        LogUtils.i("render", "onSizeChanged....");
        viewWidth9 = surfaceWidth;
        viewHeight9 = surfaceHeight;

    }

    @Override
    public void setAction(ThemeAction action) {
        // The previous action is destroyed before the new one replaces it.
        if (currentAction != null) {
            currentAction.onDestroy();
        }
        currentAction = action;
    }

    @Override
    public ThemeAction obtainAction(MediaItem mediaItem, int actionId) {
        ThemeAction result = null;
        // Same mapping as applyMediaItem, but nothing is destroyed and currentAction is untouched.
        // A negative actionId leaves result null, so result.init throws NullPointerException.
        switch (actionId % 5) {
            case 0:
                result = new FlipTransition((int) mediaItem.getDuration(), true);
                break;
            case 1:
                result = new SlideTransition((int) mediaItem.getDuration());
                break;
            case 2:
                result = new CubeTransition((int) mediaItem.getDuration());
                break;
            case 3:
                result = new SplitTransition((int) mediaItem.getDuration());
                break;
            case 4:
                result = new MosaicTransition((int) mediaItem.getDuration());
                break;
        }


        result.init(mediaItem, viewWidth9, viewHeight9);
        if (mediaItem.getAfilter() != null) {
            result.setFilter(mediaItem.getAfilter());
        }
        // The renderer keeps no reference to the returned action.
        return result;
    }

    @Override
    public void onDestroy() {
        // baseFilter is null-checked here only; currentAction is destroyed but its reference is
        // kept.
        if (baseFilter != null) baseFilter.onDestroy();
        if (currentAction != null) {
            currentAction.onDestroy();
        }
    }

    @Override
    public ThemeAction getAction() {
        return currentAction;
    }

    @Override
    public void release() {
        // Unlike onDestroy, this releases only the current action and leaves baseFilter alone.
        if (currentAction != null) {
            currentAction.onDestroy();
        }
    }


}
