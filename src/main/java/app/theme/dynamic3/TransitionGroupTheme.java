/*
 * Draws a layered transition: a nested ActionLayer shows the first image as a flat strip, and a
 * ParticleRenderer holds the next four images. Both sit inside a TimedThemeAction whose own phases
 * are a spring-on-Y entry, a scaling stay and two exits. The constructor builds these phases and
 * the renderer. initWidget builds the nested layer with its own flat enter and out moves at zero
 * depth, so it must run before init, which loads the strip and picks its vertices by screen shape.
 * Each frame draws the strip, then the renderer.
 */
package app.theme.dynamic3;

import android.graphics.Bitmap;
import android.opengl.Matrix;

import actions.DeferredMoveAction;
import actions.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class TransitionGroupTheme extends TimedThemeAction {

    private ActionLayer transitionAction;
    private ParticleRenderer imageGroup;

    public TransitionGroupTheme(int duration, int width, int height) {
        super(duration, 1200, 2000, 1000, 1200);
        // portrait screens push the layer further back
        float z = width < height ? -2.5f : -2f;
        enterAction = new StayAction(2000, AnimateInfo.STAY.SPRING_Y, z);
        stayAction = new MoveAction(stayDuration).scale(1.0f, 1.2f).zView(z).build();
        leftAction = new MoveAction(1200).translate(0, -2.5f, 0, 0)
                .zView(z).build();
        rightAction = new DeferredMoveAction(new MoveAction(1200)
                .translate(0, 0, -2.5f, 0).zView(z).scale(1.2f, 1.2f));
        imageGroup = new ParticleRenderer();
    }

    @Override
    public void drawWiget() {
        transitionAction.drawFrame();
        imageGroup.draw();
    }

    @Override
    public void init(Bitmap enterBackground, Bitmap outBackground, List<Bitmap> imageList, int screenWidth, int screenHeight) {
        super.init(enterBackground, outBackground, imageList, screenWidth, screenHeight);
        transitionAction.init(imageList.get(0), screenWidth, screenHeight);
        // quad vertices depend on the screen's aspect
        float[] sign;
        // Each array holds four x, y pairs. In portrait the strip spans x from -0.7 to 0.7 and y
        // from 0.88 to 0.95. A square screen narrows it to ±0.55, and landscape narrows it to ±0.4
        // with y reaching down to 0.8.
        if (screenWidth < screenHeight) {
            sign = new float[]{
                    -0.7f, 0.95f, -0.7f, 0.88f,
                    0.7f, 0.95f, 0.7f, 0.88f
            };
        } else if (screenWidth == screenHeight) {
            sign = new float[]{
                    -0.55f, 0.95f, -0.55f, 0.88f,
                    0.55f, 0.95f, 0.55f, 0.88f
            };
        } else {
            sign = new float[]{
                    -0.4f, 0.95f, -0.4f, 0.8f,
                    0.4f, 0.95f, 0.4f, 0.8f
            };
        }
        transitionAction.setVertex(sign);
        // subList(1, 5) takes images 1 to 4, so imageList needs at least five entries or this
        // throws.
        imageGroup.setBitmaps(imageList.subList(1, 5));
    }

    @Override
    public void initWidget() {
        transitionAction = new ActionLayer(context, 1200, 3000, 1200, true);
        transitionAction.setEnterAnimation(new MoveAction(1200)
                .translate(0, 1.5f, 0, 0).zView(0).flat(true).build());
        transitionAction.setOutAnimation(new MoveAction(1200)
                .zView(0).flat(true)
                .translate(0, 0, 0, 1.5f).build());
        transitionAction.setZView(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        transitionAction.onDestroy();
        if (imageGroup != null) {
            imageGroup.onDestroy();
        }
    }

    @Override
    protected void wedThemeSpecialDeal() {
        Matrix.translateM(modelMatrix, 0, 0, -0.2f, 0);
    }
}
