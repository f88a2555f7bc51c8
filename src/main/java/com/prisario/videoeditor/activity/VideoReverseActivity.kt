/*
 * Reverses one clip of the project held in MediaDataRepository. handleIntent finds the clip by its
 * equalId before initView runs; with no matching video clip the screen closes at once. OK runs a
 * single reverse task through MediaCodecManager into a per-project path. On success the path and
 * the clip's duration go back as the result; on failure the screen stays open with a toast.
 */
package com.prisario.videoeditor.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.ffmpeg.VideoEditManager
import com.prisario.mediasdk.module.mediacodec.MediaCodecManager
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityVideoReverseBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.utils.PathManager
import media.moviestudio.video.maker.R
import toast.ToastUtils

/**
 * Reverses one video clip of the project (the clip editor's reverse tool). The clip comes by its
 * equalId under [extraKey]; OK writes the reversed file through the engine and hands its path back
 * under the same key, with the clip's length under "edit_clip_video_trim_duration".
 */
class VideoReverseActivity : ViewBindingActivity<ActivityVideoReverseBinding>(), View.OnClickListener {
    private var item: VideoMediaItem? = null

    override fun createBinding(): ActivityVideoReverseBinding = ActivityVideoReverseBinding.inflate(layoutInflater)

    override fun handleIntent(intent: Intent) {
        val equalId = intent.getStringExtra(extraKey())
        // Null when no clip has that equalId or the clip found is not a video.
        item = MediaDataRepository.dataOperate.firstOrNull { it.equalId == equalId } as? VideoMediaItem
    }

    override fun initView(savedInstanceState: Bundle?) {
        val clip = item
        if (clip == null) {
            finish()
            return
        }
        binding.toolbar.setIconToolbar(this, getString(R.string.video_reverse), R.drawable.vector_back_theme)
        // The preview takes the ratio the repository works out for this clip.
        val config = MediaConfig.Builder().setRatioType(MediaDataRepository.calcPreviewRatio(clip)).build()
        binding.mediaPreview.setData(listOf(clip), emptyList<Any>(), config)
        binding.playControl.setOnClickListener(this)
        binding.okText.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.play_contrl -> if (binding.mediaPreview.isPlaying()) binding.mediaPreview.pause() else binding.mediaPreview.play()
            R.id.ok_txt -> reverse()
        }
    }

    private fun reverse() {
        val clip = item ?: return
        // Paused first, so the preview is not playing while the task runs.
        binding.mediaPreview.pause()
        // The output path comes from the clip's project id.
        val out = PathManager.reversePath(clip.projectId)
        showLoading("")
        // A single reverse task reads the clip's final path. Only finish sets a result and closes
        // the screen; fail hides the loading and keeps the screen open for another try.
        MediaCodecManager.getInstance().runTasks(listOf(VideoEditManager.reverseVideo(clip.finalPath, out)), object : MediaCodecManager.TaskCallback {
            override fun finish() {
                hideLoading()
                setResult(RESULT_OK, Intent().putExtra(extraKey(), out).putExtra("edit_clip_video_trim_duration", clip.duration))
                this@VideoReverseActivity.finish()
            }

            override fun fail() {
                hideLoading()
                ToastUtils.show(this@VideoReverseActivity, getString(R.string.failed))
            }
        })
    }

    companion object {
        @JvmStatic
        fun extraKey(): String = "video_reverse_path"
    }
}
