/*
 * Each update lowers the value at offset by .01 and raises the next one by speedRatio.
 * onRatioChanged sets speedRatio to the ratio's value times .01. elapsedTime is unused.
 */
package com.prisario.mediasdk.module.opengl.theme

import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.particle.ParticleAnimator.ParticleUpdater

internal class LeftDriftUpdater : ParticleUpdater {

    private var speedRatio = .01f

    override fun onRatioChanged(ratioType: RatioType) {
        speedRatio = ratioType.value * .01f
    }

    override fun update(particle: FloatArray, offset: Int, elapsedTime: Int) {
        particle[offset] -= .01f
        particle[offset + 1] += speedRatio
    }
}
