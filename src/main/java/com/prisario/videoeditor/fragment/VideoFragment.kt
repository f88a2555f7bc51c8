/*
 * Shows the device's videos in a RecyclerView that can use either a date-sectioned adapter or a
 * flat grid adapter, with one MediaAdapterProxy holding the data for both. Data comes from the
 * activity-scoped LoadMediaViewModel: a cached triple is shown first, then each videoLiveData
 * emission is bound through onMediaLoaded and bindMedia, and scrolling to the bottom can load
 * another page. Item taps check on the IO dispatcher that the file exists, then post AppBus events
 * carrying the view's window location. WorkActionListener callbacks refresh selection state with
 * payload notifications and use post to defer the work while the list is scrolling or computing a
 * layout. Two preference flows change the scale type and span count while the view is alive.
 */
package com.prisario.videoeditor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.mediasdk.common.utils.ListUtils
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
import com.prisario.videoeditor.databinding.FragmentVideoLayoutBinding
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
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.moviestudio.video.maker.R
import toast.ToastUtils

/**
 * The adapter and layout manager always change together: sectionAdapter goes with gridManager,
 * which has the SectionedSpanSizeLookup, and gridAdapter goes with listManager.
 */
class VideoFragment : ViewBindingFragment<FragmentVideoLayoutBinding>(), WorkActionListener {
    /**
     * Holds whichever adapter is attached, sectionAdapter or gridAdapter. onPositionChanged
     * compares it by identity to tell which mode is active.
     */
    private var adapter: RecyclerView.Adapter<*>? = null

    private var proxy: MediaAdapterProxy? = null
    private var gridAdapter: GridMediaAdapter? = null
    private var sectionAdapter: MediaRecyclerAdapter? = null

    private var listManager: GridLayoutManager? = null
    private var gridManager: GridLayoutManager? = null
    /**
     * Points at whichever manager is attached. onEnterSelectMode, onRename and refreshViewsOfType
     * read it.
     */
    private var layoutManager: GridLayoutManager? = null

    private var isActive = true
    /**
     * Read only once, in initView, so enableMultiSelect has to be called before the view is
     * created to have any effect.
     */
    private var multiSelect = false

    lateinit var viewModel: LoadMediaViewModel

    override fun createBinding(inflater: LayoutInflater) =
        FragmentVideoLayoutBinding.inflate(inflater)

    override fun onViewReady(view: View, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        initView()
    }

