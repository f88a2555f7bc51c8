/*
 * Drives a themed slideshow: it clears to a fixed background colour through baseFilter and plays
 * one transition action per media item. The transition is one of five classes, chosen by the
 * item's index modulo 5. applyMediaItem destroys and replaces the current action, while
 * obtainAction builds a separate action for the caller without touching it. onSurfaceChanged
 * stores the view size that both methods hand to new actions, so it needs to run before them;
 * until then they receive 0 by 0. drawFrame paints the background first and the current action
 * over it.
 */
package app.effect2;

import com.prisario.mediasdk.common.utils.ColorUtils;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;

import theme.BaseThemeRenderer;

/**
 * 主题渲染器
 *
 */

public class ThemeRenderer extends BaseThemeRenderer {
    private int viewX;
    private int viewY;

    private int viewWidth6;
    private int viewHeight6;

    @Override
    public void onAttached() {

    }

    @Override
    public void onDetached() {
        // Draws the action's last frame; currentAction must already be set.
        currentAction.drawLast();

    }

    @Override
    public void applyMediaItem(MediaItem mediaItem, int index) {
        // The previous action's resources are released before a new action replaces it.
        if (currentAction != null) {
            currentAction.onDestroy();
        }
        // Cycles through the five transitions; for example, index 7 gives 7 % 5 = 2, a
        // ThirdTransitionAction.
        int judgeType = (index) % 5;
        switch (judgeType) {
            case 0:
                currentAction = new FirstTransitionAction((int) mediaItem.getDuration(),
                        true, viewWidth6, viewHeight6);
                break;
            case 1:
                currentAction = new SecondTransitionAction((int) mediaItem.getDuration(),
                        true);
                break;
            case 2:
                currentAction = new ThirdTransitionAction((int) mediaItem.getDuration(),
                        true);
                break;
            case 3:
                currentAction = new WaveTransitionAction((int) mediaItem.getDuration(),
                        true);

                break;
            case 4:
                currentAction = new SlideTransitionAction((int) mediaItem.getDuration(),
                        true);
                break;
            default:
                break;
        }
        // The new action is initialised with the stored view size, and the item's filter is
        // applied only when one is present.
        currentAction.init(mediaItem, viewWidth6, viewHeight6);
        if (mediaItem.getAfilter() != null) {
            currentAction.setFilter(mediaItem.getAfilter());
        }
    }

    @Override
    public void onStartRendering() {

    }

    @Override
    public void init() {
        // Each of the four parsed 0 to 255 components is scaled to the 0 to 1 range GL expects, so
        // 255 becomes 1.0.
        int[] color = ColorUtils.parseColor("#FF0f4c82");
        clearColor[0] = color[0] / 255.0f;
        clearColor[1] = color[1] / 255.0f;
        clearColor[2] = color[2] / 255.0f;
        clearColor[3] = color[3] / 255.0f;
        baseFilter.setBackgroundColor(clearColor);
    }

    @Override
    public void onCreate() {
        baseFilter.create();
    }

    @Override
    public void drawFrame() {
        baseFilter.draw();
        currentAction.drawFrame();
    }

    @Override
    public void onSurfaceChanged(int x, int y, int width, int height, int originWidth, int originHeight) {
        baseFilter.setSize(width, height);
        // Kept for sizing the actions that applyMediaItem and obtainAction create later.
        viewWidth6 = width;
        viewHeight6 = height;
        viewX = x;
        viewY = y;
    }

    @Override
    public ThemeAction2 obtainAction(MediaItem item, int index) {
        // Same index rule as applyMediaItem.
        int judgeType = (index) % 5;
        ThemeAction2 currenAction = null;

        switch (judgeType) {
            case 0:
                currenAction = new FirstTransitionAction((int) item.getDuration(),
                        true, viewWidth6, viewHeight6);
                break;
            case 1:
                currenAction = new SecondTransitionAction((int) item.getDuration(),
                        true);
                break;
            case 2:
                currenAction = new ThirdTransitionAction((int) item.getDuration(),
                        true);
                break;
            case 3:
                currenAction = new WaveTransitionAction((int) item.getDuration(),
                        true);

                break;
            case 4:
                currenAction = new SlideTransitionAction((int) item.getDuration(),
                        true);
                break;
        }
        currenAction.init(item, viewWidth6, viewHeight6);
        if (item.getAfilter() != null) {
            currenAction.setFilter(item.getAfilter());
        }
        // The returned action is not stored, so this renderer's onDestroy and release never free
        // it, and freeing it is left to the caller.
        return currenAction;
    }

    @Override
    public void onDestroy() {
        if(baseFilter!=null){
            baseFilter.onDestroy();
        }
        if(currentAction!=null){
            currentAction.onDestroy();
        }
    }

    @Override
    public ThemeAction2 getAction() {
        return currentAction;
    }

    @Override
    public void release() {
        // Frees the current action but leaves baseFilter alive, unlike onDestroy.
        if(currentAction!=null){
            currentAction.onDestroy();
        }
    }
}
