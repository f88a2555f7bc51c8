/*
 * Single-layer transition that holds the base scene for a 2500 ms stay with no enter animation of
 * its own, while an extra image enters by translation inside a strip along the top-left. The layer
 * is built in the constructor, so init can place it right away; init needs at least one bitmap in
 * imageList.
 */
package app.theme.effect2;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import java.util.List;

import animation.StayAction2;

public class RightPanelAction extends BaseTransition {

    private ActionLayer innerAction;

    public RightPanelAction(int startTime, boolean isNoZAix) {
        super(startTime, 1200, 2500, 0);

        stayAction = new StayAction2(2500, true, 3.0f, 0.1f, 1f);

        this.isNoZaxis = isNoZAix;
        setZView(0.0f);
        innerAction = new ActionLayer(startTime, 1200, 2500, 1200, true);
        innerAction.setEnterAnimation(new MoveAction(1200)
                .translate(0.0f, 1f, 0.0f, 0.0f).useEasing(true).translateZ(0).build());
        innerAction.setZView(0.0f);
    }

    @Override
    public void drawWiget() {
        innerAction.drawFrame();
    }

    @Override
    public void init(Bitmap startImage, Bitmap endImage, List<Bitmap> imageList, int videoWidth, int videoHeight) {
        super.init(startImage, endImage, imageList, videoWidth, videoHeight);
        innerAction.init(imageList.get(0), videoWidth, videoHeight);
        // Strip as x,y pairs: portrait x -1..0.8 and y 0.8..1, square keeps x with y 0.7..1,
        // landscape x -1..0 with y 0.7..1.
        float[] rect;
        if (videoWidth < videoHeight) {
            rect = new float[]{-1f, 1f, -1f, 0.8f, 0.8f, 1f, 0.8f, 0.8f,};
        } else if (videoWidth == videoHeight) {
            rect = new float[]{-1f, 1f, -1f, 0.7f, 0.8f, 1f, 0.8f, 0.7f,};
        } else {
            rect = new float[]{-1f, 1f, -1f, 0.7f, 0f, 1f, 0f, 0.7f};
        }
        innerAction.setVertex(rect);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        innerAction.onDestroy();
    }
}
