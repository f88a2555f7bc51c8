/*
 * Works like TransitionSelectContract, except the launch intent carries single=true for
 * TransitionSeriesActivity. The returned "result" key is looked up in TransitionType2.getGroupMap,
 * which gives null when the key is absent or unknown, whatever the resultCode.
 */
package com.prisario.videoeditor.activity

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.prisario.mediasdk.module.opengl.transition.TransitionType2

class TransitionTypeSelectContract :
    ActivityResultContract<Unit, TransitionType2?>() {

    override fun createIntent(context: Context, input: Unit): Intent {
        return Intent(context, TransitionSeriesActivity::class.java).apply {
            putExtra("single", true)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): TransitionType2? {
        return intent?.getStringExtra("result")?.let {
            TransitionType2.getGroupMap()[it]
        }
    }
}
