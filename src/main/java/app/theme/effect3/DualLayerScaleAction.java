/*
 * Builds a two-picture transition in which the first bitmap, on a full-frame main layer, moves in
 * vertically and leaves toward the left. The second bitmap, on an overlay layer, scales up from a
 * pivot and fades away. initWidget must run before init, because init dereferences both layers to
 * bind bitmapList entries 0 and 1 and to size the overlay. drawWiget paints the main layer first
 * and the overlay over it.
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
	第一张图从下至上进入，随后第二张图由小到大进入
  	退场：第一张图向左移出，第二张图渐变消失
 */

public class DualLayerScaleAction extends BaseTransition {

    private ActionLayer mainLayer;
    private ActionLayer overlayLayer;

    public DualLayerScaleAction(int id, boolean noZaxis) {
        super(id, 1200, 2500, 1200);
        // The main layer built in initWidget repeats the transition's 1200, 2500, 1200 timing and
        // its enter and exit moves, so the two stay in step.
        stayAction = new StayAction2(2500, true, 1f, 0.1f, 1.0f);
        enterAnimation = new TimedAnimation(new MoveAction(1200).translate(0.0f, 2.0f, 0.0f, 0.0f).orientation(ORIENTATION.BOTTOM));
        outAnimation = new TimedAnimation(new MoveAction(1200).translate(0.0f, 0.0f, -2.0f, 0.0f).orientation(ORIENTATION.LEFT));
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
        // pos comes from super.init and gives the main layer the base class's vertices.
        mainLayer.setVertex(pos);

        //设置Layer缩放
        float scaleRatio;
        // A portrait frame such as 720 by 1280 gives 2.5, a square frame gives 3, and a landscape
        // frame gives 2.
        if(width < height){
            scaleRatio = 2.5f;
        }else if(width == height){
            scaleRatio = 3f;
        }else{
            scaleRatio = 2f;
        }
        overlayLayer.init(bitmapList.get(1), width, height);
        // The 0.0f, 0.8f pair matches the pivot used by the overlay's enter scale animation.
        overlayLayer.adjustScaling(width, height, bitmapList.get(1).getWidth(), bitmapList.get(1).getHeight(), 0.0f, 0.8f, scaleRatio, scaleRatio);
    }

    @Override
    public void initWidget() {
        //设置主窗口的动画
        mainLayer = new ActionLayer(totalTime, 1200, 2500, 1200, true);
        mainLayer.setEnterAnimation(new TimedAnimation(new MoveAction(1200).translate(0.0f, 2.0f, 0.0f, 0.0f).orientation(ORIENTATION.BOTTOM)));
        mainLayer.setOutAnimation(new TimedAnimation(new MoveAction(1200).translate(0.0f, 0.0f, -2.0f, 0.0f).orientation(ORIENTATION.LEFT)));
        //设置第二个窗口动画
        overlayLayer = new ActionLayer(totalTime, 1200, 1500, 1200, true);
        overlayLayer.setEnterAnimation(new MoveAction(1200).scale(0.01f, 1.0f).centered(true).pivotX(0.0f).pivotY(0.8f).build());
        overlayLayer.setOutAnimation(new MoveAction(1200).offset(0.0f).centered(true).alpha(1.0f, 0.0f).build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mainLayer.onDestroy();
        overlayLayer.onDestroy();
    }


}
