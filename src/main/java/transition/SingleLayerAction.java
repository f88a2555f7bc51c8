/*
 * Draws one layer over the base transition, with code that matches ScaleLayerAction statement for
 * statement. The layer gets an alpha move from 0 to 1 over 1200, init fills it from the first
 * bitmap using the inherited pos vertices, and drawWiget draws it each frame. init must precede
 * drawWiget, and onDestroy frees the base before the layer.
 */
package transition;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;

import java.util.List;

import stay.StayAction2;

public class SingleLayerAction extends BaseTransition {
    private ActionLayer layerAction;


    public SingleLayerAction(int totalTime, boolean isNoZaxis, int overlayTime, int backActionTime) {
        super( totalTime,
                1200,
                2500,
                1200);
        this.stayAction = new StayAction2(2500, true, 2.0f, 0.2f, 1.0f);

        this.isNoZaxis = isNoZaxis;


        // The layer repeats the base's 1200, 2500, 1200 timing but uses the five-argument form
        // ending in true, which the base here does not.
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

        layerAction.init(bitmapList.get(0),width,heigth);
        layerAction.setVertex(pos);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        layerAction.onDestroy();
    }
}
