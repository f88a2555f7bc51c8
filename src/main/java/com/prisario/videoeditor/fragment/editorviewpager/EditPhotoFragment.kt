/*
 * Runs the editor's bottom clip panel: a horizontal strip of the project's media items plus a tab
 * bar of edit actions such as crop, filter, duration, replace, trim, background, music and text.
 * Each tab opens an activity or dialog. Results come back through Activity Result launchers or
 * onActivityResult, are written into the shared MediaDataRepository.dataOperate list, and are then
 * pushed back into the editor activity's MediaPreviewView along with a total-time refresh. The
 * adapter's selected position is the index every action works on. It is kept in step with the
 * preview by posting preview index changes through positionLiveData. Whenever the selected row
 * changes, onItemSelected runs again to enable or disable tabs by media type.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.mediasdk.common.utils.MediaMetaUtils
import com.prisario.mediasdk.common.utils.TimeUtils
import com.prisario.mediasdk.module.entity.DurationInterval
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.MediaType
import com.prisario.mediasdk.module.entity.PhotoMediaItem
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.mediacodec.BackroundTask
import com.prisario.mediasdk.module.mediacodec.FfmpegTaskType
import com.prisario.mediasdk.module.mediacodec.MediaCodecManager
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.BackgroundChangedEvent
import com.prisario.videoeditor.activity.CropPhotoActivity
import com.prisario.videoeditor.activity.CropVideoActivity
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.activity.RecordActivity
import com.prisario.videoeditor.activity.ReorderActivity
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.activity.SelectPhotoActivity
import com.prisario.videoeditor.activity.edit.AddBlankActivity
import com.prisario.videoeditor.activity.edit.EditFilterActivity
import com.prisario.videoeditor.activity.edit.EditMultiMusicActivity
import com.prisario.videoeditor.activity.edit.EditSubTitleActivity
import com.prisario.videoeditor.adapter.bottomselect.MediaItemSelectAdapter
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.databinding.BottomEditPhotoLayoutBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.SpBgInfo
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.model.viewmodel.EditorViewModel
import com.prisario.videoeditor.popupwindow.SetBackgroundBottomSheet
import com.prisario.videoeditor.utils.AppLog
import com.prisario.videoeditor.utils.DecimalInputFilter
import com.prisario.videoeditor.utils.FileUtils
import com.prisario.videoeditor.utils.PathManager
import com.prisario.videoeditor.utils.SimpleDialogs
import com.prisario.videoeditor.utils.SqliteDataFetchHelper
import com.prisario.videoeditor.utils.TabLayoutUtils
import com.prisario.videoeditor.view.CatchLayoutErrorLinearLayoutManager
import com.prisario.videoeditor.view.dialog.LibraryBottomSheetDialogFragment
import com.prisario.videoeditor.view.guide.core.Controller
import com.prisario.videoeditor.view.guide.model.HighLightBuilder
import com.prisario.videoeditor.view.guide.model.HighLight
import com.prisario.videoeditor.view.guide.model.HighLightOptions
import com.prisario.videoeditor.view.seekbar.DurationSeekBar
import com.prisario.videoeditor.view.recyclerview.EditPreviewViewSeekBar
import com.prisario.mediasdk.common.utils.FileUtils as MediaSdkFileUtils
import toast.ToastUtils
import common.WindowUtils
import config.ImageDurationConfig
import org.greenrobot.eventbus.Subscribe
import guide.GuideManagerProvider
import overlay.GuideOverlayConfig
import com.prisario.videoeditor.utils.isActivityDestroyed
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.moviestudio.video.maker.R
import config.AppConfig
import config.FeatureConfig

/**
 * Every edit action reads and writes MediaDataRepository.dataOperate by the adapter's selected
 * position. That list must be non-null whenever items or dataList is read, because both
 * dereference it with !!.
 */
