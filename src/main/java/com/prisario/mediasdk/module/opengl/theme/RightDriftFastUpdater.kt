/*
 * Mirrors LeftDriftFastUpdater, but raises the value at offset by .03 on each update. The next
 * value still grows by speedRatio, the ratio's value times .03.
 */
package com.prisario.mediasdk.module.opengl.theme

import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.particle.ParticleAnimator.ParticleUpdater

internal class RightDriftFastUpdater : ParticleUpdater {
    private var speedRatio = .03f
    override fun onRatioChanged(ratioType: RatioType) {
        speedRatio = ratioType.value * .03f
    }

    override fun update(
        particle: FloatArray,
        offset: Int,
        elapsedTime: Int
    ) {
        particle[offset] += .03f
        particle[offset + 1] += speedRatio
    }

}
