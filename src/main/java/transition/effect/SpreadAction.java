/*
 * Builds a transition from two ActionLayer slides on top of the inherited transition. The front
 * slide takes the first bitmap and the vertex positions from super.init. The back slide fades from
 * alpha 0 to 1 and is fitted by adjustScaling. Every scale start passed here is negative. The base
 * transition and both layers share the same four timing arguments, and init needs at least two
 * bitmaps in list.
 */
package transition.effect;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;

import java.util.List;

import stay.StayAction2;

/**
 * 张开特效
 */
public class SpreadAction extends BaseTransition {
    private ActionLayer frontSlide;
    private ActionLayer backSlide;

    public SpreadAction(int totalTime, boolean noZAxis) {
        super(totalTime, 1200, 2500, 1200);
        // The stay action is the only animation this class assigns to the base transition.
        stayAction = new StayAction2(2500, true, 4, 0.1f, 1);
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
        // pos exists only after super.init, which is why this call comes after it.
        frontSlide.setVertex(pos);
        backSlide.init(list.get(1), viewWidth, viewHeight);
        // Negative starts by aspect: square -0.1/-0.9, landscape -0.8/-0.85, portrait -0.1/-0.95.
        float scaleStartX;
        if (viewWidth >= viewHeight) {
            scaleStartX = viewWidth == viewHeight ? -0.1f : -0.8f;
        } else {
            scaleStartX = -0.1f;
        }
        float scaleStartY;
        if (viewWidth >= viewHeight) {
            scaleStartY = viewWidth == viewHeight ? -0.9f : -0.85f;
        } else {
            scaleStartY = -0.95f;
        }
        float frameCountX;
        if (viewWidth >= viewHeight) {
            frameCountX = viewWidth == viewHeight ? 3 : 6;
        } else {
            frameCountX = 3;
        }
        // Both branches of the landscape ternary give 3, so landscape and square share frameCountY
        // 3, and portrait uses 6.
        float frameCountY;
        if (viewWidth >= viewHeight) {
            frameCountY = viewWidth == viewHeight ? 3 : 3;
        } else {
            frameCountY = 6;
        }
        // Landscape splits the width in two and portrait splits the height in two. For example,
        // 1920x1080 gives a 960x1080 target, while a square view keeps its full size.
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
        // Example for a 1080x1920 view: a 1080x960 target, starts -0.1/-0.95 and frame counts 3/6.
        backSlide.adjustScaling(viewWidth / visibleCountX, viewHeight / visibleCountY, list.get(1).getWidth(), list.get(1).getHeight(),
                scaleStartX, scaleStartY, frameCountX, frameCountY);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The layers are freed after the base transition.
        frontSlide.onDestroy();
        backSlide.onDestroy();
    }
}
