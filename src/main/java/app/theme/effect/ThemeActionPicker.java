/*
 * Picks the transition for each media item by its position, building a new action object on every
 * call and storing it in the inherited currentAction field. The prepare, draw, configure and
 * onDestroy overrides only delegate to ActionRegistry unchanged.
 */
package app.theme.effect;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;

import app.theme.ActionRegistry;

public class ThemeActionPicker extends ActionRegistry{

    @Override
    public void prepare() {
        super.prepare();
    }

    @Override
    public void draw() {
        super.draw();
    }

    @Override
    public void configure(int stayDuration, int inOutDuration, int rw, int rh, int rw2, int rh2) {
        super.configure(stayDuration, inOutDuration, rw, rh, rw2, rh2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public ThemeAction2 createAction(MediaItem currentItem, int index, int width, int height) {
        // Cycles through seven transitions by item index
        switch (index % 7) {
            case 0:
                // Each case casts the item's duration to int and passes true for isNoZaxis; width
                // and height are forwarded unchanged.
                currentAction = new ParticleFadeAction((int) currentItem.getDuration(), true, width, height);
                break;
            case 1:
                currentAction = new SimpleZoomAction((int) currentItem.getDuration(), true, width, height);
                break;
            case 2:
                currentAction = new ZoomFadeAction((int) currentItem.getDuration(), true, width, height);
                break;
            case 3:
                currentAction = new ParticleZoomAction((int) currentItem.getDuration(), true, width, height);
                break;
            case 4:
                currentAction = new SplitSlideAction((int) currentItem.getDuration(), true, width, height);
                break;
            case 5:
                currentAction = new ParticleBurstAction((int) currentItem.getDuration(), true, width, height);
                break;
            case 6:
                // Indices 4 and 6 both build SplitSlideAction, so the seven slots use six distinct
                // classes; index 13, for example, gives 13 % 7 = 6 and lands here.
                currentAction = new SplitSlideAction((int) currentItem.getDuration(), true, width, height);
                break;
        }
        // A negative index leaves a negative remainder that matches no case, so the value already
        // held in currentAction is returned.
        return currentAction;    }
}
