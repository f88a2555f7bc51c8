/*
 * Draws a themed slideshow: a base filter cleared to a fixed colour, then one ThemeAction2 per
 * media item on top of it. Actions cycle through five scene types by list position. applyMediaItem
 * replaces the current action in place. obtainAction builds an action for the caller and leaves
 * the current one untouched until setAction installs it. onSurfaceChanged must run before either,
 * so new actions receive the frame-buffer size.
 */
package app.transition;

import com.prisario.mediasdk.common.utils.SquareLayoutHelper;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;

import app.theme.BaseThemeRenderer;

public class ThemeRenderer extends BaseThemeRenderer {


    /**
     * Frame-buffer size stored by onSurfaceChanged. Both stay 0 until then, and the split-slide
     * actions' aspect test treats 0 x 0 as a square surface.
     */
    private int viewWidth3;
    private int viewHeight3;

    @Override
    public void onAttached() {
    }

    @Override
    public void onDetached() {
        // Calls currentAction without a null check, so an action must already be set.
        currentAction.drawLast();
    }

    @Override
    public void applyMediaItem(MediaItem mediaItem, int position) {
        // The old action is destroyed before its replacement is built and initialised.
        if (this.currentAction != null) {
            this.currentAction.onDestroy();
        }
        // Position picks the scene type in a cycle of five; position 7 gives 7 % 5 = 2, which
        // selects ThirdSceneAction. A negative position leaves a negative remainder that matches
        // no case.
        switch (position % 5) {
            case 0:
                this.currentAction = new FirstSceneAction((int) mediaItem.getDuration(), true, viewWidth3, viewHeight3);
                break;
            case 1:
                this.currentAction = new SecondSceneAction((int) mediaItem.getDuration(), true);
                break;
            case 2:
                this.currentAction = new ThirdSceneAction((int) mediaItem.getDuration(), true);
                break;
            case 3:
                this.currentAction = new SplitSlideTopAction((int) mediaItem.getDuration(), true);
                break;
            case 4:
                this.currentAction = new SplitSlideLeftAction((int) mediaItem.getDuration(), true, viewWidth3, viewHeight3);
                break;
        }
        currentAction.init(mediaItem, viewWidth3, viewHeight3);
        // 特效
        if (mediaItem.getAfilter() != null) {
            this.currentAction.setFilter(mediaItem.getAfilter());
        }
    }

    @Override
    public void onStartRendering() {
    }

    @Override
    public void init() {
        int[] color2 = SquareLayoutHelper.parseColor("#FF6c3b42");
        // Each channel from parseColor is scaled from 0-255 to 0-1 (255 becomes 1.0). Channels are
        // copied in the order parseColor returns them.
        clearColor[0] = (float) color2[0] / 255.0f;
        clearColor[1] = (float) color2[1] / 255.0f;
        clearColor[2] = (float) color2[2] / 255.0f;
        clearColor[3] = (float) color2[3] / 255.0f;
        baseFilter.setClearColor(clearColor);
    }

    @Override
    public void onCreate() {
        baseFilter.create();
    }


    @Override
    public void drawFrame() {
        // The base filter draws first, so the action renders over it.
        baseFilter.draw();
        currentAction.drawFrame();
    }

    @Override
    public void onSurfaceChanged(int width, int height, int frameBufferWidth, int frameBufferHeight, int currentBackground, int flags) {
        this.baseFilter.setSize(frameBufferWidth, frameBufferHeight);
        viewWidth3 = frameBufferWidth;
        viewHeight3 = frameBufferHeight;
    }

    @Override
    public void setAction(ThemeAction2 themeAction) {
        if (this.currentAction != null) {
            this.currentAction.onDestroy();
        }
        this.currentAction = themeAction;
    }


    @Override
    public ThemeAction2 obtainAction(MediaItem mediaItem, int position) {
        // Unlike applyMediaItem, this neither reads nor destroys currentAction. The caller owns
        // the returned action.
        ThemeAction2 mediaActionNew = null;
        switch (position % 5) {
            case 0:
                mediaActionNew = new FirstSceneAction((int) mediaItem.getDuration(), true, viewWidth3, viewHeight3);
                break;
            case 1:
                mediaActionNew = new SecondSceneAction((int) mediaItem.getDuration(), true);
                break;
            case 2:
                mediaActionNew = new ThirdSceneAction((int) mediaItem.getDuration(), true);
                break;
            case 3:
                mediaActionNew = new SplitSlideTopAction((int) mediaItem.getDuration(), true);
                break;
            case 4:
                mediaActionNew = new SplitSlideLeftAction((int) mediaItem.getDuration(), true, viewWidth3, viewHeight3);
                break;
        }
        mediaActionNew.init(mediaItem, viewWidth3, viewHeight3);
        // 特效
        if (mediaItem.getAfilter() != null) {
            mediaActionNew.setFilter(mediaItem.getAfilter());
        }
        return mediaActionNew;
    }

    @Override
    public void onDestroy() {
        if (this.baseFilter != null) {
            baseFilter.onDestroy();
        }
        if (this.currentAction != null) {
            currentAction.onDestroy();
        }
    }

    @Override
    public ThemeAction2 getAction() {
        return this.currentAction;
    }

    @Override
    public void release() {
        // Releases only the action. baseFilter stays until onDestroy, and the field still refers
        // to the released action.
        if (currentAction != null) {
            currentAction.onDestroy();
        }
    }
}
