/*
 * A slide transition: enters from the left, holds for a 2500 ms stay, then leaves, drawing four
 * image layers and a swirl particle effect. init places the layers with medium-size cache bitmaps
 * 0 to 4 and derives per-frame vertex steps for layers B and C. Each frame drawWiget pulses those
 * two quads outward and back during the stay, then draws every layer and the particles.
 * sideLayerA, B and C are created in initWidget and used by init, so initWidget must have run
 * before init reaches them.
 */
package app.theme.slide;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.DelayedAnimation;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.TimedAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import app.particle.effect.SwirlParticleEffect;

import stay.StayAction2;

import ads2.AppConfig;

import java.util.List;

public class LeftSlideStayAction extends BaseTransition {
    private ActionLayer baseLayer;
    private ActionLayer sideLayerA;
    private ActionLayer sideLayerB;
    private ActionLayer sideLayerC;
    private SwirlParticleEffect effectRenderer;
    /**
     * Replaced in init by the quad adjustScaling returns, then changed in place each stay frame
     * and handed to sideLayerB.
     */
    private float[] vertexOffsetA = new float[8];
    private float[] vertexOffsetB = new float[8];
    /**
     * This is the number of frames in a sixth of the 2500 ms stay. At 30 fps it is 12. It sets the
     * length of each pulse phase and the number of steps in computeStep.
     */
    private int frameStep = (AppConfig.frameRate * 2500) / 6000;
    /**
     * Per-frame increments from computeStep. They stay fixed after init, so forward and backward
     * phases move by equal amounts.
     */
    private float[] stepA = new float[8];
    private float[] stepB = new float[8];

    public LeftSlideStayAction(int totalTime, boolean isNoZaxis) {
        // The 1200 and 2500 values match the MoveAction and StayAction2 durations used below;
        // change them together.
        super(totalTime, 1200, 2500, 1200);
        stayAction = new StayAction2(2500, true, 2.0f, 0.1f, 1.0f);
        this.enterAnimation = new TimedAnimation(new MoveAction(1200)
                .move(-2.0f, 0, 0f, 0f).orientation(
                        AnimateInfo.ORIENTATION.LEFT));
        this.outAnimation = new TimedAnimation(new MoveAction(1200)
                .move(0.0f, 0f, 2.0f, 0f).orientation(
                        AnimateInfo.ORIENTATION.LEFT));
        this.isNoZaxis = isNoZaxis;

        // 背景层的入场和出场动画
        baseLayer = new ActionLayer(totalTime, 1200, 2500, 1200, true);
        // The background gets the same enter and out moves as the transition itself, so both
        // travel together.
        baseLayer.setEnterAnimation(new TimedAnimation(new MoveAction(1200)
                .move(-2.0f, 0, 0f, 0f).orientation(
                        AnimateInfo.ORIENTATION.LEFT)));
        baseLayer.setOutAnimation(new TimedAnimation(new MoveAction(1200)
                .move(0.0f, 0f, 2.0f, 0f).orientation(
                        AnimateInfo.ORIENTATION.LEFT)));
        baseLayer.setZView(0f);
        effectRenderer = new SwirlParticleEffect();
    }

    private void stepForward() {
        // Adds one step to every coordinate of both quads. stepBackward subtracts the same values,
        // so a forward phase followed by an equal backward phase returns to the start, up to float
        // rounding.
        for (int i = 0; i < vertexOffsetA.length; i++) {
            vertexOffsetA[i] += stepA[i];
        }

        for (int i = 0; i < vertexOffsetB.length; i++) {
            vertexOffsetB[i] += stepB[i];
        }
    }

    private void stepBackward() {
        for (int i = 0; i < vertexOffsetA.length; i++) {
            vertexOffsetA[i] -= stepA[i];
        }

        for (int i = 0; i < vertexOffsetB.length; i++) {
            vertexOffsetB[i] -= stepB[i];
        }
    }

    /**
     * The target moves each corner 0.02 outward, which grows the quad 0.02 on every side when the
     * vertices follow the corner order of pos. The step covers that in frameStep frames. At
     * frameStep 12 each step is about 0.00167.
     */
    private float[] computeStep(float[] source) {
        float[] stepList = new float[8];
        float[] dsc = new float[]{source[0] - 0.02f, source[1] + 0.02f,
                source[2] - 0.02f, source[3] - 0.02f, source[4] + 0.02f,
                source[5] + 0.02f, source[6] + 0.02f, source[7] - 0.02f,};
        for (int i = 0; i < stepList.length; i++) {
            // frameStep must be positive: below 3 fps the integer division makes it 0 and every
            // step becomes infinite or NaN. Example: source[0]=-0.5 gives target -0.52 and a step
            // of -0.02/12, about -0.00167.
            stepList[i] = (dsc[i] - source[i]) / frameStep;
        }
        return stepList;
    }

    @Override
    public void drawWiget() {
        // Six phases alternate grow and shrink, so each pair returns the quad to where
        // it started. From stayCount + 6 * frameStep on, the offsets stop changing but are still
        // set every stay frame.
        if (getStatus() == ActionStatus.STAY) {
            // With frameStep 12, frames stayCount to stayCount+11 grow, +12 to +23 shrink, and so
            // on up to +71; later stay frames change nothing.
            if (frameIndex < stayCount + frameStep) {
                stepForward();
            } else if (frameIndex < stayCount + frameStep * 2) {
                stepBackward();
            } else if (frameIndex < stayCount + frameStep * 3) {
                stepForward();
            } else if (frameIndex < stayCount + frameStep * 4) {
                stepBackward();
            } else if (frameIndex < stayCount + frameStep * 5) {
                stepForward();
            } else if (frameIndex < stayCount + frameStep * 6) {
                stepBackward();
            }
            // The same arrays are passed on every stay frame, so each call carries the latest
            // offsets.
            sideLayerB.setVertex(vertexOffsetA);
            sideLayerC.setVertex(vertexOffsetB);
        }

        // Every layer is drawn in this order each frame, whatever the status, and the particles
        // are drawn last.
        baseLayer.drawFrame();
        sideLayerA.drawFrame();
        sideLayerB.drawFrame();
        sideLayerC.drawFrame();
        effectRenderer.draw();
    }

