/*
 * Hosts the subtitle-editing fragment and reports to its caller whether editing counts as done.
 * createFragment builds the fragment's argument bundle from the intent, falling back to a
 * preference-based config sized to the current project, and adds the font entity string and clip
 * index. onBindView starts collecting the view model's emptyState, and finish sets RESULT_OK if
 * that state ever emitted true, which the nested contract turns into a true result. Back presses,
 * focus gains, the pick launcher and font callbacks go to the hosted fragment, which must be an
 * EditSubTitleFragment.
 */
package com.prisario.videoeditor.activity.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.photoeditor.entity.FontEntity
import com.prisario.videoeditor.activity.SingleFragmentActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.fragment.EditSubTitleFragment
import com.prisario.videoeditor.model.viewmodel.EditorViewModel
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import config.AppConfig
import kotlinx.coroutines.launch
import media.moviestudio.video.maker.R

class EditSubTitleActivity : SingleFragmentActivity() {

    companion object {
    }

    /**
     * Only the emptyState collector sets this, and nothing resets it to false, so one true
     * emission is enough for finish to report success.
     */
    var resultOk: Boolean = false
    val viewModel by viewModels<EditorViewModel>()

    override fun shouldShowAds(): Boolean {
        return false
    }

    override fun onBindView(rootView: View, savedInstanceState: Bundle?) {
        super.onBindView(rootView, savedInstanceState)
        binding.root.setBackgroundColor(resources.getColor(R.color.vm_clear_bg))
        // Once the view model reports true, finishing returns RESULT_OK
        lifecycleScope.launch {
            // Collection runs in lifecycleScope, so it stops when the activity is destroyed.
            viewModel.emptyState.collect { empty ->
                if (empty) {
                    resultOk = true
                }
            }
        }
    }

    override fun finish() {
        // Without the flag no result is set, so the caller gets the default canceled code and the
        // contract yields false.
        if(resultOk){
            setResult(RESULT_OK)
        }
        super.finish()
    }

    override fun createFragment(): EditSubTitleFragment {
        val editSubTitleFragment = EditSubTitleFragment()
        val bundle = Bundle()
        var config = intent.getParcelableExtra<MediaConfig>("mediaConfig")
        if (config == null) {
            // No config passed in: build one from the saved preferences of the current project
            val b = MediaConfig.Builder()
            b.setMusicFade(SharedPreferencesUtil.getBoolean("tag_music_fade", false))
            val ratioType: RatioType = RatioType.getRatioType(
                SharedPreferencesUtil.getInt(
                    "edit_ratio_select" + MediaDataRepository.projectID,
                    AppConfig.DEFAULT_RATIO.key
                )
            )
            b.setRatioType(ratioType)
            config = b.build()
            // The adapter size is copied from the current project only on this fallback path; a
            // config passed in the intent is used as given, and with no current project no size is
            // set here.
            val project = MediaDataRepository.currentProject
            if (project != null) {
                config.setAdapterSize(project.adapterW, project.adapterH)
            }
        }
        bundle.putParcelable("mediaConfig", config)
        bundle.putString("fontEntity", intent.getStringExtra("fontEntity"))
        // A missing clip index defaults to 0.
        bundle.putInt("edit_clip_index", intent.getIntExtra("edit_clip_index", 0))
        editSubTitleFragment.arguments = bundle
        return editSubTitleFragment
    }

    fun getPickLauncher(): ActivityResultLauncher<Unit> {
        return (fragment as EditSubTitleFragment).getPickLauncher()
    }

    override fun onBackPressed() {
        (fragment as EditSubTitleFragment).goBack()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            (fragment as EditSubTitleFragment).onWindowFocusGained()
        }
    }

    fun setFontCallback(callback: ActivityResultCallback<FontEntity>) {
        (fragment as EditSubTitleFragment).setFontCallback(callback)
    }

    class EditSubtitleContract :
        ActivityResultContract<MediaConfig, Boolean>() {

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            // Success depends only on the result code; the returned intent's extras are not read.
            return resultCode == Activity.RESULT_OK
        }


        override fun createIntent(context: Context, input: MediaConfig): Intent {
            return Intent(context, EditSubTitleActivity::class.java).apply {
                putExtra(
                    "mediaConfig",
                    input
                )
            }
        }
    }
}
