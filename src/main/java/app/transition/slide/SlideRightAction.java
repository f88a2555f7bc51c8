/*
 * Runs a transition with a 1200 ms enter, a 2500 ms stay and a 1200 ms exit. The base image and
 * its main layer enter from the right at x offset 2 and leave toward the bottom, while a second
 * layer grows in and then fades out. init loads the first two entries of bitmaps, placing
 * mainLayer at the top and scaling secondLayer toward the bottom. At least two images are
 * therefore required, and init has to run before any drawing.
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
 * Two-layer transition sliding in from the right and out toward the bottom.
 */
public class SlideRightAction extends BaseTransition {

    private ActionLayer mainLayer;
    private ActionLayer secondLayer;

    public SlideRightAction(int width, int textureId, int bgId, boolean isNoZaxis) {
        // Same enter, stay and exit lengths as both ActionLayers below.
        super(width, 1200, 2500, 1200);
        this.stayAction = new StayAction2(2500, true, 1.0f, 0.1f, 1.0f);
        this.enterAnimation = new TimedAnimation(new MoveAction(1200)
                .translate(2.0f, 0.0f, 0.0f, 0.0f).setOrientation(AnimateInfo.ORIENTATION.RIGHT));
        this.outAnimation = new TimedAnimation(new MoveAction(1200)
                .translate(0.0f, 0.0f, 0.0f, 2.0f).setOrientation(AnimateInfo.ORIENTATION.BOTTOM));
        this.isNoZaxis = isNoZaxis;
        this.mainLayer = new ActionLayer(width, 1200, 2500, 1200, true);
        this.mainLayer.setEnterAnimation(new TimedAnimation(new MoveAction(1200)
                .translate(2.0f, 0.0f, 0.0f, 0.0f).setOrientation(AnimateInfo.ORIENTATION.RIGHT)));
        // The exit uses +2 in the fourth translate slot, where SlideLeftAction uses -2 for its
        // exit toward the bottom.
        this.mainLayer.setOutAnimation(new TimedAnimation(new MoveAction(1200)
                .translate(0.0f, 0.0f, 0.0f, 2.0f).setOrientation(AnimateInfo.ORIENTATION.BOTTOM)));
        
        this.secondLayer = new ActionLayer(width, 1200, 2500, 1200, true);
        // Scales from 0.01 to 1 about the origin (1.0, -1.0), then fades out.
        this.secondLayer.setEnterAnimation(new MoveAction(1200)
                .scale(0.01f, 1.0f).setLayered(true).setScaleOriginX(1.0f).setScaleOriginY(-1.0f).build());
        this.secondLayer.setOutAnimation(new MoveAction(1200)
                .alpha(1.0f, 0.0f).setLayered(true).build());
    }

    @Override
    public void drawWiget() {
        // secondLayer is drawn before mainLayer, the reverse of the order used in SlideLeftAction.
        this.secondLayer.drawFrame();
        this.mainLayer.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap2, List<Bitmap> bitmaps, int width, int height) {
        super.init(bitmap, bitmap2, bitmaps, width, height);
        this.mainLayer.init(bitmaps.get(0), width, height);
        // Unlike the other slide transitions, this one places mainLayer by orientation instead of
        // giving it the inherited pos.
        this.mainLayer.setPositionByOrientation(width, height, bitmaps.get(0).getWidth(), bitmaps.get(0).getHeight(), AnimateInfo.ORIENTATION.TOP);
        this.secondLayer.init(bitmaps.get(1), width, height);
        this.secondLayer.setScalingByOrientation(width, height, bitmaps.get(1).getWidth(), bitmaps.get(1).getHeight(), AnimateInfo.ORIENTATION.BOTTOM, -0.8f, 1.2f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mainLayer.onDestroy();
        this.secondLayer.onDestroy();
    }
}
