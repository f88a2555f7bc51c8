/*
 * Picks the transition for a media item by cycling through five kinds by index, each started at
 * the item's duration truncated to int.
 */
package app.theme.effect2;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import app.theme.ActionRegistry;

public class ThemeActionFactory extends ActionRegistry {

    @Override
    public ThemeAction createAction(MediaItem videoItem, int index, int width, int height) {
        // Indices 0..4 map to dual, right, left, top and zoom-out and then repeat, so index 7
        // gives right; a negative index matches no case and returns the previous currentAction.
        switch (index % 5) {
            case 0:
                currentAction = new DualPanelAction((int) videoItem.getDuration(), true);
                break;
            case 1:
                currentAction = new RightPanelAction((int) videoItem.getDuration(), true);
                break;
            case 2:
                currentAction = new LeftPanelAction((int) videoItem.getDuration(), true);
                break;
            case 3:
                currentAction = new TopPanelAction((int) videoItem.getDuration(), true);
                break;
            case 4:
                currentAction = new ZoomOutAction((int) videoItem.getDuration(), true);
        }
        return currentAction;
    }
}