    @Override
    public void init(Bitmap tex, Bitmap mask, List<Bitmap> mediumSizeCache,
                     int screenWidth, int screenHeight) {
        super.init(tex, mask, mediumSizeCache, screenWidth, screenHeight);
        baseLayer.init(mediumSizeCache.get(0), screenWidth, screenHeight);
        // Full-screen quad with corners top-left, bottom-left, top-right, bottom-right;
        // computeStep relies on this corner order.
        pos = new float[]{-1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f,
                -1.0f,};
        baseLayer.setVertex(pos);

        sideLayerA.init(mediumSizeCache.get(1), screenWidth, screenHeight);
        float sx = 1;
        // Scale factor by aspect: portrait 1.5, square 2, landscape 3; for example 1080×1920 gives
        // 1.5. sideLayerA's returned quad is not kept.
        if (screenWidth < screenHeight) {
            sx = 1.5f;
        } else if (screenWidth == screenHeight) {
            sx = 2;
        } else {
            sx = 3;
        }
        sideLayerA.adjustScaling(screenWidth, screenHeight,
                mediumSizeCache.get(1).getWidth(),
                mediumSizeCache.get(1).getHeight(), 0.0f, -0.8f, sx, sx);
        sideLayerB.init(mediumSizeCache.get(2), screenWidth, screenHeight);
        // Side layers are fitted into half the screen: landscape halves the width (1920×1080
        // becomes 960×1080), portrait halves the height.
        int wc = 2;
        int hc = 1;
        if (screenWidth < screenHeight) {
            wc = 1;
            hc = 2;
        }
        float sx2 = 12;
        float sy2 = 6;
        if (screenWidth < screenHeight) {
            sx2 = 6;
            sy2 = 10;
        }
        // The returned quad becomes layer B's resting shape and the base for its pulse.
        vertexOffsetA = sideLayerB.adjustScaling(screenWidth / wc,
                screenHeight / hc, mediumSizeCache.get(2).getWidth(),
                mediumSizeCache.get(2).getHeight(), -0.8f, 0.8f, sx2, sy2);
        sideLayerC.init(mediumSizeCache.get(3), screenWidth, screenHeight);
        // Layer C reuses the landscape scale 12×6 but uses 5×10 in portrait, one unit narrower
        // than layer B.
        sx2 = 12;
        sy2 = 6;
        if (screenWidth < screenHeight) {
            sx2 = 5;
            sy2 = 10;
        }
        vertexOffsetB = sideLayerC.adjustScaling(screenWidth / wc,
                screenHeight / hc, mediumSizeCache.get(3).getWidth(),
                mediumSizeCache.get(3).getHeight(), 0.8f, 0.8f, sx2, sy2);
        // Steps are computed once from the resting quads; a new init recomputes them from the new
        // quads.
        stepA = computeStep(vertexOffsetA);
        stepB = computeStep(vertexOffsetB);
        // Cache index 4 feeds the particles, so mediumSizeCache needs at least five bitmaps.
        effectRenderer.setBitmap(mediumSizeCache.get(4));
    }

    @Override
    public void initWidget() {

        // sideLayerA runs 1200 ms shorter than the transition and enters upward after a 500 ms
        // delay; B and C below run 2500 ms shorter.
        sideLayerA = new ActionLayer(totalTime - 1200, 1200, 2500, 1200, true);
        sideLayerA.setEnterAnimation(new DelayedAnimation(new MoveAction(1200)
                .orientation(AnimateInfo.ORIENTATION.BOTTOM).move(0.0f, -1f, 0f, 0f).delay(500).relative(
                        true)));
        sideLayerA.setOutAnimation(new MoveAction(1200).zPosition(0.0f).relative(true).alpha(
                1.0f, 0.0f).build());
        sideLayerA.setZView(-0.0f);

        sideLayerB = new ActionLayer(totalTime - 2500, 1200, 2500, 1200, true);
        // B and C enter with relative moves of -1 and +1 on x and all three fade from alpha 1 to 0
        // on exit.
        sideLayerB.setEnterAnimation(new MoveAction(1200).zPosition(0.0f).relative(true).move(-1f, 0.0f, 0f, 0f).build());
        sideLayerB.setOutAnimation(new MoveAction(1200).zPosition(0.0f).relative(true).alpha(
                1.0f, 0.0f).build());
        sideLayerB.setZView(-0.0f);

        sideLayerC = new ActionLayer(totalTime - 2500, 1200, 2500, 1200, true);
        sideLayerC.setEnterAnimation(new MoveAction(1200).zPosition(0.0f).relative(true).move(1f, 0.0f, 0f, 0f).build());
        sideLayerC.setOutAnimation(new MoveAction(1200).zPosition(0.0f).relative(true).alpha(
                1.0f, 0.0f).build());
        sideLayerC.setZView(-0.0f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sideLayerA.onDestroy();
        sideLayerB.onDestroy();
        sideLayerC.onDestroy();
        baseLayer.onDestroy();
        effectRenderer.onDestroy();
    }
}
