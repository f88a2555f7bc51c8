/*
 * Picks one of five slide transitions by cycling on the item index. Each is built with the item's
 * duration truncated to int and stored in the inherited currentAction before it is returned.
 */
package app.themes.slide;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;

import app.theme.ActionRegistry;

public class SlideActionFactory extends ActionRegistry {
     @Override
     public ThemeAction2 createAction(MediaItem item, int index, int w, int h) {
        // Index 5 wraps back to case 0. A negative index gives a negative remainder, matches no
        // case, and returns whatever currentAction already held.
        switch (index % 5) {
            case 0:
                currentAction = new SlideScaleAction((int) item.getDuration(), true, w, h);
                break;
            case 1:
                currentAction = new SlideInAction((int) item.getDuration(), true, w, h);
                break;
            case 2:
                currentAction = new SlideZoomAction((int) item.getDuration(), true, w, h);
                break;
            case 3:
                currentAction = new SlideUpDownAction((int) item.getDuration(), true, w, h);
                break;
            case 4:
                currentAction = new DualSlideAction((int) item.getDuration(), true, w, h);
                break;
        }
        return currentAction;
    }
}
