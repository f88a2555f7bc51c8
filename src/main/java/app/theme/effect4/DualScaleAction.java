/*
 * Builds a photo transition that shows two sliced pictures as separate layers on top of the base
 * transition's own enter, stay and exit motion. The constructor sets the transition-level
 * animations. initWidget creates both layers, and init then gives each layer its bitmap and a
 * scale chosen from the view's shape. Each frame drawWiget draws the front layer and then the back
 * one, and onDestroy releases the base transition before each layer.
 */
package app.theme.effect4;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.DelayedAnimation;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.TimedAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import java.util.List;

public class DualScaleAction extends BaseTransition {

    /**
     * Both layers are null until initWidget assigns them, and init, drawWiget and onDestroy all
     * dereference them, so initWidget must run before any of those.
     */
    private ActionLayer frontAction;
    private ActionLayer backAction;

    public DualScaleAction(int totalTime, boolean isCube, int viewWidth, int viewHeight) {
        // The 1200, 2500 and 1200 passed here match the durations given to enterAnimation,
        // stayAction and outAnimation below.
        super(totalTime, 1200, 2500, 1200);
        stayAction = new animation.StayAction2(2500, true, 1f, 0.1f, 1.0f);
        enterAnimation = new TimedAnimation(new MoveAction(1200).e(-2, 0, 0, 0).y(ORIENTATION.LEFT).D(1, 1));
        outAnimation = new TimedAnimation(new MoveAction(1200).e(0, 0, 0, -2).y(ORIENTATION.BOTTOM));
        this.isNoZaxis = isCube;

    }

    @Override
    public void drawWiget() {
        frontAction.drawFrame();
        backAction.drawFrame();
    }

    @Override
    public void init(Bitmap g2, Bitmap cameraBitmap, List<Bitmap> sliced_pics, int view_width, int view_height) {
        super.init(g2, cameraBitmap, sliced_pics, view_width, view_height);
        float x, y;
        // The scale depends only on the view's shape. A 1080x1920 portrait view gives the front
        // layer 1.8 and the back layer 2.0, while a square view gives 2.8 and 3.0.
        if (view_width == view_height) {
            x = 2.8f;
            y = 2.8f;
        } else if (view_width < view_height) {
            x = 1.8f;
            y = 1.8f;
        } else {
            x = 3.5f;
            y = 3.5f;
        }
        // sliced_pics must hold at least two bitmaps, because index 0 feeds the front layer and
        // index 1 the back layer, and List.get throws on a shorter list.
        frontAction.init(sliced_pics.get(0), view_width, view_height);
        frontAction.adjustScaling(view_width, view_height, sliced_pics.get(0).getWidth(), sliced_pics.get(0).getHeight(), 0, 0.8f, x, y);
        if (view_width == view_height) {
            x = 3.0f;
            y = 3.0f;
        } else if (view_width < view_height) {
            x = 2.0f;
            y = 2.0f;
        } else {
            x = 4.0f;
            y = 4.0f;
        }
        backAction.init(sliced_pics.get(1), view_width, view_height);
        backAction.adjustScaling(view_width, view_height, sliced_pics.get(1).getWidth(), sliced_pics.get(1).getHeight(), 0, 0.8f, x, y);
    }

    @Override
    public void initWidget() {

        // The front layer lives for totalTime minus 1200, while the back layer runs the full
        // totalTime. Only the front layer's entry move is wrapped in a DelayedAnimation.
        frontAction = new ActionLayer(totalTime - 1200, 1700, 2500, 1200, true);
        frontAction.setEnterAnimation(new DelayedAnimation(new MoveAction(1200).y(ORIENTATION.BOTTOM).e(0, 1, 0, 0).n(500).p(true)));
        frontAction.setZView(0.0f);
        frontAction.setOutAnimation(new MoveAction(1200).O(0).p(true).o(1, 0).a());


        backAction = new ActionLayer(totalTime, 1700, 0, 1200, true);
        backAction.setEnterAnimation(new MoveAction(1200).e(-1, 0, 0, 0).n(500).p(true).a());
        backAction.setZView(0.0f);
        backAction.setOutAnimation(new MoveAction(1200).O(0).p(true).o(1, 0).a());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        frontAction.onDestroy();
        backAction.onDestroy();

    }


}
