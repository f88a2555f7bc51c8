/*
 * Launches InnerBorderActivity in return mode without "type", so it opens the item list. Maps the
 * "result" extra index to an InnerBorder from InnerBorder.load().
 */
package com.prisario.videoeditor.activity

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.prisario.mediasdk.module.opengl.InnerBorder

class InnerBorderSelectContract : ActivityResultContract<Unit, InnerBorder?>() {
    override fun createIntent(context: Context, input: Unit): Intent {
        val intent = Intent(context, InnerBorderActivity::class.java)
        intent.putExtra("mode", "return")
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): InnerBorder? {
        // resultCode is ignored; a null data intent gives null.
        if (null != intent) {
            // -100 is used when "result" is absent.
            val result = intent.getIntExtra("result", -100)
            return InnerBorder.load().get(result) as InnerBorder?
        }
        return null
    }
}
