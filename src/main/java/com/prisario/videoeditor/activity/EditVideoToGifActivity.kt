/*
 * Lets the user choose a time window of one video and export that window as a GIF. At startup it
 * reads the video from MediaDataRepository (the first entry of dataOperate), embeds a FragmentPlay
 * preview and wires VideoTrimView, so dragging the handles updates trimStart and trimEnd. Playback
 * position arrives through the PlayerManager callback and through ProgressEvent on AppBus. The
 * event handler keeps playback inside the window by pausing and rewinding to trimStart once
 * trimEnd is reached. Export builds ffmpeg tasks for the window and runs them through
 * MediaCodecManager2, with ExportCallback driving the popup, and the popup's cancel button sets
 * cancelled so the next error is ignored.
 */
package com.prisario.videoeditor.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.View.OnClickListener
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.previewbar.BitmapDrawer
import com.prisario.convert.fragment.FragmentPlay
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.mediasdk.common.utils.LogUtils
import com.prisario.mediasdk.common.utils.MediaViewUtil
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.ffmpeg.VideoEditManager
import com.prisario.mediasdk.module.mediacodec.BackroundTask
import com.prisario.mediasdk.module.mediacodec.FfmpegTaskType
import com.prisario.mediasdk.module.mediacodec.MediaCodecManager2
import com.prisario.videoconvert.entity.MediaItem
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.EditVideoToGitLayoutBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.model.LoadingConnectingCallback
import com.prisario.videoeditor.model.PermissionHelper
import com.prisario.videoeditor.popupwindow.BaseExportPop
import com.prisario.videoeditor.popupwindow.SetTimePopup
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.utils.AppLog
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.FileUtils
import com.prisario.videoeditor.utils.PathManager
import com.prisario.videoeditor.view.VideoTrimView
import com.prisario.videoeditor.viewmodel.VideoTrimDetailsViewModel
import org.greenrobot.eventbus.Subscribe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import media.moviestudio.video.maker.R
import player.MediaProgressCallback
import toast.ToastUtils
import convert.MediaItemConverter
import app.player.control.PlayerManager
import events.ProgressEvent

/**
 * Serves as the click listener for the play, time-setting and export buttons. The setup code casts
 * dataOperate[0] without checking, so it depends on checkData having rejected unusable data first.
 */
class EditVideoToGifActivity : ViewBindingActivity<EditVideoToGitLayoutBinding>(), OnClickListener {

    private val viewModel: VideoTrimDetailsViewModel by viewModels()
    private var exportHelper: MediaViewUtil? = null

    private var playFragment: FragmentPlay? = null
    /**
     * Set only in loadMediaItem. Later code dereferences it with !!, so it must be loaded before
     * any button or trim callback runs.
     */
    private var mediaItem: VideoMediaItem? = null
    /**
     * Player-side form of mediaItem. If conversion gives null, no preview fragment is added and
     * the time dialog starts its range at 0 instead of trimStart.
     */
    private var convertItem: MediaItem? = null
    /**
     * trimStart and trimEnd hold the window in the same units as mediaItem.duration. trimStart
     * starts at 0, and initTrimView sets trimEnd to the full duration.
     */
    private var trimStart = 0
    private var trimEnd = 0
    private var exportPopup: BaseExportPop? = null
    /**
     * Set by the export popup's cancel button. If onError arrives while it is set, the failure
     * toast is skipped once and the flag is cleared.
     */
    private var cancelled = false


    init {
        autoInit = true
    }

