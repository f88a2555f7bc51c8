/*
 * Shows two image layers over a base layer whose enter animation scales to 1.2. The top layer
 * slides in with a translation and is scaled into the upper area, while the bottom layer fades in
 * across a full-width band from the top edge. init must run before drawWiget so both layers have
 * bitmaps and geometry, and onDestroy frees the base and then both layers.
 */
package app.themes.slide;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;

import java.util.List;

import animation.StayAction2;

public class SlideScaleAction extends BaseTransition {
    private ActionLayer topSlide;
    private ActionLayer bottomSlide;

    public SlideScaleAction(int durationTime, boolean hasTransition, int w, int h) {
        super(durationTime, 1200, 2500, 1200);
        // The stay phase lasts 2500 ms, the same stay length passed to super and to the top layer.
        stayAction = new StayAction2(2500, false, 1, 0.2f, 1.2f);
        enterAnimation = new MoveAction(1200).setScale(1.2f, 1.2f).setSmooth(true).create();
        this.isNoZaxis = hasTransition;
        setZView(0);


        topSlide = new ActionLayer(durationTime, 1200, 2500, 1200, true);
        topSlide.setEnterAnimation(new MoveAction(1200).setSmooth(true).setRotation(0.0f).setTranslation(0.0f, -1.0f, 0.0f, 0.0f).create());
        topSlide.setZView(0);
        // The bottom layer passes 0 where the top layer passes 2500.
        bottomSlide = new ActionLayer(durationTime, 1200, 0, 1200, true);

        bottomSlide.setZView(0);
        bottomSlide.setEnterAnimation(new MoveAction(1200).setSmooth(true).setRotation(0.0f).setAlpha(0.0f, 1.0f).create());
    }

    @Override
    public void drawWiget() {
        topSlide.drawFrame();
        bottomSlide.drawFrame();
    }

    @Override
    public void init(Bitmap b1, Bitmap b2, List<Bitmap> list, int with, int height) {
        super.init(b1, b2, list, with, height);
        topSlide.init(list.get(0), with, height);

        // Portrait uses offset 0.85 and factor 2; any other shape uses 0.8 and 3. The offset is
        // passed negated.
        float topBottom = with < height ? 0.85f : 0.8f;
        float topLeftRight = with < height ? 2 : 3;
        topSlide.adjustScaling(with, height,
                list.get(0).getWidth(), list.get(0).getHeight(), 0, -topBottom, topLeftRight, topLeftRight);

        bottomSlide.init(list.get(1), with, height);
        // Corners are x,y pairs in the order left-top, left-bottom, right-top, right-bottom. The
        // band runs from y = 1 down to 0.65, 0.6 or 0.4 for portrait, square and landscape, and
        // replaces the inherited pos array.
        if (with < height) {
            pos = new float[]{-1f, 1.0f, -1f, 0.65f, 1.0f, 1.0f, 1.0f, 0.65f};
        } else if (with == height) {
            pos = new float[]{-1f, 1.0f, -1f, 0.6f, 1.0f, 1.0f, 1.0f, 0.6f};
        } else {
            pos = new float[]{-1f, 1.0f, -1f, 0.4f, 1.0f, 1.0f, 1.0f, 0.4f};
        }
        bottomSlide.setVertex(pos);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        topSlide.onDestroy();
        bottomSlide.onDestroy();
    }
}
