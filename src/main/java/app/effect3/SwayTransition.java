/*
 * Makes one image layer sway during the stay phase of a transition. The scene enters with a
 * top-oriented move and leaves with a left-oriented move that also scales. initWidget creates the
 * layer, init fits it to the display and derives a per-frame vertex step, and drawWiget changes
 * the shared vertex array only while the status is STAY. initWidget must run before init,
 * drawWiget or onDestroy, since each of them uses the layer it creates.
 */
package app.effect3;

import android.graphics.Bitmap;

import ads2.AppConfig;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.DelayedAnimation;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.TimedAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import stay.StayAction2;

import java.util.List;

public class SwayTransition extends BaseTransition {
    /**
     * Created in initWidget and null until then; every later method dereferences it.
     */
    private ActionLayer widget;
    // 四个顶点的坐标
    private float[] vertices = new float[8];

    // 每段摇摆持续的帧数
    private int swayFrames = AppConfig.FRAME_RATE * 2500 / 6000;
    // 摇摆过程中顶点坐标变化步长
    private float[] step = new float[8];

    /**
     * Each corner is pushed 0.02 along both axes, so every step is ±0.02 / swayFrames whatever the
     * vertex values are. For example, a frame rate of 30 gives 30*2500/6000 = 12 frames per segment
     * and a step of about 0.00167.
     */
    private float[] computeSteps(float[] vertices) {
        float[] result = new float[8];
        float radio = 0.02f;
        // Each x/y pair moves a different way: pair 0 by (-r,+r), pair 1 by (-r,-r), pair 2 by
        // (+r,+r) and pair 3 by (+r,-r).
        float[] extremum = new float[]{
                vertices[0] - radio, vertices[1] + radio,
                vertices[2] - radio, vertices[3] - radio,
                vertices[4] + radio, vertices[5] + radio,
                vertices[6] + radio, vertices[7] - radio
        };
        for (int i = 0; i < result.length; i++) {
            result[i] = (extremum[i] - vertices[i]) / swayFrames;
        }
        return result;
    }

    private void advance() {
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] += step[i];
        }
    }

    /**
     * Exact inverse of advance, so an equal number of calls returns the vertices to their start,
     * up to float rounding.
     */
    private void retreat() {
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] -= step[i];
        }
    }

    public SwayTransition(int durationIndex, boolean isVert) {
        // These match the 1200 ms enter move, the 2500 ms stay and the 1200 ms out move set below.
        super(durationIndex, 1200, 2500, 1200);
        // 增加停留动画
        stayAction = new StayAction2(2500, true, 3, 0.1f, 1);
        // 从顶部移入
        enterAnimation = new TimedAnimation(
                new MoveAction(1200)
                        .translate(0, 2, 0, 0)
                        .orientation(AnimateInfo.ORIENTATION.TOP));
        // 场景出场 图层向左平移
        outAnimation = new TimedAnimation(
                new MoveAction(1200)
                        .translate(0, 0, -2, 0)
                        .orientation(AnimateInfo.ORIENTATION.LEFT)
                        .scale(1.1f, 1.1f));
        // Taken from the constructor argument, not from the display shape that init checks.
        isNoZaxis = isVert;
    }


    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
    }

    @Override
    public void drawWiget() {
        // 显示当前帧画面
        if (getStatus() == ActionStatus.STAY) {
            // Three advance segments alternate with three retreat segments, so the corners go out
            // and back three times. From stayCount + 6 * swayFrames on, no branch runs and the
            // vertices stay where the last retreat left them.
            if (frameIndex < stayCount + swayFrames) {
                advance();
            } else if (frameIndex < stayCount + swayFrames * 2) {
                retreat();
            } else if (frameIndex < stayCount + swayFrames * 3) {
                advance();
            } else if (frameIndex < stayCount + swayFrames * 4) {
                retreat();
            } else if (frameIndex < stayCount + swayFrames * 5) {
                advance();
            } else if (frameIndex < stayCount + swayFrames * 6) {
                retreat();
            }
            widget.setVertex(vertices);
        }
        widget.drawFrame();
    }

    @Override
    public void initWidget() {
        // Reads totalTime, so that value must already be set when initWidget runs.
        widget = new ActionLayer(totalTime - 1200, 1200, 2500, 1200, true);
        widget.setEnterAnimation(new DelayedAnimation(
                new MoveAction(1200)
                        .orientation(AnimateInfo.ORIENTATION.BOTTOM)
                        .translate(0, 1, 0, 0)
                        .delay(500)
                        .interpolate(true)));
        widget.setOutAnimation(new MoveAction(1200)
                .rotation(0)
                .interpolate(true)
                .alpha(1, 0)
                .build());
        widget.setZView(-0f);
    }

    @Override
    public void init(Bitmap bitmap1, Bitmap bitmap2, List<Bitmap> list, int displayWidth, int displayHeight) {
        super.init(bitmap1, bitmap2, list, displayWidth, displayHeight);
        float hRadio = 4.0f;
        float vRadio = 2.0f;
        boolean isVert = displayWidth <= displayHeight;
        if (isVert) {
            hRadio = 2.0f;
            vRadio = 4.0f;
        }
        // Portrait halves the height and landscape halves the width: a 1080x1920 display gives a
        // 1080x960 area with ratios 2 and 4.
        int horizontal = displayWidth <= displayHeight ? 1 : 2;
        int vertical = displayWidth <= displayHeight ? 2 : 1;
        // Uses the first bitmap, so list needs at least one entry, and the layer is initialised
        // before adjustScaling is called.
        widget.init(list.get(0), displayWidth, displayHeight);
        vertices = widget.adjustScaling(displayWidth / horizontal, displayHeight / vertical,
                list.get(0).getWidth(), list.get(0).getHeight(), 0, 0.8f, hRadio, vRadio);
        // Must follow adjustScaling, because the steps come from the final vertices.
        step = computeSteps(vertices);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        widget.onDestroy();
    }
}
