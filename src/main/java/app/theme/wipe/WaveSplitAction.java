/*
 * Transition whose second overlay layer pulses after it enters. On each non-enter frame its four
 * corners move outward or back by a precomputed per-frame step, and the result goes to the layer.
 * init derives the corner array from adjustScaling and the step array from that, so init must run
 * before drawing. The base zooms to 1.2 on exit and the first layer fades in.
 */
package app.theme.wipe;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import app.animation.ScaleStayAction;
import app.config.AppConfig;

import java.util.List;

public class WaveSplitAction extends BaseTransition {

    private ActionLayer firstAction;
    private ActionLayer secondAction;
    /**
     * Corners of the second layer as x,y pairs; init replaces the array and each frame changes it
     * in place.
     */
    private float[] vertex = new float[8];
    private float[] vertexStep = new float[8];
    /**
     * Frames in 500 ms. Multiplying before dividing keeps precision: 30 fps gives 15000 / 1000 =
     * 15, and 25 fps gives 12.
     */
    private int step = (AppConfig.frameRate * 500) / 1000;

    public WaveSplitAction(int showDuration, boolean min, int w, int h) {
        super(showDuration, 1200, 2500, 1200);
        stayAction = new ScaleStayAction(2500, true, 1f, 0.2f, 1f);
        outAnimation = new MoveAction(1200).scale(1.2f, 1.2f).fillAfter(true).build();
        isNoZaxis = min;
        setZView(0);
        firstAction = new ActionLayer(showDuration, 1200, 2500, 1200, true);
        firstAction.setEnterAnimation(new MoveAction(1200).alpha(0, 1f).fillAfter(true).build());
        // The second layer stays 3000 ms rather than 2500.
        secondAction = new ActionLayer(showDuration, 1200, 3000, 1200, true);
        // The pivot height matches endScale in init: 0.7 for portrait, 0.8 otherwise.
        float ratio = w < h ? 0.7f : 0.8f;
        secondAction.setEnterAnimation(new MoveAction(1200).scale(0.01f, 1.0f).pivotX(0.5f).pivotY(ratio).fillAfter(true).build());
    }

    @Override
    public void drawWiget() {
        super.drawWiget();
        // Each band of step frames from stayCount alternately adds and subtracts vertexStep. After
        // six bands the corners are back where init left them, up to float rounding, and later
        // frames keep that position.
        if (getStatus() != ActionStatus.ENTER) {
            // after the stay phase, grow and shrink the second layer three times
            if (frameIndex < stayCount + step) {
                for (int i = 0; i < vertex.length; i++) {
                    vertex[i] += vertexStep[i];
                }
            } else if (frameIndex < stayCount + 2 * step) {
                for (int i = 0; i < vertex.length; i++) {
                    vertex[i] -= vertexStep[i];
                }
            } else if (frameIndex < stayCount + 3 * step) {
                for (int i = 0; i < vertex.length; i++) {
                    vertex[i] += vertexStep[i];
                }
            } else if (frameIndex < stayCount + 4 * step) {
                for (int i = 0; i < vertex.length; i++) {
                    vertex[i] -= vertexStep[i];
                }
            } else if (frameIndex < stayCount + 5 * step) {
                for (int i = 0; i < vertex.length; i++) {
                    vertex[i] += vertexStep[i];
                }
            } else if (frameIndex < stayCount + 6 * step) {
                for (int i = 0; i < vertex.length; i++) {
                    vertex[i] -= vertexStep[i];
                }
            }
            // The vertices are set on every non-enter frame, even after the bands end, so the
            // layer always draws the current array.
            secondAction.setVertex(vertex);
        }
        firstAction.drawFrame();
        secondAction.drawFrame();
    }

    @Override
    public void init(Bitmap fillBitmap, Bitmap waterBitmap, List<Bitmap> otherBitmap, int wid, int hei) {
        super.init(fillBitmap, waterBitmap, otherBitmap, wid, hei);
        firstAction.init(otherBitmap.get(0), wid, hei);
        firstAction.setVertex(pos);
        float startScale = wid < hei ? 2.0f : 2;
        float endScale = wid < hei ? 0.7f : 0.8f;
        secondAction.init(otherBitmap.get(1), wid, hei);
        // vertexStep must be computed from this returned array, so these two lines must keep their
        // order.
        vertex = secondAction.adjustScaling(wid, hei, otherBitmap.get(1).getWidth(), otherBitmap.get(1).getHeight(),
                0.5f, endScale, startScale, startScale);
        vertexStep = computeVertexStep(vertex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstAction.onDestroy();
        secondAction.onDestroy();
    }

    private float[] computeVertexStep(float[] vertexs) {
        float[] steps = new float[8];
        float diff = 0.02f;
        // Corner targets lie 0.02 outside the quad: x moves left for indices 0 and 2 and right for
        // 4 and 6, and y moves up for 1 and 5 and down for 3 and 7.
        float[] vertex1 = new float[]{vertexs[0] - diff, vertexs[1] + diff, vertexs[2] - diff, vertexs[3] - diff, vertexs[4] + diff, vertexs[5] + diff, vertexs[6] + diff, vertexs[7] - diff};
        for (int i = 0; i < vertex1.length; i++) {
            // The offset is spread over step frames; with step 15, each coordinate moves 0.02 / 15
            // ≈ 0.00133 per frame. step must be at least 1.
            float step = (vertex1[i] - vertexs[i]) / (float) this.step;
            steps[i] = step;
        }
        return steps;
    }

}
