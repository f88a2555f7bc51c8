/*
 * Shows the first background music track held in the shared MediaDataRepository object, or the
 * theme audio, with its title and duration, and lets the user drop tracks or open
 * EditMultiMusicActivity to edit several tracks. onViewReady sets the button drawable, fills the
 * panel, wires both click handlers and registers the result launcher. The remove path and a
 * RESULT_OK return both follow the same order: push the repository's audio and record lists into
 * the preview, seek to the current position, then call updateMusicState. Because the repository is
 * shared, the panel shows whatever music state the editor and the multi-music screen left there.
 */
package com.prisario.videoeditor.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import config.AppConfig
import com.prisario.mediasdk.common.utils.TimeUtils
import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.activity.edit.EditMultiMusicActivity
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.BottomSelectMusicBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.view.recyclerview.EditPreviewViewSeekBar
import media.moviestudio.video.maker.R

class SelectMultiMusicFragment : ViewBindingFragment<BottomSelectMusicBinding>(),
    View.OnClickListener {
    /**
     * Assigned only inside onViewReady, so a single_button click before that point would throw on
     * the uninitialized lateinit.
     */
    lateinit var multiMusicLaucher: ActivityResultLauncher<Intent>
    
    override fun onViewReady(view: View?, inflater: LayoutInflater?, bundle: Bundle?) {
        super.onViewReady(view, inflater, bundle)

        // Only the drawable depends on the ad flag; the click on single_button opens the
        // multi-music editor in both cases.
        if (AppConfig.isAdEnabled()) {
            binding.singleButton.setBackgroundResource(R.drawable.vector_choose_music_reset)
        } else {
            binding.singleButton.setBackgroundResource(R.drawable.vector_music_delete)
        }
        updateMusicState()

        binding.singleButton.setOnClickListener(this)
        binding.btnMusicAction.setOnClickListener(this)
        // Results other than RESULT_OK leave the preview and panel as they were. On success the
        // editor menu config is re-initialised when hosted by EditorActivity, and the preview
        // reloads the repository lists before seeking, so the new tracks are heard from the
        // current position.
        multiMusicLaucher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                if (activity is EditorActivity) {
                    EditorMenuConfig.onEditorCreated(activity as EditorActivity)
                }
                val preview = EditorMenuConfig.createPreviewView(baseActivity)
                preview.setAudioData(
                    MediaDataRepository.audioList,
                    MediaDataRepository.recordList
                )
                preview.seekTo(preview.curPosition)
                updateMusicState()
            }
        }
    }

    /**
     * Picks the item to show. If there is audio, the first track is shown, and when it equals
     * themeAudio the theme item is passed instead. With no audio but a theme, the theme is shown.
     * Otherwise both the group and single_button are hidden. The hasBinding guard lets this be
     * called when no view exists.
     */
    fun updateMusicState() {
        if (!hasBinding()) return
        val repository: MediaDataRepository = MediaDataRepository
        if (repository.hasAudio()) {
            // Relies on hasAudio() meaning audioList is non-empty.
            if (repository.audioList!![0] == repository.themeAudio) {
                binding.musicGroup.visibility = View.VISIBLE
                showMusicItem(repository.themeAudio!!)
            } else {
                binding.musicGroup.visibility = View.VISIBLE
                showMusicItem(repository.audioList!![0]!!)
            }
        } else if (repository.checkIsTheme()) {
            binding.musicGroup.visibility = View.VISIBLE
            showMusicItem(repository.themeAudio!!)
        } else {
            binding.musicGroup.visibility = View.GONE
            binding.singleButton.visibility = View.GONE
        }
    }

    /**
     * Duration falls back in order: duration, then durationInterval.interval, then originDuration.
     * For example, duration 0, interval 0 and originDuration 30000 formats 30000.
     */
    fun showMusicItem(musicItem: AudioMediaItem) {
        binding.tvMusicName.text = musicItem.title
        val duration: Long =
            if (musicItem.duration != 0L) musicItem.duration else if (musicItem.durationInterval.interval == 0) musicItem.originDuration else musicItem.durationInterval.interval.toLong()
        binding.tvMusicDuration.text = TimeUtils.formatDuration(duration)
        // The theme track never shows single_button, so the multi-music editor is only offered for
        // non-theme tracks.
        if (musicItem == MediaDataRepository.themeAudio) {
            binding.singleButton.visibility = View.GONE
        } else {
            binding.singleButton.visibility = View.VISIBLE
        }
    }

    override fun onClick(view: View?) {
        when (view?.id ) {
            R.id.btn_music_action -> {
                // Clicks are ignored while the action button is not visible.
                if (binding.btnMusicAction.visibility != View.VISIBLE) return
                val repository: MediaDataRepository = MediaDataRepository
                // Drop the first extra track, or clear the music entirely when there is none
                if (repository.extAudioList!!.size > 0) {
                    repository.extAudioList?.removeAt(0)
                } else {
                    repository.randomMusic = false
                    repository.setMultiAudio(ArrayList())
                }
                (baseActivity as EditorActivity).getMediaPreview().setAudioData(repository.audioList,
                    repository.recordList
                )
                (baseActivity as EditorActivity).getMediaPreview().seekTo((baseActivity as EditorActivity).getMediaPreview().curPosition)
                // The seekbar's music rectangles are rebuilt from audioAllList after the change.
                // If the seekbar is not found, the call is skipped.
                val bar = (baseActivity as EditorActivity).binding.root.findViewById<EditPreviewViewSeekBar>(R.id.preview_seekbar)
                bar?.buildMusicRects(repository.audioAllList)
                updateMusicState()
            }

            // The current MediaConfig travels under the "mediaConfig" extra, and the outcome comes
            // back through multiMusicLaucher.
            R.id.single_button -> {
                val mediaConfig: MediaConfig = EditorMenuConfig.createMediaConfig(baseActivity)
                val intentMusic = Intent(context, EditMultiMusicActivity::class.java)
                intentMusic.putExtra("mediaConfig", mediaConfig)
                multiMusicLaucher.launch(intentMusic)
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun createBinding(inflater: LayoutInflater): BottomSelectMusicBinding {
        return BottomSelectMusicBinding.inflate(inflater)
    }
}
