/*
 * Defines a transition that adds a single alpha-faded panel over the first theme bitmap to
 * BaseTransition. Unlike the other transitions here, it sets an out animation rather than an enter
 * animation on the transition itself. The constructor also calls setZView(0). init binds the panel
 * after super.init, drawWiget draws it, and onDestroy releases the base and then the panel.
 */
package app.theme.effect;

import android.graphics.Bitmap;

import java.util.List;

import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import animation.StayAction2;

public class ZoomFadeAction extends BaseTransition {

    private ActionLayer mainPanel;

    public ZoomFadeAction(int duration, boolean isNoZaxis, int width, int height) {
        super(duration, 1200, 2500, 1200);
        this.stayAction = new StayAction2(2500, true, 1.0f, 0.2f, 1.0f);
        // The scale arguments 1.2 and 1.2 match the enter animation of the particle transitions,
        // but here they are set as the out animation.
        outAnimation = new MoveAction(1200)
                .scale(1.2f, 1.2f)
                .smooth(true)
                .build();
        this.isNoZaxis = isNoZaxis;
        this.setZView(0);
        mainPanel = new ActionLayer(duration, 1200, 2500, 1200, true);
        this.mainPanel.setEnterAnimation(
                new MoveAction(1200)
                        .smooth(true)
                        .alpha(0, 1)
                        .build());
    }


    @Override
    public void drawWiget() {
        mainPanel.drawFrame();
    }

    @Override
    public void init(Bitmap currentFrame, Bitmap nextFrame, List<Bitmap> themeBitmaps, int width, int height) {
        super.init(currentFrame, nextFrame, themeBitmaps, width, height);
        // get(0) requires at least one theme bitmap.
        mainPanel.init(themeBitmaps.get(0), width, height);
        mainPanel.setVertex(pos);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mainPanel.onDestroy();
    }
}
