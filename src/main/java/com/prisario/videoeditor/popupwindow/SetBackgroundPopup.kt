/*
 * Shows a bottom popup where the user picks the editor background: a blur level, a solid color,
 * the custom image in slot 0 or an image from one of the downloadable groups. The init block wires
 * the views first, then a main-thread coroutine reads the saved SpBgInfo for the current project
 * and builds the folder list. Each selection changes the popup's own bgInfo and reports it through
 * PopupCallback.onBgInfoChanged, and dismiss writes that object back to preferences. showAt
 * registers the popup on AppBus and dismiss unregisters it. Zoom changes leave as
 * BackgroundChangedEvent posts, and some checks read MediaDataRepository.currentBackgroundInfo
 * rather than the local bgInfo.
 */
package com.prisario.videoeditor.popupwindow

import download.DownloadManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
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
import com.google.android.material.shape.CornerFamily
import com.google.gson.Gson
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.BackgroundChangedEvent
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.base.OverlayPopupWindow
import com.prisario.videoeditor.databinding.PopupSetBackgroundBinding
import com.prisario.videoeditor.entity.BgBlurType
import com.prisario.videoeditor.entity.DownloadBean
import com.prisario.videoeditor.entity.GroupFolder
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.SpBgInfo
import com.prisario.videoeditor.theme.manager.ResourceUpdateManager
import com.prisario.videoeditor.utils.ActivityUtils
import com.prisario.videoeditor.utils.isActivityDestroyed
import com.prisario.videoeditor.utils.FileUtils
import com.prisario.videoeditor.utils.GroupNameUtils
import com.prisario.videoeditor.utils.ImageUtils
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.view.dialog.SingleDownloadDialog
import com.prisario.videoeditor.view.recyclerview.CenterLayoutManager
import com.prisario.videoeditor.view.seekbar.ZoomScaleSeekBar
import com.prisario.videoeditor.utils.DensityUtils
import toast.ToastUtils
import config.AppConfig
import download.DownloadListener
import jp.wasabeef.glide.transformations.BlurTransformation
import org.greenrobot.eventbus.Subscribe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.moviestudio.video.maker.R
import preview.GroupPreview
import preview.PreviewHolder
import app.filecache.StickerResourcePaths
import java.io.File
import java.lang.ref.WeakReference

/**
 * The listener may be null when passed in, but the click handlers call it with !!, so any popup
 * that accepts selections needs a non-null callback.
 */