    /**
     * Registers on AppBus so onEventPlayProgress receives ProgressEvent; onDestroy unregisters it.
     * The coroutine imports any shared media before loading the item, while the click and player
     * listeners are attached immediately.
     */
    override fun initEventAndData(savedInstanceState: Bundle?) {
        AppBus.getInstance().register(this)
        lifecycleScope.launch {
            intent?.let { intent ->
                if (intent.action == Intent.ACTION_VIEW || intent.action == Intent.ACTION_SEND) {
                    // Has to run before loadMediaItem, because loadMediaItem reads dataOperate[0],
                    // which this import can fill for VIEW and SEND intents.
                    MediaDataRepository.openByEtraMedia(this@EditVideoToGifActivity, intent)
                }
            }
            loadMediaItem()
        }
        binding.playContrl.setOnClickListener(this)
        binding.timeSetting.setOnClickListener(this)
        binding.rlExprot.setOnClickListener(this)
        // Ties the codec manager to this lifecycle and installs a loading callback. onDestroy
        // clears that callback again.
        MediaCodecManager2.get().initialize(lifecycle, application)
        MediaCodecManager2.get().setListener(LoadingConnectingCallback(this))
        PlayerManager.getInstance().bindListener(lifecycle, object : MediaProgressCallback {
            override fun onStateChanged(playing: Boolean) {
                // The icon follows the player state. Only a start of playback sets the trim view's
                // play flag; the pause paths clear it elsewhere.
                binding.playContrl.setImageResource(if (playing) R.drawable.vector_pause else R.drawable.vector_preview_play)
                if (playing) {
                    binding.videoTrimView.setPlay(true)
                }
            }

            override fun onProgress(
                duration: Int,
                position: Int
            ) {
                binding.videoTrimView.setProgress(position)

            }

            // At the end of the media the player rewinds to 0, not to trimStart.
            override fun onFinished() {
                PlayerManager.getInstance().seekTo(0)

            }

            override fun onItemSelected(mediaItem: MediaItem?) {

            }

            override fun onStep(currentMediaIndex: Int) {

            }
        })
    }

    /**
     * Ads count as shown only when both the slideshow flag and the billing flag are true. The
     * result decides whether navigation-bar padding is allowed.
     */
    override fun isAdShown(): Boolean {
        return EditorMenuConfig.isSlideshowEnabled() && BillingHelper.showAds
    }


    override fun onViewReady(root: View, savedInstanceState: Bundle?) {
        super.onViewReady(root, savedInstanceState)
        binding.root.setAllowNavigationBarPadding(!isAdShown())
        binding.mainAdvBannerLayout.setAdEnable(EditorMenuConfig.isSlideshowEnabled())
    }

    override fun checkData(savedInstanceState: Bundle?): Boolean {
        // Finishes at once and returns true when the repository is empty or its first item is not
        // a VideoMediaItem. This protects the unchecked cast in loadMediaItem.
        if (ListUtils.isEmpty(MediaDataRepository.dataOperate) || MediaDataRepository.dataOperate[0] !is VideoMediaItem) {
            finish()
            return true
        }
        return super.checkData(savedInstanceState)
    }

