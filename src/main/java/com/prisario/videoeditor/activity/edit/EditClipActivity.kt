/*
 * Runs the clip editing screen: a grid of clips ending in an add entry, a preview player, a
 * timeline seek bar and a row of editing tools. The working clip list lives in
 * MediaDataRepository. This activity keeps a reference to it in operateDatas, reassigns it after
 * every repository change, and tracks the selected index in mediaPosition. Each tool does one of
 * three things: it changes the selected item in place, it runs a background media task, or it
 * opens another screen whose result returns through onActivityResult or a registered launcher. A
 * snapshot taken at load lets the user discard all changes on exit, and trim, audio and reversed
 * files that no clip uses are deleted along the way.
 */
package com.prisario.videoeditor.activity.edit

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.common.utils.BitmapLoader
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.mediasdk.common.utils.MediaViewUtil
import com.prisario.mediasdk.module.entity.DurationInterval
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.MediaMatrix
import com.prisario.mediasdk.module.entity.MediaType
import com.prisario.mediasdk.module.entity.PhotoMediaItem
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.ffmpeg.VideoEditManager
import com.prisario.mediasdk.module.mediacodec.BackroundTask
import com.prisario.mediasdk.module.mediacodec.CodecSettings
import com.prisario.mediasdk.module.mediacodec.FfmpegTaskType
import com.prisario.mediasdk.module.mediacodec.MediaCodecManager
import com.prisario.mediasdk.module.opengl.transition.TransitionFactory
import com.prisario.mediasdk.module.opengl.transition.TransitionType
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.activity.CropPhotoActivity
import com.prisario.videoeditor.activity.CropVideoActivity
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.activity.SelectPhotoActivity
import com.prisario.videoeditor.activity.VideoReverseActivity
import com.prisario.videoeditor.adapter.ClipEditAdapter
import com.prisario.videoeditor.adapter.ClipEditIconAdapter
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityEditclipLayoutBinding
import com.prisario.videoeditor.entity.EditItem
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.popupwindow.DurationPopup
import com.prisario.videoeditor.utils.AppLog
import com.prisario.videoeditor.utils.BottomSheetHelper
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.mediasdk.common.utils.FileHelper
import com.prisario.videoeditor.utils.PathManager
import com.prisario.videoeditor.utils.ScreenUtils
import com.prisario.videoeditor.utils.SimpleDialogs
import com.prisario.videoeditor.utils.getOutermostSimpleName
import com.prisario.videoeditor.view.EasyPopup
import com.prisario.videoeditor.view.VideoTrimView
import com.prisario.videoeditor.view.recyclerview.ItemDragHelperCallback
import com.prisario.videoeditor.view.seekbar.MySeekbar
import com.prisario.videoeditor.view.seekbar.arrowbar.IndicatorSeekBar
import com.prisario.videoeditor.viewmodel.VideoTrimDetailsViewModel
import common.WindowUtils
import config.AppConfig
import config.FeatureConfig
import executor.ExecutorHolder
import config.ImageDurationConfig
import filter.AdjustFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.moviestudio.video.maker.R
import toast.ToastUtils
import java.util.Arrays
import java.util.UUID

/**
 * Implements the preview callbacks itself, so playback progress, clip changes, preparation and end
 * of playback all arrive here. The progress and clip-change callbacks post their view work to the
 * UI thread.
 */
