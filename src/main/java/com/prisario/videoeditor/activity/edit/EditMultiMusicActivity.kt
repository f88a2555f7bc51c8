/*
 * Lets the user place several music clips on a video project's timeline, trim the span each one
 * plays, and then save or discard the result. Media, audio and config are loaded from
 * MediaDataRepository and from the launching intent or saved state. The clips are held as
 * CutMusicItem objects in cutMusicItems, in the same index order as the rectangles drawn in
 * playPreview. Adding from the music picker, dragging a rectangle edge, typing times in
 * SetTimeBottomSheet or deleting a clip rewrites the intervals and passes the converted list to
 * multimusicMediaPreview. Saving writes the clips back sorted by start time, and discarding
 * restores the audio snapshot taken on load.
 */
package com.prisario.videoeditor.activity.edit

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.prisario.mediasdk.common.utils.MediaViewUtil
import com.prisario.mediasdk.module.playControl.FrameCallback
import android.graphics.Bitmap
import common.WindowUtils
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.mediasdk.common.utils.MediaTimeUtils
import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.mediasdk.module.entity.DurationInterval
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityMultiMusicLayoutBinding
import com.prisario.videoeditor.entity.CutMusicItem
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.fragment.SetTimeBottomSheet
import com.prisario.videoeditor.utils.DialogStyles
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.SimpleDialogs
import com.prisario.videoeditor.utils.TimeUtils
import com.prisario.videoeditor.utils.AppLog
import com.prisario.videoeditor.view.recyclerview.MyPlayPreviewView
import com.lb.library.permission.AppSettingsDialog
import com.lb.library.permission.EasyPermissions
import media.moviestudio.video.maker.R
import toast.ToastUtils
import config.AppConfig
import kotlin.Triple

/**
 * One activity acts as the player callback, the click listener, the permission callback and the
 * host of the time sheet, so all of these read and write the same fields below.
 */
