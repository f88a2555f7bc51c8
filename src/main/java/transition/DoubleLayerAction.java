/*
 * Builds a two-layer transition: the base gets a 1.2 scale enter move and a stay action, a front
 * layer from the first bitmap gets an alpha move from 0 to 1, and a back layer from the second
 * bitmap enters through a delayed move from the bottom. init must run before drawWiget, which
 * draws front then back each frame, and onDestroy frees the base and both layers.
 */
package transition;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.DelayedAnimation;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

import stay.StayAction2;

public class DoubleLayerAction extends BaseTransition {
    private ActionLayer frontLayer;
    private ActionLayer backLayer;


    public DoubleLayerAction(int totalTime, boolean isNoZaxis, int overlayTime, int backActionTime) {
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


        // Both layers repeat the base's 1200, 2500, 1200 and true arguments, and every enter move
        // reuses 1200, so edit these values together to keep them equal.
        this.frontLayer = new ActionLayer(totalTime,
                1200,
                2500,
                1200,
                true);
        this.frontLayer.setEnterAnimation(new MoveAction(1200)
                .setInterpolated(true)
                .alpha(0,1)
                .build());

        this.backLayer = new ActionLayer(totalTime,
                1200,
                2500,
                1200,
                true);
        this.backLayer.setEnterAnimation(
                new DelayedAnimation(new MoveAction(1200)
                        .setInterpolated(true)
                        .orientation(AnimateInfo.ORIENTATION.BOTTOM)
                        .translate(0,1.5f,0,0)));

    }

    @Override
    public void drawWiget() {
        frontLayer.drawFrame();
        backLayer.drawFrame();
    }

    @Override
    public void init(Bitmap leftbacksetBmp, Bitmap rightbacksetBmp, final List<Bitmap> bitmapList, int width,  int heigth) {
        super.init(leftbacksetBmp,rightbacksetBmp,bitmapList,width,heigth);

        // super.init runs first. bitmapList needs at least two entries, because index 1 is read
        // for the back layer and get throws IndexOutOfBoundsException otherwise.
        frontLayer.init(bitmapList.get(0),width,heigth);
        frontLayer.setVertex(pos);

        backLayer.init(bitmapList.get(1),width,heigth);
        // The front layer takes the inherited pos vertices, but the back layer is fitted from the
        // output size and the second bitmap's own pixel size.
        backLayer.adjustScaling(width,heigth,bitmapList.get(1).getWidth(),bitmapList.get(1).getHeight(),
                0,0.7f,2,2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        frontLayer.onDestroy();
        backLayer.onDestroy();
    }
}
