/*
 * Starts each particle with its first value at random in [-1, 1), its second at -1 and its third
 * at 0.
 */
package com.prisario.mediasdk.module.opengl.theme

import com.prisario.mediasdk.module.opengl.particle.ParticleEmitter.ParticleInitializer
import java.util.Random

internal class RandomSpawnInitializer : ParticleInitializer {
    private val random: Random = Random()
    override fun initParticle(particle: FloatArray, offset: Int) {
        particle[offset] = random.nextFloat() * 2f - 1f
        particle[offset + 1] = -1f
        particle[offset + 2] = 0.0f
    }
}
