/*
 * Picks a transition for each media item by cycling through seven transition types in a fixed
 * order, using the item's position. Each transition starts at the item's duration narrowed to int
 * and has its append flag set to true. The chosen transition is stored in the inherited action
 * field and also returned.
 */
package transition2;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;

import app.theme.ActionRegistry;

public class TransitionFactory extends ActionRegistry {

    // Cycles through seven transitions by media index
    @Override
    public ThemeAction2 createAction(MediaItem mediaItem, int mediaIndex, int renderWidth, int renderHeight) {
        // For example, index 9 gives 9 % 7 = 2 and so an OutSlideTransition. A negative index
        // gives a negative remainder, no case matches, and whatever action already holds is
        // returned.
        switch (mediaIndex % 7) {
            case 0:
                // A narrowing cast to int wraps around if the duration exceeds Integer.MAX_VALUE.
                action = new MultiLayerTransition(
                        (int) mediaItem.getDuration(),
                        true, renderWidth, renderHeight);
                break;
            case 1:
                action = new FlipTransition(
                        (int) mediaItem.getDuration(),
                        true, renderWidth, renderHeight);
                break;
            case 2:
                action = new OutSlideTransition(
                        (int) mediaItem.getDuration(),
                        true, renderWidth, renderHeight);
                break;
            case 3:
                action = new SlideInTransition(
                        (int) mediaItem.getDuration(),
                        true, renderWidth, renderHeight);
                break;
            case 4:
                action = new TiltTransition(
                        (int) mediaItem.getDuration(),
                        true, renderWidth, renderHeight);
                break;
            case 5:
                action = new PulseTransition(
                        (int) mediaItem.getDuration(),
                        true, renderWidth, renderHeight);
                break;
            case 6:
                action = new BlurTransition(
                        (int) mediaItem.getDuration(),
                        true, renderWidth, renderHeight);
                break;


        }
        return action;
    }
}
