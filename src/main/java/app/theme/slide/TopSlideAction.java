/*
 * Plays a slide transition made of three image layers and a corner-burst particle effect: a
 * full-screen center image that shares the transition's enter and exit moves, an image that slides
 * in after a delay, and one that fades. The constructor builds the center layer and the effect,
 * and initWidget builds the other two layers from the inherited totalTime. init loads four bitmaps
 * and sizes the layers by surface shape, and drawWiget draws the three layers and then the effect.
 * init and drawWiget use layers made only in initWidget, so that call must come first.
 */
package app.theme.slide;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.DelayedAnimation;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.TimedAnimation;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import app.particle.effect.BitmapParticleEffect;
import app.particle.effect.CornerBurstEmitter;
import stay.StayAction2;

import java.util.List;

import static com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION.BOTTOM;
import static com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION.LEFT;
import static com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION.TOP;

public class TopSlideAction extends BaseTransition {

    private ActionLayer centerAction, slideAction, fadeAction;
    private BitmapParticleEffect effectFilter;

    public TopSlideAction(int time, boolean isNoZaxis) {
        super(time, 1200, 2500, 1200);
        stayAction = new StayAction2(2500, true, 3f, 0.1f, 1f);
        this.enterAnimation = new TimedAnimation(new MoveAction(1200).translate(0, 2, 0, 0).orientation(TOP));
        // The transition's out move also scales by 1.1, which the center layer's out move below
        // does not.
        this.outAnimation = new TimedAnimation(new MoveAction(1200).translate(0, 0, -2, 0).orientation(LEFT).scale(1.1f, 1.1f));
        this.isNoZaxis = isNoZaxis;

        centerAction = new ActionLayer(time, 1200, 2500, 1200, true);
        centerAction.setEnterAnimation(new TimedAnimation(new MoveAction(1200).translate(0, 2, 0, 0).orientation(TOP)));
        centerAction.setOutAnimation(new TimedAnimation(new MoveAction(1200).translate(0, 0, -2, 0).orientation(LEFT)));
        centerAction.setZView(0);
        effectFilter = new BitmapParticleEffect(new CornerBurstEmitter(1));

    }


    @Override
    public void drawWiget() {
        centerAction.drawFrame();
        slideAction.drawFrame();
        fadeAction.drawFrame();
        effectFilter.draw();
    }

    @Override
    public void init(Bitmap lut, Bitmap kuang, List<Bitmap> bm, int width, int height) {
        // bm needs at least four bitmaps; indices 0 to 3 feed the three layers and the particle
        // effect.
        super.init(lut, kuang, bm, width, height);
        slideAction.init(bm.get(1), width, height);
        // The scale is picked by shape: 2 for portrait, 3 for square, and 4 for landscape. The
        // same value is used on both axes.
        float srs = width < height ? 2 : (width == height ? 3 : 4);
        slideAction.adjustScaling(width, height, bm.get(1).getWidth(), bm.get(1).getHeight(), 0, -0.8f, srs, srs);


        fadeAction.init(bm.get(2), width, height);
        // One side of the size is halved: portrait 1080x1920 passes 1080x960 with scales 3 and 6,
        // and landscape 1920x1080 passes 960x1080 with scales 6 and 3.
        int wDs = width < height ? 1 : 2;
        int hDs = width < height ? 2 : 1;
        float sXM = width < height ? 3f : 6f;
        float sYML = width < height ? 6f : 3f;
        fadeAction.adjustScaling(width / wDs, height / hDs, bm.get(2).getWidth(), bm.get(2).getHeight(), -0f, 0.8f, sXM, sYML);

        centerAction.init(bm.get(0), width, height);
        // These are the corners of the -1..1 square; the same array is also stored in the
        // inherited pos.
        float rectf[] = new float[]{-1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f};
        centerAction.setVertex(pos = rectf);


        effectFilter.loadBitmap(bm.get(3));

    }

    @Override
    public void initWidget() {
        slideAction = new ActionLayer(totalTime - 1200, 1200, 2500, 1200, true);
        slideAction.setEnterAnimation(new DelayedAnimation(new MoveAction(1200).orientation(BOTTOM).translate(0, -1, 0, 0).delay(500).smooth(true)));
        slideAction.setOutAnimation(new MoveAction(1200).depth(0f).smooth(true).alpha(1f, 0f).build());
        slideAction.setZView(-0.f);

        // Both layers run for totalTime minus 1200, for example 4800 out of 6000, but this one
        // gets 3000 as its middle timing instead of 2500.
        fadeAction = new ActionLayer(totalTime - 1200, 1200, 3000, 1200, true);
        fadeAction.setEnterAnimation(new MoveAction(1200).depth(0f).smooth(true).translate(-1, 0, 0, 0).build());
        fadeAction.setOutAnimation(new MoveAction(1200).depth(0f).smooth(true).alpha(1f, 0f).build());
        fadeAction.setZView(-0.f);
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs first, then the three layers and the effect are freed.
        super.onDestroy();
        slideAction.onDestroy();
        fadeAction.onDestroy();
        centerAction.onDestroy();
        effectFilter.onDestroy();
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
    }

}
