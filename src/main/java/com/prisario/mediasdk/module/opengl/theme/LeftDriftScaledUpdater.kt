/*
 * Same steps as LeftDriftUpdater, except that onRatioChanged also multiplies speedRatio by
 * 0.70422536. This changes only the step added to the value after offset.
 */
package com.prisario.mediasdk.module.opengl.theme

import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.particle.ParticleAnimator.ParticleUpdater

/**
 * 向左偏的动画，长度不足的会被缩放处理
 *
 */
internal class LeftDriftScaledUpdater : ParticleUpdater {

    private var speedRatio = .01f

    override fun onRatioChanged(ratioType: RatioType) {
        speedRatio = ratioType.value * .01f * 0.70422536f
    }

    override fun update(particle: FloatArray, offset: Int, elapsedTime: Int) {
        particle[offset] -= .01f
        particle[offset + 1] += speedRatio
    }

}
