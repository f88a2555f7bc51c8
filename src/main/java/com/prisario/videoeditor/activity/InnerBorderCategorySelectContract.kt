/*
 * Launches InnerBorderActivity in return mode with "type" true, which opens its category list.
 * Reads the chosen index from the "result" extra and looks it up in InnerBorder.load().
 */
package com.prisario.videoeditor.activity

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.prisario.mediasdk.module.opengl.InnerBorder

class InnerBorderCategorySelectContract :
    ActivityResultContract<Unit, InnerBorder?>() {
    override fun createIntent(context: Context, input: Unit): Intent {
        val intent = Intent(context, InnerBorderActivity::class.java)
        intent.putExtra("mode", "return")
        intent.putExtra("type", true)
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): InnerBorder? {
        // resultCode is not checked; only whether a data intent came back.
        if (null != intent) {
            // -100 is used when the "result" extra is absent.
            val result = intent.getIntExtra("result", -100)
            return InnerBorder.load().get(result) as InnerBorder?
        }
        return null
    }
}
