/*
 * Defines a transition that adds one panel, faded in through an alpha animation over the first
 * theme bitmap, on top of BaseTransition. The constructor sets a stay action and the panel's enter
 * animation. init binds the panel to the bitmap and to the inherited pos vertices after
 * super.init, drawWiget draws it, and onDestroy releases the base and then the panel.
 */
package app.theme.effect;

import android.graphics.Bitmap;

import java.util.List;

import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import animation.StayAction2;

public class SimpleZoomAction extends BaseTransition {
    private ActionLayer mainPanel;

    public SimpleZoomAction(int duration, boolean isNoZaxis, int width, int height) {
        super(duration, 1200, 2500, 1200);
        // This stay action passes true and 2.0 where the particle transitions pass false and 1.0.
        this.stayAction = new StayAction2(2500, true, 2.0f, 0.2f, 1.0f);
        this.isNoZaxis = isNoZaxis;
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
        // Needs at least one theme bitmap, because get(0) throws on an empty list.
        mainPanel.init(themeBitmaps.get(0), width, height);
        mainPanel.setVertex(pos);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mainPanel.onDestroy();
    }
}
