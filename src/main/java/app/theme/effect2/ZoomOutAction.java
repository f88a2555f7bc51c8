/*
 * Single-layer transition whose base scene holds for a 2500 ms stay and then scales by 1.1 in its
 * out animation, while an extra image fades in inside a strip along the bottom-right. The layer is
 * created in initWidget from the inherited totalTime, so initWidget must run before init,
 * drawWiget or onDestroy use it.
 */
package app.theme.effect2;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import java.util.List;

import animation.StayAction2;

public class ZoomOutAction extends BaseTransition {

    private ActionLayer innerAction;

    public ZoomOutAction(int startTime, boolean isNoZAix) {
        super(startTime, 1200, 2500, 1200);
        stayAction = new StayAction2(2500, true, 1.0f, 0.1f, 1f);
        outAnimation = new MoveAction(1200).scale(1.1f, 1.1f).useEasing(true).build();
        this.isNoZaxis = isNoZAix;
        setZView(0.0f);
    }

    @Override
    public void drawWiget() {
        innerAction.drawFrame();
    }

    @Override
    public void init(Bitmap startImage, Bitmap endImage, List<Bitmap> imageList, int videoWidth, int videoHeight) {
        super.init(startImage, endImage, imageList, videoWidth, videoHeight);
        innerAction.init(imageList.get(0), videoWidth, videoHeight);
        // Same strip as DualPanelAction: portrait x -0.8..1 and y -1..-0.8, square y -1..-0.7,
        // landscape x 0..1 with y -1..-0.7.
        float[] rect;
        if (videoWidth < videoHeight) {
            rect = new float[]{-0.8f, -0.8f, -0.8f, -1f, 1f, -0.8f, 1f, -1f,};
        } else if (videoWidth == videoHeight) {
            rect = new float[]{-0.8f, -0.7f, -0.8f, -1f, 1f, -0.7f, 1f, -1f,};
        } else {
            rect = new float[]{-0f, -0.7f, -0f, -1f, 1f, -0.7f, 1f, -1f,};
        }
        innerAction.setVertex(rect);
    }

    @Override
    public void initWidget() {
        innerAction = new ActionLayer(totalTime, 1200, 2500, 1200, true);
        innerAction.setEnterAnimation(new MoveAction(1200).useEasing(true)
                .translateZ(0).alpha(0.0f, 1.0f).build());
        innerAction.setZView(0.0f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        innerAction.onDestroy();
    }
}
