/*
 * Renders a theme in which a base filter draws the background and the current transition action
 * draws on top of it. Each media item picks one of five transition classes from its position in
 * the sequence, cycling every five items. applyMediaItem destroys and replaces the current action
 * in place, while obtainAction builds the next action without touching the current one so it can
 * be installed later with setAction. The view size recorded in onSurfaceChanged is passed to every
 * action built afterwards.
 */
package app.theme.effect4;

import app.theme.ThemeRenderer;
import com.prisario.mediasdk.common.utils.ColorUtils2;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;

public class ThemeActionManager extends ThemeRenderer {
    /**
     * These stay 0 until onSurfaceChanged runs, so any action created before that gets a zero view
     * size.
     */
    private int viewWidth10, viewHeight10;

    @Override
    public void onAttached() {
    }

    @Override
    public void onDetached() {
        currentAction.drawLast();
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void init() {
        // Each of the four parsed components is divided by 255, so a component of 255 becomes 1.0
        // and 0 stays 0.0.
        int clearColor[] = ColorUtils2.parseColor("#F27F53");
        this.clearColor[0] = clearColor[0] / 255.0F;
        this.clearColor[1] = clearColor[1] / 255.0F;
        this.clearColor[2] = clearColor[2] / 255.0F;
        this.clearColor[3] = clearColor[3] / 255.0F;
        baseFilter.setClearColor(this.clearColor);
    }

    @Override
    public void onCreate() {
        baseFilter.create();
    }

    @Override
    public void drawFrame() {
        // The background is drawn first, so the action's layers are drawn over it.
        baseFilter.draw();
        currentAction.drawFrame();
    }

    @Override
    public void onSurfaceChanged(int win_w, int win_h, final int view_width, final int view_height, final int view_pos_x, final int view_pos_y) {
        baseFilter.setSize(view_width, view_height);

        viewWidth10 = view_width;
        viewHeight10 = view_height;
    }

    @Override
    public void applyMediaItem(MediaItem mediaItem, int order) {
        // The outgoing action is destroyed before its replacement is built.
        if (currentAction != null) {
            currentAction.onDestroy();
        }

        // order selects the action in a cycle of five: order 7 gives 2, a ThirdPhotoAction. Java's
        // % keeps the sign, so order must not be negative, because a negative remainder matches no
        // case.
        int id = order % 5;

        switch (id) {
            case 0:
                currentAction = new DualScaleAction((int) mediaItem.getDuration(), true, viewWidth10, viewHeight10);
                break;
            case 1:
                currentAction = new SecondPhotoAction((int) mediaItem.getDuration(), true, viewWidth10, viewHeight10);
                break;
            case 2:
                currentAction = new ThirdPhotoAction((int) mediaItem.getDuration(), true, viewWidth10, viewHeight10);
                break;
            case 3:
                currentAction = new DualSlideAction((int) mediaItem.getDuration(), true, viewWidth10, viewHeight10);
                break;
            case 4:
                currentAction = new SlideLeftAction((int) mediaItem.getDuration(), true, viewWidth10, viewHeight10);
                break;

        }

        currentAction.init(mediaItem, viewWidth10, viewHeight10);

        // setFilter is skipped when getAfilter returns null.
        if (mediaItem.getAfilter() != null) {
            currentAction.setFilter(mediaItem.getAfilter());
        }

    }

    @Override
    public void setAction(ThemeAction2 themeAction) {
        // The old action is destroyed before the new one takes its place.
        if (currentAction != null) {
            currentAction.onDestroy();
        }
        currentAction = themeAction;
    }


    @Override
    public ThemeAction2 obtainAction(MediaItem mediaItem, int order) {
        // Uses the same mapping as applyMediaItem, but the new action is returned and
        // currentAction keeps running.
        int id = order % 5;
        ThemeAction2 nextTheme = null;
        switch (id) {
            case 0:
                nextTheme = new DualScaleAction((int) mediaItem.getDuration(), true, viewWidth10, viewHeight10);
                break;
            case 1:
                nextTheme = new SecondPhotoAction((int) mediaItem.getDuration(), true, viewWidth10, viewHeight10);
                break;
            case 2:
                nextTheme = new ThirdPhotoAction((int) mediaItem.getDuration(), true, viewWidth10, viewHeight10);
                break;
            case 3:
                nextTheme = new DualSlideAction((int) mediaItem.getDuration(), true, viewWidth10, viewHeight10);
                break;
            case 4:
                nextTheme = new SlideLeftAction((int) mediaItem.getDuration(), true, viewWidth10, viewHeight10);
                break;

        }
        nextTheme.init(mediaItem, viewWidth10, viewHeight10);

        if (mediaItem.getAfilter() != null) {
            nextTheme.setFilter(mediaItem.getAfilter());
        }
        return nextTheme;
    }

    @Override
    public void onDestroy() {
        // onDestroy also releases baseFilter, whereas release only destroys currentAction; neither
        // clears the field.
        if (baseFilter != null) baseFilter.onDestroy();
        if (currentAction != null) currentAction.onDestroy();
    }

    @Override
    public ThemeAction2 getAction() {
        return currentAction;
    }

    @Override
    public void release() {
        if (currentAction != null) {
            currentAction.onDestroy();
        }
    }


}
