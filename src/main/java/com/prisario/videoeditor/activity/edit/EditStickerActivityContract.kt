/*
 * Launches EditStickerActivity with an optional media config and group name as extras, and reads
 * back the "result" boolean extra; a null intent or a missing extra yields false.
 */
package com.prisario.videoeditor.activity.edit

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.prisario.mediasdk.module.playControl.MediaConfig

class EditStickerActivityContract :
    ActivityResultContract<Pair<MediaConfig?, String?>, Boolean>() {

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        return intent?.getBooleanExtra("result", false) ?: false
    }


    override fun createIntent(context: Context, input: Pair<MediaConfig?, String?>): Intent {
        return Intent(context, EditStickerActivity::class.java).apply {
            putExtra(
                "mediaConfig",
                input.first
            )
            putExtra("group", input.second)
        }
    }
}
