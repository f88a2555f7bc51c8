/*
 * Lets the user pick a music track from tabbed lists, audition it in a BasePlayer, and trim a
 * start and end point before saving the cut back to the editor. Tracks arrive through
 * SelectMusicEvent on the app bus, or come from the repository's external or theme audio through
 * resetSelection. The player holds the trim window: setPosition/getPosition is the cut start and
 * updateDuration/duration is the cut end. The waveform, the ±1 s buttons and the time sheet all
 * move that window. Saving runs an FFmpeg-style cut through MediaCodecManager2, then stores the
 * CutMusicItem in MediaDataRepository, emits it on EditorViewModel and leaves the screen.
 */
package com.prisario.videoeditor.fragment

import android.content.ClipData
import system.StorageUtil
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.media.MediaPlayer
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import org.greenrobot.eventbus.Subscribe
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.mediasdk.common.utils.TimeUtils
import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.mediasdk.module.ffmpeg.VideoEditManager
import com.prisario.mediasdk.module.mediacodec.BackroundTask
import com.prisario.mediasdk.module.mediacodec.FfmpegTaskType
import com.prisario.mediasdk.module.mediacodec.MediaCodecManager2
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.ClearEvent
import com.prisario.videoeditor.Event.MusicCopyrightEvent
import com.prisario.videoeditor.Event.OriginalAudioEvent
import com.prisario.videoeditor.Event.SelectMusicEvent
import com.prisario.videoeditor.activity.edit.EditMusicActivity
import com.prisario.videoeditor.adapter.MusicPagerAdapter
import com.prisario.videoeditor.base.BaseFragment
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.FragmentEditMusicBinding
import com.prisario.videoeditor.entity.CutMusicItem
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.MusicSortType
import com.prisario.videoeditor.model.LoadingConnectingCallback
import com.prisario.videoeditor.model.MediaSdkHolder
import com.prisario.videoeditor.model.viewmodel.EditorViewModel
import com.prisario.videoeditor.popupwindow.SortMenuPopup
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.FileSizeUtils
import com.prisario.videoeditor.utils.FileUtils as VideoFileUtils
import com.prisario.videoeditor.utils.PathManager
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.SimpleDialogs
import com.prisario.videoeditor.utils.TimeUtils as VideoTimeUtils
import com.prisario.videoeditor.view.waveAudio.WaveAudioView
import config.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import media.moviestudio.video.maker.R
import media.player.BasePlayer
import util.KeyboardUtils
import toast.ToastUtils
import java.io.File

/**
 * Serves as the pager host, the search text watcher, the BasePlayer listener and the callback
 * target of SetTimeBottomSheet. The sheet validates typed times through getStartTime, getEndTime
 * and applyTime.
 */
