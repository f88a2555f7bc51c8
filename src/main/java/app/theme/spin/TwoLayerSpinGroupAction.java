/*
 * Builds a two-layer spin transition whose enter animation slides in while rotating about the Y
 * axis from 270 to 360 degrees at origin -2.5. The constructor creates the front layer, which
 * repeats that spin at a 1.04 scale, and also creates extraLayers. initWidget creates the fading
 * back layer, so it must run before init. init hands bitmap 0 to the front layer, 1 to the back
 * and 2 to 5 to extraLayers. Each frame first updates the front layer's enter flag, then draws
 * front, back and extraLayers.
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

public class TwoLayerSpinGroupAction extends BaseTransition {

    private ActionLayer frontLayer;
    private ActionLayer backLayer;
    private ParticleSystemRenderer extraLayers;
    public TwoLayerSpinGroupAction(int totalTime, boolean isVideo, int viewWidth, int viewHeight) {
        super(totalTime, 1200,
            2500, 1200);
        (stayAction = new StayAction2(3000, true, 2, 0.1f, 1.0f)).origin(-2.5f);
        enterAnimation = new MoveAction(1200)
                .move(1.0f,0.0f, 0.0f, 0.0f)
                .rotate(ROTATION.Y_ANXIS_RE, 270, 360)
                .origin(-2.5f)
                .build();
        outAnimation = new MoveAction(1200)
                .origin(-2.5f)
                .build();
        extraLayers = new ParticleSystemRenderer();

        // The front layer uses a 3000 stay phase, matching the stay action, while the base and the
        // back layer use 2500.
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
    }

    @Override
    public void drawWiget() {
        // Only ENTER leaves the front layer's enter unfinished; every later status marks it
        // finished.
        if(getStatus() == ActionStatus.ENTER ){
            frontLayer.setEnterFinished(false);
        }else{
            frontLayer.setEnterFinished(true);
        }
        frontLayer.drawFrame();
        backLayer.drawFrame();
        extraLayers.draw();
    }

    @Override
    public void init(Bitmap b1, Bitmap b2, List<Bitmap> list, int newWidth, int newHeight) {
        // list must hold at least six bitmaps, since subList(2, 6) throws
        // IndexOutOfBoundsException on fewer.
        super.init(b1, b2, list, newWidth, newHeight);
        frontLayer.init(list.get(0), newWidth, newHeight);
        frontLayer.setVertex(pos);
        // Square and landscape frames take 5f factors and portrait takes 4f. The two offsets, in
        // argument order, are 0.8/0.75/0.8 and 0.9/0.93/0.8 for square/portrait/landscape, so a
        // 1080x1920 frame passes 0.75, 0.93 with factor 4.
        float sw = (newWidth == newHeight) ? 5f : (newWidth < newHeight)? 4f : 5f;

        float sh = (newWidth == newHeight) ? 5f : (newWidth < newHeight)? 4f : 5f;

        float moveY = (newWidth == newHeight) ? 0.8f : (newWidth < newHeight)? 0.75f : 0.8f;

        float moveXs = (newWidth == newHeight) ? 0.9f : (newWidth < newHeight)? 0.93f : 0.8f;

        backLayer.init(list.get(1), newWidth, newHeight);
        backLayer.adjustScaling(newWidth, newHeight, list.get(1).getWidth(), list.get(1).getHeight(),moveY, moveXs,sw,sh);
        extraLayers.setBitmaps(list.subList(2,6));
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
