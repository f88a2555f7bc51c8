/*
 * Plays one slide transition built from three image layers and two particle effects: a full-screen
 * center image that moves with the transition, a sliding image, a fading image, a swirl overlay
 * and a corner-burst effect. The constructor builds the center layer and both effects, and
 * initWidget builds the other two layers from the inherited totalTime. init then loads five
 * bitmaps and sizes the layers by surface shape, and drawWiget draws all five each frame.
 * initWidget must run before init and drawWiget, because both use slideAction and fadeAction and
 * only initWidget assigns them.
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
import app.particle.effect.SwirlParticleEffect;
import stay.StayAction2;

import java.util.List;

import static com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION.BOTTOM;
import static com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION.RIGHT;

public class RightSlideAction extends BaseTransition {

    private ActionLayer centerAction, slideAction, fadeAction;
    private SwirlParticleEffect overlayFilter;
    private BitmapParticleEffect effectFilter;

    /**
     * The 1200/2500/1200 timings passed to super are repeated for centerAction, and its enter and
     * out moves copy the transition's own, so the center image moves in step with the transition.
     */
    public RightSlideAction(int time, boolean isNoZaxis) {
        super(time, 1200, 2500, 1200);
        stayAction = new StayAction2(2500, true, 1f, 0.1f, 1f);
        this.enterAnimation = new TimedAnimation(new MoveAction(1200).translate(2, 0, 0, 0).orientation(RIGHT));
        this.outAnimation = new TimedAnimation(new MoveAction(1200).translate(0, 0, 0, 2).orientation(BOTTOM));
        this.isNoZaxis = isNoZaxis;

        centerAction = new ActionLayer(time, 1200, 2500, 1200, true);
        centerAction.setEnterAnimation(new TimedAnimation(new MoveAction(1200).translate(2, 0, 0, 0).orientation(RIGHT)));
        centerAction.setOutAnimation(new TimedAnimation(new MoveAction(1200).translate(0, 0, 0, 2).orientation(BOTTOM)));
        centerAction.setZView(0);

        overlayFilter = new SwirlParticleEffect();
        effectFilter = new BitmapParticleEffect(new CornerBurstEmitter(2));
    }


    @Override
    public void drawWiget() {
        centerAction.drawFrame();
        slideAction.drawFrame();
        fadeAction.drawFrame();
        overlayFilter.draw();
        effectFilter.draw();
    }

    @Override
    public void init(Bitmap lut, Bitmap kuang, List<Bitmap> bm, int width, int height) {
        // bm needs at least five bitmaps, because indices 0 to 4 feed the three layers and two
        // effects; a shorter list throws IndexOutOfBoundsException.
        super.init(lut, kuang, bm, width, height);
        // These are the corners of the -1..1 square, ordered top-left, bottom-left, top-right,
        // bottom-right; the same array also becomes the inherited pos.
        float rectf[] = new float[]{-1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f};
        centerAction.init(bm.get(0), width, height);
        centerAction.setVertex(pos = rectf);

        slideAction.init(bm.get(1), width, height);
        float scale0 = width < height ? 2f : 2;
        // The horizontal offset is picked by shape: 0 for portrait, 0.3 for square, and 0.4 for
        // landscape such as 1920x1080. scale0 above is 2 in every case.
        float tX0 = width < height ? 0 : (width == height ? 0.3f : 0.4f);
        slideAction.adjustScaling(width, height, bm.get(1).getWidth(), bm.get(1).getHeight(), tX0, 0.9f, scale0, scale0);


        fadeAction.init(bm.get(2), width, height);
        // One side of the size handed to adjustScaling is halved: portrait 1080x1920 gives
        // 1080x960, and landscape 1920x1080 gives 960x1080. Integer division drops an odd
        // remainder, so 1081 becomes 540.
        int wDs = width < height ? 1 : 2;
        int hDs = width < height ? 2 : 1;
        float tX2 = width < height ? 0f : -0.5f;
        float tY2 = width < height ? 0.85f : 0.8f;
        float iSS0 = width < height ? 4f : 6f;
        float iSSL0 = width < height ? 8f : 3f;
        fadeAction.adjustScaling(width / wDs, height / hDs, bm.get(2).getWidth(), bm.get(2).getHeight(), tX2, tY2, iSS0, iSSL0);

        overlayFilter.loadBitmap(bm.get(3));

        effectFilter.loadBitmap(bm.get(4));

    }

    @Override
    public void initWidget() {
        // Layer lengths are the inherited totalTime minus an offset; for example, 6000 gives 4800
        // here and 3500 for fadeAction.
        slideAction = new ActionLayer(totalTime - 1200, 1200, 2500, 1200, true);
        slideAction.setEnterAnimation(new DelayedAnimation(new MoveAction(1200).orientation(BOTTOM).translate(0, 1, 0, 0).delay(500).smooth(true)));
        slideAction.setOutAnimation(new MoveAction(1200).depth(0f).smooth(true).alpha(1f, 0f).build());
        slideAction.setZView(-0.f);

        fadeAction = new ActionLayer(totalTime - 2500, 1200, 2500, 1200, true);
        fadeAction.setEnterAnimation(new MoveAction(1200).depth(0f).smooth(true).translate(-1, 0, 0, 0).build());
        fadeAction.setOutAnimation(new MoveAction(1200).depth(0f).smooth(true).alpha(1f, 0f).build());
        fadeAction.setZView(-0.f);
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs first, then each layer and effect created by this class is freed.
        super.onDestroy();
        slideAction.onDestroy();
        fadeAction.onDestroy();
        centerAction.onDestroy();
        overlayFilter.onDestroy();
        effectFilter.onDestroy();
    }

}
