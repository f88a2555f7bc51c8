/*
 * A theme action that can carry a list of particle effects. drawExtras logs once and then draws
 * each effect in list order.
 */
package com.prisario.mediasdk.module.opengl.theme.action;

import java.util.List;
import com.prisario.mediasdk.common.utils.LogUtils;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.playControl.ParticleEffect;

public class ExtraRenderAction extends ThemeAction {
    /**
     * Package-private and null at start; drawExtras does nothing while it stays null.
     */
    List<ParticleEffect> extraRenderers = null;

    public ExtraRenderAction(MoveAction moveAction) {
        super(moveAction);
    }

    public List<ParticleEffect> getExtraRenderers() {
        return extraRenderers;
    }

    public void drawExtras() {
        if (extraRenderers != null) {
            LogUtils.log(getClass().getSimpleName(), "extra render draw");
            for (ParticleEffect renderer : extraRenderers) {
                renderer.draw();
            }
        }
    }
}
