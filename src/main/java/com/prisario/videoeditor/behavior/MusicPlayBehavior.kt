/*
 * Drives a music-trimming panel. It binds the panel's views, plays the chosen track through a
 * BasePlayer, and turns the selected start and end into a CutMusicItem that it hands to
 * cutCallback. setSelectedMedia builds the player and resets the wave view. The trim buttons, the
 * wave view's handles and the time sheet all move the player's start (getPosition) and end
 * (duration), and the player's listener feeds progress back into the wave view. save checks the
 * range and the file, then either reuses the original file or runs an audio cut task. viewModel
 * must be assigned before bindListeners, and the nested view model keeps favorites in a
 * preferences store.
 */
package com.prisario.videoeditor.behavior

import android.annotation.SuppressLint
import system.StorageUtil
import android.content.DialogInterface
import android.media.MediaPlayer
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.datastore.preferences.core.edit
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.RequestManager
import com.google.android.material.imageview.ShapeableImageView
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.mediasdk.common.utils.TimeUtils
import com.prisario.mediasdk.module.ffmpeg.VideoEditManager
import com.prisario.mediasdk.module.mediacodec.BackroundTask
import com.prisario.mediasdk.module.mediacodec.FfmpegTaskType
import com.prisario.mediasdk.module.mediacodec.MediaCodecManager2
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.base.AbstractCallback
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.CutMusicItem
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.MusicEntity
import com.prisario.videoeditor.fragment.EditMusicFragment
import com.prisario.videoeditor.fragment.SetTimeBottomSheet
import com.prisario.videoeditor.model.LoadingConnectingCallback
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.PathManager
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.SimpleDialogs
import com.prisario.videoeditor.utils.FileUtils as VideoFileUtils
import com.prisario.videoeditor.utils.TimeUtils as VideoTimeUtils
import com.prisario.videoeditor.view.waveAudio.WaveAudioView
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import media.moviestudio.video.maker.R
import media.player.BasePlayer
import toast.ToastUtils

/**
 * One instance owns at most one BasePlayer at a time, held in musicCutter. Every playback and trim
 * control does nothing, or shows the select-music toast, while musicCutter is null.
 */
