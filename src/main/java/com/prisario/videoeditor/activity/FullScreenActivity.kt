/*
 * Full-screen playback of the edited project: a MediaConfig is loaded from the launch intent or
 * saved state, combined with the shared MediaDataRepository data, and handed to a MediaPreviewView
 * to play. The preview reports back through onPrepared, progress and onFinish, and each callback
 * updates the play button and seekbar on the UI thread. A single tap on the video toggles the
 * overlay (toolbar, seekbar, play button and system bars) by sending handler messages, and
 * hideRunnable hides it again 5000 ms later; seekbar drags cancel that timer and repost it.
 * loadMediaConfig must run before onPrepared and adjustPreviewSize, which dereference mediaConfig
 * with !!.
 */
package com.prisario.videoeditor.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.GestureDetector
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityFullScreenLayoutBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.utils.AppLog
import com.prisario.videoeditor.utils.getOutermostSimpleName
import com.prisario.videoeditor.utils.ScreenUtils
import com.prisario.videoeditor.view.seekbar.MySeekbar
import media.moviestudio.video.maker.R
import common.WindowUtils
import config.AppConfig

/**
 * 全屏播放
 */
class FullScreenActivity : ViewBindingActivity<ActivityFullScreenLayoutBinding>(), View.OnClickListener, MediaPreviewView.MediaPreviewCallback {

    private var mediaConfig: MediaConfig? = null
    private var gestureDetector: GestureDetector? = null
    /**
     * True while the overlay is shown; both the tap handler and hideRunnable read it to decide
     * whether to hide or show.
     */
    private var controlsVisible = true
    /**
     * Captured when a seekbar drag starts, so playback resumes after the drag only if it was
     * running before.
     */
    private var wasPlaying = false

    /**
     * Runs on the main looper so that every message changes views on the UI thread: what 0 shows
     * the overlay and what 1 hides it.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0 -> showControls()
                1 -> hideControls()
            }
        }
    }

    override fun onPrepared() {
        // Seeks to the config's stored position only if nothing has seeked yet, so a user seek
        // made before preparation is not overwritten.
        if (!binding.mediaPreview.hasSeeked()) {
            val config: MediaConfig = mediaConfig!!
            binding.mediaPreview.seekTo(config.getSeekPosition())
        }
        binding.mediaPreview.startPlay()
        runOnUiThread { hideEndIcon() }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppLog.logInfo(getOutermostSimpleName(), "onConfigurationChanged....")
        // Only a switch to landscape re-fits the preview here; a portrait change keeps the current
        // size.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            adjustPreviewSize()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onFinish() {
        // Wrapped in runOnUiThread so the view updates run on the UI thread whichever thread calls
        // back.
        runOnUiThread { showFinishState() }
    }

    override fun progress(time: Int) {
        runOnUiThread { seekToProgress(time) }
    }

    private fun showFinishState() {
        binding.previewPlay.visibility = View.VISIBLE
        binding.previewPlay.setImageResource(R.drawable.vector_preview_play_editor)
        binding.previewSeekbar.updateProgress(0)
        // Rewinds, then pauses, so the next tap on play starts again from the beginning.
        binding.mediaPreview.resetPlay()
        binding.mediaPreview.pausePlay()
    }

    private fun seekToProgress(time: Int) {
        seekPreview(time)
    }

    protected override fun onDestroy() {
        super.onDestroy()
        // Drops the pending auto-hide and every queued show or hide message so none run after
        // destruction, then frees the preview.
        if (handler != null) {
            handler.removeCallbacks(hideRunnable)
            handler.removeCallbacksAndMessages(null)
        }
        binding.mediaPreview.release()
    }

    protected override fun onPause() {
        super.onPause()
        binding.mediaPreview.pausePlay()
        binding.previewPlay.visibility = View.VISIBLE
        binding.previewPlay.setImageResource(R.drawable.vector_preview_play_editor)
    }

    protected override fun onResume() {
        super.onResume()
        // Resumes playback on every resume, whether or not it was playing before the pause.
        binding.mediaPreview.startPlay()
        binding.previewPlay.visibility = View.INVISIBLE
    }

    protected override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same key that loadMediaConfig reads back from the restore bundle.
        outState.putParcelable("key_media_config", mediaConfig)
    }

    override fun onStart() {
        super.onStart()
        AppLog.logInfo(getOutermostSimpleName(), "onStart....")
        // Without a config there is nothing to orient; a null ratio type also leaves orientation
        // and size untouched.
        val config = mediaConfig ?: return
        if (config.getRatioType() != null) {
            if (config.isLandscape()) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                binding.mediaPreview.setLandscape(true)
            } else {
                binding.mediaPreview.setLandscape(false)
                adjustPreviewSize()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Puts the requested orientation back to portrait when the screen stops, undoing the
        // landscape request from onStart.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * The status bar and navigation bar both use the same half-transparent black from
     * getStatusBarColor.
     */
    override fun provideStatusBarColor() = getStatusBarColor()

