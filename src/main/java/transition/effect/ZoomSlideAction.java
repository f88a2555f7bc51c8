/*
 * Builds a transition that gives the base transition a stay action and a 1.1 eased scale as its
 * out animation, rather than its enter animation. It draws two ActionLayer slides, which are
 * created in initWidget and not in the constructor, so initWidget must run before init, drawWiget
 * or onDestroy. init needs at least two bitmaps. The back slide fades in and is fitted by
 * adjustScaling with values chosen from the view's aspect.
 */
package transition.effect;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;

import java.util.List;

import stay.StayAction2;

public class ZoomSlideAction extends BaseTransition {
    private ActionLayer frontSlide;
    private ActionLayer backSlide;

    public ZoomSlideAction(int totalTime, boolean noZAxis) {
        super(totalTime, 1200, 2500, 1200);
        stayAction = new StayAction2(2500, true, 1, 0.1f, 1);
        // The 1.1 eased scale runs over 1200 ms when the transition leaves, not when it enters.
        outAnimation = new MoveAction(1200).setScale(1.1F, 1.1F).setEase(true).build();
        isNoZaxis = noZAxis;
        setZView(0);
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
        // Must follow super.init, which computes pos.
        frontSlide.setVertex(pos);
        backSlide.init(list.get(1), viewWidth, viewHeight);
        // Starts by aspect: square 0.76/0.8, landscape 0.82/0.8, portrait 0.76/0.85.
        float scaleStartX;
        if (viewWidth >= viewHeight) {
            scaleStartX = viewWidth == viewHeight ? 0.76f : 0.82f;
        } else {
            scaleStartX = 0.76f;
        }
        float scaleStartY;
        if (viewWidth >= viewHeight) {
            scaleStartY = 0.8f;
        } else {
            scaleStartY = 0.85f;
        }
        // Frame counts: square 5x5, landscape 8x4, portrait 4.5x8.5.
        float frameCountX;
        if (viewWidth >= viewHeight) {
            frameCountX = viewWidth == viewHeight ? 5f : 8f;
        } else {
            frameCountX = 4.5f;
        }
        float frameCountY;
        if (viewWidth >= viewHeight) {
            frameCountY = viewWidth == viewHeight ? 5f : 4f;
        } else {
            frameCountY = 8.5f;
        }
        // Worked case: a 1920x1080 view gives visibleCountX 2 and a 960x1080 target. A 1080x1920
        // view gives visibleCountY 2 and a 1080x960 target, because a portrait view can never pass
        // the equality test.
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
                scaleStartX, scaleStartY, frameCountX, frameCountY);
    }

    @Override
    public void initWidget() {
        // Uses the inherited totalTime so the layers last as long as the base transition.
        frontSlide = new ActionLayer(totalTime, 1200, 2500, 1200, true);
        frontSlide.setZView(0);
        backSlide = new ActionLayer(totalTime, 1200, 2500, 1200, true);
        // The back layer only fades alpha from 0 to 1 over 1200 ms, with no offset.
        backSlide.setEnterAnimation(new MoveAction(1200).setEase(true).setOffset(0f).setAlpha(0f, 1f).build());
        backSlide.setZView(0);
    }


    @Override
    public void onDestroy() {
        // Releases the base transition first. Both layers must already exist through initWidget,
        // because they are released next.
        super.onDestroy();
        frontSlide.onDestroy();
        backSlide.onDestroy();
    }
}
