/*
 * Launches TransitionSeriesActivity with no extras. It maps the returned "result" string to a
 * TransitionType2 through the group map. A null intent, a missing extra or an unknown key gives
 * null, and resultCode is never checked.
 */
package com.prisario.videoeditor.activity

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.prisario.mediasdk.module.opengl.transition.TransitionType2

class TransitionSelectContract :
    ActivityResultContract<Unit, TransitionType2?>() {

    override fun createIntent(context: Context, input: Unit): Intent {
        return Intent(context, TransitionSeriesActivity::class.java)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): TransitionType2? {
        return intent?.getStringExtra("result")?.let {
            TransitionType2.getGroupMap()[it]
        }
    }
}
