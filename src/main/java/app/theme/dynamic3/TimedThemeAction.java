/*
 * Drives a layer through four timed phases, ENTER, STAY, STAT_NEXT and OUT, converting the
 * millisecond lengths to frame thresholds once in the constructor. Each drawFrame takes that
 * phase's action matrix, applies the perspective projection and the wedThemeSpecialDeal hook,
 * draws the layer and then drawWiget. Only after that does it advance frameCount and the phase, so
 * a phase change shows on the next frame. Subclasses assign the actions, and initWidget is called
 * at the end of this constructor.
 */
package app.theme.dynamic3;

import android.opengl.Matrix;

import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import ads2.AppConfig;

public class TimedThemeAction extends ActionLayer {

    protected ThemeAction stayAction;
    protected int stayEndFrame;
    protected int holdFrames;

    public TimedThemeAction(int duration, int enterMs, int minHoldMs, int exitMs, int extraEnterMs) {
        this.duration = duration;
        int durationMs = this.duration ;
        // Uses a 45 degree field of view, a square aspect, a near plane at 1 and a far plane at
        // 10.
        Matrix.perspectiveM(projectionMatrix, 0, 45, 1, 1, 10);
        status = ActionStatus.ENTER;
        frameCount =0;
        totalFrames = (int) Math.ceil(durationMs * AppConfig.FRAME_RATE / 1000f);

        // Integer math truncates; with FRAME_RATE 30 and enterMs 1200, this gives frame 36.
        stayStartFrame = enterMs * AppConfig.FRAME_RATE / 1000;

        // time spent in the second stay phase, at least minHoldMs
        holdFrames = Math.max(minHoldMs, durationMs - enterMs - minHoldMs - extraEnterMs);
        // holdFrames stays in milliseconds and only the sum is converted: 1200 + 3600 ms at
        // FRAME_RATE 30 gives frame 144.
        stayEndFrame = (enterMs + holdFrames) * AppConfig.FRAME_RATE / 1000;

        // The exit threshold lies exitMs after stayEndFrame: in the same example, 144 + 30 = 174.
        outEndFrame = stayEndFrame + exitMs * AppConfig.FRAME_RATE / 1000;

        // Runs before subclass constructor bodies and subclass field initializers, so initWidget
        // must not rely on fields that those set.
        initWidget();
    }

    protected void onStayEnd() {
    }

    @Override
    public void drawFrame() {
        drawFramePre();

        switch (status) {
            case ENTER:
                if (enterAction != null) {
                    matrix = enterAction.getMatrix();
                    alphaEnabled = enterAction.isAlphaEnabled();
                    if (alphaEnabled) {
                        alpha = enterAction.getAlpha();
                    }
                }
                break;
            case STAY:
                // When there is no hold action (or, below, no stay action), NoneStayAction handles
                // the frame instead.
                if (holdAction == null) {
                    NoneStayAction();
                } else {
                    matrix = holdAction.getMatrix();
                }
                break;
            case STAT_NEXT:
                if (stayAction == null) {
                    NoneStayAction();
                } else {
                    matrix = stayAction.getMatrix();
                }
                break;
            case OUT:
                if (exitAction != null) {
                    matrix = exitAction.getMatrix();
                    alphaEnabled = exitAction.isAlphaEnabled();
                    if (alphaEnabled) {
                        alpha = exitAction.getAlpha();
                    }
                }
                break;
        }
        // With noProjection set, finalMatrix is the action matrix itself; otherwise a new array
        // holds the projection times the action matrix.
        finalMatrix = matrix;
        if (!noProjection) {
            finalMatrix = new float[16];
            Matrix.multiplyMM(finalMatrix, 0, projectionMatrix, 0, matrix, 0);
        }
        wedThemeSpecialDeal();

        setMatrix(finalMatrix);
        if (alphaEnabled) {
            setAlpha(alpha);
        }
        // When an adjust filter is present, the filter receives the matrix and the origin texture,
        // and draw is skipped.
        if (this.adjustFilter != null) {
            this.adjustFilter.setMatrix(this.finalMatrix);
            this.adjustFilter.setTexture(this.originTexture);
        } else {
        draw();
        }
        drawWiget();

        frameCount++;
        // The checks run in order, so when thresholds coincide one frame can go from ENTER to STAY
        // and then to STAT_NEXT; once in OUT, the status stays there.
        if (frameCount >= stayStartFrame && status == ActionStatus.ENTER) {
            status = ActionStatus.STAY;
        }

        if (frameCount >= stayEndFrame && status == ActionStatus.STAY) {
            status = ActionStatus.STAT_NEXT;
        }

        if (frameCount >= outEndFrame && status == ActionStatus.STAT_NEXT) {
            status = ActionStatus.OUT;
        }

        // Called on every frame after stayEndFrame, not just once.
        if (frameCount > stayEndFrame) {
            onStayEnd();
        }
    }
}
