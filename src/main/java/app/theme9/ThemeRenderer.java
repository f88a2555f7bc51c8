/*
 * Renders a theme that cycles through five transition styles, chosen for each media item by its
 * position. The surface size from onSurfaceChanged is stored and handed to each new transition, so
 * it must arrive before items are applied. applyMediaItem destroys and replaces the current
 * transition, while obtainAction only builds and returns a configured one. Each frame clears to a
 * fixed background colour, draws the base filter, and then draws the current transition.
 */
package app.theme9;

import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.ColorUtils2;
import com.prisario.mediasdk.common.utils.LogUtils;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;

public class ThemeRenderer extends app.theme.ThemeRenderer {

    private int width;
    private int height;

    @Override
    public void onAttached() {
        onStartRendering();
    }

    @Override
    public void onDetached() {
    }

    @Override
    public void applyMediaItem(MediaItem mediaItem, int index) {
        // The old transition is destroyed before it is replaced, because this renderer owns it.
        if (currentAction != null) {
            currentAction.onDestroy();
        }
        // Index modulo 5 picks the style; for example, index 7 gives 2, which is a
        // SlideTransition. Java's % keeps the sign of a negative index, so only indices ≥ 0 reach
        // a case.
        switch (index % 5) {
            case 0:
                currentAction = new ScaleTransition((int) mediaItem.getDuration());
                break;
            case 1:
                currentAction = new FlipTransition((int) mediaItem.getDuration(), width, height);
                break;
            case 2:
                currentAction = new SlideTransition((int) mediaItem.getDuration(), width, height);
                break;
            case 3:
                currentAction = new SplitLayerTransition((int) mediaItem.getDuration(), width, height);
                break;
            case 4:
                currentAction = new SpinTransition((int) mediaItem.getDuration(), width, height);
                break;
            default:
        }
        // init runs after construction so the transition gets the media item and the current
        // surface size. The item's filter, if any, is applied after init.
        currentAction.init(mediaItem, width, height);
        if (mediaItem.getAfilter() != null) {
            currentAction.setFilter(mediaItem.getAfilter());
        }
    }

    @Override
    public void onStartRendering() {

    }

    @Override
    public void init() {

        // Each 0–255 component is divided by 255 into GL's 0–1 range; for example, 255 becomes
        // 1.0f. The same array becomes the base filter's background.
        int[] colors = ColorUtils2.parseColorComponents("#FF204374");
        clearColor[0] = colors[0]/255F;
        clearColor[1] = colors[1]/255F;
        clearColor[2] = colors[2]/255F;
        clearColor[3] = colors[3]/255F;
        baseFilter.setBackgroundColor(clearColor);
    }

    @Override
    public void onCreate() {
        baseFilter.create();
    }

    @Override
    public ActionLayer obtainAction(MediaItem mediaItem, int index) {
        // Unlike applyMediaItem, this leaves currentAction untouched; the caller keeps the
        // returned layer.
        ActionLayer actionLayer = null;
        switch (index % 5) {
            case 0:
                actionLayer = new ScaleTransition((int) mediaItem.getDuration());
                break;
            case 1:
                actionLayer = new FlipTransition((int) mediaItem.getDuration(), width, height);
                break;
            case 2:
                actionLayer = new SlideTransition((int) mediaItem.getDuration(), width, height);
                break;
            case 3:
                actionLayer = new SplitLayerTransition((int) mediaItem.getDuration(), width, height);
                break;
            case 4:
                actionLayer = new SpinTransition((int) mediaItem.getDuration(), width, height);
                break;
        }
        actionLayer.init(mediaItem, width, height);
        if (mediaItem.getAfilter() != null) {
            actionLayer.setFilter(mediaItem.getAfilter());
        }
        return actionLayer;
    }


    @Override
    public void drawFrame() {
        // The colour buffer is cleared first so the last frame does not show through.
        // currentAction must be set before the first frame is drawn.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        baseFilter.draw();
        currentAction.drawFrame();
    }

    @Override
    public void onSurfaceChanged(int videoWidth, int videoHeight, int maxWidth, int maxHeight, int left, int top) {
        baseFilter.setSize(maxWidth, maxHeight);
        LogUtils.i("render", "onSizeChanged....");
        // Stored as ints for transitions built later; transitions already built keep the size they
        // were given.
        this.width = maxWidth;
        this.height = maxHeight;
    }

    @Override
    public void setAction(ThemeAction2 newAction) {
        // Replacing destroys the previous transition first, so it is not drawn or reused
        // afterwards.
        if (currentAction != null) {
            currentAction.onDestroy();
        }
        currentAction = newAction;
    }


    @Override
    public void onDestroy() {
        // onDestroy releases both the base filter and the transition, whereas release frees only
        // the transition.
        if (null != baseFilter) {
            baseFilter.onDestroy();
        }
        if (null != currentAction) {
            currentAction.onDestroy();
        }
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
