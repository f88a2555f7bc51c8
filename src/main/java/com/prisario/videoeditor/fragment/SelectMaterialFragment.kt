/*
 * Shows online materials grouped by type as swipeable pages with one tab per type, and each page
 * is a two-column staggered grid of material tiles. A coroutine collects
 * OnlineMaterialManager.materialFlow, pushes each new map into MaterialPageAdapter, rebuilds the
 * tab titles and re-attaches the TabLayoutMediator. Each page holder owns a MaterialAdapter whose
 * MaterialHolder tiles load previews with Glide, look up the local download state on IO and
 * register with DownloadManager for progress callbacks. Tapping a tile either starts a download
 * with a progress dialog or posts a selection or preview event on AppBus. Selection and
 * download-state refreshes travel as "select" and "state" payloads from the page adapter down to
 * every tile.
 */
package com.prisario.videoeditor.fragment

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.tabs.TabLayoutMediator
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.common.utils.BitmapLoader
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.MediaPositionEvent
import com.prisario.videoeditor.Event.MediaSelectionEvent
import com.prisario.videoeditor.activity.MediaItemCallback
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.ItemMaterialBinding
import com.prisario.videoeditor.databinding.SelectMaterialFragmentLayoutBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.OnlineMaterial
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.model.ThemeNameResolver
import com.prisario.videoeditor.theme.manager.OnlineMaterialManager
import com.prisario.videoeditor.utils.TabLayoutUtils
import com.prisario.videoeditor.utils.TimeUtils
import com.prisario.videoeditor.view.VerticalRecyclerView
import com.prisario.videoeditor.view.recyclerview.ThemeRecyclerItemDecoration
import com.prisario.videoeditor.view.square.SquareLayoutUtils
import download.DownloadListener
import download.DownloadManager
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withContext
import android.util.Size as ItemSize
import media.moviestudio.video.maker.R
import app.filecache.PathConfig
import app.filecache.StickerResourcePaths
import com.prisario.videoeditor.utils.DensityUtils
import util.NetworkUtils
import toast.ToastUtils

/**
 * Hosts the tab strip and page pager, and forwards refresh requests from outside to every page;
 * its WorkActionListener callbacks are all empty.
 */