class EditMultiMusicActivity : ViewBindingActivity<ActivityMultiMusicLayoutBinding>(), MediaPreviewView.Callback, View.OnClickListener,
    EasyPermissions.PermissionCallbacks, SetTimeBottomSheet.SetTimePopupActivity {
    /**
     * Working copy of the project's media, built from the repository's copy in loadMediaData. The
     * mute and restore helpers change the volumes of its video items, and saveAndExit writes it
     * back.
     */
    private var mediaItems: MutableList<MediaItem?>? = null
    /**
     * Audio list taken once on load. It is used to draw the existing ranges and is written back
     * unchanged when the user leaves without saving.
     */
    private var originalAudioList: List<AudioMediaItem?>? = null
    private var saveMenuItem: MenuItem? = null
    private var mediaConfig: MediaConfig? = null
    /**
     * Index into cutMusicItems of the rectangle last reported by the scroll listener. The time
     * sheet reads and edits this clip.
     */
    private var currentRectIndex = 0
    /**
     * Millisecond offsets parsed from the time sheet's fields by checkCutBounds or
     * validateTimeRange. applyTime then uses them to move the selected rectangle.
     */
    private var startOffset: Long = 0
    private var endOffset: Long = 0
    /**
     * Preview length, captured at the end of setupPreview. Until setup runs it is 0, so
     * validateTimeRange rejects any positive end before then.
     */
    private var totalDuration: Long = 0
    /**
     * Playhead time copied from playPreview by getStartTime and getEndTime. validateTimeRange
     * compares a typed time against it after formatting it with the same pattern.
     */
    private var pendingStarTime: Long = 0
    /**
     * Set by rectangle drags, add-button taps and time edits. It decides whether a back press asks
     * to save or leaves at once.
     */
    private var edited = false
    private var addingMusic = false
    /**
     * Clips kept in the same order as playPreview's rectangles (appended on add, removed at the
     * selected position), so clip i always takes its interval from rectangle i.
     */
    private var cutMusicItems = ArrayList<CutMusicItem>()
    /**
     * Produces the cover frame and the per-second thumbnails for the timeline in setupPreview, and
     * is released in onDestroy.
     */
    private val frameExtractor = MediaViewUtil()
    private var setTimeSheet: SetTimeBottomSheet? = null
    /**
     * Holds one of the ACTION_ constants. Its initial 0 equals ACTION_ADD, so the first tap on the
     * add button opens the picker.
     */
    private var actionMode = 0
    /**
     * Main-thread handler for the delayed preview setup. onDestroy clears its queue so that setup
     * cannot run after the player is released.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // Result mode 0 mutes the video's own sound, mode 1 restores it
    private val musicPickerLauncher = registerForActivityResult(CenterMusicActivity.EditMusicContract()) { result: Triple<CutMusicItem?, *, Int> ->
        when (result.third) {
            0 -> {
                muteVideoVolume()
                binding.multimusicMediaPreview.setVideoVolume(0f)
            }

            1 -> {
                restoreVideoVolume()
                binding.multimusicMediaPreview.setVideoVolume(100f)
            }
        }
        // A null first value means the picker returned no clip, and only the volume mode above is
        // applied.
        val item = result.first
        if (item != null) {
            val audioMediaItems = MediaDataRepository.audioList
            // The new clip's volume comes from the project's saved video-volume preference. If no
            // value is stored, the fallback is 100 when the repository has no audio, otherwise the
            // first audio item's volume.
            item.volume =
                SharedPreferencesUtil.getFloat(MediaDataRepository.projectID + "key_video_volume", if (audioMediaItems.isNullOrEmpty()) 100f else audioMediaItems[0]!!.volume)
            addCutMusic(item)
            binding.tvMusicName.text = item.title
            binding.tvMusicDuration.text = MediaTimeUtils.formatDuration(item.duration)
        }
    }

    /**
     * Builds one CutMusicItem per audio item with the same field values, keeping list order. A
     * null entry throws at the !!.
     */
    private fun toCutMusicItems(mediaItemsIn: List<AudioMediaItem?>): MutableList<CutMusicItem> {
        val cutMusicItemList: MutableList<CutMusicItem> = ArrayList()
        for (item in mediaItemsIn) {
            val cutMusicItem = CutMusicItem()
            cutMusicItem.setTitle(item!!.title)
            cutMusicItem.setDuration(item.duration)
            cutMusicItem.setOriginDuration(item.originDuration)
            cutMusicItem.setOriginPath(item.originPath)
            cutMusicItem.setSize(item.size)
            cutMusicItem.setPath(item.path)
            cutMusicItem.setVolume(item.volume)
            cutMusicItem.setCutStart(item.cutStart)
            cutMusicItem.setCutEnd(item.cutEnd)
            cutMusicItem.setDurationInterval(item.durationInterval)
            cutMusicItemList.add(cutMusicItem)
        }
        return cutMusicItemList
    }

    private fun setupPreview() {
        // The cover-frame callback sets the timeline length from the player, adds the frame at its
        // second, then draws the ranges stored in originalAudioList.
        frameExtractor.getCoverFrameAndDuration(mediaItems?.filterNotNull(), mediaItems?.get(0), binding.multimusicMediaPreview.totalTime, object : FrameCallback { override fun onFrame(second: Int, bitmap: Bitmap?) {
            AppLog.logDebug("getCoverFrameAndDuration", "second==$second")
            binding.playPreview.setTotalTime(binding.multimusicMediaPreview.totalTime.toLong())
            binding.playPreview.addFrames(bitmap, second.toLong())
            refreshRangeBounds(originalAudioList)
        } })
        // Per-second frames are posted with runOnUiThread before being set at their index, and the
        // timeline length is refreshed with each one.
        frameExtractor.getMediaSecondFrame(mediaItems?.filterNotNull(), binding.multimusicMediaPreview.totalTime, object : FrameCallback { override fun onFrame(index: Int, bitmap: Bitmap?) {
            runOnUiThread(Runnable {
                binding.playPreview.setBitmapAt(index, bitmap)
                binding.playPreview.setTotalTime(binding.multimusicMediaPreview.totalTime.toLong())
            })
        } })
        binding.playPreview.setOnSeekToProgressListener(object : MyPlayPreviewView.ProgressListener {
            // When a drag ends, the player jumps to the dragged time. Playback resumes only while
            // music is being added.
            override fun onSeekEnd(progress: Long) {
                AppLog.logDebug("test", "onStopTrackingTouch(progress)$progress")
                binding.multimusicMediaPreview.seekTo(progress.toInt())
                if (isAddingMusic()) {
                    binding.multimusicMediaPreview.resumePlay()
                }
            }

            override fun onSeekProgress(progress: Long) {
                AppLog.logDebug("test1", ".........$progress")
                // Scrubbing while stopped asks the player for a preview frame. While playing, the
                // position is left to the player.
                if (!binding.multimusicMediaPreview.isPlaying()) {
                    binding.multimusicMediaPreview.seekPreview(progress.toInt())
                }
                AppLog.logDebug("test", "onSeekProgress(progress)$progress")
            }

            override fun onPreviewTouched() {
                if (this@EditMultiMusicActivity.isAddingMusic()) {
                    binding.multimusicMediaPreview.pause()
                } else {
                    binding.multimusicMediaPreview.pause()
                    binding.previewPlay.visibility = View.VISIBLE
                }
            }

            // A left-edge drag reports both edges, so both ends of that clip's interval are
            // replaced. An index at or past the list size changes no clip, but playback is still
            // paused.
            override fun onRectLeftChanged(index: Int, leftProgress: Long, rightProgress: Long) {
                edited = true
                if (index < this@EditMultiMusicActivity.cutMusicItems.size) {
                    this@EditMultiMusicActivity.cutMusicItems[index].durationInterval.startDuration =
                        leftProgress.toInt()
                    this@EditMultiMusicActivity.cutMusicItems[index].durationInterval.endDuration =
                        rightProgress.toInt()
                }
                if (binding.multimusicMediaPreview.isPlaying()) {
                    binding.multimusicMediaPreview.pause()
                    binding.previewPlay.visibility = View.VISIBLE
                }
            }

            // Only the clip's end moves here. As with the left edge, a playing preview is paused
            // and the play button is shown again.
            override fun onRectRightChanged(position: Int, rightProgress: Long) {
                edited = true
                if (position < this@EditMultiMusicActivity.cutMusicItems.size) {
                    this@EditMultiMusicActivity.cutMusicItems[position].durationInterval.endDuration =
                        rightProgress.toInt()
                }
                AppLog.logDebug("test", "onRightProgress(int position long rightProgress)$position,$rightProgress")
                if (binding.multimusicMediaPreview.isPlaying()) {
                    binding.multimusicMediaPreview.pause()
                    binding.previewPlay.visibility = View.VISIBLE
                }
            }
        })
        // Fired as the playhead scrolls. Inside a rectangle, the button switches to delete mode
        // for that clip and the time label shows only while stopped. Outside any rectangle, the
        // label hides and delete mode falls back to add mode.
        binding.playPreview.setScrollToRecListener { isInRect: Boolean, position: Int ->
            AppLog.logDebug(
                "EditMultiMusicActivity", "onScrollToRec--isInRect==" + isInRect + ", position=" + position +
                    "isPlaying:" + binding.multimusicMediaPreview.isPlaying()
            )
            this.currentRectIndex = position
            if (isInRect) {
                updateActionMode(ACTION_PLAY, this.cutMusicItems[this.currentRectIndex])
                if (binding.multimusicMediaPreview.isPlaying()) {
                    binding.timeLineMusic.visibility = View.INVISIBLE
                } else {
                    binding.timeLineMusic.visibility = View.VISIBLE
                }
            } else {
                binding.timeLineMusic.visibility = View.INVISIBLE
                if (actionMode == ACTION_PLAY) {
                    var item: CutMusicItem? = null
                    if (this.currentRectIndex > 0) {
                        item = this.cutMusicItems[this.currentRectIndex]
                    }
                    updateActionMode(ACTION_ADD, item)
                }
            }
        }
        binding.playPreview.setOnAddMusicFinishListener { isAdding: Boolean ->
            binding.multimusicMediaPreview.pause()
            AppLog.logDebug("EditMultiMusicActivity", "onScrollTo-onAddFinished")
            binding.multimusicMediaPreview.pause()
        }
        // Restores the playhead to the seek position carried in the config. totalDuration is read
        // last, after the player already has its data.
        binding.multimusicMediaPreview.seekTo(mediaConfig!!.getSeekPosition())
        binding.playPreview.updateProgress(mediaConfig!!.getSeekPosition())
        totalDuration = binding.multimusicMediaPreview.totalTime.toLong()
    }

    /**
     * Appends a picked clip and gives it a rectangle as long as its duration. It then rebuilds
     * every clip's interval from the rectangles and hands the converted list to the player, which
     * is left paused.
     */
    private fun addCutMusic(cutMusicItem: CutMusicItem) {
        // For a theme project with no external audio, the player's audio is first reset to an
        // empty list plus the recordings.
        if (ListUtils.isEmpty(MediaDataRepository.extAudioList)) {
            if (MediaDataRepository.checkIsTheme()) {
                binding.multimusicMediaPreview.setAudioData(ArrayList<AudioMediaItem?>(), MediaDataRepository.recordList)
            }
        }

        cutMusicItems.add(cutMusicItem)
        binding.playPreview.addRectByDuration(cutMusicItem.duration)

        updateActionMode(ACTION_PLAY, cutMusicItem)

        saveMenuItem?.setVisible(true)
        binding.previewPlay.visibility = View.VISIBLE
        // Every interval is rebuilt from its rectangle, not just the new one, so the list and the
        // timeline agree before the player gets the list. For example, rectangle 0 spanning 2000
        // to 5000 gives clip 0 the interval 2000 to 5000.
        for (index in cutMusicItems.indices) {
            val item = cutMusicItems[index]
            val interval = DurationInterval()
            interval.startDuration = binding.playPreview.getRectStartTime(index).toInt()
            interval.endDuration = binding.playPreview.getRectEndTime(index).toInt()
            item.durationInterval = interval
        }
        binding.multimusicMediaPreview.updateAudioList(MediaDataRepository.audioExchange(cutMusicItems))
        binding.multimusicMediaPreview.pause()
    }

    override fun inflateBinding(): ActivityMultiMusicLayoutBinding {
        return ActivityMultiMusicLayoutBinding.inflate(layoutInflater)
    }

    /**
     * Loading with the intent makes mediaConfig come from its "mediaConfig" extra.
     */
    override fun handleIntent(intent: Intent) {
        loadMediaData(intent, null)
    }

    /**
     * All four clickable views share onClick, which switches on the view id. The bottom sheet is
     * created once here and shown again on each time-label tap.
     */
    override fun initView(savedInstanceState: Bundle?) {
        setTimeSheet = SetTimeBottomSheet()

        binding.addBtn.setOnClickListener(this)
        binding.previewPlay.setOnClickListener(this)
        binding.multimusicMediaPreview.setOnClickListener(this)
        binding.timeLineMusic.setOnClickListener(this)

        binding.customToolbarLayout.setIconToolbar(this, resources.getString(R.string.multi_music), R.drawable.vector_close)
        binding.previewPlay.visibility = View.VISIBLE
        binding.previewPlay.setImageResource(R.drawable.vector_preview_play)

        binding.multimusicMediaPreview.setMediaPreviewCallback(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        loadMediaData(null, savedInstanceState)
        // The frames and ranges are set up once, 300 ms later (the intent and the saved state both
        // load the data; a second setup would lay the frames twice). onDestroy removes it.
        mainHandler.postDelayed({
            setupPreview()
        }, 300)
        // The player's surface callbacks are called by hand on its GL thread, using the app's
        // configured surface width and height.
        binding.multimusicMediaPreview.runOnGlThread {
            binding.multimusicMediaPreview.onSurfaceCreated(null, null)
            binding.multimusicMediaPreview.onSurfaceChanged(null, AppConfig.surfaceWidth, AppConfig.surfaceHeight)
        }
    }

    /**
     * Rebuilds mediaItems and cutMusicItems from the repository each time it runs. A saved state's
     * config replaces the intent's because it is read second, and a config that is still null
     * throws at the !! in setDataSource.
     */
    private fun loadMediaData(intent: Intent?, savedInstanceState: Bundle?) {
        val mediaDataRepository = MediaDataRepository
        val data = mediaDataRepository.dataOperateCopy
        mediaItems = ArrayList(data)
        if (intent != null) {
            mediaConfig = intent.getParcelableExtra<MediaConfig?>("mediaConfig")
        }
        if (savedInstanceState != null) {
            mediaConfig = savedInstanceState.getParcelable<MediaConfig?>("key_media_config")
        }
        // The background info is attached to the config before the player receives it.
        mediaConfig?.setBgInfo(mediaDataRepository.backroundInfoCopy)

        binding.multimusicMediaPreview.setDataSource(mediaItems!!, MediaDataRepository.allDoodle, mediaConfig!!)
        binding.multimusicMediaPreview.setWidgetDataSource(mediaDataRepository.widgetMimaps)
        originalAudioList = MediaDataRepository.audioListCopy
        binding.multimusicMediaPreview.setAudioData(MediaDataRepository.audioList, MediaDataRepository.recordList)
        val cutMusicItems = toCutMusicItems(originalAudioList!!)
        this.cutMusicItems = ArrayList<CutMusicItem>(cutMusicItems)
    }

    /**
     * Called by the time sheet with six strings: minutes, seconds and tenths for the start, then
     * the same for the end. The neighbour check runs first and the general range check second.
     * Only if both pass is the selected rectangle moved, the playhead set to its midpoint and all
     * intervals and the player refreshed. For example, 4000 to 10000 puts the playhead at 7000.
     */
    override fun applyTime(time: Array<String>): Boolean {
        edited = true
        if (!checkCutBounds(time)) return false
        if (validateTimeRange(false, false, time)) {
            binding.playPreview.updateRectTime(currentRectIndex, startOffset, endOffset)
            binding.playPreview.updateProgress(((startOffset + endOffset) / 2).toInt())
            for (index in cutMusicItems.indices) {
                val item = cutMusicItems[index]
                val interval = DurationInterval()
                interval.startDuration = binding.playPreview.getRectStartTime(index).toInt()
                interval.endDuration = binding.playPreview.getRectEndTime(index).toInt()
                item.durationInterval = interval
            }
            binding.multimusicMediaPreview.updateAudioList(MediaDataRepository.audioExchange(cutMusicItems))
            binding.multimusicMediaPreview.pause()
            return true
        }
        return false
    }

    /**
     * Sorts a copy of the clips by start to find the selected clip's neighbours in time, since the
     * list itself is in insertion order. A new start may not fall before the previous clip's end,
     * and a new end may not pass the next clip's start. For example, with clips at 0–3000 and
     * 5000–8000 and the second selected, a start of 2500 is refused.
     */
    private fun checkCutBounds(time: Array<String>): Boolean {
        val derivedList: MutableList<CutMusicItem> = ArrayList<CutMusicItem>(cutMusicItems)
        val currentItem = cutMusicItems[currentRectIndex]
        derivedList.sortWith(compareBy { it.durationInterval.startDuration })
        val position = derivedList.indexOf(currentItem)
        val s1 = time[0] + ":" + time[1] + "." + time[2]
        val s2 = time[3] + ":" + time[4] + "." + time[5]
        // Subtracting the parsed zero time turns each parsed value into an offset from 00:00.0.
        startOffset = TimeUtils.parseTime(s1, "mm:ss.S") - TimeUtils.parseTime("00:00.0", "mm:ss.S")
        endOffset = TimeUtils.parseTime(s2, "mm:ss.S") - TimeUtils.parseTime("00:00.0", "mm:ss.S")
        if (position > 0 && startOffset < derivedList[position - 1].durationInterval.endDuration) {
            ToastUtils.show(this, resources.getString(R.string.time_out_of_bound_start))
            return false
        }
        if (position < derivedList.size - 1 && endOffset > derivedList[position + 1].durationInterval.startDuration) {
            ToastUtils.show(this, resources.getString(R.string.time_out_of_bound_end))
            return false
        }
        return true
    }

    /**
     * Re-parses the same six fields into startOffset and endOffset, then rejects an end past the
     * preview length. With checkStart the end text is compared to pendingStarTime, and with
     * checkEnd the start text is; each returns at once. With neither flag set, start must be
     * strictly before end, so equal times are refused.
     */
    fun validateTimeRange(checkStart: Boolean, checkEnd: Boolean, time: Array<String>): Boolean {
        val s1 = time[0] + ":" + time[1] + "." + time[2]
        val s2 = time[3] + ":" + time[4] + "." + time[5]
        startOffset = TimeUtils.parseTime(s1, "mm:ss.S") - TimeUtils.parseTime("00:00.0", "mm:ss.S")
        endOffset = TimeUtils.parseTime(s2, "mm:ss.S") - TimeUtils.parseTime("00:00.0", "mm:ss.S")
        if (endOffset > totalDuration) {
            ToastUtils.show(this, resources.getString(R.string.time_out_of_bound_end))
            return false
        }
        if (checkStart) {
            if (TextUtils.equals(s2, TimeUtils.formatTime(pendingStarTime, "mm:ss.S"))) {
                ToastUtils.show(this, resources.getString(R.string.start_same_as_end))
                return false
            }
            return true
        }
        if (checkEnd) {
            if (TextUtils.equals(s1, TimeUtils.formatTime(pendingStarTime, "mm:ss.S"))) {
                ToastUtils.show(this, resources.getString(R.string.start_same_as_end))
                return false
            }
            return true
        }
        if (startOffset >= endOffset) {
            ToastUtils.show(this, resources.getString(R.string.start_more_than_end))
            return false
        }
        return true
    }

    /**
     * Gives the sheet the selected rectangle's current start and end to prefill its fields.
     */
    override fun getInitialTimes(): LongArray {
        val leftX = binding.playPreview.getRectStartTime(currentRectIndex)
        val rightX = binding.playPreview.getRectEndTime(currentRectIndex)
        return longArrayOf(leftX, rightX)
    }

    /**
     * Returns the playhead time, or -1 if validation fails. The flags are crossed, so getStartTime
     * compares the typed start and getEndTime the typed end with the playhead.
     */
    override fun getStartTime(time: Array<String>): Long {
        pendingStarTime = binding.playPreview.starTime
        return if (validateTimeRange(false, true, time)) pendingStarTime else -1
    }

    override fun getEndTime(time: Array<String>): Long {
        pendingStarTime = binding.playPreview.starTime
        return if (validateTimeRange(true, false, time)) pendingStarTime else -1
    }

    override fun onPlayPause() {}

    override fun onPlayReady() {}

    /**
     * The timeline follows player progress on the UI thread only while playing, so a paused scrub
     * is not overwritten.
     */
    override fun progress(progress: Int) {
        runOnUiThread {
            if (binding.multimusicMediaPreview.isPlaying()) {
                binding.playPreview.updateProgress(progress)
            }
        }
    }

    override fun start() {}

    /**
     * Permission granted.
     *
     * @param requestCode The request code associated with the requested
     * permission
     * @param perms       The requested permission list.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String?>) {
        if (requestCode == REQUEST_CODE_RECORD_AUDIO) {
            if (!EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
                onPermissionsDenied(requestCode, perms)
            }
        }
    }

    /**
     * Permission denied.
     *
     * @param requestCode The request code associated with the requested
     * permission
     * @param perms       The requested permission list.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String?>) {
        AppLog.logDebug("asda", "adada--onPermissionsDenied==$requestCode")
        val builder = DialogStyles.createStyledDialog(this)
        builder.message = getString(R.string.record_permission_ask_again)
        AppSettingsDialog.Builder(this).setParams(builder).setRequestCode(REQUEST_CODE_RECORD_AUDIO).build().show()
    }

    /**
     * Stops playback when the activity leaves the foreground and shows the play button, so the
     * controls match the player on return.
     */
    override fun onPause() {
        super.onPause()
        if (binding.multimusicMediaPreview.isPlaying()) {
            binding.multimusicMediaPreview.pause()
            binding.previewPlay.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Unsaved edits open the save/discard dialog. Otherwise the snapshot taken on load is written
     * back before leaving.
     */
    override fun onBackPressed() {
        if (edited) {
            showSaveDraftDialog()
        } else {
            MediaDataRepository.setMultiAudio(originalAudioList!!.filterNotNull())
            super.onBackPressed()
        }
    }

    /**
     * Saves the config so that loadMediaData can rebuild the player after the activity is
     * recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("key_media_config", mediaConfig)
    }

    /**
     * The player is released first, then pending delayed setup is dropped and the frame extractor
     * freed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (binding != null) {
            binding.multimusicMediaPreview.release()
        }
        mainHandler.removeCallbacksAndMessages(null)
        frameExtractor.release()
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    /**
     * Runs when the player reaches the end. While adding, it ends the add, switches to delete mode
     * for the first clip, rebuilds the intervals and resets the player's audio. Otherwise playback
     * stops and the timeline returns to 0. Both paths show the play button and clear addingMusic.
     */
    override fun onFinish() {
        runOnUiThread {
            binding.playPreview.endAddMusic(false, false)
            if (addingMusic) {
                updateActionMode(ACTION_PLAY, cutMusicItems[0])
                saveMenuItem?.setVisible(true)
                for (index in cutMusicItems.indices) {
                    AppLog.logDebug("clidk", "size===" + cutMusicItems.size)
                    val item = cutMusicItems[index]
                    val interval = DurationInterval()
                    interval.startDuration = binding.playPreview.getRectStartTime(index).toInt()
                    interval.endDuration = binding.playPreview.getRectEndTime(index).toInt()
                    item.durationInterval = interval
                }
                binding.multimusicMediaPreview.setAudioData(
                    MediaDataRepository.audioExchange(cutMusicItems),
                    MediaDataRepository.recordList
                )
                binding.multimusicMediaPreview.pause()
            } else {
                binding.multimusicMediaPreview.stopPlay()
                binding.playPreview.updateProgress(0)
            }
            binding.previewPlay.visibility = View.VISIBLE
            addingMusic = false
        }

    }

    /**
     * Keeps the save item so that addCutMusic and onFinish can reveal it.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.subtitle_menu, menu)
        saveMenuItem = menu.findItem(R.id.agree_save)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Save is refused with a tip while in ACTION_SAVE mode. Otherwise the project is committed and
     * the activity finishes.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (R.id.agree_save == item.itemId) {
            if (actionMode == ACTION_SAVE) {
                ToastUtils.show(this, resources.getString(R.string.add_music_complete_first_tip))
                return false
            }
            saveAndExit()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Writes the media back, then sorts the clips by start time so the repository receives them in
     * timeline order rather than insertion order. It finishes with RESULT_OK.
     */
    private fun saveAndExit() {
        MediaDataRepository.overideData(mediaItems!!.filterNotNull())
        cutMusicItems.sortBy { it.durationInterval.startDuration }
        MediaDataRepository.setMultiAudio(MediaDataRepository.audioExchange(cutMusicItems))
        AppLog.logDebug("EditMultiMusicActivity", "----------music----------" + Gson().toJson(cutMusicItems))
        setResult(RESULT_OK)
        finish()
    }

    fun isAddingMusic(): Boolean {
        return addingMusic
    }

    /**
     * Draws a rectangle for each stored audio range, changing the item's interval in place when it
     * clamps. Items with no interval, or starting at or after the preview's end, are skipped. An
     * end past the preview is cut to it, and a negative start is drawn at 0. For example, with a
     * 10000 preview, 8000–12000 is drawn as 8000–10000.
     */
    private fun refreshRangeBounds(sourceList: List<AudioMediaItem?>?) {
        sourceList!!.forEach {
            val interval = it!!.durationInterval ?: return@forEach
            val start = interval.startDuration.toLong()
            val end = it.durationInterval.endDuration.toLong()
            if (start >= binding.multimusicMediaPreview.totalTime) return@forEach
            if (start < binding.multimusicMediaPreview.totalTime && end > binding.multimusicMediaPreview.totalTime) {
                it.durationInterval.endDuration = binding.multimusicMediaPreview.totalTime
            }
            binding.playPreview.addRangeRect((if (it.durationInterval.startDuration < 0) 0 else it.durationInterval.startDuration).toLong(), (it.durationInterval.endDuration).toLong())
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.add_btn -> {
                edited = true
                if (actionMode != ACTION_SAVE) {
                    if (binding.multimusicMediaPreview.isPlaying()) {
                        binding.multimusicMediaPreview.pause()
                        binding.previewPlay.visibility = View.VISIBLE
                    }
                }
                curPosition = binding.multimusicMediaPreview.curPosition

                // In add mode a clip cannot start within the last 400 of the preview. For example,
                // in a 10000 preview a playhead at 9700 shows a tip instead of opening the picker.
                if (actionMode == ACTION_ADD) {
                    val starTime = binding.playPreview.starTime
                    if (starTime >= binding.multimusicMediaPreview.totalTime - 400L) {
                        ToastUtils.show(this, resources.getString(R.string.preview_last_one_second_tip))
                        return
                    }
                    musicPickerLauncher.launch(CenterMusicActivity.addType)
                } else if (actionMode == ACTION_PLAY) {
                    // Delete mode removes the clip and the rectangle at the timeline's current
                    // rectangle position, keeping both lists index-aligned, then returns to add
                    // mode showing the first remaining clip, if any.
                    if (cutMusicItems.isNotEmpty()) {
                        cutMusicItems.removeAt(binding.playPreview.currentRectPosition)
                        binding.multimusicMediaPreview.updateAudioList(MediaDataRepository.audioExchange(cutMusicItems))
                    }
                    binding.playPreview.removeRect(binding.playPreview.currentRectPosition)
                    updateActionMode(ACTION_ADD, if (ListUtils.isEmpty(cutMusicItems)) null else cutMusicItems[0])
                }
            }

            R.id.multimusic_media_preview -> {
                // Tapping the video pauses it and moves the timeline to the player's exact
                // position.
                if (actionMode == ACTION_SAVE) return
                if (binding.multimusicMediaPreview.isPlaying()) {
                    binding.playPreview.updateProgress(binding.multimusicMediaPreview.curPosition)
                    binding.multimusicMediaPreview.pause()
                    binding.previewPlay.visibility = View.VISIBLE
                }
            }

            R.id.preview_play -> {
                // The play button hides only if the toggle actually started playback.
                binding.multimusicMediaPreview.togglePlay()
                if (binding.multimusicMediaPreview.isPlaying()) {
                    binding.previewPlay.visibility = View.INVISIBLE
                }
            }

            R.id.time_line_music -> {
                edited = true
                showSetTimeDialog()
            }
        }
    }

    /**
     * Player position captured on each add-button tap.
     */
    private var curPosition = 0

    /**
     * Sets the mode and the add button's icon. The clip's name and length are written first, but
     * add mode blanks them again, so they stay visible only in the other modes.
     */
    private fun updateActionMode(mode: Int, item: CutMusicItem?) {
        actionMode = mode
        if (item != null) {
            binding.tvMusicName.text = item.title
            binding.tvMusicDuration.text = MediaTimeUtils.formatDuration(item.duration)
        }
        when (mode) {
            ACTION_ADD -> {
                binding.addBtn.setImageResource(R.drawable.vector_add_button)
                binding.tvMusicName.text = ""
                binding.tvMusicDuration.text = ""
            }

            ACTION_PLAY -> binding.addBtn.setImageResource(R.drawable.vector_add_music_delete)
            ACTION_SAVE -> binding.addBtn.setImageResource(R.drawable.vector_add_confirm)
        }
    }

    private fun showSetTimeDialog() {
        setTimeSheet!!.show(supportFragmentManager, "setTime")
    }

    /**
     * Save still refuses in ACTION_SAVE mode after the dialog closes. Discard restores the
     * snapshot and finishes with RESULT_CANCELED. Focus is turned off around show() while the
     * system UI is hidden on the dialog's window, then turned back on.
     */
    private fun showSaveDraftDialog() {
        val dialogLayout: View = layoutInflater.inflate(R.layout.dialog_save_draft_layout, null)
        val dialog = SimpleDialogs.createBackgroundDialog(this, dialogLayout)
        val ok: TextView = dialogLayout.findViewById<TextView>(R.id.ok)
        val cancel: TextView = dialogLayout.findViewById<TextView>(R.id.cancel)
        val message = dialogLayout.findViewById<TextView>(R.id.message)
        message.setText(R.string.subActivity_dialog_message)
        ok.setText(R.string.save)
        cancel.setText(R.string.discard)
        ok.setOnClickListener { v: View? ->
            dialog.dismiss()
            if (actionMode == ACTION_SAVE) {
                ToastUtils.show(this, getString(R.string.add_music_complete_first_tip))
                return@setOnClickListener
            }
            saveAndExit()
        }
        cancel.setOnClickListener { v: View? ->
            dialog.dismiss()
            MediaDataRepository.setMultiAudio(originalAudioList!!.filterNotNull())
            setResult(RESULT_CANCELED)
            finish()
        }
        SimpleDialogs.disableFocus(dialog)
        dialog.show()
        val window = dialog.window
        WindowUtils.hideSystemUi(window!!.decorView)
        SimpleDialogs.enableFocus(dialog)
    }

    /**
     * Sets every video item in mediaItems to volume 100 and leaves audio items as they are.
     * muteVideoVolume below does the same with 0.
     */
    private fun restoreVideoVolume() {
        for (mediaItem in mediaItems!!) {
            if (mediaItem is VideoMediaItem) {
                mediaItem.setVolume(100f)
            }
        }
    }

    private fun muteVideoVolume() {
        for (mediaItem in mediaItems!!) {
            if (mediaItem is VideoMediaItem) {
                mediaItem.setVolume(0f)
            }
        }
    }

    companion object {
        private const val ACTION_ADD = 0
        private const val ACTION_PLAY = 2
        private const val ACTION_SAVE = 3
        /**
         * Request code given to the settings dialog and matched in onPermissionsGranted.
         */
        private const val REQUEST_CODE_RECORD_AUDIO = 2000
    }
}
