/*
 * Picks the transition for each media item: createAction maps the item's index onto one of seven
 * BaseTransition subclasses in a fixed rotation, builds it from the item's duration (cast to int)
 * and the output size, and stores it in the inherited currentAction before returning it. The
 * lifecycle overrides only pass through to ActionRegistry, so creation, drawing, preparation and
 * teardown follow the registry's own order.
 */
package transition;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;

import app.theme.ActionRegistry;

public class ActionFactory extends ActionRegistry {


   @Override
   public void onCreate() {
       super.onCreate();
   }

    @Override
    public ThemeAction2 createAction(MediaItem resultItem, int index, int width, int height) {
        // cycles through the seven transitions by item index
        switch (index%(7)){
            case 0:
                currentAction = new DoubleLayerAction((int)resultItem.getDuration(),true, width, height);
                break;
            case 1:
                currentAction = new ParticleGridAction((int)resultItem.getDuration(),true, width, height);
                break;
            case 2:
                currentAction = new ScaleLayerAction((int)resultItem.getDuration(),true, width, height);
                break;
            case 3:
                currentAction = new ParticleBurstAction((int)resultItem.getDuration(),true, width, height);
                break;
            case 4:
                currentAction = new ZoomLayerAction((int)resultItem.getDuration(),true, width, height);
                break;
            case 5:
                currentAction = new SparseParticleAction((int)resultItem.getDuration(),true, width, height);
                break;
            case 6:
                currentAction = new SingleLayerAction((int)resultItem.getDuration(),true, width, height);
                break;
        }
        return  currentAction;
    }

    @Override
    public void onDraw() {

       super.onDraw();
    }

    @Override
    public void prepare(int lastIndex, int currentIndex, int width, int height, int layerTime, int totalTime) {
        super.prepare(lastIndex, currentIndex, width, height, layerTime, totalTime);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
