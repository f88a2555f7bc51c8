/*
 * Plays a layer through the enter, stay, stat-next and out stages, taking each frame's matrix from
 * the action for the current stage. The constructor turns millisecond step lengths into frame
 * thresholds. drawFrame draws one frame, then advances frameIndex and moves the stage on once its
 * threshold is reached.
 */
package com.prisario.mediasdk.module.opengl.theme.action;

import android.opengl.Matrix;
import config.AppConfig;

public class StagedThemeAction extends ActionLayer {

    protected ThemeAction statNextWidget;       // 快要出场的widget
    protected int statNextFrame;
    protected int rightMargin;
    private final float[] projectedMatrix = new float[16];

    public StagedThemeAction(int frameNum, int step1, int step2, int step3, int step4) {
        duration = frameNum;
        // Perspective with a 45 degree vertical field of view, square aspect and depth from 1 to
        // 10, applied in drawFrame unless noProjection is set.
        Matrix.perspectiveM(projectionMatrix, 0, 45, 1.0f, 1.0f, 10f);

        status = ActionStatus.ENTER;
        frameIndex = 0;
        totalFrames = (int) Math.ceil(AppConfig.FRAME_RATE * frameNum / 1000f);                // 总帧数
        enterEndFrame = (int) Math.ceil(AppConfig.FRAME_RATE * step1 / 1000f);                 // 入场结束的帧
        // With FRAME_RATE 30, frameNum 3000 and steps 500, 1000, 500, 500, this gives 90 total
        // frames, enterEndFrame 15, rightMargin 1000, statNextFrame 45 and outStartFrame 60. The
        // last two use truncating integer division, while the earlier values round up.
        rightMargin = Math.max(step2, frameNum - step1 - step2 - step4);
        statNextFrame = AppConfig.FRAME_RATE * (step1 + rightMargin) / 1000;
        outStartFrame = statNextFrame + AppConfig.FRAME_RATE * step3 / 1000; // 出场开始的帧
        initWidget();
    }

    @Override
    public void drawFrame() {
        drawFramePre();
        switch (status) {
            case ENTER:
                if (enterAction != null) {
                    currentMatrix = enterAction.getMatrix();
                    // The assignment refreshes alphaEnabled from the action, so alpha is read only
                    // when the action enables it; stay and stat-next keep the last flag.
                    if (alphaEnabled = enterAction.isAlphaEnabled()) {
                        alpha = enterAction.getAlpha();
                    }
                }
                break;
            case STAY:
                if (stayAction == null) {
                    NoneStayAction();
                    break;
                }
                currentMatrix = stayAction.getMatrix();
                break;
            case STAT_NEXT:
                if (statNextWidget == null) {
                    NoneStayAction();
                    break;
                }
                currentMatrix = statNextWidget.getMatrix();
                break;
            case OUT:
                if (outAction != null) {
                    currentMatrix = outAction.getMatrix();
                    if (alphaEnabled = outAction.isAlphaEnabled()) {
                        // 设置alpha渐变
                        alpha = outAction.getAlpha();
                    }
                }
                break;
        }
        drawMatrix = currentMatrix;

        if (!noProjection) {
            Matrix.multiplyMM(projectedMatrix, 0, projectionMatrix, 0, currentMatrix, 0);
            drawMatrix = projectedMatrix;
        }
        wedThemeSpecialDeal();
        setMatrix(drawMatrix);

        if (alphaEnabled) {
            setAlpha(alpha);
        }

        if (adjustFilter != null) {
            adjustFilter.setMatrix(drawMatrix);
            adjustFilter.drawTexture(originTexture);
        } else {
            draw();
        }

        drawWiget();

        frameIndex++;
        // These checks run in sequence, so when thresholds coincide the stage can pass from enter
        // to out within one call.
        if (frameIndex >= enterEndFrame && status == ActionStatus.ENTER) {
            status = ActionStatus.STAY;
        }

        if (frameIndex >= statNextFrame && status == ActionStatus.STAY) {
            status = ActionStatus.STAT_NEXT;
        }

        if (frameIndex >= outStartFrame && status == ActionStatus.STAT_NEXT) {
            status = ActionStatus.OUT;
        }

        // Strictly greater, so the hook fires on every frame after statNextFrame but not on it.
        if (frameIndex > statNextFrame) {
            onStatNextPassed();
        }
    }

    protected void onStatNextPassed() {

    }
}
