/*
 * Launches ParticleActivity with a boolean "type" extra set to true. It turns the returned
 * "result" string into a GlobalParticles entry by looking it up in the particle map. It returns
 * null when there is no intent, no result extra, or no matching key.
 */
package com.prisario.videoeditor.activity

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles

class ParticleCategorySelectContract : ActivityResultContract<Unit, GlobalParticles?>() {
    override fun createIntent(context: Context, input: Unit): Intent {
        return Intent(context, ParticleActivity::class.java).also {
            it.putExtra("type", true)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): GlobalParticles? {
        return intent?.getStringExtra("result")?.let {
            GlobalParticles.getParticleMap()[it]
        }
    }
}
