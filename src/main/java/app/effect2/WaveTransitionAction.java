/*
 * Builds a three-image transition. A full-screen top layer moves with the transition's own enter
 * and out animations, a bottom layer sits as a band along the bottom right, and a centre layer,
 * scaled into half the view height, pulses outward and back during the stay phase. init must run
 * before drawing, because it sets each layer's bitmap and vertices and computes the per-frame
 * corner offsets that the wobble uses. playBitmap needs at least three bitmaps, used in order for
 * the top, bottom and centre layers. drawWiget updates the centre vertices while the status is
 * STAY and then draws all three layers.
 */
package app.effect2;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.DelayedAnimation;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.TimedAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

import stay.StayAction2;
import config.AppConfig;

public class WaveTransitionAction extends BaseTransition {
    private ActionLayer topAction;
    private ActionLayer bottomAction;
    private ActionLayer centerAction;

    /**
     * Centre layer corners. init replaces them with the result of adjustScaling; until then they
     * are zeros.
     */
    private float[] vertices = new float[8];
    /**
     * The number of frames in a sixth of the 2500 ms stay, for example 12 at 30 fps. Each wobble
     * phase of the centre layer lasts this long.
     */
    private int stepFrames = AppConfig.frameRate * 2500 / 6000;
    /**
     * Per-frame change for each corner coordinate, produced by computeStep.
     */
    private float[] stepDeltas = new float[8];

    /**
     * 弹性拉伸回弹
     */
    public WaveTransitionAction(int transformStart, boolean isNoZaxis) {
        // The base transition uses 1200, 2500 and 1200 ms, matching its 1200 ms moves and its 2500
        // ms StayAction2.
        super(transformStart, 1200, 2500, 1200);
        stayAction = new StayAction2(2500, true,3,0.1f,1f);

        enterAnimation = new TimedAnimation(new MoveAction(1200).setTranslate(0, -2, 0, 0).setOrientation(AnimateInfo.ORIENTATION.TOP));
        outAnimation = new TimedAnimation(new MoveAction(1200).setTranslate(0, 0, 2, 0).setOrientation(AnimateInfo.ORIENTATION.LEFT));
        this.isNoZaxis = isNoZaxis;

        topAction = new ActionLayer(transformStart, 1200, 2500, 1200, true);
        topAction.setEnterAnimation(new TimedAnimation(new MoveAction(1200).setTranslate(0, -2, 0, 0).setOrientation(AnimateInfo.ORIENTATION.TOP)));
        topAction.setOutAnimation(new TimedAnimation(new MoveAction(1200).setTranslate(0, 0, 2, 0).setOrientation(AnimateInfo.ORIENTATION.LEFT)));
        topAction.setZView(0f);

        // Starts 1200 ms before transformStart, so this layer runs ahead of the others, and it
        // enters after a 500 ms delay.
        bottomAction = new ActionLayer(transformStart - 1200, 1200, 2500, 1200, true);
        bottomAction.setEnterAnimation(new DelayedAnimation(new MoveAction(1200).setOrientation(AnimateInfo.ORIENTATION.BOTTOM).setTranslate(0, -1, 0, 0).setDelay(500).setEnabled(true)));
        bottomAction.setOutAnimation(new MoveAction(1200).setStartValue(0.0f).setEnabled(true).setRange(1.0f, 0.0f).build());
        bottomAction.setZView(-0f);

        // Receives 0 in the slot where the other two layers pass 2500.
        centerAction = new ActionLayer(transformStart, 1200, 0, 1200, true);
        centerAction.setEnterAnimation(new MoveAction(1200).setStartValue(0.0f).setEnabled(true).setTranslate(0.0f, 1.0f, 0.0f, 0.0f).build());
        centerAction.setOutAnimation(new MoveAction(1200).setStartValue(0.0f).setEnabled(true).setRange(1.0f, 0.0f).build());
        centerAction.setZView(-0f);

    }