class EditMusicFragment : ViewBindingFragment<FragmentEditMusicBinding>(), View.OnClickListener, TextWatcher,
    BasePlayer.PlayerListener, View.OnFocusChangeListener, MediaPlayer.OnErrorListener,
    SetTimeBottomSheet.SetTimePopupActivity {

    /**
     * Created in onViewReady. It is shown only after a player exists, so the time callbacks can
     * read its range.
     */
    private var setTimeSheet: SetTimeBottomSheet? = null
    lateinit var viewModel: EditMusicActivity.MusicViewModel
    lateinit var editorViewModel: EditorViewModel
    /**
     * Set as a side effect of validateTimeRange and read by applyTime right after a successful
     * validation, so the two calls must stay paired.
     */
    private var rangeStart = 0L
    private var rangeEnd = 0L
    private val openKey = "open_key"
    /**
     * Pager index of the tab selected at start-up. The pages are recent = 0, online or search = 1,
     * local = 2.
     */
    private val defaultTab = 1
    private var playbackMode = 0
    private var pagerAdapter: MusicPagerAdapter? = null
    var recentFragment: RecentMusicFragment? = null
    private var onlineFragment: OnlineMusicFragment? = null
    var libraryFragment: LibraryMusicFragment? = null
    private var searchFragment: TypeMusicSearchFragment? = null
    private var player: BasePlayer? = null
    /**
     * True once a track is selected or the play button left the player running. The waveform touch
     * callbacks resume playback only while it is set.
     */
    private var playing = false
    /**
     * Points at the same list object as MediaDataRepository.extAudioList, because the cast does
     * not copy. Removing item 0 in the delete branch therefore also changes the repository's list.
     */
    private var extAudioList: MutableList<AudioMediaItem?>? = null
    private var extAudioCopy: ArrayList<AudioMediaItem>? = null
    /**
     * The track being edited. It comes either from a SelectMusicEvent or from the mirror entity
     * that selectAudio builds from an AudioMediaItem. It is null when nothing is chosen.
     */
    private var selectedEntity: MediaEntity? = null
    private var themeAudio: AudioMediaItem? = null
    private var sortType: MusicSortType? = null
    private var sortReversed = false
    private var sortPopup: SortMenuPopup? = null
    /**
     * Holds the pager pages in tab order. Index 1 is swapped between the online page and the
     * search page by showSearchTab and resetSearch. onTextChanged casts every entry to
     * SearchInterface.
     */
    private val pageFragments = ArrayList<BaseFragment?>()

    override fun createBinding(inflater: LayoutInflater): FragmentEditMusicBinding {
        return FragmentEditMusicBinding.inflate(inflater)
    }

    interface SearchInterface {
        fun search(keyword: String)
    }

    private fun initData() {
        // Both the external list and themeAudio must be assigned before resetSelection below,
        // because it picks the starting track from them.
        extAudioList = MediaDataRepository.extAudioList as MutableList<AudioMediaItem?>
        extAudioCopy = MediaDataRepository.extAudioList?.clone() as ArrayList<AudioMediaItem>
        themeAudio = MediaDataRepository.themeAudio
        // In theme mode the delete button shows a reset icon, since deleting then reselects the
        // theme audio instead of clearing it.
        if (MediaDataRepository.checkIsTheme()) {
            binding.btnMusicDelete.setImageResource(R.drawable.vector_choose_music_reset)
        }
        if (!ListUtils.isEmpty(extAudioList) || themeAudio != null) {
            binding.btnMusicDelete.visibility = View.VISIBLE
        }
        resetSelection()
        // The loading callback registered here is set back to null in onDestroy.
        MediaCodecManager2.getInstance().bindLifecycle(lifecycle, baseActivity.getApplicationContext())
        MediaCodecManager2.getInstance().setLoadingCallback(LoadingConnectingCallback(baseActivity))
        // The saved sort code defaults to 0 when nothing was stored.
        sortType = MusicSortType.getMusicSortType(
            SharedPreferencesUtil.getInt(
                "music_sort",
                0
            )
        )
        // The reversed-sort flag is read in a suspend call once the fragment is resumed. Until
        // then sortReversed stays false.
        lifecycleScope.launchWhenResumed {
            sortReversed = SharedPreferencesUtil.getBooleanSuspend("music_re_sort") ?: false
            editorViewModel.previewState.collect { }
        }
    }

    private fun initViews() {
        binding.toolbar.setNavigationOnClickListener {
            goBack()
        }
        binding.btnMusicSearchClose.setOnClickListener(this)
        binding.btnMusicSearch.setOnClickListener(this)
        binding.ivSortMenu.setOnClickListener(this)
        // With three pages, a limit of 2 keeps every page alive whichever tab is shown.
        binding.musicViewPager.offscreenPageLimit = 2
        binding.musicViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                setSortButtonVisible(position)
            }
        })
        recentFragment = RecentMusicFragment()
        onlineFragment = OnlineMusicFragment()
        libraryFragment = LibraryMusicFragment.newInstance()
        pageFragments.add(recentFragment)
        pageFragments.add(onlineFragment)
        pageFragments.add(libraryFragment)
        val tabTitles = ArrayList<String>()
        tabTitles.add(getString(R.string.recent))
        tabTitles.add(getString(R.string.online))
        tabTitles.add(getString(R.string.local))
        pagerAdapter = MusicPagerAdapter(
            getChildFragmentManager(),
            pageFragments,
            tabTitles
        )
        binding.etSearch.addTextChangedListener(this)
        binding.musicViewPager.adapter = pagerAdapter
        binding.tabLayout.setupWithViewPager(binding.musicViewPager)
        binding.tabLayout.getTabAt(defaultTab)?.select()
        binding.btnMusicDelete.setOnClickListener(this)
        binding.btnMusicPlay.setOnClickListener(this)
        binding.btnStartTimeReduce.setOnClickListener(this)
        binding.btnStartTimeAdd.setOnClickListener(this)
        binding.btnEndTimeAdd.setOnClickListener(this)
        binding.btnEndTimeReduce.setOnClickListener(this)
        binding.tvStartTime.setOnClickListener(this)
        binding.tvEndTime.setOnClickListener(this)
        binding.save.setOnClickListener(this)
        // Dragging starts by pausing. The left handle moves the cut start, the right handle moves
        // the cut end, and seeking moves the playhead. Release or touch-up resumes only when the
        // playing flag is set.
        binding.waveAudio.setOnSeekToProgressListener(object : WaveAudioView.OnSeekToProgressListener {
            override fun onProgressTouchUp(progress: Long) {
                if (playing) player?.play()
            }

            override fun onHandleReleased(moved: Boolean) {
                if (playing) player?.play()
            }

            override fun onProgressSeek(progress: Long) {
                player?.seekTo(progress.toInt())
            }

            override fun onLeftHandleMoved(progress: Long) {
                player?.setPosition(progress.toInt())
            }

            override fun onProgressDragStart() { // on start move over view
                player?.pausePlayback()
            }

            override fun onRightHandleMoved(progress: Long) {
                player?.updateDuration(progress.toInt())
            }
        })
        // Tapping the track name brings up the tab that lists the current track, with a smooth
        // scroll.
        binding.tvMusicName.setOnClickListener(View.OnClickListener {
            selectTab(true)
        })
        binding.waveAudio.collectWaveSpectrum(viewLifecycleOwner.lifecycleScope)
    }

    private fun showSetTimeDialog() {
        setTimeSheet?.show(getChildFragmentManager(), "setTime")
    }

    /**
     * Picks what to cut. A chosen track other than the unchanged theme segment is cut from its
     * current path. Otherwise resolveThemeCut may build an entity from the theme audio. With no
     * entity or no player the screen just closes.
     */
    private fun saveCut() {
        var entity: MediaEntity? = null
        if (selectedEntity != null && !matchesThemeSegment(selectedEntity)) {
            entity = selectedEntity
            // Records the source path on the entity before cutting, because the CutMusicItem built
            // in cutMusic copies originPath from it.
            entity!!.originPath = entity.path
            if (entity.originDuration == 0L) {
                entity.originDuration = entity.duration
            }
        } else {
            entity = resolveThemeCut()
        }
        if (entity == null || player == null) {
            baseActivity.onBackPressed()
            return
        }
        // Cut length in ms is end minus start. For example, start 1000 and end 2500 give 1500,
        // which is not over 2000, so the minimum-length toast is shown instead of cutting.
        val finalDuration = player!!.duration - player!!.getPosition().toLong()
        if (finalDuration > 2000 && player!!.getPosition() >= 0) {
            val finalEntity: MediaEntity = entity
            // Launched in a coroutine because trimMusic suspends while writing the recent-music
            // list.
            lifecycleScope.launch {
                trimMusic(finalEntity, finalDuration)
            }
        } else {
            ToastUtils.show(
                baseActivity, getResources().getString(R.string.cut_video_min_time)
            )
        }
    }

    // 选中的是主题音频，且主题音频仍是当前第一首外部音频、时长未超出裁剪范围
    private fun matchesThemeSegment(selected: MediaEntity?): Boolean {
        // Returns true only when all of these hold: the selection has the theme path, the theme
        // duration fits inside the current cut span, and the first external audio has the theme's
        // origin path. In that case saveCut calls resolveThemeCut, whose own duration test then
        // returns null, so the screen closes without cutting.
        if (themeAudio == null) {
            return false
        }
        if (selected!!.path != themeAudio!!.getPath()) {
            return false
        }
        if (themeAudio!!.getDuration() > player!!.duration - player!!.getPosition()) {
            return false
        }
        return !extAudioList!!.isEmpty() && extAudioList!![0]!!.getOriginPath()
            .equals(themeAudio!!.getOriginPath())
    }

    /**
     * Builds a cut entity from the theme audio only in one case. The external list must be empty
     * or start with the theme's origin, and the theme must be longer than the span from
     * getPosition to duration. The file size is read from disk, and any exception yields null.
     */
    private fun resolveThemeCut(): MediaEntity? {
        if (themeAudio == null || player == null) {
            return null
        }
        if (!extAudioList!!.isEmpty() && !extAudioList!![0]!!.getOriginPath()
                .equals(themeAudio!!.getOriginPath())
        ) {
            return null
        }
        val duration = player!!.duration - player!!.getPosition().toLong()
        if (themeAudio!!.getDuration() <= duration) {
            return null
        }
        return try {
            MediaEntity().also { m ->
                m.path = themeAudio!!.getPath()
                m.size = FileSizeUtils.getFileByteSize(File(m.path)).toString()
                m.duration = themeAudio!!.getDuration()
                m.originDuration = themeAudio!!.getOriginDuration()
                m.title = themeAudio!!.getTitle()
                m.originPath = themeAudio!!.getOriginPath()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun onViewReady(view: View, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        super.onViewReady(view, inflater, savedInstanceState)
        // Both view models are scoped to the host activity, so selectedMusic and cutMusic are
        // shared with it.
        viewModel = ViewModelProvider(baseActivity).get(EditMusicActivity.MusicViewModel::class.java)
        editorViewModel = ViewModelProvider(baseActivity).get(EditorViewModel::class.java)

        setTimeSheet = SetTimeBottomSheet()
        // initViews must run before initData. initData's resetSelection writes to the waveform and
        // labels, and relies on the view models fetched above.
        initViews()
        initData()
        // Posted so the tab switch happens after the pager has its adapter and initData has chosen
        // the starting track.
        binding.tvMusicName.post { selectTab(false) }
    }

    private fun setSortButtonVisible(position: Int) {
        // The sort menu applies only to the local page at index 2.
        if (position != 2) {
            //去掉筛选排序方法
            binding.ivSortMenu.visibility = View.GONE
        } else {
            binding.ivSortMenu.visibility = View.VISIBLE
        }
    }

    /**
     * The reverse code only flips the direction flag and keeps the current sort type. Any other
     * code replaces the type. Both values are persisted, then the SDK holder list and the local
     * page are re-sorted with the same settings.
     */
    private fun applySort(sortCode: Int) {
        if (sortCode == MusicSortType.SORT_REVERSE.getType()) {
            sortReversed = !sortReversed
        } else {
            sortType = MusicSortType.getMusicSortType(sortCode)
        }
        SharedPreferencesUtil.putBoolean("music_re_sort", sortReversed)
        SharedPreferencesUtil.putInt("music_sort", sortCode)
        MediaSdkHolder.getInstance().sortMusic(sortType, sortReversed)
        libraryFragment?.applySort(sortType!!, sortReversed)
    }

    /**
     * Delivered only while the fragment is registered on the bus, that is, between onResume and
     * onPause.
     */
    @Subscribe
    fun musicCopyrightEvent(copyright: MusicCopyrightEvent) {
        val title: String = copyright.title
        val content: String = copyright.copyrightInfo
        showCopyrightDialog(title, content)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_music_play -> {
                // The flag is cleared first and set again only if the player is running after the
                // toggle.
                this.playing = false
                if (player == null) return
                // Toggles when the playhead lies inside the cut window. Otherwise it restarts from
                // the cut start. For example, with a window of 2000–8000 and the playhead at 9000,
                // seekAndPlay(2000) is called.
                if (player!!.getCurrentPosition() >= player!!.getPosition()
                    && player!!.getCurrentPosition() <= player!!.duration
                ) {
                    player!!.togglePlayback()
                } else {
                    player!!.seekAndPlay(player!!.getPosition())
                }
                if (player!!.isPlaying) playing = true
            }

            R.id.tv_end_time, R.id.tv_start_time -> {
                if (player == null) {
                    ToastUtils.showRes(baseActivity, R.string.please_select_music)
                    return
                }
                // isFastClick filters out rapid repeat taps so the sheet is not shown twice.
                if (!ClickUtils.isFastClick()) {
                    showSetTimeDialog()
                }
            }

            R.id.btn_start_time_reduce -> {
                if (player == null) {
                    ToastUtils.showRes(baseActivity, R.string.please_select_music)
                    return
                }
                // Moves the cut start 1 s earlier, but not below 0. For example, 500 becomes
                // max(0, -500) = 0.
                player!!.setPosition(0.coerceAtLeast(player!!.getPosition() - 1000))
                binding.waveAudio.setCurLeftX(player!!.getPosition())
                player!!.play()
            }

            R.id.btn_start_time_add -> {
                if (player == null) {
                    ToastUtils.showRes(baseActivity, R.string.please_select_music)
                    return
                }
                // Moves the cut start 1 s later, but not past the cut end. For example, start 9500
                // with end 10000 becomes min(10000, 10500) = 10000.
                player!!.setPosition(player!!.duration.coerceAtMost(player!!.getPosition() + 1000))
                binding.waveAudio.setCurLeftX(player!!.getPosition())
                player!!.play()
            }

            R.id.btn_end_time_add -> {
                if (player == null) {
                    ToastUtils.showRes(baseActivity, R.string.please_select_music)
                    return
                }
                // Moves the cut end 1 s earlier, but not before the cut start. For example, end
                // 10000 with start 3000 becomes 9000.
                player!!.updateDuration(
                    (player!!.duration - 1000).coerceAtLeast(player!!.getPosition())
                )
                binding.waveAudio.setCurRightX(player!!.duration)
                player!!.play()
            }

            R.id.btn_end_time_reduce -> {
                if (player == null) {
                    ToastUtils.showRes(baseActivity, R.string.please_select_music)
                    return
                }
                // Moves the cut end 1 s later, capped by getPlayerDuration. For example, end 9000
                // with a cap of 10000 becomes 10000.
                player!!.updateDuration(
                    (player!!.duration + 1000).coerceAtMost(player!!.getPlayerDuration())
                )
                binding.waveAudio.setCurRightX(player!!.duration)
                player!!.play()
            }

            // The first tap on close clears any typed text. A tap with an empty field hides the
            // search bar and puts the online page back.
            R.id.btn_music_search_close -> if (TextUtils.isEmpty(binding.etSearch.text)) {
                binding.btnMusicSearch.visibility = View.VISIBLE
                binding.layoutSearch.visibility = View.GONE
                KeyboardUtils.hideKeyboard(binding.etSearch, requireContext())
                resetSearch()
            } else {
                binding.etSearch.setText("")
            }

            R.id.btn_music_search -> {
                binding.btnMusicSearch.visibility = View.GONE
                binding.layoutSearch.visibility = View.VISIBLE
                KeyboardUtils.showKeyboard(binding.etSearch, requireContext())
                showSearchTab()
            }

            // There are three cases. With external audio, the first item is dropped and
            // resetSelection picks the next item or the theme. In theme mode, resetSelection
            // reselects the theme. Otherwise the ad-hoc selection and its player are released and
            // the labels below are cleared. The first two cases return early.
            R.id.btn_music_delete -> {
                if (!extAudioList!!.isEmpty()) {
                    selectedEntity = null
                    extAudioList!!.removeAt(0)
                    MediaDataRepository.randomMusic = false
                    resetSelection()
                    return
                } else if (themeAudio != null && MediaDataRepository
                        .checkIsTheme()
                ) {
                    selectedEntity = null
                    resetSelection()
                    return
                } else if (selectedEntity != null) {
                    selectedEntity = null
                    if (player != null) {
                        player!!.release()
                        player = null
                        binding.waveAudio.reset()
                    }
                }
                binding.tvMusicName.text = getString(R.string.please_select_music)
                binding.tvStartTime.text = TimeUtils.formatTime(0f)
                binding.tvEndTime.text = TimeUtils.formatTime(0f)
                binding.tvSelectTime.text = TimeUtils.formatTime(0f)
                binding.tvPlayCurrent.text = TimeUtils.formatTime(0f)
                binding.waveAudio.reset()
            }

            R.id.iv_sort_menu -> {
                // The popup is built each time with the current sort type, so sortType must
                // already be set, which initData does.
                sortPopup =
                    SortMenuPopup(baseActivity, sortType!!.getType(), object : SortMenuPopup.OnSortSelectListener {
                        override fun onSelect(sortCode: Int) {
                            applySort(sortCode)
                        }
                    })
                sortPopup!!.showAt(binding.ivSortMenu, Gravity.TOP or Gravity.END)
            }

            R.id.save -> saveCut()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Listeners are cleared as well as releasing the player, so no callbacks reach the
        // destroyed fragment.
        if (player != null) {
            player!!.release()
            player!!.clearListeners()
        }
        MediaCodecManager2.getInstance().setLoadingCallback(null)
    }

    override fun onError(mediaPlayer: MediaPlayer?, what: Int, extra: Int): Boolean {
        // Returns false, leaving the error unhandled, when the path is empty. Otherwise it drops
        // the failed player through resetSelection, hides the loading shown at selection, and
        // returns true to mark the error as handled.
        if (ListUtils.isEmpty(selectedEntity!!.path)) {
            return false
        }
        val path: String = selectedEntity!!.path
        val parts = Regex("\\.").split(path, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
        val suffix = parts[parts.size - 1]
        resetSelection()
        baseActivity.dismissLoading()
        return true
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (v.id) {
            // For the time entry fields of the set-time sheet, focus puts the cursor after the
            // existing text.
            R.id.bottom_edit_ms, R.id.bottom_min_edit, R.id.bottom_sec_edit, R.id.edit_ms, R.id.min_edit, R.id.sec_edit -> {
                val editText = v as EditText
                editText.setSelection(editText.text.toString().length)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here means bus events that arrive while paused are not handled by this
        // fragment.
        AppBus.getInstance().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        AppBus.getInstance().register(this)
    }

    override fun onStop() {
        super.onStop()
        player?.pausePlayback()
    }

    public override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        // The query goes to every page, so each page in pageFragments must implement
        // SearchInterface or the cast throws. A null text is sent as an empty query.
        val query: String = (charSequence ?: "").toString()
        for (fragment in pageFragments) {
            (fragment as SearchInterface).search(query)
        }
    }

    public override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(editable: Editable?) {}

    /**
     * Returns -1 when no track is chosen or the times fail validation. Otherwise it returns the
     * player's current position. validateTimeRange is called with skipEndBoundary set, so start
     * after end is not rejected here. getStartTime below follows the same rules.
     */
    override fun getEndTime(time: Array<String>): Long {
        if (player == null) {
            ToastUtils.showRes(baseActivity, R.string.please_select_music)
            return -1
        }
        val endTime: Long
        if (validateTimeRange(
                false,
                true,
                time
            )
        ) endTime =
            player!!.getCurrentPosition().toLong() else endTime = -1
        return endTime
    }

    override fun getStartTime(time: Array<String>): Long {
        if (player == null) {
            ToastUtils.showRes(baseActivity, R.string.please_select_music)
            return -1
        }
        val startTime: Long
        if (validateTimeRange(
                false,
                true,
                time
            )
        ) startTime =
            player!!.getCurrentPosition().toLong() else startTime = -1
        return startTime
    }

    /**
     * Runs a full validation, including start before end, and then applies the parsed rangeStart
     * and rangeEnd to the waveform and the player. Playback restarts from the new start.
     */
    public override fun applyTime(time: Array<String>): Boolean {
        if (!validateTimeRange(
                false,
                false,
                time
            )
        ) return false
        binding.waveAudio.setTimeRange(rangeStart, rangeEnd)
        if (player != null) {
            player!!.setPosition(rangeStart.toInt())
            player!!.updateDuration(rangeEnd.toInt())
            player!!.play()
        }
        return true
    }

    /**
     * Returns the cut start and end in ms. A player must exist, which the time-label clicks check
     * before the sheet opens.
     */
    override fun getInitialTimes(): LongArray {
        return longArrayOf(player!!.getPosition().toLong(), player!!.duration.toLong())
    }

    public override fun onPlayingChanged(playing: Boolean) {
        // Posted to the UI thread because the views can only be changed there. The first playback
        // change also closes the loading shown when a track was selected.
        baseActivity.runOnUiThread(Runnable {
            if (baseActivity.isLoadingShown()) {
                baseActivity.dismissLoading()
            }
            binding.btnMusicPlay.setSelected(playing)
        })
    }

    public override fun onProgressChanged(start: Int, end: Int) {
        // Negative values are ignored. Otherwise the labels show start, end and their difference,
        // each read from the player.
        if (start >= 0 && end >= 0) {
            binding.tvStartTime.text = formatTime(player!!.getPosition().toLong())
            binding.tvEndTime.text = formatTime(player!!.duration.toLong())
            binding.tvSelectTime.text =
                formatTime((player!!.duration - player!!.getPosition()).toLong())
        }
    }

    public override fun onPositionUpdate(position: Int) {
        if (player == null) return
        binding.waveAudio.setProgress(position)
        binding.tvPlayCurrent.text = formatTime(position.toLong())
    }

    /**
     * The six fields make up two times: indexes 0–2 for the start and 3–5 for the end. Each is
     * joined as "a:b.c" and parsed with the mm:ss.S pattern. A failed check shows a toast and
     * returns false.
     */
    fun validateTimeRange(
        allowEqual: Boolean,
        skipEndBoundary: Boolean,
        time: Array<String>
    ): Boolean {
        val hourStart = time[0]
        val minuteStart = time[1]
        val secondStart = time[2]
        val hourEnd = time[3]
        val minuteEnd = time[4]
        val secondEnd = time[5]
        val timeStart = hourStart + ":" + minuteStart + "." + secondStart
        val timeEnd = hourEnd + ":" + minuteEnd + "." + secondEnd
        // The parse of 00:00.0 is subtracted so that only the millisecond offset from zero
        // remains, whatever base time the parser starts from.
        rangeStart = (VideoTimeUtils.parseTime(timeStart, "mm:ss.S")
                - VideoTimeUtils.parseTime("00:00.0", "mm:ss.S"))
        rangeEnd = (VideoTimeUtils.parseTime(timeEnd, "mm:ss.S")
                - VideoTimeUtils.parseTime("00:00.0", "mm:ss.S"))
        if (rangeEnd > player!!.getPlayerDuration()) {
            ToastUtils.show(
                baseActivity,
                resources.getString(R.string.time_out_of_bound_end)
            )
            return false
        } else if (TextUtils.equals(timeEnd, timeStart)) {
            ToastUtils.show(
                baseActivity,
                resources.getString(R.string.start_same_as_end)
            )
            return false
        } else if (!allowEqual && !skipEndBoundary && !(rangeStart < rangeEnd)) {
            ToastUtils.show(
                baseActivity,
                resources.getString(R.string.start_more_than_end)
            )
            return false
        }
        return true
    }

    @Subscribe
    fun removeOriginMusic(removeOriginMusicEvent: OriginalAudioEvent) {
        // The refresh runs in the view lifecycle scope, so it is dropped if the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            doWithLifecycle(
                removeOriginMusicEvent
            )
        }
    }

    @Subscribe
    fun selectMusicEvent(selectMusicEvent: SelectMusicEvent) {
        // A null media clears the labels and the waveform but leaves any existing player as it is.
        if (selectMusicEvent.media == null) {
            ToastUtils.show(
                baseActivity,
                resources.getString(R.string.select_music_incorret)
            )
            binding.tvMusicName.text = getString(R.string.please_select_music)
            binding.tvStartTime.text = TimeUtils.formatTime(0f)
            binding.tvEndTime.text = TimeUtils.formatTime(0f)
            binding.tvSelectTime.text = TimeUtils.formatTime(0f)
            binding.waveAudio.reset()
            return
        }
        // The old player is released and its listeners are detached before a new one is built, so
        // late callbacks from it cannot touch this selection.
        if (player != null) {
            player!!.release()
            player!!.errorListener = null
            player!!.listener = null
            player = null
        }
        playing = true
        // The full length is stored as originDuration so a later cut can record the untrimmed
        // length.
        selectedEntity = selectMusicEvent.media!!.also {
            it.originDuration = it.duration
        }
        // The track is accepted only if its size string is not "0" and its duration does not
        // format as 00:00 under mm:ss, which rejects an 800 ms track, for example. Rejected tracks
        // fall through to the error toast below.
        if (selectedEntity!!.size != "0") {
            if (TimeUtils.formatTime(selectedEntity!!.duration, "mm:ss") != "00:00") {
                binding.tvMusicName.text = selectedEntity!!.title
                binding.tvStartTime.text = TimeUtils.formatTime(0f)
                binding.tvEndTime.text = formatTime(selectedEntity!!.duration)
                binding.tvEndTime.text = formatTime(selectedEntity!!.duration)
                binding.tvSelectTime.text = formatTime(selectedEntity!!.duration)
                player = BasePlayer(selectedEntity!!.path, true)
                player!!.updateDuration(selectedEntity!!.duration.toInt())
                player!!.errorListener = this
                player!!.listener = this
                binding.llChooseMusic.visibility = View.VISIBLE
                binding.btnMusicDelete.visibility = View.VISIBLE
                // The delete button stays hidden when the chosen track is the theme audio itself.
                if (themeAudio != null
                    && themeAudio!!.getPath() == selectedEntity!!.path
                ) {
                    binding.btnMusicDelete.visibility = View.GONE
                }
                if (binding.layoutSearch.visibility == View.VISIBLE) {
                    KeyboardUtils.hideKeyboard(binding.etSearch, requireContext())
                }
                // The waveform range starts as the whole track, from 0 to the duration, out of the
                // same duration.
                binding.waveAudio.setRangeWithTotal(
                    0,
                    selectedEntity!!.duration,
                    selectedEntity!!.duration
                )
                binding.waveAudio.updateWaveSpectrumWithLifecycle(this, selectedEntity!!.getPath())
                // Loading stays up until onPlayingChanged or onError dismisses it.
                baseActivity.showLoading("")
                return
            }
        }
        ToastUtils.show(
            baseActivity,
            resources.getString(R.string.music_incorret)
        )
        binding.tvMusicName.text = getString(R.string.please_select_music)
        binding.tvStartTime.text = TimeUtils.formatTime(0f)
        binding.tvEndTime.text = TimeUtils.formatTime(0f)
        binding.tvSelectTime.text = TimeUtils.formatTime(0f)
        binding.waveAudio.reset()
    }

    @Subscribe
    fun updateMusicUpdate(clearEvent: ClearEvent?) {
        if (libraryFragment == null) {
            return
        }
        libraryFragment!!.refreshAdapter()
    }

    /**
     * The chosen entity is preferred over the view model's selectedMusic. Type -1 shows the local
     * page. Any higher type shows the online page and then selects that type as the online
     * sub-page. Other negative types change nothing.
     */
    fun selectTab(smooth: Boolean) {
        if (selectedEntity != null) {
            if (selectedEntity!!.getType() == -1) {
                if (binding.musicViewPager.getCurrentItem() != 2) {
                    binding.musicViewPager.setCurrentItem(2, smooth)
                }
            } else if (selectedEntity!!.getType() > -1) {
                if (binding.musicViewPager.getCurrentItem() != 1) {
                    binding.musicViewPager.setCurrentItem(1, smooth)
                }
                // Posted so the sub-page is set after the pager switch has been queued on the UI
                // thread.
                binding.musicViewPager.post(Runnable {
                    if (onlineFragment != null) {
                        onlineFragment!!.setCurrentPage(selectedEntity!!.getType())
                    }
                })
            }
        } else if (viewModel.selectedMusic != null) {
            if (viewModel.selectedMusic!!.getType() == -1) {
                if (binding.musicViewPager.getCurrentItem() != 2) {
                    binding.musicViewPager.setCurrentItem(2, smooth)
                }
            } else if (viewModel.selectedMusic!!.getType() > -1) {
                if (binding.musicViewPager.getCurrentItem() != 1) {
                    binding.musicViewPager.setCurrentItem(1, smooth)
                }
                binding.musicViewPager.post(Runnable {
                    if (onlineFragment != null) {
                        onlineFragment!!.setCurrentPage(
                            viewModel.selectedMusic!!.getType()
                        )
                    }
                })
            }
        }
    }

    /**
     * Swaps the online page at index 1 for the search page, which is created on first use and
     * reused afterwards, then rebuilds the pager.
     */
    fun showSearchTab() {
        if (searchFragment == null) {
            searchFragment = TypeMusicSearchFragment.newInstance()
        }
        pageFragments.remove(onlineFragment)
        pageFragments.add(1, searchFragment)
        pagerAdapter?.notifyDataSetChanged()
    }

    /**
     * Assumes index 1 holds the search page put there by showSearchTab. Clearing the text first
     * sends an empty query to every page before the online page is restored.
     */
    fun resetSearch() {
        binding.etSearch.setText("")
        pageFragments.removeAt(1)
        pageFragments.add(1, onlineFragment)
        pagerAdapter?.notifyDataSetChanged()
    }

    /**
     * Returns true when back was used up by closing the search bar, and false when the caller
     * should handle back itself.
     */
    fun handleBackInSearch(): Boolean {
        if (binding.layoutSearch.visibility == View.VISIBLE) {
            binding.btnMusicSearch.visibility = View.VISIBLE
            binding.layoutSearch.visibility = View.GONE
            KeyboardUtils.hideKeyboard(binding.etSearch, requireContext())
            resetSearch()
            return true
        }
        return false
    }

    /**
     * Hides the search bar and clears the text, but does not restore the online page the way
     * resetSearch does.
     */
    fun clearSearchInput() {
        binding.etSearch.setText("")
        binding.btnMusicSearch.visibility = View.VISIBLE
        binding.layoutSearch.visibility = View.GONE
        if (KeyboardUtils.isKeyboardShown(binding.etSearch, requireContext())) {
            KeyboardUtils.hideKeyboard(binding.etSearch, requireContext())
        }
    }

    private fun doWithLifecycle(removeOriginMusicEvent: OriginalAudioEvent) {
        libraryFragment?.refreshAdapter()
    }

    /**
     * Drops any player and clears the labels and the waveform, then picks a default. The first
     * external audio is used first, autoplaying as AppConfig says. Failing that, the theme audio
     * is played. With neither, a null cutMusic is emitted to tell the editor there is no music.
     */
    private fun resetSelection() {
        if (player != null) {
            player!!.release()
            player = null
        }
        binding.tvMusicName.setText(getString(R.string.please_select_music))
        binding.tvStartTime.text = TimeUtils.formatTime(0f)
        binding.tvEndTime.text = TimeUtils.formatTime(0f)
        binding.tvSelectTime.text = TimeUtils.formatTime(0f)
        binding.tvPlayCurrent.text = TimeUtils.formatTime(0f)

        //清空
        binding.waveAudio.reset()
        // The automatic pick is skipped when playbackMode is 1.
        if (playbackMode != 1) {
            if (extAudioList!!.isEmpty()) {
                if (themeAudio != null) {
                    selectAudio(themeAudio, true)
                    if (MediaDataRepository.checkIsTheme()) {
                        binding.btnMusicDelete.visibility = View.GONE
                    }
                } else {
                    viewLifecycleOwner.lifecycleScope.launch {
                        editorViewModel.cutMusic.emit(null)
                    }
                }
            } else {
                selectAudio(extAudioList!![0], AppConfig.isAutoPlay())
            }
        }
    }

    /**
     * Checks that the file exists, then records the track in the saved recent list. The bitrate
     * check and the cut follow, so a track rejected for low bitrate has already been added to the
     * recent list.
     */
    private suspend fun trimMusic(selectedEntity: MediaEntity, finalDuration: Long) {
        if (!FileUtils.exists(selectedEntity.path)) {
            baseActivity.runOnUiThread(Runnable {
                ToastUtils.show(
                    baseActivity,
                    this.getString(R.string.no_audio)
                )
            })
            return
        }
        // A missing stored list becomes an empty one, so the loop below always has a list to walk.
        var num: MutableList<MediaEntity?>? = null
        num = SharedPreferencesUtil.getDataList(
            "save_local_recent_music",
            MediaEntity::class.java
        ).toMutableList()
        if (num == null) {
            num = ArrayList<MediaEntity?>()
        }
        var removeid = -1
        // 未满 20 条时移除同名记录，已满时移除最后一条
        if (num.size != 20) {
            var i = 0
            while (i < num.size) {
                if (num.get(i)!!.title == selectedEntity.title) {
                    removeid = i
                    break
                }
                i++
            }
            if (removeid != -1) {
                num.removeAt(removeid)
            }
        } else {
            num.removeAt(num.size - 1)
        }
        // The new track always goes to the front, so the most recent pick comes first.
        num.add(0, selectedEntity)
        SharedPreferencesUtil.setDataListSuspend("save_local_recent_music", num)
        // Compares bytes against roughly KB per minute of duration, using integer division in the
        // divisor. For example, 3,000,000 bytes over 180,000 ms gives 180,000×1024/60000 = 3072,
        // and 3,000,000/3072 ≈ 977, which passes. A ratio under 60 is refused.
        if (selectedEntity.size.toFloat() / (selectedEntity.duration * 1024 / 60000) < 60.0f) {
            baseActivity.runOnUiThread(Runnable {
                ToastUtils.show(
                    baseActivity,
                    this.getString(R.string.audio_error)
                )
            })
            return
        }
        // The cut is started on the UI thread because it shows dialogs and loading.
        baseActivity.runOnUiThread(Runnable {
            cutMusic(
                selectedEntity,
                finalDuration
            )
        })
    }

    /**
     * Loads an AudioMediaItem as the current track. The player opens the origin path, with start
     * at cutStart and end at cutEnd, or at the full duration when cutEnd is 0. The waveform is
     * scaled to the origin duration. A mirror MediaEntity becomes selectedEntity so that saving
     * and tab selection work on it.
     */
    private fun selectAudio(audio: AudioMediaItem?, play: Boolean) {
        viewModel.selectedMusic = audio
        binding.tvMusicName.text = audio!!.getTitle()
        if (audio.getOriginDuration() == 0L) {
            audio.setOriginDuration(audio.getDuration())
        }
        val originDuration = audio.getDuration()
        // The origin file is opened, not the earlier cut output, so the window is applied to the
        // original audio.
        player = BasePlayer(audio.getOriginPath(), false)
        player!!.errorListener = this
        player?.listener = this
        player?.setPosition(audio.getCutStart().toInt())
        val cutEnd = if (audio.getCutEnd() == 0L) originDuration else audio.getCutEnd()
        player?.updateDuration(cutEnd.toInt())
        binding.waveAudio.setRangeWithTotal(
            audio.getCutStart(),
            cutEnd,
            audio.getOriginDuration()
        )
        binding.waveAudio.updateWaveSpectrumWithLifecycle(this, audio.getOriginPath())
        binding.tvStartTime.text = formatTime(audio.getCutStart())
        binding.tvEndTime.text = formatTime(
            if (audio.getCutEnd() == 0L) originDuration else audio.getCutEnd()
        )
        binding.tvSelectTime.text = formatTime(
            if (audio.getCut() != 0L) audio.getDuration() else originDuration
        )
        binding.tvPlayCurrent.text = formatTime(audio.getCutStart())
        binding.llChooseMusic.visibility = View.VISIBLE
        // The mirror entity uses the origin path as its path, so saveCut cuts again from the
        // original source.
        val entity = MediaEntity()
        entity.path = audio.getOriginPath()
        entity.duration = audio.getDuration()
        entity.size = ("" + audio.getSize())
        entity.title = audio.getTitle()
        entity.type = audio.getType()
        entity.originDuration = audio.getOriginDuration()
        entity.originPath = audio.getOriginPath()
        selectedEntity = entity
    }

    private fun showCopyrightDialog(title: String, content: String) {
        val view =
            layoutInflater.inflate(R.layout.dialog_copyright_info_layout, null)
        val dialog: AlertDialog = SimpleDialogs.showViewDialog(requireContext(), view)
        val tvContent = view.findViewById<TextView>(R.id.tv_copyright_content)
        // Turns literal backslash-n pairs in the text into real line breaks.
        tvContent.setText(content.replace("\\n", "\n"))
        val tvTitle = view.findViewById<TextView>(R.id.tv_copyritht_title)
        tvTitle.text = title
        // Copy closes the dialog and puts the raw content, not the converted text, on the
        // clipboard.
        view.findViewById<View>(R.id.copy).setOnClickListener(View.OnClickListener { v: View? ->
            dialog.dismiss()
            val myClipboard =
                getActivity()?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val myClip = ClipData.newPlainText("Label", content)
            myClipboard.setPrimaryClip(myClip)
            ToastUtils.showRes(baseActivity, R.string.music_copyright_had_copy)
        })
        view.findViewById<View>(R.id.cancel).setOnClickListener(View.OnClickListener { v: View? -> dialog.dismiss() })
        // Focus is turned off before show and back on after, with a call on the decor view in
        // between.
        SimpleDialogs.disableFocus(dialog)
        dialog.show()
        SimpleDialogs.doNothing(dialog.getWindow()!!.getDecorView())
        SimpleDialogs.enableFocus(dialog)
    }

    /**
     * Writes the cut to the project's preview path. It stops with a dialog if the file size
     * exceeds the free space. Video files are passed to cutAudio and other files to
     * cutAudioLossle, both with the player's start and end converted by toCutTime. The command
     * then runs as a background task.
     */
    private fun cutMusic(selectedEntity: MediaEntity, finalDuration: Long) {
        val audioCutPath =
            PathManager.audioCutPreviewPath(
                MediaDataRepository.projectID
            )
        if (selectedEntity.size.toLong() > StorageUtil.getAvailableSpace()) {
            val dialog = SimpleDialogs.newCommonDialog(requireContext())
            dialog.setMessage(getString(R.string.memory_no_enough))
            dialog.setButton(-1, "ok") { dialogInterface: DialogInterface, _ ->
                dialogInterface.dismiss()
            }
            dialog.show()
            return
        }
        baseActivity.showLoading(this.getResources().getString(R.string.cutting_tip))
        var rc: Array<String>
        if (VideoFileUtils.isVideoFile(selectedEntity.path)) {
            rc = VideoEditManager.cutAudio(
                selectedEntity.path,
                audioCutPath,
                TimeUtils.toCutTime(player!!.getPosition().toLong()),
                TimeUtils.toCutTime(player!!.duration.toLong()),
                null,
                false
            )
        } else {
            rc = VideoEditManager.cutAudioLossle(
                selectedEntity.path,
                audioCutPath,
                TimeUtils.toCutTime(player!!.getPosition().toLong()),
                TimeUtils.toCutTime(player!!.duration.toLong()),
                finalDuration.toInt(),
                null,
                false
            )
        }
        // The manager is attached to the activity before execute, which the task run relies on.
        MediaCodecManager2.getInstance().attach(baseActivity)
        val task = BackroundTask(rc, FfmpegTaskType.COMMON_TASK)
        val cutMusicItem = CutMusicItem()
        cutMusicItem.setOriginPath(selectedEntity.originPath)
        cutMusicItem.setTitle(selectedEntity.title)
        cutMusicItem.setDuration(finalDuration)
        cutMusicItem.setType(selectedEntity.type)
        cutMusicItem.setOriginDuration(selectedEntity.originDuration)
        cutMusicItem.setSize(selectedEntity.size.toLong())
        // The cut window is copied from the player now, because finish releases the player before
        // the item is stored.
        cutMusicItem.setCutStart(player!!.getPosition().toLong())
        cutMusicItem.setCutEnd(player!!.duration.toLong())
        cutMusicItem.setVolume(100f)
        MediaCodecManager2.getInstance()
            .execute(task, finalDuration.toInt(), object : MediaCodecManager2.TaskCallback {
                // On failure the loading is hidden and a cut error toast is shown on the main
                // dispatcher.
                override fun fail() {
                    baseActivity.dismissLoading()
                    lifecycleScope
                        .launch(Dispatchers.Main) { doWithLifecycle2() }
                }

                // Each progress value is appended as a percentage to the loading text.
                override fun progress(progress: Int) {
                    baseActivity.showLoading(getResources().getString(R.string.cutting_tip) + progress + " %")
                }

                // Releases the preview player, then stores and publishes the result in the view
                // lifecycle scope.
                override fun finish() {
                    if (player != null) {
                        player!!.release()
                        player = null
                    }
                    viewLifecycleOwner.lifecycleScope.launch {
                        doWithLifecycle(
                            cutMusicItem,
                            audioCutPath
                        )
                    }
                }

                override fun message(str: String) {}
            })
    }

    /** The cut is written: the preview player is let go (TrimFinishContinuation). */
    fun onTrimmed() {
        player?.release()
        player = null
    }

    private fun doWithLifecycle2() {
        ToastUtils.show(baseActivity, this.getString(R.string.cut_error))
    }

    /**
     * Points the item at the cut file and makes it the repository's cut music. The theme audio is
     * cleared so it no longer applies. The item is emitted to the editor and the screen closes.
     */
    private fun doWithLifecycle(cutMusicItem: CutMusicItem, audioCutPath: String) {
        cutMusicItem.path = audioCutPath
        MediaDataRepository.cutMusic = cutMusicItem
        MediaDataRepository.themeAudio = null
        viewLifecycleOwner.lifecycleScope.launch {
            editorViewModel.cutMusic.emit(cutMusicItem)
        }
        baseActivity.onBackPressed()
    }

    companion object {
        /**
         * Durations of 3,600,000 ms (one hour) or more use the hour pattern. Shorter ones use
         * minutes and seconds.
         */
        fun formatTime(timeMs: Long): String {
            return if (timeMs >= 3600000) {
                TimeUtils.formatTime(timeMs, "HH:mm:ss")
            } else {
                TimeUtils.formatTime(timeMs, "mm:ss")
            }
        }
    }
}