class MusicPlayBehavior(
    mActivity: BaseActivity,
    root: ConstraintLayout,
    childFragmentManager: FragmentManager,
    requestManager: RequestManager,
    lifecycleOwner: LifecycleOwner
) : AbstractCallback() {

    val musicBgImage: ShapeableImageView = root.findViewById(R.id.iv_music_bg)
    private val playButton: AppCompatImageView = root.findViewById(R.id.btn_music_play)
    private val nameText: TextView = root.findViewById(R.id.tv_music_name)
    private val durationText: TextView = root.findViewById(R.id.tv_music_duration)
    private val favoriteButton: AppCompatImageView = root.findViewById(R.id.iv_favorite)

    private val useButton: TextView = root.findViewById(R.id.iv_use)
    val currentPlayText: TextView = root.findViewById(R.id.tv_play_current)

    val waveAudioView: WaveAudioView = root.findViewById(R.id.wave_audio)
    val startTimeText: TextView = root.findViewById(R.id.tv_start_time)
    val endTimeText: TextView = root.findViewById(R.id.tv_end_time)
    val selectTimeText: TextView = root.findViewById(R.id.tv_select_time)

    private val startTimeReduceButton: AppCompatImageView =
        root.findViewById(R.id.btn_start_time_reduce)
    private val startTimeAddButton: AppCompatImageView =
        root.findViewById(R.id.btn_start_time_add)
    private val endTimeAddButton: AppCompatImageView =
        root.findViewById(R.id.btn_end_time_add)
    private val endTimeReduceButton: AppCompatImageView =
        root.findViewById(R.id.btn_end_time_reduce)

    /**
     * Receives the play state each time updatePlayButtonState runs.
     */
    var selectedCallback: ((Boolean) -> Unit)? = null
    var selectedEntity: MediaEntity? = null
        private set
    internal val activity: BaseActivity = mActivity
    private val rootLayout = root
    /**
     * In this class the player's getPosition is the start of the selected range, duration is its
     * end, getCurrentPosition is the playhead and getPlayerDuration is the full track length.
     */
    var musicCutter: BasePlayer? = null
        private set

    lateinit var viewModel: MusicPlayViewModel
    val lifecycle: Lifecycle = lifecycleOwner.lifecycle
    /**
     * Receives the finished cut: the original path when the range covers the whole track,
     * otherwise the cut output path.
     */
    var cutCallback: ((CutMusicItem) -> Unit)? = null

    private val fragmentManager = childFragmentManager
    private val requestManager = requestManager
    val lifecycleOwner = lifecycleOwner
    /**
     * Run from errorListener after the unsupported-file toast, so the host can react to a track
     * that cannot play.
     */
    var errorCallback: Runnable? = null


    /**
     * viewModel is lateinit and is read below, so it must be set before this call. The connecting
     * callback set here is cleared again in onCallback.
     */
    fun bindListeners() {
        MediaCodecManager2.bindLifecycle(lifecycle, activity)
        MediaCodecManager2.getInstance().setConnectingCallback(LoadingConnectingCallback(activity))

        useButton.setOnClickListener { save() }
        // The button's selected state mirrors favoriteLiveData, so a selected button means the
        // current track is already a favorite. With no track selected, a toast is shown instead.
        favoriteButton.setOnClickListener { v ->
            val entity = selectedEntity
            if (entity == null) {
                ToastUtils.showToast(activity, R.string.please_select_music)
                return@setOnClickListener
            }
            if (v.isSelected) {
                viewModel.removeFavorite(entity.toMusicEntity())
            } else {
                viewModel.saveFavorite(entity.toMusicEntity())
            }
        }

        musicBgImage.setOnClickListener {
            if (musicCutter == null) {
                return@setOnClickListener
            }
            togglePlay()
        }


        // Moves the start back by one second, clamped at 0. The wave view's left handle then takes
        // the position the player reports. Example: start 600 ms gives max(0, -400) = 0.
        startTimeReduceButton.setOnClickListener {
            if (musicCutter != null) {
                val cutter = musicCutter!!
                var time = max(0, cutter.getPosition() - 1000)
                cutter.setPosition(time)
                waveAudioView.setCurLeftX(cutter.getPosition())
                cutter.play()
            } else {
                ToastUtils.showToast(activity, R.string.please_select_music)
            }
        }

        // Moves the start forward by one second, but never past the end. Example: start 9500 and
        // end 10000 give min(10000, 10500) = 10000.
        startTimeAddButton.setOnClickListener {
            if (musicCutter != null) {
                val cutter = musicCutter!!
                var time = min(cutter.duration, cutter.getPosition() + 1000)
                cutter.setPosition(time)
                waveAudioView.setCurLeftX(cutter.getPosition())
                cutter.play()
            } else {
                ToastUtils.showToast(activity, R.string.please_select_music)
            }
        }

        // Pulls the end one second earlier, but never before the start. Example: end 3000 and
        // start 2500 give max(2500, 2000) = 2500.
        endTimeAddButton.setOnClickListener {
            if (musicCutter != null) {
                val cutter = musicCutter!!
                cutter.updateDuration(max(cutter.getPosition(), cutter.duration - 1000))
                waveAudioView.setCurRightX(cutter.duration)
                cutter.play()
            } else {
                ToastUtils.showToast(activity, R.string.please_select_music)
            }
        }

        // Pushes the end one second later, capped at the full track length. Example: end 59500 in
        // a 60000 ms track gives 60000.
        endTimeReduceButton.setOnClickListener {
            if (musicCutter != null) {
                val cutter = musicCutter!!
                cutter.updateDuration(min(cutter.getPlayerDuration(), cutter.duration + 1000))
                waveAudioView.setCurRightX(cutter.duration)
                cutter.play()
            } else {
                ToastUtils.showToast(activity, R.string.please_select_music)
            }
        }

        // One listener is shared by both time labels. The fast-click check keeps rapid taps from
        // opening the time sheet more than once.
        View.OnClickListener {
            if (musicCutter == null){
                ToastUtils.showToast(activity, R.string.please_select_music)
                return@OnClickListener
            }
            if (!ClickUtils.isFastClick()) {
                showSetTimeSheet()
            }
        }.apply {
            startTimeText.setOnClickListener(this)
            endTimeText.setOnClickListener(this)
        }

        // Dragging the playhead pauses playback and lifting the finger resumes it. Moving a handle
        // only updates the player's start or end, and playback resumes when the handle is
        // released.
        waveAudioView.setOnSeekToProgressListener(object :
            WaveAudioView.OnSeekToProgressListener {

            override fun onProgressSeek(seekToProgress: Long) {
                musicCutter?.seekTo(seekToProgress.toInt())
            }

            override fun onProgressDragStart() {
                musicCutter?.pausePlayback()
            }

            override fun onLeftHandleMoved(startTimeMS: Long) {
                musicCutter?.setPosition(startTimeMS.toInt())
            }

            override fun onRightHandleMoved(endTimeMS: Long) {
                musicCutter?.updateDuration(endTimeMS.toInt())
            }

            override fun onProgressTouchUp(progress: Long) {
                musicCutter?.play()
            }

            override fun onHandleReleased(startTimeMS: Boolean) {
                musicCutter?.play()
            }
        })
        // Pauses on ON_PAUSE without releasing the player, so playback can continue afterwards.
        // The player is released only on ON_DESTROY.
        lifecycle.addObserver(LifecycleEventObserver { source, event ->
            if (event == Lifecycle.Event.ON_START) {
                resumed = true
            }
            if (event == Lifecycle.Event.ON_DESTROY) {
                releaseMusic()
            }
            if (event == Lifecycle.Event.ON_PAUSE) {
                if (musicCutter?.isPlaying == true) {
                    musicCutter?.pausePlayback()
                }
            }
            AnalyticsTracker.getDefault()
        })

        // Keeps the favorite button's selected state in step with the stored favorites of the
        // current track, which the click handler above relies on.
        viewModel.favoriteLiveData.observe(lifecycleOwner) { life ->
            favoriteButton.isSelected = life
        }
        waveAudioView.collectWaveSpectrum(lifecycleOwner.lifecycleScope)
    }

    var resumed = true

    /**
     * Toggles only while the playhead lies inside the selected range. Otherwise it jumps back to
     * the start and plays. Example: start 5000, end 20000 and playhead 21000 lead to
     * seekAndPlay(5000).
     */
    fun togglePlay() {
        if (musicCutter == null) {
            return
        }
        var cutter = musicCutter!!
        if (cutter.getCurrentPosition() >= cutter.getPosition() && cutter.getCurrentPosition() <= cutter.duration) {
            cutter.togglePlayback()
        } else {
            cutter.seekAndPlay(cutter.getPosition())
        }
    }

    /**
     * Detaches both listeners so callbacks from the released player no longer reach this panel. It
     * then clears the selection and stops tracking favorites; favoriteLiveData keeps its last
     * value.
     */
    fun releaseMusic() {
        if (musicCutter != null) {
            musicCutter!!.release()
            musicCutter!!.errorListener = null
            musicCutter!!.listener = null
            musicCutter = null
            playButton.isSelected = false
            selectedEntity = null
            viewModel.observeFavorite(null)
        }
    }

    /**
     * The selected length is end minus start and must be over 2000 ms. Example: start 1000 and end
     * 2500 give 1500, which shows the minimum-time toast. selectedEntity is non-null here whenever
     * a player exists, because setSelectedMedia sets it before creating the player.
     */
    fun save() {
        val player = musicCutter ?: return
        val duration = (player.duration - player.getPosition()).toLong()
        if (duration > 2000 && player.getPosition() >= 0) {
            val entity = selectedEntity!!
            lifecycleOwner.lifecycleScope.launch {
                prepareCut(entity, duration)
            }
        } else {
            ToastUtils.showToast(
                activity,
                activity.getString(R.string.cut_video_min_time)
            )
        }

    }


    /**
     * Returning false when the path is empty leaves the error unhandled by this listener.
     * Otherwise the error is reported as handled after the toast, the host callback and the
     * loading dismissal.
     */
    private val errorListener = MediaPlayer.OnErrorListener { mp, what, extra ->
        if (ListUtils.isEmpty(selectedEntity?.path)) {
            return@OnErrorListener false
        } else {
            // the last non-empty segment after a dot is the file extension
            val parts = selectedEntity!!.path.split(Regex("\\.")).dropLastWhile { it.isEmpty() }.toTypedArray()
            val text: String =
                this.activity.resources.getString(R.string.music_file_unsupport, parts[parts.size - 1])
            ToastUtils.showToast(activity, text)
            errorCallback?.run()
            activity.dismissLoading()
            true
        }
    }

    private val musicPlayerListener = object : BasePlayer.PlayerListener {
        override fun onPlayingChanged(isPlaying: Boolean) {
            // Skips state updates once the lifecycle has fallen below CREATED, which means after
            // destruction.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                lifecycle.coroutineScope.launch(Dispatchers.Main) {
                    StateChangedCoroutine(this@MusicPlayBehavior, isPlaying)()
                }
            }
        }

        override fun onPositionUpdate(durationMs: Int) {
            this@MusicPlayBehavior.lifecycle.coroutineScope.launch(Dispatchers.Main) {
                currentPlayText.text = VideoTimeUtils.formatTime(durationMs.toLong(), "mm:ss")
            }
        }

        // When the reported range equals the wave view's current min and max, only the playhead
        // moves. Otherwise the wave view's range is redrawn against the player's end, and the
        // player's state is synced to the new range first.
        override fun onProgressChanged(posMs: Int, total: Int) {
            lifecycle.coroutineScope.launch(Dispatchers.Main) {

                if (posMs == waveAudioView.minVideoLength.toInt() && total == waveAudioView.maxVideoLength.toInt()) {
                    waveAudioView.setProgress(posMs)
                } else {
                    if (musicCutter != null) {
                        waveAudioView.setRangeWithTotal(
                            posMs.toLong(),
                            total.toLong(),
                            musicCutter!!.duration.toLong()
                        )
                        musicCutter?.setState(posMs, total)
                        waveAudioView.setProgress(posMs)
                    }
                }
            }
        }


    }

    /**
     * validateTime writes these two fields and applyTime reads them, so they hold the most
     * recently validated values, valid or not.
     */
    private var startMillis: Long = 0
    private var endMillis: Long = 0

    /**
     * Lets the time sheet read and set the range. getStartTime and getEndTime return -1 to signal
     * rejection.
     */
    private val setTimeListener =
        object : SetTimeBottomSheet.SetTimePopupActivity {

            override fun getStartTime(startTime: Array<String>): Long {
                return if (musicCutter == null) {
                    ToastUtils.showToast(activity, R.string.please_select_music)
                    -1
                } else {
                    // Passes isTimePicker as true, so the start-before-end rule is skipped here.
                    // Only the track-length and equality checks apply. It returns the playhead,
                    // not the parsed time.
                    if (validateTime(false, true, startTime)) {
                        musicCutter!!.getCurrentPosition().toLong()
                    } else {
                        -1
                    }
                }
            }

            override fun getEndTime(endTime: Array<String>): Long {
                return if (musicCutter == null) {
                    ToastUtils.showToast(activity, R.string.please_select_music)
                    -1
                } else {
                    if (validateTime(false, true, endTime)) {
                        musicCutter!!.getCurrentPosition().toLong()
                    } else {
                        -1
                    }
                }
            }

            // Uses !! because the sheet opens only from the label listener, which first checks
            // that musicCutter is non-null.
            override fun getInitialTimes(): LongArray {
                return longArrayOf(
                    musicCutter!!.getPosition().toLong(),
                    musicCutter!!.duration.toLong()
                )
            }

            // This is the only caller that enforces start before end. On success it moves the wave
            // handles and the player's range together, then plays from the new start.
            override fun applyTime(time: Array<String>): Boolean {
                if (validateTime(false, false, time)) {
                    waveAudioView.setTimeRange(startMillis, endMillis)
                    musicCutter?.setPosition(startMillis.toInt())
                    musicCutter?.updateDuration(endMillis.toInt())
                    musicCutter?.play()
                    return true
                }
                return false
            }

        }


    /**
     * A single sheet instance is created with this panel and reused each time showSetTimeSheet
     * runs.
     */
    private var setTimeSheet = SetTimeBottomSheet().also { it.eActivity = setTimeListener }

    override fun onCallback() {
        super.onCallback()

        MediaCodecManager2.getInstance().setConnectingCallback(null)
    }

    @SuppressLint("StringFormatMatches")
    fun setSelectedMedia(selectMediaItem: MediaEntity, autoPlay: Boolean = false): Boolean {
        releaseMusic()
        selectedEntity = selectMediaItem
        if (selectMediaItem.originDuration == 0L) {
            selectMediaItem.originDuration = selectMediaItem.duration
        }
        if (selectMediaItem.originPath.isNullOrEmpty()) {
            selectMediaItem.originPath = selectMediaItem.path
        }
        // Rejects a size string of "0" or a length that formats as "00:00" in mm:ss.
        if (selectMediaItem.size == "0" || VideoTimeUtils.formatTime(selectMediaItem.originDuration, "mm:ss") == "00:00"
        ) {
            ToastUtils.showToast(
                activity,
                activity.resources.getString(R.string.music_incorret)
            )
            nameText.text = activity.resources.getString(R.string.please_select_music)
            startTimeText.text = TimeUtils.formatSeconds(0F)
            endTimeText.text = TimeUtils.formatSeconds(0F)
            selectTimeText.text = TimeUtils.formatSeconds(0F)
            waveAudioView.reset()
            return false
        }
        nameText.text = selectMediaItem.title
        startTimeText.text = TimeUtils.formatSeconds(0F)
        endTimeText.text =
            EditMusicFragment.formatTime(selectMediaItem.originDuration)
        durationText.text =
            EditMusicFragment.formatTime(selectMediaItem.originDuration)
        endTimeText.text =
            EditMusicFragment.formatTime(selectMediaItem.originDuration)
        selectTimeText.text =
            EditMusicFragment.formatTime(selectMediaItem.duration)
        // The player's end starts at the original length, so the initial range covers the whole
        // track. This matches the wave range set just below.
        musicCutter = BasePlayer(selectMediaItem.originPath, autoPlay)
        musicCutter!!.duration = selectMediaItem.originDuration.toInt()
        musicCutter!!.errorListener = errorListener
        musicCutter!!.listener = musicPlayerListener
        waveAudioView.setRangeWithTotal(
            0L,
            selectMediaItem.originDuration,
            selectMediaItem.originDuration
        )
        waveAudioView.updateWaveSpectrumWithLifecycle(lifecycleOwner, selectMediaItem.originPath)
        viewModel.observeFavorite(selectMediaItem)
        return true
    }

    /**
     * Requires a player, because its end is read with !!. It syncs the wave view and the player to
     * the given range and puts the playhead at its start.
     */
    fun updateWaveRange(min: Int, max: Int) {
        waveAudioView.setRangeWithTotal(min.toLong(), max.toLong(), musicCutter!!.duration.toLong())
        musicCutter?.setState(min, max)
        waveAudioView.setProgress(min)
    }

    fun updatePlayButtonState(isPlaying: Boolean) {
        playButton.isSelected = isPlaying
        selectedCallback?.invoke(isPlaying)
    }


    /**
     * Joins six fields into two mm:ss.S strings, for example "01", "05", "0" giving "01:05.0".
     * Subtracting the parse of "00:00.0" makes each value an offset from zero. The checks run in
     * order: end past the full length, equal strings, then ordering unless either flag is set.
     * Only the last case compares startMillis with endMillis. The equality test compares text, so
     * "1:05.0" and "01:05.0" count as different.
     */
    fun validateTime(
        fromPicker: Boolean,
        isTimePicker: Boolean,
        time: Array<String>,
    ): Boolean {
        val startTime = time[0] + ":" + time[1] + "." + time[2]
        val endTime = time[3] + ":" + time[4] + "." + time[5]
        startMillis = VideoTimeUtils.parseTime(
            startTime, "mm:ss.S",
        ) - VideoTimeUtils.parseTime("00:00.0", "mm:ss.S")
        endMillis = VideoTimeUtils.parseTime(
            endTime, "mm:ss.S",
        ) - VideoTimeUtils.parseTime("00:00.0", "mm:ss.S")

        return if (endMillis > musicCutter!!.getPlayerDuration()) {
            ToastUtils.showToast(
                activity,
                activity.resources.getString(R.string.time_out_of_bound_end)
            )
            false
        } else if (TextUtils.equals(endTime, startTime)) {
            ToastUtils.showToast(
                activity,
                activity.resources.getString(R.string.start_same_as_end)
            )
            false
        } else if (fromPicker || isTimePicker || startMillis < endMillis) {
            true
        } else {
            ToastUtils.showToast(
                activity,
                activity.resources.getString(R.string.start_more_than_end)
            )
            false
        }
    }

    fun getSelectedPath(): String? {
        return selectedEntity?.originPath
    }

    fun isPlaying(): Boolean {
        return musicCutter?.isPlaying == true
    }

    private fun showSetTimeSheet() {
        setTimeSheet.show(fragmentManager, "setTime")
    }

    /**
     * Runs in the lifecycle scope that save launches. The second check estimates size per minute:
     * size divided by (duration × 1024 / 60000). Example: size 3000000 and duration 180000 ms give
     * 3000000 / 3072 ≈ 977, which passes. Below 60 the audio-error toast is shown. Under 59 ms of
     * duration, the integer denominator is 0, so the float division gives no value below 60.
     */
    private suspend fun prepareCut(entity: MediaEntity, cutDuration: Long) {
        if (!FileUtils.hasAudio(entity.originPath)) {
            activity.runOnUiThread {
                ToastUtils.showToast(activity, activity.getString(R.string.no_audio))
            }
            return
        } else if ((entity.size.toFloat() / (entity.duration * 1024 / (60 * 1000))) < 60f) {
            activity.runOnUiThread {
                ToastUtils.showToast(activity, activity.getString(R.string.audio_error))
            }
            return
        }
        activity.runOnUiThread {
            cutMusic(entity, cutDuration)
        }
    }

    /**
     * Builds the result from the player's current start and end. Example: start 0 and end equal to
     * originDuration skip the cut task entirely and report the original file.
     */
    private fun cutMusic(entity: MediaEntity, cutDuration: Long) {
        val cb = CutMusicItem().apply {
            this.originPath = entity.originPath
            this.title = entity.title
            this.duration = cutDuration
            this.type = entity.type
            this.originDuration = entity.originDuration
            this.size = entity.size.toLong()
            this.cutStart = musicCutter!!.getPosition().toLong()
            this.cutEnd = musicCutter!!.duration.toLong()
            this.volume = 100f
        }

        if (musicCutter!!.getPosition() == 0 && musicCutter!!.duration.toLong() == entity.originDuration) {
            cb.path = entity.originPath
            cutCallback?.invoke(cb)
            return
        }
        // The cut output goes to the preview path of the current project, so each cut writes to
        // the same place for that project.
        val toolPath = PathManager.audioCutPreviewPath(
            MediaDataRepository.projectID
        )
        // Compares the source file's size with the free space from StorageUtil. When the source is
        // larger, a dialog is shown and no cut runs.
        if (entity.size.toLong() > StorageUtil.getAvailableSpace()) {
            SimpleDialogs.newCommonDialog(activity).apply {
                setMessage(
                    activity.getString(
                        R.string.memory_no_enough
                    )
                )
                setButton(DialogInterface.BUTTON_POSITIVE, "ok") { dialog, which ->
                    dismissDialog(
                        dialog,
                        which,
                    )
                }
                show()
            }
            return
        }
        val originPath = entity.originPath
        val timeStart = TimeUtils.formatTime(musicCutter!!.getPosition().toLong())
        var timeEnd = TimeUtils.formatTime(musicCutter!!.duration.toLong())


        // Video sources use cutAudio. Other files use cutAudioLossle, which also receives the cut
        // length in ms.
        val commands = if (VideoFileUtils.isVideoFile(originPath)) {
            VideoEditManager.cutAudio(
                originPath,
                toolPath,
                timeStart,
                timeEnd,
                null,
                false
            )
        } else {
            VideoEditManager.cutAudioLossle(
                originPath,
                toolPath,
                timeStart,
                timeEnd,
                cutDuration.toInt(),
                null,
                false
            )
        }

        if (activity is EditorActivity) {
            activity.showLoadingText(
                activity.resources.getString(
                    R.string.cutting_tip
                )
            )
        } else {
            activity.showLoading(
                activity.resources.getString(
                    R.string.cutting_tip
                )
            )
        }
        // The cut length is passed with the task and progress is reported through the callback
        // below. The loading text is set before the task starts, so progress updates replace it.
        MediaCodecManager2.getInstance().attach(activity)
        MediaCodecManager2.getInstance().executeTask(
            BackroundTask(
                commands,
                FfmpegTaskType.COMMON_TASK
            ), cutDuration.toInt(), object :
                MediaCodecManager2.TaskCallback {
                // The path is assigned in a separate job. The lifecycle-scope coroutine waits for
                // that job before dismissing loading and invoking cutCallback, so the callback
                // always sees the output path.
                override fun finish() {
                    val job = GlobalScope.launch(Dispatchers.IO) {
                        cb.path = toolPath
                    }
                    this@MusicPlayBehavior.lifecycleOwner.lifecycleScope.launch {
                        job.join()
                        activity.dismissLoading()
                        cutCallback?.invoke(cb)
                    }
                }

                // Appends the reported progress and " %" to the cutting tip, using the same text
                // method chosen at start.
                override fun progress(progress: Int) {
                    if (activity is EditorActivity) {
                        activity.showLoadingText(
                            activity.resources.getString(
                                R.string.cutting_tip
                            ) + progress + " %"
                        )
                    } else {
                        activity.showLoading(
                            activity.resources.getString(
                                R.string.cutting_tip
                            ) + progress + " %"
                        )
                    }
                }

                override fun onOutput(output: String) {
                }

                // Loading is dismissed on the callback's thread, and the error toast is posted to
                // the main dispatcher.
                override fun onFailure() {
                    activity.dismissLoading()
                    this@MusicPlayBehavior.lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                        ToastUtils.showToast(
                            activity,
                            activity.resources.getString(R.string.music_error)
                        )
                    }
                }
            })

    }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }


    /**
     * Favorites are stored as a JSON list under SharedPreferencesUtil.getFavoriteMusicKey(), and a missing key decodes as an
     * empty list. The flow starts eagerly and replays one value, so first() returns the latest
     * stored list.
     */
    open class MusicPlayViewModel : ViewModel() {

        private var favoriteJob: Job? = null//for collect sharedPreference flow
        val favoritesFlow: SharedFlow<List<MusicEntity>> =
            SharedPreferencesUtil.favoriteMusicStore.data.map { p ->
                p[SharedPreferencesUtil.getFavoriteMusicKey()] ?: "[]"
            }.map { Json.decodeFromString<List<MusicEntity>>(it) }
                .flowOn(Dispatchers.Default)
                .shareIn(viewModelScope, SharingStarted.Eagerly, 1)

        val favoriteLiveData = MutableLiveData<Boolean>(false)

        /**
         * Cancels the previous collection first, so at most one track is tracked; passing null
         * just stops tracking. A track counts as a favorite when any stored entry's localPath
         * equals the track's originPath.
         */
        fun observeFavorite(entity: MediaEntity?) {
            favoriteJob?.cancel()
            favoriteJob = entity?.let {
                favoritesFlow
                    .onEach { fa ->
                        favoriteLiveData.postValue(fa.indexOfFirst {
                            it.localPath == entity.originPath
                        } != -1)
                    }
                    .flowOn(Dispatchers.IO)
                    .launchIn(viewModelScope)
            }

        }

        /**
         * Reads the latest stored list through first(), drops every entry with the same localPath,
         * and writes the list back as JSON.
         */
        fun removeFavorite(musicEntity: MusicEntity) {
            viewModelScope.launch {
                SharedPreferencesUtil.favoriteMusicStore.edit {
                    it[SharedPreferencesUtil.getFavoriteMusicKey()] = Json.encodeToString(
                        (favoritesFlow.first().toMutableList().apply {
                            removeIf { it.localPath == musicEntity.localPath }
                        } as List<MusicEntity>)
                    )
                }

            }
        }

        /**
         * Appends to the latest stored list without checking for an existing entry. removeFavorite
         * deletes all matches, so any repeats are removed together.
         */
        fun saveFavorite(musicEntity: MusicEntity) {
            viewModelScope.launch {
                SharedPreferencesUtil.favoriteMusicStore.edit {
                    it[SharedPreferencesUtil.getFavoriteMusicKey()] = Json.encodeToString(
                        (favoritesFlow.first().toMutableList().apply {
                            add(musicEntity)
                        } as List<MusicEntity>)
                    )
                }
            }
        }

    }
}
