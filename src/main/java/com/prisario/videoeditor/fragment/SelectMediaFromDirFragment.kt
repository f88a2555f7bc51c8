/*
 * Shows the media library in one RecyclerView that can switch between a sectioned list (date
 * headers plus items, through sectionAdapter and gridLayoutManager) and a plain grid (gridAdapter
 * with secondGridLayoutManager). Both adapters draw on one MediaAdapterProxy, which holds the
 * data, the selection source and the per-date selection counts. onBindView builds both
 * adapter/manager pairs and seeds the proxy from the view model's cache. It then keeps the proxy
 * in sync with allLiveData, two preference flows and paging on scroll. Taps become AppBus events,
 * WorkActionListener callbacks swap adapters or rebind rows, and initGuideView shows a one-time
 * hint once an item is laid out.
 */
package com.prisario.videoeditor.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.mediasdk.module.entity.MediaType
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.DateSelectEvent
import com.prisario.videoeditor.Event.MediaPositionEvent
import com.prisario.videoeditor.Event.MediaSelectionEvent
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.adapter.GridMediaAdapter
import com.prisario.videoeditor.adapter.MediaAdapterProxy
import com.prisario.videoeditor.adapter.MediaRecyclerAdapter
import com.prisario.videoeditor.base.MediaSelectActivity
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.SelectMediaFromDirLayoutBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.model.dpToPx
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import com.prisario.videoeditor.utils.AppLog
import com.prisario.videoeditor.utils.BottomSheetAlphaDecoration
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.TabLayoutUtils
import com.prisario.videoeditor.view.GridLayoutManagerNoAnimate
import com.prisario.videoeditor.view.GuidePopup
import com.prisario.videoeditor.view.guide.core.Controller
import com.prisario.videoeditor.view.guide.core.GuideBuilder
import com.prisario.videoeditor.view.guide.model.HighLight
import com.prisario.videoeditor.view.guide.model.HighLightBuilder
import com.prisario.videoeditor.view.guide.model.HighLightOptions
import com.prisario.videoeditor.view.selection.HeaderViewHolder
import com.prisario.videoeditor.view.selection.SectionedSpanSizeLookup
import guide.GuideManagerProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.moviestudio.video.maker.R
import overlay.GuideOverlayConfig
import toast.ToastUtils

class SelectMediaFromDirFragment : ViewBindingFragment<SelectMediaFromDirLayoutBinding>(), WorkActionListener {

    /**
     * Manager paired with sectionAdapter; only this one gets the SectionedSpanSizeLookup that lets
     * header rows take their own span.
     */
    private var gridLayoutManager: GridLayoutManagerNoAnimate? = null
    /**
     * Manager paired with gridAdapter; the two pairs are kept apart so onPositionChanged can swap
     * them back and forth without rebuilding either.
     */
    private var secondGridLayoutManager: GridLayoutManagerNoAnimate? = null
    /**
     * Whichever manager is attached right now; onRename, refreshMediaItem, onEnterSelectMode and
     * the guide callback act on it.
     */
    private var currentLayoutManager: GridLayoutManagerNoAnimate? = null
    private var gridAdapter: GridMediaAdapter? = null
    private var sectionAdapter: MediaRecyclerAdapter? = null
    /**
     * Adapter attached right now; onPositionChanged compares it with gridAdapter to decide which
     * way to switch.
     */
    private var currentAdapter: RecyclerView.Adapter<*>? = null
    /**
     * Shared state behind both adapters, so switching adapters keeps the same data, scale type and
     * selection counts.
     */
    private var adapterProxy: MediaAdapterProxy? = null

    /**
     * Read only once, in onBindView, to set sectionAdapter's multi-select, so markSectionsShown
     * must run before the view is bound to have any effect.
     */
    private var showSections = false
    /**
     * When true, item taps go through redirect2Crop and post a MediaSelectionEvent instead of a
     * MediaPositionEvent.
     */
    private var multiSelect = false

    lateinit var viewModel: LoadMediaViewModel

    var guideController: Controller? = null
    /**
     * Stops guide work after the view is gone: reset on every onBindView, set again in
     * onDestroyView and onDetach, and checked before and after the suspended guide check.
     */
    private var viewDestroyed2 = false


    override fun createBinding(inflater: LayoutInflater): SelectMediaFromDirLayoutBinding {
        return SelectMediaFromDirLayoutBinding.inflate(layoutInflater)
    }

