/*
 * Drives a theme that cycles through seven transition types. Each media item's index, taken modulo
 * 7, picks one of them, and that transition is initialized with the item, the stored view size and
 * the item's filter. The renderer holds one current action and destroys the previous one before
 * replacing it. onSurfaceChanged must run before items are applied, because each new action is
 * sized from the width and height it stores. drawFrame paints the solid background from baseFilter
 * and then draws the current action over it.
 */
package app.theme.effect3;

import app.theme.ThemeRenderer;

import com.prisario.mediasdk.common.utils.ColorUtils;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;

public class ActionCycler extends ThemeRenderer {

    /**
     * Last view size from onSurfaceChanged. Both stay 0 until that call, so any action created
     * before it is initialized at 0 by 0.
     */
    private int viewWidth7, viewHeight7;


    @Override
    public void applyMediaItem(MediaItem mediaItem, int index) {
        if (currentAction != null) {
            currentAction.onDestroy();
        }
        // Item index 9 gives 9 % 7 = 2, which picks DualLayerFadeAction, while indexes 0 and 7
        // both get ParticleSingleAction. The item's duration, cast to int, is each constructor's
        // first argument.
        switch (index % 7) {
            case 0:
                currentAction = new ParticleSingleAction((int) mediaItem.getDuration(), true);
                break;
            case 1:
                currentAction = new DoublePanelTheme((int) mediaItem.getDuration(), true);
                break;
            case 2:
                currentAction = new DualLayerFadeAction((int) mediaItem.getDuration(), true);
                break;
            case 3:
                currentAction = new TripleLayerAction((int) mediaItem.getDuration(), true);
                break;
            case 4:
                currentAction = new ParticleSlideAction((int) mediaItem.getDuration(), true);
                break;
            case 5:
                currentAction = new DualLayerScaleAction((int) mediaItem.getDuration(), true);
                break;
            case 6:
                currentAction = new SingleLayerAction((int) mediaItem.getDuration(), true);
                break;
        }
        // This must come after the switch so the new action is sized to the current view. The
        // filter is set only when the item carries one.
        currentAction.init(mediaItem, viewWidth7, viewHeight7);
        if (mediaItem.getAfilter() != null) {
            currentAction.setFilter(mediaItem.getAfilter());
        }
    }

    @Override
    public void init() {
        //设置背景
        int[] bg = ColorUtils.parseColor("#CEB768");
        // Divides each of the four channels from ColorUtils.parseColor by 255, keeping their
        // order, so 255 becomes 1.0f and 0 stays 0.0f.
        float[] colors = {bg[0] / 255.0f, bg[1] / 255.0f, bg[2] / 255.0f, bg[3] / 255.0f};
        baseFilter.setColor(colors);
    }


    @Override
    public void onCreate() {
        baseFilter.create();
    }

    @Override
    public void drawFrame() {
        baseFilter.draw();
        // The background is drawn first so the action is painted over it. currentAction must
        // already be set by applyMediaItem or setAction.
        currentAction.drawFrame();
    }

    @Override
    public void onSurfaceChanged(int x, int y, int width, int height, int surfaceWidth, int surfaceHeight) {
        baseFilter.setSize(width, height);
        viewWidth7 = width;
        viewHeight7 = height;
    }

    @Override
    public void setAction(ThemeAction2 action) {
        // The outgoing action is destroyed here, so a caller must not keep drawing it after
        // handing in a replacement.
        if (currentAction != null) {
            currentAction.onDestroy();
        }
        currentAction = action;
    }

    @Override
    public ThemeAction2 obtainAction(MediaItem mediaItem, int index) {
        // Uses the same index mapping as applyMediaItem, but the new action is returned and
        // currentAction is left untouched. This class destroys it only if it is later passed to
        // setAction.
        ThemeAction2 action = null;
        switch (index % 7) {
            case 0:
                action = new ParticleSingleAction((int) mediaItem.getDuration(), true);
                break;
            case 1:
                action = new DoublePanelTheme((int) mediaItem.getDuration(), true);
                break;
            case 2:
                action = new DualLayerFadeAction((int) mediaItem.getDuration(), true);
                break;
            case 3:
                action = new TripleLayerAction((int) mediaItem.getDuration(), true);
                break;
            case 4:
                action = new ParticleSlideAction((int) mediaItem.getDuration(), true);
                break;
            case 5:
                action = new DualLayerScaleAction((int) mediaItem.getDuration(), true);
                break;
            case 6:
                action = new SingleLayerAction((int) mediaItem.getDuration(), true);
                break;
        }
        action.init(mediaItem, viewWidth7, viewHeight7);
        if (mediaItem.getAfilter() != null) {
            action.setFilter(mediaItem.getAfilter());
        }
        return action;
    }

    @Override
    public void onDestroy() {
        // Releases only the current action. Actions from obtainAction that never went through
        // setAction are not released here.
        if (currentAction != null) {
            currentAction.onDestroy();
        }
    }

    @Override
    public ThemeAction2 getAction() {
        return currentAction;
    }

    @Override
    public void onStartRendering() {

    }

    @Override
    public void onDetached() {
        // Has the current action draw its final frame when the renderer is detached.
        currentAction.drawLast();
    }

    @Override
    public void onAttached() {

    }
}
