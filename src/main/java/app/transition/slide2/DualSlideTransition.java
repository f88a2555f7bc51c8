/*
 * Sets up a transition with a LEFT-oriented enter and exit for the base action and a foreground
 * widget, plus a background widget that scales in from 0.01 about a pivot, fades out, and during
 * the stay has its four vertex pairs nudged out and back three times. initWidget creates the
 * widgets, init loads their bitmaps and computes the starting vertices and the per-frame step, and
 * drawWiget moves the vertices while the status is STAY before drawing both widgets.
 * currentVertices and vertexStep are the state these methods share.
 */
package app.transition.slide2;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.WidgetAction;
import com.prisario.mediasdk.module.opengl.theme.action.WidgetThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.TimedAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import java.util.List;

import stay.StayAction2;
import timing.RCTimeUtil;

public class DualSlideTransition extends WidgetThemeAction {
    public DualSlideTransition(int duration, boolean noZaxis) {
        super(duration, 1200, 2500, 1200);
        stayAction = new StayAction2(2500, true, 2.0f, 0.1f, 1.0f);
        enterAnimation = new TimedAnimation(new MoveAction(1200)
                .setMove(-2, 0, 0, 0)
                .setOrientation(ORIENTATION.LEFT));
        outAnimation = new TimedAnimation(new MoveAction(1200)
                .setMove(0, 0, 2, 0)
                .setOrientation(ORIENTATION.LEFT));
        isNoZaxis = noZaxis;
    }

    private WidgetAction foregroundAction;
    private WidgetAction backgroundAction;
    private float[] currentVertices = new float[8];
    private float[] vertexStep = new float[8];
    /**
     * Frames in a sixth of the 2500 ms stay, multiplied before dividing: a FRAME_RATE of 30 gives
     * 12, and 25 gives 10. It must stay above zero, since computeVertexStep divides by it.
     */
    private int durationFrames = RCTimeUtil.FRAME_RATE * 2500 / 6000;

    /**
     * Adding vertexStep durationFrames times moves each value from its start to the target set in
     * computeVertexStep, up to float rounding.
     */
    private void advanceVertices() {
        for (int i = 0; i < currentVertices.length; i++) {
            currentVertices[i] += vertexStep[i];
        }
    }

    /**
     * The inverse of advanceVertices; the same number of calls brings the vertices back to where
     * that run began.
     */
    private void retreatVertices() {
        for (int i = 0; i < currentVertices.length; i++) {
            currentVertices[i] -= vertexStep[i];
        }
    }

    /**
     * Each x,y pair is offset by 0.02 on both axes: x decreases for pairs 0–1 and increases for
     * 2–3, while y increases for pairs 0 and 2 and decreases for 1 and 3. The step spreads this
     * over durationFrames, e.g. 0.02 / 12 ≈ 0.0017 per frame.
     */
    private float[] computeVertexStep(float[] vertices) {
        float[] temp = new float[8];
        int alignX = 2;
        int alignY = 2;
        float[] target = new float[]{
                vertices[0] - (float) alignX / 100,
                vertices[1] + (float) alignY / 100,
                vertices[2] - (float) alignX / 100,
                vertices[3] - (float) alignY / 100,
                vertices[4] + (float) alignX / 100,
                vertices[5] + (float) alignY / 100,
                vertices[6] + (float) alignX / 100,
                vertices[7] - (float) alignY / 100,
        };
        for (int i = 0; i < temp.length; i++) {
            temp[i] = (target[i] - vertices[i]) / durationFrames;
        }
        return temp;
    }

    @Override
    public void drawWiget() {
        // Outside STAY the vertices are neither moved nor passed to the background.
        if (getStatus() == ActionStatus.STAY) {
            // Six bands of durationFrames alternate between advance and retreat; with 12, frames
            // below stayCount + 12 advance, stayCount + 12 to + 23 retreat, and so on, and from
            // stayCount + 72 on the vertices hold still at their start.
            if (frameIndex < stayCount + durationFrames) {
                advanceVertices();
            } else if (frameIndex < stayCount + 2 * durationFrames) {
                retreatVertices();
            } else if (frameIndex < stayCount + 3 * durationFrames) {
                advanceVertices();
            } else if (frameIndex < stayCount + 4 * durationFrames) {
                retreatVertices();
            } else if (frameIndex < stayCount + 5 * durationFrames) {
                advanceVertices();
            } else if (frameIndex < stayCount + 6 * durationFrames) {
                retreatVertices();
            }
            backgroundAction.setVertex(currentVertices);
        }
        foregroundAction.drawFrame();
        backgroundAction.drawFrame();
    }

    @Override
    public void init(Bitmap scaleBitmap, Bitmap inBitmap, List<Bitmap> bitmaps, int width, int height) {
        super.init(scaleBitmap, inBitmap, bitmaps, width, height);
        foregroundAction.init(bitmaps.get(0), width, height);
        foregroundAction.setVertex(pos);
        float positionX = 0.0f;
        // Portrait, where width is strictly less than height, gets 0.75; landscape and square get
        // 0.60.
        float scale = (float) width < (float) height ? 0.75f : 0.60f;
        backgroundAction.init(bitmaps.get(1), width, height);
        // The array from adjustScaling replaces the one allocated at the field, and the step below
        // is computed from these starting vertices, so the motion is relative to this layout.
        currentVertices = backgroundAction.adjustScaling(width, height,
                bitmaps.get(1).getWidth(), bitmaps.get(1).getHeight(),
                positionX, scale, 1.5f, 1.5f);
        vertexStep = computeVertexStep(currentVertices);
    }

    @Override
    public void initWidget() {
        // Only this method assigns foregroundAction and backgroundAction, so it must run before
        // init, drawWiget or onDestroy use them; it reads totalTime rather than the constructor's
        // duration.
        foregroundAction = new WidgetAction(totalTime, 1200, 2500, 1200, true);
        ORIENTATION orientation = ORIENTATION.LEFT;
        foregroundAction.setEnterAnimation(new TimedAnimation(new MoveAction(1200)
                .setMove(-2, 0, 0, 0)
                .setOrientation(orientation)));
        foregroundAction.setOutAnimation(new TimedAnimation(new MoveAction(1200)
                .setMove(0, 0, 2, 0)
                .setOrientation(orientation)));

        // The background stays 3000 against the foreground's 2500, and enters by scaling from 0.01
        // to 1.0 about pivot x 0, y 0.75.
        backgroundAction = new WidgetAction(totalTime, 1200, 3000, 1200, true);
        backgroundAction.setEnterAnimation(
                new MoveAction(1200)
                        .setStartOffset(0.0f)
                        .setAnimateWidget(true)
                        .setScaleRange(0.01f, 1.0f)
                        .setPivotY(0.75f)
                        .setPivotX(0.0f)
                        .build()
        );
        backgroundAction.setOutAnimation(
                new MoveAction(1200)
                        .setStartOffset(0.0f)
                        .setAnimateWidget(true)
                        .setAlphaRange(1.0f, 0.0f)
                        .build()
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        foregroundAction.onDestroy();
        backgroundAction.onDestroy();
    }
}
