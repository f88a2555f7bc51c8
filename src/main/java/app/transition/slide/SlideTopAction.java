/*
 * Runs a transition with a 1200 ms enter, a 2500 ms stay and a 1200 ms exit. The base image and
 * the main layer drop in from the top at y offset 2 and leave to the left, while a second layer
 * rises from y offset -1 and fades out. init sizes the layers from the first two entries of
 * bitmaps, so at least two are required, and mainLayer takes the inherited pos vertices. Both
 * drawing and destruction handle the second layer first, then the main one.
 */
package app.transition.slide;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.TimedAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import app.theme.stay.StayAction2;

import java.util.List;

/**
 * Two-layer transition.
 *   - Main image slides down from the top and leaves to the left
 *   - Second image slides up from the bottom and fades out
 */
public class SlideTopAction extends BaseTransition {

    private ActionLayer mainLayer;    // First image - slides down from the top
    private ActionLayer secondLayer;  // Second image - slides up from the bottom

    public SlideTopAction(int width, boolean isNoZaxis) {
        super(width, 1200, 2500, 1200);
        // Its second argument, 3.0f, differs from the 1.0f used by the other slide transitions.
        this.stayAction = new StayAction2(2500, true, 3.0f, 0.1f, 1.0f);
        this.enterAnimation = new TimedAnimation(new MoveAction(1200)
                .translate(0.0f, 2.0f, 0.0f, 0.0f).setOrientation(AnimateInfo.ORIENTATION.TOP));
        // The base exit also scales by 1.1, which the otherwise matching exit of mainLayer leaves
        // out.
        this.outAnimation = new TimedAnimation(new MoveAction(1200)
                .translate(0.0f, 0.0f, -2.0f, 0.0f).setOrientation(AnimateInfo.ORIENTATION.LEFT).scale(1.1f, 1.1f));
        this.isNoZaxis = isNoZaxis;
        this.mainLayer = new ActionLayer(width, 1200, 2500, 1200, true);
        this.mainLayer.setEnterAnimation(new TimedAnimation(new MoveAction(1200)
                .translate(0.0f, 2.0f, 0.0f, 0.0f).setOrientation(AnimateInfo.ORIENTATION.TOP)));
        this.mainLayer.setOutAnimation(new TimedAnimation(new MoveAction(1200)
                .translate(0.0f, 0.0f, -2.0f, 0.0f).setOrientation(AnimateInfo.ORIENTATION.LEFT)));
        
        this.secondLayer = new ActionLayer(width, 1200, 2500, 1200, true);
        // Same enter and fade-out as the second layer of SlideLeftAction.
        this.secondLayer.setEnterAnimation(new MoveAction(1200)
                .translate(0.0f, -1.0f, 0.0f, 0.0f).setLayered(true).build());
        this.secondLayer.setOutAnimation(new MoveAction(1200).setLayered(true)
                .alpha(1.0f, 0.0f).build());
    }

    @Override
    public void drawWiget() {
        this.secondLayer.drawFrame();
        this.mainLayer.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap2, List<Bitmap> bitmaps, int width, int height) {
        super.init(bitmap, bitmap2, bitmaps, width, height);
        this.mainLayer.init(bitmaps.get(0), width, height);
        // Takes the inherited pos vertices, so mainLayer keeps the geometry of the base image.
        this.mainLayer.setVertex(this.pos);
        this.secondLayer.init(bitmaps.get(1), width, height);
        // Same scaling arguments that SlideLeftAction gives its second layer.
        this.secondLayer.adjustScaling(width, height, bitmaps.get(1).getWidth(), bitmaps.get(1).getHeight(), 0.0f, -0.8f, 0.9f, 0.9f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Layers are released in the reverse of the order they were built.
        this.secondLayer.onDestroy();
        this.mainLayer.onDestroy();
    }
}
