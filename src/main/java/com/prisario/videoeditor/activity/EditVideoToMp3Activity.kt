/*
 * Previews one video, lets the user choose a trim range on a VideoTrimView, and exports that range
 * as an MP3 through an ffmpeg task queued on MediaCodecManager2. onInterceptCreate ensures the
 * shared repository starts with a VideoMediaItem, and initData then loads it into the preview,
 * trim view and thumbnail strip. Trim-handle callbacks and the time popup write trimStart and
 * trimEnd, which are then used by the playback callbacks, the export command and the saved
 * record's duration. A successful export is scanned, stored in the database, put at the front of
 * the in-memory music list, and followed by opening VideoToAudioActivity.
 */
package com.prisario.videoeditor.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.common.utils.FileCheckUtils
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.mediasdk.common.utils.LogUtils
import com.prisario.mediasdk.common.utils.MediaViewUtil
import com.prisario.mediasdk.common.utils.TimeUtils
import com.prisario.mediasdk.module.ffmpeg.VideoEditManager
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.mediacodec.BackroundTask
import com.prisario.mediasdk.module.mediacodec.FfmpegTaskType
import com.prisario.mediasdk.module.mediacodec.MediaCodecManager2
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.EditVideoToMp3LayoutBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.OutPutAudio
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.model.LoadingConnectingCallback
import com.prisario.videoeditor.model.MediaSdkHolder
import com.prisario.videoeditor.model.PermissionHelper
import com.prisario.videoeditor.popupwindow.SetTimePopup
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.utils.ActivityUtils
import com.prisario.videoeditor.utils.AppLog
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.FileUtils
import com.prisario.videoeditor.utils.PathManager
import com.prisario.videoeditor.utils.SqliteDataFetchHelper
import com.prisario.videoeditor.view.VideoTrimView
import com.prisario.videoeditor.viewmodel.VideoTrimDetailsViewModel
import java.util.Date
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import media.moviestudio.video.maker.R
import app.previewbar.BitmapDrawer
import toast.ToastUtils

