/*
 * Lets the user record voice-over clips against a muted video preview, then place, trim and delete
 * them on a timeline. loadIntentData loads the project's media, doodles, widgets and existing
 * recordings from MediaDataRepository into the preview. It also copies the recordings into
 * cutMusicItems, whose entries are matched by index to the rectangles drawn on myPreview. The add
 * button steps through a small state machine: add starts a recording, confirm stops it and stores
 * the new clip, and delete removes the clip under the playhead. After a recording stops or the
 * time popup is confirmed, each item's DurationInterval is rebuilt from its rectangle and the list
 * is pushed back to the preview. Leaving through the save menu or the exit dialog restores the
 * video volume, and saving also writes the list back to the repository.
 */
package com.prisario.videoeditor.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.mediasdk.common.utils.MediaViewUtil
import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.mediasdk.module.entity.DurationInterval
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.mediacodec.CodecSettings
import com.prisario.mediasdk.module.mediacodec.MediaCodecManager2
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityRecordBinding
import com.prisario.videoeditor.databinding.MusicCutTimeSimpleLayoutBinding
import com.prisario.videoeditor.entity.CutMusicItem
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.utils.SimpleRecordHelper
import com.prisario.videoeditor.utils.MediaUriParser
import com.prisario.videoeditor.utils.ScreenUtils
import com.prisario.videoeditor.utils.SimpleDialogs
import com.prisario.videoeditor.utils.StringUtils
import com.prisario.videoeditor.utils.TimeUtils
import com.prisario.videoeditor.utils.AppLog
import com.prisario.videoeditor.utils.PathManager
import com.prisario.videoeditor.view.EasyPopup
import com.prisario.videoeditor.view.recyclerview.MyPlayPreviewView
import media.moviestudio.video.maker.R
import app.permission.RecordPermission
import common.WindowUtils
import toast.ToastUtils
import java.io.File
import java.util.ArrayList
import java.util.Comparator

class RecordActivity : ViewBindingActivity<ActivityRecordBinding>(), View.OnClickListener, MediaPreviewView.MediaPreviewCallback {
    private lateinit var mediaUtils: MediaViewUtil
    private var selectedIndex = 0
    private var popupWindow: EasyPopup? = null
    private var cutTimeBinding: MusicCutTimeSimpleLayoutBinding? = null
    private var startTime = 0L
    private var endTime = 0L
    /**
     * Timeline position captured when a "take current time" icon in the popup is tapped; it is
     * checked against the opposite field before being written into its own field.
     */
    private var pendingTime = 0L
    private var audioRecorder: SimpleRecordHelper? = null
    /**
     * Working list of clips; element i is paired with rectangle i on myPreview when intervals are
     * rebuilt, so both must keep the same order and count. It stays null when the repository held
     * no record copy.
     */
    private var cutMusicItems: MutableList<CutMusicItem>? = null
    private var previewPosition = 0
    private var media: List<MediaItem>? = null
    private var mediaConfig: MediaConfig? = null
    /**
     * Set by the add button, the time popup and rectangle drags; when true, the back button asks
     * to save or discard instead of leaving directly.
     */
    private var modified = false
    /**
     * Video volume before this screen muted it; every exit path puts it back.
     */
    private var originalVolume = 0f
    private var originalVolumeSaved = false
    /**
     * Makes initPreviewCallbacks run at most once.
     */
    private var initialized = false
    private var recordListCopy: List<AudioMediaItem>? = null
    /**
     * Values for state: deleteState means a recorded clip is under the playhead, confirmState
     * means a recording is in progress, and addState means a new recording can start. The screen
     * starts in addState.
     */
    private val deleteState = 2
    private val confirmState = 3
    private val addState = 4
    private var state = addState
    private val requiredPermissions = arrayOf(Manifest.permission.RECORD_AUDIO)
    /**
     * RecordPermission helper bound to this activity; requestPermissionAndRecord runs the recorder
     * setup through its checkPermissionOrDo.
     */
    private val coroutineScope = RecordPermission.create(this)

