/*
 * Builds a transition from two ActionLayer slides on top of the inherited transition. The base
 * transition gets a stay action and a 1.1 eased scale as its enter animation. The front slide
 * shows the first bitmap on the vertex positions that super.init computes. The back slide fades
 * from alpha 0 to 1 and is scaled to a layout chosen from the view's aspect. init needs at least
 * two bitmaps in list, and drawWiget draws the front slide first and the back slide second.
 */
package transition.effect;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;

import java.util.List;

import stay.StayAction2;

public class PopZoomAction extends BaseTransition {
    private ActionLayer frontSlide;
    private ActionLayer backSlide;

    public PopZoomAction(int totalTime, boolean noZAxis) {
        super(totalTime, 1200, 2500, 1200);
        stayAction = new StayAction2(2500, false, 1, 0.1f, 1.1f);
        enterAnimation = new MoveAction(1200).setScale(1.1F, 1.1F).setEase(true).build();
        isNoZaxis = noZAxis;
        setZView(0);
        // Both layers get the same four timing arguments that this constructor passes to super.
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
        // super.init fills pos, so the front layer's vertices can only be set after that call.
        frontSlide.init(list.get(0), viewWidth, viewHeight);
        frontSlide.setVertex(pos);
        backSlide.init(list.get(1), viewWidth, viewHeight);
        float scaleStartX;
        // Landscape and square views share 0.8 for both starts. Portrait views use 0.76 for X and
        // 0.85 for Y.
        if (viewWidth >= viewHeight) {
            scaleStartX = 0.8f;
        } else {
            scaleStartX = 0.76f;
        }
        float scaleStartY;
        if (viewWidth >= viewHeight) {
            scaleStartY = 0.8f;
        } else {
            scaleStartY = 0.85f;
        }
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
        // The view is split by integer division. A 1920x1080 view gives 2 across, so the back
        // slide is fitted to 960x1080, while a square view gives 1x1. In the portrait branch width
        // never equals height, so visibleCountY there is always 2.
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
        // Portrait example: 1080x1920 becomes a 1080x960 target, with starts 0.76/0.85 and frame
        // counts 4.5/8.5.
        backSlide.adjustScaling(viewWidth / visibleCountX, viewHeight / visibleCountY, list.get(1).getWidth(), list.get(1).getHeight(),
                scaleStartX, scaleStartY, frameCountX, frameCountY);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        frontSlide.onDestroy();
        backSlide.onDestroy();
    }
}
