/*
 * Only declares the per-frame contract: an updater reacts to canvas ratio changes and moves one
 * particle's values inside a shared float array.
 */
package com.prisario.mediasdk.module.opengl.particle;

import com.prisario.mediasdk.module.entity.RatioType;

/** Moves particles between frames. */
public class ParticleAnimator {

    /** Moves one particle, whose values start at offset in the particle array, each frame. */
    public interface ParticleUpdater {

        /** Adapts the motion to the canvas ratio, so a drift keeps its look on any canvas. */
        void onRatioChanged(RatioType ratioType);

        void update(float[] particle, int offset, int elapsedTime);
    }
}
