/*
 * Lets the user shorten one video clip, either by keeping a span (trim tab) or by removing a span
 * (cut tab), previews the result, and runs an ffmpeg job through MediaCodecManager2 to write the
 * new file. The clip comes either from MediaDataRepository.dataOperate, by the equalId passed in
 * the intent, or from MediaDataRepository.tempMediaEntity, which EditClipTrimActivityContact sets.
 * parseIntent fills mediaItems and the span, initView loads the preview and the two fragments, and
 * initTrimState seeds the fragments' handles. While the clip plays, the preview's progress
 * callback keeps playback inside the trim span or jumps over the cut span. On confirm the code
 * checks the 2000 ms minimum and free storage, then starts a job whose finish callback leads to
 * trimFinish, which writes the result back to the temp entity or into result extras.
 */
package com.prisario.videoeditor.activity.edit

import android.app.Activity
import system.StorageUtil
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayout
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.mediasdk.common.utils.LogUtils
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.mediasdk.common.utils.MediaViewUtil
import com.prisario.mediasdk.common.utils.TimeFormatUtils
import com.prisario.mediasdk.module.entity.DurationInterval
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RateQualityType
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.ffmpeg.VideoEditManager
import com.prisario.mediasdk.module.mediacodec.BackroundTask
import com.prisario.mediasdk.module.mediacodec.FfmpegTaskType
import com.prisario.mediasdk.module.mediacodec.MediaCodecManager2
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.Event.TrimFinishEvent
import com.prisario.videoeditor.Event.SeekLockEvent
import com.prisario.videoeditor.adapter.TitlePagerViewAdapter
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.EditClipVideoTrimLayoutBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.fragment.SetTimeBottomSheet
import com.prisario.videoeditor.fragment.videotrim.VideoTrimDetailsCutFragment
import com.prisario.videoeditor.fragment.videotrim.VideoTrimDetailsTrimFragment
import com.prisario.videoeditor.model.LoadingConnectingCallback
import com.prisario.videoeditor.utils.ClickUtils
import util.DeviceUtils
import com.prisario.videoeditor.utils.PathManager
import com.prisario.videoeditor.utils.ScreenUtils
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.SimpleDialogs
import com.prisario.videoeditor.utils.TabLayoutUtils
import com.prisario.videoeditor.utils.TimeUtils
import com.prisario.videoeditor.utils.AppLog
import com.prisario.videoeditor.viewmodel.VideoTrimDetailsViewModel
import org.greenrobot.eventbus.Subscribe
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.moviestudio.video.maker.R
import toast.ToastUtils

/**
 * 视频剪切 然后合成活动
 */
