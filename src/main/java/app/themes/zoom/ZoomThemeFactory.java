/*
 * Returns the same single-layer zoom action for every item regardless of index, built from the
 * item's duration truncated to int.
 */
package app.themes.zoom;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;

import app.theme.ActionRegistry;

public class ZoomThemeFactory extends ActionRegistry {
    @Override
    public ThemeAction2 createAction(MediaItem item, int index, int w, int h) {
        currentAction = new ZoomSlideAction((int) item.getDuration(), true, w, h);
        return currentAction;
    }
}