    override fun provideNavigationBarColor() = getStatusBarColor()

    override fun isLightNavigationBar() = false

    override fun shouldRestoreState() = true

    override fun isFullScreen() = true

    override fun isLightStatusBar() = false

    override fun createBinding() = ActivityFullScreenLayoutBinding.inflate(layoutInflater)

    protected override fun parseIntent(intent: Intent?) {
        loadMediaConfig(intent, null)
    }

    override fun onRestoreState(bundle: Bundle?) {
        loadMediaConfig(null, bundle)
        // After a restore the surface is set up again on the render queue with the saved AppConfig
        // size, and only then is the total time shown.
        binding.mediaPreview.queueRenderEvent { initPreviewSurface() }
        runOnUiThread { showTotalTime() }
    }

    private fun initPreviewSurface() {
        binding.mediaPreview.onSurfaceCreated(null, null)
        binding.mediaPreview.onSurfaceChanged(null, AppConfig.surfaceWidth, AppConfig.surfaceHeight)
    }

    private fun showTotalTime() {
        binding.previewSeekbar.setTime(binding.mediaPreview.getTotalTime())
        binding.previewPlay.visibility = View.VISIBLE
    }

    override fun initView(bundle: Bundle?) {
        // The navigation spacer takes the bottom inset as its height and is removed when the inset
        // is 0; on API 28 and below it is INVISIBLE, keeping its space without drawing.
        ViewCompat.setOnApplyWindowInsetsListener(binding.navigationBarSpace) { v: View, insets: WindowInsetsCompat ->
            val navigation = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            if (navigation.bottom == 0) {
                v.visibility = View.GONE
            } else {
                v.visibility = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) View.VISIBLE else View.INVISIBLE
                val params = v.layoutParams as ViewGroup.MarginLayoutParams
                params.height = navigation.bottom
                v.layoutParams = params
            }
            // The left and right navigation insets pad the seekbar and toolbar so they stay clear
            // of a side navigation bar in landscape.
            binding.previewSeekbarBackground.setPadding(navigation.left, binding.previewSeekbarBackground.paddingTop, navigation.right, binding.previewSeekbarBackground.paddingBottom)
            binding.customToolbar.setPadding(navigation.left, binding.customToolbar.paddingTop, navigation.right, binding.customToolbar.paddingBottom)
            // The insets are returned unconsumed so other views still receive them.
            insets
        }
        // Raised so the status bar spacer draws above the video and the other children.
        binding.statusBarSpace.bringToFront()
        ViewCompat.setOnApplyWindowInsetsListener(binding.statusBarSpace) { v: View, insets: WindowInsetsCompat ->
            val status = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            if (status.top == 0) {
                v.visibility = View.GONE
            } else {
                v.visibility = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) View.VISIBLE else View.INVISIBLE
                val params = v.layoutParams as ViewGroup.MarginLayoutParams
                params.height = status.top
                v.layoutParams = params
            }
            insets
        }
        AppLog.logInfo(getOutermostSimpleName(), "oncreaet....")
        binding.customToolbar.setBackToolbar(this, resources.getString(R.string.app_name))
        binding.previewPlay.setOnClickListener(this)
        gestureDetector = GestureDetector(this, GestureDetector.SimpleOnGestureListener())
        gestureDetector!!.setOnDoubleTapListener(object : GestureDetector.OnDoubleTapListener {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                handler.removeCallbacks(hideRunnable)
                // Toggles the overlay, then restarts the 5 s timer. Example: with the overlay
                // visible, message 1 hides it, and when the timer fires hideRunnable finds
                // controlsVisible false and does nothing.
                handler.sendEmptyMessage(if (controlsVisible) 1 else 0)
                handler.postDelayed(hideRunnable, 5000)
                AnalyticsTracker.track()
                return true
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                AnalyticsTracker.track()
                return true
            }

            override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                AnalyticsTracker.track()
                return false
            }
        })
        // Returning true consumes every touch, so the detector sees each complete gesture and
        // needs a down event to report taps.
        binding.rlVideo.setOnTouchListener { v: View?, event: MotionEvent? ->
            event?.let {
                gestureDetector!!.onTouchEvent(it)
            }
            true
        }


        binding.previewPlay.setImageResource(R.drawable.vector_preview_play_editor)
        binding.previewSeekbar.setTime(binding.mediaPreview.getTotalTime())
        binding.previewSeekbar.setOnProgressListener(object : MySeekbar.OnProgressListener {
            override fun onProgressChanged(progress: Long) {
                // Shows the frame under the thumb while dragging; the real seek happens only on
                // release.
                binding.mediaPreview.previewAt(progress.toInt())
            }

            override fun onStartTrackingTouch() {
                handler.removeCallbacks(hideRunnable)
                wasPlaying = binding.mediaPreview.isPlaying()
            }

            override fun onStopTrackingTouch(progress: Long) {
                binding.mediaPreview.seekTo(progress.toInt())
                // Playback does not restart when the drag ends at the total time, since playing
                // from the very end would finish at once.
                if (wasPlaying && progress != binding.mediaPreview.getTotalTime().toLong()) {
                    binding.mediaPreview.startPlay()
                    binding.previewPlay.visibility = View.INVISIBLE
                }
                handler.postDelayed(hideRunnable, 5000)
            }
        })
        binding.mediaPreview.setMediaPreviewCallback(this)
        handler.postDelayed(hideRunnable, 5000)

        // Repeats the orientation and sizing step from onStart so the layout is right when the
        // view is first built.
        mediaConfig?.let { config ->
            if (config.getRatioType() != null) {
                if (config.isLandscape()) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    binding.mediaPreview.setLandscape(true)
                } else {
                    binding.mediaPreview.setLandscape(false)
                    adjustPreviewSize()
                }
            }
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.preview_play) {
            // The icon is set for the state after togglePlay: while playing it switches to the
            // play icon because the toggle will pause.
            if (binding.mediaPreview.isPlaying()) {
                binding.previewPlay.setImageResource(R.drawable.vector_preview_play_editor)
            } else {
                binding.previewPlay.setImageResource(R.drawable.vector_preview_pause)
                // Starting playback while the overlay is hidden sets controlsVisible and schedules
                // the auto-hide.
                if (!controlsVisible) {
                    handler.postDelayed(hideRunnable, 5000)
                    controlsVisible = true
                }
            }
            binding.mediaPreview.togglePlay()
        }
    }

    private fun seekPreview(seekTime: Int) {
        binding.previewSeekbar.updateProgress(seekTime)
    }

    private fun showControls() {
        controlsVisible = true
        // The system bars come back together with the spacers that reserve their space.
        WindowUtils.hideStatusBar(this@FullScreenActivity, false)
        WindowUtils.hideNavigationBar(this@FullScreenActivity, false)

        binding.navigationBarSpace.visibility = View.VISIBLE
        binding.statusBarSpace.visibility = View.VISIBLE
        binding.customToolbar.visibility = View.VISIBLE

        binding.previewSeekbarBackground.visibility = View.VISIBLE
        binding.previewPlay.visibility = View.VISIBLE

        // 更新播放/暂停按钮的图标
        if (binding.mediaPreview.isPlaying()) {
            binding.previewPlay.setImageResource(R.drawable.vector_preview_pause)
        } else {
            binding.previewPlay.setImageResource(R.drawable.vector_preview_play_editor)
        }
    }

    private fun hideControls() {
        controlsVisible = false

        WindowUtils.hideStatusBar(this@FullScreenActivity, true)
        WindowUtils.hideNavigationBar(this@FullScreenActivity, true)

        // GONE takes the spacers and controls out of the layout so the video area can use their
        // space.
        binding.navigationBarSpace.visibility = View.GONE
        binding.statusBarSpace.visibility = View.GONE
        binding.customToolbar.visibility = View.GONE

        binding.previewSeekbarBackground.visibility = View.GONE
        binding.previewPlay.visibility = View.GONE
    }

    /**
     * ARGB string: alpha 0x80 over black gives half-transparent black.
     */
    override fun getStatusBarColor(): Int = Color.parseColor("#80000000")
    private val hideRunnable = Runnable {
        // Acts only while the overlay is shown, so a timer that fires after a manual hide has no
        // effect.
        if (controlsVisible) {
            controlsVisible = false
            hideControls()
        }
    }

    private fun hideEndIcon() {
        // INVISIBLE keeps the button's layout space, unlike GONE in hideControls.
        binding.previewPlay.visibility = View.INVISIBLE
    }

    private fun loadMediaConfig(data: Intent?, savedInstanceState: Bundle?) {
        if (data != null) {
            mediaConfig = data.getParcelableExtra("media_config")

        }
        // The saved bundle is read after the intent, so a restored config replaces one from the
        // intent; if neither gives a config, the !! below throws.
        savedInstanceState?.let {
            mediaConfig = it.getParcelable("key_media_config")
        }

        mediaConfig!!.let { config ->
            config.setBgInfo(MediaDataRepository.backroundInfoCopy)
            // A zoom scale other than 1.0 from the current background info is written onto the
            // copied background before the config is used.
            val zoomScale = MediaDataRepository.currentBackgroundInfo!!.zoomScale
            if (zoomScale != 1.0f) {
                val zoomFrame = config.getBgInfo()
                zoomFrame.setZoomScale(zoomScale)
                config.setBgInfo(zoomFrame)
            }
            config.setFullScreen(true)

            // Draw data, doodles, widgets, audio and recordings all come from MediaDataRepository,
            // so they must be filled before this screen opens.
            binding.mediaPreview.setDataSource(
                MediaDataRepository.dataOperate,
                MediaDataRepository.allDoodle,
                config
            )
            binding.mediaPreview.setWidgetDataSource(MediaDataRepository.widgetMimaps)
            binding.mediaPreview.setAudioSource(
                MediaDataRepository.audioList,
                MediaDataRepository.recordList
            )
        }
    }

    private fun adjustPreviewSize() {
        val screenWidth = ScreenUtils.getScreenWidth(this)
        val screenHeight = ScreenUtils.getScreenHeight(this)
        var resultWidth = screenWidth
        var resultHeight = screenHeight
        val widthFloat = screenWidth.toFloat()
        val heightFloat = screenHeight.toFloat()
        val aspectRatio = mediaConfig!!.getRatio()
        // Fits the ratio inside the screen. Example: on 1080x2340 with a ratio of 16/9 (about
        // 1.78), 1080/2340 is about 0.46, which is smaller, so the width stays 1080 and the height
        // is 1080/1.78, about 607. With a ratio of 0.3, the width becomes 2340 × 0.3 = 702 and the
        // height stays 2340.
        if (widthFloat / heightFloat > aspectRatio) {
            resultWidth = (heightFloat * aspectRatio).toInt()
        } else {
            resultHeight = (widthFloat / aspectRatio).toInt()
        }

        AppLog.logInfo(getOutermostSimpleName(), "resultWidth:$resultWidth,resultHeight:$resultHeight")

        binding.mediaPreview.layoutParams.width = resultWidth
        binding.mediaPreview.layoutParams.height = resultHeight
        // Assigning the layout params back is what makes the view apply the new width and height
        // and lay out again.
        binding.mediaPreview.layoutParams = binding.mediaPreview.layoutParams

    }

    companion object
}
