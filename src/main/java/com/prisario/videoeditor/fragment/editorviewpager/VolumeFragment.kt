/*
 * Shows the editor's volume panel with three sliders: one for the video's own sound, one for music
 * and one for the recording. Each slider is kept in step with the project data in
 * MediaDataRepository and with the host activity's media preview. onResume calls
 * updateVolumeViews, which reads the first video item, first audio and first record and queues the
 * slider positions with post. initViews wires each slider's drag callbacks and each mute icon.
 * Every change goes straight to the preview, but only music volume and the music fade flag are
 * written to SharedPreferencesUtil.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.PopAudioWindowLayoutBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.view.recyclerview.EditPreviewViewSeekBar
import com.prisario.videoeditor.view.seekbar.MyAudioSeekBar
import media.moviestudio.video.maker.R
import toast.ToastUtils

//【剪辑页】【改变音量】音量
class VolumeFragment : ViewBindingFragment<PopAudioWindowLayoutBinding>(),
    View.OnClickListener {

    fun getEditorActivity(): EditorActivity {
        // The unchecked cast throws if the fragment is attached to any activity other than
        // EditorActivity, and every preview call in this class goes through it.
        return activity as EditorActivity
    }

    override fun inflateBinding(inflater: LayoutInflater): PopAudioWindowLayoutBinding {
        return PopAudioWindowLayoutBinding.inflate(inflater, null, false)
    }

    /**
     * Shows or hides the rows from the repository's current lists. The video and record rows are
     * shown only when matching data exists, while the music row is always synced.
     */
    fun updateVolumeViews() {
        AnalyticsTracker.track()
        if (MediaDataRepository.checkExistVideo()) {
            getBinding().llVideoAudio.visibility = View.VISIBLE
            getBinding().tvVideoAudio.visibility = View.INVISIBLE
            // Stays 0 when dataOperate holds no VideoMediaItem, which also leaves the video mute
            // icon selected.
            var video_volume = 0
            // 取操作列表中第一个视频的音量
            for (operate in MediaDataRepository.dataOperate!!) {
                // Only the first VideoMediaItem counts, and its volume is truncated, so a volume
                // of 75.6 shows as 75%.
                if (operate is VideoMediaItem) {
                    video_volume=operate.volume.toInt();
                    break;
                }
            }

            // post runs the update later from the view's queue rather than during this call, so
            // the progress is applied after the pending work on the seek bar.
            getBinding().sbVideo.post { setVideoSeekProgress(this, video_volume) }
            getBinding().tvVideoProgress.text=video_volume.toString()+"%"
            getBinding().ivVideoAudio.isSelected = video_volume == 0
        } else {
            getBinding().llVideoAudio.visibility = View.GONE
        }
        // The music slider is synced whether or not a video exists, and it reads 0 when audioList
        // is empty.
        getBinding().sbMusic.post { syncMusicVolumeUi(this) }

        if (ListUtils.isEmpty(MediaDataRepository.recordList)) {
            getBinding().llRecordAudio.visibility = View.GONE
            getBinding().tvRecordAudio.visibility = View.INVISIBLE
        } else {
            getBinding().llRecordAudio.visibility = View.VISIBLE
            // The first record's volume stands for the whole recording row. The !! throws if that
            // first element is null.
            var record_volume=   MediaDataRepository.recordList!![0]!!.volume.toInt()
            // This is queued on sbMusic's handler after the music sync, so it runs after that
            // sync.
            getBinding().sbMusic.post { setRecordVolumeUi(this, record_volume) }
        }
    }

    // 设置视频音量进度
    private fun setVideoSeekProgress(volumeFragment: VolumeFragment, progress: Int) {
        volumeFragment.getBinding().sbVideo.setProgress(progress)
    }

    // 设置音乐音量进度，没有音乐时为 0
    private fun syncMusicVolumeUi(fragment: VolumeFragment) {
        // With no music the slider, label and mute icon all show 0, which means muted.
        val progress = if (ListUtils.isEmpty(MediaDataRepository.audioList)) {
            0
        } else {
            MediaDataRepository.audioList!![0]!!.volume.toInt()

        }
        fragment.getBinding().sbMusic.setProgress(progress)
        fragment.getBinding().tvMusicProgress.text = "${progress}%"
        fragment.getBinding().ivMusicAudio.isSelected = progress == 0
    }

    // 录音音量
    private fun setRecordVolumeUi(volumeFragment: VolumeFragment, progress: Int) {
        // Unlike the video and music setters, this leaves the record mute icon's selected state
        // unchanged.
        volumeFragment.getBinding().sbRecord.setProgress(progress)
        volumeFragment.getBinding().tvRecordProgress.text = "${progress}%"
    }

    /**
     * Both optional rows start hidden and the music icon starts muted until updateVolumeViews
     * fills in the real values from onResume.
     */
    override fun initViews(view: View, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        super.initViews(view, inflater, savedInstanceState)
        getBinding().llRecordAudio.visibility = View.GONE
        getBinding().llVideoAudio.visibility = View.GONE
        getBinding().ivMusicAudio.isSelected = true
        getBinding().root.background = null

        // 设置音频进度变化监听器
        getBinding().sbMusic.setOnProgressListener(object : MyAudioSeekBar.ProgressListener {

            // While dragging, the mute icon is swapped for a text label, and onProgressEnd swaps
            // them back.
            override fun onProgressStart() {
                getBinding().ivMusicAudio.visibility = View.INVISIBLE
                getBinding().tvMusicAudio.visibility = View.VISIBLE
            }

            // Commits the drag: it updates the preview and label, then stores the value under the
            // project ID followed by the fixed suffix. For example, project 12 and progress 60
            // store 60.0 under "12key_video_volume".
            override fun onProgressEnd(progress: Long) {
                // 根据进度值设置音频静音按钮状态
                getBinding().ivMusicAudio.isSelected = (progress == 0L)
                getBinding().ivMusicAudio.visibility = View.VISIBLE
                getBinding().tvMusicAudio.visibility = View.GONE

                // 设置音量大小
                getEditorActivity().getMediaPreview().setMusicVolume(progress.toFloat())
                getBinding().tvMusicProgress.text = "${progress}%"

                // 保存音量 这里是音乐
                SharedPreferencesUtil.putFloat(
                    MediaDataRepository.projectID.toString() + "key_video_volume",
                    progress.toFloat()
                )
            }

            // Fires on every step of the drag, so the preview volume follows the thumb live.
            // Nothing is saved until onProgressEnd.
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(progress: Long) {
                // 根据进度值设置音频静音按钮状态
                getBinding().ivMusicAudio.isSelected = (progress == 0L)

                // 显示当前进度百分比
                getBinding().tvMusicProgress.text = "${progress}%"

                // 设置实时音量大小
                getEditorActivity().getMediaPreview().setMusicVolume(progress.toFloat())
            }
        })

        // 设置视频进度变化监听器
        getBinding().sbVideo.setOnProgressListener(object : MyAudioSeekBar.ProgressListener {

            override fun onProgressStart() {
                getBinding().ivVideoAudio.visibility = View.INVISIBLE
                getBinding().tvVideoAudio.visibility = View.VISIBLE
            }

            override fun onProgressEnd(progress: Long) {
                // 根据进度值设置视频静音按钮状态
                getBinding().ivVideoAudio.isSelected = (progress == 0L)
                getBinding().ivVideoAudio.visibility = View.VISIBLE
                getBinding().tvVideoAudio.visibility = View.GONE

                // 设置视频音量
                getEditorActivity().getMediaPreview().setVideoVolume(progress.toFloat())
                getBinding().tvVideoProgress.text = "${progress}%"

                // Marks the project's video sound as removed exactly when the slider ends at 0.
                // The safe call skips this when there is no current project.
                MediaDataRepository.currentProject?.setRemoveVideoSound(progress == 0L)
                // Mirrors the removal flag onto the preview seek bar in the activity layout, if
                // that view exists.
                val seekBar = getEditorActivity().binding.root.findViewById<EditPreviewViewSeekBar>(R.id.preview_seekbar);
                if (seekBar!=null){ seekBar.removeSoundSelected =
                    MediaDataRepository.currentProject!!
                        .isRemoveVideoSound}
            }

            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(progress: Long) {
                // 根据进度值设置视频静音按钮状态
                getBinding().ivVideoAudio.isSelected = (progress == 0L)

                // 显示当前进度百分比
                getBinding().tvVideoProgress.text = "${progress}%"

                // 设置实时视频音量大小
                getEditorActivity().getMediaPreview().setVideoVolume(progress.toFloat())
            }
        })

        // 设置录音进度变化监听器
        getBinding().sbRecord.setOnProgressListener(object : MyAudioSeekBar.ProgressListener {

            override fun onProgressStart() {
                // 隐藏录音图标，显示标签
                getBinding().ivRecordAudio.visibility = View.INVISIBLE
                getBinding().tvRecordAudio.visibility = View.VISIBLE
            }

            // Updates only the preview and label. Unlike music, the recording volume is not
            // written to preferences here.
            override fun onProgressEnd(progress: Long) {
                // 根据进度值设置录音静音按钮状态

                getBinding().ivRecordAudio.isSelected = (progress == 0L)
                getBinding().ivRecordAudio.visibility = View.VISIBLE
                getBinding().tvRecordAudio.visibility = View.GONE

                // 设置录音音量
                getEditorActivity().getMediaPreview().setRecordVolume(progress.toFloat())
                getBinding().tvRecordProgress.text = "${progress}%"
            }

            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(progress: Long) {
                // 根据进度值设置录音静音按钮状态
                getBinding().ivRecordAudio.isSelected = (progress == 0L)

                // 设置实时录音音量大小
                getEditorActivity().getMediaPreview().setRecordVolume(progress.toFloat())
                getBinding().tvRecordProgress.text = "${progress}%"
            }
        })

        // 设置音频淡入按钮点击事件监听器
        getBinding().ivMusicFade.setOnClickListener{
            // Flips the stored fade flag and applies the new value to the preview and icon. The
            // toast branch tests the old value: if it was false, fading is now on and the "open"
            // message is shown.
            val fading = SharedPreferencesUtil.getBoolean("tag_music_fade", false)
            SharedPreferencesUtil.putBoolean("tag_music_fade", !fading)
            getEditorActivity().getMediaPreview().setAudioFadingPlay(!fading)
            getBinding().ivMusicFade.setSelected(!fading);
            if (fading) {
                ToastUtils.showText(requireContext(), getString(R.string.close_music_fade))
            } else {
                ToastUtils.showText(requireContext(), getString(R.string.open_music_fade))
            }
        }

        // 设置音频静音按钮点击事件监听器
        getBinding().ivMusicAudio.setOnClickListener{
            // Without current music the icon does nothing apart from the toast, and the slider
            // keeps its position.
            if (getEditorActivity().getMediaPreview().getCurrentAudio() == null) {
                ToastUtils.showTextRes(requireContext(), R.string.no_music)
                return@setOnClickListener
            }
            // Toggles between full and silent. A volume of exactly 0 goes to 100, and anything
            // else goes to 0. So a volume of 40 goes to 0, and a second click brings it to 100,
            // not back to 40.
            var toZero =   getEditorActivity().getMediaPreview().currentAudio?.volume == 0f
            var progress= if (toZero) 100 else 0
            getBinding().ivMusicAudio.isSelected = (progress == 0)
            getBinding().sbMusic.setProgress(progress)
            getEditorActivity().getMediaPreview().setMusicVolume(progress.toFloat())
            getBinding().tvMusicProgress.text = "${progress}%"
        }

        // 设置视频静音按钮点击事件监听器
        getBinding().ivVideoAudio.setOnClickListener{
            // The video toggle reads the preview's video volume directly and has no null or "no
            // video" check, unlike the music toggle.
            var volume =   getEditorActivity().getMediaPreview().videoVolume
            var   progress= if (volume == 0f)  100 else 0
            getBinding().ivVideoAudio.isSelected = (progress == 0)
            getBinding().sbVideo.setProgress(progress)
            getEditorActivity().getMediaPreview().setVideoVolume(progress.toFloat())
            getBinding().tvVideoProgress.text = "${progress}%"
        }

        // 设置录音静音按钮点击事件监听器
        getBinding().ivRecordAudio.setOnClickListener{
            // If there is no current record audio, toZero is false, so a click sets the recording
            // volume to 0.
            var toZero =   getEditorActivity().getMediaPreview().currenRecordAudio?.volume == 0f
            var   progress= if (toZero)  100 else 0
            getBinding().ivRecordAudio.isSelected = (progress == 0)
            getBinding().sbRecord.setProgress(progress)
            getEditorActivity().getMediaPreview().setRecordVolume(progress.toFloat())
            getBinding().tvRecordProgress.text = "${progress}%"
        }
    }

    override fun onClick(view: View) {
    }

    /**
     * Refreshes on each resume so the panel reflects edits made elsewhere. It restores the fade
     * icon from the stored flag, which defaults to off.
     */
    override fun onResume() {
        super.onResume()
        getBinding().ivMusicFade.isSelected=SharedPreferencesUtil.getBoolean("tag_music_fade", false)
        updateVolumeViews()
    }
}
