/*
 * Builds a theme layer that enters, holds with a spring, scales slowly and exits, and draws a
 * second ActionLayer and a particle renderer over it on each frame. The timing comes from
 * TimedThemeAction with enterMs 1200, minHoldMs 2000, exitMs 1000 and extraEnterMs 1200. init
 * feeds bitmaps[0] to the second layer and the next four bitmaps to the particles.
 */
package app.theme.dynamic3;

import android.graphics.Bitmap;
import android.opengl.Matrix;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

import actions.ExitAction;
import actions.StayAction;

public class ParticleThemeAction extends TimedThemeAction {
    private ParticleRenderer particleRenderer;
    /**
     * Assigned in initWidget, which the super constructor calls before this class's fields are set
     * up; because this field has no initializer, that assignment survives.
     */
    private ActionLayer themeAction;

    public ParticleThemeAction(int squareDuration, int width, int height) {
        super(squareDuration, 1200, 2000, 1000, 1200);
        // Portrait output uses a deeper z of -2.5; square and landscape output use -2.0.
        float zView = width < height ? -2.5f : -2.0f;
        holdAction = new StayAction(2000, AnimateInfo.STAY.SPRING_Y, zView);
        // holdFrames is computed by the super constructor: with squareDuration 8000 it is
        // max(2000, 8000-1200-2000-1200) = 3600.
        stayAction = new MoveAction(holdFrames).scale(1f, 1.1f).setZ(zView).build();
        enterAction = new MoveAction(1200).translate(0, -2.5f, 0, 0).setZ(zView).build();
        exitAction = new ExitAction(new MoveAction(1200).scale(1.1f, 1.1f).translate(0, 0, 0, 2.5f).setZ(zView));
        setZView(zView);
        particleRenderer = new ParticleRenderer();
    }

    @Override
    public void drawWiget() {
        themeAction.drawFrame();
        particleRenderer.draw();
    }


    @Override
    public void init(Bitmap origin, Bitmap adjust, List<Bitmap> bitmaps, int width, int height) {
        super.init(origin, width, height);
        // bitmaps needs at least five entries, index 0 for this layer and 1 to 4 for the
        // particles; with fewer, subList throws.
        themeAction.init(bitmaps.get(0), width, height);
        float[] positions;
        // Eight floats form four x,y pairs, and x spans ±0.7 for portrait, ±0.55 for square and
        // ±0.4 for landscape.
        if (width < height) {
            positions = new float[]{-0.7f, 0.95f, -0.7f, 0.88f, 0.7f, 0.95f, 0.7f, 0.88f};
        } else if (width == height) {
            positions = new float[]{-0.55f, 0.95f, -0.55f, 0.88f, 0.55f, 0.95f, 0.55f, 0.88f};
        } else {
            positions = new float[]{-0.4f, 0.95f, -0.4f, 0.8f, 0.4f, 0.95f, 0.4f, 0.8f};
        }
        themeAction.setVertex(positions);
        particleRenderer.setBitmaps(bitmaps.subList(1, 5));
    }

    @Override
    public void initWidget() {
        themeAction = new ActionLayer(duration, 1200, 3000, 1200, true);
        themeAction.setEnterAnimation(new MoveAction(1200).translate(0, 1.5f, 0, 0).setZ(0).setReverse(true).build());
        themeAction.setOutAnimation(new MoveAction(1200).setZ(0).setReverse(true).translate(0, 0, 0, 1.5f).build());
        themeAction.setZView(0);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        themeAction.onDestroy();
        if (particleRenderer != null) {
            particleRenderer.onDestroy();
        }
    }


    @Override
    protected void wedThemeSpecialDeal() {
        // Runs after projection in drawFrame and translates the final matrix by -0.2 along y.
        Matrix.translateM(finalMatrix, 0, 0, -0.2f, 0);
    }
}
