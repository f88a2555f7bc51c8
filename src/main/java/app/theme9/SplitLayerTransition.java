/*
 * Shows three image layers plus a burst particle effect for one media item: a background at z 0,
 * and a left and a right panel at z -2.5. init sizes each layer, keeps the left and right quad
 * vertices, and derives a per-frame step that moves each vertex coordinate by 0.02 over stepFrames
 * frames. During the stay phase, drawWiget alternately applies and undoes that step over six equal
 * windows, which gives three out-and-back pulses. It pushes the vertices to the panels, and every
 * frame draws the background, left, right and particles in that order.
 */
package app.theme9;

import android.graphics.Bitmap;

import app.action.StayAction;
import ads2.AppConfig;
import app.particle.effects2.BurstParticleEffect;
import app.particle.effects2.ParticleTextureEffect;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class SplitLayerTransition extends ActionLayer {

    private ActionLayer leftLayer;
    private ActionLayer rightLayer;
    private ActionLayer backgroundLayer;
    private ParticleTextureEffect particles;

    private float[] leftVertices = new float[8];
    private float[] rightVertices = new float[8];
    private float[] leftStep = new float[8];
    private float[] rightStep = new float[8];
    /**
     * Frame count in half a second; for example, a frame rate of 30 gives 15. computeStep spreads
     * each 0.02 move over this many frames.
     */
    private int stepFrames = AppConfig.frameRate * 500 / 1000;

    public SplitLayerTransition(int duration, int width, int height) {
        super(duration, 1200, 3000, 1200);
        AnimateInfo.STAY stay = AnimateInfo.STAY.SPRING_Y;
        stayAnimation = new StayAction(3000, stay);
        enterAnimation = new MoveAction(1200).translate(-2f, -2f, 0f, 0f)
                .rotate(AnimateInfo.ROTATION.Z_ANXIS, 0, 360)
                .setContentSize(width, height).build();
        outAnimation = new MoveAction(1200).translate(0f, 0f, 2f, 2f)
                .rotate(AnimateInfo.ROTATION.Z_ANXIS, 0, 180)
                .setContentSize(width, height).build();
        particles = new ParticleTextureEffect(new BurstParticleEffect(3500));
    }

    /**
     * Adds one step to every coordinate, and retreatLayers subtracts exactly one. The quads
     * therefore return to their start only when both are called the same number of times.
     */
    private void advanceLayers() {
        for (int i = 0; i < leftVertices.length; i++) {
            leftVertices[i] += leftStep[i];
        }
        for (int i = 0; i < rightVertices.length; i++) {
            rightVertices[i] += rightStep[i];
        }
    }

    private void retreatLayers() {
        for (int i = 0; i < leftVertices.length; i++) {
            leftVertices[i] -= leftStep[i];
        }
        for (int i = 0; i < rightVertices.length; i++) {
            rightVertices[i] -= rightStep[i];
        }
    }

    /**
     * Each target moves one x or y coordinate by ±0.02 in a fixed sign pattern. Because the vertex
     * value cancels out, each step is just ±0.02/stepFrames, for example about 0.00133 at 15
     * frames.
     */
    private float[] computeStep(float[] vertices) {
        float[] values = new float[8];
        float[] fValues = new float[]{
                vertices[0] - 0.02f, vertices[1] + 0.02f,
                vertices[2] - 0.02f, vertices[3] - 0.02f,
                vertices[4] + 0.02f, vertices[5] + 0.02f,
                vertices[6] + 0.02f, vertices[7] - 0.02f
        };
        for (int i = 0; i < values.length; i++) {
            values[i] = (fValues[i] - vertices[i]) / stepFrames;

        }
        return values;
    }

    @Override
    public void drawWiget() {
        // Only in the stay phase: windows of stepFrames each start at enterDuration and alternate
        // between advance and retreat. After the sixth window the vertices stop changing, but they
        // are still pushed to the panels every stay frame.
        if (getStatus() == ActionStatus.STAY) {
            if (this.currentTime < this.enterDuration + stepFrames) {
                advanceLayers();
            } else if (this.currentTime < this.enterDuration + stepFrames * 2) {
                retreatLayers();
            } else if (this.currentTime < this.enterDuration + stepFrames * 3) {
                advanceLayers();
            } else if (this.currentTime < this.enterDuration + stepFrames * 4) {
                retreatLayers();
            } else if (this.currentTime < this.enterDuration + stepFrames * 5) {
                advanceLayers();
            } else if (this.currentTime < this.enterDuration + stepFrames * 6) {
                retreatLayers();
            }
            leftLayer.setVertex(leftVertices);
            rightLayer.setVertex(rightVertices);
        }
        // Draw order sets the layering: the background first, then the left panel, the right
        // panel, and the particles on top.
        backgroundLayer.drawFrame();
        leftLayer.drawFrame();
        rightLayer.drawFrame();
        particles.draw();
    }

    @Override
    public void init(Bitmap currentBitmap, Bitmap nextBitmap, List<Bitmap> images, int width, int height) {
        super.init(currentBitmap, nextBitmap, images, width, height);

        // 背景初始化
        float endScaleX = 2.0f;
        float endScaleY = 2.0f;
        float startScaleX = 0.4f;
        float startScaleY = 0.7f;
        // Portrait and square views get smaller end scales and different start scales than
        // landscape.
        if (width <= height) {
            endScaleX = 1.5f;
            endScaleY = 1.5f;
            startScaleX = 0.1f;
            startScaleY = 0.8f;
        }
        backgroundLayer.init(images.get(0), width, height);
        backgroundLayer.adjustScaling(width, height, images.get(0).getWidth(), images.get(0).getHeight(),
                startScaleX, startScaleY, endScaleX, endScaleY);

        // 左侧初始化
        float leftStartSx = -0.9f;
        float leftEndSx = 0.7f;
        if (width <= height) {
            leftStartSx = -0.8f;
            leftEndSx = 0.8f;
        }
        leftLayer.init(images.get(1), width, height);
        // adjustScaling returns the quad it laid out. These arrays replace the zero-filled
        // defaults and must be in place before the steps are computed below.
        leftVertices = leftLayer.adjustScaling(width, height, images.get(1).getWidth(), images.get(1).getHeight(),
                leftStartSx, leftEndSx, 5, 5);

        // 右侧初始化
        float rightStartSx = 0.85f;
        float rightEndSx = -0.7f;
        if (width < height) {
            rightStartSx = 0.8f;
            rightEndSx = -0.8f;
        }
        rightLayer.init(images.get(2), width, height);
        rightVertices = rightLayer.adjustScaling(width, height, images.get(2).getWidth(), images.get(2).getHeight(),
                rightStartSx, rightEndSx, 5, 5);
        // Steps are derived once per init from the adjusted quads.
        leftStep = computeStep(leftVertices);
        rightStep = computeStep(rightVertices);

        // Image 3 feeds the particles, so init needs at least four images: background, left, right
        // and particles.
        particles.loadTexture(images.get(3));
    }

    @Override
    public void initWidget() {

        // Uses the same 1200/3000/1200 timing as the panels, but sits at z 0 while the panels sit
        // at -2.5.
        backgroundLayer = new ActionLayer(duration, 1200, 3000, 1200, true);
        backgroundLayer.setZView(0);
        backgroundLayer.setEnterAnimation(new MoveAction(1200).setBackground(true).setZ(0).translate(0, 1, 0, 0).build());
        backgroundLayer.setOutAnimation(new MoveAction(1200).translate(0, 0, 0, 1).setBackground(true).setZ(0).build());

        leftLayer = new ActionLayer(duration, 1200, 3000, 1200);
        leftLayer.setZView(-2.5f);
        leftLayer.setEnterAnimation(new MoveAction(1200).setZ(-2.5f).translate(-1f, 0f, 0f, 0f).build());
        leftLayer.setOutAnimation(new MoveAction(1200).translate(1f, 0f, 0f, 2f).setZ(-2.5f).build());

        rightLayer = new ActionLayer(duration, 1200, 3000, 1200);
        rightLayer.setZView(-2.5f);
        rightLayer.setEnterAnimation(new MoveAction(1200).setZ(-2.5f).translate(1f, 0f, 0f, 0f).build());
        rightLayer.setOutAnimation(new MoveAction(1200).translate(1f, 0f, 0f, 0f).setZ(-2.5f).build());
    }

    @Override
    public void onDestroy() {
        // The three child layers and the particle effect are held only by this class, so they are
        // destroyed here after super.
        super.onDestroy();
        backgroundLayer.onDestroy();
        leftLayer.onDestroy();
        rightLayer.onDestroy();
        particles.onDestroy();
    }
}