    override fun onBindView(view: View, inflater: LayoutInflater, bundle: Bundle?) {
        // Scoped to the activity, so the loaded media outlives this fragment's view and is shared
        // with anything else using the same activity owner.
        viewModel = ViewModelProvider(baseActivity).get(LoadMediaViewModel::class.java)

        // Saved column count; prefetch covers two rows, e.g. 4 columns prefetch 8 items.
        val savedIntValue = EditorMenuConfig.getSavedIntValue()
        gridLayoutManager = GridLayoutManagerNoAnimate(context, savedIntValue).apply {
            isItemPrefetchEnabled = true
            initialPrefetchItemCount = savedIntValue * 2
        }
        currentLayoutManager = gridLayoutManager
        secondGridLayoutManager = GridLayoutManagerNoAnimate(context, savedIntValue).apply {
            isItemPrefetchEnabled = true
            initialPrefetchItemCount = savedIntValue * 2
        }
        adapterProxy = MediaAdapterProxy(baseActivity)
        // Read under the view model's lock so the list starts filled before allLiveData emits.
        adapterProxy!!.setData(synchronized(viewModel.lock) { viewModel.getCachedTriple(0) })

        // Only a SelectClipActivity host lends its selected data to the proxy; other hosts leave
        // the proxy's selection source as it is.
        if (activity is SelectClipActivity) {
            adapterProxy!!.selectedSource = (activity as SelectClipActivity).selectedData
        }

        adapterProxy?.setMultiSelect(true)
        gridAdapter = GridMediaAdapter(adapterProxy!!)
        sectionAdapter = MediaRecyclerAdapter(adapterProxy)

        // Keeps about four rows of off-screen views, e.g. 16 views for 4 columns.
        binding.mediaRecycler.setItemViewCacheSize(savedIntValue * 4)

        // The "alpha" argument adds a decoration built with the dp_184 dimension in pixels.
        if (arguments?.getBoolean("alpha") == true) {
            binding.mediaRecycler.addItemDecoration(BottomSheetAlphaDecoration(
                resources
                    .getDimension(R.dimen.dp_184).toInt()))
        }

        // The sectioned view is the default; a stored value of 1 starts on the plain grid,
        // matching onPositionChanged where 1 means grid and 0 means sections.
        currentAdapter = sectionAdapter
        if (SharedPreferencesUtil.getThirdIntFlow().value == 1) {
            currentAdapter = gridAdapter
            currentLayoutManager = secondGridLayoutManager
        }
        gridLayoutManager!!.spanSizeLookup = SectionedSpanSizeLookup(sectionAdapter, gridLayoutManager)

        binding.mediaRecycler.layoutManager = currentLayoutManager

        // The listener is set on sectionAdapter only.
        sectionAdapter!!.setSelectionListener(object : MediaAdapterProxy.SelectionListener {
            override fun onItemClick(view: View, mediaItem: MediaEntity, position: Int) {
                if (multiSelect) {
                    redirect2Crop(view, mediaItem)
                    return
                }
                // Runs on the fragment's lifecycleScope; the existence check is done on IO so disk
                // access stays off the main thread.
                lifecycleScope.launch(Dispatchers.Main) {
                    if (!mediaItem.isImage) {
                        val exists = withContext(Dispatchers.IO) {
                            FileUtils.exists(mediaItem.path)
                        }
                        if (!exists) {
                            ToastUtils.show(baseActivity, getString(R.string.can_not_import))
                            return@launch
                        }
                    }
                    // The tapped view's window position travels in the event along with the item
                    // and its adapter position.
                    val info = IntArray(2)
                    view.getLocationInWindow(info)
                    if (!mediaItem.isImage) {
                        // Only videos are put in the repository's tempMediaEntity before the event
                        // is posted.
                        MediaDataRepository.tempMediaEntity = mediaItem
                    }
                    AppBus.getInstance().post(MediaPositionEvent(mediaItem, info, position))
                }

            }

            override fun onDateSelected(selectDate: String, selected: Boolean) {
                AppBus.getInstance().post(DateSelectEvent(selectDate, selected))
            }

            override fun onItemSelected(view: View, mediaItem: MediaEntity) {
                redirect2Crop(view, mediaItem)
            }

            override fun onSelectionChanged() {
                if (baseActivity is SelectClipActivity) {
                    (baseActivity as SelectClipActivity).refreshClips()
                }
            }
        })

        binding.mediaRecycler.apply {
            layoutManager = currentLayoutManager
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = currentAdapter
        }

        // Cleared on each bind so a recreated view can show the guide again.
        viewDestroyed2 = false

        sectionAdapter!!.setMultiSelect(showSections)

        // Data is applied at once only when the list is idle and not laying out; otherwise the
        // fling is stopped and the update posted, since RecyclerView rejects adapter notifications
        // while it computes a layout.
        viewModel.allLiveData.observe(viewLifecycleOwner, Observer { triple ->
            if (binding.mediaRecycler.scrollState == RecyclerView.SCROLL_STATE_IDLE
                && !binding.mediaRecycler.isComputingLayout
            ) {
                applyData(triple!!)
            } else {
                binding.mediaRecycler.stopScroll()
                binding.mediaRecycler.post { applyData(triple!!) }
            }
        })
        binding.mediaRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Extent plus offset reaches the range only at the bottom, e.g. extent 1000 +
                // offset 3000 = range 4000; the load then also needs a downward scroll, no loading
                // dialog, and hasMorePages() to be false.
                val lastVisible = recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                val totalItems = recyclerView.computeVerticalScrollRange()
                if (lastVisible >= totalItems && !baseActivity.isLoadingShown() && !viewModel.hasMorePages()) {
                    if (dy > 0) {
                        viewModel.loadMoreMedia(0)
                    }
                }
            }
        })
        // The callback runs on each scroll idle until child 1 holds an item view holder, then
        // clears itself, so the guide starts once per bind.
        if (context is SelectClipActivity) {
            // Shows the guide once the first media item has been laid out
            currentLayoutManager?.scrollIdleCallback = {
                if (binding.mediaRecycler.adapter!!.itemCount > 0) {
                    val firstItem = binding.mediaRecycler.getChildAt(1)
                    if (firstItem != null && firstItem.parent != null
                        && binding.mediaRecycler.getChildViewHolder(firstItem) is MediaAdapterProxy.MyViewHolder
                    ) {
                        initGuideView()
                        currentLayoutManager?.scrollIdleCallback = null
                    }
                }
            }
        }

        // drop(1) skips the value the flow already holds, so only later changes act; any value
        // other than CENTER_CROP's ordinal maps to CENTER_INSIDE, and all rows are rebound with
        // the "scale_type" payload.
        viewLifecycleOwner.lifecycleScope.launch {
            SharedPreferencesUtil.getStickerTypeFlow().drop(1).collect {
                adapterProxy?.setScaleType(if (it == ImageView.ScaleType.CENTER_CROP.ordinal) {
                    ImageView.ScaleType.CENTER_CROP.ordinal
                } else {
                    ImageView.ScaleType.CENTER_INSIDE.ordinal
                })
                currentAdapter?.notifyItemRangeChanged(0, currentAdapter?.itemCount
                    ?: 0, "scale_type")
            }
        }

        // Both managers take the new span count so the inactive one matches when switched back;
        // rows are rebound with the "span_count" payload.
        viewLifecycleOwner.lifecycleScope.launch {
            SharedPreferencesUtil.getSecondIntFlow().drop(1).collect {
                secondGridLayoutManager?.spanCount = it
                gridLayoutManager?.spanCount = it
                currentAdapter?.notifyItemRangeChanged(0, currentAdapter?.itemCount
                    ?: 0, "span_count")
            }
        }
    }

    /**
     * Full rebind of whichever adapter is attached.
     */
    fun notifyMediaChanged() {
        currentAdapter?.notifyDataSetChanged()
    }

    /**
     * Calls track once per date key in sectionCounts; the call carries no arguments.
     */
    fun reportSelectionCounts() {
        adapterProxy!!.sectionCounts.keys.forEach {
            AnalyticsTracker.track()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewDestroyed2 = true
    }

    override fun onDetach() {
        super.onDetach()
        viewDestroyed2 = true
    }

    /**
     * Position 0 means sections and 1 means grid; asking for the view already shown returns before
     * anything is reattached.
     */
    override fun onPositionChanged(position: Int) {

        if (currentAdapter == gridAdapter) {
            if (position == 1) return
            currentAdapter = sectionAdapter
            currentLayoutManager = gridLayoutManager
        } else {
            if (position == 0) return
            currentAdapter = gridAdapter
            currentLayoutManager = secondGridLayoutManager
        }
        binding.mediaRecycler.adapter = currentAdapter
        binding.mediaRecycler.layoutManager = currentLayoutManager
    }

    /**
     * hasBinding guards calls that arrive after the view is gone; the work waits for scroll idle,
     * then clears every per-date count and rebinds all sectioned rows with the "sections" payload.
     */
    override fun onSelectAll() {
        if (!hasBinding()) return
        binding.mediaRecycler.let { recycler ->
            TabLayoutUtils.runWhenScrollIdle(recycler) {
                if (adapterProxy != null) {
                    adapterProxy!!.sectionCounts.clear()
                    AnalyticsTracker.track()
                    sectionAdapter?.notifyItemRangeChanged(0, sectionAdapter!!.itemCount, "sections")
                }
            }
        }
    }

    /**
     * Rebinds the sectioned rows even when the grid is attached.
     */
    override fun onCancelSelect() {
        sectionAdapter?.notifyItemRangeChanged(0, sectionAdapter!!.itemCount, "sections")
    }

    /**
     * Only attached children are scanned, so off-screen rows are untouched; any non-item holder
     * passed on the way is treated as a header and has its select state refreshed, and the first
     * item matching the path is rebound with the "select" payload.
     */
    override fun onRename(path: String) {
        val lm = currentLayoutManager ?: return
        for (item in 0 until lm.childCount) {
            val rv = lm.getChildAt(item)
            val holder = binding.mediaRecycler.getChildViewHolder(rv!!)
            if (holder is MediaAdapterProxy.MyViewHolder) {
                if (holder.entity.path == path) {
                    val adapterPosition = holder.adapterPosition
                    requireActivity().runOnUiThread {
                        currentAdapter!!.notifyItemChanged(adapterPosition, "select")
                    }
                    return
                }
            } else {
                sectionAdapter!!.updateSelectState(holder as HeaderViewHolder)
            }
        }
    }

    /**
     * A date seen for the first time starts at 0: a date at 2 becomes 3 on select and 1 on
     * deselect.
     */
    override fun onItemChanged(date: String, position: Int, selected: Boolean) {
        val count = adapterProxy!!.sectionCounts[date] ?: 0
        if (selected) {
            adapterProxy!!.sectionCounts[date] = count + 1
            AnalyticsTracker.track()
        } else {
            adapterProxy!!.sectionCounts[date] = count - 1
            AnalyticsTracker.track()
        }
    }

    /**
     * Builds the triple on IO, then drops the result without retrying if the list is scrolling or
     * laying out; an empty first list hides contentLayout, as in applyData.
     */
    override fun onRefresh() {
        lifecycleScope.launch {
            val triple = withContext(Dispatchers.IO) { viewModel.buildTriple(0) }
            if (currentAdapter == null) return@launch
            if (binding.mediaRecycler.scrollState != RecyclerView.SCROLL_STATE_IDLE || binding.mediaRecycler.isComputingLayout) {
                return@launch
            }
            adapterProxy!!.setData(triple)
            currentAdapter!!.notifyDataSetChanged()
            if (!ListUtils.isNotEmpty(triple.first)) {
                binding.contentLayout.visibility = View.GONE
            } else {
                binding.contentLayout.visibility = View.VISIBLE
            }
        }
    }

    fun markSectionsShown() {
        showSections = true
    }


    /**
     * Jumps the attached manager back to the top.
     */
    override fun onEnterSelectMode() {
        currentLayoutManager?.scrollToPosition(0)
    }

    /**
     * A match needs both the id and whether the item is a video; header holders seen along the way
     * get their select state refreshed.
     */
    fun refreshMediaItem(id: Int, mediaType: MediaType) {
        val lm = currentLayoutManager ?: return
        for (i in 0 until lm.childCount) {
            val rv = lm.getChildAt(i)
            val holder = binding.mediaRecycler.getChildViewHolder(rv!!)
            if (holder is HeaderViewHolder) {
                sectionAdapter!!.updateSelectState(holder)
            } else if ((holder as MediaAdapterProxy.MyViewHolder).entity.id ==
                id && holder.entity.isVideo == (mediaType == MediaType.VIDEO)
            ) {
                val adapterPosition = holder.adapterPosition
                // The idle check runs again inside the posted block, and a busy list skips this
                // row update instead of retrying.
                requireActivity().runOnUiThread {
                    if (binding.mediaRecycler.scrollState != RecyclerView.SCROLL_STATE_IDLE
                        || binding.mediaRecycler.isComputingLayout
                    ) return@runOnUiThread
                    currentAdapter!!.notifyItemChanged(adapterPosition)
                }
                return
            }
        }
    }

    /**
     * Same idle rule as allLiveData: a busy list gets the "select" rebind posted instead of run
     * now.
     */
    override fun onDelete() {
        if (!hasBinding()) return
        if (binding.mediaRecycler.scrollState != RecyclerView.SCROLL_STATE_IDLE
            || binding.mediaRecycler.isComputingLayout
        ) {
            binding.mediaRecycler.post {
                currentAdapter!!.notifyItemRangeChanged(0, currentAdapter!!.itemCount, "select")
            }
            return
        }
        currentAdapter!!.notifyItemRangeChanged(0, currentAdapter!!.itemCount, "select")
    }

    /**
     * Two paths: with stickers enabled, a long-press popup shows until it is dismissed once, which
     * clears the stored flag; otherwise the highlight guide "guide1" runs after its suspend check.
     */
    private fun initGuideView() {
        if (viewDestroyed2) {
            return
        }
        if (EditorMenuConfig.isStickerEnabled()) {
            if (SharedPreferencesUtil.getBoolean("long_press_guide", true)) {
                val build: GuidePopup = GuidePopup.Builder(context).setLayoutRes(R.layout.guide_long_press_layout)
                    .setOnDismissListener {
                        disableLongPressGuide()
                    }
                    .setSize(-1, dpToPx(42f)).build()
                build.showAsDropDown(binding.guideAnchor, 0, 0)
            }
            return
        }
        viewLifecycleOwner.lifecycleScope.launch {
            Controller.checkShouldShowSuspend("guide1") { showGuide ->
                if (!showGuide) return@checkShouldShowSuspend
                val builder: GuideBuilder = GuideManagerProvider.createBuilder(this@SelectMediaFromDirFragment)
                val builder2: HighLightOptions.Builder = HighLightOptions.Builder()
                builder2.setOnClickListener { view1 -> onHighlightClick(this@SelectMediaFromDirFragment, view1) }
                builder2.setOverlayConfig(
                    GuideOverlayConfig(
                        R.layout.guide_view_layout,
                        Gravity.BOTTOM, 0
                    )
                )
                // Inside SelectClipActivity the target child is 2 when child 1 is a header,
                // otherwise 1; other hosts always use child 1.
                val position: Int = if (baseActivity is SelectClipActivity) {
                    if (binding.mediaRecycler.getChildAt(1)
                            ?.let { binding.mediaRecycler.getChildViewHolder(it) } is HeaderViewHolder
                    ) 2 else 1
                } else {
                    1
                }
                val childAt: View? = binding.mediaRecycler.getChildAt(position)
                val imageView: View? = childAt?.findViewById(R.id.media_item_serial_number_toggle)
                // With no serial-number toggle in that child, no guide is built.
                if (imageView == null) return@checkShouldShowSuspend
                builder.setTag("guide1")
                    .addHighLight(
                        HighLightBuilder.create().target(imageView, HighLight.Shape.RECTANGLE,
                            builder2.build())
                            .setBackgroundColor(resources
                                .getColor(R.color.bg_black_80))
                            .setCancelable(true)
                    )
                // Checked again because the suspend check may finish after the view is destroyed.
                if (!viewDestroyed2) {
                    guideController = builder.build()
                    guideController!!.showSuspend()
                }
            }
        }
    }

    private fun disableLongPressGuide() {
        SharedPreferencesUtil.putBoolean("long_press_guide", false)
    }

    /**
     * A tap on the highlight removes the guide's current layout, if a guide was built.
     */
    private fun onHighlightClick(fragment: SelectMediaFromDirFragment, view: View) {
        AppLog.logDebug("highltBuilder", "onClick")
        if (fragment.guideController == null) {
            return
        }
        fragment.guideController!!.removeCurrentLayout()
    }

    /**
     * Replaces the proxy's data, rebinds everything and hides contentLayout when the first list is
     * empty.
     */
    private fun applyData(triple: Triple<List<String>, Map<String, List<MediaEntity>>, List<MediaEntity>>) {
        adapterProxy!!.setData(triple.first, triple.second, triple.third)
        currentAdapter!!.notifyDataSetChanged()
        if (!ListUtils.isNotEmpty(triple.first)) {
            binding.contentLayout.visibility = View.GONE
        } else {
            binding.contentLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Same existence check as a single-select tap, but posts a MediaSelectionEvent and leaves
     * tempMediaEntity unchanged.
     */
    private fun redirect2Crop(v: View, mediaItem: MediaEntity) {
        lifecycleScope.launch(Dispatchers.Main) {
            if (!mediaItem.isImage) {
                val exists = withContext(Dispatchers.IO) {
                    FileUtils.exists(mediaItem.path)
                }
                if (!exists) {
                    ToastUtils.show(baseActivity, getString(R.string.can_not_import))
                    return@launch
                }
            }
            val info = IntArray(2)
            v.getLocationInWindow(info)
            AppBus.getInstance().post(MediaSelectionEvent(mediaItem, info))
        }
    }

    companion object {
        /**
         * Stores param in the arguments under the key "param".
         */
        fun newInstance(param: Int) =
            SelectMediaFromDirFragment().apply {
                arguments = Bundle().apply {
                    putInt("param", param)
                }
            }
    }

}