class SetBackgroundPopup(activity: BaseActivity, private val listener: PopupCallback?) :
    OverlayPopupWindow(activity), View.OnClickListener {
    companion object {
        // Payload that only refreshes the selection mark of the color items
        private const val PRAGMA_COLOR = "check"

        // Hash of the icon view currently bound to the custom background item
        var highlightHash = 0
    }

    /**
     * Color values come from the vm_color_picker_colors array, one item in the color list per
     * entry.
     */
    private var colors: IntArray? = null
    private var colorAdapter: ColorAdapter? = null
    private var colorLayoutManager: CenterLayoutManager? = null
    private var blurType: BgBlurType? = null
    /**
     * A value of 0 means no color is chosen; selectCustomBackground resets it to 0 so no color
     * item shows its check.
     */
    private var selectedColor = 0
    /**
     * Set as the foreground of whichever blur option frame is highlighted; highlightBlurOption
     * clears it from the other frames.
     */
    private var selectDrawable: Drawable? = null
    var groupAdapter: GroupAdapter? = null
    /**
     * Working copy of the background settings for the current project, loaded in initColor,
     * changed by every selection and saved under the same key in dismiss.
     */
    private var bgInfo: SpBgInfo? = null
    /**
     * Adapter position of the selected image group, or -1 when no group is selected;
     * updateSelection compares holder positions against it.
     */
    private var groupIndex = -1
    /**
     * Names for the three placeholder folders used when no background list has been saved under
     * "image_bg".
     */
    private val STYLE_RES_IDS = intArrayOf(R.string.cartoon, R.string.holo, R.string.cloth_pattern)
    /**
     * Slot 0 is always the custom-image folder and the rest follow in order, so for a list built
     * from downloadBean, folder i matches downloadBean.backgrounds[i - 1].
     */
    var folders: MutableList<GroupFolder>? = null
    var downloadBean: DownloadBean? = null
    var previewHolder: PreviewHolder? = null
    private var downloadDialog: SingleDownloadDialog? = null
    /**
     * Seek bar value minus 100, so a bar value of 100 means progress 0 and scale 1.
     */
    var zoomProgress: Int = 0
    var binding: PopupSetBackgroundBinding? = null

    /**
     * initViews must run before initData, because the coroutine in initData calls
     * highlightCurrentBlur, which dereferences colorAdapter and the binding with !!. initViews in
     * turn needs binding already set by createContentView.
     */
    init {
        setAnimationStyle(R.style.my_popwindow)
        initViews()
        initData()
    }

    override fun getLayoutResId(): Int = 0

    override fun shouldDimBackground(): Boolean = false

    /**
     * The inflated binding is kept in a field so the rest of the popup can reach its views.
     */
    override fun createContentView(parent: ViewGroup): ViewGroup {
        binding = PopupSetBackgroundBinding.inflate(activity.layoutInflater, parent, false)
        return binding!!.root
    }

    /**
     * Shows a loading indicator, then in a lifecycle-bound main-thread coroutine registers a
     * BackgroundUpdateCallback for this popup. Group clicks call it when a folder that needs
     * downloading has no image paths.
     */
    private fun requestStorageThenLoad() {
        activity.showLoading("")
        ActivityUtils.launchWithLifecycle(activity, Dispatchers.Main) {
            loadThemes(this)
        }
    }

    /**
     * Registers the popup with the shared ResourceUpdateManager through a BackgroundUpdateCallback
     * that holds the popup.
     */
    private fun loadThemes(popup: SetBackgroundPopup) {
        ResourceUpdateManager.getInstance().setBackgroungUpdateCallback(BackgroundUpdateCallback(popup))
    }

    /**
     * Restores the saved selection. Gson returns null for a null or empty JSON string, so a
     * project with nothing saved gets the default info, with type 1 when the older
     * "edit_background_color" int is 0 and type 2 otherwise. Types 0 and 1 highlight the blur
     * frame for the saved level. Type 2 (color) clears every blur highlight. Type 3 leaves the
     * blur frames unchanged.
     */
    private suspend fun initColor() {
        val bgJson = SharedPreferencesUtil.getStringSuspend("edit_background${MediaDataRepository.projectID}")
        bgInfo = SharedPreferencesUtil.getGson().fromJson(bgJson, SpBgInfo::class.java)
        if (bgInfo == null) {
            val backgrondType = if (SharedPreferencesUtil.getInt("edit_background_color${MediaDataRepository.projectID}", 0) == 0) 1 else 2
            bgInfo = SpBgInfo.defaultBgInfo().apply {
                setBackgrondType(backgrondType)
            }
        }
        groupIndex = bgInfo!!.groupIndex
        selectedColor = bgInfo!!.colorValue
        blurType = BgBlurType.getBlurByValue(bgInfo!!.blurLevel)
        when (bgInfo!!.backgrondType) {
            0, 1 -> highlightCurrentBlur()
            2 -> highlightBlurOption(null as FrameLayout?)
        }
    }

    private fun initData() {
        // Loading runs on the main thread so views and folders are only touched there; the adapters
        // are refreshed only if the popup is already showing, since binding happens on show otherwise.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            initColor()
            initImageBgData()
            if (isShowing) {
                activity.runOnUiThread {
                    // refreshSelection sends a payload, so only the check marks are redrawn, while
                    // the group list is fully rebound.
                    colorAdapter!!.refreshSelection()
                    groupAdapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Rebuilds folders from scratch. Slot 0 holds the custom image, and for that slot
     * isNeedDownload means a custom image is present, not that something must be downloaded. The
     * flag is set only when the saved custom file exists and the saved type is 3.
     */
    suspend fun initImageBgData() {
        folders = ArrayList()
        val customFolder = GroupFolder().apply {
            val bgPath = bgInfo!!.customPath
            setBgPath(bgPath)
            if (FileUtils.isFileExists(bgPath)) {
                if (bgInfo!!.backgrondType == 3) {
                    setNeedDownload(true)
                }
            }
        }
        folders!!.add(0, customFolder)
        val imageBgData = SharedPreferencesUtil.getStringSuspend("image_bg")
        // "0" stands for nothing saved. Any exception from parsing is caught and printed, and
        // downloadBean keeps whatever value it held before.
        val json = imageBgData ?: "0"
        try {
            downloadBean = Gson().fromJson(json, DownloadBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val bean = downloadBean
        // The group branch runs only when a saved list exists and parsed to a non-null bean.
        // Otherwise the three placeholder folders below are used.
        if (json != "0" && bean != null) {
            bean.backgrounds.forEachIndexed { index, data ->
                val saveDirPath = StickerResourcePaths.GROUP_DIR + data.group_name
                val folder = GroupFolder().apply {
                    setFolderName(GroupNameUtils.getDisplayName(activity, data.group_name))
                    // The icon cache path is the icon directory plus the hash code of the icon
                    // URL. If that file is missing, the remote URL is shown for now and a download
                    // to the cache path is started for later binds.
                    val bgIconPath = StickerResourcePaths.ICON_DIR + data.group_bg_url.hashCode()
                    if (File(bgIconPath).exists()) {
                        setBgPath(bgIconPath)
                    } else {
                        setBgPath(StickerResourcePaths.BASE_URL + data.group_bg_url)
                        StickerResourcePaths.downloadToFixed(StickerResourcePaths.BASE_URL + data.group_bg_url, bgIconPath, true, null)
                    }
                    // For a group that is not fully on disk, the folder holds remote URLs and
                    // keeps its index into backgrounds, which the download dialog and
                    // BackgroundDownloadListener use to find the group again.
                    if (!FileUtils.isGroupDownloaded(data.dataList, saveDirPath)) {
                        val imagePaths: MutableList<String> = java.util.ArrayList<String>()
                        data.dataList.forEach {
                            imagePaths.add(StickerResourcePaths.BASE_URL + it.url)
                        }
                        setImagePaths(imagePaths);
                        setNeedDownload(true)
                        setNeedDownloadIndex(index)
                    } else {
                        setImagePaths(FileUtils.getGroupImagePaths(data.dataList, data.group_name, 0))
                        setNeedDownload(false)
                    }
                }
                folders!!.add(folder)
            }
        } else {
            // Placeholder folders get a name and an icon URL but never call setImagePaths here, so
            // a click on one goes to requestStorageThenLoad instead of the download dialog.
            repeat(STYLE_RES_IDS.size) { index ->
                val folder = GroupFolder().apply {
                    setFolderName(activity.resources.getString(STYLE_RES_IDS[index]))
                    setBgPath(ImageUtils.groupImageUrl(0, index))
                    setNeedDownload(true)
                    setNeedDownloadIndex(index)
                }
                folders!!.add(folder)
            }
        }
    }

    /**
     * All six blur frames share this popup's onClick and are told apart there by view id.
     */
    private fun initViews() {
        val binding = this.binding!!
        binding.flNone.setOnClickListener(this)
        binding.flBlur10.setOnClickListener(this)
        binding.flBlur30.setOnClickListener(this)
        binding.flBlur50.setOnClickListener(this)
        binding.flBlur70.setOnClickListener(this)
        binding.flBlur90.setOnClickListener(this)
        colors = activity.resources.getIntArray(R.array.vm_color_picker_colors)
        binding.recyclerColor.setHasFixedSize(true)
        colorLayoutManager = CenterLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        binding.recyclerColor.layoutManager = colorLayoutManager
        colorAdapter = ColorAdapter()
        binding.recyclerColor.adapter = colorAdapter
        selectDrawable = ContextCompat.getDrawable(activity, R.drawable.shape_background_item_select)
        binding.recyclerImageBg.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        groupAdapter = GroupAdapter()
        binding.recyclerImageBg.adapter = groupAdapter
        // The preview container is later handed to GroupPreview when a downloaded group is opened.
        val background = contentView.findViewById<View>(R.id.fit_two_level_view) as FrameLayout
        previewHolder = PreviewHolder(background, null)
        // Progress below 0 maps to scale over 200 and progress above 0 over 100, so bar value 50
        // gives progress -50 and scale 0.75, and bar value 150 gives progress 50 and scale 1.5.
        // While dragging, events are posted with false. On release, the final scale is posted with
        // true and stored in bgInfo.
        binding.sbZoom.setOnProgressListener(object : ZoomScaleSeekBar.ProgressChangeListener {
            override fun onProgressChanged(value: Long) {
                zoomProgress = (value - 100L).toInt()
                binding.tvZoomValue.text = zoomProgress.toString()
                if (zoomProgress < 0) {
                    AppBus.getInstance().post(BackgroundChangedEvent(zoomProgress.toFloat() / 200f + 1f, false))
                } else {
                    AppBus.getInstance().post(BackgroundChangedEvent(zoomProgress.toFloat() / 100f + 1f, false))
                }
            }
            override fun onStopTracking(value: Long) {
                binding.svRoot.setScrollingEnabled(true)
                zoomProgress = (value - 100L).toInt()
                binding.tvZoomValue.text = zoomProgress.toString()
                val scale = if (zoomProgress < 0) 1f + zoomProgress.toFloat() / 200f else 1f + zoomProgress.toFloat() / 100f
                AppBus.getInstance().post(BackgroundChangedEvent(scale, true))
                bgInfo!!.setZoomScale(scale)
            }
            override fun onStartTracking() {
                // Scrolling of the outer scroll view is turned off while dragging, so vertical
                // movement does not take the touch from the seek bar; onStopTracking turns it back
                // on.
                binding.svRoot.setScrollingEnabled(false)
            }
        })
    }

    private fun notifyClose() {
        listener?.onClosed()
    }

    /**
     * Inverse of the progress mapping: the bar shows progress + 100, so progress -50 puts the
     * thumb at 50.
     */
    private fun syncZoomProgress() {
        binding!!.sbZoom.setProgress(zoomProgress + 100)
        binding!!.tvZoomValue.text = zoomProgress.toString()
    }

    /**
     * Maps blurType to its frame, falls back to the None frame for null or unmatched values, and
     * then refreshes the color checks.
     */
    private fun highlightCurrentBlur() {
        val selected = when (blurType) {
            BgBlurType.BLUR_NONE -> binding!!.flNone
            BgBlurType.BLUR_10 -> binding!!.flBlur10
            BgBlurType.BLUR_30 -> binding!!.flBlur30
            BgBlurType.BLUR_50 -> binding!!.flBlur50
            BgBlurType.BLUR_70 -> binding!!.flBlur70
            BgBlurType.BLUR_90 -> binding!!.flBlur90
            else -> binding!!.flNone
        }
        highlightBlurOption(selected)
        colorAdapter!!.refreshSelection()
    }

    /**
     * A null media item does nothing. Otherwise ReloadBlurLambda runs with the item, its index and
     * this popup in the activity's lifecycle scope.
     */
    fun applyMediaBackground(media: MediaItem?, mediaIndex: Long) {
        val safeMedia = media ?: return
        activity.lifecycleScope.launch { ReloadBlurLambda(safeMedia, mediaIndex, this@SetBackgroundPopup)() }
    }

    /**
     * Index 0 also stores the path in the custom folder and marks it as holding an image. The old
     * groupIndex is notified before it is replaced, so both the previous and the new item redraw
     * their selection.
     */
    fun selectCustomBackground(index: Int, path: String?) {
        if (index == 0) {
            folders!![0].apply {
                setBgPath(path)
                setNeedDownload(true)
            }
        }
        bgInfo!!.apply {
            setBackgrondType(3)
            setCustomPath(path)
            setGroupIndex(index)
        }
        groupAdapter!!.notifyItemChanged(groupIndex)
        groupIndex = index
        groupAdapter!!.notifyItemChanged(groupIndex)
        selectedColor = 0
        colorAdapter!!.refreshSelection()
    }

    /**
     * Blurs with the given radius and sampling 1, then center-crops. imageView must not be null
     * because of the !!.
     */
    fun loadBlurredBitmap(imageView: ImageView?, radius: Int, source: Bitmap) {
        val blurOptions = MultiTransformation<Bitmap>(BlurTransformation(radius, 1), CenterCrop())
        Glide.with(activity).load(source).apply(RequestOptions.bitmapTransform(blurOptions)).into(imageView!!)
    }

    /**
     * Removes the foreground from every FrameLayout child of ll_blur, then sets the selection
     * drawable on target. A null target therefore leaves no option highlighted, and a null child
     * ends the loop early.
     */
    fun highlightBlurOption(target: FrameLayout?) {
        val container = contentView.findViewById<LinearLayout>(R.id.ll_blur)
        for (index in 0 until container.childCount) {
            val child = container.getChildAt(index) ?: return
            if (child is FrameLayout) {
                child.foreground = null
            }
        }
        target?.foreground = selectDrawable
    }

    fun show(view: View) {
        showAt(view, 0, 0)
    }

    /**
     * Registration on AppBus happens here and is undone in dismiss, so setCustomBackground only
     * receives events while the popup is showing.
     */
    fun showAt(view: View, x: Int, y: Int) {
        AppBus.getInstance().register(this)
        showAtLocation(view, Gravity.BOTTOM, x, y)
        if (AppConfig.isZoomHidden()) {
            binding!!.sbZoom.visibility = View.GONE
            binding!!.tvSb.visibility = View.GONE
            binding!!.tvZoomValue.visibility = View.GONE
        } else {
            binding!!.sbZoom.visibility = View.VISIBLE
            binding!!.tvSb.visibility = View.VISIBLE
            binding!!.tvZoomValue.visibility = View.VISIBLE
        }
        val bgInfo = MediaDataRepository.currentBackgroundInfo
        // The starting zoom comes from the repository's current background, not from the popup's
        // bgInfo. Scale 0.75 gives (0.75 - 1) * 200 = -50, scale 1.5 gives (1.5 - 1) * 100 = 50,
        // and a scale of 0 is treated as progress 0.
        val scale = bgInfo?.zoomScale ?: 1.0f
        // Scales below 1 map to -100..0, above 1 to 0..100
        zoomProgress = if (scale == 0.0f) {
            0
        } else {
            val upperBound = if (scale < 1.0f) 200.0f else 100.0f
            (((scale - 1.0f) * upperBound)).toInt()
        }
        // Posted so the seek bar is updated after the popup has been laid out.
        binding!!.sbZoom.post { syncZoomProgress() }
    }

    /**
     * Same scale-to-progress mapping as showAt, applied to the seek bar at once.
     */
    fun setZoomScale(scale: Float) {
        zoomProgress = if (scale == 0.0f) {
            0
        } else {
            val upperBound = if (scale < 1.0f) 200.0f else 100.0f
            (((scale - 1.0f) * upperBound)).toInt()
        }
        binding!!.sbZoom.setProgress(zoomProgress + 100)
        binding!!.tvZoomValue.text = zoomProgress.toString()
    }

    override fun onClick(view: View) {
        // An id outside the six frames keeps the current blurType.
        blurType = when (view.id) {
            R.id.fl_none -> BgBlurType.BLUR_NONE
            R.id.fl_blur_10 -> BgBlurType.BLUR_10
            R.id.fl_blur_30 -> BgBlurType.BLUR_30
            R.id.fl_blur_50 -> BgBlurType.BLUR_50
            R.id.fl_blur_70 -> BgBlurType.BLUR_70
            R.id.fl_blur_90 -> BgBlurType.BLUR_90
            else -> blurType
        }
        bgInfo!!.run {
            // Switching from color (2) or type 0 moves to type 1 and clears the group selection.
            // For type 3 only the blur level changes and the image stays selected.
            if (getBackgrondType() == 2 || getBackgrondType() == 0) {
                setBackgrondType(1)
                this@SetBackgroundPopup.groupIndex = -1
                setGroupIndex(this@SetBackgroundPopup.groupIndex)
            }
            setBlurLevel(blurType!!.getValue())
        }
        listener!!.onBgInfoChanged(bgInfo)
        highlightCurrentBlur()
    }

    override fun dismiss() {
        // Saved before the window closes, under the same project key that initColor reads, so the
        // next opening restores this selection.
        SharedPreferencesUtil.setObject<SpBgInfo>("edit_background${MediaDataRepository.projectID}", bgInfo)
        super.dismiss()
        AppBus.getInstance().unregister(this)
    }

    interface PopupCallback {
        fun onBgInfoChanged(bgInfo: SpBgInfo?)
        fun onClosed()
    }

    /**
     * Reacts to any BackgroundChangedEvent, including the zoom events this popup posts, by
     * refreshing the color checks.
     */
    @Subscribe
    fun setCustomBackground(eventCustomImage: BackgroundChangedEvent) {
        colorAdapter!!.refreshSelection()
    }

    /**
     * index is the folder's adapter position. The popup is held weakly, so a pending download does
     * not keep it alive, and a result arriving after collection is dropped.
     */
    class BackgroundDownloadListener(
        popup: SetBackgroundPopup,
        private var index: Int
    ) : DownloadListener {
        private val reference = WeakReference<SetBackgroundPopup>(popup)
        override fun onDownloadProgress(position: String, current: Long, total: Long) = Unit
        override fun onDownloadEnd(tag: String, result: Int) {
            val currentPopup = reference.get() ?: return
            // Results are used only while the activity is at least STARTED. A result of 0 counts
            // as success and anything else shows the download-failed toast.
            if (currentPopup.activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                if (result == 0) {
                    // The folder's saved download index picks the group in downloadBean, and its
                    // images are switched to the local paths so later clicks open the preview
                    // instead of the dialog.
                    val imageIndex = currentPopup.folders!![index].getNeedDownloadIndex()
                    val images = currentPopup.downloadBean!!.backgrounds[imageIndex].dataList
                    currentPopup.folders!![index].apply {
                        setImagePaths(FileUtils.getGroupImagePaths(images, currentPopup.downloadBean!!.backgrounds[imageIndex].group_name, 0))
                        setNeedDownload(false)
                    }
                    currentPopup.groupAdapter!!.notifyItemChanged(index)
                } else {
                    ToastUtils.show(currentPopup.activity, R.string.download_failed, 500)
                }
            }
        }

        override fun onDownloadStart(token: String) = Unit
    }

    /**
     * A bind with a payload only updates the check mark, and a bind without one goes through
     * super, which calls the two-argument bind for a full rebind.
     */
    private inner class ColorAdapter : RecyclerView.Adapter<ColorHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorHolder =
            ColorHolder(LayoutInflater.from(activity).inflate(R.layout.color_item, parent, false))

        override fun onBindViewHolder(holder: ColorHolder, position: Int) {
            holder.bind(position)
        }

        override fun onBindViewHolder(holder: ColorHolder, position: Int, payloads: MutableList<Any>) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            } else {
                holder.refreshCheck()
            }
        }

        override fun getItemCount(): Int = colors?.size ?: 0

        fun refreshSelection() {
            notifyItemRangeChanged(0, itemCount, PRAGMA_COLOR)
        }
    }

    /**
     * The check mark shows only when the repository's current background has type 2 and this
     * item's color equals selectedColor. Until that info is updated elsewhere, a fresh click may
     * not show its check.
     */
    private inner class ColorHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val iv_select: ImageView = itemView.findViewById(R.id.iv_select)
        private var color = 0

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(index: Int) {
            color = colors!![index]
            itemView.setBackgroundColor(colors!![index])
            refreshCheck()
        }

        fun refreshCheck() {
            val bgInfo = MediaDataRepository.currentBackgroundInfo
            val visible = bgInfo?.backgrondType == 2 && color == selectedColor
            iv_select.visibility = if (visible) View.VISIBLE else View.GONE
        }

        override fun onClick(v: View) {
            // A color click selects the None blur frame, switches bgInfo to type 2 with this color
            // and reports the change.
            selectedColor = colors!![adapterPosition]
            colorAdapter!!.refreshSelection()
            highlightBlurOption(binding!!.flNone)
            bgInfo!!.setBackgrondType(2)
            bgInfo!!.setColorValue(selectedColor)
            listener!!.onBgInfoChanged(bgInfo)
        }
    }

    /**
     * One stroke drawable is shared by all holders as the foreground of the selected group icon.
     */
    inner class GroupAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val cornerRadius = DensityUtils.dp2px(activity, 5.0f)
        private val strokeDrawable = GradientDrawable()

        init {
            strokeDrawable.setStroke(DensityUtils.dp2px(activity, 2.0f), ContextCompat.getColor(activity, R.color.colorPrimary))
            strokeDrawable.cornerRadius = cornerRadius.toFloat()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            GroupHolder(LayoutInflater.from(activity).inflate(R.layout.vm_item_group, parent, false))

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as GroupHolder).bind(position)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            } else {
                (holder as GroupHolder).updateSelection(position)
            }
        }

        override fun getItemCount(): Int = folders?.size ?: 0

        /**
         * checkStateJob is cancelled on every rebind, so a download-state check started for an
         * earlier position cannot attach a listener after the holder has been reused.
         */
        inner class GroupHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
            val iv_icon: ShapeableImageView = itemView.findViewById(R.id.group_icon)
            private val iv_download: ImageView = itemView.findViewById(R.id.download_icon)
            private val iv_delete: ImageView = itemView.findViewById(R.id.iv_delete)
            private var checkStateJob: Job? = null
            private var downloadListener: BackgroundDownloadListener? = null

            init {
                iv_delete.setOnClickListener(this)
                itemView.setOnClickListener(this)
            }

            /**
             * Slot 0 with no custom image calls onClosed on the listener, and slot 0 with an image
             * posts a BackgroundChangedEvent with index 0 and its path. A group that still needs
             * downloading opens the download dialog, or calls requestStorageThenLoad if it has no
             * image paths. A downloaded group opens GroupPreview.
             */
            private fun handleClick(position: Int) {
                if (position == 0) {
                    if (!folders!![position].isNeedDownload()) {
                        notifyClose()
                    } else {
                        AppBus.getInstance().post(BackgroundChangedEvent(0, folders!![position].getBgPath()))
                    }
                } else if (folders!![position].isNeedDownload()) {
                    if (folders!![position].getImagePaths() == null) {
                        requestStorageThenLoad()
                    } else {
                        val needDownloadIndex = folders!![position].getNeedDownloadIndex()
                        this@SetBackgroundPopup.downloadDialog = SingleDownloadDialog(
                            activity,
                            0,
                            downloadBean,
                            needDownloadIndex,
                            GroupDownloadCallback(this@SetBackgroundPopup, position)
                        )
                        // The dialog gets the listener from the last bind, which is null until
                        // that bind's state check has finished.
                        downloadDialog!!.setDownloadListener(downloadListener)
                        downloadDialog!!.show()
                    }
                } else {
                    // The preview receives the same scale that the zoom bar currently represents,
                    // worked out with the mapping used in onStopTracking.
                    val progress = if (zoomProgress < 0) {
                        zoomProgress.toFloat() / 200.0f + 1.0f
                    } else {
                        zoomProgress.toFloat() / 100.0f + 1.0f
                    }
                    val previewPopup = GroupPreview(
                        previewHolder!!.container,
                        position,
                        folders!![position].getImagePaths(),
                        folders!![position].getFolderName(),
                        progress
                    )
                    val folder = folders!![position]
                    val repository = MediaDataRepository
                    val bgInfo = repository.currentBackgroundInfo
                    // If this group holds the current custom background, the preview opens at that
                    // image's position in the folder.
                    if (bgInfo != null && bgInfo.getBackgrondType() == 3 && bgInfo.getGroupIndex() == position) {
                        val index = folder.getImagePaths().indexOf(repository.currentBackgroundInfo!!.getCustomPath())
                        if (index != -1) {
                            previewPopup.setCurrentIndex(index)
                        }
                    }
                    previewPopup.show(previewHolder)
                }
            }

            override fun onClick(view: View) {
                when (view.id) {
                    R.id.frame -> handleClick(adapterPosition)
                    // Deleting the custom image empties slot 0 and falls back to a blur background
                    // at the current blurType, which must be non-null.
                    R.id.iv_delete -> {
                        folders!![0].setNeedDownload(false)
                        bgInfo!!.setCustomPath("")
                        groupAdapter!!.notifyItemChanged(0)
                        bgInfo!!.setBackgrondType(1)
                        bgInfo!!.setBlurLevel(blurType!!.getValue())
                        colorAdapter!!.refreshSelection()
                        listener!!.onBgInfoChanged(bgInfo)
                    }
                }
            }

            /**
             * Nothing is bound once the activity is destroyed. For a downloadable group,
             * backgrounds[position - 1] assumes the folder order built from downloadBean.
             */
            fun bind(position: Int) {
                if (activity.isActivityDestroyed()) {
                    return
                }
                val needDownload = folders!![position].isNeedDownload()
                checkStateJob?.cancel()
                if (needDownload && position != 0 && downloadBean != null) {
                    iv_download.visibility = View.VISIBLE
                    val data = downloadBean!!.backgrounds[position - 1]
                    val previewImages = ArrayList<String>()
                    data.dataList.forEach {
                        previewImages.add(StickerResourcePaths.BASE_URL + it.url)
                    }
                    checkStateJob = activity.lifecycleScope.launch(Dispatchers.Main) {
                        // GroupStateLoader runs on the IO dispatcher, and the listener is then
                        // created for this position.
                        val state = withContext(Dispatchers.IO) { GroupStateLoader(data, previewImages)() }
                        downloadListener = BackgroundDownloadListener(this@SetBackgroundPopup, position)
                        // Follow a download that is already running or queued
                        if (state == 1 || state == 2) {
                            DownloadManager.addListener(data.group_name, downloadListener)
                        }
                    }
                } else {
                    downloadListener = null
                    iv_download.visibility = if (needDownload) View.VISIBLE else View.GONE
                }
                // The position tag lets asynchronous image callbacks check whether the holder
                // still shows the item they were started for.
                iv_icon.setTag(R.id.group_icon, position)
                if (position == 0) {
                    // highlightHash records which icon view is currently bound to slot 0.
                    highlightHash = iv_icon.hashCode()
                    AnalyticsTracker.track()
                    iv_download.visibility = View.GONE
                    if (!folders!![0].isNeedDownload()) {
                        AnalyticsTracker.track()
                        Glide.with(activity)
                            .load(R.drawable.vector_gallery_add)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(iv_icon)
                        AnalyticsTracker.track()
                        iv_delete.visibility = View.GONE
                    } else {
                        AnalyticsTracker.track()
                        Glide.with(activity)
                            .load(folders!![0].getBgPath())
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .listener(object : RequestListener<Drawable> {
                                override fun onResourceReady(
                                    drawable: Drawable,
                                    any: Any,
                                    target: Target<Drawable>?,
                                    dataSource: DataSource,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    // Returning true tells Glide that the listener handled the
                                    // result, so the image is not set when the holder has moved to
                                    // another position.
                                    val stillCurrent = 0 == iv_icon.getTag(R.id.group_icon)
                                    if (stillCurrent) {
                                        AnalyticsTracker.track()
                                        if (iv_icon.hashCode() == highlightHash) {
                                            AnalyticsTracker.track()
                                        }
                                    }
                                    return !stillCurrent
                                }

                                override fun onLoadFailed(
                                    exception: GlideException?,
                                    any: Any?,
                                    target: Target<Drawable>,
                                    isFirstResource: Boolean
                                ): Boolean = false
                            })
                            .into(iv_icon)
                        iv_delete.visibility = View.VISIBLE
                    }
                } else {
                    if (iv_icon.hashCode() == highlightHash) {
                        AnalyticsTracker.track()
                    }
                    iv_delete.visibility = View.GONE
                    // If the icon path fails, Glide tries the hashed cache path for the same URL
                    // and then falls back to the error image.
                    Glide.with(activity)
                        .load(folders!![position].getBgPath())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .listener(GroupIconListener(position, this))
                        .error(
                            Glide.with(activity)
                                .load(StickerResourcePaths.getHashedCachePath(folders!![position].getBgPath()))
                                .error(R.mipmap.image_error)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .listener(GroupIconFallbackListener(position, this))
                        )
                        .into(iv_icon)
                }
                updateSelection(position)
            }

            /**
             * Only an image group (never slot 0) that matches groupIndex while the type is 3 gets
             * rounded corners, one pixel larger than the stroke's radius, and the shared stroke
             * foreground. Every other item gets square corners and no foreground.
             */
            fun updateSelection(position: Int) {
                val needsSelection = groupIndex == position && bgInfo!!.backgrondType == 3 && groupIndex != 0
                if (needsSelection) {
                    iv_icon.shapeAppearanceModel =
                        iv_icon.shapeAppearanceModel.toBuilder().setAllCorners(CornerFamily.ROUNDED, cornerRadius + 1.0f).build()
                    iv_icon.foreground = groupAdapter!!.strokeDrawable
                } else {
                    iv_icon.shapeAppearanceModel = iv_icon.shapeAppearanceModel.toBuilder().setAllCorners(CornerFamily.ROUNDED, 0.0f).build()
                    iv_icon.foreground = null
                }
            }
        }
    }
}