class EditVideoToMp3Activity : ViewBindingActivity<EditVideoToMp3LayoutBinding>(),
    MediaPreviewView.PlaybackEngine, View.OnClickListener {

    /**
     * Created in loadMediaData and released in onDestroy; it stays null if loading never ran, so
     * the release uses a safe call.
     */
    private var audioTask: MediaViewUtil? = null
    /**
     * Assigned in loadMediaData from the first repository item, whose type onInterceptCreate has
     * already checked.
     */
    private lateinit var mediaItem: VideoMediaItem

    val viewModel: VideoTrimDetailsViewModel by viewModels()

    /**
     * Set at construction, so the flag is in place before any lifecycle callback of the base class
     * runs.
     */
    init {
        edgeToEdge = true
    }
    
    /**
     * Trim bounds in the same units as mediaItem.duration. trimEnd stays 0 until initTrimView sets
     * it to the full duration, so an untouched range covers the whole video.
     */
    private var trimStart = 0
    private var trimEnd = 0

    /**
     * When the activity is opened by an external VIEW or SEND intent, the coroutine imports that
     * media into the repository before loadMediaData reads it. The listener and manager setup
     * below does not wait for the coroutine.
     */
    override fun initData(savedInstanceState: Bundle?) {
        lifecycleScope.launch {
            if (intent != null && (Intent.ACTION_VIEW == intent.action
                        || Intent.ACTION_SEND == intent.action)
            ) {
                MediaDataRepository.openByEtraMedia(this@EditVideoToMp3Activity, intent)
            }
            loadMediaData()
        }

        binding.playControl.setOnClickListener(this)
        binding.timeSetting.setOnClickListener(this)
        binding.rlExprot.setOnClickListener(this)

        // Ties the manager to this lifecycle and installs a loading callback that holds this
        // activity. onDestroy clears it again, so the singleton does not keep a reference after
        // the screen is gone.
        MediaCodecManager2.getInstance().init(lifecycle, application)
        MediaCodecManager2.getInstance().setTaskCallback(LoadingConnectingCallback(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // The binding may not exist if onInterceptCreate finished the activity early, hence the
        // guard.
        if (isBindingInitialized) {
            binding.mediaPreview.release()
            binding.videoTrimView.setOnSeekToProgressListener(null)
        }
        audioTask?.release()

        MediaCodecManager2.getInstance().setTaskCallback(null)
    }

    override fun onStop() {
        super.onStop()
        // Pausing here and resetting the icon keeps the play button consistent with the paused
        // player when the user returns.
        if (isBindingInitialized) {
            binding.mediaPreview.pause()
            binding.playControl.setImageResource(R.drawable.vector_preview_play)
        }
    }

    override fun createBinding(): EditVideoToMp3LayoutBinding {
        return EditVideoToMp3LayoutBinding.inflate(layoutInflater)
    }

    /**
     * A banner is shown only when the slideshow menu is enabled and billing says ads apply.
     */
    override fun isBannerAdEnabled(): Boolean {
        return EditorMenuConfig.isSlideshowEnabled() && BillingHelper.showAds
    }

    override fun onLayoutRefresh(savedInstanceState: Bundle?) {
        super.onLayoutRefresh(savedInstanceState)
        if (isBindingInitialized) {
            // Navigation-bar padding is allowed only when no banner occupies the bottom.
            binding.root.setAllowNavigationBarPadding(!isBannerAdEnabled())
        }
    }

    override fun onContentViewCreated(rootView: View, insets: Bundle?) {
        super.onContentViewCreated(rootView, insets)
        binding.root.setAllowNavigationBarPadding(!isBannerAdEnabled())
        binding.mainAdvBannerLayout.setAdEnable(EditorMenuConfig.isSlideshowEnabled())
    }

    override fun initView(savedInstanceState: Bundle?) {}

    /**
     * Returning true after finish() stops normal creation when the repository is empty or its
     * first item is not a video. This guarantees that the cast in loadMediaData succeeds.
     */
    override fun onInterceptCreate(savedInstanceState: Bundle?): Boolean {
        if (ListUtils.isEmpty(MediaDataRepository.dataOperate)
            || MediaDataRepository.dataOperate[0] !is VideoMediaItem
        ) {
            finish()
            return true
        }
        return super.onInterceptCreate(savedInstanceState)
    }

    /**
     * Reads the first repository item and configures the toolbar. It registers this activity as
     * the preview's PlaybackEngine, so progress and onFinish are called back here. It then loads
     * the preview, sets up the trim view, and starts thumbnail loading for every repository item,
     * which the strip collects for this lifecycle.
     */
    fun loadMediaData() {
        val data = MediaDataRepository.dataOperate[0]
        this.mediaItem = data as VideoMediaItem
        audioTask = MediaViewUtil()
        binding.customToolbarLayout.setIconToolbar(
            this,
            resources.getString(
                R.string.activity_main_video_to_audio
            ),
            R.drawable.vector_back_white
        )
        binding.mediaPreview.setMediaPreviewCallback(this)
        binding.playControl.setImageResource(R.drawable.vector_preview_play)
        val builder = MediaConfig.Builder().build()
        binding.mediaPreview.load(listOf(mediaItem), builder)
        initTrimView()
        viewModel.loadBitmaps(
            MediaDataRepository.dataOperate, BitmapDrawer.getDefaultSpacing()
        )
        binding.videoTrimView.thumbnailStrip.collectFrom(this, viewModel.bitmapsFlow)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // setByUser(false) marks the coming progress updates as playback-driven. The toggle
            // itself runs 200 ms later through a main-thread Handler.
            R.id.play_contrl -> {
                binding.videoTrimView.setByUser(false)
                Handler().postDelayed({
                    togglePlayback()
                }, 200)
            }

            R.id.time_setting -> {
                // Playback is paused first so the popup receives a fixed position. The popup is
                // bounded by 0..duration and starts from the trim view's current range; its Long
                // result is narrowed to Int for onTimeRangeSet.
                if (binding.mediaPreview.isPlaying()) {
                    binding.mediaPreview.pause()
                    binding.playControl.setImageResource(R.drawable.vector_preview_play)
                    binding.videoTrimView.setPlay(false)
                }
                val max = mediaItem.duration
                val position = binding.mediaPreview.curPosition
                val trimVideoStart = binding.videoTrimView.minRange
                val trimVideoEnd = binding.videoTrimView.maxRange
                SetTimePopup(
                    0,
                    max,
                    position.toLong(),
                    trimVideoStart.toLong(),
                    trimVideoEnd.toLong()
                ).apply {
                    setOnTimeSetListener { startPeriod: Long, endPeriod: Long ->
                        onTimeRangeSet(
                            startPeriod.toInt(),
                            endPeriod.toInt()
                        )
                    }
                }.show(supportFragmentManager, null)
            }

            R.id.rl_exprot -> {
                // The fast-click guard keeps a double tap from queuing two exports. Premium builds
                // show an interstitial and only extract once it completes.
                if (ClickUtils.isFastClick()) return
                if (EditorMenuConfig.isPremiumFeature()) {
                    PermissionHelper.showFeaturesInterstitial(this@EditVideoToMp3Activity) {
                        startExtractAudioAfterAd()
                    }
                } else {
                    startExtractAudio()
                }
            }
        }
    }

    /**
     * Keeps three things in step: the preview's play state, the trim view's play flag and the
     * button icon.
     */
    private fun togglePlayback() {
        if (binding.mediaPreview.isPlaying()) {
            binding.mediaPreview.pause()
            binding.playControl.setImageResource(R.drawable.vector_preview_play)
            binding.videoTrimView.setPlay(false)
        } else {
            binding.mediaPreview.play()
            binding.videoTrimView.setPlay(true)
            binding.playControl.setImageResource(R.drawable.vector_pause)
        }
    }

    private fun startExtractAudioAfterAd() {
        startExtractAudio()
    }

    /**
     * Stops early with a toast if the source file is missing. Otherwise it shows loading, pauses,
     * binds the manager to this activity, and builds an ffmpeg command for trimStart..trimEnd. The
     * span is passed with the task; for example, trimStart 2000 and trimEnd 12000 give 10000.
     */
    private fun startExtractAudio() {
        if (!FileCheckUtils.exists(mediaItem.path)) {
            ToastUtils.showToastText(this, getString(R.string.no_audio))
            return
        }
        showLoading(resources.getString(R.string.cutting_tip))
        binding.mediaPreview.pause()
        binding.playControl.setImageResource(R.drawable.vector_preview_play)

        MediaCodecManager2.getInstance().bindActivity(this)
        val outPath = PathManager.video2Mp3Path()
        val singleTranscoding = VideoEditManager.extractAudioMp3byTrim(
            mediaItem.path,
            outPath,
            TimeUtils.toCutTime(trimStart.toLong()),
            TimeUtils.toCutTime(trimEnd.toLong())
        )
        val backroundTask = BackroundTask(
            singleTranscoding, FfmpegTaskType.COMMON_TASK
        )
        MediaCodecManager2.getInstance().addTask(
            backroundTask, (trimEnd - trimStart), object : MediaCodecManager2.TaskCallback {
                override fun onComplete(taskId: String) {
                    LogUtils.error(
                        "EditVideoToMp3Activity",
                        "taskId:$taskId,backroundTask:$backroundTask"
                    )
                    // Only a completion whose id matches this task is treated as this export; any
                    // other id shows the failure toast.
                    if (backroundTask.id == taskId) {
                        // An output file that fails validation ends the flow with a failure toast.
                        if (!FileCheckUtils.isValidFile(outPath)) {
                            dismissLoading()
                            ToastUtils.showToast(
                                this@EditVideoToMp3Activity,
                                R.string.audio_murge_fail
                            )
                            return
                        }

                        // The shared repository is cleared before reporting success.
                        MediaDataRepository.onDestory(null)
                        dismissLoading()

                        ToastUtils.showToast(
                            this@EditVideoToMp3Activity,
                            R.string.success
                        )
                        FileUtils.scanMedia(outPath)
                        // The database insert runs on a worker bound to this activity's lifecycle
                        // and opens the list afterwards. The music-list update runs in
                        // GlobalScope, so it is not cancelled when this activity is destroyed.
                        ActivityUtils.launchWithLifecycle(
                            this@EditVideoToMp3Activity,
                            ActivityUtils.WorkDispatchers.worker()
                        ) {
                            saveAudioToDatabase(
                                this@EditVideoToMp3Activity,
                                outPath
                            )
                        }
                        ActivityUtils.launch(
                            GlobalScope,
                            ActivityUtils.WorkDispatchers.worker()
                        ) {
                            addToAudioList(outPath)
                        }
                    } else {
                        ToastUtils.showToast(
                            this@EditVideoToMp3Activity,
                            R.string.audio_murge_fail
                        )
                    }
                }

                override fun progress(progress: Int) {
                    // Progress can arrive after the activity is destroyed; it is dropped then.
                    // Otherwise the text becomes the save label followed by the percent, such as
                    // "…45%".
                    if (isDestroyed) {
                        return
                    }
                    showLoadingText(
                        resources.getString(R.string.save_loading) + progress + "%"
                    )
                }

                override fun onCancel() {
                    dismissLoading()
                }

                override fun finish() {
                }
            })
    }

    /**
     * The new entry is inserted at index 0, then restoreSort decides the final order.
     */
    private fun addToAudioList(path: String) {
        MediaSdkHolder.getInstance()
            .musicEntities
            .add(0, FileUtils.toMusicEntity(path))
        MediaSdkHolder.getInstance().restoreSort()
    }

    /**
     * Runs on a worker thread. The duration is trimEnd minus trimStart as read at that moment, and
     * both timestamps get the current time. After the insert it switches to the UI thread to open
     * the audio list.
     */
    private fun saveAudioToDatabase(activity: EditVideoToMp3Activity, path: String) {
        val output =
            OutPutAudio()
        val startTime = activity.trimStart
        val endTime = activity.trimEnd
        output.duration = (endTime - startTime).toLong()
        output.createTime = Date()
        output.updateTime = Date()
        output.path = path
        // Takes the text after the last "/" and drops the final four characters, so
        // "/music/clip_1.mp3" gives "clip_1". With no "/", lastIndexOf is -1 and the name starts
        // at index 0.
        val name = path.substring(path.lastIndexOf("/") + 1, path.length - 4)
        output.name = name
        SqliteDataFetchHelper.insertOutputAudio(output)
        activity.runOnUiThread {
            openAudioList(activity)
        }
    }

    private fun openAudioList(activity: EditVideoToMp3Activity) {
        val intent = Intent(
            activity,
            VideoToAudioActivity::class.java
        )
        // If VideoToAudioActivity is already in the task, CLEAR_TOP removes the activities above
        // it, including this one. SINGLE_TOP then delivers the intent to that existing instance
        // instead of creating a new one.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        activity.startActivity(intent)
    }

    /**
     * Limits the selection to at least 500 within 0..duration and sets trimEnd to the full
     * duration before any handle moves.
     */
    private fun initTrimView() {
        binding.videoTrimView.setMode(0)
        binding.videoTrimView.setMinPeriod(500)
        binding.videoTrimView.setTimeRange(0, mediaItem.duration)
        binding.videoTrimView.setPlay(false)
        trimEnd = mediaItem.duration.toInt()
        binding.videoTrimView.setOnSeekToProgressListener(object :
            VideoTrimView.OnSeekToProgressListener {
            override fun onSeekProgress(progress: Long) {
                LogUtils.info(
                    "EditVideoToMp3Activity",
                    "onSeekProgress$progress"
                )
                // Marks the seek as user-driven before moving the preview.
                binding.videoTrimView.setByUser(true)
                binding.mediaPreview.seekTo(progress.toInt())
            }

            override fun onLeftTimeChanged(start: Long) {
                LogUtils.info(
                    "EditVideoToMp3Activity",
                    "onLeftProgress$start"
                )

                // A moved left handle also seeks the preview, so the frame shown is the new start.
                trimStart = start.toInt()
                binding.videoTrimView.minRange = trimStart.toLong()
                binding.videoTrimView.setPlay(false)
                binding.mediaPreview.seekTo(trimStart)
            }

            override fun onDragStart() {
                LogUtils.info(
                    "EditVideoToMp3Activity",
                    "onProgressTouch"
                )
            }

            override fun onRightTimeChanged(end: Long) {
                LogUtils.info(
                    "EditVideoToMp3Activity",
                    "onRightProgress$end"
                )
                // Unlike the left handle, moving the right handle does not seek the preview.
                trimEnd = end.toInt()
                binding.videoTrimView.maxRange = trimEnd.toLong()
                binding.videoTrimView.setPlay(false)
            }

            override fun onTouchDown(progress: Long) {
                LogUtils.info(
                    "EditVideoToMp3Activity",
                    "onProgressStartTouch"
                )
                binding.playControl.setImageResource(R.drawable.vector_preview_play)
                // Touching the strip pauses playback and makes sure the play button is visible.
                binding.mediaPreview.pause()
                binding.playControl.visibility = View.VISIBLE
            }

            override fun onTouchUp(progress: Long, fromUser: Boolean) {
                LogUtils.info(
                    "EditVideoToMp3Activity",
                    "onProgressStopTouch$progress"
                )
                // Completes the seek begun during the drag at the release position.
                binding.mediaPreview.finishSeekTo(progress.toInt())
            }
        })
    }

    /**
     * The trim view is reset before the handles are placed at the popup's times. Playback then
     * pauses and seeks to the new start so the preview matches the range.
     */
    private fun onTimeRangeSet(startTime: Int, endTime: Int) {
        binding.videoTrimView.reset()
        trimStart = startTime
        trimEnd = endTime
        binding.videoTrimView.setCurLeftX(trimStart)
        binding.videoTrimView.setCurRightX(trimEnd)
        binding.videoTrimView.setPlay(false)
        binding.playControl.setImageResource(R.drawable.vector_preview_play)
        binding.playControl.visibility = View.VISIBLE
        binding.mediaPreview.pause()
        binding.mediaPreview.seekTo(trimStart)
    }

    /**
     * Called when playback ends or passes trimEnd. It pauses and seeks back to trimStart, so the
     * next play restarts at the range start.
     */
    override fun onFinish() {
        runOnUiThread {
            binding.mediaPreview.pause()
            binding.mediaPreview.finishSeekTo(trimStart)
            binding.playControl.setImageResource(R.drawable.vector_preview_play)
        }
    }

    /**
     * Positions before trimStart are ignored, and positions at or past trimEnd move the cursor and
     * then finish. For example, with a range of 2000..5000, 1500 is skipped, 3000 moves the
     * cursor, and 5000 moves it and calls onFinish.
     */
    override fun progress(position: Int) {
        AppLog.logDebug(
            "clip_trim",
            "position==$position, trimVideoStart==$trimStart,trimVideoEnd:$trimEnd"
        )
        runOnUiThread {
            val startPosition = position
            if (startPosition < trimStart) {
                return@runOnUiThread
            }
            binding.videoTrimView.setProgress(startPosition)
            if (startPosition >= trimEnd) {
                onFinish()
            }
        }
    }

    override fun onBackPressed() {
        // When the screen was opened from an external intent, back clears that flag, returns to
        // MainActivity with CLEAR_TOP and finishes. Otherwise it clears the repository and reports
        // RESULT_OK before the default back handling.
        if (MediaDataRepository.openEtra) {
            MediaDataRepository.openEtra = false
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
        } else {
            MediaDataRepository.onDestory(null)
            setResult(RESULT_OK)
            super.onBackPressed()
        }
    }
}
