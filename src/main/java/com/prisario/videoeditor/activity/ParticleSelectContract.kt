package com.prisario.videoeditor.activity

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles

class ParticleSelectContract : ActivityResultContract<Unit, GlobalParticles?>() {
    override fun createIntent(context: Context, input: Unit): Intent {
        return Intent(context, ParticleActivity::class.java)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): GlobalParticles? {
        // The result code is ignored; null comes back when there is no intent, no "result" extra
        // or no matching particle.
        return intent?.getStringExtra("result")?.let {
            GlobalParticles.getParticleMap()[it]
        }
    }
}
