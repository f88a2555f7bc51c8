/*
 * A slide transition that enters from the top, holds for a 2500 ms stay, and leaves with the same
 * out move the left variant uses. It draws a background, two image layers and a corner-burst
 * particle effect. init places the layers from medium-size cache bitmaps 0 to 3 and derives a
 * per-frame step for layer B. Each frame drawWiget pulses that quad outward and back during the
 * stay, then draws everything.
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

import app.particle.effect.BitmapParticleEffect;
import app.particle.effect.CornerBurstEmitter;

import stay.StayAction2;

import ads2.AppConfig;

import java.util.List;

public class TopSlideStayAction extends BaseTransition {
    private ActionLayer baseLayer;
    private ActionLayer sideLayerA;
    private ActionLayer sideLayerB;
    private BitmapParticleEffect effectRenderer;
    /**
     * Replaced in init by layer B's resting quad and then changed in place each stay frame.
     */
    private float[] vertexOffset = new float[8];
    /**
     * This is the number of frames in a sixth of the 2500 ms stay. At 30 fps it is 12. It sets
     * each pulse phase and the step count.
     */
    private int frameStep = (AppConfig.frameRate * 2500) / 6000;
    private float[] step = new float[8];

    public TopSlideStayAction(int totalTime, boolean isNoZaxis) {
        super(totalTime, 1200, 2500, 1200);
        stayAction = new StayAction2(2500, true, 3, 0.1f, 1.0f);
        this.enterAnimation = new TimedAnimation(new MoveAction(1200)
                .move(0, -2.0f, 0f, 0f).orientation(
                        AnimateInfo.ORIENTATION.TOP));
        // The exit uses LEFT orientation while the entry uses TOP.
        this.outAnimation = new TimedAnimation(new MoveAction(1200)
                .move(0.0f, 0f, 2.0f, 0f).orientation(
                        AnimateInfo.ORIENTATION.LEFT));
        this.isNoZaxis = isNoZaxis;

        // 背景层的入场和出场动画
        baseLayer = new ActionLayer(totalTime, 1200, 2500, 1200, true);
        baseLayer.setEnterAnimation(new TimedAnimation(new MoveAction(1200)
                .move(0, -2.0f, 0f, 0f).orientation(
                        AnimateInfo.ORIENTATION.TOP)));
        baseLayer.setOutAnimation(new TimedAnimation(new MoveAction(1200)
                .move(0.0f, 0f, 2.0f, 0f).orientation(
                        AnimateInfo.ORIENTATION.LEFT)));
        baseLayer.setZView(0f);

        // Both side layers are built here in the constructor, so they already exist when init uses
        // them.
        sideLayerA = new ActionLayer(totalTime - 1200, 1200, 2500, 1200, true);
        sideLayerA.setEnterAnimation(new DelayedAnimation(new MoveAction(1200)
                .orientation(AnimateInfo.ORIENTATION.BOTTOM).move(0.0f, 1f, 0f, 0f).delay(500).relative(
                        true)));
        sideLayerA.setOutAnimation(new MoveAction(1200).zPosition(0.0f).relative(true).alpha(
                1.0f, 0.0f).build());
        sideLayerA.setZView(-0.0f);
        sideLayerB = new ActionLayer(totalTime - 1200, 1200, 2500, 1200, true);
        // sideLayerB only fades in, from alpha 0 to 1, instead of moving.
        sideLayerB.setEnterAnimation(new MoveAction(1200).zPosition(0.0f).relative(true).alpha(0.0f, 1.0f).build());
        sideLayerB.setOutAnimation(new MoveAction(1200).zPosition(0.0f).relative(true).alpha(
                1.0f, 0.0f).build());
        sideLayerB.setZView(-0.0f);
        // The emitter is built with the value 3.
        effectRenderer = new BitmapParticleEffect(new CornerBurstEmitter(3));
    }

    private void stepForward() {
        // stepBackward subtracts exactly these steps, so paired phases cancel up to float
        // rounding.
        for (int i = 0; i < vertexOffset.length; i++) {
            vertexOffset[i] += step[i];
        }
    }

    private void stepBackward() {
        for (int i = 0; i < vertexOffset.length; i++) {
            vertexOffset[i] -= step[i];
        }
    }

    /**
     * Each corner moves 0.02 outward over frameStep frames when the vertices follow the corner
     * order of pos. At frameStep 12 a step is about 0.00167.
     */
    private float[] computeStep(float[] source) {
        float[] stepList = new float[8];
        float[] dsc = new float[]{source[0] - 0.02f, source[1] + 0.02f,
                source[2] - 0.02f, source[3] - 0.02f, source[4] + 0.02f,
                source[5] + 0.02f, source[6] + 0.02f, source[7] - 0.02f,};
        for (int i = 0; i < stepList.length; i++) {
            // frameStep must be positive, or the division yields infinite or NaN steps. Example:
            // source[1]=0.4 gives target 0.42 and a step of 0.02/12, about 0.00167.
            stepList[i] = (dsc[i] - source[i]) / frameStep;
        }
        return stepList;
    }

    @Override
    public void drawFrame() {
        super.drawFrame();
    }

    @Override
    public void drawWiget() {
        // Grow and shrink alternate for six phases, ending where they started. After
        // that the vertex stays fixed but is still set.
        if (getStatus() == ActionStatus.STAY) {
            // With frameStep 12 the pulse covers stay frames stayCount to stayCount+71; after that
            // the quad holds its last value.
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
            sideLayerB.setVertex(vertexOffset);
        }

        // Every layer is drawn in this order each frame, and the particles are drawn last.
        baseLayer.drawFrame();
        sideLayerA.drawFrame();
        sideLayerB.drawFrame();
        effectRenderer.draw();
    }

    @Override
    public void init(Bitmap tex, Bitmap mask, List<Bitmap> mediumSizeCache,
                     int screenWidth, int screenHeight) {
        super.init(tex, mask, mediumSizeCache, screenWidth, screenHeight);
        baseLayer.init(mediumSizeCache.get(0), screenWidth, screenHeight);
        // Full-screen quad in top-left, bottom-left, top-right, bottom-right order, the order
        // computeStep assumes.
        pos = new float[]{-1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f,
                -1.0f,};
        baseLayer.setVertex(pos);

        sideLayerA.init(mediumSizeCache.get(1), screenWidth, screenHeight);
        float sx = 1;
        // Scale by aspect: portrait 1.5, square 2, landscape 3.
        if (screenWidth < screenHeight) {
            sx = 1.5f;
        } else if (screenWidth == screenHeight) {
            sx = 2;
        } else {
            sx = 3;
        }
        sideLayerA.adjustScaling(screenWidth, screenHeight,
                mediumSizeCache.get(1).getWidth(),
                mediumSizeCache.get(1).getHeight(), 0, 0.7f, sx, sx);
        // Layer B is fitted into half the screen: half the width in landscape, half the height in
        // portrait.
        int wc = 2;
        int hc = 1;
        if (screenWidth < screenHeight) {
            wc = 1;
            hc = 2;
        }
        float y1 = 0.1f;
        float y2 = -0.8f;
        // The initial 0.1 is always overwritten: portrait uses (-0.7, -0.8), square or landscape
        // uses (-0.8, -0.6).
        if (screenWidth < screenHeight) {
            y1 = -0.7f;

        } else {
            y1 = -0.8f;
        }
        if (screenWidth >= screenHeight) {
            y2 = -0.6f;
        }
        // Landscape or square scales 6×3; portrait swaps to 3×6.
        float sx2 = 6;
        float sy2 = 3;
        if (screenWidth < screenHeight) {
            sx2 = 3;
            sy2 = 6;
        }
        sideLayerB.init(mediumSizeCache.get(2), screenWidth, screenHeight);
        vertexOffset = sideLayerB.adjustScaling(screenWidth / wc,
                screenHeight / hc, mediumSizeCache.get(2).getWidth(),
                mediumSizeCache.get(2).getHeight(), y1, y2, sx2, sy2);
        // The step is computed once from the resting quad.
        step = computeStep(vertexOffset);
        // Index 3 feeds the particles, so the cache needs at least four bitmaps.
        effectRenderer.setBitmap(mediumSizeCache.get(3));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sideLayerA.onDestroy();
        sideLayerB.onDestroy();
        baseLayer.onDestroy();
        effectRenderer.onDestroy();
    }
}