class EditPhotoFragment : BottomSelectFragment<BottomEditPhotoLayoutBinding, MediaItem,
        MediaItemSelectAdapter.MediaItemHolder, MediaItemSelectAdapter>() {

    /**
     * Scoped to the hosting activity through activityViewModels, so other fragments of the same
     * activity get the same instance.
     */
    val editorViewModel by activityViewModels<EditorViewModel>()
    /**
     * Input is the photo path, its existing crop rect (nullable) and its rotation, as packed by
     * cropCurrentItem and turned into extras by EditCropContract.
     */
    lateinit var cropPhotoLauncher: ActivityResultLauncher<Triple<String, Rect?, Int>>
    /**
     * The Int pair is a page index, 0 from the filter tab and 1 from the adjust tab, plus a third
     * value that openFilter always passes as 0.
     */
    lateinit var filterLauncher: ActivityResultLauncher<Triple<MediaConfig?, Int, Int>?>
    lateinit var subtitleLauncher: ActivityResultLauncher<MediaConfig>
    /**
     * Its result replaces the media item at the adapter's selected position, as read when the
     * result arrives.
     */
    lateinit var pickPhotoLauncher: ActivityResultLauncher<Unit>
    /**
     * Created in onBindView by createVideoCropLauncher and launched only from cropCurrentItem for
     * non-image items.
     */
    private var videoCropLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Created on the first showBackgroundSheet call and reused afterwards, so a custom image
     * picked through backgroundPickLauncher can be forwarded to the same sheet.
     */
    private var backgroundSheet: SetBackgroundBottomSheet? = null
    /**
     * Captured while wiring tabs in onBindView. It stays null if EditorMenuConfig did not add that
     * tab, which is why onItemSelected reaches it only through ?.
     */
    var durationTab: TabLayout.Tab? = null
        private set
    var replaceTab: TabLayout.Tab? = null
        private set
    var trimTab: TabLayout.Tab? = null
        private set
    private var cropTab: TabLayout.Tab? = null
    private var guideController: Controller? = null
    /**
     * Reassigned every time showDurationPopup inflates its dialog. confirmDuration dereferences it
     * with !!, so it may only run after that dialog has been built.
     */
    var durationEdit: EditText? = null
    /**
     * Set by createDurationPopupView. confirmDuration moves this slider and its label with !!, so
     * the duration popup view must exist before the text-entry dialog confirms.
     */
    private var durationSeekBar: DurationSeekBar? = null
    private var durationText: TextView? = null
    /**
     * Pending image duration in seconds, shared by the slider popup, the text-entry dialog and the
     * OK button that finally writes it into clips. Slider progress counts tenths of a second: a
     * 2,500 ms clip starts at progress 25.
     */
    var currentDuration = 0f
    /**
     * Set when a replacement photo has been picked, so the following onResume skips its full
     * "check" repaint. onPause clears it, and the launcher callback sets it between that pause and
     * the next resume.
     */
    private var skipResumeRefresh = false
    lateinit var rootLayout: ConstraintLayout
    /**
     * Result of the system image picker started from the background sheet. On RESULT_OK the
     * returned Uri is resolved to an SpBgInfo. A null Uri or failed lookup shows data_error and
     * stops. Otherwise both the sheet and the editor activity receive the same background with
     * index 0.
     */
    private val backgroundPickLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            // This only checks that the picked Uri resolves to background info.
            val uri = result.data?.data
            val spBgInfo = uri?.let { SqliteDataFetchHelper.queryFilePathFromUri(getEditorActivity(), it) }
            if (spBgInfo == null) {
                ToastUtils.showRes(
                    getEditorActivity(),
                    R.string.data_error
                )
                return@registerForActivityResult
            }
            // Both sides are updated so the sheet's selection matches what the preview now draws.
            backgroundSheet?.applyCustomBackground(0, spBgInfo)
            getEditorActivity().setCustomBackground(BackgroundChangedEvent(0, spBgInfo))
        }
    }
    /**
     * After the multi-music editor returns OK, the preview gets the repository's audio and record
     * lists again. It then seeks to its own current position so playback picks up the new audio,
     * and the activity's music fragment is refreshed.
     */
    private val multiMusicLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            val preview = getEditorActivity().binding.mediaPreview
            preview.setAudioList(
                MediaDataRepository.audioList,
                MediaDataRepository.recordList
            )
            getEditorActivity().binding.mediaPreview
                .seekTo(getEditorActivity().binding.mediaPreview.curPosition)
            getEditorActivity().refreshMusicFragment()
        }
    }
    /**
     * Runs for any result code, including cancel, and reloads both the audio and record lists into
     * the preview, since the recorder may have changed MediaDataRepository.recordList.
     */
    private val recordLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            val preview = getEditorActivity().binding.mediaPreview
            preview.setAudioList(
                MediaDataRepository.audioList,
                MediaDataRepository.recordList
            )
        }

    /**
     * Sets the strip to a horizontal layout manager, registers the result launchers, binds a click
     * listener per tab id, sizes the tab bar in timeline mode, and links preview index changes to
     * selection. It also reloads data on every resume and wires tab enabling to the selected
     * item's type.
     */
    override fun onBindView(view: View, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        super.onBindView(view, inflater, savedInstanceState)
        binding.bottomRecyclerView.layoutManager =
            CatchLayoutErrorLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // A null crop result means the crop activity was not confirmed (see
        // EditCropContract.parseResult) and is ignored. Otherwise the crop path and rect are
        // stored on the selected item, but only if it is a PhotoMediaItem, then the whole list is
        // resent to the preview.
        cropPhotoLauncher = registerForActivityResult(
            EditCropContract()
        ) { cropResult ->
            if (cropResult != null) {
                lifecycleScope.launch {
                    // The selection is read when the result arrives, so the crop lands on whatever
                    // item is selected at that moment.
                    val currentIndex = adapter.getSelectedPosition()
                    val item = dataList[currentIndex]
                    if (item is PhotoMediaItem) {
                        item.cropPath = cropResult.first
                        item.cropRect = cropResult.second
                        getEditorActivity().getMediaPreview().setMediaList(dataList)
                        adapter.notifyItemChanged(currentIndex)
                    }
                }
            }
        }
        videoCropLauncher = createVideoCropLauncher()
        // replaceIndex is captured immediately. The actual replacement is posted to the strip, so
        // it runs after any pending layout, and then repository, adapter, preview and total time
        // are updated in that order.
        pickPhotoLauncher = registerForActivityResult(
            SelectPhotoActivity.PickSingleMediaEntityContact()
        ) { replaceMedia ->
            val replaceIndex = adapter.getSelectedPosition()
            if (replaceMedia != null) {
                // Stops the upcoming onResume from repainting every row while this posted
                // replacement is still pending.
                skipResumeRefresh = true
                recyclerView.post {
                    lifecycleScope.launch {
                        MediaDataRepository.replaceItem(replaceIndex, replaceMedia)
                        adapter.setData(MediaDataRepository.dataOperate)
                        getEditorActivity().getMediaPreview().setMediaList(MediaDataRepository.dataOperate)
                        getEditorActivity().setTotalTime()
                    }
                }
            }
        }
        filterLauncher = registerForActivityResult(
            EditFilterActivity.EditFilterActivityContract()
        ) {
            // The filter contract yields a Boolean. Only a true result resends the list to the
            // preview.
            if (it) {
                lifecycleScope.launch {
                    getEditorActivity().getMediaPreview().setMediaList(MediaDataRepository.dataOperate)
                }
            }
        }
        // hasEdit is set for every return while the host is EditorActivity, even when resultData
        // is false. On true, doodles are handed to the preview before the media list is resent.
        subtitleLauncher = registerForActivityResult(
            EditSubTitleActivity.EditSubtitleContract()
        ) { resultData ->
            if (baseActivity is EditorActivity) {
                MediaDataRepository.hasEdit = true
            }
            if (resultData) {
                lifecycleScope.launch {
                    getEditorActivity().getMediaPreview().setDoodle(MediaDataRepository.allDoodle)
                    getEditorActivity().getMediaPreview().setMediaList(MediaDataRepository.dataOperate)
                }
            }
        }
        rootLayout = view as ConstraintLayout
        // EditorMenuConfig fills the tab bar. The loop below then maps each tab id to its action,
        // and a tab whose id has no branch keeps TabLayout's default behaviour.
        EditorMenuConfig.addTabs(binding.editTabs)
        for (i in 0 until binding.editTabs.tabCount) {
            // getTabAt can return null. Such an index is skipped instead of failing.
            val tab: TabLayout.Tab = binding.editTabs.getTabAt(i) ?: continue
            val clickListener: View.OnClickListener? = when (tab.id) {
                media.moviestudio.video.maker.R.id.add -> {
                    View.OnClickListener { showAddClipDialog() }
                }

                media.moviestudio.video.maker.R.id.adjust -> {
                    View.OnClickListener { openFilter(1) }
                }

                media.moviestudio.video.maker.R.id.background -> {
                    View.OnClickListener {
                        // Time themes do not support backgrounds, so the sheet is replaced by a
                        // toast.
                        if (MediaDataRepository.checkIsThemeOfTime()) {
                            ToastUtils.showRes(
                                baseActivity,
                                R.string.theme_no_support_background
                            )
                        } else {
                            showBackgroundSheet()
                        }
                    }
                }

                media.moviestudio.video.maker.R.id.copy -> {
                    View.OnClickListener { duplicateCurrentItem() }
                }

                media.moviestudio.video.maker.R.id.crop -> {
                    cropTab = tab
                    View.OnClickListener { cropCurrentItem() }
                }

                // durationTab, replaceTab and trimTab are kept so onItemSelected can enable or
                // disable them when the selection switches between photo and video.
                media.moviestudio.video.maker.R.id.duration -> {
                    durationTab = tab
                    View.OnClickListener { showImageDurationPop() }
                }

                media.moviestudio.video.maker.R.id.filter -> {
                    View.OnClickListener { openFilter(0) }
                }

                media.moviestudio.video.maker.R.id.multi_music -> {
                    View.OnClickListener {
                        // The preview's current mediaConfig travels as the "mediaConfig" extra.
                        // The music and record screens both receive the same config this way.
                        val intent = Intent(context, EditMultiMusicActivity::class.java)
                        intent.putExtra(
                            "mediaConfig",
                            getEditorActivity().binding.mediaPreview.mediaConfig
                        )
                        multiMusicLauncher.launch(intent)
                    }
                }

                media.moviestudio.video.maker.R.id.record -> {
                    View.OnClickListener {
                        val intent = Intent(context, RecordActivity::class.java)
                        intent.putExtra(
                            "mediaConfig",
                            getEditorActivity().binding.mediaPreview.mediaConfig
                        )
                        recordLauncher.launch(intent)
                    }
                }

                media.moviestudio.video.maker.R.id.reorder -> {
                    View.OnClickListener {
                        // Request code 0 is the reorder request. onActivityResult reloads the list
                        // and selects the first item when it returns OK.
                        startActivityForResult(
                            Intent(
                                requireContext(),
                                ReorderActivity::class.java
                            ), 0
                        )
                    }
                }

                media.moviestudio.video.maker.R.id.replace -> {
                    replaceTab = tab
                    View.OnClickListener {
                        // Pausing before the picker opens keeps the preview from playing while the
                        // current item is being replaced.
                        getEditorActivity().pausePreview()
                        pickPhotoLauncher.launch(Unit)
                    }
                }

                media.moviestudio.video.maker.R.id.sticker -> {
                    View.OnClickListener { getEditorActivity().launchStickerSelector() }
                }

                media.moviestudio.video.maker.R.id.text -> {
                    View.OnClickListener { subtitleLauncher.launch(getEditorActivity().getMediaPreview().mediaConfig) }
                }

                media.moviestudio.video.maker.R.id.trim -> {
                    trimTab = tab
                    View.OnClickListener { startClipTrim() }
                }

                else -> null
            }
            if (clickListener != null) {
                tab.view.setOnClickListener(clickListener)
            }
            // In timeline mode each tab's icon, child 0 of a tab view that is cast to
            // LinearLayout, loses its bottom margin. The height computed below relies on that.
            if (EditorMenuConfig.isTimelineEnabled()) {
                val iconView = (tab.view as LinearLayout).getChildAt(0)
                val lllpp = iconView.layoutParams as LinearLayout.LayoutParams
                lllpp.bottomMargin = 0
                iconView.layoutParams = lllpp
            }
        }
        // Sets the tab bar height to the first tab's icon height plus label height. Before layout,
        // height is 0, so the measured height is used. If that is also 0, the child is measured
        // with UNSPECIFIED specs. Example: a 48 px icon and a 20 px label give 68 px.
        if (EditorMenuConfig.isTimelineEnabled()) {
            val llp = binding.editTabs.layoutParams
            // At least one tab must exist here, or !! throws.
            val topTab = binding.editTabs.getTabAt(0)!!
            val tabView = topTab.view
            val topChild = tabView.getChildAt(0)
            var topHeight = topChild.height
            if (topHeight == 0) {
                if (topChild.measuredHeight == 0) {
                    topChild.measure(
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    )
                }
                topHeight = topChild.measuredHeight
            }

            val botChild = tabView.getChildAt(1)
            var botHeight = botChild.height
            if (botHeight == 0) {
                if (botChild.measuredHeight == 0) {
                    botChild.measure(
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    )
                }
                botHeight = botChild.measuredHeight
            }
            llp.height = topHeight + botHeight
            binding.editTabs.layoutParams = llp
        }
        TabLayoutUtils.disableTabTooltips(binding.editTabs)
        // Bound to viewLifecycleOwner, so the observer is removed with the view. Updates arrive
        // from the preview callback just below.
        positionLiveData.observe(
            viewLifecycleOwner,
            positionObserver
        )
        (activity as EditorActivity).getMediaPreview()
            .setMediaPreviewChangeCallback(object : MediaPreviewView.MediaPreviewChangeCallback {
                // postValue lets the preview report an index from any thread. positionObserver
                // then applies it on the main thread.
                override fun onIndexChanged(index: Int) {
                    positionLiveData.postValue(index)
                }
            })
        // On each resume of the view lifecycle the adapter is refilled from the repository, so
        // changes made by other screens show up in the strip.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event: Lifecycle.Event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                adapter.setData(MediaDataRepository.dataOperate)
                AnalyticsTracker.track()
            }
        })

        // Long press starts reordering with the same request code 0 as the reorder tab.
        adapter.setItemListener(object : MediaItemSelectAdapter.ItemListener {
            override fun onLongPress(mediaItem: MediaItem) {
                startActivityForResult(
                    Intent(
                        requireContext(), ReorderActivity::class.java
                    ), 0
                )
            }

            // Video selected: trim enabled, duration and replace disabled. Photo selected: the
            // reverse.
            override fun onItemSelected(mediaItem: MediaItem) {
                if (mediaItem.isVideo()) {
                    durationTab?.view?.let { it.isEnabled = false }
                    trimTab?.view?.let { it.isEnabled = true }
                    replaceTab?.view?.let { it.isEnabled = false }
                } else {
                    durationTab?.view?.let { it.isEnabled = true }
                    trimTab?.view?.let { it.isEnabled = false }
                    replaceTab?.view?.let { it.isEnabled = true }
                }
            }
        })

        // Keeps tab states matching the selected item after adapter changes. onChanged always
        // re-runs onItemSelected. The range callbacks do so only when the selection falls inside
        // the affected range. Example: selected 3, positionStart 2, itemCount 2 gives 2 ≤ 3 < 4,
        // so it fires.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                adapter.getItemListener()?.onItemSelected(dataList[adapter.getSelectedPosition()])
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                val selected = adapter.getSelectedPosition()
                if (positionStart <= selected && selected < positionStart + itemCount) {
                    adapter.getItemListener()?.onItemSelected(dataList[adapter.getSelectedPosition()])
                }
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                val selected = adapter.getSelectedPosition()
                if (positionStart <= selected && selected < positionStart + itemCount) {
                    adapter.getItemListener()?.onItemSelected(dataList[adapter.getSelectedPosition()])
                }
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                val selected = adapter.getSelectedPosition()
                // For moves, it fires when the selection lies in [fromPosition, toPosition).
                if (fromPosition <= selected && selected < toPosition) {
                    adapter.getItemListener()?.onItemSelected(dataList[adapter.getSelectedPosition()])
                }
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                val selected = adapter.getSelectedPosition()
                if (positionStart <= selected && selected < positionStart + itemCount) {
                    adapter.getItemListener()?.onItemSelected(dataList[adapter.getSelectedPosition()])
                }
            }
        })

    }

    /**
     * Handles the video crop screen. Any result carrying data is applied, without checking the
     * result code. The selected item is cast to VideoMediaItem. Its reversePath becomes the
     * cropped file, width and height come from "param1" and "param2" (falling back to current
     * values), and rotation is read back from the new file.
     */
    private fun createVideoCropLauncher() =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult? ->
            val data = result?.data
            if (data != null) {
                val mediaItem =
                    dataList[adapter.getSelectedPosition()]
                val videoItem = mediaItem as VideoMediaItem
                videoItem.reversePath = data.getStringExtra("edit_clip_crop")
                videoItem.width = data.getIntExtra("param1", videoItem.width)
                videoItem.height = data.getIntExtra("param2", videoItem.height)
                videoItem.rotation = MediaMetaUtils.getRotation(videoItem.reversePath)
                // The preview receives a copy of the list, then onSurfaceChanged with its current
                // size so it lays out again for the new dimensions. Finally the play position is
                // saved to AppConfig.
                getEditorActivity().getMediaPreview().setMediaList(dataList.toMutableList())
                val preview = getEditorActivity().getMediaPreview()
                preview.onSurfaceChanged(
                    null,
                    preview.width, preview.height
                )
                AppConfig.playPosition = getEditorActivity().getMediaPreview().curPosition
            }
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Dispatches results of screens started with startActivityForResult, keyed by request
        // code.
        when (requestCode) {
            // Reorder result on OK. A selection past the new end is first reset to 0. After the
            // data reloads, the selection is set to 0 in every case and total time is recomputed.
            0 -> {
                if (resultCode == RESULT_OK) {
                    val oldPosition = adapter.getSelectedPosition()
                    if (oldPosition >= MediaDataRepository.dataOperate!!.size) {
                        adapter.setSelectedPosition(0)
                    }
                    adapter.setData(MediaDataRepository.dataOperate)
                    adapter.setSelectedPosition(0)
                    getEditorActivity().setTotalTime()
                }
            }
            // Handled for any result code. Data and music are reset, and the preview gets the
            // audio list with an empty record list.
            2 -> {
                adapter.setData(MediaDataRepository.dataOperate)
                MediaDataRepository.resetMusic()
                getEditorActivity().getMediaPreview().setAudioList(
                    MediaDataRepository.audioList,
                    emptyList()
                )
            }
            // Trim result. Empty data stops early. OK just resends the list. A code of 0 with data
            // applies the returned start and end, defaulting to 0, plus the trimmed file path to
            // the selected item.
            8 -> {
                val dataList = MediaDataRepository.dataOperate
                if (ListUtils.isEmpty(dataList)) return
                if (resultCode == RESULT_OK) {
                    getEditorActivity().getMediaPreview().setMediaList(dataList)
                } else if (resultCode == 0 && data != null) {
                    val start =
                        data.getIntExtra("edit_clip_video_trim_start", 0)
                    val end = data.getIntExtra("edit_clip_video_trim_end", 0)
                    val interval = DurationInterval()
                    interval.startDuration = start
                    interval.endDuration = end
                    val item =
                        dataList!![adapter.getSelectedPosition()]
                    item.trimPath = data.getStringExtra("path")
                    item.videoCutInterval = interval
                    // Called after trimPath is set, because audio extraction reads the new trim
                    // file and also drops a stale reverse file.
                    prepareVideoAudio(item)
                    adapter.notifyItemChanged(adapter.getSelectedPosition())
                    MediaDataRepository
                        .updateOriginTrimVideo(
                            dataList[adapter.getSelectedPosition()]
                        )
                    getEditorActivity().getMediaPreview().setMediaList(dataList)
                    // After the list is resent, seeking to the selected index keeps the preview on
                    // the clip that was just trimmed.
                    getEditorActivity().getMediaPreview().seekToIndex(adapter.getSelectedPosition())
                    getEditorActivity().setTotalTime()
                }
            }
            17 -> {
                if (resultCode == RESULT_OK) {
                    // The coroutine starts on IO but switches straight to Main, so every step here
                    // runs on the main thread.
                    lifecycleScope.launch(Dispatchers.IO) {
                        withContext(Dispatchers.Main) {
                            adapter.setData(MediaDataRepository.dataOperate)
                            getEditorActivity().getMediaPreview().setMediaList(MediaDataRepository.dataOperate)
                            getEditorActivity().setTotalTime()
                        }
                    }
                }
            }
            // Result of the gallery add-clip flow started by onDialogEvent with code 21, handled
            // for any result code. The selection is clamped when it now lies past the end. Data,
            // media and music are then reloaded, with an empty record list.
            21 -> {
                val currentPosition =
                    adapter.getSelectedPosition()
                if (currentPosition >= MediaDataRepository.dataOperate!!.size) {
                    adapter.setSelectedPosition(0)
                }
                adapter.setData(MediaDataRepository.dataOperate)
                getEditorActivity().getMediaPreview().setMediaList(MediaDataRepository.dataOperate)
                MediaDataRepository.resetMusic()
                getEditorActivity().getMediaPreview().setAudioList(
                    MediaDataRepository.audioList,
                    emptyList()
                )
                getEditorActivity().setTotalTime()
            }
            // Blank-clip result from AddBlankActivity (code 22). A returned entity is inserted
            // right after the selection: selected 2 gives index 3. Without one, only the refresh
            // runs.
            22 -> {
                if (resultCode == 0 && data != null) {
                    val entity =
                        data.getSerializableExtra("add_blank_item") as MediaEntity?
                    lifecycleScope.launch {
                        if (entity != null) {
                            MediaDataRepository.insertItem(
                                adapter.getSelectedPosition() + 1,
                                entity
                            )
                        }
                        adapter.setData(MediaDataRepository.dataOperate)
                        getEditorActivity().getMediaPreview().setMediaList(MediaDataRepository.dataOperate)
                        getEditorActivity().setTotalTime()
                    }
                }
            }
        }
    }

    /**
     * Receives DialogEvent posted on AppBus by PopAddClipDialog. Type 0 opens clip selection with
     * insert position selected+1 under code 21. Type 1 opens the blank-clip screen under code 22.
     * Other types are ignored.
     */
    @Subscribe
    fun onDialogEvent(event: DialogEvent) {
        when (event.type) {
            0 -> {
                val intent =
                    Intent(requireContext(), SelectClipActivity::class.java)
                intent.putExtra("add_clip", true)
                intent.putExtra("show_origin_item", false)
                intent.putExtra("insert", adapter.getSelectedPosition() + 1)
                startActivityForResult(intent, 21)
            }
            1 -> {
                startActivityForResult(
                    Intent(requireContext(), AddBlankActivity::class.java), 22
                )
            }
        }
    }

    /**
     * Duplicates the selected item through the repository. It refuses when FeatureConfig reports
     * the photo or video limit for that item's kind. A null copy stops without touching the
     * adapter. Otherwise rows are notified around the selection: selected 2 gives an insert at 2
     * and a change at 3, then scrolls there.
     */
    private fun duplicateCurrentItem() {
        val mediaDataRepository = MediaDataRepository
        val mediaList = mediaDataRepository.dataOperate!!
        val currentMediaItem =
            mediaList[adapter.getSelectedPosition()]
        val isImage = currentMediaItem.isImage()
        if (FeatureConfig.isOverLimit(
                isImage,
                mediaDataRepository.photoCount, mediaDataRepository.videoCount
            )
        ) {
            ToastUtils.show(
                requireContext(),
                getString(R.string.select_over_photo)
            )
            return
        } else {
            var photoCount = 0
            for (mediaItem in mediaList) {
                if (mediaItem.isImage()) {
                    photoCount++
                }
            }
            if (isImage && photoCount == 60) {
                ToastUtils.show(
                    requireContext(),
                    resources.getString(R.string.out_of_memory)
                )

            }
        }

        AppLog.logDebug("iaPosition", "positon===" + adapter.getSelectedPosition())
        if (ListUtils.isNull(
                MediaDataRepository.copyMediaItem(
                    adapter.getSelectedPosition()
                )
            )
        ) return
        adapter.setDataList(mediaList)
        adapter.notifyItemInserted(adapter.getSelectedPosition())
        adapter.notifyItemChanged(adapter.getSelectedPosition() + 1)
        getEditorActivity().setTotalTime()
        recyclerView.scrollToPosition(adapter.getSelectedPosition())
    }

    /**
     * The page number picks the opening tab of the filter screen: 0 for filter, 1 for adjust.
     */
    private fun openFilter(page: Int) {
        filterLauncher.launch(
            Triple(
                getEditorActivity().getMediaPreview().mediaConfig,
                page,
                0
            )
        )
    }

    /**
     * Offers two choices. Each one dismisses the sheet and posts a DialogEvent on AppBus instead
     * of calling the fragment, so the fragment is reached only through onDialogEvent.
     */
    class PopAddClipDialog : HideNavigationDialog() {
        override fun createContentView(
            inflater: LayoutInflater,
            container: ViewGroup,
            savedInstanceState: Bundle?
        ): View {
            val view: View =
                layoutInflater.inflate(
                    R.layout.add_clip_popwindow_layout, null
                )
            val gallery = view.findViewById<LinearLayout>(R.id.ll_gallery)
            val blank = view.findViewById<LinearLayout>(R.id.ll_blank)
            gallery.setOnClickListener {
                dismiss()
                AppBus.getInstance().post(DialogEvent(0))
            }
            blank.setOnClickListener {
                dismiss()
                AppBus.getInstance().post(DialogEvent(1))
            }
            return view
        }
    }

    /**
     * Full-screen bottom sheet base with a vm_clear_bg background. dismiss hides the navigation
     * bar on the dialog's window before closing, which requires the dialog to exist at that point.
     */
    abstract class HideNavigationDialog : LibraryBottomSheetDialogFragment() {
        fun getBackgroundColor(): Int {
            return ResourcesCompat.getColor(
                requireContext().resources,
                R.color.vm_clear_bg,
                null
            )
        }

        override fun createBackground(): ColorDrawable {
            return ColorDrawable(getBackgroundColor())
        }

        override fun isFullscreen(): Boolean {
            return true
        }

        override fun dismiss() {
            WindowUtils.hideNavigation((dialog as Dialog).window, true)
            super.dismiss()
        }
    }

    /**
     * Photos go to the photo crop contract with path, current crop rect and rotation. Any other
     * item opens CropVideoActivity with its index, and the result comes back through
     * videoCropLauncher.
     */
    private fun cropCurrentItem() {
        val currentMediaItem = dataList[adapter.getSelectedPosition()]
        if (currentMediaItem.isImage()) {
            val mediaItem = currentMediaItem as PhotoMediaItem
            cropPhotoLauncher.launch(
                Triple(
                    currentMediaItem.path,
                    mediaItem.cropRect,
                    mediaItem.rotation
                )
            )
        } else {
            val intent =
                Intent(baseActivity, CropVideoActivity::class.java)
            intent.putExtra("edit_clip_crop", true)
            intent.putExtra("edit_clip_index", adapter.getSelectedPosition())
            videoCropLauncher?.launch(intent)
        }
    }

    /**
     * Clips shorter than 1,000 ms are refused with a toast, so an 800 ms item cannot be trimmed.
     * Otherwise ClipTrimLauncher gets the list and this fragment on the main dispatcher.
     */
    private fun startClipTrim() {
        val dataOperate = MediaDataRepository.dataOperate!!
        val mediaItem = dataOperate[adapter.getSelectedPosition()]
        if (mediaItem.duration < 1000L) {
            ToastUtils.show(
                requireContext(),
                resources.getString(R.string.duration_too_short)
            )
            return
        }
        lifecycleScope.launch(Dispatchers.Main) {
            ClipTrimLauncher(dataOperate, this@EditPhotoFragment).launch()
        }
    }

    /**
     * Fed by the preview's onIndexChanged callback and observed by positionObserver for the view's
     * lifetime.
     */
    val positionLiveData = MutableLiveData<Int>()

    /**
     * A repeated position does nothing. Otherwise only the old and new rows are rebound with the
     * "check" payload and the strip scrolls to the new one. Example: moving from 1 to 4 rebinds
     * rows 1 and 4 only.
     */
    private val positionObserver = Observer<Int> { position ->
        if (position != adapter.getSelectedPosition()) {
            val lastSelect = adapter.getSelectedPosition()
            adapter.setSelectedPosition(position)
            adapter.notifyItemChanged(lastSelect, "check")
            adapter.notifyItemChanged(position, "check")
            binding.bottomRecyclerView.scrollToPosition(position)
        }
    }

    /**
     * Only video items are handled. When both the source and trimmed files exist, a new audio file
     * is assigned and an EXTRACT_AUDIO task reading trimPath is queued, with its id saved on the
     * item. Any reverse file is deleted unless another video still uses it, and reversePath is
     * cleared.
     */
    private fun prepareVideoAudio(item: MediaItem) {
        if (item is VideoMediaItem) {
            val fileName = PathManager.trimAudioPath(item.projectId)
            if (MediaSdkFileUtils.exists(item.path) && MediaSdkFileUtils.exists(
                    item.trimPath
                )
            ) {
                val oldTrimPath = item.videoTrimAudioPath
                item.videoTrimAudioPath =
                    MediaSdkFileUtils.newAudioFile(fileName)
                val extractTask = BackroundTask(
                    arrayOf(
                        item.trimPath, fileName, fileName
                    ),
                    FfmpegTaskType.EXTRACT_AUDIO
                )
                item.extractTaskId = extractTask.id
                MediaCodecManager.getInstance().addTask(extractTask)
                // The item already points at its new audio file here, so it no longer matches
                // oldTrimPath. The old file is deleted only if no other clip still refers to it.
                if (oldTrimPath != null) {
                    removeUnusedTrimAudio(
                        MediaDataRepository.dataOperate!!,
                        oldTrimPath
                    )
                }
            }
            if (!ListUtils.isEmpty(item.reversePath)) {
                var noInstance = true
                for (mediaItem in MediaDataRepository.dataOperate!!) {
                    // The item itself (same getEqualId) and non-video items are skipped. Only
                    // other videos sharing this reverse file keep it alive.
                    if (mediaItem.getEqualId() == item.getEqualId() || !mediaItem.isVideo()) continue
                    if (item.reversePath == (mediaItem as VideoMediaItem).reversePath) {
                        noInstance = false
                    }
                }
                if (noInstance) FileUtils.delete(
                    item.reversePath
                )
                item.reversePath = ""
            }
        }
    }

    /**
     * Deletes an old extracted-audio file once no item refers to it. Empty paths are ignored.
     * Every non-image item is treated as a VideoMediaItem when its videoTrimAudioPath is compared.
     */
    private fun removeUnusedTrimAudio(
        dataOperate: List<MediaItem>,
        oldTrimPath: String
    ) {
        if (ListUtils.isEmpty(oldTrimPath)) return
        var noInstance = true
        for (mediaItem in dataOperate) {
            if (mediaItem.isImage()) continue
            val audioTrimPath =
                (mediaItem as VideoMediaItem).videoTrimAudioPath
            if (oldTrimPath == audioTrimPath) {
                noInstance = false
            }
        }
        if (noInstance) FileUtils.delete(oldTrimPath)
    }

    /**
     * Builds the duration sheet for the item selected at build time. The slider spans 2–100 tenths
     * (0.2–10 s). Durations over 10 s pin it at 100 and show the exact seconds: 12,000 ms shows
     * 12.0s at the end. Otherwise progress is duration/100: 3,500 ms gives 35.
     */
    fun createDurationPopupView(
        dismiss: () -> Unit
    ): View {
        val index = adapter.getSelectedPosition()
        val mediaList = MediaDataRepository.dataOperate!!
        val mediaItem = mediaList[index]
        val inflater = layoutInflater
        val view = inflater.inflate(
            R.layout.image_duration_popwindow_layout, null
        )
        view.findViewById<View>(R.id.ll_applyall).visibility =
            View.VISIBLE
        durationSeekBar = view.findViewById(R.id.duration_seekbar)
        durationSeekBar?.setRange(2, 100)
        val imageDurationBtn: Switch? =
            view.findViewById(R.id.switch_image_duration)
        durationText = view.findViewById(R.id.tv_image_duration)
        currentDuration = TimeUtils.msToSeconds(mediaItem.duration)
        if (mediaItem.duration / 1000 > 10L) {
            durationSeekBar?.setCurrentTime(100)
            durationText?.text = currentDuration.toString() + "s"
        } else {
            durationSeekBar
                ?.setCurrentTime((mediaItem.duration / 100).toInt())
            durationText?.text = durationSeekBar?.curTime.toString() + "s"
        }
        val params = FrameLayout.LayoutParams(
            -1, resources.getDimension(
                R.dimen.dp_214
            ).toInt()
        )
        params.gravity = Gravity.CENTER
        view.layoutParams = params
        durationSeekBar?.setOnProgressListener(object :
            DurationSeekBar.OnProgressListener {
            @SuppressLint("SetTextI18n")
            override fun onStopTracking(progress: Int) {
                durationSeekBar?.setProgressValue(progress)
                currentDuration = TimeUtils.divide(progress.toLong(), 10)
                durationText?.text = currentDuration.toString() + "s"
                // Releasing at the maximum opens the text-entry dialog, the only way to enter more
                // than 10 s.
                if (progress == 100) showDurationPopup()
            }

            override fun onProgress(progress: Int) {
                durationSeekBar?.setProgressValue(progress)
                currentDuration = TimeUtils.divide(progress.toLong(), 10)
                durationText?.text = currentDuration.toString() + "s"
            }

            override fun onStartTracking() {}
        })
        val editText = view.findViewById<View>(R.id.iv_edit_label)
        editText.setOnClickListener { showDurationPopup() }
        val tvOkImage =
            view.findViewById<View>(R.id.tv_ok)
        // OK writes currentDuration in milliseconds. Items with a transition reject durations
        // below MIN_TRANSITION_DURATION. With the switch off only the captured index changes,
        // otherwise every non-video item does. pagDuration is clamped to the new duration: 2.5 s
        // gives 2,500 ms, and a 3,000 ms pagDuration becomes 2,500.
        tvOkImage.setOnClickListener {
            val dataOperate = MediaDataRepository.dataOperate!!
            if (dataOperate[index].transitionFilter != null && dataOperate[index].transitionFilter.existTransition() && currentDuration < ImageDurationConfig.MIN_TRANSITION_DURATION) {
                ToastUtils.show(requireContext(), getString(R.string.min_transition_duration, ImageDurationConfig.MIN_TRANSITION_DURATION))
            } else {
                if (!imageDurationBtn!!.isChecked) {
                    dataOperate[index].duration =
                        (currentDuration * 1000).toLong()
                    if (dataOperate[index]
                            .pagDuration > dataOperate[index].duration
                    ) {
                        dataOperate[index]
                            .pagDuration =
                            dataOperate[index].duration
                    }
                } else {
                    // In apply-to-all mode every item except the first is checked for a transition
                    // first. One failure aborts before any duration is written.
                    for (i in 1 until dataOperate.size) {
                        if (dataOperate[i].transitionFilter != null && dataOperate[i].transitionFilter.existTransition() && currentDuration < ImageDurationConfig.MIN_TRANSITION_DURATION) {
                            ToastUtils.show(requireContext(), getString(R.string.min_transition_duration, ImageDurationConfig.MIN_TRANSITION_DURATION))
                            return@setOnClickListener
                        }
                    }
                    for (i in dataOperate.indices) {
                        if (dataOperate[i].mediaType !== MediaType.VIDEO) {
                            dataOperate[i].duration =
                                (currentDuration * 1000).toLong()
                            if (dataOperate[i]
                                    .pagDuration > dataOperate[i].duration
                            ) {
                                dataOperate[i]
                                    .pagDuration =
                                    dataOperate[i].duration
                            }
                        }
                    }
                }
                // Dismissing before recomputing total time means the sheet closes even though only
                // the total time is refreshed here.
                dismiss()
                getEditorActivity().setTotalTime()
            }
        }
        return view
    }

    /**
     * The no-arg constructor exists for framework recreation. A dialog created that way has no
     * fragment, so it dismisses itself and returns an empty view.
     */
    class ImageDurationPop(private val fragment: EditPhotoFragment?) : HideNavigationDialog() {
        constructor() : this(null)

        override fun createContentView(
            inflater: LayoutInflater,
            container: ViewGroup,
            savedInstanceState: Bundle?
        ): View {
            val fragment = this.fragment
            if (fragment == null) {
                dismiss()
                return View(container.context)
            }
            return fragment.createDurationPopupView { dismiss() }
        }
    }

    /**
     * Time themes do not allow per-image durations, so only a toast is shown for them.
     */
    private fun showImageDurationPop() {
        if (MediaDataRepository.checkIsThemeOfTime()) ToastUtils.show(
            requireContext(),
            getString(R.string.theme_not_support_duration)
        ) else ImageDurationPop(this)
            .show(baseActivity.supportFragmentManager, null)
    }

    /**
     * The add dialog is blocked only when both the photo limit and the video limit are reached. If
     * either kind still has room, the choice is offered.
     */
    private fun showAddClipDialog() {
        val mediaRepository = MediaDataRepository
        if (FeatureConfig.isOverLimit(
                true, mediaRepository.photoCount, mediaRepository.videoCount
            )
            && FeatureConfig.isOverLimit(
                false, mediaRepository.photoCount, mediaRepository.videoCount
            )
        ) {
            ToastUtils.showRes(
                requireContext(),
                R.string.not_add_more_photo
            )
        } else {
            PopAddClipDialog().show(
                baseActivity.supportFragmentManager,
                null
            )
        }
    }

    /**
     * Validates the typed duration. Empty text or a lone "." fails, as does anything above 3,600
     * or below 0.2 s. Values over 10 s pin the slider at 100, others set it to tenths: 4.37 gives
     * 43. Then onConfirm runs and the preview reloads, paused and resumed if it was playing. Clips
     * change only through the sheet's OK button.
     */
    private fun confirmDuration(
        onConfirm: () -> Unit,
    ): Boolean {
        if (ListUtils.isEmpty(durationEdit!!.text.toString()) || durationEdit!!.text.toString() == ".") {
            ToastUtils.show(
                requireContext(),
                resources.getString(R.string.duration_tip, ImageDurationConfig.MIN_TRANSITION_DURATION)
            )
            return false
        }
        val imm = getEditorActivity().getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        imm.hideSoftInputFromWindow(durationEdit!!.windowToken, 0)
        currentDuration = if (TextUtils.isEmpty(durationEdit!!.text.toString())) 0f
        else String.format(
            Locale.ENGLISH,
            durationEdit!!.text.toString()
        ).toFloat()
        if (currentDuration > 3600f) {
            ToastUtils.show(
                requireContext(),
                resources.getString(R.string.duration_tip, ImageDurationConfig.MIN_TRANSITION_DURATION)
            )
            return false
        } else if (currentDuration < 0.2) {
            ToastUtils.show(
                requireContext(),
                resources.getString(R.string.duration_tip, ImageDurationConfig.MIN_TRANSITION_DURATION)
            )
            return false
        } else if (currentDuration > 10f) {
            durationText!!.text = currentDuration.toString() + "s"
            durationSeekBar!!.setCurrentTime(100)
        } else if (currentDuration >= 0.2
            && currentDuration <= 10f
        ) {
            durationText!!.text = currentDuration.toString() + "s"
            durationSeekBar!!.setProgressValue(
                (currentDuration * 10).toInt()
            )
            durationSeekBar!!.setCurrentTime(
                (currentDuration * 10).toInt()
            )
        } else {
            ToastUtils.show(
                requireContext(),
                resources.getString(R.string.duration_tip, ImageDurationConfig.MIN_TRANSITION_DURATION)
            )
            return false
        }
        onConfirm()
        val prepared: Boolean = getEditorActivity().getMediaPreview().isPlaying()
        if (prepared) {
            getEditorActivity().getMediaPreview().pause()
        }
        // Clearing the preview seekbar's all-selected state before the list is resent keeps it
        // from showing a stale selection.
        getEditorActivity().findViewById<EditPreviewViewSeekBar?>(R.id.preview_seekbar)?.setAllSelected(false)
        getEditorActivity().getMediaPreview().setMediaList(MediaDataRepository.dataOperate)
        getEditorActivity().setTotalTime()
        if (prepared) {
            getEditorActivity().getMediaPreview().resume()
        }
        return true
    }

    /**
     * Opens a dialog for typing a duration. Input is limited to 0–10000 by DecimalInputFilter, and
     * the keyboard opens after a 150 ms delay. The done button and the IME done action both
     * confirm through confirmDuration, and cancel just dismisses.
     */
    @SuppressLint("SetTextI18n")
    private fun showDurationPopup() {
        val durationPopView =
            layoutInflater.inflate(
                R.layout.pop_main_more_duration_layout,
                null
            )
        val duration_dialog: AlertDialog =
            SimpleDialogs.createBackgroundDialog(
                baseActivity, durationPopView
            )
        durationEdit = durationPopView.findViewById(R.id.more_duration_txt)
        val confirmButton = durationPopView.findViewById<TextView>(R.id.ok)
        val cancelButton = durationPopView.findViewById<TextView>(R.id.cancel)
        durationEdit?.filters = arrayOf(
            DecimalInputFilter(
                0.0f, 10000.0f
            )
        )
        durationEdit?.isFocusableInTouchMode = true
        durationEdit?.requestFocus()
        // Opens the soft keyboard once the dialog has had time to show.
        lifecycleScope.launch(Dispatchers.Default) {
            delay(150)
            withContext(Dispatchers.Main) {
                val imm = getEditorActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
                imm.showSoftInput(durationEdit, 0)
            }
        }
        confirmButton.setOnClickListener {
            confirmDuration {
                duration_dialog.dismiss()
            }
        }
        // The text is filled before the TextWatcher is attached, so this initial value does not
        // pass through afterTextChanged.
        durationEdit?.setText(currentDuration.toString())
        durationEdit?.let { it.setSelection(it.text?.length!!) }
        durationEdit?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                confirmDuration {
                    duration_dialog.dismiss()
                }
            }
            // Returning false leaves the IME's default done handling in place after the confirm
            // attempt.
            false
        }
        durationEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            // Mirrors typing into currentDuration, but only for 0.2–3600. Typing "0.1" leaves the
            // previous value in place, and empty or "." text is skipped. Parse errors are caught
            // and printed.
            override fun afterTextChanged(s: Editable) {
                try {
                    if (ListUtils.isEmpty(s.toString()) || s.toString() == ".") {
                        return
                    }
                    val num = String.format(
                        Locale.ENGLISH, s.toString()
                    )
                    val typed = num.toFloat()
                    if (typed >= 0.2f && typed <= 3600f) currentDuration = typed
                    // The cursor is kept at the end of the text after each change.
                    durationEdit?.setSelection(s.length)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        cancelButton.setOnClickListener { duration_dialog.dismiss() }
        duration_dialog.show()
        SimpleDialogs.applyDialogLayout(baseActivity, duration_dialog)
    }

    fun showBackgroundSheet() {
        if (backgroundSheet == null) {
            backgroundSheet = SetBackgroundBottomSheet()
            backgroundSheet!!.setListener(object : SetBackgroundBottomSheet.BgChangeListener {
                override fun onBackgroundChanged(info: SpBgInfo?) {
                    // The listener requires non-null info, because !! throws when the sheet
                    // reports a null background.
                    MediaDataRepository.changeBackground(info!!)
                    lifecycleScope.launch {
                        getEditorActivity().getMediaPreview().setMediaList(MediaDataRepository.dataOperate)
                    }
                }

                override fun onPickCustomImage() {
                    val intent =
                        Intent(Intent.ACTION_PICK)
                    intent.type = "image/*"
                    backgroundPickLauncher.launch(intent)
                }
            })
        }
        getEditorActivity().pausePreview()
        backgroundSheet?.reloadBlurIcon(
            getEditorActivity().binding.mediaPreview.currentMediaItem,
            getEditorActivity().binding.mediaPreview.videoCurPosition.toLong()
        )
        backgroundSheet!!.show(
            parentFragmentManager,
            "setBackgroundPopup"
        )
    }

    override fun onPause() {
        super.onPause()
        skipResumeRefresh = false
    }

    /**
     * The selection follows the preview's current index. Every row is then rebound with the
     * "check" payload, unless a photo replacement was just picked.
     */
    override fun onResume() {
        super.onResume()
        adapter.setSelectedPosition(
            getEditorActivity().getMediaPreview().getCurIndex()
        )
        if (!skipResumeRefresh) {
            adapter.notifyItemRangeChanged(0, adapter.getData().size, "check")
        }
    }

    /**
     * In timeline mode the strip wraps its content height with verticalWeight -1 instead of
     * sharing space by weight.
     */
    override fun createBinding(inflater: LayoutInflater): BottomEditPhotoLayoutBinding {
        val photoLayoutBinding = BottomEditPhotoLayoutBinding.inflate(
            inflater
        )
        if (EditorMenuConfig.isTimelineEnabled()) {
            val parent = photoLayoutBinding.bottomRecyclerView
            val flp = parent.layoutParams as ConstraintLayout.LayoutParams
            flp.verticalWeight = -1f
            flp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            parent.layoutParams = flp
        }
        return photoLayoutBinding
    }

    override val items: List<MediaItem>
        get() = MediaDataRepository.dataOperate!!

    private val dataList get() = items

    /**
     * The adapter casts the host activity to BaseActivity, so this fragment must live in one.
     */
    override fun createAdapter(): MediaItemSelectAdapter {
        return MediaItemSelectAdapter(activity as BaseActivity)
    }

    /**
     * onDialogEvent reads only type: 0 for gallery, 1 for a blank clip.
     */
    data class DialogEvent(val type: Int, private var curTime: Float = 0f)

    private val lazyGuide = lazy {
        GuideManagerProvider.createBuilder(this).setTag("clip_edit").build()
    }

    /**
     * Shows a long-press-to-reorder hint over the strip's first visible row, with an overlay
     * anchored at the bottom, offset -50. It returns early when no row is laid out, and builds the
     * guide only while the activity is not destroyed. Tapping the highlight removes the current
     * guide layout.
     */
    suspend fun showGuide() {
        val mControllerManager = GuideManagerProvider.createBuilder(this)
        val guideBuilder = HighLightOptions.Builder()
        guideBuilder.setOnClickListener {
            AppLog.logDebug("highltBuilder", "onClick")
            guideController?.removeCurrentLayout()
        }
        guideBuilder.setOverlayConfig(
            GuideOverlayConfig(
                R.layout.guide_view_long_press_reorder_layout,
                Gravity.BOTTOM, -50
            )
        )
        if (recyclerView.getChildAt(0) == null) return
        mControllerManager.setTag("clip_edit").addHighLight(
            HighLightBuilder.create()
                .target(
                    recyclerView.getChildAt(0), HighLight.Shape.RECTANGLE,
                    guideBuilder.build()
                )
                .setBackgroundColor(resources.getColor(R.color.bg_black_80))
                .setCancelable(true)
        )
        if (activity?.isActivityDestroyed() == false) {
            guideController = mControllerManager.build()
            guideController!!.showSuspend()
        }
    }

    /**
     * On restore the adapter is refilled from the repository list, since restored views start
     * without the adapter's data.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        AnalyticsTracker.track()
        if (null != savedInstanceState) {
            AnalyticsTracker.track()
            adapter.setData(dataList)
            AnalyticsTracker.track()
        }
    }

    /**
     * Puts the path, rotation and, when present, the crop rect into extras for CropPhotoActivity.
     * Only RESULT_OK yields a result, the cropped path plus an optional rect. Any other code
     * returns null, which the crop launcher ignores. On OK the returned intent and its CROP_PATH
     * extra must both exist.
     */
    class EditCropContract : ActivityResultContract<Triple<String, Rect?, Int>, Pair<String, Rect?>?>() {
        override fun createIntent(context: Context, input: Triple<String, Rect?, Int>): Intent {
            val intent = Intent(context, CropPhotoActivity::class.java)
            intent.putExtra("CROP_PATH", input.first)
            intent.putExtra("rotation", input.third)
            input.second?.let {
                intent.putExtra("CROP_BITMAP_SIZE", it)
            }
            return intent
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Pair<String, Rect?>? {
            if (resultCode == RESULT_OK) {
                intent!!
                val result = intent.getStringExtra("CROP_PATH")!!
                val rect = intent.getParcelableExtra<Rect>("CROP_BITMAP_SIZE")
                return result to rect
            }
            return null
        }
    }
}
