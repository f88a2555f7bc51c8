/*
 * Renders a slideshow theme by giving each media item one of five slide transitions in a fixed
 * cycle, drawn over a base filter cleared to a set color. onSurfaceChanged records the display
 * size that new transitions are built with, applyMediaItem replaces the current transition, and
 * drawFrame draws the base filter and then that transition. currentAction is the shared state:
 * applyMediaItem, setAction, release and onDestroy destroy the one it holds, while obtainAction
 * builds a transition without storing it.
 */
package app.theme.slide;

import com.prisario.mediasdk.common.utils.ColorUtils2;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import app.theme.ThemeRenderer;

public class ThemeActionSwitcher extends ThemeRenderer {
    /**
     * This holds the display size from onSurfaceChanged. Both values stay 0 until that runs, so
     * transitions built earlier get a 0x0 size.
     */
    private int viewWidth11, viewHeight11;

    @Override
    public void release() {
        if (currentAction != null) {
            currentAction.onDestroy();
        }
    }

    @Override
    public void onAttached() {
    }

    @Override
    public void onDetached() {
        // Unlike release, this dereferences currentAction without a null check, so an action must
        // already be set.
        this.currentAction.drawLast();
    }

    @Override
    public void applyMediaItem(MediaItem item, int index) {

        // The outgoing transition is destroyed before it is replaced.
        if (currentAction != null) {
            currentAction.onDestroy();
        }
        // the five actions take turns by item index
        switch (index % 5) {
            // Java's % keeps the sign of index, so only non-negative indexes reach a case. For
            // example, index 7 gives 2, which selects a RightSlideAction.
            case 0: {
                currentAction = new TripleSlideAction((int) item.getDuration(), true, viewWidth11, viewHeight11);
            }
            break;
            case 1: {
                currentAction = new TopSlideAction((int) item.getDuration(), true);
            }
            break;
            case 2: {
                currentAction = new RightSlideAction((int) item.getDuration(), true);
            }
            break;
            case 3: {
                currentAction = new TopSlideStayAction((int) item.getDuration(), true);
            }
            break;
            case 4: {
                currentAction = new LeftSlideStayAction((int) item.getDuration(), true);
            }
            break;
        }
        // init runs first, and the item's filter is applied only when the item carries one.
        currentAction.init(item, viewWidth11, viewHeight11);
        if (item.getAfilter() != null) {
            currentAction.setFilter(item.getAfilter());
        }
    }

    @Override
    public void onStartRendering() {
    }

    @Override
    public void init() {
        int[] colorArray = ColorUtils2.parseArgb("#FF0f4c82");
        // Each 0-255 channel becomes a 0-1 float, so 255 gives 1.0f; the inherited clearColor
        // array is then handed to baseFilter.
        clearColor[0] = colorArray[0] / 255f;
        clearColor[1] = colorArray[1] / 255f;
        clearColor[2] = colorArray[2] / 255f;
        clearColor[3] = colorArray[3] / 255f;
        baseFilter.setClearColor(clearColor);
    }

    @Override
    public void onCreate() {
        baseFilter.create();
    }

    @Override
    public void drawFrame() {
        // The base filter is drawn first, so the transition is drawn after it each frame.
        baseFilter.draw();
        currentAction.drawFrame();
    }

    @Override
    public void onSurfaceChanged(int width, int height, int showSurfaceWidth, int showSurfaceHeight, int paddingLeft, int paddingTop) {
        // The show-surface size both sizes baseFilter and is kept for transitions built later.
        baseFilter.setSize(showSurfaceWidth, showSurfaceHeight);
        this.viewWidth11 = showSurfaceWidth;
        this.viewHeight11 = showSurfaceHeight;
    }

    @Override
    public void setAction(ThemeAction2 themeAction) {
        if (currentAction != null) {
            currentAction.onDestroy();
        }
        // Passing the action that is already current destroys it and then keeps it as current.
        currentAction = themeAction;
    }

    @Override
    public ThemeAction2 obtainAction(MediaItem item, int index) {
        // This uses the same five-way cycle as applyMediaItem, but leaves currentAction untouched;
        // the returned action belongs to the caller, for example to pass to setAction.
        ThemeAction2 action = null;
        switch (index % 5) {
            case 0: {
                action = new TripleSlideAction((int) item.getDuration(), true, viewWidth11, viewHeight11);
            }
            break;
            case 1: {
                action = new TopSlideAction((int) item.getDuration(), true);
            }
            break;
            case 2: {
                action = new RightSlideAction((int) item.getDuration(), true);
            }
            break;
            case 3: {
                action = new TopSlideStayAction((int) item.getDuration(), true);
            }
            break;
            case 4: {
                action = new LeftSlideStayAction((int) item.getDuration(), true);
            }
            break;

        }
        action.init(item, viewWidth11, viewHeight11);
        if (item.getAfilter() != null) {
            action.setFilter(item.getAfilter());
        }
        return action;
    }

    @Override
    public void onDestroy() {
        if (baseFilter != null) {
            baseFilter.onDestroy();
        }
        if (currentAction != null) {
            currentAction.onDestroy();
        }
    }

    @Override
    public ThemeAction2 getAction() {
        return currentAction;
    }

}
