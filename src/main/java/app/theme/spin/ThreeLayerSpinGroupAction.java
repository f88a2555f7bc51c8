/*
 * Builds a three-layer spin transition with isNoZaxis set: its enter animation rotates about the Y
 * axis from 270 to 360 degrees without a slide, and its stay action uses origin 0. initWidget
 * creates the three ActionLayer objects and the constructor creates extraLayers. init hands
 * bitmaps to both, so initWidget must run before it. Each frame draws the front, middle and back
 * layers, then extraLayers.
 */
package app.theme.spin;

import android.graphics.Bitmap;

import app.theme.stay.StayAction2;
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;

import java.util.List;

public class ThreeLayerSpinGroupAction extends BaseTransition {

    private ActionLayer frontLayer;
    private ActionLayer midLayer;
    private ActionLayer backLayer;
    private ParticleSystemRenderer extraLayers;
    public ThreeLayerSpinGroupAction(int totalTime, boolean isVideo, int viewWidth, int viewHeight) {
        super(totalTime, 1200,
                2500, 1200);
        (stayAction = new StayAction2(3000, true, 2, 0.1f, 1.0f)).origin(0);
        enterAnimation = new MoveAction(1200)
                .rotate(ROTATION.Y_ANXIS, 270, 360)
                .noZaxis(true)
                .build();
        outAnimation = new MoveAction(1200)
                .noZaxis(true)
                .build();
        isNoZaxis = true;
        extraLayers = new ParticleSystemRenderer();
    }

    @Override
    public void drawWiget() {
        frontLayer.drawFrame();
        midLayer.drawFrame();
        backLayer.drawFrame();
        extraLayers.draw();
    }

    @Override
    public void init(Bitmap b1, Bitmap b2, List<Bitmap> list, int newWidth, int newHeight) {
        // list must hold at least seven bitmaps: indexes 0 to 2 go to the layers and 3 to 6 go to
        // extraLayers, since subList(3, 7) throws IndexOutOfBoundsException on a shorter list.
        super.init(b1, b2, list, newWidth, newHeight);
        frontLayer.init(list.get(0), newWidth, newHeight);
        frontLayer.setVertex(pos);
        // Square and landscape frames take 5f for sw and sh, and portrait takes 4f. The offsets
        // are -0.8/-0.75/-0.85 and 0.85/0.9/0.8 for square/portrait/landscape, so a 1080x1920
        // frame gives the middle layer -0.75, 0.9 with factor 4.
        float sw = (newWidth == newHeight) ? 5f : (newWidth < newHeight)? 4f : 5f;

        float sh = (newWidth == newHeight) ? 5f : (newWidth < newHeight)? 4f : 5f;

        float moveX = (newWidth == newHeight) ? -0.8f : (newWidth < newHeight)? -0.75f : -0.85f;

        float moveY = (newWidth == newHeight) ? 0.85f : (newWidth < newHeight)? 0.9f : 0.8f;

        midLayer.init(list.get(1), newWidth, newHeight);
        midLayer.adjustScaling(newWidth, newHeight, list.get(1).getWidth(), list.get(1).getHeight(),moveX, moveY,sw,sh);

         // The back layer reuses the same factors and the same second offset, with the first
         // offset mirrored to positive.
         sw = (newWidth == newHeight) ? 5f : (newWidth < newHeight)? 4f : 5f;

         sh = (newWidth == newHeight) ? 5f : (newWidth < newHeight)? 4f : 5f;

        moveX = (newWidth == newHeight) ? 0.8f : (newWidth < newHeight)? 0.75f : 0.85f;

        moveY = (newWidth == newHeight) ? 0.85f : (newWidth < newHeight)? 0.9f : 0.8f;

        backLayer.init(list.get(2), newWidth, newHeight);
        backLayer.adjustScaling(newWidth, newHeight, list.get(2).getWidth(), list.get(2).getHeight(), moveX, moveY,sw,sh);

        extraLayers.setBitmaps(list.subList(3,7));
    }



    @Override
    public void initWidget() {
        // The front layer gets only the enter spin with no Z axis; no stay or out animation is set
        // for it here.
        frontLayer = new ActionLayer(totalTime, 1200, 2500, 1200,true);
        frontLayer.setEnterAnimation(
                new MoveAction(1200)
                        .rotate(ROTATION.Y_ANXIS, 270, 360)
                        .noZaxis(true)
                        .build()
        );
        frontLayer.setZView(0);

        // The middle and back layers share 1200/2500/1200 phases and pure alpha fades, 0 to 1 on
        // entry and 1 to 0 on exit.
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

        backLayer = new ActionLayer(totalTime, 1200, 2500, 1200,true);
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
