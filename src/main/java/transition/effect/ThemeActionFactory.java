/*
 * Picks one of five transition classes from frameSize modulo 5. Each one is built from the item's
 * duration cast to int, with the Z-axis flag set to true, and the result is stored in and returned
 * from the inherited action field.
 */
package transition.effect;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;

import app.theme.ActionRegistry;

public class ThemeActionFactory extends ActionRegistry {

    @Override
    public ThemeAction2 createAction(MediaItem mediaItem, int frameSize, int videoWidth, int videoHeight) {
        // For example, frameSize 7 gives 2 and a SwingAction, and 10 gives 0 and a PopZoomAction.
        // A negative frameSize gives a negative remainder, matches no case and returns action
        // unchanged.
        switch (frameSize % 5) {
            case 1:
                //分离
                action = new SplitAction((int) mediaItem.getDuration(), true);
                break;
            case 2:
                //摆动
                action = new SwingAction((int) mediaItem.getDuration(), true);
                break;
            case 3:
                //张开
                action = new SpreadAction((int) mediaItem.getDuration(), true);
                break;
            case 4:
                //缩放滑动
                action = new ZoomSlideAction((int) mediaItem.getDuration(), true);
                break;
            case 0:
                //弹动
                action = new PopZoomAction((int) mediaItem.getDuration(), true);
                break;
        }
        return action;
    }
}
