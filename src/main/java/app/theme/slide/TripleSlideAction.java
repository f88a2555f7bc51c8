/*
 * Plays a slide transition of three image layers and a swirl particle effect: a full-screen center
 * image that moves with the transition, a side image that enters after a delay, and a bottom
 * image. All three layers and the effect are built in the constructor from time, so they already
 * exist when init loads four bitmaps and sizes the two smaller layers by surface shape. drawWiget
 * runs the inherited drawing first, then the layers, then the particles.
 */
package app.theme.slide;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.DelayedAnimation;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.TimedAnimation;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import app.particle.effect.SwirlParticleEffect;
import stay.StayAction2;

import java.util.List;

import static com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION.BOTTOM;
import static com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION.LEFT;

public class TripleSlideAction extends BaseTransition {

    private ActionLayer centerAction, sideAction, bottomAction;
    private SwirlParticleEffect particleAction;

    public TripleSlideAction(int time, boolean isNoZaxis, int viewWidth11, int viewHeight11) {
        super(time, 1200, 2500, 1200);
        stayAction = new StayAction2(2500, true, 1f, 0.1f, 1f);
        this.enterAnimation = new TimedAnimation(new MoveAction(1200).translate(-2, 0, 0, 0).orientation(LEFT).scale(1, 1));
        this.outAnimation = new TimedAnimation(new MoveAction(1200).translate(0, 0, 0, -2).orientation(BOTTOM));
        this.isNoZaxis = isNoZaxis;

        // centerAction copies the transition's timings and its enter and out moves, so the center
        // image moves in step with the transition.
        centerAction = new ActionLayer(time, 1200, 2500, 1200, true);
        centerAction.setEnterAnimation(new TimedAnimation(new MoveAction(1200).translate(-2, 0, 0, 0).orientation(LEFT)));
        centerAction.setOutAnimation(new TimedAnimation(new MoveAction(1200).translate(0, 0, 0, -2).orientation(BOTTOM)));
        centerAction.setZView(0);

        // This layer runs 1200 shorter than time, and its 1700 enter length equals the 1200 move
        // plus the 500 delay.
        sideAction = new ActionLayer(time - 1200, 1700, 2500, 1200, true);
        sideAction.setEnterAnimation(new DelayedAnimation(new MoveAction(1200).orientation(BOTTOM).translate(0, -1, 0, 0).delay(500).smooth(true)));
        sideAction.setZView(0);
        sideAction.setOutAnimation(new MoveAction(1200).depth(0f).smooth(true).alpha(1f, 0f).build());

        // The middle timing is 0 here, against 2500 for the other layers.
        bottomAction = new ActionLayer(time - 1200, 1200, 0, 1200, true);
        bottomAction.setEnterAnimation(new MoveAction(1200).depth(0f).smooth(true).translate(0, 1, 0, 0).build());
        bottomAction.setOutAnimation(new MoveAction(1200).depth(0f).smooth(true).alpha(1f, 0f).build());
        bottomAction.setZView(-0.f);

        particleAction = new SwirlParticleEffect();

    }


    @Override
    public void drawWiget() {
        // Unlike RightSlideAction and TopSlideAction, the inherited drawWiget runs here before the
        // layers.
        super.drawWiget();
        centerAction.drawFrame();
        sideAction.drawFrame();
        bottomAction.drawFrame();

        particleAction.draw();
    }

    @Override
    public void init(Bitmap lut, Bitmap kuang, List<Bitmap> bm, int width, int height) {
        // bm needs at least four bitmaps; indices 0 to 3 feed the three layers and the particles.
        super.init(lut, kuang, bm, width, height);

        // full-screen quad
        float rectf[] = new float[]{-1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f};
        centerAction.init(bm.get(0), width, height);
        centerAction.setVertex(pos = rectf);


        sideAction.init(bm.get(1), width, height);
        // The scale is picked by shape: 1.5 for portrait, 1.8 for square, and 2 for landscape,
        // used on both axes. The bottom layer below uses 3 or 4 in the same way.
        float speedX = width < height ? 1.5F : (width == height ? 1.8f : 2.f);
        float speedY = speedX;
        sideAction.adjustScaling(width, height, bm.get(1).getWidth(), bm.get(1).getHeight(), 0, -0.8f, speedX, speedY);

        float speedX1 = width < height ? 3f : 4;
        float speedY1 = speedX1;
        bottomAction.init(bm.get(2), width, height);
        bottomAction.adjustScaling(width, height, bm.get(2).getWidth(), bm.get(2).getHeight(), -0f, 0.85f, speedX1, speedY1);


        particleAction.loadBitmap(bm.get(3));
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs first, then each layer and the particle effect is freed.
        super.onDestroy();
        sideAction.onDestroy();
        bottomAction.onDestroy();
        centerAction.onDestroy();
        particleAction.onDestroy();
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();

    }

}