    override fun initIntentData(intent: Intent) {
        // Passes only the intent. initData calls loadIntentData again with the saved state, so
        // that method runs twice per creation.
        loadIntentData(intent, null)
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.customToolbarLayout.setIconToolbar(this, resources.getString(R.string.sound_record), R.drawable.vector_close)
        binding.addBtn.setOnClickListener(this)
        binding.previewPlay.setOnClickListener(this)
        binding.rlVideo.setOnClickListener(this)
        binding.timeLineSetting.setOnClickListener(this)
        binding.mediaPreview.setMediaPreviewCallback(this)
    }

    override fun isImmersive(): Boolean {
        return true
    }

    override fun createBinding(): ActivityRecordBinding {
        return ActivityRecordBinding.inflate(layoutInflater)
    }

    override fun onPrepared() {
        // Defers timeline setup by 300 ms on the main looper; initPreviewOnce ignores repeated
        // calls.
        Handler(Looper.getMainLooper()).postDelayed({ initPreviewOnce() }, 300)
    }

    override fun initData(savedInstanceState: Bundle?) {
        loadIntentData(null, savedInstanceState)
        // Surface setup is queued on the preview's GL thread rather than run on the UI thread.
        binding.mediaPreview.runOnGlThread { initSurface() }
    }

    fun loadIntentData(_intent: Intent?, savedInstanceState: Bundle?) {
        if (_intent != null && _intent.getBooleanExtra("record", false)) {
            state = addState
            setRecordState(state)
        }
        media = MediaDataRepository.dataOperate
        if (_intent != null) {
            mediaConfig = _intent.getParcelableExtra("mediaConfig")
        }
        if (savedInstanceState != null) {
            mediaConfig = savedInstanceState.getParcelable("key_media_config")
        }
        if (mediaConfig != null) {
            mediaConfig!!.setBgInfo(MediaDataRepository.backroundInfoCopy)
        }
        binding.mediaPreview.setDataSource(media!!, MediaDataRepository.allDoodle!!, mediaConfig!!)
        binding.mediaPreview.setWidgetDataSource(MediaDataRepository.widgetMimaps)
        recordListCopy = MediaDataRepository.recordListCopy
        binding.mediaPreview.setAudioList(null, MediaDataRepository.recordList)
        // Existing recordings become editable CutMusicItems; without a record copy the list stays
        // null.
        cutMusicItems = if (recordListCopy != null) toCutMusicItems(recordListCopy) else null
        // loadIntentData runs twice, and the second run happens after setVideoVolume(0f) below.
        // The flag keeps the level captured on the first run.
        if (!originalVolumeSaved) {
            originalVolume = binding.mediaPreview.videoVolume
            originalVolumeSaved = true
        }
        // Mutes the video so it does not mix with the microphone during recording and review.
        binding.mediaPreview.setVideoVolume(0f)
    }

