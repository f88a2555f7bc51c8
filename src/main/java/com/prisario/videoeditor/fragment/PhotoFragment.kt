/*
 * Shows photos from a LoadMediaViewModel in one RecyclerView that switches between two adapters: a
 * sectioned MediaRecyclerAdapter with header rows and a flat GridMediaAdapter. Both read from one
 * MediaAdapterProxy, which holds the data, the per-date selected counts and the click listener.
 * onBindView builds both adapters and their grid managers and fills the proxy from the view
 * model's cached result. After that, new results come from the view model's live event and from
 * onRefresh, and the list asks for more when scrolled to its end. Changes that may arrive while
 * the list is scrolling or laying out are posted until it is idle. Host callbacks through
 * WorkActionListener adjust selection counts and rebind rows by payload, while item clicks leave
 * the fragment as AppBus events.
 */
package com.prisario.videoeditor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.DateSelectEvent
import com.prisario.videoeditor.Event.MediaPositionEvent
import com.prisario.videoeditor.Event.MediaSelectionEvent
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.activity.SelectPhotoActivity
import com.prisario.videoeditor.adapter.GridMediaAdapter
import com.prisario.videoeditor.adapter.MediaAdapterProxy
import com.prisario.videoeditor.adapter.MediaRecyclerAdapter
import com.prisario.videoeditor.base.MediaSelectActivity
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.FragmentMediaLayoutBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.model.dpToPx
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import com.prisario.videoeditor.utils.BottomSheetAlphaDecoration
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.view.GridLayoutManagerNoAnimate
import com.prisario.videoeditor.view.selection.HeaderViewHolder
import com.prisario.videoeditor.view.selection.SectionedSpanSizeLookup
import kotlinx.coroutines.Dispatchers
import java.lang.ref.Reference
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.moviestudio.video.maker.R

class PhotoFragment : ViewBindingFragment<FragmentMediaLayoutBinding>(), WorkActionListener {

    /**
     * Paired with sectionedAdapter and the only manager given the SectionedSpanSizeLookup.
     */
    private var normalLayoutManager: GridLayoutManager? = null
    /**
     * Paired with gridMediaAdapter and keeps the default span size of one cell per item.
     */
    private var alternateLayoutManager: GridLayoutManager? = null
    /**
     * currentLayoutManager and currentAdapter always change together so that the shown adapter
     * keeps its own manager; the row-walking methods read children from this manager.
     */
    private var currentLayoutManager: GridLayoutManager? = null
    private var gridMediaAdapter: GridMediaAdapter? = null
    private var sectionedAdapter: MediaRecyclerAdapter? = null
    private var currentAdapter: RecyclerView.Adapter<*>? = null
    private var loadMediaViewModel: LoadMediaViewModel? = null
    private var adapterProxy: MediaAdapterProxy? = null
    /**
     * selectMode, bottomBarHidden and sectionsEnabled are read only in onBindView, so their
     * setters must be called before the view is created or they have no effect.
     */
    private var selectMode = false
    private var bottomBarHidden = false
    private var sectionsEnabled = false

    private fun applyDataWhenIdle(res: Triple<List<String>, Map<String, List<MediaEntity>>, List<MediaEntity>>) {
        // RecyclerView rejects adapter notifications while it scrolls or computes a layout. If the
        // list is busy, the scroll is stopped and the result is applied on the next message-loop
        // pass.
        if (binding.mediaRecycler.scrollState == RecyclerView.SCROLL_STATE_IDLE && !binding.mediaRecycler.isComputingLayout) {
            submitData(res)
        } else {
            binding.mediaRecycler.stopScroll()
            binding.mediaRecycler.post { applyDataPosted(res) }
        }
    }

    private fun applyDataPosted(res: Triple<List<String>, Map<String, List<MediaEntity>>, List<MediaEntity>>) {
        submitData(res)
    }

    /**
     * Forces a full rebind of whichever adapter is shown, with no payload.
     */
    fun refreshList() {
        currentAdapter?.notifyDataSetChanged()
    }

    override fun createBinding(inflater: LayoutInflater): FragmentMediaLayoutBinding {
        return FragmentMediaLayoutBinding.inflate(inflater)
    }

