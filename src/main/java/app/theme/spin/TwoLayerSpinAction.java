/*
 * Builds a two-layer spin transition with isNoZaxis set: the enter animation rotates about the Y
 * axis from 270 to 360 degrees, and the front layer, created in the constructor, repeats that
 * spin. initWidget creates the back layer, which fades in and out, so it must run before init.
 * init places the back layer and hands four more bitmaps to extraLayers. Each frame draws the
 * front layer, then the back layer, then extraLayers.
 */
package app.theme.spin;

import android.graphics.Bitmap;

import app.theme.stay.StayAction2;
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;

import java.util.List;

public class TwoLayerSpinAction extends BaseTransition {

    private ActionLayer frontLayer;
    private ActionLayer backLayer;
    private ParticleSystemRenderer extraLayers;
    public TwoLayerSpinAction(int totalTime, boolean isVideo, int viewWidth, int viewHeight) {
        super(totalTime, 1200,
            2500, 1200);
        (stayAction = new StayAction2(3000, true, 2, 0.1f, 1.0f)).origin(0);
        enterAnimation = new MoveAction(1200)
                .rotate(ROTATION.Y_ANXIS, 270, 360)
                .noZaxis(true)
                .build();
        isNoZaxis = true;
        outAnimation = new MoveAction(1200)
                .noZaxis(true)
                .build();
        extraLayers = new ParticleSystemRenderer();

        // The front layer has only the enter spin and setZView(0); no stay or out animation is set
        // for it.
        frontLayer = new ActionLayer(totalTime, 1200, 2500, 1200,true);
        frontLayer.setEnterAnimation(
                new MoveAction(1200)
                        .rotate(ROTATION.Y_ANXIS, 270, 360)
                        .noZaxis(true)
                        .build()
        );
        frontLayer.setZView(0);
    }

    @Override
    public void drawWiget() {
        frontLayer.drawFrame();
        backLayer.drawFrame();
        extraLayers.draw();
    }

    @Override
    public void init(Bitmap b1, Bitmap b2, List<Bitmap> list, int newWidth, int newHeight) {
        // list needs at least six bitmaps: 0 for the front, 1 for the back and 2 to 5 for
        // extraLayers through subList(2, 6).
        super.init(b1, b2, list, newWidth, newHeight);
        frontLayer.init(list.get(0), newWidth, newHeight);
        frontLayer.setVertex(pos);

        // The back layer's offsets by aspect, square/portrait/landscape, are 0.7/0.68/0.8 and
        // 0.7/0.82/0.7, with 4f as the last two arguments; a 720x1280 frame gives 0.68, 0.82.
        float moveX = (newWidth == newHeight) ? 0.7f : (newWidth < newHeight)? 0.68f : 0.8f;

        float moveY = (newWidth == newHeight) ? 0.7f : (newWidth < newHeight)? 0.82f : 0.7f;

        backLayer.init(list.get(1), newWidth, newHeight);
        backLayer.adjustScaling(newWidth, newHeight, list.get(1).getWidth(), list.get(1).getHeight(), moveX, moveY,4f,4f);
        extraLayers.setBitmaps(list.subList(2, 6));
    }

    @Override
    public void initWidget() {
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
        backLayer.onDestroy();
        frontLayer.onDestroy();
    }
}
