/*
 * Builds a transition that gives the base transition a 1.1 eased scale enter animation and a stay
 * action, then draws two ActionLayer slides. The slides are not created in the constructor but in
 * initWidget, so initWidget must run before init, drawWiget or onDestroy, which all use them. init
 * needs at least two bitmaps. The front slide uses the vertex positions from super.init, and the
 * back slide fades in and is fitted to a layout chosen from the view's aspect.
 */
package transition.effect;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;

import java.util.List;

import stay.StayAction2;

public class SwingAction extends BaseTransition {
    private ActionLayer frontSlide;
    private ActionLayer backSlide;

    public SwingAction(int totalTime, boolean noZAxis) {
        super(totalTime, 1200, 2500, 0);
        stayAction = new StayAction2(2500, false, 1, 0.1f, 1.1f);
        // Scales the whole transition to 1.1 with easing over 1200 ms while it enters.
        enterAnimation = new MoveAction(1200).setScale(1.1F, 1.1F).setEase(true).build();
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
        // Depends on pos, which super.init fills first.
        frontSlide.setVertex(pos);
        backSlide.init(list.get(1), viewWidth, viewHeight);
        // X starts are positive (square 0.1, landscape 0.8, portrait 0.1), while Y starts are
        // negative (-0.9 for landscape or square, -0.95 for portrait).
        float scaleStartX;
        if (viewWidth >= viewHeight) {
            scaleStartX = viewWidth == viewHeight ? 0.1f : 0.8f;
        } else {
            scaleStartX = 0.1f;
        }
        float scaleStartY;
        if (viewWidth >= viewHeight) {
            scaleStartY = -0.9f;
        } else {
            scaleStartY = -0.95f;
        }
        // Frame counts: square 3x3, landscape 6x3, portrait 3x6, since the landscape Y ternary
        // gives 3 either way.
        float frameCountX;
        if (viewWidth >= viewHeight) {
            frameCountX = viewWidth == viewHeight ? 3 : 6;
        } else {
            frameCountX = 3;
        }
        float frameCountY;
        if (viewWidth >= viewHeight) {
            frameCountY = viewWidth == viewHeight ? 3 : 3;
        } else {
            frameCountY = 6;
        }
        // A 1920x1080 view is halved across to 960x1080, and 1080x1920 is halved down to 1080x960.
        // In the portrait branch the equality test never holds.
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
        // totalTime is the inherited field, so this method reads the duration stored when the
        // transition was built.
        frontSlide = new ActionLayer(totalTime, 1200, 2500, 1200, true);
        frontSlide.setZView(0);
        backSlide = new ActionLayer(totalTime, 1200, 2500, 1200, true);
        // The back layer's enter animation keeps offset 0 and only fades alpha from 0 to 1 over
        // 1200 ms with easing.
        backSlide.setEnterAnimation(new MoveAction(1200).setEase(true).setOffset(0f).setAlpha(0f, 1f).build());
        backSlide.setZView(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        frontSlide.onDestroy();
        backSlide.onDestroy();
    }
}
