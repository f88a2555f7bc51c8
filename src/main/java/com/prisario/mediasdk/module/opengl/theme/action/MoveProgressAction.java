/*
 * Drives a MoveAnimator frame by frame with a progress value. The value is either a linear ramp
 * from 0 in steps of 1/progressFrames or a precomputed curve, used when a curve generator is
 * present. setMoveAction must be called before applyFrame, which hands the model matrix and
 * progress to the animator and then applies it.
 */
package com.prisario.mediasdk.module.opengl.theme.action;

import com.prisario.mediasdk.common.utils.LogUtils;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimator;

public class MoveProgressAction extends ExtraRenderAction {
    private MoveAnimator moveAction = null;
    float[] progressCurve;
    float progress;
    float progressStep;
    int index = 0;

    public MoveProgressAction(MoveAction moveAction) {
        super(moveAction);
        if (curveGenerator == null) {
            progress = 0;
            // With progressFrames of 25 the step is 0.04, so successive frames get 0, 0.04, 0.08
            // and reach about 1.0 after 25 steps.
            progressStep = 1.0f / progressFrames;
        } else {
            progressCurve = curveGenerator.createCurve(curveFrames, 0, 1.0f);
        }
    }

    public void applyFrame(int i) {
        initFrame();
        moveAction.setModelMatrix(modelMatrix);
        if (progressCurve == null) {
            LogUtils.log(moveAction.getClass().getSimpleName(), "progress:" + progress);
            moveAction.setProgress(progress);
            progress += progressStep;
        } else {
            moveAction.setProgress(progressCurve[progressIndex]);
        }
        moveAction.apply(i);
        progressIndex++;
    }

    public MoveAnimator getMoveAction() {
        return moveAction;
    }

    public void setMoveAction(MoveAnimator moveAction) {
        this.moveAction = moveAction;
    }

    @Override
    public void reset() {
        super.reset();
        // Only the linear ramp restarts here; the curve path reads progressIndex instead.
        progress = 0;
    }
}
