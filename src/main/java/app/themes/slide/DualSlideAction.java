/*
 * Shows two image layers over the base transition. The top layer enters with a translation and is
 * scaled into the upper area, while the bottom layer fades in from transparent across a full-width
 * band that hangs from the top edge. The constructor sets up timing and animations, and init must
 * run before drawWiget to give each layer its bitmap and geometry. onDestroy releases the base
 * first and then both layers.
 */
package app.themes.slide;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;

import java.util.List;

import animation.StayAction2;

public class DualSlideAction extends BaseTransition {
    private ActionLayer topSlide;
    private ActionLayer bottomSlide;

    public DualSlideAction(int durationTime, boolean hasTransition, int w, int h) {
        super(durationTime, 1200, 2500, 1200);
        stayAction = new StayAction2(2500, true, 2f, 0.2f, 1f);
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

        // Portrait uses offset 0.9 and factor 1.5; any other shape uses 0.85 and 2. The offset is
        // passed negated.
        float topBottom = with < height ? 0.9f : 0.85f;
        float topLeftRight = with < height ? 1.5f : 2;
        topSlide.adjustScaling(with, height,
                list.get(0).getWidth(), list.get(0).getHeight(), 0, -topBottom, topLeftRight, topLeftRight);

        bottomSlide.init(list.get(1), with, height);
        // Each array lists corners as x,y pairs in the order left-top, left-bottom, right-top,
        // right-bottom. They span x from -1 to 1 and y from 1 down to 0.65 (portrait), 0.6
        // (square) or 0.3 (landscape), and replace the inherited pos field.
        if (with < height) {
            pos = new float[]{-1f, 1.0f, -1f, 0.65f, 1.0f, 1.0f, 1.0f, 0.65f};
        } else if (with == height) {
            pos = new float[]{-1f, 1.0f, -1f, 0.6f, 1.0f, 1.0f, 1.0f, 0.6f};
        } else {
            pos = new float[]{-1f, 1.0f, -1f, 0.3f, 1.0f, 1.0f, 1.0f, 0.3f};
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
