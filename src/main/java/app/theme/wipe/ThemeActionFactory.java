/*
 * Picks one of five split transitions by position, cycling every five items, and returns it
 * through the inherited action field.
 */
package app.theme.wipe;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.TransitionAction;

import app.theme.ActionRegistry;

public class ThemeActionFactory extends ActionRegistry {

    @Override
    public TransitionAction createAction(MediaItem mediaItem, int position, int width, int height) {
        // Example: position 7 gives 7 % 5 = 2, a WaveSplitAction. A negative position gives a
        // negative remainder, falls to default and returns whatever action already held.
        switch (position % 5) {
            case 1:
                // Every case passes the item's duration cast to int and true for min.
                action = new OverlaySplitAction((int) mediaItem.getDuration(), true, width, height);
                break;
            case 2:
                action = new WaveSplitAction((int) mediaItem.getDuration(), true, width, height);
                break;
            case 3:
                action = new SplitSlideAction((int) mediaItem.getDuration(), true, width, height);
                break;
            case 4:
                action = new FlipSplitAction((int) mediaItem.getDuration(), true, width, height);
                break;
            case 0:
                action = new DiagonalSplitAction((int) mediaItem.getDuration(), true, width, height);
                break;
            default:
                break;
        }
        return action;
    }

}
