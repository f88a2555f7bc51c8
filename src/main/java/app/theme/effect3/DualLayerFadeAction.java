/*
 * Builds a two-picture transition. The first bitmap fills the frame on a main layer that slides in
 * and later slides out, and the second sits on an overlay layer that grows from a pivot and then
 * fades out. initWidget creates both layers and their animations and must run before init, which
 * dereferences them to bind the bitmaps and size the overlay. drawWiget paints the main layer and
 * then the overlay on top, and bitmapList needs at least two entries.
 */
package app.theme.effect3;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.TimedAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import java.util.List;

import stayaction.StayAction2;

/*
 1.图1从右侧进入，随后图2由小到大进入
 2.图1从底部方向移出，图2渐变消失
 */
public class DualLayerFadeAction extends BaseTransition {

    private ActionLayer mainLayer;
    private ActionLayer overlayLayer;

    public DualLayerFadeAction(int id, boolean noZaxis) {
        // The main layer in initWidget gets the same 1200, 2500, 1200 timing and the same enter
        // and exit moves, so its motion matches the transition's own animations.
        super(id, 1200, 2500, 1200);
        stayAction = new StayAction2(2500, true, 1.0f, 0.1f, 1.0f);
        enterAnimation = new TimedAnimation(new MoveAction(1200).translate(2.0f, 0.0f, 0.0f, 0.0f).orientation(ORIENTATION.RIGHT));
        outAnimation = new TimedAnimation(new MoveAction(1200).translate(0.0f, 0.0f, 0.0f, 2.0f).orientation(ORIENTATION.BOTTOM));
        isNoZaxis = noZaxis;
    }

    @Override
    public void drawWiget() {
        mainLayer.drawFrame();
        overlayLayer.drawFrame();
    }

    @Override
    public void init(Bitmap first, Bitmap second, List<Bitmap> bitmapList, int width, int height) {
        super.init(first, second, bitmapList, width, height);
        mainLayer.init(bitmapList.get(0), width, height);
        // pos is set by super.init, so the main layer takes the vertices the base class computed.
        mainLayer.setVertex(pos);

        //设置缩放比 在后一张图
        float scaleRatio;
        // Picks the overlay scale from the frame shape: 720 by 1280 gives 2.5, 1080 by 1080 gives
        // 3, and 1920 by 1080 gives 2.
        if (width < height) {
            scaleRatio = 2.5f;
        } else if (width == height) {
            scaleRatio = 3f;
        } else {
            scaleRatio = 2f;
        }
        overlayLayer.init(bitmapList.get(1), width, height);
        // The 0.0f, 0.8f pair here is the same pair used as pivotX and pivotY in the overlay's
        // enter animation.
        overlayLayer.adjustScaling(width, height, bitmapList.get(1).getWidth(), bitmapList.get(1).getHeight(), 0.0f, 0.8f, scaleRatio, scaleRatio);
    }

    @Override
    public void initWidget() {
        //初始化
        mainLayer = new ActionLayer(totalTime, 1200, 2500, 1200, true);
        mainLayer.setEnterAnimation(new TimedAnimation(new MoveAction(1200).translate(2.0f, 0.0f, 0.0f, 0.0f).orientation(ORIENTATION.RIGHT)));
        mainLayer.setOutAnimation(new TimedAnimation(new MoveAction(1200).translate(0.0f, 0.0f, 0.0f, 2.0f).orientation(ORIENTATION.BOTTOM)));
        //设置第二个窗口动画
        overlayLayer = new ActionLayer(totalTime, 1200, 1500, 1200, true);
        overlayLayer.setEnterAnimation(new MoveAction(1200).scale(0.01f, 1.0f).centered(true).pivotX(0.0f).pivotY(0.8f).build());
        // The overlay leaves by fading alpha from 1 to 0 instead of moving.
        overlayLayer.setOutAnimation(new MoveAction(1200).offset(0.0f).centered(true).alpha(1.0f, 0.0f).build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mainLayer.onDestroy();
        overlayLayer.onDestroy();
    }


}