class SelectMaterialFragment : ViewBindingFragment<SelectMaterialFragmentLayoutBinding>(),
    WorkActionListener {

    /**
     * Created in onBindView; methods that use it with !! must only run after the view has been
     * bound.
     */
    var pageAdapter: MaterialPageAdapter? = null
        private set

    private val typeFragments = ArrayList<TypeMaterialFragment>()
    private var tabMediator: TabLayoutMediator? = null

    /**
     * Index-aligned with pageAdapter.pageTypes; rebindTabs reads tabTitles[position], so it must
     * hold at least one title per page before the mediator is attached.
     */
    var tabTitles: List<String> = emptyList()

    private var firstLoad = true

    override fun createBinding(inflater: LayoutInflater): SelectMaterialFragmentLayoutBinding {
        // Detaches a root view kept from an earlier creation from its old parent before a new
        // binding is inflated.
        if (rootView != null) {
            (rootView!!.parent as ViewGroup).removeView(rootView)
        }
        return SelectMaterialFragmentLayoutBinding.inflate(inflater)
    }

    /**
     * Sends a "state" payload to every page, and each page forwards it so each bound tile re-reads
     * its download state without a full rebind. Before onBindView the safe call skips the whole
     * call, arguments included, so it does nothing.
     */
    fun notifyStateChanged() {
        pageAdapter?.notifyItemRangeChanged(
            0,
            pageAdapter!!.itemCount,
            "state"
        )
    }

    fun rebindTabs(){
        // The old mediator is detached first so that two mediators never drive the same TabLayout
        // and ViewPager2 at once.
        tabMediator?.detach()

        tabMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = tabTitles[position]
        }
        tabMediator!!.attach()
    }

    override fun onBindView(view: View, inflater: LayoutInflater, savedInstanceState: Bundle?) {

        //禁止显示长按提示
        TabLayoutUtils.disableTabTooltips(binding.tabLayout)
        // One adapter instance lives for the whole view; later flow emissions only replace its
        // data.
        pageAdapter = MaterialPageAdapter(baseActivity)
        binding.viewPager.adapter = pageAdapter
        // Keeps one neighbouring page on each side created and bound while the current page is
        // shown.
        binding.viewPager.offscreenPageLimit = 1

        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels an unfinished block when a newer map arrives, and the
            // viewLifecycleOwner scope stops collection when the view is destroyed.
            OnlineMaterialManager.materialFlow.collectLatest { materialMap ->
                val typeList = materialMap.keys.toList()
                // Each type name is mapped to a string resource, and replaceYear is then applied
                // to the resolved text.
                tabTitles = typeList.map { type->
                    ThemeNameResolver.replaceYear(getString(ThemeNameResolver.nameToResId(type)))
                }

                // The order matters: data first, then titles through rebindTabs, then the full
                // notify, so the mediator never reads a title for a page that has no data yet.
                pageAdapter!!.pageMaterials = materialMap
                pageAdapter!!.pageTypes = typeList
                rebindTabs()
                pageAdapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun onWorkStart() {}
    override fun onWorkStop() {}
    override fun onPositionChanged(position: Int) {}
    override fun onSelectAll() {}
    override fun onCancelSelect() {}

    override fun onRename(path: String) {}

    override fun onRefresh() {}

    override fun onItemChanged(date: String, position: Int, selected: Boolean) {}

    override fun onEnterSelectMode() {}

    override fun onDelete() {}

    /**
     * Guarded by hasBinding, so calls made before the view exists or after it is gone are ignored.
     * The "select" payload reaches each tile's updateSelectionIndex.
     */
    fun onSelectionChanged() {
        if (hasBinding()) {
            pageAdapter!!.notifyItemRangeChanged(
                0,
                pageAdapter!!.itemCount,
                "select"
            )
        }
    }

    /**
     * One page per material type; each page is a nested RecyclerView holder.
     */
    class MaterialPageAdapter(private val activity: BaseActivity) :
        RecyclerView.Adapter<MaterialPageHolder>() {

        /**
         * Maps each type to its materials; a type missing here is bound as an empty page.
         */
        var pageMaterials: LinkedHashMap<String, List<OnlineMaterial>> = linkedMapOf()
        var pageTypes: List<String> = emptyList()
        /**
         * Every page shares a single view type, so any holder can be recycled for any type.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MaterialPageHolder =
            MaterialPageHolder(activity)

        override fun getItemCount(): Int = pageTypes.size

        override fun onBindViewHolder(holder: MaterialPageHolder, position: Int) {
            val type = pageTypes[position]
            // A missing entry gives null, which bindPage turns into an empty list.
            holder.bindPage(type, pageMaterials[type])
        }

        override fun onBindViewHolder(
            holder: MaterialPageHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            // An empty payload list means a full bind, which super routes to the two-argument
            // onBindViewHolder.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
                return
            }
            // The page itself is not rebound: the same payload is passed to the inner adapter so
            // only its tiles update. Both payloads can arrive together, and both are then
            // forwarded.
            if (payloads.contains("state")) {
                holder.adapter.notifyItemRangeChanged(
                    0,
                    holder.adapter.itemCount,
                    "state"
                )
            }
            if (payloads.contains("select")) {
                holder.adapter.notifyItemRangeChanged(
                    0,
                    holder.adapter.itemCount,
                    "select"
                )
            }
        }
    }

    /**
     * The item view is a VerticalRecyclerView created here, so the holder needs no layout
     * inflation.
     */
    class MaterialPageHolder(private val activity: BaseActivity) :
        RecyclerView.ViewHolder(VerticalRecyclerView(activity)) {
        val recyclerView: RecyclerView get() = (itemView as RecyclerView)
        val adapter = MaterialAdapter(activity)

        init {
            // ViewPager2 requires every page to fill it with match_parent in both directions and
            // throws otherwise.
            recyclerView.layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
            recyclerView.adapter = adapter
            // Two vertical columns; with no gap handling the grid does not reshuffle items to
            // close gaps between columns.
            recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
                // 始终预取item
                isItemPrefetchEnabled = true
                // 不产生间隙策略
                gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
            }
            (recyclerView.itemAnimator as? DefaultItemAnimator)?.setSupportsChangeAnimations(false)
            // The page's size comes from its match_parent params, not from its content, so adapter
            // changes need no relayout of the RecyclerView itself.
            recyclerView.setHasFixedSize(true)
            // Spacing values are given in dp and converted to pixels for the current display.
            recyclerView.addItemDecoration(
                ThemeRecyclerItemDecoration(
                    DensityUtils.dp2px(activity, 10.0f),
                    DensityUtils.dp2px(activity, 5.0f),
                    DensityUtils.dp2px(activity, 8.0f)
                )
            )
        }

        /**
         * Replaces the tile list with a copy of the given items and redraws the page in full; type
         * is set first so onBindViewHolder passes it to every tile.
         */
        fun bindPage(type: String, list: List<OnlineMaterial>?) {
            adapter.type = type
            adapter.materials.clear()
            adapter.materials.addAll(list ?: emptyList())
            adapter.notifyDataSetChanged()
        }
    }

    class MaterialAdapter(private val activity: BaseActivity) :
        RecyclerView.Adapter<MaterialHolder>() {
        val materials = ArrayList<OnlineMaterial>()
        /**
         * The page's type name, copied onto each holder as materialType and later used as the tag
         * of MediaPositionEvent.
         */
        var type: String? = null
        override fun onBindViewHolder(holder: MaterialHolder, position: Int) {
            holder.materialType = type
            holder.bindMaterial(materials[position])
        }

        override fun onBindViewHolder(
            holder: MaterialHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            // No payload means a full bindMaterial; "select" only redraws the selection badge;
            // "state" only re-reads the download state. Both can run in one call.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
                return
            }
            if (payloads.contains("select")) {
                holder.updateSelectionIndex()
            }
            if (payloads.contains("state")) {
                holder.refreshState()
            }
        }

        /**
         * viewType is the ratio key from getItemViewType, so a holder is built once for a single
         * aspect ratio: its square layout and placeholder icon fit that ratio, and recycling never
         * hands it a material of another ratio.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MaterialHolder {
            val type = RatioType.getRatioTypeForPreview(viewType)
            val holder = MaterialHolder(
                activity,
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_material, parent, false)
            ).apply {
                binding.root.apply {
                    setSquare(SquareLayoutUtils.create(0, 1f / type.value))
                }
                placeholderRes =
                    EditorMenuConfig.getRatioIcon(type, !activity.isDarkTheme())
            }
            return holder
        }

        override fun getItemCount(): Int = materials.size

        /**
         * Using the ratio key as the view type keeps holders of different aspect ratios in
         * separate recycling pools.
         */
        override fun getItemViewType(position: Int): Int {
            return materials[position].ratioType.key
        }
    }

    /**
     * A single tile that binds one material, shows its duration, selection badge and download
     * state, and handles clicks and download callbacks.
     */
    class MaterialHolder(val activity: BaseActivity, itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener, DownloadListener {
        val binding = ItemMaterialBinding.bind(itemView)
        var materialType: String? = null

        /**
         * Fixed when the holder is created, because it depends only on the holder's ratio and the
         * theme.
         */
        @DrawableRes
        var placeholderRes: Int = 0
        /**
         * Set by bindMaterial: the remote file URL, the local cache path and the id used to match
         * download callbacks and state lookups.
         */
        private var previewFilePath: String? = null
        private var localFilePath: String? = null
        private var materialId: String? = null
        var material: OnlineMaterial? = null
            private set
        /**
         * The running state lookup; refreshState cancels it so that a recycled holder never
         * applies a result meant for an earlier material.
         */
        private var refreshJob: Job? = null


        /**
         * Zero-based position of this material in the selection, or -1 when not selected.
         */
        private var selectedIndex = -1


        /**
         * Asks the activity, when it is a MediaItemCallback, for the position of the material's
         * media entity, with null mapped to -1; any other activity leaves the previous value. A
         * position of 0 shows the badge "1". material must already be bound.
         */
        fun updateSelectionIndex() {
            if (activity is MediaItemCallback) {
                selectedIndex = activity.getPosition(material!!.findMediaEntity) ?: -1
            }

            // 更新选中状态UI
            if (selectedIndex >= 0) {
                binding.countText.visibility = View.VISIBLE
                binding.countText.text = "${selectedIndex + 1}"
                binding.themeIcon.setColorFilter(colorValue)
            } else {
                binding.countText.visibility = View.GONE
                binding.themeIcon.clearColorFilter()
            }

        }

        init {
            // Both views share onClick, which tells them apart by view id: the touch space opens a
            // preview, the rest selects.
            binding.touchSpace.setOnClickListener(this)
            binding.root.setOnClickListener(this)
        }

        /**
         * Callbacks for any id other than the currently bound one are ignored. Progress is
         * animated from its current value to current/total, for example 512 of 2048 bytes animates
         * to 0.25.
         */
        override fun onDownloadProgress(materialId: String?, current: Long, total: Long) {
            if (this@MaterialHolder.materialId == materialId) {
                binding.progressView.setState(2)

                ObjectAnimator.ofFloat(
                    binding.progressView, "progress",
                    binding.progressView.progress,
                    current.toFloat() / total.toFloat()
                )
                    .start()
            }
        }

        override fun onDownloadStart(materialId: String?) {
            if (this@MaterialHolder.materialId == materialId) {
                binding.progressView.setState(2)
                binding.progressView.progress = 0f
                binding.downloadIcon.visibility = View.INVISIBLE
            }
        }

        /**
         * A state of 0 sets progress state 3 and keeps the download icon hidden; any other state
         * resets to progress state 0 and shows the icon again.
         */
        override fun onDownloadEnd(materialId: String?, state: Int) {
            if (this@MaterialHolder.materialId == materialId) {
                if (state == 0) {
                    binding.progressView.setState(3)
                    binding.downloadIcon.visibility = View.INVISIBLE
                } else {
                    binding.progressView.setState(0)
                    binding.downloadIcon.visibility = View.VISIBLE
                }
            }
        }

        /**
         * The view id is captured before launching, and the state lookup runs on IO. A running
         * download ignores the tap, a state that is neither 0 nor running opens a preview or a
         * selection, and 0 starts a download when the network is available.
         */
        override fun onClick(view: View?) {
            val id = view?.id
            activity.lifecycleScope.launch(Dispatchers.Main) {
                val state = withContext(Dispatchers.IO) {
                    StickerResourcePaths.fetchToFileWithKey(materialId, previewFilePath, localFilePath)
                }
                // 0: not downloaded yet, 1 and 2: download running
                if (state == 1 || state == 2) {
                    return@launch
                }
                if (state != 0) {
                    if (id == R.id.touch_space) {
                        previewClick()
                    } else {
                        onMaterialClick()
                    }
                } else {
                    if (NetworkUtils.isNetworkAvailable(activity.applicationContext)) {
                        binding.progressView.setState(1)
                        binding.downloadIcon.visibility = View.GONE

                        // The preview image URL is shown in the dialog while the material
                        // downloads.
                        val zipMaterialPath = StickerResourcePaths.BASE_URL + "/${material!!.previewPath}"
                        // The activity must provide this dialog, because the !! throws if it
                        // returns null.
                        val creationDialog = activity.getAdDialog()!!
                        creationDialog.setDownloadUrl(materialId)
                        creationDialog.updateImage(
                            zipMaterialPath,
                            EditorMenuConfig.getErrorImage(true, true, true)
                        )
                        creationDialog.show()
                        // The listener passes each callback to both the dialog and this holder, so
                        // the tile's progress view tracks the dialog.
                        StickerResourcePaths.downloadFixed(
                            materialId,
                            previewFilePath,
                            localFilePath,
                            object : DownloadListener {
                                override fun onDownloadProgress(
                                    materialId: String?,
                                    current: Long,
                                    total: Long
                                ) {
                                    creationDialog.onDownloadProgress(
                                        materialId,
                                        current,
                                        total
                                    )
                                    this@MaterialHolder.onDownloadProgress(materialId, current, total)
                                }

                                override fun onDownloadStart(materialId: String?) {
                                    creationDialog.onDownloadStart(materialId)
                                    this@MaterialHolder.onDownloadStart(materialId)
                                }

                                override fun onDownloadEnd(materialId: String?, state: Int) {
                                    creationDialog.onDownloadEnd(materialId, state)
                                    this@MaterialHolder.onDownloadEnd(materialId, state)
                                }

                            }
                        )
                    } else {
                        // Without a network nothing starts, and the tile keeps its not-downloaded
                        // look.
                        ToastUtils.showToast(activity, R.string.network_request_exception, 500)
                    }
                }
            }
        }

        /**
         * Skipped when the activity is destroyed, because Glide.with refuses a destroyed activity.
         */
        fun bindMaterial(onlineMaterial: OnlineMaterial) {
            if (activity.isDestroyed) return
            material = onlineMaterial
            // Tags the image view with the material id under a dedicated key.
            binding.themeIcon.setTag(R.id.iv_theme_icon, onlineMaterial.id)
            // The same relative path is used on the remote base and under the local cache
            // directory.
            previewFilePath = StickerResourcePaths.BASE_URL + "/" + material!!.path
            localFilePath = StickerResourcePaths.cacheDir + "/" + material!!.path
            materialId = material!!.id
            // Placeholder and error both use the ratio icon, and the decoded image is cached on
            // disk.
            Glide.with(activity)
                .load(StickerResourcePaths.BASE_URL + "/" + material!!.previewPath)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(binding.themeIcon)

            // A duration of zero or less hides the label; onMaterialClick handles such materials
            // as still images.
            if (material!!.duration <= 0) {
                binding.durationText.visibility = View.GONE
            } else {
                binding.durationText.visibility = View.VISIBLE
                // Durations below 1,000 show as 1,000, so 400 shows the same text as 1,000; values
                // above 3,600,000 go to formatDuration, and all others are formatted as mm:ss.
                binding.durationText.text =
                    if (material!!.duration < 1_000) {
                        TimeUtils.formatTime(1_000, "mm:ss")
                    } else if (material!!.duration > 3_600_000) {
                        TimeUtils.formatDuration(material!!.duration)
                    } else {
                        TimeUtils.formatTime(material!!.duration, "mm:ss")
                    }
            }
            // Shows the raw material id in the debug label.
            binding.debugText.text = material!!.id
            // Computed before the imported check below, which also requires selectedIndex to be at
            // least 0.
            updateSelectionIndex()

            //处理已选择
            val baseActivity = activity
            // The imported label can only show in SelectClipActivity append mode when dataOperate
            // holds items; every other path hides it.
            if (baseActivity is SelectClipActivity) {
                if (baseActivity.isAppendMode()) {
                    if (!MediaDataRepository.dataOperate.isEmpty()) {
                        var isSelected = false
                        // check media list
                        val mediaSize = baseActivity.getExistingCount()
                        for (index in 0 until mediaSize) {
                            val mediaEntity =
                                MediaDataRepository.dataOperate[index]
                            if (onlineMaterial.findMediaEntity.id == mediaEntity.id) {
                                isSelected = true
                                break
                            }
                        }
                        if (!isSelected) {
                            val lastSelectSize =
                                MediaDataRepository.dataOperate.size - baseActivity.getAppendCount()
                            for (index in lastSelectSize until MediaDataRepository.dataOperate.size) {
                                val mediaEntity =
                                    MediaDataRepository.dataOperate[index]
                                if (onlineMaterial.findMediaEntity.id == mediaEntity.id) {
                                    isSelected = true
                                    break
                                }
                            }
                        }
                        // The label needs both a match in the list and a current selection
                        // position.
                        if (!isSelected || selectedIndex < 0) {
                            binding.importedText.visibility = View.GONE
                        } else {
                            binding.importedText.visibility = View.VISIBLE
                        }
                    } else {
                        binding.importedText.visibility = View.GONE
                    }
                } else {
                    binding.importedText.visibility = View.GONE
                }
            } else {
                binding.importedText.visibility = View.GONE
            }
            // Runs last so the download state reflects the ids and paths set above.
            refreshState()
        }

        /**
         * A material with no duration is handled as an image: its size is read from the local file
         * on IO and it gets a fixed duration of 3000. The event carries the tile's window
         * position.
         */
        fun onMaterialClick() {
            activity.lifecycleScope.launch(Dispatchers.Main) {
                val mediaEntity = material!!.toMediaEntity()
                if (material!!.duration <= 0) {
                    val wh = withContext(Dispatchers.IO) {
                        BitmapLoader.getImageSize(localFilePath)
                    }
                    mediaEntity.width = wh.first
                    mediaEntity.height = wh.second
                    mediaEntity.duration = 3000
                }

                // The tile's position in the window is sent with the event.
                val location = IntArray(2)
                binding.root.getLocationInWindow(location)

                AppBus.getInstance().post(
                    MediaSelectionEvent(
                        mediaEntity,
                        location
                    )
                )
            }
        }

        /**
         * Unlike onMaterialClick, an image gets no fixed duration, and a material with a duration
         * is also stored in tempMediaEntity. The event is tagged with the page type and this
         * tile's adapter position.
         */
        fun previewClick() {
            activity.lifecycleScope.launch(Dispatchers.Main) {
                val mediaEntity = material!!.toMediaEntity()
                if (material!!.duration <= 0) {
                    val wh = withContext(Dispatchers.IO) {
                        BitmapLoader.getImageSize(localFilePath)
                    }
                    mediaEntity.width = wh.first
                    mediaEntity.height = wh.second
                } else {
                    MediaDataRepository.tempMediaEntity = mediaEntity
                }
                val location = IntArray(2)
                binding.root.getLocationInWindow(location)

                val mediaPositionEvent = MediaPositionEvent(mediaEntity, location)
                mediaPositionEvent.tag = materialType
                mediaPositionEvent.setPosition(bindingAdapterPosition)

                AppBus.getInstance().post(mediaPositionEvent)
            }
        }

        /**
         * Both indicators are hidden first, then a new lookup replaces any earlier one.
         * runInterruptible lets the cancel interrupt the blocking IO call, and a cancelled lookup
         * returns without touching the views.
         */
        fun refreshState() {
            binding.progressView.visibility = View.GONE
            binding.downloadIcon.visibility = View.GONE
            refreshJob?.cancel()
            refreshJob = activity.lifecycleScope.launch {
                val state = try {
                    runInterruptible(Dispatchers.IO) {
                        StickerResourcePaths.fetchToFileWithKey(materialId, previewFilePath, localFilePath)
                    }
                } catch (exception: CancellationException) {
                    AnalyticsTracker.getDefault()
                    return@launch
                }

                binding.progressView.setState(state)
                // Registers the holder under the current id so that DownloadManager callbacks for
                // this material reach it.
                DownloadManager.addListener(materialId!!, this@MaterialHolder)

                // State 0 shows the download icon, and states 1 and 2 show the progress view.
                if (state == 0) {
                    binding.downloadIcon.visibility = View.VISIBLE
                }
                if (state == 1 || state == 2) {
                    binding.progressView.visibility = View.VISIBLE
                }
            }
        }
    }


    /**
     * Shared values for all tiles: ratio preview sizes derived from one base size, and the
     * selection tint color.
     */
    companion object {
        private val previewSize: Int = 135

        private val ratioSizesLazy: Lazy<Map<RatioType, ItemSize>> =
            lazy {
                mapOf(
                    RatioType._1_1 to ItemSize(previewSize, previewSize),
                    RatioType._16_9 to ItemSize(previewSize, (previewSize / RatioType._16_9.value).toInt()),
                    RatioType._3_2 to ItemSize(previewSize, (previewSize / RatioType._3_2.value).toInt()),
                    RatioType._4_3 to ItemSize(previewSize, (previewSize / RatioType._4_3.value).toInt()),
                    RatioType._9_16 to ItemSize(previewSize, (previewSize / RatioType._9_16.value).toInt())
                )
            }

        /**
         * Resolved once through the application instance on first use, so every holder shares the
         * same value.
         */
        private val selectedColorLazy: Lazy<Int> = lazy {
            MyApplication.instance.getColor(R.color.selected_media_item_activity_theme_alpha)
        }
        val colorValue get() = selectedColorLazy.value
    }
}
