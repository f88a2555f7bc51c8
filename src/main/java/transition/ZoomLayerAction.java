/*
 * Draws one layer over a base transition that has a 1.2 scale enter move, the same base set-up as
 * DoubleLayerAction. The layer gets an alpha move from 0 to 1, init loads it from the first bitmap
 * with the inherited pos vertices, and drawWiget draws it each frame. init must come before
 * drawWiget, and onDestroy frees the base, then the layer.
 */
package transition;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;

import java.util.List;

import stay.StayAction2;

public class ZoomLayerAction extends BaseTransition {
    private ActionLayer layerAction;


    public ZoomLayerAction(int totalTime, boolean isNoZaxis, int overlayTime, int backActionTime) {
        super( totalTime,
                1200,
                2500,
                1200,
                true);
        this.stayAction = new StayAction2(2500, false, 1.0f, 0.2f, 1.2f);
        this.enterAnimation = new MoveAction(1200)
                .scale(1.2f,1.2f)
                .setInterpolated(true)
                .build();
        this.isNoZaxis = isNoZaxis;


        // The layer copies the base's five timing arguments, so base and layer carry equal values.
        this.layerAction = new ActionLayer(totalTime,
                1200,
                2500,
                1200,
                true);
        this.layerAction.setEnterAnimation(new MoveAction(1200)
                .setInterpolated(true)
                .alpha(0,1)
                .build());

    }

    @Override
    public void drawWiget() {
        layerAction.drawFrame();
    }

    @Override
    public void init(Bitmap leftbacksetBmp, Bitmap rightbacksetBmp, final List<Bitmap> bitmapList, int width,  int heigth) {
        super.init(leftbacksetBmp,rightbacksetBmp,bitmapList,width,heigth);

        // super.init runs first. An empty bitmapList makes get(0) throw.
        layerAction.init(bitmapList.get(0),width,heigth);
        layerAction.setVertex(pos);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        layerAction.onDestroy();
    }
}
