/*
 * Builds a bottom sheet for choosing a video background as a blur level, a solid color or an image
 * from a custom slot or downloadable groups. The choice is kept in an SpBgInfo that is reported to
 * BgChangeListener and saved to shared preferences on dismiss. createContentView wires the blur
 * frames, the color and group lists and the zoom seek bar. It then loads the saved state on a
 * coroutine and builds the group folders on an IO thread, refreshing the lists once the sheet is
 * resumed. Blur, color and image choices each set backgrondType to 1, 2 or 3 and refresh the other
 * sections' highlights. Groups not yet on disk go through the download manager or a download
 * dialog, while downloaded groups open a preview that can revert to a saved snapshot.
 */
package com.prisario.videoeditor.popupwindow

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.material.imageview.ShapeableImageView
import com.google.gson.Gson
import com.prisario.mediasdk.common.utils.AnalyticsTracker.DebugLogger
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.BackgroundChangedEvent
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.databinding.PopupSetBackgroundBinding
import com.prisario.videoeditor.entity.BgBlurType
import com.prisario.videoeditor.entity.DownloadBean
import com.prisario.videoeditor.entity.GroupFolder
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.SpBgInfo
import com.prisario.videoeditor.theme.manager.ResourceUpdateManager
import com.prisario.videoeditor.utils.isActivityDestroyed
import com.prisario.videoeditor.utils.FileUtils
import com.prisario.videoeditor.utils.GroupNameUtils
import com.prisario.videoeditor.utils.ImageUtils
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.view.dialog.LibraryBottomSheetDialogFragment
import com.prisario.videoeditor.view.dialog.SingleDownloadDialog
import com.prisario.videoeditor.view.recyclerview.CenterLayoutManager
import com.prisario.videoeditor.view.seekbar.ZoomScaleSeekBar
import com.prisario.videoeditor.utils.DensityUtils
import toast.ToastUtils
import common.WindowUtils
import config.AppConfig
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import download.DownloadListener
import download.DownloadManager
import jp.wasabeef.glide.transformations.BlurTransformation
import org.greenrobot.eventbus.Subscribe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import preview.GroupPreview
import preview.PreviewHolder
import app.filecache.StickerResourcePaths
import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayList

/**
 * 背景设置弹窗
 */
