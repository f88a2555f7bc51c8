/*
 * Maps a numeric type to one of five transitions, each built with the item's duration cast to int,
 * the window size and isNoZaxis set to true.
 */
package app.effect.transition;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;

import app.theme.ActionRegistry;

public class ThemeActionFactory  extends ActionRegistry {
    @Override
    public ThemeAction2 createAction(MediaItem item, int type, int width, int height) {
        // Types cycle every five, so 7 picks case 2; a negative type gives a negative remainder,
        // matches no case and returns whatever action already holds.
        switch (type % 5) {
            case 0:
                action = new OrientedQuadSlideAction((int) item.getDuration(), true, width, height);
                break;
            case 1:
                action = new StaggeredQuadSlideAction((int) item.getDuration(), true, width, height);
                break;
            case 2:
                action = new SlideParticleAction((int) item.getDuration(), true, width, height);
                break;
            case 3:
                action = new FourLayerAction((int) item.getDuration(), true, width, height);
                break;
            case 4:
                action = new ShakeFourAction((int) item.getDuration(), true, width, height);
                break;
        }
        return action;
    }
}
