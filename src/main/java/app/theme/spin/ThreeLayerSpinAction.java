/*
 * Builds a three-layer spin transition whose enter animation slides in while rotating about the Y
 * axis from 270 to 360 degrees at origin -2.5, with three ActionLayer objects drawn over it.
 * initWidget creates all three layers, so it must run before init, drawWiget or onDestroy, which
 * all use them. init binds the first three bitmaps of the list and places the middle and back
 * layers by the frame's aspect. The front layer repeats the spin at a 1.04 scale, while the other
 * two fade in and out.
 */
package app.theme.spin;

import android.graphics.Bitmap;

import app.theme.stay.StayAction2;
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;

import java.util.List;

public class ThreeLayerSpinAction extends BaseTransition {

    private ActionLayer frontLayer;
    private ActionLayer midLayer;
    private ActionLayer backLayer;
    public ThreeLayerSpinAction(int totalTime, boolean isVideo, int viewWidth, int viewHeight) {
        // The base phases are 1200, 2500 and 1200, while the stay action and the front layer are
        // both given 3000 for the middle phase.
        super(totalTime, 1200,
            2500, 1200);
        (stayAction = new StayAction2(3000, true, 2, 0.1f, 1.0f)).origin(-2.5f);
        enterAnimation = new MoveAction(1200)
                .move(1.0f,0.0f, 0.0f, 0.0f)
                .rotate(ROTATION.Y_ANXIS_RE, 270, 360).origin(-2.5f)
                .build();
        outAnimation = new MoveAction(1200).origin(-2.5f)
                .build();
    }

    @Override
    public void drawWiget() {
        // the front layer only switches state once its enter animation is over
        if(getStatus() == ActionStatus.ENTER ){
            frontLayer.setEnterFinished(false);
        }else{
            frontLayer.setEnterFinished(true);
        }
        frontLayer.drawFrame();
        midLayer.drawFrame();
        backLayer.drawFrame();
    }

    @Override
    public void init(Bitmap b1, Bitmap b2, List<Bitmap> list, int newWidth, int newHeight) {
        super.init(b1, b2, list, newWidth, newHeight);
        // list must hold at least three bitmaps, taken in front, middle, back order; the front
        // layer takes the base's pos as its vertices.
        frontLayer.init(list.get(0), newWidth, newHeight);
        frontLayer.setVertex(pos);
        // The middle layer's offset depends on aspect: square -0.55, portrait -0.6, landscape
        // -0.4, with 1f as the last two arguments; for example, 1920x1080 is landscape and gets
        // -0.4.
        float moveY =  (newWidth == newHeight) ? -0.55f : (newWidth < newHeight)? -0.6f : -0.4f;
        midLayer.init(list.get(1), newWidth, newHeight);
        midLayer.adjustScaling(newWidth, newHeight, list.get(1).getWidth(), list.get(1).getHeight(),0,moveY,1.0f,1.0f);
        backLayer.init(list.get(2), newWidth, newHeight);
        // The back layer gets a fixed 0.95 offset whatever the aspect.
        backLayer.adjustScaling(newWidth, newHeight, list.get(2).getWidth(), list.get(2).getHeight(), 0, 0.95f,1.0f,1.0f);

    }



    @Override
    public void initWidget() {
        frontLayer = new ActionLayer(totalTime, 1200, 3000, 1200);
        frontLayer.setEnterAnimation(
                new MoveAction(1200)
                        .move(1.0f,0.0f, 0.0f, 0.0f)
                        .rotate(ROTATION.Y_ANXIS_RE, 270, 360)
                        .scale(1.04f,1.04f)
                        .origin(-2.5f)
                        .build()
        );
        frontLayer.setStayAction(
                new MoveAction(3000).noZaxis(true).origin(0).build()
        );
        frontLayer.setOutAnimation(
                new MoveAction(1200).noZaxis(true).origin(0).build()
        );

        // The middle and back layers use 1200/2500/1200 phases with the trailing true flag, no Z
        // axis, origin 0 and alpha fades only.
        midLayer = new ActionLayer(totalTime, 1200, 2500, 1200,true);
        midLayer.setEnterAnimation(
                new MoveAction(1200).noZaxis(true).origin(0)
                        .alpha(0.0f,1.0f)
                .build()
        );
        midLayer.setOutAnimation(
                new MoveAction(1200).noZaxis(true).origin(0)
                        .alpha(1.0f,0.0f)
                .build()
        );
        midLayer.setZView(0);

        backLayer = new ActionLayer(totalTime, 1200, 2500, 1200, true);
        backLayer.setEnterAnimation(
                new MoveAction(1200).noZaxis(true).origin(0)
                        .alpha(0.0f,1.0f)
                        .build()
        );
        backLayer.setOutAnimation(
                new MoveAction(1200).noZaxis(true).origin(0)
                        .alpha(1.0f,0.0f)
                        .build()
        );
        backLayer.setZView(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        midLayer.onDestroy();
        backLayer.onDestroy();
        frontLayer.onDestroy();
    }
}