    /**
     * Prepares the codec manager, then creates and starts the recorder once permission is granted.
     * The new rectangle is added and playback starts only after the recorder reports that it has
     * started, so the clip's timeline position matches the audio.
     */
    fun requestPermissionAndRecord() {
        MediaCodecManager2.prepare(this)

        coroutineScope.checkPermissionOrDo(lifecycleScope) {
            // On API 31 and above the recorder is built with this activity; older versions use the
            // no-argument constructor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                audioRecorder = SimpleRecordHelper(this@RecordActivity)
            } else {
                audioRecorder = SimpleRecordHelper()
            }
            audioRecorder!!.recordPath = PathManager.recordingPath(MediaDataRepository.projectID)
            // Entering confirmState before recording starts means the next add-button tap stops
            // the recording, and onPause and onFinish treat playback as belonging to the
            // recording.
            setRecordState(confirmState)
            showLoading("")
            // The start callback is posted to the UI thread before it touches views.
            audioRecorder!!.startRecordAudio {
                runOnUiThread {
                    hideLoading()
                    binding.myPreview.addMusicRect()
                    binding.mediaPreview.startPlay()
                    binding.previewPlay.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Stops the running recording and turns its file into a new clip. The clip is appended only
     * when createCutMusicItem returns non-null. Then, on the UI thread, every clip's interval is
     * rebuilt from the timeline rectangles and the list is handed to the preview.
     */
    fun startRecording() {
        audioRecorder!!.stopRecordAudio {
            runOnUiThread { showLoading("") }
            PathManager.recordingPath(MediaDataRepository.projectID)
            val file = audioRecorder?.mp3Path?.let { File(it) }
            val recordPath = MediaUriParser.createCutMusicItem(file)
            if (recordPath != null) {
                cutMusicItems?.add(recordPath)
            }
            runOnUiThread {
                hideLoading()
                setRecordState(deleteState)
                binding.myPreview.endAddMusic(false, true)
                binding.previewPlay.visibility = View.VISIBLE

                // Each interval is read from the rectangle with the same index. For example,
                // rectangle 1 spanning 4000–7500 gives cutMusicItems[1] start 4000 and end 7500.
                for (i in cutMusicItems!!.indices) {
                    val recordItem = cutMusicItems!![i]
                    val durationInterval = DurationInterval().apply {
                        setStartDuration(binding.myPreview.getRectStartTime(i).toInt())
                        setEndDuration(binding.myPreview.getRectEndTime(i).toInt())
                    }
                    recordItem.durationInterval = durationInterval
                }
                binding.mediaPreview.setRecordList(MediaDataRepository.audioExchange(cutMusicItems!!))
                binding.mediaPreview.pause()
            }
        }
    }

    /**
     * With unsaved changes, shows a Save/Discard dialog. Save writes the clips back to
     * MediaDataRepository.recordList, and Discard leaves the repository untouched. Both restore
     * the original video volume before finishing.
     */
    override fun onBackPressed() {
        if (modified) {
            val view = layoutInflater.inflate(R.layout.dialog_save_draft_layout, null)
            val exitDialog: AlertDialog = SimpleDialogs.showViewDialog(this, view)
            val btnOK = view.findViewById<TextView>(R.id.ok)
            val btnCancel = view.findViewById<TextView>(R.id.cancel)
            view.findViewById<TextView>(R.id.message).setText(R.string.subActivity_dialog_message)
            btnOK.setText(R.string.save)
            btnCancel.setText(R.string.discard)
            btnOK.setOnClickListener { _ ->
                exitDialog.dismiss()
                // Saving during a recording only shows a tip; the dialog is already dismissed and
                // the screen stays open.
                if (state == confirmState) {
                    ToastUtils.showToast(this@RecordActivity, getString(R.string.add_music_complete_first_tip))
                } else {
                    binding.mediaPreview.setVideoVolume(originalVolume)
                    MediaDataRepository.recordList = MediaDataRepository.audioExchange(cutMusicItems!!)
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
            }
            btnCancel.setOnClickListener { _ ->
                exitDialog.dismiss()
                binding.mediaPreview.setVideoVolume(originalVolume)
                setResult(Activity.RESULT_OK)
                finish()
            }
            SimpleDialogs.disableFocus(exitDialog)
            val window = exitDialog.window
            WindowUtils.hideSystemUi(window!!.decorView)
            SimpleDialogs.enableFocus(exitDialog)
        } else {
            // Nothing was changed, so only the volume is restored before the default back
            // handling.
            binding.mediaPreview.setVideoVolume(originalVolume)
            super.onBackPressed()
        }
    }

    /**
     * mediaUtils is created only in initPreviewCallbacks, which may never run (for example in
     * confirmState or before the delayed call fires), hence the isInitialized check.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding.mediaPreview.release()
        if (::mediaUtils.isInitialized) {
            mediaUtils.release()
        }
        if (audioRecorder != null) {
            audioRecorder!!.releaseRecorder()
        }
        MediaCodecManager2.release()
    }

    /**
     * Moves the timeline cursor on the UI thread, and only while the preview is playing, so a
     * cursor the user is dragging is not overwritten.
     */
    override fun progress(progress: Int) {
        runOnUiThread {
            if (binding.mediaPreview.isPlaying()) {
                binding.myPreview.updateProgress(progress)
            }
        }
    }

    /**
     * When playback ends during a recording, the cursor is pushed to the total time and the
     * recording rectangle is finished there. Otherwise the timeline rewinds to 0 and the play
     * button reappears.
     */
    override fun onFinish() {
        runOnUiThread {
            if (state == confirmState) {
                binding.myPreview.updateProgress(binding.mediaPreview.totalTime.toInt())
                binding.myPreview.finishAddMusic()
                binding.mediaPreview.stopPlay()
            } else {
                binding.myPreview.endAddMusic(false, false)
                binding.mediaPreview.stopPlay()
                binding.myPreview.updateProgress(0)
                binding.previewPlay.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Handles clicks for the main screen and for the time popup, whose listeners setEditListeners
     * points at this activity.
     */
    override fun onClick(view: View) {
        val id = view.id
        if (id == R.id.add_btn) {
            modified = true
            previewPosition = binding.mediaPreview.curPosition
            // The add button's action depends on state: start recording, stop recording, or delete
            // the clip at the current rectangle.
            if (state == addState) {
                requestPermissionAndRecord()
            } else if (state == confirmState) {
                startRecording()
            } else if (state == deleteState) {
                val curPos = binding.myPreview.currentRectPosition
                // A clip is removed only for an in-range position, but removeRect is still called
                // with the same position, followed by a return to addState.
                if (curPos < cutMusicItems!!.size && curPos > -1) {
                    cutMusicItems!!.removeAt(curPos)
                    binding.mediaPreview.setRecordList(MediaDataRepository.audioExchange(cutMusicItems!!))
                }
                binding.myPreview.removeRect(binding.myPreview.currentRectPosition)
                setRecordState(addState)
            }
        } else if (id == R.id.preview_play) {
            binding.mediaPreview.togglePlay()
            if (binding.mediaPreview.isPlaying()) {
                binding.previewPlay.visibility = View.INVISIBLE
            }
        } else if (id == R.id.time_line_setting) {
            modified = true
            showTimeLinePopup()
        } else if (id == R.id.rl_video) {
            // Tapping the video pauses it, except during recording so the capture keeps running.
            if (state != confirmState) {
                binding.mediaPreview.pause()
                binding.previewPlay.visibility = View.VISIBLE
            }
        } else if (id == R.id.start_image_to_pasue_time) {
            // getStarTime gives the current timeline position, which becomes the candidate start
            // time shown in the top fields.
            pendingTime = binding.myPreview.getStarTime()
            if (checkCutMusicTime(start = true).not()) {
                return
            }
            setTopTimeText(pendingTime)

        } else if (id == R.id.end_image_to_pasue_time) {
            pendingTime = binding.myPreview.getStarTime()
            if (checkCutMusicTime(end = true).not()) {
                return
            }
            setBottomTimeText(pendingTime)
        } else if (id == R.id.rl_ok) {
            // Neighbour overlap is checked first, then the popup's own validation. The interval
            // rebuild below runs whether or not validation passed, so a failed check just resends
            // the unchanged rectangle times.
            if (!checkSelectedMusicNoOutBound()) {
                return
            }
            val pass = checkCutMusicTime()
            if (pass) {
                popupWindow!!.dismiss2()
                binding.myPreview.updateRectTime(selectedIndex, startTime, endTime)
            }
            for (i in cutMusicItems!!.indices) {
                val recordItem = cutMusicItems!![i]
                val durationInterval = DurationInterval().apply {
                    setStartDuration(binding.myPreview.getRectStartTime(i).toInt())
                    setEndDuration(binding.myPreview.getRectEndTime(i).toInt())
                }
                recordItem.durationInterval = durationInterval
            }
            binding.mediaPreview.updateRecordList(MediaDataRepository.audioExchange(cutMusicItems!!))
            binding.mediaPreview.pause()
        }
    }

    /**
     * Finds where the selected clip falls among all clips sorted by start time. It parses both
     * popup times and rejects overlap with the clip before or after. Example: sorted 0–3000,
     * 5000–8000, 10000–12000 with the middle one selected; a start of 2500 fails against the end
     * at 3000, and an end of 10500 fails against the start at 10000. Also sets startTime and
     * endTime.
     */
    private fun checkSelectedMusicNoOutBound(): Boolean {
        val item = cutMusicItems!![selectedIndex]
        val nums = ArrayList<CutMusicItem>(cutMusicItems!!)
        if (nums.size > 1) {
            nums.sortWith(StartDurationComparator())
        }
        val index = nums.indexOf(item)
        val startM = getTimeText(cutTimeBinding!!.minEdit)
        val startS = getTimeText(cutTimeBinding!!.secEdit)
        val startMS = getTimeText(cutTimeBinding!!.editMs)
        val startTimeStr = "$startM:$startS.$startMS"
        val endM = getTimeText(cutTimeBinding!!.bottomMinEdit)
        val endS = getTimeText(cutTimeBinding!!.bottomSecEdit)
        val endMS = getTimeText(cutTimeBinding!!.bottomEditMs)
        val endTimeStr = "$endM:$endS.$endMS"
        // Subtracting the parse of "00:00.0" cancels any constant offset parseTime adds, leaving
        // the duration from zero.
        startTime = TimeUtils.parseTime(startTimeStr, "mm:ss.S") - TimeUtils.parseTime("00:00.0", "mm:ss.S")
        endTime = TimeUtils.parseTime(endTimeStr, "mm:ss.S") - TimeUtils.parseTime("00:00.0", "mm:ss.S")
        if (index > 0 && startTime < nums[index - 1].durationInterval.endDuration) {
            ToastUtils.showToast(
                this, resources.getString(
                    R.string.time_out_of_bound_start
                )
            )
            return false
        }
        if (index < nums.size - 1 && endTime > nums[index + 1].durationInterval.startDuration) {
            ToastUtils.showToast(
                this, resources.getString(
                    R.string.time_out_of_bound_end
                )
            )
            return false
        }
        return true
    }

    /**
     * Validates the popup times. With start or end set, it checks that the current playhead
     * (pendingTime), formatted, does not equal the opposite field's text. With neither set, it
     * requires start to be before end. Every mode rejects an end beyond the preview's total time.
     */
    private fun checkCutMusicTime(
        start: Boolean = false,
        end: Boolean = false
    ): Boolean {
        val startM = getTimeText(cutTimeBinding!!.minEdit)
        val startS = getTimeText(cutTimeBinding!!.secEdit)
        val startMS = getTimeText(cutTimeBinding!!.editMs)
        val startTimeStr = "$startM:$startS.$startMS"

        val endM = getTimeText(cutTimeBinding!!.bottomMinEdit)
        val endS = getTimeText(cutTimeBinding!!.bottomSecEdit)
        val endMS = getTimeText(cutTimeBinding!!.bottomEditMs)
        val endTimeStr = "$endM:$endS.$endMS"

        /* 获取时间 */
        startTime = TimeUtils.parseTime(startTimeStr, "mm:ss.S") - TimeUtils.parseTime("00:00.0", "mm:ss.S")
        endTime = TimeUtils.parseTime(endTimeStr, "mm:ss.S") - TimeUtils.parseTime("00:00.0", "mm:ss.S")
        if (endTime > binding.mediaPreview.totalTime) {
            ToastUtils.showToast(this, resources.getString(R.string.time_out_of_bound_end))
            return false
        }

        // Placing the playhead into the start field is refused when the end field already shows
        // that same formatted time.
        if (start && TextUtils.equals(endTimeStr, TimeUtils.formatTime(pendingTime, "mm:ss.S"))) {
            ToastUtils.showToast(this, resources.getString(R.string.start_same_as_end))
            return false
        }
        if (end && TextUtils.equals(startTimeStr, TimeUtils.formatTime(pendingTime, "mm:ss.S"))) {
            ToastUtils.showToast(this, resources.getString(R.string.start_same_as_end))
            return false
        }
        /* 起始小于结束 */
        if (!start && !end && startTime >= endTime) {
            ToastUtils.showToast(this, resources.getString(R.string.start_more_than_end))
            return false
        }
        return true
    }

    /**
     * Empty fields read as "0", so the assembled string stays parseable; empty minutes, "5"
     * seconds and empty fraction give "0:5.0".
     */
    private fun getTimeText(editMs: TextView): String {
        var timeMs = editMs.text.toString()
        if (ListUtils.isEmpty(timeMs)) {
            timeMs = "0"
        }
        return timeMs
    }

    private fun setTopTimeText(time: Long) {
        // Negative times are clamped to 0 for the start fields only; setBottomTimeText writes its
        // value unchanged.
        val tmpTime = if (time < 0) 0L else time
        val timeStr = TimeUtils.formatTime(tmpTime, "mm:ss.S")
        val arr = StringUtils.split(timeStr, ":")
        if (arr != null) {
            cutTimeBinding!!.minEdit.setText(arr[0])
            // The "mm:ss.S" text is split at ":" into minutes and the rest, then the rest is split
            // at the dot into seconds and the fraction digits.
            val times = StringUtils.split(arr[1], "\\.")
            if (times != null) {
                cutTimeBinding!!.secEdit.setText(times[0])
                cutTimeBinding!!.editMs.setText(times[1])
            }
        }
    }

    private fun setBottomTimeText(time: Long) {
        val timeStr = TimeUtils.formatTime(time, "mm:ss.S")
        val arr = StringUtils.split(timeStr, ":")
        if (arr != null) {
            cutTimeBinding!!.bottomMinEdit.setText(arr[0])
            val times = StringUtils.split(arr[1], "\\.")
            if (times != null) {
                cutTimeBinding!!.bottomSecEdit.setText(times[0])
                cutTimeBinding!!.bottomEditMs.setText(times[1])
            }
        }
    }

    /**
     * Builds the popup once and reuses it. Fields and listeners are refreshed before every show,
     * so the popup always reflects the rectangle at selectedIndex.
     */
    private fun showTimeLinePopup() {
        if (null == popupWindow) {
            cutTimeBinding = MusicCutTimeSimpleLayoutBinding.inflate(layoutInflater)
            popupWindow = EasyPopup.Builder(this)
                .setContentView(cutTimeBinding!!.root)
                .setSize(-1, -2)
                .setDimBackground(CodecSettings.isDimEnabled())
                .setDimAmount(0.5f)
                .setAnimationStyle(R.style.my_popwindow)
                .setSoftInputMode(16)
                .setOnDismissListener { }
                .build()
        }
        setEditListeners()
        // Shown at the root layout, with a y offset equal to the negated navigation bar height.
        popupWindow!!.showAtLocation(binding.rootLayout, 80, 0, -ScreenUtils.getNavigationBarHeight(this))
    }

    private fun setEditListeners() {
        cutTimeBinding!!.rlOk.setOnClickListener(this)
        cutTimeBinding!!.startImageToPauseTime.setOnClickListener(this)
        cutTimeBinding!!.endImageToPauseTime.setOnClickListener(this)
        setTopTimeText(binding.myPreview.getRectStartTime(selectedIndex))
        setBottomTimeText(binding.myPreview.getRectEndTime(selectedIndex))
    }

    /**
     * Orders clips by ascending start time; equal starts compare as 0, so their order is not
     * defined by this comparator.
     */
    class StartDurationComparator : Comparator<CutMusicItem> {
        override fun compare(o1: CutMusicItem, o2: CutMusicItem): Int {
            return compareValues(
                o1.durationInterval.startDuration,
                o2.durationInterval.startDuration
            )
        }
    }

    /**
     * Stores the state and swaps the add-button icon to match; an unknown value is stored without
     * changing the icon.
     */
    private fun setRecordState(state: Int) {
        this.state = state
        if (state == addState) {
            binding.addBtn.setImageResource(R.drawable.vector_add_record)
        } else if (state == confirmState) {
            binding.addBtn.setImageResource(R.drawable.vector_add_confirm)
        } else if (state == deleteState) {
            binding.addBtn.setImageResource(R.drawable.vector_add_music_delete)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.subtitle_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The save action restores volume first. During a recording it only stops the recording and
     * stays open; otherwise it writes the clips to the repository and finishes.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.agree_save) {
            binding.mediaPreview.setVideoVolume(originalVolume)
            if (state == confirmState) {
                startRecording()
            } else {
                MediaDataRepository.recordList = MediaDataRepository.audioExchange(cutMusicItems!!)
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Leaving the foreground pauses review playback, but not during recording, where playback
     * drives the clip's timing.
     */
    override fun onPause() {
        super.onPause()
        if (binding.mediaPreview.isPlaying()) {
            if (state != confirmState) {
                binding.mediaPreview.pause()
                binding.previewPlay.visibility = View.VISIBLE
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Copies each AudioMediaItem's fields into a new CutMusicItem in the same order; a null list
     * gives an empty list.
     */
    private fun toCutMusicItems(list: List<AudioMediaItem>?): MutableList<CutMusicItem> {
        val result: MutableList<CutMusicItem> = ArrayList()
        if (list != null) {
            for (audioMediaItem in list) {
                val musicItem = CutMusicItem()
                musicItem.title = audioMediaItem.title
                musicItem.duration = audioMediaItem.duration
                musicItem.originDuration = audioMediaItem.originDuration
                musicItem.originPath = audioMediaItem.originPath
                musicItem.size = audioMediaItem.size
                musicItem.path = audioMediaItem.path
                musicItem.volume = audioMediaItem.volume
                musicItem.cutStart = audioMediaItem.cutStart
                musicItem.cutEnd = audioMediaItem.cutEnd
                musicItem.durationInterval = audioMediaItem.durationInterval
                result.add(musicItem)
            }
        }
        return result
    }

    //配置保存
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in loadIntentData under the same key, where it takes precedence over the
        // intent extra.
        outState.putParcelable("key_media_config", mediaConfig)
    }

    /**
     * In confirmState it returns without setting initialized, so a later call can still perform
     * the setup.
     */
    private fun initPreviewOnce() {
        if (state == confirmState) {
            return
        }
        if (initialized) {
            return
        }
        initialized = true
        initPreviewCallbacks()
    }

    private fun initPreviewCallbacks() {
        mediaUtils = MediaViewUtil()
        // After the cover frames arrive, the timeline gets its total time and frames, then
        // rectangles for recordings that already existed are redrawn.
        mediaUtils.getCoverFrameAndDuration(media, media?.get(0), binding.mediaPreview.totalTime.toInt()) { time, bitmap ->
            AppLog.logDebug("getCoverFrameAndDuration", "second==$time")
            binding.myPreview.setTotalTime(binding.mediaPreview.totalTime.toLong())
            binding.myPreview.addFrames(bitmap, time.toLong())
            if (recordListCopy != null) {
                applyDurationIntervals(recordListCopy)
            }
        }
        // Per-second frames are placed onto the timeline on the UI thread.
        mediaUtils.getMediaSecondFrame(media, binding.mediaPreview.totalTime.toInt()) { time, bitmap ->
            runOnUiThread {
                binding.myPreview.setBitmapAt(time, bitmap)
                binding.myPreview.setTotalTime(binding.mediaPreview.totalTime.toLong())
            }
        }

        binding.myPreview.setOnSeekToProgressListener(object : MyPlayPreviewView.ProgressListener {

            // Touching the timeline pauses playback and shows the play button.
            override fun onPreviewTouched() {
                binding.mediaPreview.pause()
                binding.previewPlay.visibility = View.VISIBLE
            }

            // On release, the current clip list is resent before seeking so playback from the new
            // position uses the latest intervals.
            override fun onSeekEnd(progress: Long) {
                AppLog.logInfo("test", "onStopTrackingTouch(progress)$progress")
                binding.mediaPreview.setRecordList(MediaDataRepository.audioExchange(cutMusicItems!!))
                binding.mediaPreview.seekTo(progress.toInt())
            }

            override fun onSeekProgress(leftProgress: Long) {
                AppLog.logInfo("test1", ".........$leftProgress")
                // Scrubbing updates the preview frame only while paused.
                if (!binding.mediaPreview.isPlaying()) {
                    binding.mediaPreview.seekPreview(leftProgress.toInt())
                }
            }

            // Dragging a rectangle's left side can move the whole clip, so both start and end are
            // copied into the clip's interval. Positions past the end of the list are ignored.
            override fun onRectLeftChanged(position: Int, leftProgress: Long, rightProgress: Long) {
                modified = true
                /* 左边拖动 */
                if (position < cutMusicItems!!.size) {
                    val musicItem = cutMusicItems!![position]
                    val durationInterval = musicItem.durationInterval
                    durationInterval.setStartDuration(leftProgress.toInt())
                    durationInterval.setEndDuration(rightProgress.toInt())
                }
                if (binding.mediaPreview.isPlaying()) {
                    binding.mediaPreview.pause()
                    binding.previewPlay.visibility = View.VISIBLE
                }
            }

            // Right-side drags change only the end time.
            override fun onRectRightChanged(position: Int, rightProgress: Long) {
                modified = true
                /* 右边拖动 */
                if (position < cutMusicItems!!.size) {
                    val musicItem = cutMusicItems!![position]
                    val durationInterval = musicItem.durationInterval
                    durationInterval.setEndDuration(rightProgress.toInt())
                }
                AppLog.logInfo(
                    "test", "onRightProgress(int position long rightProgress)"
                            + position + "," + rightProgress
                )
                if (binding.mediaPreview.isPlaying()) {
                    binding.mediaPreview.pause()
                    binding.previewPlay.visibility = View.VISIBLE
                }
            }
        })

        // When the playhead enters a rectangle, that rectangle is selected and the add button
        // becomes delete; the time-setting button is shown only while paused. When it leaves, only
        // deleteState reverts to addState, so an active recording's confirmState is kept.
        binding.myPreview.setScrollToRecListener { isRec, selectedIndex ->
            if (isRec) {
                this.selectedIndex = selectedIndex
                setRecordState(deleteState)
                if (binding.mediaPreview.isPlaying()) {
                    binding.timeLineSetting.visibility = View.INVISIBLE
                } else {
                    binding.timeLineSetting.visibility = View.VISIBLE
                }
            } else {
                binding.timeLineSetting.visibility = View.INVISIBLE
                if (state == deleteState) {
                    setRecordState(addState)
                }
            }
        }

        // Runs when the timeline finishes the recording rectangle, for example at the end of
        // playback. On success it stops the recorder and stores the clip the same way
        // startRecording does.
        binding.myPreview.setOnAddMusicFinishListener { result ->

            binding.mediaPreview.pause()
            /* 刷新数据 */
            if (result) {
                audioRecorder!!.stopRecordAudio {
                    runOnUiThread { showLoading("") }
                    val file = audioRecorder?.mp3Path?.let { File(it) }
                    val recordPath = MediaUriParser.createCutMusicItem(file)
                    if (recordPath != null) {
                        cutMusicItems?.add(recordPath)
                    }
                    runOnUiThread {
                        hideLoading()
                        setRecordState(deleteState)
                        binding.myPreview.endAddMusic(false, true)
                        binding.previewPlay.visibility = View.VISIBLE
                        for (i in cutMusicItems!!.indices) {
                            val recordItem = cutMusicItems!![i]
                            val durationInterval = DurationInterval().apply {
                                setStartDuration(binding.myPreview.getRectStartTime(i).toInt())
                                setEndDuration(binding.myPreview.getRectEndTime(i).toInt())
                            }
                            recordItem.durationInterval = durationInterval
                        }
                        binding.mediaPreview.setRecordList(MediaDataRepository.audioExchange(cutMusicItems!!))
                    }
                }
            }
            binding.mediaPreview.pause()
        }
        // Starts the preview and timeline at the seek position carried in mediaConfig.
        binding.mediaPreview.seekTo(mediaConfig!!.getSeekPosition())
        binding.myPreview.updateProgress(mediaConfig!!.getSeekPosition())
    }

    private fun initSurface() {
        // Starts the preview surface directly with null GL arguments and the full screen size.
        binding.mediaPreview.onSurfaceCreated(null, null)
        binding.mediaPreview.onSurfaceChanged(null, ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this))
    }

    /**
     * Redraws saved clips on the timeline, fitted to the current video length. Clips without an
     * interval, or starting at or after the total time, are skipped. A clip that crosses the end
     * is cut: with a total of 10000, a clip at 8000–12000 gets its end set to 10000 and is drawn
     * as 8000–10000. A negative start is drawn from 0.
     */
    private fun applyDurationIntervals(recordList: List<AudioMediaItem>?) {
        if (recordList != null) {
            for (recordItem in recordList) {
                var srcStart: Long
                var srcEnd: Long
                if (recordItem.durationInterval == null) {
                    continue
                }
                srcStart = recordItem.durationInterval.startDuration.toLong()
                srcEnd = recordItem.durationInterval.endDuration.toLong()
                if (srcStart >= binding.mediaPreview.totalTime) {
                    continue
                }
                if (srcStart < binding.mediaPreview.totalTime && srcEnd > binding.mediaPreview.totalTime) {
                    recordItem.durationInterval.setEndDuration(binding.mediaPreview.totalTime)
                }
                binding.myPreview.addRangeRect(
                    if (recordItem.durationInterval.startDuration >= 0) {
                        recordItem.durationInterval.startDuration.toLong()
                    } else 0L, recordItem.durationInterval.endDuration.toLong()
                )
            }
        }
    }
}