class EditClipActivity : ViewBindingActivity<ActivityEditclipLayoutBinding>(),
    MediaPreviewView.MediaPreviewCallback, View.OnClickListener, MediaPreviewView.MediaPreviewChangeCallback {

    /**
     * Trim files returned by the trim screen in this session; saveEdits deletes the ones no kept
     * clip refers to. It is only created in initView, so it stays null until then.
     */
    private var tempTrimPaths: MutableList<String?>? = null
    /**
     * Used only while handling a gallery result; true when the previously selected clip is no
     * longer in the list.
     */
    private var needsRefresh = false
    /**
     * Seek bar inside the speed popup, which is built on first use; its indicator is hidden when
     * the popup is dismissed and again in onDestroy.
     */
    private var speedSeekBar: IndicatorSeekBar? = null
    private var saveDraftDialog: AlertDialog? = null
    /**
     * These launchers are registered in initView and carry the reverse, replace and video crop
     * results. Trim, photo crop, gallery and blank clip results use request codes instead.
     */
    private var reverseLauncher: ActivityResultLauncher<Intent>? = null
    private var selectPhotoLauncher: ActivityResultLauncher<Intent>? = null
    private var cropLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Preview configuration read from the intent, or from the saved state when one exists, and
     * written back in onSaveInstanceState. loadMediaData dereferences it with !!, so it must be
     * present.
     */
    private var mediaConfig: MediaConfig? = null
    /**
     * Drives the collapsible clip grid; created in initView and polled by a layout listener until
     * it reports ready.
     */
    var bottomSheetHelper: BottomSheetHelper<LinearLayout>? = null
        private set
    private var trimView: VideoTrimView? = null
    /**
     * The same list instance is handed to iconAdapter, so loadEditIcons refills it in place and
     * the adapter only needs a notify.
     */
    private var editItems: ArrayList<EditItem>? = null
    private var iconAdapter: ClipEditIconAdapter? = null
    /**
     * The repository's working list, not a copy. It is reassigned from
     * MediaDataRepository.dataOperate after each repository change so that indices stay in step.
     */
    lateinit var operateDatas: List<MediaItem>
    /**
     * Clip grid adapter. Its items end with one extra add-clip entry, so itemCount is the clip
     * count plus one.
     */
    var clipAdapter: ClipEditAdapter? = null
    private var gridLayoutManager: GridLayoutManager? = null
    private var addClipPopup: EasyPopup? = null
    /**
     * Index of the selected clip in operateDatas. Most tools act on this index, so every list
     * change has to leave it in range.
     */
    var mediaPosition = 0
    private var speedPopup: EasyPopup? = null
    var splitPopup: EasyPopup? = null
    /**
     * True while the zoom tool is active. Most paths that leave zoom first commit the photoView
     * matrix through applyEditWithCallback.
     */
    private var zoomMode = false
    /**
     * Trim range in milliseconds, sent to the trim screen and read back from it.
     */
    private var trimStart = 0
    private var trimEnd = 0
    /**
     * Every edit sets this flag. On back it makes the screen ask whether to save, instead of
     * silently restoring the snapshot.
     */
    private var changed = false
    /**
     * Snapshot of the repository's copy list taken at load. It is restored on discard, or on back
     * without changes, and on discard it decides which trim files are kept.
     */
    private var originalDataCopy = ArrayList<MediaItem>()

    private val tempRefresh = MediaViewUtil()

    /**
     * Supplies the thumbnail frames for the split popup's strip.
     */
    val trimViewModel: VideoTrimDetailsViewModel by viewModels()

    override fun createBinding(): ActivityEditclipLayoutBinding = ActivityEditclipLayoutBinding.inflate(layoutInflater)

    /**
     * Handles the request codes this screen sends with startActivityForResult: 8 from trimClip, 14
     * from the photo crop, 21 from the gallery picker and 22 from the blank clip screen.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var i: Int
        when (requestCode) {
            // Trim screen result. RESULT_OK only reloads the preview list; a cancel result that
            // carries data is the branch that applies the new range and trim file.
            8 -> {
                if (ListUtils.isEmpty(operateDatas)) return
                if (resultCode == RESULT_OK) {
                    binding.mediaPreview.setDataList(operateDatas)
                } else if (resultCode == RESULT_CANCELED && data != null) {
                    changed = true
                    trimStart = data.getIntExtra("edit_clip_video_trim_start", 0)
                    trimEnd = data.getIntExtra("edit_clip_video_trim_end", 0)
                    val currentTrimPath = data.getStringExtra("edit_clip_trim_last_path")
                    // Each trim file produced is recorded so that saveEdits can delete it later if
                    // no clip keeps it.
                    if (!ListUtils.isEmpty(currentTrimPath)) {
                        tempTrimPaths!!.add(currentTrimPath)
                    }

                    // Example: a returned range of 1000 to 4000 becomes a DurationInterval
                    // covering those 3000 ms of the source.
                    val interval = DurationInterval()
                    interval.startDuration = trimStart
                    interval.endDuration = trimEnd

                    val item = operateDatas[mediaPosition]
                    item.trimPath = data.getStringExtra("path")
                    item.videoCutInterval = interval
                    // Re-extracts audio from the new trim file and drops the reversed copy, which
                    // was made from the old content.
                    processTrimmedItem(item)
                    clipAdapter!!.notifyDataSetChanged()
                    MediaDataRepository.updateOriginTrimVideo(operateDatas[mediaPosition])
                    binding.mediaPreview.setDataList(operateDatas)
                    binding.mediaPreview.refreshVideo(mediaPosition)
                    // The trim changes the total time, so the seek bar range is reset after the
                    // preview has the new list.
                    binding.mySeekbar.setTotalTime(binding.mediaPreview.totalTime)
                }
            }

            // Photo crop result. The PhotoMediaItem cast matches openCropActivity, which only
            // sends request 14 for a PhotoMediaItem.
            14 -> if (resultCode == RESULT_OK) {
                changed = true
                val newPathCrop = data!!.getStringExtra("CROP_PATH")
                operateDatas[mediaPosition].cropPath = newPathCrop
                (operateDatas[mediaPosition] as PhotoMediaItem).cropRect = data.getParcelableExtra("CROP_BITMAP_SIZE")
                // The repository processes the crop for this index before the preview reselects
                // the clip to show it.
                MediaDataRepository.cropPreTreament(mediaPosition)
                binding.mediaPreview.selectVideo(mediaPosition)
            }

            // Gallery result. The repository list may have grown or shrunk, so the selection index
            // is clamped to 0 when it falls past the end.
            21 -> {
                changed = true
                operateDatas = MediaDataRepository.dataOperate!!
                if (mediaPosition >= operateDatas.size) {
                    mediaPosition = 0
                }
                // When clips were removed, the previously selected clip is looked up by id; if it
                // is gone, the first clip is selected instead. Example: the adapter had 5 items,
                // the list now has 3 and none matches, so mediaPosition becomes 0.
                if (clipAdapter!!.items.size > operateDatas.size) {
                    needsRefresh = true
                    i = 0
                    while (i < operateDatas.size) {
                        if (clipAdapter!!.items[mediaPosition].id == operateDatas[i].id) {
                            needsRefresh = false
                            break
                        }
                        i++
                    }
                    if (needsRefresh && operateDatas.size > 0) {
                        mediaPosition = 0
                        operateDatas[0].isSelected = true
                    }
                }

                // setItems runs first so that the selection calls below act on the new items;
                // clearSelection then leaves only the selected clip marked.
                clipAdapter!!.setItems(operateDatas, false)
                clipAdapter!!.clearSelection()
                clipAdapter!!.setItemSelected(operateDatas[mediaPosition], true)
                clipAdapter!!.notifyDataSetChanged()
                setItemCountText(clipAdapter!!.itemCount)

                loadEditIconsAndNotify(operateDatas[mediaPosition].isVideo)
                binding.mediaPreview.setDataList(operateDatas)

                binding.mediaPreview.reset()
                // Clips that arrive without an adjust filter each get a default AdjustFilter.
                i = 0
                while (i < operateDatas.size) {
                    if (operateDatas[i].afilter == null) {
                        operateDatas[i].afilter = AdjustFilter()
                    }
                    i++
                }
                binding.mySeekbar.setTime(binding.mediaPreview.totalTime)
            }

            // Blank clip result; like the trim branch, it is accepted only as RESULT_CANCELED with
            // data. The add takes a completion callback, and refreshOperateData is posted to the
            // UI thread from it.
            22 -> {
                if (resultCode != RESULT_CANCELED || data == null) return
                if (operateDatas.isEmpty()) return
                changed = true
                val item = data!!.getSerializableExtra("add_blank_item") as MediaEntity?
                loadEditIconsAndNotify(!item!!.isImage)

                MediaDataRepository.addMediaItemWhole(item, true) {
                    runOnUiThread { refreshOperateData() }
                }
            }
        }
    }

    /**
     * checkDeleteVideoIsExtracting runs first in both branches. With unsaved changes the dialog
     * decides what happens; otherwise the snapshot is written back before leaving, so the
     * repository matches its state on entry.
     */
    override fun onBackPressed() {
        MediaDataRepository.checkDeleteVideoIsExtracting(originalDataCopy)
        if (changed) {
            showSaveDraftDialog()
        } else {
            MediaDataRepository.overideData(originalDataCopy)
            super.onBackPressed()
        }
    }

    /**
     * Loads with the launch intent, so edit_index sets the starting selection.
     */
    override fun handleIntent(intent: Intent) {
        loadMediaData(intent, null)
    }

    /**
     * operateDatas is lateinit and must already have been set by loadMediaData. With an empty list
     * or an out-of-range selection the screen finishes instead of building its views.
     */
    override fun initView(savedInstanceState: Bundle?) {
        if (!ListUtils.isEmpty(operateDatas) && mediaPosition < operateDatas.size) {
            binding.mySeekbar.setTime(binding.mediaPreview.totalTime)
            bottomSheetHelper = BottomSheetHelper(
                binding.recyclerClip,
                binding.clipView,
                resources.getDimension(R.dimen.dp_135).toInt(),
                0.8156f,
                null
            )
            // Keeps listening to layout passes until the bottom sheet helper reports ready, then
            // removes itself.
            binding.recyclerClip.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (bottomSheetHelper!!.isReady()) {
                        binding.recyclerClip.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            })

            tempTrimPaths = ArrayList()
            binding.customToolbarLayout.setIconToolbar(this, resources.getString(R.string.edit_clip), R.drawable.vector_close)

            binding.mediaPreview.setMediaPreviewCallback(this)
            binding.mediaPreview.setMediaPreviewChangeCallback(this)

            initClipList()
            initSeekBarListener()
            binding.previewPlay.setOnClickListener(this)
            binding.flVideo.setOnClickListener(this)

            // registerForActivityResult has to be called before the activity is STARTED, so the
            // launchers are created during setup rather than when a tool is tapped.
            reverseLauncher = registerReverseLauncher()
            selectPhotoLauncher = registerReplaceLauncher()
            cropLauncher = registerCropLauncher()
            return
        }
        finish()
    }

    fun useViewBinding(): Boolean = true

    /**
     * Sizes the zoom overlay to the configured preview width and height, then reselects the
     * current clip in the preview.
     */
    override fun onPrepared() {
        val params = binding.flZoom.layoutParams as RelativeLayout.LayoutParams
        params.width = AppConfig.previewWidth
        params.height = AppConfig.previewHeight

        refreshPreview()
        // The icon row is built only after preparation. loadEditIcons asks the preview whether it
        // holds the original image.
        runOnUiThread {
            initIconList()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        loadMediaData(null, savedInstanceState)
        // Surface setup is replayed on the preview's GL thread with the configured surface size.
        binding.mediaPreview.runOnGlThread { recreateSurface(this) }
    }

    /**
     * Playback has crossed into another clip; the grid selection follows it on the UI thread.
     */
    override fun onMediaChanged(position: Int) {
        runOnUiThread { selectClipPosition(position) }
    }

    /**
     * The progress value is in ms; the seek bar is updated through runOnUiThread.
     */
    override fun progress(progress: Int) {
        AnalyticsTracker.track()
        runOnUiThread { updateProgress(this, progress) }
    }

    override fun onPaused() {}

    override fun start() {}

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.subtitle_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * One listener serves the preview frame, the play button and the two entries of the add clip
     * popup.
     */
    override fun onClick(v: View) {
        when (v.id) {
            // Tapping the video only pauses; it never starts playback.
            R.id.fl_video -> if (binding.mediaPreview.isPlaying()) {
                binding.mediaPreview.pause()
                binding.previewPlay.visibility = View.VISIBLE
            }
            // The popup is dismissed before the picker starts; its result returns as request 21.
            R.id.ll_gallery -> {
                val intent = Intent(this, SelectClipActivity::class.java)
                intent.putExtra("add_clip", true)
                intent.putExtra("show_origin_item", false)
                addClipPopup!!.dismiss2()
                startActivityForResult(intent, 21)
            }
            R.id.ll_blank -> {
                val intent = Intent(this, AddBlankActivity::class.java)
                addClipPopup!!.dismiss2()
                startActivityForResult(intent, 22)
            }
            R.id.preview_play -> {
                // Starting playback while zooming first commits the zoom with applyFilter true,
                // which for a photo also refreshes the preview once the crop is saved.
                if (zoomMode) {
                    applyEditWithCallback(true, mediaPosition, null)
                    setZoomEnabled(false)
                    binding.flZoom.visibility = View.INVISIBLE
                }
                binding.mediaPreview.play()
                binding.previewPlay.visibility = View.INVISIBLE
            }
            else -> {}
        }
    }

    /**
     * When playback ends, the selection goes back to the first clip and the play button is shown
     * again; the view work is posted to the UI thread.
     */
    override fun onFinish() {
        binding.mediaPreview.stop()
        binding.mediaPreview.pause()
        runOnUiThread {
            onMediaChanged(0)
            binding.previewPlay.visibility = View.VISIBLE
        }
    }

    /**
     * Any menu item commits a pending zoom, deletes trim files the kept list does not use, and
     * closes the screen with the repository's current list.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (zoomMode) {
            applyEditWithCallback(false, mediaPosition, null)
        }

        MediaDataRepository.checkDeleteVideoIsExtracting(originalDataCopy)
        saveEdits(true)
        finish()

        return super.onOptionsItemSelected(item)
    }

    /**
     * Pausing here keeps the play button in step with playback when the activity leaves the
     * foreground.
     */
    override fun onPause() {
        super.onPause()
        if (binding.mediaPreview.isPlaying()) {
            binding.mediaPreview.pause()
            binding.previewPlay.visibility = View.VISIBLE
        }
    }

    /**
     * Only mediaConfig is saved; the clip list itself stays in MediaDataRepository.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("key_media_config", mediaConfig)
    }

    /**
     * Dismisses any dialog or popup still showing, then releases the preview player and the
     * MediaViewUtil held in tempRefresh.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (saveDraftDialog != null && saveDraftDialog!!.isShowing) {
            saveDraftDialog!!.dismiss()
        }
        if (binding != null) {
            binding.mediaPreview.release()
        }
        clipAdapter?.clearSelection()
        if (speedPopup != null && speedPopup!!.isShowing) {
            speedPopup!!.dismiss2()
        }
        if (splitPopup != null && splitPopup!!.isShowing) {
            splitPopup!!.dismiss2()
        }
        speedSeekBar?.hideIndicator()
        tempRefresh.release()
    }

    /**
     * Builds the 4-column clip grid, marks the starting clip as selected, attaches drag support
     * and wires the delete, select and drag callbacks.
     */
    private fun initClipList() {
        gridLayoutManager = GridLayoutManager(this, 4)
        binding.recyclerClip.layoutManager = gridLayoutManager

        operateDatas[mediaPosition].isSelected = true
        clipAdapter = ClipEditAdapter(applicationContext, operateDatas)
        clipAdapter!!.setSelectedPosition(mediaPosition)

        // Drag support
        val callback = ItemDragHelperCallback { position -> canDragItem(position) }
        callback.setEnabled(true)
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(binding.recyclerClip)

        clipAdapter!!.setListener(object : ClipEditAdapter.ClipItemListener {

            // Removes the clip at position. The guard refuses to delete the last clip: with one
            // clip left the adapter holds 2 items, so itemCount < 3 is true.
            override fun onItemClick(item: MediaItem, view: View, position: Int) {
                if (ClickUtils.isFastClick()) return
                if (clipAdapter!!.itemCount < 3) {
                    ToastUtils.show(this@EditClipActivity, resources.getString(R.string.save_at_least_one_clip))
                    return
                }
                // Deleting the clip that is being zoomed leaves zoom without committing it.
                if (mediaPosition == position && zoomMode) {
                    setZoomEnabled(false)
                    binding.flZoom.visibility = View.INVISIBLE
                }

                // Deleting the selected clip moves the selection to a neighbour: the next clip
                // when index 0 is deleted, otherwise the previous one. For index 0 the selected
                // position is set to 0, because the next clip shifts into slot 0 once the item is
                // removed.
                if (item.isSelected) {
                    val newPosition: Int
                    if (position == 0) {
                        newPosition = position + 1
                        clipAdapter!!.setItemSelected(clipAdapter!!.items[newPosition], true)
                        loadEditIconsAndNotify(clipAdapter!!.items[newPosition].isVideo)
                        clipAdapter!!.setSelectedPosition(position)
                    } else {
                        newPosition = position - 1
                        clipAdapter!!.setItemSelected(clipAdapter!!.items[newPosition], true)
                        loadEditIconsAndNotify(clipAdapter!!.items[newPosition].isVideo)
                        clipAdapter!!.setSelectedPosition(newPosition)
                    }
                    mediaPosition = newPosition
                    clipAdapter!!.items[mediaPosition].isSelected = true
                }
                // If the deleted clip was not selected and lay before the selection, the selection
                // shifts down by one. Example: with clip 3 selected, deleting clip 1 leaves
                // mediaPosition 2.
                mediaPosition = clipAdapter!!.selectedPosition
                if (!item.isSelected && mediaPosition > position) {
                    mediaPosition--
                }

                clipAdapter!!.removeItem(view, position)
                setItemCountText(clipAdapter!!.itemCount)

                // Guards MediaDataRepository.remove against an index outside the working list.
                if (position >= operateDatas.size) return

                MediaDataRepository.remove(position)
                // Clamps the selection when it pointed at the former last clip.
                if (mediaPosition > operateDatas.size - 1) {
                    mediaPosition = operateDatas.size - 1
                }
                AppLog.logDebug(this.getOutermostSimpleName(), "reove-mMediaPosition===$mediaPosition")

                // The preview list is reloaded only when a video is removed; refreshPreview below
                // reselects the clip in both cases.
                if (item.isVideo) {
                    binding.mediaPreview.setDataList(operateDatas)
                }

                refreshPreview()
                binding.mySeekbar.setTime(binding.mediaPreview.currentTime())
            }

            // The last adapter entry is the add button. Tapping it opens the add popup and
            // collapses the sheet if it is expanded.
            override fun onItemSelected(item: MediaItem, position: Int) {
                AppLog.logInfo(this.getOutermostSimpleName(), "mClipEditAdapter-onClipItemClick:position$position")
                if (position == clipAdapter!!.itemCount - 1) {
                    showAddClipPopup()
                    if (bottomSheetHelper!!.sheet().state == BottomSheetBehavior.STATE_EXPANDED) {
                        bottomSheetHelper!!.sheet().state = BottomSheetBehavior.STATE_COLLAPSED
                    }
                    return
                }

                if (position >= operateDatas.size) return
                // Switching clips while zooming commits the zoom to the old clip (applyFilter
                // false) before mediaPosition changes.
                if (zoomMode) {
                    setZoomEnabled(false)
                    applyEditWithCallback(false, mediaPosition, null)
                    binding.flZoom.visibility = View.INVISIBLE
                }

                mediaPosition = position
                loadEditIconsAndNotify(item.isVideo)
                clipAdapter!!.notifyItemRangeChanged(0, clipAdapter!!.itemCount, "select")
                refreshPreview()
            }

            override fun onDragStart() = Unit
        })

        clipAdapter!!.setDragListener(object : ClipEditAdapter.ClipDragListener {
            // Pauses playback, then re-reads the repository list and the selected index, so
            // mediaPosition follows the selected clip to its new slot.
            override fun onItemMoved(fromPosition: Int, toPosition: Int) {
                binding.mediaPreview.pause()
                binding.previewPlay.visibility = View.VISIBLE
                changed = true
                operateDatas = MediaDataRepository.dataOperate!!
                mediaPosition = clipAdapter!!.findSelectedIndex()
            }

            override fun onDragEnd(orderChanged: Boolean) {
                if (orderChanged) {
                    // After a reorder, the selection refresh is posted on the grid view 100 ms
                    // later rather than run at once.
                    binding.recyclerClip.postDelayed({ notifyAdapterChanged(this@EditClipActivity) }, 100)
                } else {
                    clipAdapter!!.notifyItemRangeChanged(0, clipAdapter!!.itemCount, "select")
                }
            }
        })

        binding.recyclerClip.adapter = clipAdapter
    }

    /** Allow dragging every clip except the trailing "add clip" button. */
    private fun canDragItem(position: Int): Boolean = position >= 0 && position != clipAdapter!!.items.size - 1

    /**
     * editItems must exist before loadEditIcons runs, because that method returns early while it
     * is null; the adapter is then given the same list.
     */
    private fun initIconList() {
        editItems = ArrayList()
        if (!clipAdapter!!.items.isEmpty()) {
            loadEditIcons(operateDatas[mediaPosition].isVideo)
        }

        val manager = LinearLayoutManager(this)
        manager.orientation = RecyclerView.HORIZONTAL
        iconAdapter = ClipEditIconAdapter(applicationContext, editItems)
        binding.recyclerClipOperate.layoutManager = manager
        binding.recyclerClipOperate.adapter = iconAdapter
        iconAdapter!!.setListener { position -> onEditIconClick(this, position) }
        setItemCountText(clipAdapter!!.itemCount)
        iconAdapter!!.notifyDataSetChanged()
    }

    /** Wire the timeline seek bar: a seek *preview* while scrubbing and a real seek when the drag ends. */
    private fun initSeekBarListener() {
        binding.mySeekbar.setOnProgressListener(object : MySeekbar.OnProgressListener {
            override fun onStartTrackingTouch() = Unit

            override fun onStopTrackingTouch(time: Long) {
                // In zoom mode, releasing the bar only pauses. Outside zoom mode, the preview
                // seeks to the released time and resumes. In both cases the selected clip follows
                // the time.
                if (zoomMode) {
                    if (binding.mediaPreview.isPlaying()) {
                        binding.mediaPreview.pause()
                        binding.previewPlay.visibility = View.VISIBLE
                    }
                } else {
                    AppLog.logInfo(this.getOutermostSimpleName(), "binding.mySeekbar->onStopTrackingTouch:$time")
                    binding.mediaPreview.seekTo(time.toInt())
                    binding.mediaPreview.start()
                    binding.previewPlay.visibility = View.INVISIBLE
                }
                updatePositionByTime(time.toInt())
            }

            override fun onProgressChanged(time: Long) {
                AppLog.logInfo(this.getOutermostSimpleName(), "binding.mySeekbar->onProgress:$time")
                binding.mediaPreview.seekPreview(time.toInt())
            }
        })
    }

    /**
     * Fill [editItems] with the title/icon pairs for the selected clip.
     * For a photo, the first entry is only added when the preview has the original image.
     */
    private fun loadEditIcons(isVideo: Boolean) {
        if (editItems == null) return
        val titles: Array<String>
        val iconResources: Array<String>
        if (isVideo) {
            titles = resources.getStringArray(R.array.video_clip_editt_title)
            iconResources = resources.getStringArray(R.array.video_clip_edit_icon)
        } else {
            titles = resources.getStringArray(R.array.img_clip_edit_title)
            iconResources = resources.getStringArray(R.array.img_clip_edit_icon)
        }
        val menu = editItems!!
        if (menu.isNotEmpty()) menu.clear()
        for (index in titles.indices) {
            if (index == 0 && !isVideo && !binding.mediaPreview.hasOriginal()) continue
            // Titles and icon names come from parallel string arrays, and each name is resolved to
            // a drawable id with getIdentifier. runEditIconAction dispatches on that id, so the
            // order of the row does not change what a tap does.
            val icon = resources.getIdentifier(iconResources[index], "drawable", packageName)
            menu.add(EditItem(titles[index], icon))
        }
    }

    private fun loadEditIconsAndNotify(isVideo: Boolean) {
        loadEditIcons(isVideo)
        iconAdapter!!.notifyDataSetChanged()
    }

    /**
     * Called twice: once with the intent and once with the saved state. The intent sets the
     * starting index and config, and a saved state replaces the config. originalDataCopy is a new
     * ArrayList over the items of the repository's copy list.
     */
    private fun loadMediaData(intent: Intent?, savedInstanceState: Bundle?) {
        intent?.let { mediaPosition = it.getIntExtra("edit_index", 0) }
        operateDatas = MediaDataRepository.dataOperate!!
        originalDataCopy = ArrayList(MediaDataRepository.dataOperateCopy)

        intent?.let { mediaConfig = it.getParcelableExtra("mediaConfig") }
        savedInstanceState?.let { mediaConfig = it.getParcelable("key_media_config") }

        mediaConfig?.setBgInfo(MediaDataRepository.backroundInfoCopy)
        binding.mediaPreview.setData(operateDatas, MediaDataRepository.allDoodle!!, mediaConfig!!)
        binding.mediaPreview.setWidgetDataSource(MediaDataRepository.widgetMimaps)
    }

    /**
     * The adapter count includes the trailing add entry, so the label shows one less. Example: 6
     * items show 5.
     */
    @SuppressLint("SetTextI18n")
    fun setItemCountText(count: Int) {
        binding.textNum.text = "" + (count - 1)
    }

    /** Re-bind the currently edited clip after its underlying media has changed. */
    private fun refreshCurrentItem() {
        clipAdapter!!.notifyItemChanged(mediaPosition)
        binding.mediaPreview.currentTime()
        binding.mySeekbar.setTime(binding.mediaPreview.currentTime())
    }

    /**
     * Pauses, reselects the current clip in the preview and shows the play button. The view change
     * is posted because callers include executor threads such as rotateBitmapAsync.
     */
    private fun refreshPreview() {
        if (binding.mediaPreview.isPlaying()) {
            binding.mediaPreview.pause()
        }
        binding.mediaPreview.selectVideo(mediaPosition)
        runOnUiThread { binding.previewPlay.visibility = View.VISIBLE }
    }

    /**
     * Splits the selected video at time ms into itself plus a clone that is inserted right after
     * it. The clone gets a fresh equalId so the two can be told apart, and when the first clip is
     * split the clone receives the default transition.
     */
    private fun splitVideoAt(time: Long) {
        val item = operateDatas[mediaPosition] as VideoMediaItem
        AnalyticsTracker.track()

        val path = PathManager.trimPath(item.projectId, item.path)
        val newItem = item.clone() as MediaItem

        val interval = DurationInterval()
        // Intervals are in source ms. Example: with no prior cut, a duration of 10000 and a split
        // at 3000, the original keeps 0 to 3000 and the clone covers 3000 + 10000 - 3000, ending
        // at 10000.
        interval.startDuration = item.videoCutInterval?.startDuration ?: 0
        interval.endDuration = interval.startDuration + time.toInt()
        item.videoCutInterval = interval

        if (mediaPosition == 0) {
            newItem.transitionFilter = TransitionFactory.create(TransitionType.defaultType())
        }
        newItem.equalId = UUID.randomUUID().toString()
        newItem.isSelected = false

        val newPath = PathManager.trimPath(item.projectId, item.path)
        val nextInterval = DurationInterval()
        nextInterval.startDuration = interval.endDuration
        nextInterval.endDuration = (interval.endDuration + newItem.duration - time).toInt()
        newItem.videoCutInterval = nextInterval

        // The split runs through MediaCodecManager. On finish, trim paths and audio are updated on
        // an IO coroutine, the clone is inserted after the original, and the grid and preview are
        // rebuilt on Main.
        val ffmpegTask = VideoEditManager.splitVideo(item.finalPath, path, newPath, time.toInt(), item.duration.toInt(), item.width)
        MediaCodecManager.getInstance().runTasks(ffmpegTask, object : MediaCodecManager.TaskCallback {
            override fun finish() {
                this@EditClipActivity.lifecycleScope.launch(Dispatchers.IO) {
                    item.trimPath = path
                    newItem.trimPath = newPath
                    processTrimmedItem(item)
                    processTrimmedItem(newItem)
                    MediaDataRepository.insertMediaItem(mediaPosition + 1, newItem)
                    withContext(Dispatchers.Main) {
                        hideLoading()
                        splitPopup?.dismiss2()
                        operateDatas = MediaDataRepository.dataOperate!!
                        clipAdapter!!.setItems(operateDatas, false)
                        clipAdapter!!.notifyDataSetChanged()
                        setItemCountText(clipAdapter!!.itemCount)
                        binding.mediaPreview.setDataList(operateDatas)
                        binding.mySeekbar.setTotalTime(binding.mediaPreview.totalTime)
                    }
                }
            }

            // On failure, only the loading indicator and the popup are closed.
            override fun fail() {
                this@EditClipActivity.hideLoading()
                splitPopup!!.dismiss2()
            }
        })
    }

    /**
     * Finds the clip whose running total of finalDuration first passes time. Example: durations
     * 3000, 5000 and 2000 with time 6000 give totals 3000 and then 8000, so index 1. A time at or
     * past the full total leaves mediaPosition unchanged.
     */
    private fun updatePositionByTime(time: Int) {
        var totalTime: Long = 0
        for (i in 0 until operateDatas.size) {
            totalTime += operateDatas[i].finalDuration
            if (totalTime > time) {
                mediaPosition = i
                break
            }
        }

        clipAdapter!!.clearSelection()
        clipAdapter!!.items[mediaPosition].isSelected = true
        clipAdapter!!.setSelectedPosition(mediaPosition)
        clipAdapter!!.notifyItemRangeChanged(0, clipAdapter!!.itemCount, "select")
    }

    /** Delete this session's trim files that the kept clip list no longer uses. */
    private fun saveEdits(save: Boolean) {
        if (ListUtils.isEmpty(tempTrimPaths)) return
        // Saving keeps the files the working list uses; discarding keeps the files the snapshot
        // uses. Nothing is deleted when no trim file was produced.
        if (save) {
            deleteTrimFiles(operateDatas, tempTrimPaths)
        } else {
            deleteTrimFiles(originalDataCopy, tempTrimPaths)
        }
    }

    /**
     * Deletes each path that no non-image item in list uses as its trimPath. An empty list or an
     * empty path list deletes nothing.
     */
    fun deleteTrimFiles(list: List<MediaItem>?, paths: List<String?>?) {
        if (!ListUtils.isEmpty(list) && !ListUtils.isEmpty(paths)) {
            for (path in paths!!) {
                if (isTrimPathUnused(list, path)) {
                    FileHelper.delete(path)
                }
            }
        }
    }

    /**
     * Image items are skipped, so only video trim paths count as uses.
     */
    private fun isTrimPathUnused(list: List<MediaItem>?, path: String?): Boolean {
        for (media in list!!) {
            if (media.isImage || path != media.trimPath) continue
            return false
        }
        return true
    }

    /**
     * Starts a background audio extraction from the reversed file into a fresh audio file and
     * stores the task id on the item. It then deletes the previous audio file unless another clip
     * in operateDatas still points at it; the old path is read before the new one is assigned, so
     * this item no longer counts as a user.
     */
    private fun extractReverseAudio(item: MediaItem?) {
        if (item is VideoMediaItem) {
            val audioPath = PathManager.trimAudioPath(item.projectId)
            if (FileUtils.exists(item.path)) {
                val deletePath = item.videoTrimAudioPath
                item.videoTrimAudioPath = FileUtils.newAudioFile(audioPath)
                val backroundTask = BackroundTask(arrayOf<String?>(item.reversePath, audioPath, audioPath), FfmpegTaskType.EXTRACT_AUDIO)
                item.extractTaskId = backroundTask.id
                MediaCodecManager.getInstance().addTask(backroundTask)
                deleteUnusedAudioFile(operateDatas, deletePath)
            }
        }
    }

    /**
     * Enters zoom mode for the clip at position and puts a still image of it into photoView. A
     * photo uses its full-size file when the preview has the original, otherwise its cached
     * bitmap. A video waits for the next rendered frame.
     */
    private fun applyZoom(position: Int) {
        if (binding.mediaPreview.isPlaying()) {
            binding.mediaPreview.pause()
            binding.previewPlay.visibility = View.VISIBLE
        }
        changed = true
        zoomMode = true
        setZoomEnabled(true)
        ToastUtils.show(this, resources.getString(R.string.clip_zoom))
        val item = operateDatas[position]
        if (item.mediaType == MediaType.PHOTO) {
            var bitmap: Bitmap?
            if (binding.mediaPreview.hasOriginal()) {
                val path = operateDatas[position].path
                bitmap = BitmapLoader.loadBitmap(
                    path,
                    operateDatas[position].rotation,
                    AppConfig.maxBitmapWidth,
                    AppConfig.maxBitmapHeight
                )
            } else {
                bitmap = operateDatas[position].bitmap
            }
            // Applies the stored rotation angle to the loaded bitmap when that angle is nonzero.
            val angle = operateDatas[mediaPosition].mediaMatrix?.angle ?: 0
            if (angle != 0) {
                bitmap = BitmapLoader.rotate(bitmap, angle)
            }
            binding.photoView.setImageBitmap(bitmap)
            // Restores the zoom matrix saved by an earlier commit, if there is one.
            resetPreviewMatrix()
            binding.flZoom.visibility = View.VISIBLE
        } else {
            showLoading("")
            // The frame callback clears itself after the first frame. When playback is paused,
            // requestRender asks for a frame so the callback can fire.
            binding.mediaPreview.setFrameCallback(object : MediaPreviewView.FrameCallback {
                override fun onFrame(bitmap: Bitmap?) {
                    this@EditClipActivity.hideLoading()
                    runOnUiThread { showPreviewBitmap(bitmap) }
                    binding.mediaPreview.setFrameCallback(null)
                }
            })
            if (!binding.mediaPreview.isPlaying()) {
                binding.mediaPreview.requestRender()
            }
        }
    }

    /**
     * Shows the captured frame and fits it using the clip's stored rotation, scale and offset.
     */
    private fun showPreviewBitmap(bitmap: Bitmap?) {
        binding.flZoom.visibility = View.VISIBLE
        binding.photoView.setImageBitmap(bitmap)
        fitPreviewBitmap(bitmap)
    }

    /**
     * Selects and scrolls to position + 1, the slot after the source clip.
     */
    private fun duplicateClip(position: Int) {
        clipAdapter!!.setItems(MediaDataRepository.dataOperate, false)
        clipAdapter!!.clearSelection()
        clipAdapter!!.items[position + 1].isSelected = true
        mediaPosition = position + 1
        clipAdapter!!.setSelectedPosition(mediaPosition)
        binding.recyclerClip.scrollToPosition(position + 1)

        setItemCountText(clipAdapter!!.itemCount)
        clipAdapter!!.notifyDataSetChanged()
    }

    /**
     * Only a VideoMediaItem is updated to its new trimPath; photos pass through unchanged.
     */
    private fun processTrimmedItem(item: MediaItem?) {
        if (item is VideoMediaItem) {
            val audioPath = PathManager.trimAudioPath(item.projectId)

            // Re-extract the trimmed video's audio into a fresh file.
            if (FileUtils.exists(item.path) && FileUtils.exists(item.trimPath)) {
                // The old audio path is read before the new one is assigned, so
                // deleteUnusedAudioFile no longer counts this item as a user.
                val deletePath = item.videoTrimAudioPath
                item.videoTrimAudioPath = FileUtils.newAudioFile(audioPath)
                val backroundTask = BackroundTask(arrayOf<String?>(item.trimPath, audioPath, audioPath), FfmpegTaskType.EXTRACT_AUDIO)
                item.extractTaskId = backroundTask.id
                MediaCodecManager.getInstance().addTask(backroundTask)
                deleteUnusedAudioFile(operateDatas, deletePath)
            }

            // Drop the now-obsolete reversed copy unless another clip still uses it.
            if (!ListUtils.isEmpty(item.reversePath)) {
                var reverseUnused = true
                // Items with the same equalId, this one included, are skipped; any other video
                // that uses the same reversed file keeps it.
                for (media in MediaDataRepository.dataOperate) {
                    if (media.equalId == item.equalId || !media.isVideo) continue
                    if (item.reversePath == (media as VideoMediaItem).reversePath) {
                        reverseUnused = false
                    }
                }
                if (reverseUnused) {
                    FileHelper.delete(item.reversePath)
                }
                // The path is cleared whether or not the file was deleted.
                item.reversePath = ""
            }
        }
    }

    /**
     * Reloads the list after a blank clip is added, fills in missing adjust filters and moves the
     * selection to the last index.
     */
    private fun refreshOperateData() {
        operateDatas = MediaDataRepository.dataOperate!!
        clipAdapter!!.setItems(operateDatas, true)
        setItemCountText(clipAdapter!!.itemCount)

        for (i in 0 until operateDatas.size) {
            if (operateDatas[i].afilter == null) {
                operateDatas[i].afilter = AdjustFilter()
            }
        }
        mediaPosition = operateDatas.size - 1
        binding.mediaPreview.setDataList(operateDatas)
        binding.mySeekbar.setTotalTime(binding.mediaPreview.totalTime)
    }

    /**
     * Moves the grid selection to the clip that playback has reached. The grid has 4 columns, so
     * mediaPosition % 4 == 0 marks the first clip of a row. It scrolls only in that case, and only
     * while the RecyclerView is idle and not in a layout pass.
     */
    private fun selectClipPosition(position: Int) {
        mediaPosition = position
        clipAdapter!!.clearSelection()
        clipAdapter!!.items[mediaPosition].isSelected = true
        clipAdapter!!.setSelectedPosition(mediaPosition)
        clipAdapter!!.notifyItemRangeChanged(0, clipAdapter!!.itemCount, "select")

        if (mediaPosition % 4 == 0 && !binding.recyclerClip.isComputingLayout &&
            binding.recyclerClip.scrollState == RecyclerView.SCROLL_STATE_IDLE
        ) {
            binding.recyclerClip.layoutManager!!.scrollToPosition(mediaPosition)
        }
        loadEditIconsAndNotify(clipAdapter!!.items[mediaPosition].isVideo)
    }

    /** Delete [audioPath] unless a video clip in [data] still references it. */
    private fun deleteUnusedAudioFile(data: List<MediaItem>, audioPath: String?) {
        if (ListUtils.isEmpty(audioPath)) return
        var audioUnused = true
        for (media in data) {
            // Non-image items are cast to VideoMediaItem; any video still holding audioPath keeps
            // the file.
            if (media.isImage || audioPath != (media as VideoMediaItem).videoTrimAudioPath) continue
            audioUnused = false
        }
        if (audioUnused) {
            FileHelper.delete(audioPath)
        }
    }

    /**
     * Rotates the selected photo a further 90 degrees. The angle cycles through 90, 180, 270 and
     * 0: a missing matrix starts at 90, and 270 becomes (270 + 90) % 360 = 0. The cached bitmap
     * itself is turned by 90 each time and shared through EditorMenuConfig.
     */
    private fun rotateBitmapAsync(activity: EditClipActivity) {
        val angle: Int
        if (activity.operateDatas[activity.mediaPosition].mediaMatrix == null) {
            activity.operateDatas[activity.mediaPosition].mediaMatrix = MediaMatrix()
            angle = 90
        } else {
            angle = (activity.operateDatas[activity.mediaPosition].mediaMatrix.angle + 90) % 360
        }
        activity.operateDatas[activity.mediaPosition].mediaMatrix.angle = angle
        // Clearing matrixValue drops the saved zoom matrix, so resetPreviewMatrix has nothing to
        // restore for the rotated image.
        activity.operateDatas[activity.mediaPosition].matrixValue = ""
        val bitmap = BitmapLoader.rotate(activity.operateDatas[activity.mediaPosition].bitmap, 90)
        activity.operateDatas[activity.mediaPosition].bitmap = bitmap
        EditorMenuConfig.setPreviewBitmap(bitmap!!)
        activity.operateDatas[activity.mediaPosition].afterRotation = 0
        // Runs on an ExecutorHolder thread. refreshPreview posts its view change to the UI thread
        // itself.
        activity.hideLoading()
        activity.refreshPreview()
    }

    /**
     * Builds the photoView matrix for a captured frame from four parts: the stored rotation, a
     * base scale, the user's scale and the stored origin offset. Without a bitmap or a
     * mediaMatrix, nothing is set.
     */
    private fun fitPreviewBitmap(bitmap: Bitmap?) {
        val matrix = Matrix()
        if (bitmap == null) return
        if (operateDatas[mediaPosition].mediaMatrix == null) return
        val angle = operateDatas[mediaPosition].mediaMatrix.angle
        matrix.postRotate(operateDatas[mediaPosition].mediaMatrix.angle.toFloat())
        val width = bitmap.width.toFloat()
        val height = bitmap.height.toFloat()
        var scale = 1.0f
        binding.photoView.setMinimumScale(1.0f)
        binding.photoView.setMaximumScale(2.0f)
        // A base scale other than 1 is computed only for a non-square ratio with a quarter-turn,
        // where the frame lies sideways in the preview.
        if (binding.mediaPreview.mediaConfig.getRatioType() != RatioType._1_1 && (angle == 90 || angle == 270)) {
            val fit = Math.min(AppConfig.previewWidth / width, AppConfig.previewHeight / height)
            val imageWidthNew = Math.round(width * fit)
            val imageHeightNew = Math.round(fit * height)
            AppLog.logInfo(this.getOutermostSimpleName(), "imageWidthNew:$imageWidthNew,imageHeightNew:$imageHeightNew")
            // Example with a 1080 by 1920 preview and a 720 by 1280 frame: fit = min(1.5, 1.5) =
            // 1.5, imageHeightNew = 1920, and scale = 1080 / 1920 = 0.5625, so the long side of
            // the turned frame fits the preview width.
            if (AppConfig.previewWidth < AppConfig.previewHeight) {
                if (width < height) {
                    scale = AppConfig.previewWidth.toFloat() / imageHeightNew
                    AppLog.logInfo(this.getOutermostSimpleName(), "1->scale:$scale")
                } else {
                    // Example with the same preview and a 1280 by 720 frame: round(1280 * min(1080
                    // / 720, 1920 / 1280)) = 1920, and dividing by 1080 gives about 1.78.
                    scale = Math.round(width * Math.min(
                        AppConfig.previewWidth / height,
                        AppConfig.previewHeight / width
                    )).toFloat() / AppConfig.previewWidth
                    AppLog.logInfo(this.getOutermostSimpleName(), "2->scale:$scale")
                }
            } else if (width < height) {
                // For a landscape preview both branches use the same formula: the frame height
                // times the smaller fit, divided by the preview height.
                scale = Math.round(height * Math.min(
                    AppConfig.previewWidth / height,
                    AppConfig.previewHeight / width
                )).toFloat() / AppConfig.previewHeight
                AppLog.logInfo(this.getOutermostSimpleName(), "3->scale:$scale")
            } else {
                scale = Math.round(height * Math.min(
                    AppConfig.previewWidth / height,
                    AppConfig.previewHeight / width
                )).toFloat() / AppConfig.previewHeight
                AppLog.logInfo(this.getOutermostSimpleName(), "4->scale:$scale")
            }
            // photoView's zoom limits follow the base scale, allowing up to twice its value.
            binding.photoView.setMinimumScale(scale)
            binding.photoView.setMaximumScale(2 * scale)
        }
        // basicScale is stored so that applyVideoEdit can divide it out of photoView's scale.
        operateDatas[mediaPosition].mediaMatrix.basicScale = scale
        matrix.postScale(scale, scale)
        // A stored scale of 0 counts as unset and is skipped.
        if (operateDatas[mediaPosition].mediaMatrix.scale != 0f) {
            matrix.postScale(
                operateDatas[mediaPosition].mediaMatrix.scale,
                operateDatas[mediaPosition].mediaMatrix.scale
            )
        }
        val dx = operateDatas[mediaPosition].mediaMatrix.originX.toFloat()
        matrix.postTranslate(dx, operateDatas[mediaPosition].mediaMatrix.originY.toFloat())
        binding.photoView.setSuppMatrix(matrix)
    }

    /**
     * Restores the nine matrix values that applyCropResult saved as JSON. An empty matrixValue
     * leaves photoView as it is.
     */
    private fun resetPreviewMatrix() {
        if (operateDatas.isEmpty()) return
        val matrixValue = operateDatas[mediaPosition].matrixValue
        val matrix = Matrix()
        if (!ListUtils.isEmpty(matrixValue)) {
            matrix.setValues(Gson().fromJson(matrixValue, FloatArray::class.java))
            binding.photoView.setSuppMatrix(matrix)
        }
    }

    /**
     * Commits the zoom for the clip at position. A video commits synchronously and calls back at
     * once; a photo saves a crop on a background thread and calls back from applyCropResult.
     */
    private fun applyEditWithCallback(applyFilter: Boolean, position: Int, callback: OnSuccessCallback?) {
        if (operateDatas[position].isVideo) {
            applyVideoEdit(applyFilter, position)
            callback?.success()
            return
        }
        applyEditAt(applyFilter, position, callback)
    }

    /**
     * Turns photoView's current zoom into preview parameters: the scale relative to basicScale,
     * and the offset of the display rectangle's centre from the view's centre.
     */
    private fun applyVideoEdit(applyFilter: Boolean, position: Int) {
        if (!applyFilter) {
            binding.flZoom.visibility = View.INVISIBLE
        }
        val values = FloatArray(9)
        val matrix = Matrix()
        binding.photoView.getSuppMatrix(matrix)
        matrix.getValues(values)
        var scale = binding.photoView.scale
        val offsetX: Int
        val offsetY: Int
        if (binding.photoView.displayRect != null) {
            // Example: displayRect left 100 and right 1180 on a view whose right is 1080 give a
            // centre of 640 minus 540, an offset of 100.
            val horizontal = binding.photoView.displayRect.right + binding.photoView.displayRect.left
            val half = 2f
            val centerY = (binding.photoView.displayRect.bottom + binding.photoView.displayRect.top) / half
            offsetX = (horizontal / half - binding.photoView.right / 2).toInt()
            offsetY = (centerY - binding.photoView.bottom / 2).toInt()
        } else {
            offsetX = 0
            offsetY = 0
        }
        // Example: a photoView scale of 1.125 with basicScale 0.5625 sends 2.0.
        if (operateDatas[position].mediaMatrix != null) {
            scale /= operateDatas[position].mediaMatrix.basicScale
        }
        // values[2] and values[5] are the x and y translation entries of the 3 by 3 Matrix.
        binding.mediaPreview.setVideoScale(scale, offsetX.toFloat(), offsetY.toFloat(), values[2].toInt(), values[5].toInt())
        binding.flZoom.visibility = View.INVISIBLE
        AppLog.logDebug(this.getOutermostSimpleName(), "scale:$scale\uff0ctemx\uff1a$offsetX\uff0ctemy\uff1a$offsetY")
    }

    /**
     * Reads the rotation on the calling thread, then has photoView save the crop on an executor
     * thread. The loading indicator stays up until applyCropResult hides it.
     */
    private fun applyEditAt(applyFilter: Boolean, position: Int, callback: OnSuccessCallback?) {
        showLoading("")
        val rotation = operateDatas[position].rotation
        ExecutorHolder.getInstance().execute {
            binding.photoView.saveCrop(rotation) { newPath ->
                applyCropResult(this, position, applyFilter, callback, newPath)
            }
        }
    }

    /**
     * value is in seconds and is stored in ms, so 2.5 becomes 2500. If the selected clip has a
     * transition, values below ImageDurationConfig.minTransitionDuration are refused.
     */
    private fun applyDuration(isImage: Boolean, value: Float) {
        if (operateDatas[mediaPosition].transitionFilter != null && operateDatas[mediaPosition].transitionFilter.existTransition()) {
            val minDuration = ImageDurationConfig.minTransitionDuration
            if (value < minDuration) {
                ToastUtils.show(this, getString(R.string.min_transition_duration, minDuration))
                return
            }
        }

        changed = true
        // When the popup reports a non-image change, only the selected clip is updated.
        if (!isImage) {
            val item = operateDatas[mediaPosition]
            item.duration = (value * 1000).toLong()
            if (item.pagDuration > item.duration) {
                item.pagDuration = item.duration
            }
        } else {
            // For images, every non-video clip gets the same duration. Before anything changes,
            // any clip from index 1 on that has a transition blocks a value below the minimum.
            for (i in 1 until operateDatas.size) {
                if (operateDatas[i].transitionFilter != null && operateDatas[i].transitionFilter.existTransition()) {
                    val minDuration = ImageDurationConfig.minTransitionDuration
                    if (value < minDuration) {
                        ToastUtils.show(this, getString(R.string.min_transition_duration, minDuration))
                        return
                    }
                }
            }
            for (i in 0 until operateDatas.size) {
                if (operateDatas[i].mediaType != MediaType.VIDEO) {
                    val item = operateDatas[i]
                    operateDatas[i].duration = (1000 * value).toLong()
                    // pagDuration is capped so that it never exceeds the new clip duration.
                    if (item.pagDuration > item.duration) {
                        item.pagDuration = item.duration
                    }
                }
            }
        }
        clipAdapter!!.notifyDataSetChanged()
        binding.mySeekbar.setTime(binding.mediaPreview.currentTime())
    }

    /**
     * Builds the save or discard dialog shown on back when there are unsaved changes. Focus is
     * disabled before show() and restored only after the system UI is hidden on the dialog's decor
     * view.
     */
    private fun showSaveDraftDialog() {
        val content = layoutInflater.inflate(R.layout.dialog_save_draft_layout, null)
        saveDraftDialog = SimpleDialogs.createBackgroundDialog(this, content)
        val okView = content.findViewById<TextView>(R.id.ok)
        val cancelView = content.findViewById<TextView>(R.id.cancel)
        val messageView = content.findViewById<TextView>(androidx.transition.R.id.message)
        okView.setText(R.string.save)
        cancelView.setText(R.string.discard)
        messageView.setText(R.string.subActivity_dialog_message)
        okView.setOnClickListener { view -> onSaveClicked(this, view) }
        cancelView.setOnClickListener { view -> onDiscardClicked(this, view) }
        SimpleDialogs.disableFocus(saveDraftDialog)
        saveDraftDialog!!.show()
        WindowUtils.hideSystemUi(saveDraftDialog!!.window!!.decorView)
        SimpleDialogs.enableFocus(saveDraftDialog)
    }

    /**
     * Shows the gallery and blank clip choices at the bottom of the container, shifted up by the
     * status bar height; both entries are handled in onClick.
     */
    private fun showAddClipPopup() {
        val popupView = layoutInflater.inflate(R.layout.add_clip_popwindow_layout, null)
        val gallery = popupView.findViewById<LinearLayout>(R.id.ll_gallery)
        val blank = popupView.findViewById<LinearLayout>(R.id.ll_blank)

        addClipPopup = EasyPopup.Builder(this)
            .setContentView(popupView)
            .setDimBackground(CodecSettings.isDarkMode())
            .setDimAmount(0.5f)
            .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .setAnimationStyle(R.style.my_popwindow)
            .build()
        addClipPopup?.showAtLocation(
            binding.rlContainer,
            Gravity.BOTTOM,
            0,
            -ScreenUtils.getStatusBarHeight(this)
        )
        gallery.setOnClickListener(this)
        blank.setOnClickListener(this)
    }

    /**
     * Photos rotate their bitmap on an executor thread behind a loading indicator; videos are
     * rotated by the preview itself.
     */
    private fun rotateClip() {
        binding.flZoom.visibility = View.INVISIBLE
        changed = true
        if (operateDatas[mediaPosition].isImage) {
            showLoading("")
            ExecutorHolder.getInstance().execute { rotateBitmapAsync(this) }
            return
        }
        binding.mediaPreview.rotate()
    }

    /**
     * Clips under 1000 ms are refused. The trim screen starts from the existing cut interval, or
     * from 0 to videoOriginDuration when none is set, and replies as request 8.
     */
    private fun trimClip() {
        if (operateDatas[mediaPosition].duration < 1000) {
            ToastUtils.show(this, resources.getString(R.string.duration_too_short))
            return
        }
        trimStart = 0
        trimEnd = operateDatas[mediaPosition].videoOriginDuration.toInt()
        if (operateDatas[mediaPosition].videoCutInterval != null) {
            trimStart = operateDatas[mediaPosition].videoCutInterval.startDuration
            trimEnd = operateDatas[mediaPosition].videoCutInterval.endDuration
        }
        val intent = Intent(this, EditClipTrimActivity::class.java)
        intent.putExtra("edit_clip_video_trim_path_id", operateDatas[mediaPosition].equalId)
        intent.putExtra("edit_clip_video_trim_start", trimStart)
        intent.putExtra("edit_clip_video_trim_end", trimEnd)
        startActivityForResult(intent, 8)
    }

    /**
     * The result comes back through reverseLauncher to onReverseResult.
     */
    private fun reverseClip() {
        val intent = Intent(this, VideoReverseActivity::class.java)
        intent.putExtra(VideoReverseActivity.extraKey(), operateDatas[mediaPosition].equalId)
        reverseLauncher!!.launch(intent)
    }

    /**
     * The popup is built on first use and then reused, and each showing loads the selected clip's
     * speed into the bar. Confirming stores the new speed on the clip and in the preview.
     */
    private fun showSpeedPopup() {
        if (speedPopup == null) {
            val popuView = layoutInflater.inflate(R.layout.video_speed_popwindow_layout, null)
            speedSeekBar = popuView.findViewById(R.id.sb_speed)
            popuView.findViewById<View>(R.id.tv_ok).setOnClickListener { view ->
                speedPopup!!.dismiss2()
                changed = true
                operateDatas[mediaPosition].speed = speedSeekBar!!.getVideoSpeedProgress()
                binding.mediaPreview.setVideoSpeed(operateDatas[mediaPosition].speed)

                refreshCurrentItem()
            }

            speedPopup = EasyPopup.Builder(this)
                .setContentView(popuView)
                .setDimBackground(CodecSettings.isDarkMode())
                .setDimAmount(0.5f)
                .setFocusable(false)
                .setOnDismissListener { hideSpeedIndicator(this@EditClipActivity) }
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.my_popwindow)
                .build()
        }
        speedSeekBar!!.setVideoSpeedProgress(operateDatas[mediaPosition].speed)
        speedSeekBar!!.reset()
        speedPopup!!.showAtLocation(binding.rlContainer, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Checks the project's photo or video limit for the kind of clip being copied, then asks the
     * repository for a copy of the selected clip. At exactly 60 photos, a memory warning toast is
     * shown and the copy goes ahead.
     */
    private fun copyClip() {
        changed = true
        val copyImage = operateDatas[mediaPosition].isImage
        if (FeatureConfig.isOverLimit(copyImage, MediaDataRepository.photoCount, MediaDataRepository.videoCount)) {
            if (copyImage) {
                ToastUtils.show(this, resources.getString(R.string.not_add_more_photo))
                return
            }
            ToastUtils.show(this, resources.getString(R.string.not_add_more_video))
            return
        }

        var photoCount = 0
        for (media in operateDatas) {
            if (media.isImage) {
                photoCount++
            }
        }
        if (copyImage && photoCount == 60) {
            ToastUtils.show(this, resources.getString(R.string.out_of_memory))
        }
        AppLog.logDebug("iaPosition", "positon===$mediaPosition")
        val duplicate = MediaDataRepository.copyMediaItem(mediaPosition)
        // A null copy stops here and nothing is refreshed.
        if (ListUtils.isNull(duplicate)) return

        duplicateClip(mediaPosition)
        binding.mediaPreview.setDataList(MediaDataRepository.dataOperate)
        // Only a video copy needs the preview to reselect its clip.
        if (duplicate!!.mediaType == MediaType.VIDEO) {
            binding.mediaPreview.selectVideo(mediaPosition)
        }
        binding.mySeekbar.setTotalTime(binding.mediaPreview.totalTime)
    }

    /**
     * Photos go to CropPhotoActivity as request 14 with their path, any earlier crop rectangle and
     * their rotation. Other clips go to CropVideoActivity through cropLauncher with their index.
     */
    private fun openCropActivity() {
        val mediaItem = operateDatas[mediaPosition]
        if (mediaItem is PhotoMediaItem) {
            val currentIntent = Intent(this, CropPhotoActivity::class.java)
            currentIntent.putExtra("CROP_PATH", mediaItem.path)
            val cropRect = mediaItem.cropRect
            if (cropRect != null) {
                currentIntent.putExtra("CROP_BITMAP_SIZE", cropRect)
            }
            currentIntent.putExtra("rotation", mediaItem.rotation)
            startActivityForResult(currentIntent, 14)
        } else {
            val intentCropVideo = Intent(this, CropVideoActivity::class.java)
            intentCropVideo.putExtra("edit_clip_crop", true)
            intentCropVideo.putExtra("edit_clip_index", mediaPosition)
            cropLauncher?.launch(intentCropVideo)
        }
    }

    /**
     * Dispatches a tool tap by the drawable id of the tapped icon. Playback is paused first; in
     * zoom mode the tap only commits the zoom and the tool itself does not run.
     */
    @SuppressLint("NonConstantResourceId")
    private fun runEditIconAction(position: Int) {
        if (mediaPosition >= operateDatas.size) return
        if (binding.mediaPreview.isPlaying()) {
            binding.mediaPreview.pause()
            binding.previewPlay.visibility = View.VISIBLE
        }

        // While zooming, tapping any icon commits the zoom.
        if (zoomMode) {
            setZoomEnabled(false)
            applyEditWithCallback(true, mediaPosition, null)
            ToastUtils.show(this, getString(R.string.zoom_edit_save))
            return
        }

        when (editItems!![position].drawable) {
            R.drawable.vector_zoom_selector -> applyZoom(mediaPosition)
            R.drawable.vector_clip_split -> showSplitPopup()
            R.drawable.vector_rewind -> reverseClip()
            R.drawable.vector_clip_speed -> showSpeedPopup()
            R.drawable.vector_rotate_selector -> rotateClip()
            R.drawable.vector_crop_selector -> openCropActivity()
            // The duration popup reports back through applyDuration with an image flag and a value
            // in seconds.
            R.drawable.vector_duration_selector -> {
                val durationPopup = DurationPopup()
                durationPopup.setOptions(
                    true,
                    operateDatas[mediaPosition].duration
                ) { isImage, value -> applyDuration(isImage, value) }
                durationPopup.show(supportFragmentManager, null)
            }
            R.drawable.vector_trim_selector -> trimClip()
            R.drawable.vector_clip_copy -> copyClip()
            R.drawable.vector_clip_mirror -> mirrorClip()
            R.drawable.vector_p_function_replace -> replaceClip()
            else -> {}
        }
    }

    /**
     * Mirroring is left to the preview; the zoom overlay is hidden first.
     */
    private fun mirrorClip() {
        binding.flZoom.visibility = View.INVISIBLE
        changed = true
        binding.mediaPreview.mirror()
    }

    /**
     * The result returns through selectPhotoLauncher to onReplaceResult.
     */
    private fun replaceClip() {
        val intent = Intent(this, SelectPhotoActivity::class.java)
        intent.putExtra("mode", "select")
        selectPhotoLauncher!!.launch(intent)
    }

    /**
     * Refuses clips under 2000 ms and projects that already hold 40 or more videos. In the popup,
     * the trim view seeks the preview within the selected clip and shows thumbnails loaded by
     * trimViewModel.
     */
    private fun showSplitPopup() {
        if (binding.mediaPreview.currentMediaItem!!.duration < 2000) {
            ToastUtils.show(this, getString(R.string.cut_video_min_time))
            return
        }
        var videoCount = 0
        for (media in operateDatas) {
            if (media.isVideo) {
                videoCount++
            }
        }
        if (videoCount >= 40) {
            ToastUtils.show(this, resources.getString(R.string.not_add_more_video))
            return
        }
        val popupView = layoutInflater.inflate(R.layout.video_split_popwindow_layout, null)
        trimView = popupView.findViewById(R.id.split_view)
        trimView?.setMode(2)

        trimView?.setOnSeekToProgressListener(object : VideoTrimView.OnSeekToProgressListener {
            override fun onSeekProgress(currentProgress: Long) {
                // A progress of 0 does not trigger a seek.
                if (currentProgress != 0L)
                    binding.mediaPreview.seekTo(mediaPosition, currentProgress.toInt())
            }

            override fun onLeftTimeChanged(progress: Long) = Unit

            override fun onTouchDown(progress: Long) {}

            override fun onRightTimeChanged(progress: Long) = Unit

            override fun onDragStart() = Unit

            override fun onTouchUp(currentProgress: Long, isVideoEnd: Boolean) {
                if (currentProgress != 0L)
                    binding.mediaPreview.seekTo(mediaPosition, currentProgress.toInt())
            }
        })
        popupView.findViewById<View>(R.id.tv_ok).setOnClickListener { view -> splitClipConfirm() }

        splitPopup = EasyPopup.Builder(this)
            .setContentView(popupView)
            .setDimBackground(CodecSettings.isDarkMode())
            .setDimAmount(0.5f)
            .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .setAnimationStyle(R.style.my_popwindow)
            .build()
        trimViewModel.loadBitmaps(Arrays.asList(binding.mediaPreview.currentMediaItem), binding.mediaPreview.totalTime)

        trimView?.thumbnailStrip?.collectFrom(this, trimViewModel.bitmapsFlow)

        trimView?.setTimeRange(0L, binding.mediaPreview.currentMediaItem!!.duration)

        splitPopup?.showAtLocation(binding.rlContainer, Gravity.BOTTOM, 0, 0)
    }

    /**
     * trimView's minRange is the split point in ms. Example: in a 5000 ms clip, a split at 1500 or
     * at 3500 leaves one part under 2000 and is refused, while 2500 passes.
     */
    private fun splitClipConfirm() {
        // Each of the two split parts has to be at least 2 s long.
        if (trimView!!.minRange < 2000 ||
            binding.mediaPreview.currentMediaItem!!.duration - trimView!!.minRange < 2000
        ) {
            ToastUtils.show(this, getString(R.string.cut_video_min_time))
            return
        }
        changed = true
        showLoading("")
        splitVideoAt(trimView!!.minRange)
    }

    /** Refresh the selection state of every clip after a drag reordered them. */
    private fun notifyAdapterChanged(activity: EditClipActivity) {
        activity.clipAdapter!!.notifyItemRangeChanged(0, activity.clipAdapter!!.itemCount, "select")
    }

    /** Record the new zoom state and mark the zoom icon selected accordingly. */
    private fun setZoomEnabled(on: Boolean) {
        for (item in editItems!!) {
            if (item.drawable == R.drawable.vector_zoom_selector) {
                item.setSelected(on)
                break
            }
        }
        iconAdapter!!.notifyDataSetChanged()
        zoomMode = on
    }

    /** Move the timeline seek bar to [progress] ms while playback advances. */
    private fun updateProgress(activity: EditClipActivity, progress: Int) {
        activity.binding.mySeekbar.setProgress(progress)
        activity.binding.mySeekbar.updateTimeText(progress)
    }

    /** Hide the speed bar's indicator once the speed popup is dismissed. */
    private fun hideSpeedIndicator(activity: EditClipActivity) {
        activity.speedSeekBar?.hideIndicator()
    }

    /** Re-run the preview surface setup with the configured surface size. */
    private fun recreateSurface(activity: EditClipActivity) {
        activity.binding.mediaPreview.onSurfaceCreated(null, null)
        activity.binding.mediaPreview.onSurfaceChanged(null, AppConfig.surfaceWidth, AppConfig.surfaceHeight)
    }

    /** Dispatch a tap on the editing toolbar at [position]. */
    private fun onEditIconClick(activity: EditClipActivity, position: Int) {
        activity.runEditIconAction(position)
    }

    /** Store the zoom result of the photo at [position] together with its new crop file. */
    fun applyCropResult(activity: EditClipActivity, position: Int, applyFilter: Boolean, callback: OnSuccessCallback?, newPath: String?) {

        // Store the current zoom matrix on the item.
        val values = FloatArray(9)
        val matrix = Matrix()
        activity.binding.photoView.getSuppMatrix(matrix)
        matrix.getValues(values)

        // The nine values are kept as JSON so that resetPreviewMatrix can restore this zoom later.
        activity.operateDatas[position].matrixValue = Gson().toJson(values)

        // Delete the previous crop file before storing the new one.
        FileHelper.delete(activity.operateDatas[position].cropPath)
        activity.operateDatas[position].cropPath = newPath
        // Passes the updated item to the repository for this position.
        MediaDataRepository.dealPreCropBitmap(position, activity.operateDatas[position])

        activity.hideLoading()
        // The preview is refreshed only when the caller asked for it, and the overlay is hidden
        // through runOnUiThread.
        if (applyFilter) {
            activity.refreshPreview()
            activity.runOnUiThread {
                activity.binding.flZoom.visibility = View.INVISIBLE
            }
        }
        callback?.success()
    }

    /**
     * Each launcher forwards its result to a handler that receives the activity explicitly.
     */
    private fun registerReplaceLauncher(): ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onReplaceResult(this, result) }

    private fun registerCropLauncher(): ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onCropResult(this, result) }

    private fun registerReverseLauncher(): ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onReverseResult(this, result) }

    /** Replace the selected clip with the media picked in [SelectPhotoActivity]. */
    private fun onReplaceResult(activity: EditClipActivity, result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            // The picked MediaEntity comes in the result extra. The repository replacement runs on
            // IO, and the list, grid and preview are refreshed afterwards on the lifecycle scope's
            // main dispatcher.
            val entity = result.data?.getSerializableExtra("result") as MediaEntity
            activity.lifecycleScope.launch {
                activity.changed = true
                withContext(Dispatchers.IO) {
                    MediaDataRepository.replaceItem(activity.mediaPosition, entity)
                }
                activity.operateDatas = MediaDataRepository.dataOperate!!
                activity.clipAdapter!!.setItems(activity.operateDatas, false)
                activity.clipAdapter!!.notifyDataSetChanged()
                activity.binding.mediaPreview.setDataList(activity.operateDatas)
                activity.binding.mySeekbar.setTotalTime(activity.binding.mediaPreview.totalTime)
            }
        }
    }

    /** Adopt the cropped video returned by [CropVideoActivity]. */
    private fun onCropResult(activity: EditClipActivity, result: ActivityResult) {
        // Any returned data is adopted whatever the resultCode; width and height keep their
        // current values when the extras are missing.
        if (result.data != null) {
            activity.operateDatas[activity.mediaPosition].trimPath = result.data!!.getStringExtra("edit_clip_crop")
            activity.operateDatas[activity.mediaPosition].width = result.data!!.getIntExtra("param1", activity.operateDatas[activity.mediaPosition].width)
            activity.operateDatas[activity.mediaPosition].height = result.data!!.getIntExtra("param2", activity.operateDatas[activity.mediaPosition].height)
            activity.binding.mediaPreview.setDataList(activity.operateDatas)
        }
    }

    /** Adopt the reverse preview produced by [VideoReverseActivity]. */
    private fun onReverseResult(activity: EditClipActivity, result: ActivityResult) {
        // Only a video clip takes the reversed path and duration and then gets audio from the
        // reversed file. The preview and grid are refreshed whatever the result.
        if (result.resultCode == RESULT_OK && result.data != null) {
            if (activity.operateDatas[activity.mediaPosition] is VideoMediaItem) {
                val mediaItem = activity.operateDatas[activity.mediaPosition] as VideoMediaItem
                mediaItem.reversePath = result.data!!.getStringExtra(VideoReverseActivity.extraKey())
                mediaItem.duration = result.data!!.getLongExtra("edit_clip_video_trim_duration", mediaItem.duration)
                MediaDataRepository.updateVideoReverse(activity.operateDatas[activity.mediaPosition] as VideoMediaItem)
                activity.extractReverseAudio(activity.operateDatas[activity.mediaPosition])
            }
        }
        activity.binding.mediaPreview.setDataList(activity.operateDatas)
        activity.refreshCurrentItem()
        activity.runOnUiThread { activity.clipAdapter!!.notifyDataSetChanged() }
    }

    /** Keep the edits and close the editor. */
    private fun onSaveClicked(activity: EditClipActivity, view: View) {
        activity.saveDraftDialog!!.dismiss()
        // A pending zoom is committed before the trim files are pruned against the kept list.
        if (activity.zoomMode) {
            activity.applyEditWithCallback(false, activity.mediaPosition, null)
        }
        activity.saveEdits(true)
        activity.finish()
    }

    /** Discard every change made in this session and close the editor. */
    private fun onDiscardClicked(activity: EditClipActivity, view: View) {
        activity.saveDraftDialog!!.dismiss()
        MediaDataRepository.overideData(activity.originalDataCopy)
        // The snapshot is restored first, so trim files are pruned against the clips as they were
        // on entry.
        activity.saveEdits(false)
        activity.setResult(RESULT_OK)
        activity.finish()
    }

    /**
     * Completion hook for committing an edit; every call to applyEditWithCallback in this class
     * passes null.
     */
    interface OnSuccessCallback {

        fun success()
    }

    companion object
}