    /**
     * Moves every corner one step along stepDeltas; stepBackward below undoes exactly one such
     * step.
     */
    private void stepForward() {
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] = vertices[i] + stepDeltas[i];
        }
    }

    private void stepBackward() {
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] = vertices[i] - stepDeltas[i];
        }
    }

    private float[] computeStep(float[] start) {
        float[] step = new float[8];
        float backRatio = 0.02f;
        // Each corner moves 0.02 away from the centre, assuming the order top left, bottom left,
        // top right, bottom right: top left goes left and up, bottom left goes left and down, top
        // right goes right and up, and bottom right goes right and down.
        float[] end = new float[]{start[0] - backRatio, start[1] + backRatio,
                start[2] - backRatio, start[3] - backRatio,
                start[4] + backRatio, start[5] + backRatio,
                start[6] + backRatio, start[7] - backRatio};
        for (int i = 0; i < 8; i++) {
            // The move is spread over stepFrames frames, for example 0.02 / 12 ≈ 0.00167 per frame
            // at 30 fps.
            step[i] = (end[i] - start[i]) / stepFrames;
        }
        return step;
    }

    @Override
    public void drawFrame() {
        super.drawFrame();
    }

    @Override
    public void drawWiget() {

        if (getStatus() == ActionStatus.STAY) {
            // Six phases of stepFrames frames each, counted from stayCount, alternate outward and
            // inward. Each outward phase is undone by the inward one after it, so the centre image
            // pulses out and back three times and ends where it began. Frames after the sixth
            // phase leave the corners unchanged.
            if (frameIndex < stayCount + stepFrames) {
                stepForward();
            } else if (frameIndex < stayCount + 2 * stepFrames) {
                stepBackward();
            } else if (frameIndex < stayCount + 3 * stepFrames) {
                stepForward();
            } else if (frameIndex < stayCount + 4 * stepFrames) {
                stepBackward();
            } else if (frameIndex < stayCount + 5 * stepFrames) {
                stepForward();
            } else if (frameIndex < stayCount + 6 * stepFrames) {
                stepBackward();
            }
            // Pushes the updated corners to the centre layer on every stay frame.
            centerAction.setVertex(vertices);
        }
        // Layers are drawn top, then bottom, then centre, each keeping its own timing.
        topAction.drawFrame();
        bottomAction.drawFrame();
        centerAction.drawFrame();
    }

    @Override
    public void init(Bitmap firstBitmap, Bitmap secondBitmap, List<Bitmap> playBitmap, int width, int height) {
        super.init(firstBitmap, secondBitmap, playBitmap, width, height);
        topAction.init(playBitmap.get(0), width, height);

        // Replaces the inherited pos with a full-screen quad for the top layer.
        pos = new float[]{
                -1.0f, 1.0f,         //top left (V2)
                -1.0f, -1.0f,         //bottom left (V1)
                1.0f, 1.0f,      //top right (V4)
                1.0f, -1.0f     /*bottom right (V3)*/};
        topAction.setVertex(pos);

        bottomAction.init(playBitmap.get(1), width, height);

        float[] pos_triangles;
        // The bottom band spans y -1 to -0.8 in portrait and square views, or y -1 to -0.7 in
        // landscape. It ends at the right edge x = 1 and starts further right as the view widens:
        // -0.7, then -0.1, then 0.1.
        if (width < height) {
            pos_triangles = new float[]{
                    -0.7f, -0.8f,         //top left (V2)
                    -0.7f, -1.0f,         //bottom left (V1)
                    1.0f, -0.8f,      //top right (V4)
                    1.0f, -1.0f     /*bottom right (V3)*/};
        } else if (width == height) {

            pos_triangles = new float[]{
                    -0.1f, -0.8f,         //top left (V2)
                    -0.1f, -1.0f,         //bottom left (V1)
                    1.0f, -0.8f,      //top right (V4)
                    1.0f, -1.0f     /*bottom right (V3)*/};

        } else {
            pos_triangles = new float[]{
                    0.1f, -0.7f,         //top left (V2)
                    0.1f, -1.0f,         //bottom left (V1)
                    1.0f, -0.7f,      //top right (V4)
                    1.0f, -1.0f     /*bottom right (V3)*/};
        }
        bottomAction.setVertex(pos_triangles);
        // Scale factor for adjustScaling: 3 for portrait views, otherwise 2.
        float scale = 2;
        if (width < height) {
            scale = 3;
        }

        centerAction.init(playBitmap.get(2), width, height);
        // Fits the third bitmap into an area of the full width and half the height with bottom
        // orientation; for example, a 1080 by 1920 view passes 1080, 960 and scale 3.
        vertices = centerAction.adjustScaling(width, (int) (height / 2), playBitmap.get(2).getWidth(), playBitmap.get(2).getHeight(), AnimateInfo.ORIENTATION.BOTTOM, scale);
        // The deltas are computed once from the starting corners, so the wobble amplitude is fixed
        // for each init.
        stepDeltas = computeStep(vertices);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases each layer after the base transition.
        bottomAction.onDestroy();
        centerAction.onDestroy();
        topAction.onDestroy();
    }
}
