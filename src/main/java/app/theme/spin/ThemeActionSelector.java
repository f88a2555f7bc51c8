/*
 * Chooses one of five spin transitions for each media item by its index and keeps the active one
 * in the inherited currentAction. onSurfaceChanged stores the size that every new action is built
 * and initialised with, so it must run before applyMediaItem or obtainAction. applyMediaItem
 * destroys the old action and installs a new one directly. obtainAction only builds an action,
 * which a caller can pass to setAction; setAction destroys the previous action before the swap.
 */
package app.theme.spin;

import app.theme.ThemeRenderer;
import com.prisario.mediasdk.common.utils.LogUtils;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;

public class ThemeActionSelector extends ThemeRenderer {
    /**
     * Set by onSurfaceChanged from newW and newH, and zero until then; passed to every action
     * constructor and init.
     */
    private int viewWidth8;
    private int viewHeight8;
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
    public void applyMediaItem(MediaItem mediaItem, int index) {
        if (currentAction != null) {
            currentAction.onDestroy();
        }
        // The index cycles through the five actions: 0 four-layer, 1 two-layer, 2 two-layer group,
        // 3 three-layer group, 4 three-layer, so index 7 gives 7 % 5 = 2 and a two-layer group
        // action.
        switch (index%5){
            case 0:
                currentAction = new FourLayerSpinAction((int)mediaItem.getDuration(),true, viewWidth8, viewHeight8);
                break;
            case 1:
                currentAction = new TwoLayerSpinAction((int)mediaItem.getDuration(), true, viewWidth8, viewHeight8);
                break;
            case 2:
                currentAction = new TwoLayerSpinGroupAction((int)mediaItem.getDuration(),true, viewWidth8, viewHeight8);
                break;
            case 3:
                currentAction = new ThreeLayerSpinGroupAction((int)mediaItem.getDuration(),true, viewWidth8, viewHeight8);
                break;
            case 4:
                currentAction = new ThreeLayerSpinAction((int)mediaItem.getDuration(),true, viewWidth8, viewHeight8);
                break;
        }
        currentAction.init(mediaItem, viewWidth8, viewHeight8);
        if (null!=mediaItem.getAfilter()){
            currentAction.setFilter(mediaItem.getAfilter());
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {
        if (currentAction != null) {
            currentAction.onDestroy();
        }
    }

    @Override
    public void onSurfaceChanged(int w, int h, int newW, int newH, int mediaW, int mediaH) {
        LogUtils.i("render", "onSizeChanged....");
        this.viewWidth8 = newW;
        this.viewHeight8 = newH;
    }

    @Override
    public void drawFrame() {
        // Precondition: applyMediaItem or setAction has installed an action before the first
        // frame.
        currentAction.drawFrame();
    }

    @Override
    public ThemeAction2 obtainAction(MediaItem mediaItem, int index) {
        ThemeAction2 newAction = null;
        // Uses the same index-to-action mapping as applyMediaItem; only indexes of zero or more
        // reach a case, since Java's % keeps the sign (-1 % 5 is -1).
        switch (index % 5) {
            case 0 :
                newAction = new FourLayerSpinAction((int)mediaItem.getDuration(),true, viewWidth8, viewHeight8);
                break;
            case 1:
                newAction = new TwoLayerSpinAction((int)mediaItem.getDuration(), true, viewWidth8, viewHeight8);
                break;
            case 2:
                newAction = new TwoLayerSpinGroupAction((int)mediaItem.getDuration(),true, viewWidth8, viewHeight8);
                break;
            case 3:
                newAction = new ThreeLayerSpinGroupAction((int)mediaItem.getDuration(),true, viewWidth8, viewHeight8);
                break;
            case 4:
                newAction = new ThreeLayerSpinAction((int)mediaItem.getDuration(),true, viewWidth8, viewHeight8);
        }
        newAction.init(mediaItem, viewWidth8,viewHeight8);
        if (null!=mediaItem.getAfilter()){
            newAction.setFilter(mediaItem.getAfilter());
        }
        return newAction;
    }

    @Override
    public void setAction(ThemeAction2 themeAction) {
        // The outgoing action is destroyed before the swap, so it must not be used again after
        // this call.
        if (currentAction != null) {
            currentAction.onDestroy();
        }
        currentAction = themeAction;
    }

    @Override
    public ThemeAction2 getAction() {
        return currentAction;
    }
}
