/*
 * Shows a single image layer that fades in from transparent over a base layer, which scales in to
 * 1.2 and then stays for 2500 ms. init must run before drawWiget so the layer has its bitmap and
 * vertices, and onDestroy frees the base before the layer.
 */
package app.themes.zoom;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;

import java.util.List;

import animation.StayAction2;

public class ZoomSlideAction extends BaseTransition {
    private ActionLayer slideAction;

    public ZoomSlideAction(int durationTime, boolean hasTransition, int w, int h) {
        super(durationTime, 1200, 2500, 1200);
        stayAction = new StayAction2(2500, false, 1, 0.2f, 1.2f);
        enterAnimation = new MoveAction(1200).setScale(1.2f, 1.2f).setSmooth(true).create();
        this.isNoZaxis = hasTransition;
        setZView(0);


        slideAction = new ActionLayer(durationTime, 1200, 2500, 1200, true);
        slideAction.setEnterAnimation(new MoveAction(1200).setSmooth(true).setRotation(0.0f).setAlpha(0.0f, 1.0f).create());
    }

    @Override
    public void drawWiget() {
        slideAction.drawFrame();
    }

    @Override
    public void init(Bitmap b1, Bitmap b2, List<Bitmap> list, int with, int height) {
        super.init(b1, b2, list, with, height);
        slideAction.init(list.get(0), with, height);

        // Uses the inherited pos array as the layer's vertices; this class never assigns pos.
        slideAction.setVertex(pos);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        slideAction.onDestroy();
    }
}
