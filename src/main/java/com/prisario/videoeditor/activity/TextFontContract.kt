/*
 * Launches TextFontActivity with no input and reads a FontEntity back from its result intent.
 */
package com.prisario.videoeditor.activity

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.prisario.photoeditor.entity.FontEntity

class TextFontContract : ActivityResultContract<Unit, FontEntity?>() {
    override fun createIntent(context: Context, input: Unit): Intent {
        return Intent(context, TextFontActivity::class.java)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): FontEntity? {
        // The result code is not checked; null comes back when the intent or its "result" extra is
        // missing.
        return intent?.getParcelableExtra("result")
    }
}