    /**
     * Position 0 selects the sectioned list and 1 the flat grid. Asking for the adapter already
     * shown returns early, and any other value switches to the adapter not shown. For example,
     * with the grid shown, 0 or 2 switches to sectioned, while 1 keeps the grid.
     */
    override fun onPositionChanged(position: Int) {
        if (currentAdapter == gridMediaAdapter) {
            if (position == 1) return
            currentAdapter = sectionedAdapter
            currentLayoutManager = normalLayoutManager
        } else {
            if (position == 0) return
            currentAdapter = gridMediaAdapter
            currentLayoutManager = alternateLayoutManager
        }
        binding.mediaRecycler.setAdapter(currentAdapter)
        binding.mediaRecycler.setLayoutManager(currentLayoutManager)
    }

    private fun refreshAfterIdle() {
        onCancelSelect()
    }

    /**
     * Clears every per-date selected count, then rebinds all rows with the "sections" payload.
     * That happens at once when idle, otherwise on a posted pass. The counts are cleared even when
     * the view is gone.
     */
    override fun onSelectAll() {
        adapterProxy?.sectionCounts?.clear()
        if (!hasBinding()) return
        if (binding.mediaRecycler.scrollState == RecyclerView.SCROLL_STATE_IDLE && !binding.mediaRecycler.isComputingLayout) {
            onCancelSelect()
        } else {
            binding.mediaRecycler.post { refreshAfterIdle() }
        }
    }

    /**
     * Reads the view's top-left corner in window coordinates, posts it with the item as a
     * MediaSelectionEvent and also returns it.
     */
    fun onItemClicked(view: View, mediaItem: MediaEntity): IntArray {
        val intArray = IntArray(2)
        view.getLocationInWindow(intArray)
        AppBus.getInstance().post(MediaSelectionEvent(mediaItem, intArray))
        return intArray
    }

    fun getLoadModel(): LoadMediaViewModel? = loadMediaViewModel

    fun setBottomBarHidden(hidden: Boolean) {
        bottomBarHidden = hidden
    }

    fun setSelectMode(selectMode: Boolean) {
        this.selectMode = selectMode
    }

    fun enableSections() {
        sectionsEnabled = true
    }