    /**
     * Back handling runs in order: first close an open export popup, then return to MainActivity
     * (clearing the activities above it) when opened from an external intent, and otherwise clear
     * the repository and report RESULT_OK.
     */
    override fun onBackPressed() {
        if (exportPopup?.isShowing == true) {
            exportPopup?.dismiss()
            return
        }
        if (MediaDataRepository.openEtra) {
            MediaDataRepository.openEtra = false
            val intent = Intent(this, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            startActivity(intent)
            finish()
            return
        }
        MediaDataRepository.onDestory(null)
        setResult(RESULT_OK)
        super.onBackPressed()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.play_contrl -> {
                // Marks the next progress updates as not coming from the user before play is
                // toggled.
                binding.videoTrimView.setByUser(false)
                if (PlayerManager.getInstance().isPlaying) {
                    PlayerManager.getInstance().pause()
                    binding.playContrl.setImageResource(R.drawable.vector_preview_play)
                } else {
                    PlayerManager.getInstance().play()
                    binding.videoTrimView.setPlay(true)
                    binding.playContrl.setImageResource(R.drawable.vector_pause)
                }
            }

            R.id.time_setting -> {
                if (PlayerManager.getInstance().isPlaying) {
                    PlayerManager.getInstance().pause()
                    binding.playContrl.setImageResource(R.drawable.vector_preview_play)
                }
                // The dialog's end bound is always the whole duration. Its start and the current
                // handle positions (minRange, maxRange) come from the trim view.
                val videoTrimStartTime = if (convertItem != null) trimStart.toLong() else 0L
                val videoTrimEndTime: Long = mediaItem!!.duration
                val minRange = binding.videoTrimView.minRange
                val maxRange = binding.videoTrimView.maxRange
                val popup = SetTimePopup(
                    0, videoTrimEndTime, videoTrimStartTime, minRange, maxRange)
                // On confirm, the view is reset and the handles are moved to the chosen times. The
                // player is left paused at the new start so the preview matches the window.
                popup.setOnTimeSetListener { from: Long, to: Long ->
                    binding.videoTrimView.reset()
                    trimStart = from.toInt()
                    trimEnd = to.toInt()
                    binding.videoTrimView.setCurLeftX(trimStart)
                    binding.videoTrimView.setCurRightX(trimEnd)
                    binding.videoTrimView.setPlay(false)
                    binding.playContrl.setImageResource(R.drawable.vector_preview_play)
                    binding.playContrl.visibility = View.VISIBLE
                    PlayerManager.getInstance().pause()
                    PlayerManager.getInstance().seekTo(trimStart)
                }
                popup.show(supportFragmentManager, null)
            }

            R.id.rl_exprot -> {
                // Ignores repeated taps so that two exports do not start at once.
                if (ClickUtils.isFastClick()) {
                    return
                }
                // For premium features an interstitial is shown first, and the export only starts
                // from its callback.
                if (EditorMenuConfig.isPremiumFeature()) {
                    PermissionHelper.showFeaturesInterstitial(this) {
                        startExport()
                    }
                    return
                }
                startExport()
            }
        }
    }

    /**
     * Detaches the bus, the export helper, the seek listener and the codec callback. The binding
     * check avoids touching views that were never created.
     */
    override fun onDestroy() {
        super.onDestroy()
        AppBus.getInstance().unregister(this)
        exportHelper?.release()
        if (isBindingInitialized) {
            binding.videoTrimView.setOnSeekToProgressListener(null)
        }
        MediaCodecManager2.get().setListener(null)
    }

    /**
     * Work that touches views is posted to the UI thread. Example with trimStart 2000 and trimEnd
     * 5000: position 1500 is ignored, 3000 moves the cursor, and 5000 pauses the player and seeks
     * back to 2000.
     */
    @Subscribe
    fun onEventPlayProgress(event: ProgressEvent) {
        val position = event.position
        AppLog.logDebug("clip_trim", "position==" + position + ", trimVideoStart==" + trimStart + ",trimVideoEnd:" + trimEnd)
        runOnUiThread {
            if (position < trimStart) {
                return@runOnUiThread
            }
            binding.videoTrimView.setProgress(position)
            if (position >= trimEnd) {
                PlayerManager.getInstance().pause()
                PlayerManager.getInstance().seekTo(trimStart)
                binding.playContrl.setImageResource(R.drawable.vector_preview_play)
                binding.videoTrimView.setPlay(false)
            }
        }
    }

    /**
     * Pauses when the screen is no longer visible, but only once the binding exists.
     */
    override fun onStop() {
        super.onStop()
        if (isBindingInitialized) {
            PlayerManager.getInstance().pause()
            binding.playContrl.setImageResource(R.drawable.vector_preview_play)
        }
    }

