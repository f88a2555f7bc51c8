/*
 * Builds a two-layer theme transition: the base scene scales in by 1.1 with easing and then runs a
 * 2500 ms stay, while two ActionLayers draw extra images over it. The constructor creates and
 * configures every layer. init places the layers once the video size and images are known,
 * drawWiget renders both each frame, and onDestroy releases them after the base. init needs
 * imageList to hold at least two bitmaps.
 */
package app.theme.effect2;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

import animation.StayAction2;

public class DualPanelAction extends BaseTransition {

    private ActionLayer topAction;
    private ActionLayer bottomAction;

    public DualPanelAction(int startTime, boolean isNoZAix) {
        super(startTime, 1200, 2500, 1200);
        stayAction = new StayAction2(2500, false, 1.0f, 0.1f, 1.1f);
        enterAnimation = new MoveAction(1200).scale(1.1f, 1.1f).useEasing(true).build();
        this.isNoZaxis = isNoZAix;
        setZView(0.0f);

        topAction = new ActionLayer(startTime, 1200, 2500, 1200, true);
        topAction.setEnterAnimation(new MoveAction(1200).useEasing(true).translateZ(0).alpha(0.0f, 1.0f).build());
        topAction.setZView(0.0f);

        bottomAction = new ActionLayer(startTime, 1200, 2500, 1200, true);
        bottomAction.setEnterAnimation(new MoveAction(1200).useEasing(true).translateZ(0).translate(0.0f, 1f, 0.0f, 0.0f).build());
        bottomAction.setZView(0.0f);
    }

    @Override
    public void drawWiget() {
        topAction.drawFrame();
        bottomAction.drawFrame();
    }

    @Override
    public void init(Bitmap startImage, Bitmap endImage, List<Bitmap> imageList, int videoWidth, int videoHeight) {
        super.init(startImage, endImage, imageList, videoWidth, videoHeight);
        topAction.init(imageList.get(0), videoWidth, videoHeight);
        // The first layer is held to a strip chosen by aspect ratio, read as four x,y pairs:
        // portrait spans x -0.8..1 and y -1..-0.8, square keeps x but widens y to -1..-0.7, and
        // landscape narrows x to 0..1.
        float[] rect;
        if (videoWidth < videoHeight) {
            rect = new float[]{-0.8f, -0.8f, -0.8f, -1f, 1f, -0.8f, 1f, -1f,};
        } else if (videoWidth == videoHeight) {
            rect = new float[]{-0.8f, -0.7f, -0.8f, -1f, 1f, -0.7f, 1f, -1f,};
        } else {
            rect = new float[]{-0f, -0.7f, -0f, -1f, 1f, -0.7f, 1f, -1f,};
        }
        topAction.setVertex(rect);

        bottomAction.init(imageList.get(1), videoWidth, videoHeight);
        // The second layer is fitted to half the video height and anchored to the bottom, using
        // the second bitmap's own width and height.
        bottomAction.adjustScaling(videoWidth, videoHeight / 2, imageList.get(1).getWidth(), imageList.get(1).getHeight(), AnimateInfo.ORIENTATION.BOTTOM, 2.0f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        topAction.onDestroy();
        bottomAction.onDestroy();
    }
}