class SetBackgroundBottomSheet :
    LibraryBottomSheetDialogFragment(),
    View.OnClickListener {

    /**
     * View binding, set in createContentView; most methods dereference it with !!, so they must
     * only run after the content view exists.
     */
    private var binding: PopupSetBackgroundBinding? = null
    /**
     * Receives background changes; several handlers call it with !!, which is why
     * createContentView dismisses the sheet when it is null.
     */
    private var listener: BgChangeListener? = null

    /**
     * Palette read from the color-picker resource array in initViews; the color list's item count
     * is its size, or 0 while it is null.
     */
    private var colors: IntArray? = null
    /**
     * When built by initImageBgData, index 0 is the custom-image slot and each later entry is one
     * background group; the list is replaced as a whole after each load.
     */
    private var groupFolders: List<GroupFolder> = emptyList()
    /**
     * Names for the three fallback groups shown when no group catalog has been saved.
     */
    private val groupNameRes = intArrayOf(
        media.moviestudio.video.maker.R.string.cartoon,
        media.moviestudio.video.maker.R.string.holo,
        media.moviestudio.video.maker.R.string.cloth_pattern,
    )

    /**
     * Group catalog parsed from the "image_bg" preference; its backgrounds entry i appears at
     * groupFolders position i + 1.
     */
    private var downloadBean: DownloadBean? = null
    private var downloadDialog: com.prisario.videoeditor.view.dialog.SingleDownloadDialog? = null

    private lateinit var colorAdapter: ColorAdapter
    private lateinit var groupAdapter: GroupAdapter

    /**
     * Working background state: loaded from preferences in initData, filled with defaults by
     * syncBgState if absent, and written back under the same key on dismiss.
     */
    private var bgInfo: SpBgInfo? = null
    /**
     * Snapshot taken by backupBgInfo before a group preview opens, so restoreBgInfo can undo what
     * the preview changed.
     */
    private var backupBgInfo: SpBgInfo? = null

    /**
     * Chosen blur level; while null, refreshBlurSelection highlights the none frame.
     */
    private var blurType: BgBlurType? = null
    /**
     * Palette color last chosen; each ColorHolder compares its own color against this to decide on
     * its check mark.
     */
    private var colorValue = 0
    /**
     * Group position drawn as selected; -1 means none, and slot 0 never gets the border.
     */
    private var selectedGroupIndex = -1
    private var centerLayoutManager: CenterLayoutManager? = null
    /**
     * Signed zoom offset, seek bar progress minus 100; negative offsets map to scale 1 + p/200 and
     * positive ones to 1 + p/100, so -50 gives 0.75 and 50 gives 1.5.
     */
    private var zoomProgress = 0
    /**
     * Highlight drawable set as the foreground of the chosen blur frame.
     */
    private var selectedForeground: Drawable? = null
    /**
     * Holds the container the group preview is shown in.
     */
    private lateinit var galleryHelper: PreviewHolder

    /**
     * Without a listener the sheet dismisses itself and returns an empty view; otherwise it
     * inflates and wires the views, starts the state load, sets the zoom controls and binds to
     * AppBus.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        if (listener == null) { dismiss(); return View(container.context) }
        binding = PopupSetBackgroundBinding.inflate(inflater)

        initViews()
        // initViews must come first because initData's coroutine later notifies colorAdapter and
        // groupAdapter, which initViews creates.
        initData()

        // Simple mode hides the whole zoom row: seek bar, label and value.
        if (AppConfig.isSimpleMode()) {
            binding!!.sbZoom.visibility = View.GONE
            binding!!.tvSb.visibility = View.GONE
            binding!!.tvZoomValue.visibility = View.GONE
        } else {
            binding!!.sbZoom.visibility = View.VISIBLE
            binding!!.tvSb.visibility = View.VISIBLE
            binding!!.tvZoomValue.visibility = View.VISIBLE
        }

        val bgItem = MediaDataRepository.currentBackgroundInfo
        val zoomScale = if (bgItem != null) bgItem.zoomScale else 1f
        // Inverse of the seek bar mapping: 0.75 gives 200 * -0.25 = -50 and 1.5 gives 100 * 0.5 =
        // 50; a stored scale of 0, or no current background, gives offset 0.
        zoomProgress = if (zoomScale == 0.0f) 0 else ((if (zoomScale < 1) 200 else 100) * (zoomScale - 1)).toInt()
        // The seek bar takes the offset plus 100, so offset -50 sets progress 50; posted so it
        // runs on a later main-thread pass after the view is attached.
        binding!!.sbZoom.post { binding!!.sbZoom.setProgress(zoomProgress + 100); binding!!.tvZoomValue.text = "$zoomProgress" }

        AppBus.bindAtCreated(this)
        return binding!!.root
    }

    /**
     * Loads the saved state for the current project, then builds the group list off the main
     * thread.
     */
    private fun initData() {
        // Launched in the activity's scope; withResumed below then waits for the sheet itself
        // before touching the lists.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            val bgJson = SharedPreferencesUtil.getStringSuspend("edit_background" + MediaDataRepository.projectID)
            // With nothing saved, bgInfo stays null here and syncBgState replaces it with
            // defaults.
            bgInfo = SharedPreferencesUtil.getGson().fromJson(bgJson, SpBgInfo::class.java)

            // Must run before the folder load, because initImageBgData dereferences bgInfo with
            // !!.
            syncBgState()
            val folders = withContext(Dispatchers.IO) { callInitImageBgData() }
            // 界面处于 RESUMED 状态时再刷新列表
            this@SetBackgroundBottomSheet.withResumed {
                groupFolders = folders
                colorAdapter.notifyCheckChanged()
                groupAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Wires the blur frames to onClick, builds the horizontal color and group lists, and attaches
     * the zoom listener.
     */
    private fun initViews() {
        val ui = binding!!
        ui.flNone.setOnClickListener(this)
        ui.flBlur10.setOnClickListener(this)
        ui.flBlur30.setOnClickListener(this)
        ui.flBlur50.setOnClickListener(this)
        ui.flBlur70.setOnClickListener(this)
        ui.flBlur90.setOnClickListener(this)

        colors = activity.resources.getIntArray(media.moviestudio.video.maker.R.array.vm_color_picker_colors)
        binding!!.recyclerColor.setHasFixedSize(true)
        // Orientation 0 is horizontal for RecyclerView layout managers.
        centerLayoutManager = CenterLayoutManager(getActivity(), 0, false)
        binding!!.recyclerColor.setLayoutManager(centerLayoutManager)
        colorAdapter = ColorAdapter()
        binding!!.recyclerColor.setAdapter(colorAdapter)
        selectedForeground = ContextCompat.getDrawable(activity, media.moviestudio.video.maker.R.drawable.shape_background_item_select)

        binding!!.recyclerImageBg.setLayoutManager(LinearLayoutManager(getActivity(), 0, false))
        groupAdapter = GroupAdapter()
        binding!!.recyclerImageBg.setAdapter(groupAdapter)

        galleryHelper = PreviewHolder(binding!!.fitTwoLevelView, null)

        binding!!.sbZoom.setOnProgressListener(object : ZoomScaleSeekBar.ProgressChangeListener {
            // Scrolling of the root view is turned off while the seek bar is dragged and turned
            // back on at release.
            override fun onStartTracking() { binding!!.svRoot.setScrollingEnabled(false) }
            // On release the final scale is posted with the flag true and saved into bgInfo;
            // progress 150 gives offset 50 and scale 1.5, progress 50 gives -50 and 0.75.
            override fun onStopTracking(progress: Long) {
                binding!!.svRoot.setScrollingEnabled(true)
                zoomProgress = (progress - 100).toInt()
                binding!!.tvZoomValue.text = "$zoomProgress"
                val scale = if (zoomProgress < 0) {
                    zoomProgress / 200f + 1f
                } else {
                    zoomProgress / 100f + 1f
                }
                AppBus.getInstance().post(BackgroundChangedEvent(scale, true))
                bgInfo!!.zoomScale = scale
            }
            // While dragging, only the preview scale is posted, with the flag false; bgInfo is
            // left alone until release.
            override fun onProgressChanged(progress: Long) {
                zoomProgress = (progress - 100).toInt()
                binding!!.tvZoomValue.text = "$zoomProgress"
                if (zoomProgress < 0) {
                    AppBus.getInstance().post(BackgroundChangedEvent(zoomProgress / 200f + 1f, false))
                } else {
                    AppBus.getInstance().post(BackgroundChangedEvent(zoomProgress / 100f + 1f, false))
                }
            }
        })
    }

    /**
     * Builds the folder list: slot 0 for the custom image, then either the three fallback groups
     * or one folder per catalog group. Runs on IO through callInitImageBgData, which turns any
     * exception into an empty list.
     */
    private suspend fun initImageBgData(): List<GroupFolder> {
        val folders = ArrayList<GroupFolder>()

        val customFolder = GroupFolder()
        customFolder.bgPath = bgInfo!!.customPath
        // On slot 0, needDownload marks that a custom image exists; it is set only when the file
        // is present and the saved type is 3, the image type.
        if (FileUtils.exists(bgInfo!!.customPath) && bgInfo!!.backgrondType == 3) {
            customFolder.setNeedDownload(true)
        }
        folders.add(0, customFolder)

        // An absent catalog reads as "0" and leads to the fallback groups below.
        val bgJson = SharedPreferencesUtil.getStringSuspend("image_bg") ?: "0"
        try {
            // A parse failure is only logged, leaving downloadBean as it was.
            downloadBean = Gson().fromJson(bgJson, DownloadBean::class.java)
        } catch (e: Exception) { e.printStackTrace() }

        val descBean = downloadBean
        if (bgJson == "0" || descBean == null) {
            // Fallback groups get a remote cover and needDownload but no image paths here;
            // handleSelect sends a tap on a group with null image paths to backgroundUpdate.
            for (i in groupNameRes.indices) {
                val folder = GroupFolder()
                folder.setFolderName(activity.resources.getString(groupNameRes[i]))
                folder.bgPath = ImageUtils.groupImageUrl(0, i)
                folder.setNeedDownload(true)
                folder.needDownloadIndex = i
                folders.add(folder)
            }
            return folders
        }

        for (i in descBean.backgrounds.indices) {
            val item = descBean.backgrounds[i]
            val storePath = StickerResourcePaths.BACKGROUND_DIR + item.group_name

            val folder = GroupFolder()
            folder.setFolderName(GroupNameUtils.getDisplayName(getActivity(), item.group_name))

            // Covers are cached in the cover directory under the hash of their relative URL; when
            // missing, the remote URL is shown now and a download to that file is started for
            // later loads.
            val bgFile = StickerResourcePaths.BACKGROUND_COVER_DIR + item.group_bg_url.hashCode()
            if (File(bgFile).exists()) {
                folder.bgPath = bgFile
            } else {
                folder.bgPath = StickerResourcePaths.BASE_URL + item.group_bg_url
                StickerResourcePaths.downloadToFixed(StickerResourcePaths.BASE_URL + item.group_bg_url, bgFile, true, null)
            }

            // Fully downloaded groups list local files; others list remote URLs and keep their
            // catalog index for the download dialog and listener.
            if (FileUtils.isGroupDownloaded(item.dataList, storePath)) {
                folder.setImagePaths(FileUtils.getGroupImagePaths(item.dataList, item.group_name, 0))
                folder.setNeedDownload(false)
            } else {
                val urls = ArrayList<String>()
                for (d in item.dataList) { urls.add(StickerResourcePaths.BASE_URL + d.url) }
                folder.setImagePaths(urls)
                folder.setNeedDownload(true)
                folder.needDownloadIndex = i
            }
            folders.add(folder)
        }
        return folders
    }

    /**
     * Creates a default state when none was saved, copies the selection fields from bgInfo and
     * highlights the matching blur frame; a color background (type 2) clears every blur highlight
     * instead.
     */
    private fun syncBgState() {
        if (bgInfo == null) {
            // A non-zero saved color preference makes the default a color background (type 2);
            // otherwise it is a blur background (type 1).
            val isCustom = SharedPreferencesUtil.getInt("edit_background_color" + MediaDataRepository.projectID, 0) != 0
            bgInfo = SpBgInfo.defaultBgInfo().also { it.backgrondType = if (isCustom) 2 else 1 }
        }
        val info = bgInfo!!
        selectedGroupIndex = info.groupIndex
        colorValue = info.colorValue
        blurType = BgBlurType.getBlurByValue(info.blurLevel)
        when (info.backgrondType) {
            3 -> refreshBlurSelection()
            0 -> refreshBlurSelection()
            2 -> updateBlurSelection(null)
            1 -> refreshBlurSelection()
        }
    }

    /**
     * Blur frame taps: the tapped view's id picks the blur level.
     */
    override fun onClick(v: View) {
        when (v.id) {
            media.moviestudio.video.maker.R.id.fl_none -> blurType = BgBlurType.BLUR_NONE
            media.moviestudio.video.maker.R.id.fl_blur_10 -> blurType = BgBlurType.BLUR_10
            media.moviestudio.video.maker.R.id.fl_blur_30 -> blurType = BgBlurType.BLUR_30
            media.moviestudio.video.maker.R.id.fl_blur_50 -> blurType = BgBlurType.BLUR_50
            media.moviestudio.video.maker.R.id.fl_blur_70 -> blurType = BgBlurType.BLUR_70
            media.moviestudio.video.maker.R.id.fl_blur_90 -> blurType = BgBlurType.BLUR_90
        }
        val info = bgInfo!!
        // A color or type-0 background switches to blur and drops the group selection; an image
        // background (type 3) keeps its type and only takes the new blur level.
        if (info.backgrondType == 2 || info.backgrondType == 0) {
            info.backgrondType = 1
            selectedGroupIndex = -1
            info.groupIndex = selectedGroupIndex
        }
        info.blurLevel = blurType!!.value
        listener!!.onBackgroundChanged(info)
        refreshBlurSelection()
    }

    /**
     * Clears the foreground of every FrameLayout in the blur row, then highlights the given frame;
     * passing null leaves none highlighted.
     */
    fun updateBlurSelection(selected: FrameLayout?) {
        for (i in 0 until binding!!.llBlur.childCount) {
            val child = binding!!.llBlur.getChildAt(i) ?: return
            if (child is FrameLayout) { child.setForeground(null) }
        }
        if (selected != null) { selected.setForeground(selectedForeground) }
    }

    /**
     * Maps blurType to its frame, with null and BLUR_NONE both landing on the none frame, then
     * refreshes the color check marks as well.
     */
    private fun refreshBlurSelection() {
        val target = when (blurType) {
            BgBlurType.BLUR_10 -> binding!!.flBlur10
            BgBlurType.BLUR_30 -> binding!!.flBlur30
            BgBlurType.BLUR_50 -> binding!!.flBlur50
            BgBlurType.BLUR_70 -> binding!!.flBlur70
            BgBlurType.BLUR_90 -> binding!!.flBlur90
            else -> binding!!.flNone
        }
        updateBlurSelection(target)
        colorAdapter.notifyCheckChanged()
    }

    /**
     * Saves bgInfo under the same key initData reads, so reopening the sheet for this project
     * restores it; over the editor the window is first made immersive again.
     */
    override fun dismissAllowingStateLoss() {
        if (getActivity() is EditorActivity) {
            WindowUtils.setImmersive((dialog as Dialog).window, true)
        }
        val editorId = MediaDataRepository.projectID
        SharedPreferencesUtil.setObject<SpBgInfo>("edit_background$editorId", bgInfo)
        super.dismissAllowingStateLoss()
    }

    /**
     * Popup background color, resolved from the activity's resources without a theme.
     */
    private fun getBackgroundColor(): Int = ResourcesCompat.getColor(activity.resources, media.moviestudio.video.maker.R.color.bg_popwindow, null)

    override fun createBackground(): ColorDrawable = ColorDrawable(getBackgroundColor())

    override fun isSwipeEnabled(): Boolean = false

    /**
     * Any exception while building folders yields an empty list, so the group list shows nothing.
     */
    private suspend fun callInitImageBgData(): List<GroupFolder> = try {
        initImageBgData()
    } catch (e: Exception) {
        e.printStackTrace()
        ArrayList()
    }

    /**
     * Shows a loading indicator and registers with ResourceUpdateManager; on success the folders
     * are rebuilt on IO and applied only if the sheet is at least STARTED, and either outcome
     * hides the indicator while the activity is alive.
     */
    private fun backgroundUpdate() {
        (getActivity() as BaseActivity?)?.showLoading("")
        ResourceUpdateManager.getInstance().setBackgroungUpdateCallback(object : ResourceUpdateManager.UpdateCallback {
            override fun onSucceed(message: String) {
                val activity = activity as BaseActivity? ?: return
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    val newGroupFolder = withContext(Dispatchers.IO) {
                        callInitImageBgData()
                    }
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        groupFolders = newGroupFolder
                        groupAdapter.notifyDataSetChanged()
                    }
                    if (!activity.isDestroyed) activity.hideLoading()
                }
            }

            override fun onFailed(message: String) {
                // runOnUiThread hides the indicator on the UI thread whatever thread the callback
                // arrives on.
                val activity = activity as BaseActivity?
                if (activity != null && !activity.isDestroyed) {
                    activity.runOnUiThread {
                        activity.hideLoading()
                    }
                }
            }
        })
    }

    private fun notifyPickCustomImage() { listener?.onPickCustomImage() }
    fun setListener(listener: BgChangeListener?) { this.listener = listener }
    fun getListener(): BgChangeListener? = listener
    /**
     * Reverts to the snapshot from backupBgInfo: resyncs selection, re-marks slot 0 if the
     * snapshot was a custom image, redraws both lists and reports the restored state. Does nothing
     * without a snapshot.
     */
    fun restoreBgInfo() { if (backupBgInfo == null) return; bgInfo = backupBgInfo!!; syncBgState(); val info = bgInfo!!; if (info.customPath != null && info.backgrondType == 3) { groupFolders[0].setNeedDownload(true); groupFolders[0].bgPath = bgInfo!!.customPath }; colorAdapter.notifyCheckChanged(); groupAdapter.notifyDataSetChanged(); listener?.onBackgroundChanged(bgInfo) }

    /**
     * Only events with value -1f are handled here: their code is taken as the group index and
     * their label as the image path; other BackgroundChangedEvents, such as zoom ones, are
     * ignored.
     */
    @Subscribe
    fun setCustomBackground(eventCustomImage: BackgroundChangedEvent) { if (eventCustomImage.value == -1f) { applyCustomBackground(eventCustomImage.code, eventCustomImage.label) } }

    /**
     * Stores a clone, so later edits to bgInfo do not alter the snapshot.
     */
    fun backupBgInfo() { backupBgInfo = if (bgInfo != null) bgInfo!!.clone() else null }
    /**
     * Puts the image into slot 0 and makes it the image background. The old selected position is
     * redrawn before selectedGroupIndex moves so its border clears, then the new one is redrawn;
     * colorValue and the blur refresh update the other sections.
     */
    fun applyCustomBackground(index: Int, path: String) { groupFolders[0].bgPath = path; groupFolders[0].setNeedDownload(true); bgInfo!!.backgrondType = 3; bgInfo!!.customPath = path; bgInfo!!.groupIndex = index; groupAdapter.notifyItemChanged(0); groupAdapter.notifyItemChanged(selectedGroupIndex, "check"); selectedGroupIndex = index; groupAdapter.notifyItemChanged(selectedGroupIndex, "check"); colorValue = 0; colorAdapter.notifyCheckChanged(); refreshBlurSelection() }
    /**
     * Full screen only over EditorActivity, the same case in which dismissAllowingStateLoss
     * restores immersive mode.
     */
    override fun isFullscreen(): Boolean = getActivity() is EditorActivity

    /**
     * Renders the five blur previews from the frame at answerId, after waiting for RESUMED and
     * working on the Default dispatcher. An image uses its bitmap; a video uses the cached
     * thumbnail at answerId / duration, or else decodes the frame, and getFrameAtTime takes
     * microseconds, hence answerId * 1000.
     */
    fun reloadBlurIcon(videoInfo: MediaItem?, answerId: Long) {
        if (videoInfo == null) return
        lifecycleScope.launch {
            // 等待界面处于 RESUMED 状态
            this@SetBackgroundBottomSheet.withResumed { }
            var bitmap: Bitmap? = null
            withContext(Dispatchers.Default) {
                bitmap = if (videoInfo.isImage) {
                    videoInfo.bitmap
                } else {
                    val index = (answerId / videoInfo.duration).toInt()
                    val videoItem = videoInfo as VideoMediaItem
                    if (videoItem.thumbnails != null && videoItem.thumbnails.size > index && videoItem.thumbnails[index] != null) {
                        videoItem.thumbnails[index]
                    } else {
                        // no cached thumbnail for this position, decode the frame from the video file
                        val retriever = MediaMetadataRetriever()
                        try {
                            retriever.setDataSource(videoItem.path)
                            retriever.getFrameAtTime(answerId * 1000)
                        } finally {
                            // Released in finally, so a failed decode still frees the retriever.
                            retriever.release()
                        }
                    }
                }
            }
            val bmp = bitmap
            if (bmp != null) {
                loadBlurPreview(binding!!.ivBlur10, BgBlurType.BLUR_10.value, bmp)
                loadBlurPreview(binding!!.ivBlur30, BgBlurType.BLUR_30.value, bmp)
                loadBlurPreview(binding!!.ivBlur50, BgBlurType.BLUR_50.value, bmp)
                loadBlurPreview(binding!!.ivBlur70, BgBlurType.BLUR_70.value, bmp)
                loadBlurPreview(binding!!.ivBlur90, BgBlurType.BLUR_90.value, bmp)
            }
        }
    }

    /**
     * Blurs the bitmap at the given radius with sampling 1, then center-crops it to the view.
     */
    fun loadBlurPreview(view: ImageView?, radius: Int, bitmap: Bitmap) {
        val transformation = MultiTransformation(BlurTransformation(radius, 1), CenterCrop())
        Glide.with(activity).load(bitmap).apply(RequestOptions.bitmapTransform(transformation)).into(view!!)
    }

    /**
     * onBackgroundChanged receives the sheet's own bgInfo object, not a copy.
     */
    interface BgChangeListener { fun onPickCustomImage(); fun onBackgroundChanged(bgInfo: SpBgInfo?) }
    /**
     * Hash of the icon view last bound to slot 0; it is only compared for DebugLogger tracking.
     */
    companion object { var lastTagHash = 0 }

    /**
     * Download callback for one group list position; the weak reference lets a dismissed sheet be
     * collected while a download is still registered.
     */
    class SheetDownloadListener(sheet: SetBackgroundBottomSheet, private var groupIndex: Int) : DownloadListener {
        private val sheetRef: WeakReference<SetBackgroundBottomSheet> = WeakReference(sheet)

        override fun onDownloadProgress(tag: String, progress: Long, total: Long) {}
        override fun onDownloadStart(tag: String) {}

        override fun onDownloadEnd(tag: String, result: Int) {
            val act = sheetRef.get()
            val activity = act?.getActivity()
            // Results are dropped when the sheet is gone or its activity is below STARTED.
            if (activity == null || !activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) { return }
            // Result 0 is success: the folder's catalog index finds the group, its local image
            // paths replace the remote URLs, and the item is redrawn without the download icon;
            // any other result shows a short toast.
            if (result == 0) {
                val sheet = act!!
                val realIndex = sheet.groupFolders[groupIndex].getNeedDownloadIndex()
                val group = sheet.downloadBean!!.getBackgrounds().get(realIndex)
                val paths = FileUtils.getGroupImagePaths(group.dataList, group.group_name, 0)
                sheet.groupFolders[groupIndex].setImagePaths(paths)
                sheet.groupFolders[groupIndex].setNeedDownload(false)
                sheet.groupAdapter.notifyItemChanged(groupIndex)
            } else { ToastUtils.show(activity, media.moviestudio.video.maker.R.string.download_failed, 500) }
        }
    }

    /**
     * Palette list; the "check" payload rebinds only the check marks without reloading the colors.
     */
    private inner class ColorAdapter : RecyclerView.Adapter<ColorHolder>() {
        fun notifyCheckChanged() { notifyItemRangeChanged(0, itemCount, "check") }

        override fun onBindViewHolder(holder: ColorHolder, position: Int) { holder.bind(position) }

        override fun onBindViewHolder(holder: ColorHolder, position: Int, payloads: MutableList<Any>) { if (payloads.isEmpty()) { super.onBindViewHolder(holder, position, payloads) } else { holder.updateSelection() } }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorHolder {
            val view = LayoutInflater.from(getActivity()).inflate(media.moviestudio.video.maker.R.layout.color_item, parent, false)
            return ColorHolder(view)
        }

        override fun getItemCount(): Int = colors?.size ?: 0
    }

    private inner class ColorHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private var colorValue = 0
        private val ivSelect: ImageView = itemView.findViewById(media.moviestudio.video.maker.R.id.iv_select)
        init { itemView.setOnClickListener(this) }
        fun bind(position: Int) { colorValue = colors!![position]; itemView.setBackgroundColor(colors!![position]); updateSelection() }
        /**
         * Shows the check only when the repository's current background is a color (type 2) and
         * this item's color equals the sheet's colorValue.
         */
        fun updateSelection() { val sel = MediaDataRepository.currentBackgroundInfo?.backgrondType == 2 && colorValue == this@SetBackgroundBottomSheet.colorValue; ivSelect.visibility = if (sel) View.VISIBLE else View.GONE }
        /**
         * Makes the tapped color the background: highlights the none blur frame, sets type 2 and
         * the color, clears the group border through the check refresh, and reports the change.
         */
        override fun onClick(v: View) { val pos = adapterPosition; this@SetBackgroundBottomSheet.colorValue = colors!![pos]; colorAdapter.notifyCheckChanged(); updateBlurSelection(binding!!.flNone); bgInfo!!.backgrondType = 2; bgInfo!!.colorValue = this@SetBackgroundBottomSheet.colorValue; groupAdapter.notifyCheckChanged(); getListener()!!.onBackgroundChanged(bgInfo) }
    }

    private inner class GroupAdapter : RecyclerView.Adapter<GroupAdapter.GroupHolder>() {
        /**
         * Selection styling: 5 dp corner radius and a 2 dp primary-color stroke used as the
         * selected tile's foreground.
         */
        private val cornerRadius: Int = DensityUtils.dp2px(getActivity(), 5f)
        private val foregroundDrawable: GradientDrawable = android.graphics.drawable.GradientDrawable()
        init { val stroke = DensityUtils.dp2px(getActivity(), 2f); foregroundDrawable.setStroke(stroke, ContextCompat.getColor(activity, media.moviestudio.video.maker.R.color.colorPrimary)) }

        override fun onBindViewHolder(holder: GroupHolder, position: Int) { holder.bind(position) }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupHolder { return GroupHolder(LayoutInflater.from(getActivity()).inflate(media.moviestudio.video.maker.R.layout.vm_item_group, parent, false)) }
        override fun getItemCount(): Int = groupFolders.size

        fun notifyCheckChanged() { notifyItemRangeChanged(0, itemCount, "check") }

        /**
         * A "check" payload only restyles the border; a full bind reloads the icon.
         */
        override fun onBindViewHolder(holder: GroupHolder, position: Int, payloads: MutableList<Any>) { if (payloads.isEmpty()) { super.onBindViewHolder(holder, position, payloads) } else { holder.updateSelectionStyle(position) } }

        inner class GroupHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
            private val groupIcon: ShapeableImageView = itemView.findViewById(media.moviestudio.video.maker.R.id.group_icon)
            private val downloadIcon: ImageView = itemView.findViewById(media.moviestudio.video.maker.R.id.download_icon)
            private val deleteIcon: ImageView = itemView.findViewById(media.moviestudio.video.maker.R.id.iv_delete)
            private var downloadJob: kotlinx.coroutines.Job? = null
            private var sheetListener: SheetDownloadListener? = null

            init { deleteIcon.setOnClickListener(this); itemView.setOnClickListener(this) }

            override fun onClick(view: View) {
                when (view.id) {
                    // Frame taps on slot 0 are ignored while a custom image is set; removing it
                    // goes through the delete icon.
                    media.moviestudio.video.maker.R.id.frame -> { if (bindingAdapterPosition == 0 && groupFolders.get(0).isNeedDownload()) { return }; handleSelect(bindingAdapterPosition) }
                    // Delete clears the custom image and falls back to a blur background at the
                    // current blur level, redrawing slot 0 and the selected item.
                    media.moviestudio.video.maker.R.id.iv_delete -> { groupFolders[0].setNeedDownload(false); bgInfo!!.customPath = ""; groupAdapter.notifyItemChanged(0); groupAdapter.notifyItemChanged(selectedGroupIndex); bgInfo!!.backgrondType = 1; bgInfo!!.blurLevel = blurType!!.value; colorAdapter.notifyCheckChanged(); getListener()!!.onBackgroundChanged(bgInfo) }
                }
            }

            /**
             * Slot 0 either posts the custom image's path as an event or asks the listener to pick
             * one. A group not yet downloaded either waits for a catalog update (null image paths)
             * or opens the download dialog; a downloaded group opens the preview.
             */
            private fun handleSelect(position: Int) {
                if (position == 0) {
                    if (groupFolders[0].isNeedDownload()) { AppBus.getInstance().post(BackgroundChangedEvent(0, groupFolders[0].bgPath)) } else { notifyPickCustomImage() }
                } else if (groupFolders[position].isNeedDownload()) {
                    if (groupFolders[position].getImagePaths() == null) { backgroundUpdate(); return }
                    // The dialog receives the catalog index, not the list position, and redraws
                    // this item when it finishes; sheetListener is the one bind's coroutine last
                    // created for this holder.
                    val dialog = SingleDownloadDialog(activity, 0, downloadBean, groupFolders[position].getNeedDownloadIndex(), object : SingleDownloadDialog.DownloadCallback { override fun onFinish() { groupAdapter.notifyItemChanged(position) }; override fun onCancel() {} })
                    downloadDialog = dialog
                    dialog.setDownloadListener(sheetListener)
                    downloadDialog!!.show()
                } else {
                    // Same offset-to-scale mapping as the seek bar, so the preview opens at the
                    // current zoom.
                    val currentScale = if (zoomProgress < 0) {
                        zoomProgress / 200f + 1f
                    } else {
                        zoomProgress / 100f + 1f
                    }
                    // Snapshot first, so the preview's restore listener can revert to it.
                    backupBgInfo()
                    val galleryBottomSheet = GroupPreview(galleryHelper.container, position, groupFolders[position].getImagePaths(), groupFolders[position].getFolderName(), currentScale)
                    val currentInfo = MediaDataRepository.currentBackgroundInfo
                    // When the current background is an image from this same group, the preview
                    // opens at that image.
                    if (currentInfo != null && currentInfo.backgrondType == 3 && currentInfo.groupIndex == position) {
                        val imgIndex = groupFolders[position].getImagePaths().indexOf(MediaDataRepository.currentBackgroundInfo!!.customPath)
                        if (imgIndex != -1) { galleryBottomSheet.setCurrentIndex(imgIndex) }
                    }
                    galleryBottomSheet.setOnRestoreListener { restoreBgInfo() }
                    galleryBottomSheet.show(galleryHelper)
                }
            }

            /**
             * Cancels any earlier download check, since the holder may be reused for another
             * position, and starts a new one for downloadable groups. It then tags the icon with
             * the position, loads the icon and applies the border.
             */
            fun bind(folderIndex: Int) {
                if (activity.isActivityDestroyed()) { return }
                val needDownload = groupFolders[folderIndex].isNeedDownload()
                downloadJob?.cancel()
                // Slot 0, a downloaded group or an absent catalog needs no listener, and the icon
                // shows only if a download is still needed. Otherwise the catalog group sits at
                // folderIndex - 1, since slot 0 is not in the catalog.
                if (!needDownload || folderIndex == 0 || downloadBean == null) { sheetListener = null; downloadIcon.visibility = if (needDownload) View.VISIBLE else View.GONE } else {
                    downloadIcon.visibility = View.VISIBLE
                    val item = downloadBean!!.getBackgrounds()[folderIndex - 1]
                    val paths = ArrayList<String>()
                    for (g in item.dataList) { paths.add(StickerResourcePaths.BASE_URL + g.url) }
                    downloadJob = activity.lifecycleScope.launch(Dispatchers.Main) {
                        // The status is fetched on IO; a listener is created for every status but
                        // registered only for the two below.
                        val status = withContext(Dispatchers.IO) { StickerResourcePaths.fetchWithRenames(item.group_name, paths, listOf(StickerResourcePaths.BACKGROUND_DIR + item.group_name)) }
                        sheetListener = SheetDownloadListener(this@SetBackgroundBottomSheet, folderIndex)
                        // 正在下载或等待下载时，继续监听下载结果
                        if (status == 1 || status == 2) { DownloadManager.addListener(item.group_name, sheetListener) }
                    }
                }
                // Records which position this icon now shows; each Glide listener returns true on
                // a tag mismatch, which keeps Glide from setting a stale image on a recycled view.
                groupIcon.setTag(media.moviestudio.video.maker.R.id.group_icon, folderIndex)
                if (folderIndex == 0) {
                    // Slot 0 shows the add-image icon without a delete button when no custom image
                    // is set, or the custom image with a delete button; disk caching is off for
                    // both.
                    lastTagHash = groupIcon.hashCode(); DebugLogger.track(); downloadIcon.visibility = View.GONE
                    if (!groupFolders[0].isNeedDownload()) { DebugLogger.track(); Glide.with(activity).load(media.moviestudio.video.maker.R.drawable.vector_gallery_add).centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).into(groupIcon); DebugLogger.track(); deleteIcon.visibility = View.GONE } else { DebugLogger.track(); Glide.with(activity).load(groupFolders[0].bgPath).centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).listener(object : RequestListener<Drawable> { override fun onResourceReady(drawable: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean { val shouldPath = groupIcon.getTag(media.moviestudio.video.maker.R.id.group_icon) == 0; if (shouldPath) { DebugLogger.track(); if (groupIcon.hashCode() == lastTagHash) { DebugLogger.track() } }; return !shouldPath }; override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean { return false } }).into(groupIcon); deleteIcon.visibility = View.VISIBLE }
                } else {
                    if (groupIcon.hashCode() == lastTagHash) { DebugLogger.track() }
                    deleteIcon.visibility = View.GONE
                    // Group covers load from bgPath, falling back to the hashed cache path of that
                    // URL and then to the error image.
                    Glide.with(activity).load(groupFolders[folderIndex].bgPath).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .listener(object : RequestListener<Drawable> { override fun onResourceReady(drawable: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean { return groupIcon.getTag(media.moviestudio.video.maker.R.id.group_icon) != folderIndex }; override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean { return false } })
                        .error(Glide.with(activity).load(StickerResourcePaths.getHashedCachePath(groupFolders[folderIndex].bgPath)).error(media.moviestudio.video.maker.R.mipmap.image_error).diskCacheStrategy(DiskCacheStrategy.NONE)
                            .listener(object : RequestListener<Drawable> { override fun onResourceReady(drawable: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean { return groupIcon.getTag(media.moviestudio.video.maker.R.id.group_icon) != folderIndex }; override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean { return false } }))
                        .into(groupIcon)
                }
                updateSelectionStyle(folderIndex)
            }

            /**
             * Border and rounded corners go only to the selected position of an image background,
             * never slot 0; every other case gets square corners and no foreground.
             */
            fun updateSelectionStyle(position: Int) {
                if (selectedGroupIndex == position && bgInfo!!.backgrondType == 3 && selectedGroupIndex != 0) {
                    val model = groupIcon.shapeAppearanceModel.toBuilder().setAllCorners(0, cornerRadius + 1f).build()
                    groupIcon.setShapeAppearanceModel(model)
                    groupIcon.setForeground(foregroundDrawable)
                } else {
                    groupIcon.setShapeAppearanceModel(groupIcon.shapeAppearanceModel.toBuilder().setAllCorners(0, 0f).build())
                    groupIcon.setForeground(null)
                }
            }
        }
    }
}
