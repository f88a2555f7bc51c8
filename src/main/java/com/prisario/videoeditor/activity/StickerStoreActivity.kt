/*
 * Opens the sticker fragment in store mode under a toolbar titled with the sticker string.
 * StickerStoreContact launches this screen and reads back a chosen group name.
 */
package com.prisario.videoeditor.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import com.prisario.videoeditor.fragment.material.StickerFragment
import media.moviestudio.video.maker.R

class StickerStoreActivity : SingleFragmentWithToolbarActivity() {
    override fun createFragment(): StickerFragment {
        return StickerFragment().also {
            it.arguments = Bundle().also { bundle ->
                bundle.putString("mode", "store")
            }
        }
    }

    override fun getTitleResId(): Int {
        return R.string.sticker
    }

    class StickerStoreContact : ActivityResultContract<Unit, String?>() {
        override fun createIntent(context: Context, input: Unit): Intent {
            return Intent(context, StickerStoreActivity::class.java)
        }

        /**
         * Only RESULT_OK yields the "group" extra. A cancel or any other code gives null, as does
         * an intent without that extra.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): String? {
            return if (resultCode == Activity.RESULT_OK) {
                intent?.getStringExtra("group")
            } else {
                null
            }
        }
    }
}