    override fun inflateBinding(): EditVideoToGitLayoutBinding {
        return EditVideoToGitLayoutBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    /**
     * Reapplies the padding rule after initialisation, when the binding is available.
     */
    override fun onPostInit(savedInstanceState: Bundle?) {
        super.onPostInit(savedInstanceState)
        if (isBindingInitialized) {
            binding.root.setAllowNavigationBarPadding(!isAdShown())
        }
    }

    /**
     * Lets outside code mark the export as cancelled, so ExportCallback.onError suppresses its
     * toast.
     */
    fun setCancelled(cancelled: Boolean) {
        this.cancelled = cancelled
    }

    /**
     * Starts with the window covering the whole video and at least 500 between the handles.
     * trimEnd is synced to the duration here, while trimStart keeps its value.
     */
    private fun initTrimView() {
        binding.videoTrimView.setMode(0)
        binding.videoTrimView.setMinPeriod(500)
        binding.videoTrimView.setTimeRange(0, mediaItem!!.duration)
        binding.videoTrimView.setPlay(false)
        trimEnd = mediaItem!!.duration.toInt()
        binding.videoTrimView.setOnSeekToProgressListener(object : VideoTrimView.OnSeekToProgressListener {
            // Stores the playing state at touch-down so that touch-up can resume playback.
            private var wasPlaying = false

            override fun onSeekProgress(currentProgress: Long) {
                LogUtils.info("EditVideoToMp3Activity", "onSeekProgress$currentProgress")
                binding.videoTrimView.setByUser(true)
            }

            // Moving the left handle updates trimStart and the view's minRange, stops the view's
            // play flag and passes the new start to the player.
            override fun onLeftTimeChanged(left: Long) {
                LogUtils.info("EditVideoToMp3Activity", "onLeftProgress$left")
                trimStart = left.toInt()
                binding.videoTrimView.setMinRange(trimStart.toLong())
                if (binding.videoTrimView.getPlay()) {
                    binding.videoTrimView.setPlay(false)
                }
                PlayerManager.getInstance().setProgress(trimStart)
            }

            override fun onDragStart() {
                LogUtils.info("EditVideoToMp3Activity", "onProgressTouch")
                PlayerManager.getInstance().pause()
            }

            // Mirrors the left-handle logic: trimEnd and maxRange follow the right handle, and the
            // new end is passed to the player.
            override fun onRightTimeChanged(right: Long) {
                LogUtils.info("EditVideoToMp3Activity", "onRightProgress$right")
                trimEnd = right.toInt()
                binding.videoTrimView.setMaxRange(trimEnd.toLong())
                if (binding.videoTrimView.getPlay()) {
                    binding.videoTrimView.setPlay(false)
                }
                PlayerManager.getInstance().setZoom(trimEnd)
            }

            override fun onTouchDown(currentProgress: Long) {
                LogUtils.info("EditVideoToMp3Activity", "onProgressStartTouch")
                wasPlaying = PlayerManager.getInstance().isPlaying
                binding.playContrl.setImageResource(R.drawable.vector_preview_play)
                PlayerManager.getInstance().pause()
                binding.playContrl.visibility = View.VISIBLE
            }

            // First seeks to the release point and resumes playback if it was running. The final
            // seek then wins: a left handle goes to the window start (minRange), any other touch
            // to the release point.
            override fun onTouchUp(currentProgress: Long, isLeft: Boolean) {
                LogUtils.info("EditVideoToMp3Activity", "onProgressStopTouch$currentProgress")
                PlayerManager.getInstance().seekTo(currentProgress.toInt())
                if (wasPlaying) {
                    PlayerManager.getInstance().play()
                    binding.playContrl.setImageResource(R.drawable.vector_pause)
                    binding.videoTrimView.setPlay(true)
                }
                if (isLeft) {
                    PlayerManager.getInstance().seekTo(binding.videoTrimView.minRange.toInt())
                } else {
                    PlayerManager.getInstance().seekTo(currentProgress.toInt())
                }
            }
        })
    }

    /**
     * Pauses the preview and builds GIF tasks for the source path and the window. The length
     * passed to startTask is trimEnd - trimStart, for example 2000 to 5000 gives 3000.
     */
    private fun startExport() {
        PlayerManager.getInstance().pause()
        binding.playContrl.setImageResource(R.drawable.vector_preview_play)
        MediaCodecManager2.get().setActivity(this)
        val outPutPath = PathManager.gifPath()
        val videoTasks = VideoEditManager.video2Gif(mediaItem!!.path, outPutPath, trimStart, trimEnd, false, null)
        val backroundTask = BackroundTask(videoTasks, FfmpegTaskType.COMMON_TASK)
        // The cancel button sets cancelled before cancelling the task, so the resulting onError
        // does not show the failure toast, and it makes the export button clickable again.
        exportPopup = EditorMenuConfig.createExportPopup(this, null, OnClickListener { v: View? ->
            cancelled = true
            MediaCodecManager2.setListener(null)
            MediaCodecManager2.get().cancel()
            MediaCodecManager2.setListener(null)
            binding.rlExprot.isClickable = true
            return@OnClickListener
        })
        exportPopup!!.showAt(binding.root)
        MediaCodecManager2.get().startTask(backroundTask, trimEnd - trimStart, ExportCallback(outPutPath))
    }

    /**
     * Holds the output path chosen in startExport. Every callback moves its UI work onto the main
     * thread.
     */
    private inner class ExportCallback(private val path: String) : MediaCodecManager2.Callback {
        override fun progress(progress: Int) {
            // Only forwards progress while a popup exists.
            if (exportPopup != null) {
                runOnUiThread { exportPopup!!.onChanged(progress) }
            }
        }

        /**
         * A cancel-induced error is consumed here. A real failure shows a toast and closes the
         * popup.
         */
        override fun onError() {
            if (cancelled) {
                cancelled = false
                return
            }
            runOnUiThread {
                ToastUtils.show(this@EditVideoToGifActivity, getString(R.string.compress_merge_fail), Toast.LENGTH_SHORT)
                exportPopup?.dismiss()
            }
        }

        override fun finish() {
        }

        /**
         * Uses the path captured at construction rather than resultPath. It passes that path to
         * FileUtils.scanMedia, opens the success screen with it under "murge_path", and finishes
         * this activity.
         */
        override fun onSuccess(resultPath: String) {
            lifecycleScope.launch(Dispatchers.Main) {
                exportPopup?.dismiss()
                FileUtils.scanMedia(path)
                startActivity(Intent(this@EditVideoToGifActivity, ExportSuccessActivity::class.java).apply {
                    putExtra("murge_path", path)
                })
                finish()
            }
        }
    }

    private fun loadMediaItem() {
        // Safe only after checkData has confirmed that the first item is a VideoMediaItem.
        mediaItem = MediaDataRepository.dataOperate[0] as VideoMediaItem
        exportHelper = MediaViewUtil()
        binding.customToolbarLayout.setIconToolbar(this, resources.getString(R.string.video_to_gif), R.drawable.vector_back_white)
        convertItem = MediaItemConverter.convert(mediaItem)
        convertItem?.let {
            // Adds the preview only when conversion succeeded. commitAllowingStateLoss lets the
            // transaction go through even after the state has been saved.
            playFragment = FragmentPlay.newInstanceWithOptions(it, true, false, true)
            supportFragmentManager.beginTransaction().replace(R.id.fl_play, playFragment!!, FragmentPlay::class.java.name).commitAllowingStateLoss()
        }
        binding.playContrl.setImageResource(R.drawable.vector_preview_play)
        // Called after mediaItem is set, because the trim range and trimEnd are read from its
        // duration.
        initTrimView()

        // 初始化缩略图
        viewModel.loadBitmaps(MediaDataRepository.dataOperate, BitmapDrawer.getDefaultSpacing())
        // The strip collects the flow with this activity as lifecycle owner, so the thumbnails
        // appear as the view model emits them.
        binding.videoTrimView.thumbnailStrip.collectFrom(this, viewModel.bitmapsFlow)
    }
}