class EditClipTrimActivity : ViewBindingActivity<EditClipVideoTrimLayoutBinding>(),
    MediaPreviewView.MediaPreviewCallback,
    View.OnClickListener, SetTimeBottomSheet.SetTimePopupActivity {
    //cut
    private var leftCutMaxRange: Long = 0
    /**
     * Cut-mode bounds copied from cutFragment in progress(). leftCutMaxRange holds the fragment's
     * minRange (where the removed span starts) and rightCutMinRange holds its maxRange (where the
     * span ends).
     */
    private var rightCutMinRange: Long = 0
    /**
     * Set on every tab change so that progress() ignores position updates until the play button is
     * pressed, which clears it again.
     */
    private var progressPaused = false
    /**
     * cutPaused and cutSeeking only block the skip in progress(). The play button clears both, and
     * when cutPaused was set it also rewinds the preview to 0.
     */
    private var cutPaused = false
    /**
     * True once cut-mode playback has jumped past the removed span. It is reset on tab change and
     * when the preview finishes, so the next pass through the span jumps again.
     */
    private var skipToNext = false
    private var cutSeeking = false
    /**
     * Mirrors TrimFinishEvent.isPending. While it is set, the next press of play first seeks back
     * to the trim start.
     */
    private var trimSeeking = false
    /**
     * Taken from the show_origin_item extra (default true). It chooses the source's full original
     * duration and path over its already-cut length and finalPath, and it is passed to the preview
     * config.
     */
    private var showOriginItem = true
    private lateinit var setTimeSheet: SetTimeBottomSheet
    /**
     * Written by validateTimeRange from the sheet's fields and read by applyTime right after a
     * successful check.
     */
    private var startTimeMs: Long = 0
    private var endTimeMs: Long = 0
    /**
     * parseIntent adds a single clip here. All later work uses index 0, and an empty list ends the
     * activity in parseIntent or initView.
     */
    private val mediaItems: MutableList<MediaItem> = ArrayList()
    /**
     * Output path of the last job. In cutVideo's short-cut branch it is replaced by the source
     * path, and trimFinish returns it as edit_clip_trim_last_path.
     */
    private var trimPath: String? = null
    private var fragments: MutableList<Fragment>? = null
    private lateinit var fragmentManager: FragmentManager
    private var trimFragment: VideoTrimDetailsTrimFragment? = null
    private var cutFragment: VideoTrimDetailsCutFragment? = null
    /**
     * 0 is the trim tab (keep the span), 1 is the cut tab (remove the span) and 2 is the third
     * tab. The tab listener sets it, and parseIntent sets 1 when the stored interval was a cut.
     */
    private var mode = 0
    /**
     * Span edges in milliseconds. They are filled from the intent or the stored interval,
     * overwritten from the active fragment on confirm, and read back by trimFinish and onResume.
     */
    private var startPosition = 0
    private var endPosition = 0
    private lateinit var pagerAdapter: TitlePagerViewAdapter
    /**
     * Cached from trimFragment in progress() while in mode 0. onPreviewFinished restores the
     * preview to minTrimRange.
     */
    private var minTrimRange: Long = 0
    private var maxTrimRange: Long = 0
    private val mediaViewUtil = MediaViewUtil()

    private val viewModel by viewModels<VideoTrimDetailsViewModel>()

    /**
     * EventBus picks between the two TrimEvent overloads by parameter type, so each event class
     * reaches only its own handler.
     */
    @Subscribe
    fun TrimEvent(trimEvent: TrimFinishEvent) {
        trimSeeking = trimEvent.isPending
    }

    @Subscribe
    fun TrimEvent(trimEvent: SeekLockEvent) {
        // INVISIBLE hides the play button but keeps its layout space.
        binding.playContrl.visibility =
            if (trimEvent.isVisible) View.VISIBLE else View.INVISIBLE
    }


    /**
     * Has two sources. When an equalId extra is present, or there is no temp entity, the clip is
     * cloned from dataOperate. Otherwise the temp entity's item is used. If no entity matches,
     * mediaItems stays empty, and initView then finishes the activity.
     */
    override fun parseIntent(intent: Intent?) {
        if (intent == null) {
            return
        }

        val equalId = intent.getStringExtra("edit_clip_video_trim_path_id")
        showOriginItem = intent.getBooleanExtra("show_origin_item", true)
        if (equalId != null || MediaDataRepository.tempMediaEntity == null) {
            val mediaEntities = MediaDataRepository.dataOperate
            for (mediaEntity in mediaEntities) {
                if (mediaEntity.equalId != equalId) {
                    continue
                }
                val mediaItem = mediaEntity.clone() as MediaItem
                // The duration is set to the source's original length so that the preview covers
                // the whole file.
                mediaItem.duration = mediaEntity.videoOriginDuration
                mediaItems.add(mediaItem)
                break
            }
            // When showing the original, the span comes from the extras and defaults to 0..0.
            // Otherwise the span is the whole already-cut clip: 0 up to the stored interval
            // length, or up to finalDuration when no interval is stored.
            if (showOriginItem) {
                startPosition = intent.getIntExtra("edit_clip_video_trim_start", 0)
                endPosition = intent.getIntExtra("edit_clip_video_trim_end", 0)
            } else {
                if (ListUtils.isEmpty(mediaItems)) {
                    finish()
                    return
                }
                startPosition = 0
                endPosition = if (mediaItems[0].videoCutInterval != null) {
                    mediaItems[0].videoCutInterval.interval
                } else {
                    mediaItems[0].finalDuration.toInt()
                }
            }
        } else {
            mediaItems.add(MediaDataRepository.tempMediaEntity!!.tempMediaItem)
            if (ListUtils.isEmpty(mediaItems)) {
                finish()
                return
            }
            //获取已经裁剪完的编辑值
            startPosition = 0
            // The default span is the whole item. A stored interval replaces it below, and a cut
            // interval also opens the cut tab through mode = 1.
            endPosition = mediaItems[0].duration.toInt()

            if (showOriginItem) {
                val durationInterval = mediaItems[0].videoCutInterval
                if (durationInterval != null) {
                    startPosition = durationInterval.startDuration
                    endPosition = durationInterval.endDuration
                    if (durationInterval.isModeCut) {
                        mode = 1
                    }
                }
            } else {
                startPosition = 0
                endPosition = if ((mediaItems[0] as VideoMediaItem).videoCutInterval != null) {
                    (mediaItems[0] as VideoMediaItem).videoCutInterval.interval
                } else {
                    (mediaItems[0] as VideoMediaItem).finalDuration.toInt()
                }
            }
        }
    }

    override fun initData(bundle: Bundle?) {
    }

    /**
     * Relies on parseIntent having filled mediaItems. initTrimState runs before the tab listener
     * is registered, while the later select() of tab 1 does go through that listener.
     */
    override fun initView(savedInstanceState: Bundle?) {
        binding.mediaPreview.bindLifecycle(lifecycle)
        setTimeSheet = SetTimeBottomSheet()
        binding.playContrl.setOnClickListener(this)
        binding.timeSetting.setOnClickListener(this)
        binding.okText.setOnClickListener(this)
        binding.videoLayout.setOnClickListener(this)
        if (ListUtils.isEmpty(mediaItems)) {
            finish()
            return
        }
        binding.toolbar.setIconToolbar(this, resources.getString(R.string.trim), R.drawable.vector_back_theme)
        binding.playContrl.setImageResource(R.drawable.vector_preview_play)
        val ratio = MediaDataRepository.calcPreviewRatio(mediaItems[0])
        val builder = MediaConfig.Builder()
        val mediaConfig = builder.setRatioType(ratio).setShowOrigin(showOriginItem).build()
        mediaConfig.isAutoPlay = true
        binding.mediaPreview.load(mediaItems, mediaConfig)

        // The manager is bound to this lifecycle. Its callback is cleared again in onDestroy.
        MediaCodecManager2.getInstance().init(lifecycle, application)
        MediaCodecManager2.getInstance().setCallback(LoadingConnectingCallback(this))
        //fragment use
        fragmentManager = supportFragmentManager
        fragments = ArrayList()
        trimFragment = VideoTrimDetailsTrimFragment()
        cutFragment = VideoTrimDetailsCutFragment()
        // Both fragments drive the same preview view, so their handles and the progress() callback
        // act on one player.
        trimFragment!!.setPlayer(binding.mediaPreview)
        cutFragment!!.setPlayer(binding.mediaPreview)
        fragments?.add(trimFragment!!)
        fragments?.add(cutFragment!!)
        val titles = arrayOf(resources.getString(R.string.trim_center), resources.getString(R.string.cut), resources.getString(R.string.splite))
        pagerAdapter = TitlePagerViewAdapter(fragmentManager, fragments, titles)
        binding.viewPager.adapter = pagerAdapter
        // Swiping between pages is turned off. Pages change only through the tab strip, whose
        // listener keeps mode in step.
        binding.viewPager.setEnableScroll(false)
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        // Tablets get a 10:7 preview box, for example 1000 px wide gives 700 px tall. Phones get a
        // square box.
        if (DeviceUtils.isTablet(this)) {
            binding.videoLayout.layoutParams.width = ScreenUtils.getScreenWidth(this)
            binding.videoLayout.layoutParams.height =
                (ScreenUtils.getScreenWidth(this) * 0.7).toInt()
        } else {
            binding.videoLayout.layoutParams.width = ScreenUtils.getScreenWidth(this)
            binding.videoLayout.layoutParams.height = (ScreenUtils.getScreenWidth(this))
        }
        initTrimState()
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Every tab change pauses the preview, rewinds it to 0 and blocks progress() until
            // play is pressed. The time-setting button is offered only on the trim tab.
            override fun onTabSelected(tab: TabLayout.Tab) {
                progressPaused = true
                skipToNext = false
                binding.playContrl.visibility = View.VISIBLE
                if (tab.position == 0) {
                    mode = 0
                    binding.mediaPreview.pause()
                    binding.mediaPreview.seekTo(0)
                    binding.timeSetting.visibility = View.VISIBLE
                } else if (tab.position == 1) {
                    mode = 1
                    binding.mediaPreview.pause()
                    binding.mediaPreview.seekTo(0)
                    binding.timeSetting.visibility = View.INVISIBLE
                } else if (tab.position == 2) {
                    mode = 2
                    binding.mediaPreview.pause()
                    binding.mediaPreview.seekTo(0)
                    binding.timeSetting.visibility = View.INVISIBLE
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // A stored cut interval opens on the cut tab. select() fires the listener above, which
        // also pauses the preview and sets progressPaused.
        if (mode == 1) {
            val tabAt = binding.tabLayout.getTabAt(1)
            tabAt!!.select()
        }
        TabLayoutUtils.disableTabTooltips(binding.tabLayout)
    }


    /**
     * Returning true stops creation. Clips shorter than 2000 ms are rejected up front with a toast
     * and RESULT_OK, which the contract reads as false. Image entities are skipped.
     */
    override fun interceptCreate(savedInstanceState: Bundle?): Boolean {
        if (super.interceptCreate(savedInstanceState)) {
            return true
        }
        if (intent == null) {
            return true
        }
        val cutPathId = intent.getStringExtra("edit_clip_video_trim_path_id")
        // With no id extra and a video temp entity, the temp entity's originDuration is measured.
        // Every other case, including a null id, scans dataOperate for a matching non-image
        // entity.
        if (cutPathId == null && MediaDataRepository.tempMediaEntity != null && !MediaDataRepository.tempMediaEntity!!.isImage) {
            if (MediaDataRepository.tempMediaEntity!!.originDuration < 2000) {
                ToastUtils.showToast(this@EditClipTrimActivity, R.string.cut_video_min_time)
                setResult(RESULT_OK)
                finish()
                return true
            }
            return false
        } else {
            val mediaEntities = MediaDataRepository.dataOperate
            for (mediaEntity in mediaEntities) {
                if (mediaEntity.equalId != cutPathId || mediaEntity.isImage) {
                    continue
                }
                if (mediaEntity.videoOriginDuration < 2000) {
                    ToastUtils.showToast(this@EditClipTrimActivity, R.string.cut_video_min_time)
                    setResult(RESULT_OK)
                    finish()
                    return true
                }
            }
            return false
        }
    }


    /**
     * Loads the thumbnail strip and seeds the fragments. In cut mode the trim handles open to the
     * whole clip and the stored span goes to the cut handles; otherwise the span becomes the trim
     * handles. For example, an origin of 10000 with a stored cut of 4000..6000 gives trim 0..10000
     * and cut 4000..6000.
     */
    private fun initTrimState() {
        binding.mediaPreview.setMediaPreviewCallback(this)
        viewModel.loadBitmaps(mediaItems, binding.mediaPreview.totalTime)
        val duration = if (showOriginItem) {
            mediaItems[0].videoOriginDuration.toInt()
        } else {
            if (mediaItems[0].videoCutInterval != null) mediaItems[0].videoCutInterval.interval else mediaItems[0].finalDuration.toInt()
        }
        if (mode == 1) {
            trimFragment!!.setTrimBounds(0, duration, duration)
            cutFragment!!.setRange(0, duration.toLong())
            cutFragment!!.setCutPositions(startPosition, endPosition)
        } else {
            trimFragment!!.setTrimBounds(startPosition, endPosition, duration)
            cutFragment!!.setRange(0, duration.toLong())
        }
    }


    /**
     * EditClipTrimActivityContact reads RESULT_OK as false, meaning nothing was trimmed.
     */
    override fun onBackPressed() {
        setResult(RESULT_OK)
        super.onBackPressed()
    }

    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * onClick calls this as cutVideo(start, end, originDuration): cutType gets the removed span's
     * start, leftPosition its end, and rightPosition the full length. An end of 100 or less starts
     * no job and returns the source path. A start below 100 keeps leftPosition..rightPosition, so
     * a 10000 ms clip cut at 50..3000 keeps 3000..10000. Otherwise cutVideoDeleteMiddle builds a
     * task list that drops the middle.
     */
    fun cutVideo(cutType: Int, leftPosition: Int, rightPosition: Int) {
        var videoPath = (mediaItems[0] as VideoMediaItem).finalPath
        val projectID = MediaDataRepository.projectID
        trimPath = PathManager.trimPath(projectID, mediaItems[0].path)
        mediaItems[0].trimPath = trimPath
        if (leftPosition <= 100) {
            try {
                trimPath = mediaItems[0].path
                trimFinish()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (cutType < 100) {
            val width = mediaItems[0].width
            val height = mediaItems[0].height
            // Non-square sources pass their width rounded up to an even number (1081 becomes
            // 1082); square sources pass 0.
            val irregular = if (!FileUtils.isSquare(width, height)) {
                if (mediaItems[0].width % 2 == 0) mediaItems[0].width else mediaItems[0].width + 1
            } else 0

            // The head-cut case reads the untouched file when showing the original and the item's
            // finalPath otherwise. The middle-removal case always reads path.
            if (showOriginItem) {
                videoPath = mediaItems[0].path
            }
            val ffmpegCMD = VideoEditManager.cutVideoAccurate(
                videoPath, trimPath,
                TimeFormatUtils.formatTime(leftPosition), null, rightPosition - leftPosition, irregular, false
            )

            MediaCodecManager2.getInstance().attach(this)
            val task = BackroundTask(ffmpegCMD, FfmpegTaskType.COMMON_TASK)
            // Progress is scaled against the kept length, rightPosition - leftPosition. In the
            // 3000..10000 example that is 7000.
            val transDuration: Long = (rightPosition - leftPosition).toLong()
            val callback = object : MediaCodecManager2.TaskCallback {
                override fun onResult(s: String) {}

                override fun finish() {
                    trimFinish()
                }

                override fun progress(progress: Int) {
                    if (isDestroyed) {
                        return
                    }
                    showLoading(resources.getString(R.string.cutting) + progress + "%")
                }

                override fun onError() {
                    hideLoading()
                    ToastUtils.showToast(this@EditClipTrimActivity, "fail")
                }
            }
            MediaCodecManager2.getInstance().startTask(task, transDuration, callback)
        } else {
            val irregular: Int
            val width = mediaItems[0].width
            val height = mediaItems[0].height
            irregular = if (!FileUtils.isSquare(width, height)) {
                if (mediaItems[0].width % 2 == 0) mediaItems[0].width else mediaItems[0].width + 1
            } else 0
            val tasks = VideoEditManager.cutVideoDeleteMiddle(
                mediaItems[0].path, trimPath,
                cutType, leftPosition, rightPosition,
                irregular
            )
            // Progress for the task list is scaled against the full source length.
            val transDuration: Long = rightPosition.toLong()
            val callback = object : MediaCodecManager2.TaskCallback {

                override fun onResult(s: String) {}

                override fun finish() {
                    trimFinish()
                }

                override fun progress(progress: Int) {
                    if (isDestroyed) {
                        return
                    }
                    showLoading(resources.getString(R.string.cutting) + progress + "%")
                }

                override fun onError() {
                    hideLoading()
                    ToastUtils.showToast(this@EditClipTrimActivity, "fail")
                }
            }
            MediaCodecManager2.getInstance().startTasks(tasks!!, transDuration, callback)
        }
    }

    /**
     * The shared end of every job. On IO it resolves the output path and waits 500 ms, then
     * reports back on lifecycleScope's main dispatcher. Without an id extra the span is stored in
     * the temp entity as a DurationInterval; with an id extra, positions and paths go out as
     * extras. Either way the result is RESULT_CANCELED, which the contract reads as true.
     */
    private fun trimFinish() {
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                mediaItems[0].trimPath = FileUtils.resolvePath(mediaItems[0].trimPath)
                delay(500)
            }
            val intent = Intent()
            if (getIntent().getStringExtra("edit_clip_video_trim_path_id") == null) {
                val interval = DurationInterval(startPosition, endPosition)
                if (mode == 1) {
                    interval.isModeCut = true //剪辑
                    // In cut mode, interval holds the kept length. A 10000 ms origin with
                    // 4000..6000 removed gives 4000 + 10000 - 6000 = 8000.
                    interval.interval =
                        (startPosition + mediaItems[0].videoOriginDuration - endPosition).toInt()
                }
                mediaItems[0].videoCutInterval = interval
                MediaDataRepository.tempMediaEntity!!.setVideoTrimCuttedValue(
                    mediaItems[0]
                )
            } else {
                intent.putExtra("edit_clip_video_trim_start", startPosition)
                intent.putExtra("edit_clip_video_trim_end", endPosition)
                // edit_clip_trim_last_path carries the trimPath field, which after a short cut is
                // the source path. The path extra carries the item's resolved output path.
                intent.putExtra("edit_clip_trim_last_path", trimPath)
                intent.putExtra("path", mediaItems[0].trimPath)
            }
            hideLoading()
            setResult(Activity.RESULT_CANCELED, intent)
            finish()
        }
    }

    /**
     * The trim-mode job: one accurate cut from startTime, lasting endTime - startTime, into a
     * fresh path from PathManager. onClick runs checkMemoryAndStart first, which shows the loading
     * text and attaches the manager. On error, only the loading view is hidden.
     */
    private fun trimAndSave(startTime: Int, endTime: Int) {
        if (ListUtils.isEmpty(mediaItems)) {
            return
        }
        var videoPath = (mediaItems[0] as VideoMediaItem).finalPath
        val projectID = MediaDataRepository.projectID
        trimPath = PathManager.trimPath(projectID, mediaItems[0].path)
        mediaItems[0].trimPath = trimPath
        val doubleVideoSurfaceWidth: Int
        val width = mediaItems[0].width
        val height = mediaItems[0].height
        // Uses the same even-width rule as cutVideo.
        doubleVideoSurfaceWidth = if (!FileUtils.isSquare(width, height)) {
            if (mediaItems[0].width % 2 == 0) mediaItems[0].width else mediaItems[0].width + 1
        } else 0
        if (showOriginItem) {
            videoPath = mediaItems[0].path
        }

        val ffmpegCMD = VideoEditManager.cutVideoAccurate(
            videoPath, mediaItems[0].trimPath,
            TimeFormatUtils.formatTime(startTime), null, endTime - startTime, doubleVideoSurfaceWidth, false
        )
        val task1 = BackroundTask(ffmpegCMD, FfmpegTaskType.COMMON_TASK)
        val trimDuration = (endTime - startTime).toLong()
        val callback = object : MediaCodecManager2.TaskCallback {
            override fun onResult(s: String) {}

            override fun finish() {
                trimFinish()
            }

            override fun progress(progress: Int) {
                if (isDestroyed) {
                    return
                }
                showLoading(resources.getString(R.string.cutting) + progress + "%")
            }

            override fun onError() {
                hideLoading()
            }
        }
        MediaCodecManager2.getInstance().startTask(task1, trimDuration, callback)
    }

    /**
     * Estimates the output size as the source's byte size scaled by the share of duration kept.
     * For example, a 100 MB source of 60000 ms with 15000 ms kept gives 25 MB. When size is 0, it
     * uses the 720p medium rate times cutDuration divided by 8000 instead.
     */
    private fun checkMemoryAndStart(cutDuration: Long): Boolean {
        val originSize = (mediaItems[0] as VideoMediaItem).size
        var cutSize = originSize * cutDuration / mediaItems[0].duration
        if (originSize == 0L) {
            cutSize = BigDecimal(RateQualityType._720p_.mediumRate).multiply(
                BigDecimal(cutDuration)
            ).divide(BigDecimal(8000)).toLong()
        }
        // When there is too little free space, a dialog is shown and nothing starts. Otherwise the
        // edit_trim flag is stored, playback is paused and the manager is attached before the
        // caller starts its task.
        if (cutSize > StorageUtil.getAvailableSpace()) {
            val simpleDialog = SimpleDialogs.newCommonDialog(this)
            simpleDialog.setMessage(getString(R.string.memory_no_enough))
            simpleDialog.setPositiveButtonRes(
                R.string.ok,
                DialogInterface.OnClickListener(this::dismissDialog)
            )
            simpleDialog.show()
            return false
        }
        SharedPreferencesUtil.putBoolean("edit_trim", true)
        showLoading(resources.getString(R.string.cutting_tip))
        binding.mediaPreview.pause()
        binding.playContrl.setImageResource(R.drawable.vector_preview_play)
        MediaCodecManager2.getInstance().attach(this)
        return true
    }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    override fun onPrepared() {}

    /**
     * Called by the preview with the play position. It is ignored while progressPaused and is
     * handled on the UI thread according to mode; mode 2 does nothing.
     */
    override fun progress(position: Int) {
        if (progressPaused) {
            return
        }
        runOnUiThread {
            when (mode) {
                0 -> {
                    minTrimRange = trimFragment!!.minRange
                    maxTrimRange = trimFragment!!.maxRange
                    AppLog.logDebug(
                        "progress",
                        "minTrimRange==" + minTrimRange + ", maxTrimRange=" + maxTrimRange + "position===" + position
                    )
                    // Nothing is moved while maxRange is 0. The indicator is also left alone while
                    // the position is before the trim start.
                    if (maxTrimRange == 0L) {
                        return@runOnUiThread
                    }
                    if (position < minTrimRange) {
                        return@runOnUiThread
                    }
                    // Past the trim end, the preview pauses, jumps back to the trim start and
                    // shows play. The indicator still moves to position.
                    if (position > maxTrimRange) {
                        binding.mediaPreview.pause()
                        binding.mediaPreview.seekTo(minTrimRange.toInt())
                        binding.playContrl.visibility = View.VISIBLE
                    }
                    trimFragment!!.seekTo(position)
                }
                1 -> {
                    // Cut mode skips the removed span. Entering it at 4010 with a span of
                    // 4000..6000 sets skipToNext and seeks to 6000. Updates still below 6000 that
                    // arrive before the seek lands move the indicator to 6000 instead.
                    leftCutMaxRange = cutFragment!!.minRange.toLong()
                    rightCutMinRange = cutFragment!!.maxRange.toLong()
                    AppLog.logDebug(
                        "progress",
                        "leftCutMaxRange===" + leftCutMaxRange + ", rightCutMinRange==" + rightCutMinRange + ", position==" + position + ", isSkipToNext==" + skipToNext
                    )
                    if (!cutPaused && !cutSeeking) {
                        if (skipToNext && position < rightCutMinRange) {
                            cutFragment!!.seekTo(rightCutMinRange.toInt())
                            return@runOnUiThread
                        }
                        if (position >= leftCutMaxRange && position < rightCutMinRange && !skipToNext) {
                            skipToNext = true
                            binding.mediaPreview.seekTo(rightCutMinRange.toInt())
                            binding.mediaPreview.play()
                        }
                    }
                    cutFragment!!.seekTo(position)
                }
            }
        }
    }


    /**
     * Playback end is handled on the UI thread: reset, return to the trim start in mode 0, clear
     * skipToNext so the cut skip works on the next pass, and show play.
     */
    override fun onFinish() {
        AppLog.logDebug("EditClipTrimActivity", "onFinish")
        runOnUiThread { onPreviewFinished(this@EditClipTrimActivity) }
    }

    private fun onPreviewFinished(activity: EditClipTrimActivity) {
        activity.binding.mediaPreview.pause()
        activity.binding.mediaPreview.reset()
        if (activity.mode == 0) {
            activity.binding.mediaPreview.restorePosition(activity.minTrimRange.toInt())
        }
        activity.skipToNext = false
        activity.binding.playContrl.setImageResource(R.drawable.vector_preview_play)
        activity.binding.playContrl.visibility = View.VISIBLE
        activity.updateFragmentPlaying(false)
    }


    override fun start() {}
    override fun onPlayStop() {}
    override fun onClick(v: View) {
        when (v.id) {
            // Confirm is ignored on fast repeat taps. Both modes require at least 2000 ms of
            // result and enough storage before a job starts.
            R.id.rl_ok -> {
                if (ClickUtils.isFastClick()) return
                val duration: Int
                when (mode) {
                    0 -> {
                        startPosition = trimFragment!!.minRange.toInt()
                        endPosition = trimFragment!!.maxRange.toInt()
                        duration = endPosition - startPosition
                        if (duration < 2000) {
                            ToastUtils.showToast(
                                this@EditClipTrimActivity,
                                getString(R.string.cut_video_min_time)
                            )
                            return
                        }
                        if (!checkMemoryAndStart(duration.toLong())) return
                        trimAndSave(startPosition, endPosition)
                    }
                    1 -> {
                        startPosition = cutFragment!!.minRange.toInt()
                        endPosition = cutFragment!!.maxRange.toInt()
                        // Cut mode keeps everything outside the span. A 10000 ms origin with
                        // 4000..6000 keeps 8000 ms; 1000..9500 keeps 1500 ms and is rejected. The
                        // storage check is given end - start.
                        duration =
                            (startPosition + mediaItems[0].videoOriginDuration - endPosition).toInt()
                        LogUtils.debug("EditClipTrimActivity", "MODE_CUT: $duration seconds")
                        if (duration < 2000) {
                            ToastUtils.showToast(
                                this@EditClipTrimActivity,
                                getString(R.string.cut_video_min_time)
                            )
                            return
                        }
                        if (!checkMemoryAndStart((endPosition - startPosition).toLong())) return
                        cutVideo(startPosition, endPosition, mediaItems[0].videoOriginDuration.toInt())
                    }
                }
            }
            R.id.time_setting -> {
                // Pauses playback and resets the play button and cut indicator before the sheet
                // opens.
                if (binding.mediaPreview.isPlaying) {
                    binding.mediaPreview.pause()
                    binding.playContrl.visibility = View.VISIBLE
                    binding.playContrl.setImageResource(R.drawable.vector_preview_play)
                    cutFragment!!.setPlaying(false)
                }
                setTimeSheet.show(supportFragmentManager, "setTime")
            }
            // Clears progressPaused and handles pending flags before toggling; a pending trim seek
            // restarts playback from the trim start. Afterwards, button visibility and fragment
            // play state follow the new playing state.
            R.id.play_contrl -> {
                progressPaused = false
                if (cutPaused) {
                    cutPaused = false
                    binding.mediaPreview.seekTo(0)
                    updateFragmentPlaying(false)
                }
                if (cutSeeking) {
                    cutSeeking = false
                }
                if (trimSeeking && trimFragment != null) {
                    trimSeeking = false
                    binding.mediaPreview.seekTo(trimFragment!!.minRange.toInt())
                }
                binding.mediaPreview.togglePlay()
                if (binding.mediaPreview.isPlaying) {
                    binding.playContrl.visibility = View.INVISIBLE
                    updateFragmentPlaying(true)
                } else {
                    binding.playContrl.visibility = View.VISIBLE
                    updateFragmentPlaying(false)
                }
            }
            R.id.rl_video -> if (binding.mediaPreview.isPlaying) {
                binding.mediaPreview.pause()
                binding.playContrl.visibility = View.VISIBLE
            }
            else -> {}
        }
    }

    /**
     * Only the active tab's fragment is told; mode 2 has no fragment to tell.
     */
    private fun updateFragmentPlaying(playing: Boolean) {
        when (mode) {
            0 -> trimFragment!!.setPlaying(playing)
            1 -> cutFragment!!.setPlaying(playing)
        }
    }


    /**
     * Undoes the setCallback made in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaViewUtil.release()
        MediaCodecManager2.getInstance().setCallback(null)
    }

    override fun onPause() {
        super.onPause()
        if (binding.mediaPreview.isPlaying) {
            binding.mediaPreview.pause()
            binding.playContrl.visibility = View.VISIBLE
        }
    }

    /**
     * Returns the preview to startPosition each time the screen resumes.
     */
    override fun onResume() {
        super.onResume()
        binding.mediaPreview.restorePosition(startPosition)
    }

    override fun onStop() {
        super.onStop()
        // Keeps stop from touching views when the binding was never set up.
        if (isBindingInitialized) {
            binding.mediaPreview.pause()
            binding.playContrl.setImageResource(R.drawable.vector_preview_play)
        }
    }

    /**
     * Applies the sheet's six fields. After a full check (end within the source, span of at least
     * 2000 ms) it pauses, seeks to the new start and moves the trim handles. It returns whether
     * the fields were applied.
     */
    override fun applyTime(
        startTimes: Array<String>
    ): Boolean {
        if (validateTimeRange(false, false, startTimes)) {
            binding.playContrl.setImageResource(R.drawable.vector_preview_play)
            binding.playContrl.visibility = View.VISIBLE
            binding.mediaPreview.pause()
            binding.mediaPreview.seekTo(startTimeMs.toInt())
            trimFragment!!.setTrimPositions(startTimeMs.toInt(), endTimeMs.toInt())
            return true
        }
        return false
    }

    /**
     * Both resolvers return the current preview position, or -1 when validation fails. The start
     * button's check (checkStart) compares the position with the end field, and the end button's
     * with the start field.
     */
    override fun getStartTime(startTimes: Array<String>): Long {
        return if (validateTimeRange(true, false, startTimes)) binding.mediaPreview.curPosition.toLong() else -1
    }

    override fun getEndTime(startTimes: Array<String>): Long {
        return if (validateTimeRange(false, true, startTimes)) binding.mediaPreview.curPosition.toLong() else -1
    }

    /**
     * The current trim handles, used as the sheet's starting values.
     */
    override fun getInitialTimes(): LongArray {
        val minTrimRange = trimFragment!!.minRange
        return longArrayOf(minTrimRange, trimFragment!!.maxRange)
    }

    /**
     * trimRanges holds the start's minutes, seconds and fraction in 0..2 and the end's in 3..5,
     * each joined as mm:ss.S. Subtracting the parse of 00:00.0 leaves only the entered offset. An
     * end beyond the source's original duration fails in every mode.
     */
    fun validateTimeRange(
        checkStart: Boolean, checkEnd: Boolean,
        trimRanges: Array<String>
    ): Boolean {
        var valid = false
        val startTime = java.lang.String.format(
            "%s:%s.%s", trimRanges[0], trimRanges[1],
            trimRanges[2]
        )
        val endTime = java.lang.String.format(
            "%s:%s.%s", trimRanges[3], trimRanges[4],
            trimRanges[5]
        )
        startTimeMs = TimeUtils.parseTime(startTime, "mm:ss.S") - TimeUtils.parseTime(
            "00:00.0", "mm:ss.S"
        )
        endTimeMs = TimeUtils.parseTime(endTime, "mm:ss.S") - TimeUtils.parseTime(
            "00:00.0", "mm:ss.S"
        )
        if (endTimeMs > mediaItems[0].videoOriginDuration) {
            ToastUtils.showToast(
                applicationContext,
                resources.getString(R.string.time_out_of_bound_end)
            )
            return valid
        }
        // With checkStart or checkEnd, only the current preview position is compared, formatted as
        // mm:ss.S, and the 2000 ms rule is not applied.
        if (checkStart) {
            valid = if (TextUtils.equals(
                    endTime,
                    TimeUtils.formatTime(
                        binding.mediaPreview.curPosition.toLong(), "mm:ss.S"
                    )
                )
            ) {
                ToastUtils.showToast(
                    applicationContext,
                    resources.getString(R.string.start_same_as_end)
                )
                false
            } else {
                true
            }
            return valid
        } else if (checkEnd) {
            valid = if (TextUtils.equals(
                    startTime,
                    TimeUtils.formatTime(
                        binding.mediaPreview.curPosition.toLong(), "mm:ss.S"
                    )
                )
            ) {
                ToastUtils.showToast(
                    applicationContext,
                    resources.getString(R.string.start_same_as_end)
                )
                false
            } else {
                true
            }
            return valid
        }
        // With neither flag set, the span must be at least 2000 ms, so a span of 1500 fails.
        valid = if (endTimeMs - startTimeMs < 2000) {
            ToastUtils.showToast(
                applicationContext,
                resources.getString(R.string.cut_video_min_time)
            )
            false
        } else {
            true
        }
        return valid
    }

    override fun inflateBinding(): EditClipVideoTrimLayoutBinding {
        return EditClipVideoTrimLayoutBinding.inflate(layoutInflater)
    }

    companion object {

    }

    /**
     * Launch contract. createIntent stores the entity in MediaDataRepository.tempMediaEntity and
     * adds no extras, so parseIntent takes the temp-entity branch.
     */
    class EditClipTrimActivityContact : ActivityResultContract<MediaEntity, Boolean?>() {
        override fun createIntent(context: Context, input: MediaEntity): Intent {
            MediaDataRepository.tempMediaEntity = (input)
            val trimIntent = Intent(context, EditClipTrimActivity::class.java)
            return trimIntent
        }

        /**
         * Returns true when the screen ended with RESULT_CANCELED, which trimFinish sets after a
         * finished job. Back and too-short clips give RESULT_OK, which reads as false.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            return resultCode == Activity.RESULT_CANCELED
        }
    }
}
