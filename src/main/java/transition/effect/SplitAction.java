/*
 * Builds a transition from two ActionLayer slides on top of the inherited transition. The front
 * slide shows the first bitmap on the positions that super.init computes. The back slide fades in
 * from alpha 0 to 1 and is scaled by adjustScaling with values chosen from the view's aspect. The
 * base constructor gets 0 as its last timing argument, while both layers get 1200. init needs list
 * to hold at least two bitmaps.
 */
package transition.effect;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;

import java.util.List;

import stay.StayAction2;

/**
 * 分离特效
 */
public class SplitAction extends BaseTransition {
    private ActionLayer frontSlide;
    private ActionLayer backSlide;

    public SplitAction(int totalTime, boolean noZAxis) {
        super(totalTime, 1200, 2500, 0);
        // Only a stay action is set on the base transition; no enter or out animation is assigned
        // in this class.
        stayAction = new StayAction2(2500, true, 3, 0.1f, 1);
        this.isNoZaxis = noZAxis;
        setZView(0);
        frontSlide = new ActionLayer(totalTime, 1200, 2500, 1200, true);
        frontSlide.setZView(0);
        backSlide = new ActionLayer(totalTime, 1200, 2500, 1200, true);
        backSlide.setEnterAnimation(new MoveAction(1200).setEase(true).setOffset(0f).setAlpha(0f, 1f).build());
        backSlide.setZView(0);
    }

    @Override
    public void drawWiget() {
        frontSlide.drawFrame();
        backSlide.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap overBitmap, List<Bitmap> list, int viewWidth, int viewHeight) {
        super.init(bitmap, overBitmap, list, viewWidth, viewHeight);
        frontSlide.init(list.get(0), viewWidth, viewHeight);
        // Has to come after super.init, which supplies pos.
        frontSlide.setVertex(pos);
        backSlide.init(list.get(1), viewWidth, viewHeight);
        // The X scale start is passed below as a literal 0, so only Y varies: 0.9 for landscape or
        // square views and 0.95 for portrait ones.
        float scaleStartY;
        if (viewWidth >= viewHeight) {
            scaleStartY = 0.9f;
        } else {
            scaleStartY = 0.95f;
        }
        // Frame counts: square 3x3, landscape 4x2, portrait 3x6.
        float frameCountX;
        if (viewWidth >= viewHeight) {
            frameCountX = viewWidth == viewHeight ? 3 : 4;
        } else {
            frameCountX = 3;
        }
        float frameCountY;
        if (viewWidth >= viewHeight) {
            frameCountY = viewWidth == viewHeight ? 3 : 2;
        } else {
            frameCountY = 6;
        }
        // A 1920x1080 view gives a 960x1080 target, and 1080x1920 gives 1080x960. A portrait view
        // never passes the equality test, so its height is always halved.
        int visibleCountX;
        if (viewWidth >= viewHeight) {
            visibleCountX = viewWidth == viewHeight ? 1 : 2;
        } else {
            visibleCountX = 1;
        }
        int visibleCountY;
        if (viewWidth >= viewHeight) {
            visibleCountY = 1;
        } else {
            visibleCountY = viewWidth == viewHeight ? 1 : 2;
        }
        backSlide.adjustScaling(viewWidth / visibleCountX, viewHeight / visibleCountY, list.get(1).getWidth(), list.get(1).getHeight(),
                0, scaleStartY, frameCountX, frameCountY);
    }

    @Override
    public void onDestroy() {
        // The base transition is released first, then both layers.
        super.onDestroy();
        frontSlide.onDestroy();
        backSlide.onDestroy();
    }
}
