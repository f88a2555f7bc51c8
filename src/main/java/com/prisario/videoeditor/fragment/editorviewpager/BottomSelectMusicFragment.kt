/*
 * Shows the music currently chosen for the project in the editor's bottom panel and lets the user
 * play it, choose new music, or remove or reset it. The chosen music is read from
 * MediaDataRepository through resolveThemeAudio() and drawn by showMusicInfo, which runs on every
 * resume of the view and after each remove or reset. New music comes back through an
 * activity-result launcher registered in onBindView and is forwarded to the shared
 * EditorViewModel's flows. The remove or reset button writes repository state and pushes the same
 * change to the EditorActivity preview.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import com.prisario.mediasdk.common.utils.TimeUtils
import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.activity.edit.CenterMusicActivity
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.BottomSelectMusicBinding
import com.prisario.videoeditor.entity.CutMusicItem
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.fragment.MusicPlayFragment
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.model.PermissionHelper
import com.prisario.videoeditor.model.viewmodel.EditorViewModel
import config.AppConfig
import kotlinx.coroutines.launch
import media.moviestudio.video.maker.R

class BottomSelectMusicFragment : ViewBindingFragment<BottomSelectMusicBinding>(), View.OnClickListener {

    /**
     * The renamed getter keeps this property's JVM accessor from clashing with the public
     * getEditorViewModel() function below, which would otherwise have the same signature.
     */
    @get:JvmName("editorViewModelValue")
    private val editorViewModel: EditorViewModel by activityViewModels()

    /**
     * Stays null until onBindView registers it, and launchMusicPicker does nothing while it is
     * null.
     */
    private var musicPickerLauncher: ActivityResultLauncher<String?>? = null

    companion object {

        /**
         * 解析主题音乐
         */
        fun resolveThemeAudio() = if (MediaDataRepository.hasAudio()) {
            // The first entry of the audio list takes priority. When it equals the theme audio,
            // the themeAudio instance itself is returned. This assumes that hasAudio() being true
            // means audioList and its first entry are non-null, because otherwise the !! operators
            // throw.
            if (MediaDataRepository.audioList!![0] == MediaDataRepository.themeAudio) MediaDataRepository.themeAudio!! else MediaDataRepository.audioList!![0]!!
        } else if (MediaDataRepository.checkIsTheme() && MediaDataRepository.themeAudio != null) {
            // Theme audio is used only when there is no audio list and checkIsTheme() is true.
            MediaDataRepository.themeAudio
        } else {
            null
        }
    }

    fun getEditorViewModel() = editorViewModel

    override fun inflateBinding(inflater: LayoutInflater) = BottomSelectMusicBinding.inflate(inflater)

    /**
     * 当前选中音乐
     */
    fun updateSelectedMusic() {
        // Returns early when no binding exists, because showMusicInfo writes to binding views and
        // is also reachable from outside this fragment.
        if (!hasBinding()) {
            return
        }
        // 显示音乐信息
        showMusicInfo(resolveThemeAudio())
    }

    override fun onBindView(view: View, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        super.onBindView(view, inflater, savedInstanceState)
        // 设置删除图标
        if (AppConfig.isSingleAudioMode()) {
            // In single-audio mode the button resets the music to the theme track, and in other
            // modes it deletes the music, so the icon follows the mode.
            binding.btnMusicAction.setBackgroundResource(R.drawable.vector_choose_music_reset)
        } else {
            binding.btnMusicAction.setBackgroundResource(R.drawable.vector_music_delete)
        }
        // 播放音乐
        binding.musicItemLayout.setOnClickListener { v -> showMusicPlayFragment(v) }
        // 音乐操作（重置 | 删除）
        binding.btnMusicAction.setOnClickListener(this@BottomSelectMusicFragment)
        // 选择音乐
        binding.singleButton.setOnClickListener(this@BottomSelectMusicFragment)
        // 监听onResume
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // Refreshes the panel each time the view resumes, for example on return from the
                // music picker.
                updateSelectedMusic()
            }
        })
        // 音乐选择回调
        musicPickerLauncher = registerForActivityResult(CenterMusicActivity.EditMusicContract()) { result -> onMusicPicked(result) }
        // The project's volumes and the music's fade sit under the music.
        if (childFragmentManager.findFragmentById(R.id.volume_container) == null) {
            // Adds the volume panel only if the container is empty, so a restored child fragment
            // is not duplicated when the view is rebuilt.
            childFragmentManager.beginTransaction().add(R.id.volume_container, VolumeFragment()).commit()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_music_action -> {
                // The button is hidden when no music is shown or when the theme track is shown, so
                // a click counts only while it is visible.
                if (v?.visibility == View.VISIBLE) {
                    if (AppConfig.isSingleAudioMode()) {
                        // Sets the single track back to the theme audio in both the repository and
                        // the preview, then drops any extra audio.
                        MediaDataRepository.singleAudio = MediaDataRepository.themeAudio
                        (getBaseActivity() as EditorActivity).getMediaPreview().singleAudio = MediaDataRepository.themeAudio
                        MediaDataRepository.extAudioList?.clear()
                    } else {
                        // Turns off random music, empties the multi-track list, reloads the
                        // preview from the base audio and record lists, and seeks to the current
                        // position to apply the change.
                        MediaDataRepository.randomMusic = false
                        MediaDataRepository.multiAudio = arrayListOf()
                        (getBaseActivity() as EditorActivity).getMediaPreview().setAudioList(MediaDataRepository.audioList, MediaDataRepository.recordList)
                        (getBaseActivity() as EditorActivity).getMediaPreview().seekTo((getBaseActivity() as EditorActivity).getMediaPreview().curPosition)
                    }
                    // 更新一下业务逻辑
                    updateSelectedMusic()
                }
            }

            R.id.single_button -> {
                // When ads are enabled, the picker opens only after PermissionHelper runs the
                // block.
                if (EditorMenuConfig.isAdEnabled()) {
                    PermissionHelper.checkAndRun(getBaseActivity()) { launchMusicPicker() }
                } else {
                    launchMusicPicker()
                }
            }
        }
    }

    /**
     * Adds nothing of its own, because the panel is refreshed by the view-lifecycle observer
     * registered in onBindView.
     */
    override fun onResume() {
        super.onResume()
    }

    private fun showMusicPlayFragment(v: View) {
        // 暂停播放
        if (getBaseActivity() is EditorActivity) {
            (getBaseActivity() as EditorActivity).pausePreview()
        }
        // 打开播放页面
        val fragment = MusicPlayFragment()
        // The editor preview is paused just before this, so the player sheet does not play over
        // it. The sheet is shown as a child of this fragment.
        fragment.show(childFragmentManager, "music_play_fragment")
    }

    private fun onMusicPicked(result: Triple<CutMusicItem?, Boolean, Int?>?) {
        if (getBaseActivity() is EditorActivity) {
            // Marks the project as edited as soon as any picker result arrives, even an empty one.
            MediaDataRepository.hasEdit = true
        }
        lifecycleScope.launch {
            withResumed {
                // Both emits wait until the fragment is resumed, so collectors see the picked
                // music only once the editor screen is back in front. The cut-music flow receives
                // a value only when an item came back or the second flag is true, and then it may
                // emit null. The position flow receives the third value when there is one.
                if (result?.first != null || result?.second ?: false) lifecycleScope.launch { getEditorViewModel().cutMusic.emit(result?.first) }
                result?.third?.let { lifecycleScope.launch { getEditorViewModel().position.emit(it) } }
            }
        }
    }

    private fun launchMusicPicker() {
        // Passes addType as the input to EditMusicContract.
        musicPickerLauncher?.launch(CenterMusicActivity.addType)
    }

    /**
     * 显示音乐信息
     */
    fun showMusicInfo(audioMediaItem: AudioMediaItem?) {
        // With no music, hides the item, its group and the action button.
        if (audioMediaItem == null) {
            binding.musicItemLayout.visibility = View.GONE
            binding.musicGroup.visibility = View.GONE
            binding.btnMusicAction.visibility = View.GONE
            return
        }
        binding.musicItemLayout.visibility = View.VISIBLE
        binding.musicGroup.visibility = View.VISIBLE
        binding.tvMusicName.text = audioMediaItem.title
        // The shown duration is the item's duration when it is non-zero, otherwise the interval
        // when it is non-zero, otherwise originDuration. For example, a duration of 0 with an
        // interval of 0 shows originDuration.
        binding.tvMusicDuration.text = TimeUtils.formatDuration(
            if (audioMediaItem.duration != 0L) audioMediaItem.duration
            else
                if (audioMediaItem.durationInterval.interval == 0
                ) audioMediaItem.originDuration
                else audioMediaItem.durationInterval.interval.toLong()
        )
        // 主题音乐则不显示清除按钮
        if (audioMediaItem == MediaDataRepository.themeAudio) {
            // The theme track cannot be removed from this panel, so its action button stays
            // hidden.
            binding.btnMusicAction.visibility = View.GONE
        } else {
            binding.btnMusicAction.visibility = View.VISIBLE
        }
    }
}