    private fun initView() {
        // The ViewModel is scoped to the host activity, so other fragments of that activity get
        // the same instance.
        viewModel = ViewModelProvider(baseActivity)[LoadMediaViewModel::class.java]

        // 初始化 RecyclerView
        val spanCount = EditorMenuConfig.getSavedIntValue()
        // Both managers start with the saved span count. The span-count flow below keeps them
        // equal later.
        gridManager = GridLayoutManagerNoAnimate(context, spanCount)
        // 2. 开启预加载和预渲染
        gridManager!!.isItemPrefetchEnabled = true
        // With spanCount 4, this prefetches 8 items, which is two rows.
        gridManager!!.setInitialPrefetchItemCount(spanCount * 2) // 提前预渲染 2 行
        layoutManager = gridManager

        listManager = GridLayoutManagerNoAnimate(context, spanCount)
        // 2. 开启预加载和预渲染
        listManager!!.isItemPrefetchEnabled = true
        listManager!!.setInitialPrefetchItemCount(spanCount * 2) // 提前预渲染 2 行
        proxy = MediaAdapterProxy(baseActivity)
        // The cache is read while holding the view model's lock, so the list has content before
        // the first live-data emission.
        proxy!!.setData(synchronized(viewModel.lock) { viewModel.getCachedTriple(2) })

        (activity as? SelectClipActivity)?.let {
            // Only when hosted by SelectClipActivity does the proxy share that activity's list of
            // selected items.
            proxy!!.selectedSource = it.selectedData
        }

        proxy?.setShowBottomBar(true)

        // The cast assumes that noDataTip sits inside a FrameLayout. The tip is raised 184dp only
        // when the proxy reports no bottom bar.
        if (!proxy!!.hasBottomBar()) {
            val params = binding.noDataTip.layoutParams as FrameLayout.LayoutParams
            params.bottomMargin = dpToPx(184f)
            binding.noDataTip.layoutParams = params
        }

        sectionAdapter = MediaRecyclerAdapter(proxy)
        adapter = sectionAdapter
        gridAdapter = GridMediaAdapter(proxy!!)
        // A stored value of 1 starts the screen in flat grid mode. Any other value keeps the
        // sectioned adapter with gridManager.
        if (SharedPreferencesUtil.getThirdIntFlow().value == 1) {
            adapter = gridAdapter
            layoutManager = listManager
        }

        // 设置 SectionedSpanSizeLookup
        gridManager!!.spanSizeLookup = SectionedSpanSizeLookup(sectionAdapter, gridManager)

        binding.mediaRecycler.layoutManager = layoutManager

        // 缓存 4 行的 View
        binding.mediaRecycler.setItemViewCacheSize(spanCount * 4)

        // Only when the "alpha" argument is true is a decoration of dp_184 height added to the
        // list.
        if (arguments?.getBoolean("alpha") == true) {
            val height = resources.getDimension(R.dimen.dp_184).toInt()
            val paddingDecoration = BottomSheetAlphaDecoration(height)
            binding.mediaRecycler.addItemDecoration(paddingDecoration)
        }

        // 设置回调
        proxy!!.setSelectionListener(object : MediaAdapterProxy.SelectionListener {
            override fun onDateSelected(date: String, isSelect: Boolean) {
                AppBus.getInstance().post(DateSelectEvent(date, isSelect))
            }

            // The fast-click guard drops quick repeat taps. The location is read on the main
            // thread because views must be touched there.
            override fun onItemSelected(view: View, entity: MediaEntity) {
                if (ClickUtils.isFastClick()) {
                    return
                }
                lifecycleScope.launch(Dispatchers.IO) {
                    if (!FileUtils.isFileExists(entity.path)) {
                        ToastUtils.show(
                            baseActivity,
                            getString(R.string.can_not_import)
                        )
                        return@launch
                    }
                    val location = IntArray(2)
                    withContext(Dispatchers.Main) {
                        view.getLocationInWindow(location)
                        AppBus.getInstance().post(MediaSelectionEvent(entity, location))
                    }
                }
            }

            // Unlike onItemSelected, this has no fast-click guard. It stores the entity in
            // MediaDataRepository.tempMediaEntity and calls loadRotation before posting, so
            // handlers of MediaPositionEvent can read the stored entity.
            override fun onItemClick(view: View, entity: MediaEntity, pos: Int) {
                lifecycleScope.launch(Dispatchers.IO) {
                    if (!FileUtils.isFileExists(entity.path)) {
                        ToastUtils.show(
                            baseActivity,
                            getString(R.string.can_not_import)
                        )
                        return@launch
                    }
                    withContext(Dispatchers.Main) {
                        val location = IntArray(2)
                        view.getLocationInWindow(location)
                        MediaDataRepository.tempMediaEntity = entity
                        MediaDataRepository.tempMediaEntity?.loadRotation()
                        AppBus.getInstance()
                            .post(MediaPositionEvent(entity, location, pos))
                    }
                }
            }

            // This does something only when the host is a MediaSelectActivity. The permission
            // check runs in the fragment's lifecycle scope.
            override fun onPermissionRequest() {
                (baseActivity as? MediaSelectActivity<*>)?.let {
                    lifecycleScope.launch { it.permissionHelper.checkPermission() }
                }
            }
        })

        (binding.mediaRecycler.itemAnimator as SimpleItemAnimator?)!!.supportsChangeAnimations =
            false
        binding.mediaRecycler.adapter = adapter
        // The multi-select flag is passed only to the sectioned adapter.
        sectionAdapter!!.setMultiSelect(multiSelect)

        // 设置数据监听
        viewModel.videoLiveData.observe(this) {
            // Every emission goes through onMediaLoaded, which defers binding while the list is
            // busy.
            onMediaLoaded(it)
        }

        // 分页加载
        binding.mediaRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // The bottom test adds the extent to the offset and compares with the range; for
            // example, extent 1000 plus offset 4000 against range 5000 counts as bottom. More
            // media is requested only on a downward scroll (dy > 0), only while no loading dialog
            // is shown, and only when hasMorePages() returns false.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 判断是否滑动到底部
                if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >=
                    recyclerView.computeVerticalScrollRange() && !baseActivity.isLoadingShown()
                ) {
                    // 判断是否有下一页数据
                    if (!viewModel.hasMorePages() && dy > 0) {
                        viewModel.loadMoreMedia(2)
                    }
                }
            }
        })

        // 监听布局样式变化
        viewLifecycleOwner.lifecycleScope.launch {
            // drop(1) skips the first emitted value, so only later changes rebind. Any value other
            // than the CENTER_CROP ordinal becomes CENTER_INSIDE. The "scale_type" payload lets
            // holders do a partial rebind.
            SharedPreferencesUtil.getStickerTypeFlow().drop(1).collect {
                proxy?.setScaleType(if (it == ImageView.ScaleType.CENTER_CROP.ordinal) ImageView.ScaleType.CENTER_CROP.ordinal else ImageView.ScaleType.CENTER_INSIDE.ordinal)
                adapter?.notifyItemRangeChanged(0, adapter?.itemCount ?: 0, "scale_type")
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            SharedPreferencesUtil.getSecondIntFlow().drop(1).collect {
                // Both managers are updated so that a later mode switch keeps the new span count.
                gridManager?.spanCount = it
                listManager?.spanCount = it
                adapter?.notifyItemRangeChanged(0, adapter?.itemCount ?: 0, "span_count")
            }
        }
    }

    private fun onMediaLoaded(triple: Triple<List<String>, Map<String, List<MediaEntity>>, List<MediaEntity>>) {
        // RecyclerView rejects adapter notifications while it is computing a layout. So a busy
        // list is stopped first, and binding is posted to run after the current pass.
        if (binding.mediaRecycler.scrollState != RecyclerView.SCROLL_STATE_IDLE || binding.mediaRecycler.isComputingLayout) {
            binding.mediaRecycler.stopScroll()
            binding.mediaRecycler.post {
                bindMedia(triple)
            }
            return
        }
        bindMedia(triple)
    }

    fun bindMedia(it: Triple<List<String>, Map<String, List<MediaEntity>>, List<MediaEntity>>) {
        try {
            // Any exception is only printed. In that case the loading dialog stays and the tip is
            // not updated.
            proxy!!.setData(it.first, it.second, it.third)
            adapter!!.notifyDataSetChanged()
            // The empty-data tip depends only on the first list of the triple.
            if (ListUtils.isNotEmpty(it.first)) {
                binding.noDataTip.visibility = View.GONE
            } else {
                binding.noDataTip.visibility = View.VISIBLE
            }
            baseActivity.hideLoading()
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
    }

    fun onDataChanged() {
        adapter?.notifyDataSetChanged()
    }

    fun setActive(active: Boolean) {
        this.isActive = active
    }

    override fun onEnterSelectMode() {
        // Entering select mode always jumps to the top of the list.
        layoutManager?.scrollToPosition(0)
    }

    /**
     * Clears the per-date counts, then refreshes the sections through onCancelSelect. The clear
     * happens even when no binding exists.
     */
    override fun onSelectAll() {
        proxy?.sectionCounts?.clear()
        if (!hasBinding()) {
            return
        }
        if (binding.mediaRecycler.scrollState != RecyclerView.SCROLL_STATE_IDLE || binding.mediaRecycler.isComputingLayout) {
            binding.mediaRecycler.post {
                onCancelSelect()
            }
            return
        }
        onCancelSelect()
    }

    fun enableMultiSelect() {
        multiSelect = true
    }

    override fun onCancelSelect() {
        // Only the sectioned adapter is notified, using the "sections" payload, whichever adapter
        // is attached.
        sectionAdapter!!.notifyItemRangeChanged(0, sectionAdapter!!.itemCount, "sections")
    }

    override fun onDelete() {
        if (!hasBinding()) {
            return
        }
        if (binding.mediaRecycler.scrollState != RecyclerView.SCROLL_STATE_IDLE || binding.mediaRecycler.isComputingLayout) {
            binding.mediaRecycler.post {
                notifyItemsSelectChanged()
            }
            return
        }
        notifyItemsSelectChanged()
    }

    /**
     * The triple is built on the IO dispatcher. If the list is scrolling or laying out when it
     * returns, this refresh is dropped rather than posted. Otherwise the proxy data is set at once
     * and the full notify is posted.
     */
    override fun onRefresh() {
        lifecycleScope.launch {
            val triple = withContext(Dispatchers.IO) { viewModel.buildTriple(2) }
            adapter ?: return@launch

            if (binding.mediaRecycler.scrollState != RecyclerView.SCROLL_STATE_IDLE || binding.mediaRecycler.isComputingLayout) {
                return@launch
            }

            proxy!!.setData(triple)
            binding.mediaRecycler.post {
                adapter!!.notifyDataSetChanged()
            }

            if (ListUtils.isNotEmpty(triple.first)) {
                binding.noDataTip.visibility = View.GONE
            } else {
                binding.noDataTip.visibility = View.VISIBLE
            }
            baseActivity.hideLoading()
        }
    }

    /**
     * Each existing date key is reset to 0. Keys are not removed.
     */
    fun onResetDateCounts() {
        for (date in proxy!!.sectionCounts.keys) {
            proxy!!.sectionCounts[date] = 0
            AnalyticsTracker.getDefault()
        }
    }

    /**
     * Position 0 selects the sectioned mode and 1 selects the flat grid; a call for the mode
     * already shown returns early. While sectioned, any position other than 0 (for example 2)
     * switches to the flat grid.
     */
    override fun onPositionChanged(position: Int) {
        if (adapter == gridAdapter) {
            if (position == 1) {
                return
            }
            adapter = sectionAdapter
            layoutManager = gridManager
        } else {
            if (position == 0) {
                return
            }
            adapter = gridAdapter
            layoutManager = listManager
        }
        binding.mediaRecycler.adapter = adapter
        binding.mediaRecycler.layoutManager = layoutManager
    }

    /**
     * Type 1 changes are ignored. A date with no entry counts from 0, so a removal on an unseen
     * date stores -1.
     */
    override fun onItemChanged(date: String, type: Int, flag: Boolean) {
        if (type == 1) {
            return
        }
        val count = proxy!!.sectionCounts[date] ?: 0
        if (flag) {
            proxy!!.sectionCounts[date] = count + 1
            AnalyticsTracker.getDefault()
        } else {
            proxy!!.sectionCounts[date] = count - 1
            AnalyticsTracker.getDefault()
        }
    }

    /**
     * Walks only the attached children, in order. Header holders met before the match get their
     * select state refreshed. The first media holder whose path matches gets a "select" payload,
     * and the walk stops there.
     */
    override fun onRename(path: String) {
        val visibleChild = layoutManager?.childCount ?: return
        var i = 0
        while (i < visibleChild) {
            val view = layoutManager!!.getChildAt(i)
            val holder = binding.mediaRecycler.getChildViewHolder(view!!)
            if (holder is MediaAdapterProxy.MyViewHolder) {
                if (holder.entity.path == path) {
                    val position = holder.adapterPosition
                    requireActivity().runOnUiThread {
                        adapter!!.notifyItemChanged(
                            position,
                            "select"
                        )
                    }
                    return
                }
            } else {
                val headerHolder = holder as HeaderViewHolder
                sectionAdapter!!.updateSelectState(headerHolder)
            }
            i++
        }
    }

    /**
     * Gives every item of the attached adapter the "select" payload so holders rebind only their
     * selection state.
     */
    private fun notifyItemsSelectChanged() {
        adapter ?: return
        adapter!!.notifyItemRangeChanged(0, adapter!!.itemCount, "select")
    }

    /**
     * Works like onRename but matches on item type. Only the first visible media holder of
     * mediaType is notified, with no payload.
     */
    fun refreshViewsOfType(mediaType: Int) {
        val visibleChild = layoutManager?.childCount ?: return
        var i = 0
        while (i < visibleChild) {
            val view = layoutManager!!.getChildAt(i)
            val holder = binding.mediaRecycler.getChildViewHolder(view!!)
            if (holder is HeaderViewHolder) {
                sectionAdapter!!.updateSelectState(holder)
            } else {
                val viewHolder = holder as MediaAdapterProxy.MyViewHolder
                if (viewHolder.getItemType() == mediaType) {
                    val position = viewHolder.adapterPosition
                    requireActivity().runOnUiThread {
                        adapter!!.notifyItemChanged(
                            position
                        )
                    }
                    return
                }
            }
            i++
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The proxy is released together with the view, while the fragment itself may live on.
        proxy?.release()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