    /**
     * Sets the proxy's data from the three parts of the triple, then refreshes the list and the
     * empty tip on the UI thread. runOnUiThread runs the block at once when already on that
     * thread. Any exception, including a missing proxy, is printed and swallowed, so a failed
     * update leaves the old data on screen.
     */
    fun submitData(it: Triple<List<String>, Map<String, List<MediaEntity>>, List<MediaEntity>>) {
        try {
            adapterProxy!!.setData(it.first, it.second, it.third)
            requireActivity().runOnUiThread { updateEmptyState(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The first list of the triple alone decides emptiness. When it is empty the "no data" tip
     * shows, even if the other parts hold entries.
     */
    private fun updateEmptyState(res: Triple<List<String>, Map<String, List<MediaEntity>>, List<MediaEntity>>) {
        currentAdapter?.notifyDataSetChanged()
        if (!ListUtils.isEmpty(res.first)) {
            binding.noDataTip.visibility = View.GONE
        } else {
            binding.noDataTip.visibility = View.VISIBLE
        }
    }

    /**
     * Returns without work when no adapter has been set up yet, which is the case before
     * onBindView.
     */
    override fun onCancelSelect() {
        // This targets the adapter currently shown. The
        // "sections" payload lets holders rebind partially instead of fully.
        val adapter = currentAdapter ?: return
        adapter.notifyItemRangeChanged(0, adapter.itemCount, "sections")
    }

    override fun onRefresh() {
        lifecycleScope.launch {
            // The load runs off the main thread in the fragment's lifecycle scope. The view may be
            // gone by the time it returns, which the next check covers.
            val res = withContext(Dispatchers.IO) { getLoadModel()!!.buildTriple(1) }
            // Skips the update if the adapters were never created or the view is gone.
            if (sectionedAdapter == null || !hasBinding()) return@launch
            // If the list is scrolling or laying out when the load returns, the result is applied
            // once the list is idle.
            if (binding.mediaRecycler.scrollState == RecyclerView.SCROLL_STATE_IDLE && !binding.mediaRecycler.isComputingLayout) {
                // This path applies the whole triple through the proxy's single-argument setData
                // instead of submitData. Unlike submitData, it lets exceptions propagate.
                adapterProxy!!.setData(res)
                currentAdapter!!.notifyDataSetChanged()
                if (!ListUtils.isEmpty(res.first)) {
                    binding.noDataTip.visibility = View.GONE
                } else {
                    binding.noDataTip.visibility = View.VISIBLE
                }
                hostActivity.hideLoading()
            } else {
                applyDataWhenIdle(res)
                // The loading indicator hides right away, before the posted result reaches the
                // list.
                hostActivity.hideLoading()
            }
        }
    }

    /**
     * Zeroes each existing date count but keeps the keys. Unlike onSelectAll, this does not clear
     * the map and does not rebind rows.
     */
    fun resetSelectedCounts() {
        for (key in adapterProxy!!.sectionCounts.keys) {
            adapterProxy!!.sectionCounts[key] = 0
            AnalyticsTracker.getDefault()
        }
    }

    /**
     * Walks only the rows now attached to the current layout manager. Each header reached is given
     * its select state again. The first item row whose type equals mediaItemType is rebound with
     * the "select" payload, and the walk stops there, so later headers are not touched. Any
     * non-header row is cast to MyViewHolder.
     */
    fun notifyHolderChanged(mediaItemType: Int) {
        currentLayoutManager ?: return
        for (i in 0 until currentLayoutManager!!.childCount) {
            val view = currentLayoutManager!!.getChildAt(i)
            val viewHolder = binding.mediaRecycler.getChildViewHolder(view!!)
            if (viewHolder is HeaderViewHolder) {
                sectionedAdapter!!.updateSelectState(viewHolder)
                continue
            }
            if ((viewHolder as MediaAdapterProxy.MyViewHolder).getItemType() == mediaItemType) {
                // The adapter position is read now, before the rebind is queued on the UI thread.
                val itemPosition = viewHolder.getAdapterPosition()
                requireActivity().runOnUiThread { notifySelectionChanged(itemPosition) }
                return
            }
        }
    }

    private fun notifySelectionChanged(position: Int) {
        currentAdapter!!.notifyItemChanged(position, "select")
    }

    /**
     * Entering select mode jumps the list back to the first row.
     */
    override fun onEnterSelectMode() {
        currentLayoutManager?.scrollToPosition(0)
    }

    /**
     * The same busy-list check as onSelectAll is used, but every row is rebound with the "select"
     * payload instead of "sections".
     */
    override fun onDelete() {
        if (!hasBinding()) return
        if (binding.mediaRecycler.scrollState == RecyclerView.SCROLL_STATE_IDLE && !binding.mediaRecycler.isComputingLayout) {
            notifyAllItemsChanged()
        } else {
            binding.mediaRecycler.post { refreshAllItemsPosted() }
        }
    }

    private fun refreshAllItemsPosted() {
        notifyAllItemsChanged()
    }

    private fun notifyAllItemsChanged() {
        currentAdapter?.notifyItemRangeChanged(0, currentAdapter!!.itemCount, "select")
    }

    /**
     * Works like notifyHolderChanged but matches the row by its entity's path. Any row that is not
     * a MyViewHolder is treated as a header, and only the first matching path is rebound.
     */
    override fun onRename(path: String) {
        currentLayoutManager ?: return
        for (i in 0 until currentLayoutManager!!.childCount) {
            val view = currentLayoutManager!!.getChildAt(i)
            val viewHolder = binding.mediaRecycler.getChildViewHolder(view!!)
            if (viewHolder !is MediaAdapterProxy.MyViewHolder) {
                sectionedAdapter!!.updateSelectState(viewHolder as HeaderViewHolder)
                continue
            }
            if (viewHolder.entity.path == path) {
                val itemPosition = viewHolder.getAdapterPosition()
                requireActivity().runOnUiThread { notifySelectionChanged(itemPosition) }
                return
            }
        }
    }

    /**
     * Keeps a selected count per date in the proxy for every type except 2, which is ignored. A
     * missing date starts at 0. Selecting adds one. Deselecting subtracts one and is floored, so a
     * date at 0 that is deselected goes to -1 and is then stored as 0.
     */
    override fun onItemChanged(date: String, type: Int, isSelected: Boolean) {
        if (type == 2) return
        val count = adapterProxy!!.sectionCounts[date] ?: 0
        if (isSelected) {
            adapterProxy!!.sectionCounts[date] = count + 1
            AnalyticsTracker.getDefault()
        } else {
            adapterProxy!!.sectionCounts[date] = count - 1
            AnalyticsTracker.getDefault()
            // Never let a date's selected count drop below zero
            if (adapterProxy!!.sectionCounts[date]!! < 0) {
                adapterProxy!!.sectionCounts[date] = 0
            }
        }
    }

    override fun onBindView(view: View, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        // Prefer the view model shared with the clip selection screen when it is alive
        val contextRef: Reference<*>? = SelectClipActivity.activityRef
        if (contextRef != null) {
            // The reference may hold nothing once the clip screen is gone. The fallback below then
            // scopes the view model to the host activity.
            val viewModelStoreOwner = contextRef.get() as ViewModelStoreOwner?
            if (viewModelStoreOwner != null) {
                loadMediaViewModel = ViewModelProvider(viewModelStoreOwner).get(LoadMediaViewModel::class.java)
            }
        }
        if (loadMediaViewModel == null) {
            loadMediaViewModel = ViewModelProvider(hostActivity).get(LoadMediaViewModel::class.java)
        }
        loadMediaViewModel?.setKeepGifsFlag(selectMode)
        // The saved span count sets both managers' columns, how many items are prefetched and the
        // view cache size. With 4 columns, 8 items (two rows) are prefetched and 16 views (four
        // rows) are cached. A later span change updates only the managers, not the cache size.
        val spanCount = EditorMenuConfig.getSavedIntValue()
        normalLayoutManager = GridLayoutManagerNoAnimate(context, spanCount)
        normalLayoutManager!!.isItemPrefetchEnabled = true
        normalLayoutManager!!.setInitialPrefetchItemCount(spanCount * 2)
        currentLayoutManager = normalLayoutManager
        alternateLayoutManager = GridLayoutManagerNoAnimate(context, spanCount)
        alternateLayoutManager!!.isItemPrefetchEnabled = true
        alternateLayoutManager!!.setInitialPrefetchItemCount(spanCount * 2)
        adapterProxy = MediaAdapterProxy(hostActivity)
        // The cached result is read while holding the view model's lock, so the proxy starts with
        // whatever is already loaded before any live event arrives.
        adapterProxy!!.setData(synchronized(loadMediaViewModel!!.lock) { loadMediaViewModel!!.getCachedTriple(1) })
        
        // Only SelectClipActivity hosts share their selected data with the proxy.
        if (activity is SelectClipActivity) {
            adapterProxy!!.selectedSource = (activity as SelectClipActivity).selectedData
        }
        
        adapterProxy?.setMultiSelect(true)
        adapterProxy?.setShowBottomBar(!bottomBarHidden)
        
        // With the bottom bar shown, the empty tip is lifted 184dp so the bar does not cover it.
        if (!bottomBarHidden) {
            val lp = binding.noDataTip.layoutParams as FrameLayout.LayoutParams
            lp.bottomMargin = dpToPx(184f)
            binding.noDataTip.layoutParams = lp
        }
        
        gridMediaAdapter = GridMediaAdapter(adapterProxy!!)
        sectionedAdapter = MediaRecyclerAdapter(adapterProxy)
        currentAdapter = sectionedAdapter
        
        // A stored value of 1 starts on the flat grid with its own manager, matching position 1 in
        // onPositionChanged. Any other value starts on the sectioned list.
        if (SharedPreferencesUtil.getThirdIntFlow().value == 1) {
            currentAdapter = gridMediaAdapter
            currentLayoutManager = alternateLayoutManager
        }
        
        normalLayoutManager?.setSpanSizeLookup(SectionedSpanSizeLookup(sectionedAdapter, normalLayoutManager))
        binding.mediaRecycler.setLayoutManager(currentLayoutManager)
        binding.mediaRecycler.setItemViewCacheSize(spanCount * 4)
        
        // The "alpha" argument adds a decoration built from the dp_184 dimension.
        val arguments = getArguments()
        if (arguments != null && arguments.getBoolean("alpha")) {
            binding.mediaRecycler.addItemDecoration(
                BottomSheetAlphaDecoration(
                    resources.getDimension(R.dimen.dp_184).toInt()
                )
            )
        }
        
        // For SelectPhotoActivity, both callbacks post only the MediaSelectionEvent. Other hosts
        // get the listener below, which splits a selection from a plain click and also reports
        // date selections.
        if (hostActivity is SelectPhotoActivity) {
            adapterProxy!!.setSelectionListener(object : MediaAdapterProxy.SelectionListener {
                override fun onItemSelected(view: View, mediaItem: MediaEntity) {
                    onItemClicked(view, mediaItem)
                }
                
                override fun onItemClick(view: View, mediaItem: MediaEntity, position: Int) {
                    onItemClicked(view, mediaItem)
                }
                
                override fun onSelectionChanged() {
                    val activity = hostActivity
                    if (activity is SelectClipActivity) {
                        activity.refreshClips()
                    }
                }
            })
        } else {
            adapterProxy!!.setSelectionListener(object : MediaAdapterProxy.SelectionListener {
                override fun onItemSelected(view: View, mediaItem: MediaEntity) {
                    // Fast repeat taps are dropped. Otherwise the item is stored in
                    // MediaDataRepository.tempMediaEntity before the selection event is posted.
                    if (ClickUtils.isFastClick()) return
                    MediaDataRepository.tempMediaEntity = mediaItem
                    onItemClicked(view, mediaItem)
                }
                
                // A plain click posts the item's window location and adapter position as a
                // MediaPositionEvent.
                override fun onItemClick(view: View, mediaItem: MediaEntity, position: Int) {
                    val intArray = IntArray(2)
                    view.getLocationInWindow(intArray)
                    AppBus.getInstance().post(MediaPositionEvent(mediaItem, intArray, position))
                }
                
                override fun onDateSelected(selectDate: String, isSelected: Boolean) {
                    AppBus.getInstance().post(DateSelectEvent(selectDate, isSelected))
                }
                
                override fun onSelectionChanged() {
                    val activity = hostActivity
                    if (activity is SelectClipActivity) {
                        activity.refreshClips()
                    }
                }
            })
        }
        
        (binding.mediaRecycler.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        binding.mediaRecycler.setAdapter(currentAdapter)
        // The sectioned adapter's multi-select follows the sectionsEnabled flag, while the proxy
        // is always set to multi-select.
        sectionedAdapter!!.setMultiSelect(sectionsEnabled)
        
        // Every new result from the view model goes through the same busy-list check as other
        // updates.
        loadMediaViewModel!!.photoLiveEvent.observe(this) { triple -> applyDataWhenIdle(triple) }
        
        binding.mediaRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Load the next page once the list is scrolled down to its end
                if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()
                    && !hostActivity.isLoadingShown()
                ) {
                    val model = getLoadModel()!!
                    if (!model.hasMorePages() && dy > 0) {
                        model.loadMoreMedia(1)
                    }
                }
            }
        })
        
        // The first value of each preference flow is skipped; only later changes are applied
        viewLifecycleOwner.lifecycleScope.launch {
            SharedPreferencesUtil.getStickerTypeFlow().drop(1).collect(object : FlowCollector<Int> {
                override suspend fun emit(value: Int) {
                    // Only the CENTER_CROP ordinal keeps center-crop. Every other stored value
                    // maps to CENTER_INSIDE, and all rows then rebind with the "scale_type"
                    // payload.
                    adapterProxy?.setScaleType(
                        if (value == ImageView.ScaleType.CENTER_CROP.ordinal) ImageView.ScaleType.CENTER_CROP.ordinal
                        else ImageView.ScaleType.CENTER_INSIDE.ordinal
                    )
                    currentAdapter?.notifyItemRangeChanged(0, currentAdapter?.itemCount ?: 0, "scale_type")
                }
            })
        }
        
        viewLifecycleOwner.lifecycleScope.launch {
            SharedPreferencesUtil.getSecondIntFlow().drop(1).collect(object : FlowCollector<Int> {
                override suspend fun emit(value: Int) {
                    // Both managers get the new column count so the hidden layout matches after a
                    // switch. Rows rebind with the "span_count" payload.
                    alternateLayoutManager?.setSpanCount(value)
                    normalLayoutManager?.setSpanCount(value)
                    currentAdapter?.notifyItemRangeChanged(0, currentAdapter?.itemCount ?: 0, "span_count")
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The proxy is released with the view, but the field keeps the released instance until
        // onBindView makes a new one.
        if (adapterProxy != null) {
            adapterProxy!!.release()
        }
    }
}
