/*
 * Hosts the sticker-editing fragment in a single-fragment screen and supplies its arguments.
 * createFragment takes the media config from the launching intent or rebuilds one from stored
 * preferences, then passes it on with the sticker group name. Later callbacks cast the hosted
 * fragment to EditStickerFragment and hand events to it, so the fragment created here must stay
 * that type.
 */
package com.prisario.videoeditor.activity.edit

import android.os.Bundle
import android.view.View
import config.AppConfig
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.videoeditor.activity.SingleFragmentActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.fragment.EditStickerFragment
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import media.moviestudio.video.maker.R

class EditStickerActivity : SingleFragmentActivity() {

    companion object {
    }

    /**
     * The JVM getter is renamed so this property does not clash with the overridden getAdDialog
     * method; the dialog is built on first access.
     */
    @get:JvmName("adDialogValue")
    val adDialog: DownloadADDialog by lazy {
        DownloadADDialog(this, null)
    }

    override fun getAdDialog(): DownloadADDialog = adDialog

    override fun onBindView(rootView: View, savedInstanceState: Bundle?) {
        super.onBindView(rootView, savedInstanceState)
        binding.root.setBackgroundColor(resources.getColor(R.color.vm_clear_bg))
    }

    override fun onContentReady(savedInstanceState: Bundle?) {
        (fragment as EditStickerFragment).refreshMediaData()
    }

    override fun createFragment(): EditStickerFragment {
        val editStickerActivity = EditStickerFragment()
        val bundle = Bundle()
        var config = intent.getParcelableExtra<MediaConfig>("mediaConfig")
        if (config == null) {
            // No config passed in: build one from the saved preferences of the current project
            val b = MediaConfig.Builder()
            b.setMusicFade(SharedPreferencesUtil.getBoolean("tag_music_fade", false))
            // The key carries the project ID, so each project keeps its own ratio; with nothing
            // stored, the default ratio's key is used.
            val ratioType: RatioType = RatioType.getRatioType(
                SharedPreferencesUtil.getInt(
                    "edit_ratio_select" + MediaDataRepository.projectID,
                    AppConfig.DEFAULT_RATIO.key
                )
            )
            b.setRatioType(ratioType)
            config = b.build()
        }
        bundle.putParcelable("mediaConfig", config)
        bundle.putString("group", intent.getStringExtra("group"))
        editStickerActivity.arguments = bundle
        return editStickerActivity
    }

    /**
     * super is not called here, so leaving the screen is up to the fragment's goBack.
     */
    override fun onBackPressed() {
        (fragment as EditStickerFragment).goBack()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Each time the window regains focus, the fragment is asked to show its sticker-group
        // dialog.
        if (hasFocus) {
            (fragment as EditStickerFragment).showGroupStickerDialog()
        }
    }
}
