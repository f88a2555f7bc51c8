/*
 * Runs a transition with a 1200 ms enter, a 2500 ms stay and a 1200 ms exit, with three image
 * layers alongside the base image. The constructor gives each layer its own enter and exit
 * MoveAction, using the same timing as the base. init loads the first three entries of bitmaps
 * into the layers and sizes them. drawWiget draws all three layers each frame, and onDestroy
 * releases them after the base. init has to run before any drawing, and bitmaps needs at least
 * three images.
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
 * Three-layer transition.
 *   - Main image slides in from the left and leaves toward the bottom
 *   - Second image slides up from the bottom and fades out
 *   - Third image zooms in at the bottom and fades out
 */
public class SlideLeftAction extends BaseTransition {

    private ActionLayer mainLayer;    // First image - slides in from the left
    private ActionLayer secondLayer;  // Second image - slides up from the bottom
    private ActionLayer zoomLayer;    // Third image - zooms in at the bottom

    public SlideLeftAction(int width, boolean isNoZaxis, int textureId, int bgId) {
        // Enter, stay and exit lengths; every ActionLayer below is built with the same 1200, 2500
        // and 1200, so the layers stay in step with the base.
        super(width, 1200, 2500, 1200);
        this.stayAction = new StayAction2(2500, true, 1.0f, 0.1f, 1.0f);
        // The base image follows the same path as mainLayer: it comes in from x offset -2 and
        // leaves toward the bottom.
        this.enterAnimation = new TimedAnimation(new MoveAction(1200)
                .translate(-2.0f, 0.0f, 0.0f, 0.0f).setOrientation(AnimateInfo.ORIENTATION.LEFT).scale(1.0f, 1.0f));
        this.outAnimation = new TimedAnimation(new MoveAction(1200)
                .translate(0.0f, 0.0f, 0.0f, -2.0f).setOrientation(AnimateInfo.ORIENTATION.BOTTOM));
        this.isNoZaxis = isNoZaxis;
        this.mainLayer = new ActionLayer(width, 1200, 2500, 1200, true);
        this.mainLayer.setEnterAnimation(new TimedAnimation(new MoveAction(1200)
                .translate(-2.0f, 0.0f, 0.0f, 0.0f).setOrientation(AnimateInfo.ORIENTATION.LEFT)));
        this.mainLayer.setZView(0.0f);
        this.mainLayer.setOutAnimation(new TimedAnimation(new MoveAction(1200)
                .translate(0.0f, 0.0f, 0.0f, -2.0f).setOrientation(AnimateInfo.ORIENTATION.BOTTOM)));
        
        this.secondLayer = new ActionLayer(width, 1200, 2500, 1200, true);
        // Built MoveActions are passed in directly here, unlike the TimedAnimation wrappers used
        // for mainLayer.
        this.secondLayer.setEnterAnimation(new MoveAction(1200)
                .translate(0.0f, -1.0f, 0.0f, 0.0f).setLayered(true).build());
        this.secondLayer.setOutAnimation(new MoveAction(1200).setLayered(true)
                .alpha(1.0f, 0.0f).build());
        
        this.zoomLayer = new ActionLayer(width, 1200, 2500, 1200, true);
        // Grows from 0.01 to full size about the origin (1.0, 0.7), then fades out.
        this.zoomLayer.setEnterAnimation(new MoveAction(1200)
                .scale(0.01f, 1.0f).setScaleOriginY(0.7f).setScaleOriginX(1.0f).setLayered(true).build());
        this.zoomLayer.setOutAnimation(new MoveAction(1200).setLayered(true)
                .alpha(1.0f, 0.0f).build());
    }

    @Override
    public void drawFramePreview() {
        // Only the base and mainLayer appear in the preview; the other two layers are drawn only
        // in drawWiget.
        super.drawFramePreview();
        this.mainLayer.drawFramePreview();
    }

    @Override
    public void drawWiget() {
        // Draws main, then second, then zoom on each frame.
        this.mainLayer.drawFrame();
        this.secondLayer.drawFrame();
        this.zoomLayer.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap2, List<Bitmap> bitmaps, int width, int height) {
        super.init(bitmap, bitmap2, bitmaps, width, height);
        this.mainLayer.init(bitmaps.get(0), width, height);
        // mainLayer takes the inherited pos vertices rather than scaling of its own, so it keeps
        // the geometry of the base image.
        this.mainLayer.setVertex(this.pos);
        this.secondLayer.init(bitmaps.get(1), width, height);
        // Sized and offset from the dimensions of the second bitmap itself.
        this.secondLayer.adjustScaling(width, height, bitmaps.get(1).getWidth(), bitmaps.get(1).getHeight(), 0.0f, -0.8f, 0.9f, 0.9f);
        this.zoomLayer.init(bitmaps.get(2), width, height);
        this.zoomLayer.setScalingByOrientation(width, height, bitmaps.get(2).getWidth(), bitmaps.get(2).getHeight(), AnimateInfo.ORIENTATION.BOTTOM, 0.6f, 1.5f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mainLayer.onDestroy();
        this.secondLayer.onDestroy();
        this.zoomLayer.onDestroy();
    }
}
