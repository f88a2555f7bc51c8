/*
 * Renders a theme that clears to a parsed background colour through baseFilter and shows one
 * transition action per media item, chosen by index % 5 among five transition classes.
 * onSurfaceChanged records the view size that every action is built with, applyMediaItem and
 * setAction replace currentAction after destroying the old one, and obtainAction builds an action
 * without storing it. drawFrame draws baseFilter first and then the current action.
 */
package app.transition.slide2;

import com.prisario.mediasdk.common.utils.ColorUtils2;
import com.prisario.mediasdk.common.utils.ListUtils;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;

import app.theme.ThemeRenderer;

public class TransitionPicker extends ThemeRenderer {
    @Override
    public void onAttached() {
    }

    @Override
    public void onDetached() {
        currentAction.drawLast();
    }

    @Override
    public void applyMediaItem(MediaItem curItem, int index) {
        if (currentAction != null)
            currentAction.onDestroy();
        // Remainders map to PlainTransition for 1, SizedTransition for 2, DualSlideTopTransition
        // for 3, DualSlideTransition for 4 and FittedTransition for 0; index 7 gives 2, a
        // SizedTransition.
        switch (index % 5) {
            case 1:
                currentAction = new PlainTransition((int) curItem.getDuration(), true);
                break;
            case 2:
                currentAction = new SizedTransition((int) curItem.getDuration(), viewWidth13, viewHeight13, true);
                break;
            case 3:
                currentAction = new DualSlideTopTransition((int) curItem.getDuration(), true);
                break;
            case 4:
                currentAction = new DualSlideTransition((int) curItem.getDuration(), true);
                break;
            case 0:
                currentAction = new FittedTransition((int) curItem.getDuration(), true, viewWidth13, viewHeight13);
                break;
        }
        currentAction.init(curItem, viewWidth13, viewHeight13);
        if (curItem.getAfilter() != null) {
            currentAction.setFilter(curItem.getAfilter());
        }
    }

    @Override
    public void onStartRendering() {

    }

    @Override
    public void init() {
        // Each of the four parsed components is divided by 255 into 0–1, so 255 becomes 1.0; an
        // empty parse result returns early and leaves clearColor and the background colour as they
        // were.
        int[] components = ColorUtils2.parseComponents("#FF0f4c82");
        if (ListUtils.isEmptyArray(components)) return;
        clearColor[0] = components[0] / 255.0f;
        clearColor[1] = components[1] / 255.0f;
        clearColor[2] = components[2] / 255.0f;
        clearColor[3] = components[3] / 255.0f;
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

    /**
     * These hold 0 until onSurfaceChanged runs, and each action is built with whatever values they
     * hold at that moment.
     */
    private int viewWidth13;
    private int viewHeight13;

    @Override
    public void onSurfaceChanged(int offsetX, int offsetY, int width, int height, int outputWidth, int outputHeight) {
        // Offsets and output size are ignored; only width and height are kept.
        baseFilter.setSize(width, height);
        this.viewWidth13 = width;
        this.viewHeight13 = height;
    }

    @Override
    public void setAction(ThemeAction2 currentAction) {
        if (this.currentAction != null)
            this.currentAction.onDestroy();
        this.currentAction = currentAction;
    }

    @Override
    public ThemeAction2 obtainAction(MediaItem curItem, int index) {
        ThemeAction2 action = null;
        // Uses the same index-to-class mapping as applyMediaItem; the caller owns the returned
        // action, since currentAction is left untouched.
        switch (index % 5) {
            case 0:
                action = new FittedTransition((int) curItem.getDuration(), true, viewWidth13, viewHeight13);
                break;
            case 1:
                action = new PlainTransition((int) curItem.getDuration(), true);
                break;
            case 2:
                action = new SizedTransition((int) curItem.getDuration(), viewWidth13, viewHeight13, true);
                break;
            case 3:
                action = new DualSlideTopTransition((int) curItem.getDuration(), true);
                break;
            case 4:
                action = new DualSlideTransition((int) curItem.getDuration(), true);
                break;

        }
        action.init(curItem, viewWidth13, viewHeight13);
        if (curItem.getAfilter() != null) {
            action.setFilter(curItem.getAfilter());
        }
        return action;
    }

    @Override
    public void onDestroy() {
        if (baseFilter != null)
            baseFilter.onDestroy();
        if (currentAction != null) {
            currentAction.onDestroy();
        }
    }

    @Override
    public ThemeAction2 getAction() {
        return currentAction;
    }

    @Override
    public void release() {
        // Frees only the current action and keeps baseFilter, unlike onDestroy.
        if (currentAction != null) {
            currentAction.onDestroy();
        }
    }

}
