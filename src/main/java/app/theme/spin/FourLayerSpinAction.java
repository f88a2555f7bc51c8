/*
 * Builds a four-layer spin transition whose enter animation slides in while rotating about the Y
 * axis from 270 to 360 degrees at origin -2.5, with four ActionLayer objects drawn over it. The
 * front layer repeats that spin at a 1.04 scale and is set up in the constructor. The middle, back
 * and rear layers are created in initWidget and fade alpha 0 to 1 on entry and 1 to 0 on exit.
 * init binds the first four bitmaps of the list and places the three smaller layers by the frame's
 * aspect.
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

public class FourLayerSpinAction extends BaseTransition {

    private ActionLayer frontLayer;
    private ActionLayer midLayer;
    private ActionLayer backLayer;
    private ActionLayer rearLayer;

    public FourLayerSpinAction(int totalTime, boolean isVideo, int viewWidth, int viewHeight) {
        // The base phases are 1200, 3000 and 1200, matching the front layer and the 1200-long
        // enter and out animations; the stay action gets the same 3000 and the -2.5 origin the
        // enter animation uses.
        super(totalTime, 1200,
            3000, 1200);
        (stayAction = new StayAction2(3000, true, 2, 0.1f, 1.0f)).origin(-2.5f);

        enterAnimation = new MoveAction(1200)
                .move(1.0f, 0.0f, 0.0f, 0.0f)
                .rotate(ROTATION.Y_ANXIS_RE, 270, 360)
                .origin(-2.5f)
                .build();
        outAnimation = new MoveAction(1200)
                .origin(-2.5f)
                .build();

        // This is the only layer built in the constructor, so it exists before initWidget runs;
        // its 3000 stay phase differs from the 2500 of the other three layers.
        frontLayer = new ActionLayer(totalTime, 1200, 3000, 1200);
        frontLayer.setEnterAnimation(
                new MoveAction(1200)
                        .move(1.0f, 0.0f, 0.0f, 0.0f)
                        .rotate(ROTATION.Y_ANXIS_RE, 270, 360)
                        .scale(1.04f, 1.04f)
                        .origin(-2.5f)
                        .build()
        );
        frontLayer.setStayAction(
                new MoveAction(3000).noZaxis(true).origin(0).build()
        );
        frontLayer.setOutAnimation(
                new MoveAction(1200).noZaxis(true).origin(0).build()
        );
    }

    @Override
    public void drawWiget() {
        // The flag is recomputed on every frame, so it follows the transition's status; only ENTER
        // leaves it false.
        if (getStatus() == ActionStatus.ENTER) {
            frontLayer.setEnterFinished(false);
        } else {
            frontLayer.setEnterFinished(true);
        }
        frontLayer.drawFrame();
        midLayer.drawFrame();
        backLayer.drawFrame();
        rearLayer.drawFrame();
    }

    @Override
    public void init(Bitmap b1, Bitmap b2, List<Bitmap> list, int newWidth, int newHeight) {
        super.init(b1, b2, list, newWidth, newHeight);
        // list must hold at least four bitmaps, taken in front, middle, back, rear order;
        // initWidget must already have run, because the other three layers are only created there.
        frontLayer.init(list.get(0), newWidth, newHeight);
        frontLayer.setVertex(pos);
        // The vertical offset depends on aspect: square -0.55, portrait (width below height) -0.6,
        // landscape -0.4, so a 720x1280 frame takes -0.6.
        float moveY = (newWidth == newHeight) ? -0.55f : (newWidth < newHeight) ? -0.6f : -0.4f;
        midLayer.init(list.get(1), newWidth, newHeight);
        midLayer.adjustScaling(newWidth, newHeight, list.get(1).getWidth(), list.get(1).getHeight(), 0, moveY, 1.0f, 1.0f);

        // The back layer takes x -0.95 on square frames and -0.9 otherwise, with 4f rather than
        // the middle layer's 1f as the last two arguments; the rear layer uses the same y and the
        // mirrored positive x.
        float moveX = (newWidth == newHeight) ? -0.95f : -0.9f;

        moveY = (newWidth == newHeight) ? 0.85f : (newWidth < newHeight) ? 0.92f : 0.8f;

        backLayer.init(list.get(2), newWidth, newHeight);
        backLayer.adjustScaling(newWidth, newHeight, list.get(2).getWidth(), list.get(2).getHeight(), moveX, moveY, 4f, 4f);

        moveX = (newWidth == newHeight) ? 0.95f : 0.9f;

        moveY = (newWidth == newHeight) ? 0.85f : (newWidth < newHeight) ? 0.92f : 0.8f;

        rearLayer.init(list.get(3), newWidth, newHeight);
        rearLayer.adjustScaling(newWidth, newHeight, list.get(3).getWidth(), list.get(3).getHeight(), moveX, moveY, 4f, 4f);
    }

    @Override
    public void initWidget() {

        // All three supporting layers share 1200/2500/1200 phases with the trailing true flag, no
        // Z axis, origin 0, pure alpha fades and setZView(0).
        midLayer = new ActionLayer(totalTime, 1200, 2500, 1200, true);
        midLayer.setEnterAnimation(
                new MoveAction(1200).noZaxis(true).origin(0)
                        .alpha(0.0f, 1.0f)
                        .build()
        );
        midLayer.setOutAnimation(
                new MoveAction(1200).noZaxis(true).origin(0)
                        .alpha(1.0f, 0.0f)
                        .build()
        );
        midLayer.setZView(0);

        backLayer = new ActionLayer(totalTime, 1200, 2500, 1200, true);
        backLayer.setEnterAnimation(
                new MoveAction(1200).noZaxis(true).origin(0)
                        .alpha(0.0f, 1.0f)
                        .build()
        );
        backLayer.setOutAnimation(
                new MoveAction(1200).noZaxis(true).origin(0)
                        .alpha(1.0f, 0.0f)
                        .build()
        );
        backLayer.setZView(0);


        rearLayer = new ActionLayer(totalTime, 1200, 2500, 1200, true);
        rearLayer.setEnterAnimation(
                new MoveAction(1200).noZaxis(true).origin(0)
                        .alpha(0.0f, 1.0f)
                        .build()
        );
        rearLayer.setOutAnimation(
                new MoveAction(1200).noZaxis(true).origin(0)
                        .alpha(1.0f, 0.0f)
                        .build()
        );
        rearLayer.setZView(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        midLayer.onDestroy();
        backLayer.onDestroy();
        rearLayer.onDestroy();
        frontLayer.onDestroy();
    }
}
