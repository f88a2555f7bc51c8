/*
 * Ties a particle drawable to a time range and draws it through a separate particle effect
 * renderer, which also receives the create, resize and destroy calls. updateEntityParticle is the
 * per-frame entry point. It draws only when a range covers the current frame and passes both the
 * current and the render frame on.
 */
package com.prisario.mediasdk.module.opengl.theme.action;

import com.prisario.mediasdk.common.utils.ListUtils;
import com.prisario.mediasdk.module.entity.TimeRange;
import com.prisario.mediasdk.module.opengl.particle.PAGNoBgParticle;

import app.theme.PagParticleRenderer;

public class ParticleEntityRenderer extends TimedEffectAction {
    private PagParticleRenderer effectRenderer;

    public ParticleEntityRenderer(TimeRange entity, PAGNoBgParticle drawable, PagParticleRenderer effectRenderer) {
        super(entity, drawable);
        this.effectRenderer = effectRenderer;
    }

    @Override
    public void destroy() {
        effectRenderer.onDestroy();
    }

    @Override
    public void resize(int realX, int realY, int showX, int showY, int realRenderWidth, int realRenderHeight) {
        effectRenderer.resize(realX, realY, showX, showY, realRenderWidth, realRenderHeight);
    }

    @Override
    public void create() {
        effectRenderer.init();
    }

    public void updateEntityParticle(int currentFrame, int renderFrame) {
        if (ListUtils.isEmpty(entities)) {
            return;
        }
        TimeRange entity = findEntity(currentFrame);
        if (entity != null && entity.containsTime(currentFrame)) {
            // The comparison is by reference, so setParticle runs only when the effect renderer
            // holds a different particle object.
            if (effectRenderer.getParticle() != drawable) {
                effectRenderer.setParticle(drawable);
            }
            effectRenderer.drawFrame(currentFrame, renderFrame);
        }
    }

}
