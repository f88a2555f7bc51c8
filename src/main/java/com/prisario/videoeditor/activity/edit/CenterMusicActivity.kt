/*
 * Hosts the music center screen and hands its choices back to the screen that launched it. A
 * caller starts it through EditMusicContract and gets back a cut music item, an OK flag and a
 * remove-origin flag. The fragment reaches the activity only through ActivityNavigator. The
 * navigator passes the view model's two shared flows to the fragment, and collectors in the view
 * model copy each emitted value into plain fields. When the screen closes, the back callback reads
 * those fields to build the result intent.
 */
package com.prisario.videoeditor.activity.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.videoeditor.activity.SingleFragmentWithAdHideNaviActivity
import com.prisario.videoeditor.entity.CutMusicItem
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.fragment.music.MusicCenterFragment
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import media.moviestudio.video.maker.R

class CenterMusicActivity : SingleFragmentWithAdHideNaviActivity() {

    companion object {
        val addType = "add"

    }



    val viewModel by viewModels<VM>()

    /**
     * Built as the activity is constructed, but it only touches viewModel when the fragment calls
     * it, by which point the activity is attached.
     */
    val navigator: MusicCenterFragment.MusicCenterNavigator = ActivityNavigator(this)

    /**
     * The input string is sent under the "type" extra. The output is the cut item or null, whether
     * the result code was RESULT_OK, and the remove-origin flag.
     */
    class EditMusicContract : ActivityResultContract<String, Triple<CutMusicItem?, Boolean, Int>>() {
        override fun createIntent(context: Context, input: String): Intent {
            return Intent(context, CenterMusicActivity::class.java).apply {
                putExtra("type", input)
            }
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Triple<CutMusicItem?, Boolean, Int> {
            // From API 33 on, the typed getSerializableExtra overload is used. Older versions use
            // the untyped call and cast the result.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Triple(
                    intent?.getSerializableExtra("cut_music", CutMusicItem::class.java),
                    resultCode == Activity.RESULT_OK,
                    intent?.getIntExtra("remove_origin_music", 0) ?: 0
                )
            } else {
                Triple(
                    intent?.getSerializableExtra("cut_music") as CutMusicItem?,
                    resultCode == Activity.RESULT_OK,
                    intent?.getIntExtra("remove_origin_music", 0) ?: 0
                )
            }
        }
    }

    override fun setupContentView(view: View, savedInstanceState: Bundle?) {
        // Every back press, including goBack from the fragment, ends up here. It always
        // returns the view model's current state as the result before finishing.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val intent = Intent()
                // These keys must match the ones parseResult reads.
                intent.putExtra("remove_origin_music", viewModel.removeOrigin)
                intent.putExtra("cut_music", viewModel.cutMusic)
                setResult(if (viewModel.resultOk) Activity.RESULT_OK else Activity.RESULT_CANCELED, intent)
                finish()
            }
        })
        super.setupContentView(view, savedInstanceState)
        binding.root.setBackgroundColor(resources.getColor(R.color.vm_clear_bg))
    }

    override fun createFragment(): Fragment {
        return MusicCenterFragment().also {
            // This is what routes the fragment's back, flow and cut-music calls to this activity
            // and its view model.
            it.backNavigator = navigator
        }
    }

    class ActivityNavigator(private val activity: CenterMusicActivity) : MusicCenterFragment.MusicCenterNavigator {
        override fun goBack() {
            // Sends the press through the dispatcher, so the callback registered in
            // setupContentView builds the result.
            activity.onBackPressed()
        }

        /**
         * The fragment gets the same flow instance the view model collects, so anything it emits
         * updates removeOrigin.
         */
        override fun originVoiceFlow(): MutableSharedFlow<Int> = activity.viewModel.removeOriginFlow

        override fun cutMusicFlow(): MutableSharedFlow<CutMusicItem?> = activity.viewModel.cutMusicFlow

        override fun isVideoMuted(): Boolean {
            // Example: two video clips both at volume 0 give removeOrigin 0, so this returns true.
            // If one clip is at 0.5, removeOrigin is 1 and this returns false.
            return activity.viewModel.removeOrigin == 0
        }

        override fun provideCutMusic(cutMusicItem: CutMusicItem) {
            // The item is emitted before goBack so that the view model's collector can store
            // it before the back handler reads cutMusic.
            activity.lifecycleScope.launch {
                activity.viewModel.cutMusicFlow.emit(cutMusicItem)
                goBack()
            }
        }
    }

    /**
     * Held by viewModels, so these fields survive configuration changes until the activity
     * finishes.
     */
    class VM : ViewModel() {
        var resultOk = false
        var cutMusic: CutMusicItem? = null
        val cutMusicFlow = MutableSharedFlow<CutMusicItem?>()
        val removeOriginFlow = MutableSharedFlow<Int>()
        var removeOrigin = 0

        init {
            // 0 when every clip is a muted video, otherwise 1
            removeOrigin = MediaDataRepository.dataOperate.all {
                it is VideoMediaItem && it.volume == 0f
            }.let {
                if (it) 0 else 1
            }
            viewModelScope.launch {
                // collect never completes, so this runs until viewModelScope is cancelled when the
                // view model is cleared.
                removeOriginFlow.collect {
                    removeOrigin = it
                }
            }
            viewModelScope.launch {
                cutMusicFlow.collect {
                    cutMusic = it
                    if (cutMusic == null) {
                        resultOk = true
                    }
                }
            }
        }
    }
}
