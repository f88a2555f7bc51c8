/*
 * Drives a layer through the enter, stay, next and out phases by counting frames. The constructor
 * turns millisecond durations into frame thresholds, using AppConfig.baseHeight as a per-second
 * rate, and then calls initWidget. Each drawFrame takes the current phase's matrix and alpha,
 * applies the projection and the wedThemeSpecialDeal hook, and draws the layer and its widgets. It
 * then advances the counter and the phase.
 */
package app.theme.transition6;

import android.opengl.Matrix;

import ads2.AppConfig;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

public class TimedTransition extends ActionLayer {
    protected ThemeAction nextAction;
    protected int stayEnd, moveDistance;

    public TimedTransition(int duration, int enterDuration, int stayDuration, int outDuration, int pauseDuration) {
        this.duration = duration;
        //为了统一所有渲染图层的远近，我们加入透视效果。
        Matrix.perspectiveM(projectionMatrix, 0, 45f, 1, 1f, 10f);
        status = ActionStatus.ENTER;
        frameCount = 0;
        totalFrames = (int) Math.ceil(AppConfig.baseHeight * duration / 1000.0F);
        enterEnd = AppConfig.baseHeight * enterDuration / 1000;
        // moveDistance is in milliseconds and is at least stayDuration. With duration 5000 and
        // phases 1200, 2000, 1000 and 1200 it comes to 600, which is raised to 2000.
        moveDistance = duration - enterDuration - stayDuration - pauseDuration;
        moveDistance = Math.max(stayDuration, moveDistance);
        // The next phase starts after the enter time plus moveDistance. OUT starts outDuration's
        // worth of frames after that.
        stayEnd = (enterDuration + moveDistance) * AppConfig.baseHeight / 1000;
        outEnd = stayEnd + AppConfig.baseHeight * outDuration / 1000;
        // The hook runs inside this constructor, before any subclass constructor body, so it can
        // rely only on fields set above.
        initWidget();
    }

    @Override
    public void drawFrame() {
        drawFramePre();
        switch (status) {
            case ENTER:
                if (enterAction != null) {
                    matrix = enterAction.getMatrix();
                    alphaEnabled = enterAction.hasAlpha();
                    if (alphaEnabled) {
                        alpha = enterAction.getAlpha();
                    }
                }
                break;
            case STAY:
                if (stayAction == null) {
                    NoneStayAction();
                } else {
                    matrix = stayAction.getMatrix();
                }
                break;
            case STAT_NEXT:
                if (nextAction == null) {
                    NoneStayAction();
                } else {
                    matrix = nextAction.getMatrix();
                }
                break;
            case OUT:
                if (outAction != null) {
                    matrix = outAction.getMatrix();
                    alphaEnabled = outAction.hasAlpha();
                    if (alphaEnabled) {
                        alpha = outAction.getAlpha();
                    }
                }
                break;
            default:
                break;
        }
        transform = matrix;
        if (!ignoreProjection) {
            // A fresh array keeps the action's own matrix unchanged and keeps multiplyMM from
            // writing into one of its inputs.
            transform = new float[16];
            Matrix.multiplyMM(transform, 0, projectionMatrix, 0, matrix, 0);
        }
        wedThemeSpecialDeal();
        setMatrix(transform);
        if (alphaEnabled) {
            setAlpha(alpha);
        }
        if (adjustFilter != null) {
            adjustFilter.setMatrix(transform);
            adjustFilter.setTexture(originTexture);
        } else {
            draw();
        }
        drawWiget();
        frameCount++;
        // The checks run in order on the updated status, so when thresholds coincide a single
        // frame can pass through more than one phase.
        if (frameCount >= enterEnd && status == ActionStatus.ENTER) {
            status = ActionStatus.STAY;
        }
        if (frameCount >= stayEnd && status == ActionStatus.STAY) {
            status = ActionStatus.STAT_NEXT;
        }
        if (frameCount >= outEnd && status == ActionStatus.STAT_NEXT) {
            status = ActionStatus.OUT;
        }
        // This call happens on every frame after stayEnd, not just once.
        if (frameCount > stayEnd) {
            onHoldFinished();
        }
    }

    protected void onHoldFinished() {
    }
}
