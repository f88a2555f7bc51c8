/*
 * Plays one video that is described by a positional list in the launch intent. initViews validates
 * the extras, builds a VideoMediaItem, passes it to the MediaPreviewView surface and starts
 * playback. The surface then reports through the MediaPreviewCallback methods, which update the
 * seek bar, the time label and the play/pause icon on the UI thread. Tapping a control seeks or
 * toggles playback, and tapping the surface shows or hides the title bar and controller. uiHandler
 * hides both bars 3 seconds after the last control tap.
 */
package com.prisario.videoeditor.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.SeekBar
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityVideoPlayerBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.mediasdk.common.utils.TimeUtils.formatDuration
import com.prisario.mediasdk.common.utils.TimeUtils.formatTime
import com.prisario.videoeditor.utils.hideView
import com.prisario.videoeditor.utils.showView

class VideoPlayActivity : ViewBindingActivity<ActivityVideoPlayerBinding>(), View.OnClickListener,
    MediaPreviewView.MediaPreviewCallback, SeekBar.OnSeekBarChangeListener {

    lateinit var mediaItem: MediaItem

    /**
     * Holds the last position the user dragged to, so that only one real seek runs when the drag
     * ends.
     */
    private var seekProgress: Int = 0

    /**
     * Tracks whether the bars are shown. onClick uses it to decide whether to restart the hide
     * timer.
     */
    private var controlsVisible = true
    /**
     * handleMessage ignores msg.what. Every message here is what 0, so removing and re-sending it
     * restarts the 3 s delay.
     */
    private val uiHandler: Handler =
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                binding.titleLayout.hideView()
                binding.mediaController.root.hideView()
                setControlsVisible(false)
            }
        }

    override fun initViews(savedInstanceState: Bundle?) {
        if (intent == null) {
            finish()
            return
        }
        // The list is read by position: 0 path, 1 name, 2 duration as Long, 3 width and 4 height
        // as Int. A missing list closes the activity.
        val arrayList = intent.getSerializableExtra("operate_mediaitem") as List<Any?>?
        if (arrayList == null) {
            finish()
            return
        }
        if (intent.hasExtra("android.intent.extra.screenOrientation")) {
            val requestedOrientation = intent.getIntExtra("android.intent.extra.screenOrientation", -1)
            if (requestedOrientation != this.requestedOrientation) {
                this.requestedOrientation = requestedOrientation
            }
        }
        AnalyticsTracker.getDefault()
        for (view in listOf(
            binding.backButton,
            binding.surfaceLayout,
            binding.mediaController.rew,
            binding.mediaController.ffwd,
            binding.mediaController.pause
        )) {
            view.setOnClickListener(this)
        }
        binding.mediaController.mediacontrollerProgress.setOnSeekBarChangeListener(this)
        binding.surfaceView.setMediaPreviewCallback(this)
        mediaItem = VideoMediaItem().apply {
            setPath(arrayList[0] as String?)
            name = arrayList[1] as String?
            duration = arrayList[2] as Long
            width = (arrayList[3] as Int).toInt()
            height = (arrayList[4] as Int).toInt()
        }
        // The ratio comes from the item's size and rotation. Rotation is not set from the intent
        // above.
        val calcPreviewRatio = MediaDataRepository.calcPreviewRatio(
            mediaItem.width,
            mediaItem.height,
            mediaItem.rotation
        )
        AnalyticsTracker.getDefault()
        binding.surfaceView.setDataSource(
            listOf(mediaItem),
            emptyList<Any>(),
            MediaConfig.Builder().setRatioType(calcPreviewRatio).setPreview(true).build()
        )
        // The seek bar uses the same millisecond units as the player, so a progress value can go
        // straight to seekTo.
        binding.mediaController.mediacontrollerProgress.max = mediaItem.duration.toInt()
        // Durations of 3,600,000 ms (one hour) or more use formatDuration. Shorter ones use mm:ss,
        // so 95000 ms shows 01:35.
        binding.mediaController.time.text =
            if (mediaItem.duration >= 3600000) formatDuration(mediaItem.duration) else formatTime(
                mediaItem.duration,
                "mm:ss"
            )
        binding.titleText.text = mediaItem.name
        binding.surfaceView.startPlay()
    }

    override fun onCreateHook(savedInstanceState: Bundle?) {
    }

    override fun handlePendingActions() {}

    override fun createBinding(): ActivityVideoPlayerBinding {
        return ActivityVideoPlayerBinding.inflate(layoutInflater)
    }

    override fun onClick(v: View?) {
        // Tapping any control while the bars are shown restarts the auto-hide timer.
        if (v != binding.surfaceLayout && controlsVisible) {
            uiHandler.removeMessages(0)
            uiHandler.sendEmptyMessageDelayed(0, 3000L)
        }
        if (v === binding.backButton) {
            onBackPressed()
        } else if (v === binding.mediaController.pause) {
            binding.surfaceView.togglePlay()
        } else if (v === binding.mediaController.ffwd) {
            // Skips forward 15 s, clamped to the duration. At 50000 of 60000 ms, 65000 is past the
            // end, so it seeks to 60000.
            binding.surfaceView.seekTo(
                if (binding.surfaceView.curPosition + 15000 > mediaItem.duration) mediaItem.duration.toInt() else binding.surfaceView.curPosition + 15000
            )
        } else if (v === binding.mediaController.rew) {
            // Skips back 15 s, clamped at 0. From 10000 ms it seeks to 0.
            binding.surfaceView.seekTo(
                if (binding.surfaceView.curPosition - 15000 >= 0) binding.surfaceView.curPosition - 15000 else 0
            )
        } else if (v === binding.surfaceLayout) {
            // Hiding the bars by hand cancels the pending auto-hide. Showing them schedules a new
            // one.
            if (this.controlsVisible) {
                uiHandler.removeMessages(0)
                binding.titleLayout.hideView()
                binding.mediaController.root.hideView()
                this.controlsVisible = false
                return
            }
            binding.titleLayout.showView()
            binding.mediaController.root.showView()
            this.controlsVisible = true
            uiHandler.sendEmptyMessageDelayed(0, 3000L)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.surfaceView.destroyPlayer()
        binding.surfaceView.release()
    }

    override fun onFinish() {
        // Posting makes stop, pause and finish run on the surface's UI thread, after this callback
        // returns.
        binding.surfaceView.post {
            binding.surfaceView.stopPlay()
            binding.surfaceView.pause()
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        if (binding.surfaceView.isPlaying()) {
            binding.surfaceView.pause()
        }
    }

    fun setControlsVisible(visible: Boolean) {
        controlsVisible = visible
    }

    /**
     * Only user drags move the preview. Updates made by progress() also fire this listener, with
     * fromUser false, and are ignored.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            binding.surfaceView.seekPreview(progress)
            this.seekProgress = progress
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        binding.surfaceView.seekTo(seekProgress)
    }

    /**
     * View changes are wrapped in runOnUiThread. The current time uses the same one-hour rule as
     * the total duration.
     */
    override fun progress(progress: Int) {
        runOnUiThread {
            binding.mediaController.mediacontrollerProgress.progress = progress
            binding.mediaController.timeCurrent.text =
                if (mediaItem.duration >= 3600000) formatDuration(progress.toLong()) else formatTime(
                    progress.toLong(),
                    "mm:ss"
                )
        }
    }

    /**
     * When the preview is ready but not playing, the button shows the play icon. resume and start
     * switch it to pause, and start also hides the progress indicator.
     */
    override fun onPreviewReady() {
        runOnUiThread { binding.mediaController.pause.setImageResource(android.R.drawable.ic_media_play) }
    }

    override fun resume() {
        runOnUiThread {
            binding.mediaController.pause.setImageResource(android.R.drawable.ic_media_pause)
        }
    }

    override fun start() {
        runOnUiThread {
            binding.progressIndicator.hideView()
            binding.mediaController.pause.setImageResource(android.R.drawable.ic_media_pause)
        }
    }

    companion object {
        private var paramPath: String = "param_path"
    }
}
