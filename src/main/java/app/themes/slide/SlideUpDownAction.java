/*
 * Places one image as a centred band at the top of the frame and another as a full-width band at
 * the bottom, over a base layer that scales in to 1.2. The top layer enters with a translation
 * whose y has the opposite sign to the other slide actions, and the bottom layer fades in. init
 * must run before drawWiget, and onDestroy frees the base and then both layers.
 */
package app.themes.slide;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;

import java.util.List;

import animation.StayAction2;

public class SlideUpDownAction extends BaseTransition {
    private ActionLayer topSlide;
    private ActionLayer bottomSlide;

    public SlideUpDownAction(int durationTime, boolean hasTransition, int w, int h) {
        super(durationTime, 1200, 2500, 1200);
        stayAction = new StayAction2(2500, false, 1, 0.2f, 1.2f);
        enterAnimation = new MoveAction(1200).setScale(1.2f, 1.2f).setSmooth(true).setRotation(0.0f).create();
        this.isNoZaxis = hasTransition;
        setZView(0);


        topSlide = new ActionLayer(durationTime, 1200, 2500, 1200, true);
        topSlide.setEnterAnimation(new MoveAction(1200).setSmooth(true).setRotation(0.0f).setTranslation(0.0f, 1.0f, 0.0f, 0.0f).create());
        topSlide.setZView(0);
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
        // Top band corners are given in the order left-top, left-bottom, right-top, right-bottom.
        // The band narrows as the frame widens, from x ±0.8 in portrait to ±0.7 square and ±0.4
        // landscape, with its lower edge at 0.75, 0.7 and 0.7.
        if (with < height) {
            topSlide.setVertex(new float[]{-0.8f, 1, -0.8f, 0.75f, 0.8f, 1, 0.8f, 0.75f});
        } else if (with == height) {
            topSlide.setVertex(new float[]{-0.7f, 1, -0.7f, 0.7f, 0.7f, 1, 0.7f, 0.7f});
        } else {
            topSlide.setVertex(new float[]{-0.4f, 1, -0.4f, 0.7f, 0.4f, 1, 0.4f, 0.7f});
        }
        bottomSlide.init(list.get(1), with, height);
        // The bottom band spans the full width from y = -1 up to -0.65 in portrait and -0.4
        // otherwise; the square and landscape arrays are identical.
        if (with < height) {
            bottomSlide.setVertex(new float[]{-1, -0.65f, -1, -1f, 1, -0.65f, 1, -1});
        } else if (with == height) {
            bottomSlide.setVertex(new float[]{-1, -0.4f, -1, -1f, 1, -0.4f, 1, -1f});
        } else {
            bottomSlide.setVertex(new float[]{-1, -0.4f, -1, -1f, 1, -0.4f, 1, -1});
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        topSlide.onDestroy();
        bottomSlide.onDestroy();
    }
}
