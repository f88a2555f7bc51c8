/*
 * Shows a horizontal list of transition series grouped under tabs, applies the chosen series to
 * the editor's clips and keeps tab and list position in step. Data arrives through
 * observeDataSource, which rebuilds the list, the group bounds and the tabs on every emission and
 * then scrolls to the pending series. A choice from the list, the none icon or the selection
 * screen goes through setTransitionSeries, which updates MediaDataRepository off the main thread
 * and then refreshes the EditorActivity preview. The tabSelecting flag and
 * StateOnScrollListener.userScrolling stop tab selection and list scrolling from driving each
 * other in a loop.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.mediasdk.module.opengl.transition.TransitionType2
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.BoolFlag
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.activity.TransitionSelectContract
import com.prisario.videoeditor.adapter.TransitionGroupAdapter
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.EditTransitionLayoutBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MusicEntity
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.model.MusicLibrary
import com.prisario.videoeditor.theme.manager.DownloadDataHelperKt
import com.prisario.videoeditor.theme.manager.ThemeTypeStrings
import com.prisario.videoeditor.utils.IndicatorLineUtil
import com.prisario.videoeditor.utils.TabLayoutUtils
import com.prisario.videoeditor.view.SmoothScrollLinnerLayoutManager
import com.prisario.videoeditor.view.recyclerview.EditPreviewViewSeekBar
import toast.TransitionPopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import download.DownloadManager
import media.moviestudio.video.maker.R
import toast.ToastUtils
import config.AppConfig
import java.util.Locale

class TransitionSeriesFragment : ViewBindingFragment<EditTransitionLayoutBinding>() {
    /**
     * Created on the first long-select of a non-NONE item and reused afterwards; other classes can
     * read it but only this fragment assigns it.
     */
    var popup: TransitionPopup? = null
        private set
    lateinit var layoutManager: LinearLayoutManager
    private var tabTitles: List<String>? = null
    lateinit var adapter: TransitionGroupAdapter
    lateinit var onScrollListener: StateOnScrollListener
    /**
     * Assigned as the adapter's items in onViewReady and refilled in place on each data emission,
     * so its order defines the list positions (shifted by one for the none item).
     */
    val transitionSeriesList = ArrayList<TransitionType2>()
    /**
     * Copied from ThemeTypeStrings.arrayGroup on each emission and empty before the first. The
     * value at index 1 is the threshold past which a position is mapped to a later tab.
     */
    var sectionBounds = IntArray(0)
    /**
     * Updated by onTabSelected even when the guarded scroll is skipped, so it always reflects the
     * tab shown.
     */
    private var selectedTabIndex = 0
    var tabSelecting = false  // true when syncing tab selection programmatically
    lateinit var selectMoreTransitionLauncher: ActivityResultLauncher<Unit>
    /**
     * One-shot target: set in onViewReady to the current series and cleared by
     * applyPendingTransition after the next data emission.
     */
    private var pendingTransitionSeries: TransitionType2? = null
    /**
     * Fixed true and passed to the adapter; it adds one leading item, so adapter position = list
     * index + 1.
     */
    private val includeNoneItem = true

    override fun createBinding(inflater: LayoutInflater): EditTransitionLayoutBinding {
        return EditTransitionLayoutBinding.inflate(inflater)
    }

    /**
     * Scrolls to the pending series and selects its tab. Example: series at index 3 gives position
     * 4; if it is absent, indexOf returns -1 and the position becomes 0. Positions 0 and 1 are
     * both scrolled as 0. The guard needs at least two bounds because index 1 is read below.
     */
    fun applyPendingTransition() {
        val transition = pendingTransitionSeries ?: return
        val position = transitionSeriesList.indexOf(transition) + if (includeNoneItem) 1 else 0
        if (position >= 0 && sectionBounds.size > 1) {
            binding.noneIcon.isSelected =
                MediaDataRepository.currentTransitionSeries == TransitionType2.NONE
            TabLayoutUtils.scrollToVisiblePosition(
                binding.transitionRecycer,
                layoutManager,
                if (position < 2) 0 else position,
            )
            if (position > sectionBounds[1]) {
                val group = ThemeTypeStrings.findGroupIndex(position)
                // Posted so the selection runs after populateTabs has finished rebuilding the tabs
                // in the same emission.
                binding.transitionTab.post { selectTabSilently(group) }
            } else if (selectedTabIndex != 0) {
                binding.transitionTab.post { selectFirstTabSilently() }
            }
        }
        // Cleared even when the guard fails, so a series is applied at most once.
        pendingTransitionSeries = null
    }

    /**
     * Raising tabSelecting around select() makes onTabSelected record the index without scrolling
     * the list back.
     */
    private fun selectTabSilently(index: Int) {
        tabSelecting = true
        binding.transitionTab.getTabAt(index)?.select()
        tabSelecting = false
    }

    private fun selectFirstTabSilently() {
        tabSelecting = true
        binding.transitionTab.getTabAt(0)?.select()
        tabSelecting = false
    }

    /**
     * Rebuilds every tab from ThemeTypeStrings.typeSort. TabLayout selects the first tab added,
     * which fires onTabSelected, so tabSelecting is held for the whole loop and reset in finally
     * even if a title lookup throws.
     */
    fun populateTabs() {
        binding.transitionTab.removeAllTabs()
        tabTitles = ThemeTypeStrings.typeSort
        tabSelecting = true
        try {
            tabTitles?.map { ThemeTypeStrings.getDisplayName(it, this.resources) }?.forEach {
                binding.transitionTab.run {
                    val tab = newTab()
                    // Locale.ROOT keeps the uppercase conversion independent of the device
                    // language.
                    if (EditorMenuConfig.isMusicEnabled()) {
                        tab.text = it.uppercase(Locale.ROOT)
                    } else {
                        tab.text = it
                    }
                    addTab(tab)
                }
            }
        } finally {
            tabSelecting = false
        }
    }

    /**
     * Handles a series returned by the selection screen. A project with one clip only gets a
     * toast. Otherwise it shows loading for a fixed second, applies the series, marks it in the
     * adapter and scrolls to it. Example: adapter index 6 gives position 7, which is checked
     * against sectionBounds[1] to choose the tab.
     */
    fun selectTransitionSeries(transitionSeries: TransitionType2) {
        if (MediaDataRepository.dataOperate.size == 1) {
            ToastUtils.show(baseActivity, R.string.select_more_clips)
            return
        }
        lifecycleScope.launch {
            (activity as BaseActivity).showLoading("")
            withContext(Dispatchers.Default) {
                delay(1000L)
            }
            // setTransitionSeries starts its own coroutine and returns at once, so the lines after
            // it run before the repository update finishes.
            setTransitionSeries(transitionSeries)
            adapter.updateSelection(transitionSeries)
            val position = adapter.items.indexOf(transitionSeries) + 1
            TabLayoutUtils.scrollToVisiblePosition(binding.transitionRecycer, layoutManager, position)
            if (position >= sectionBounds[1]) {
                val group = ThemeTypeStrings.findGroupIndex(position)
                if (group != selectedTabIndex) {
                    binding.transitionTab.post { selectTabSilently(group) }
                }
            } else if (selectedTabIndex != 0) {
                binding.transitionTab.post { selectFirstTabSilently() }
            }
            (activity as EditorActivity).run { pausePreview(); hideLoading() }
            // Two payload passes let the adapter rebind only the check mark and the state part of
            // each item instead of the whole view.
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "check")
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "state")
        }
    }

    fun refreshItemStates() {
        adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "check")
        adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "state")
    }

    /**
     * Collects on the view's lifecycle scope, so collection ends with the view. The order matters:
     * applyPendingTransition reads sectionBounds and the tabs, so both are rebuilt before it runs.
     */
    fun observeDataSource() {
        viewLifecycleOwner.lifecycleScope.launch {
            DownloadDataHelperKt.transitionFlow.collect {
                transitionSeriesList.clear()
                transitionSeriesList.addAll(ThemeTypeStrings.projectTransitionSeries)
                adapter.notifyDataSetChanged()
                sectionBounds = ThemeTypeStrings.arrayGroup.toIntArray()
                populateTabs()
                AnalyticsTracker.track()
                applyPendingTransition()
            }
        }
    }

    fun setPendingTransition(transitionSeries: TransitionType2) {
        pendingTransitionSeries = transitionSeries
    }

    /**
     * Applies a series to all clips. It seeks the preview to 0, waits 300 ms when the first clip
     * is a video, updates the repository on IO and may replace the music. Back on main it resets
     * the preview time and media list. Nothing changes for a one-clip project beyond a toast.
     */
    fun setTransitionSeries(transitionSeries: TransitionType2, updateThumbnail: Boolean = true) {
        if (MediaDataRepository.dataOperate.size == 1) {
            ToastUtils.show(baseActivity, R.string.select_more_clips)
            return
        }
        if (transitionSeries != TransitionType2.NONE) {
            popup?.setMinItemDuration((baseActivity as EditorActivity).getMediaPreview().getMinItemDuration())
        }
        val editorActivity = baseActivity as EditorActivity
        editorActivity.showLoading("")
        editorActivity.resetPreviewState()
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                editorActivity.getMediaPreview().seekTo(0)
                if (MediaDataRepository.dataOperate[0].isVideo()) {
                    delay(300L)
                }
                MediaDataRepository.applySeries(transitionSeries)
                if (!MediaDataRepository.checkAddMusic() && EditorMenuConfig.isAdEnabled()) {
                    // Returning from withContext skips only the music step; the preview refresh
                    // after the block still runs.
                    return@withContext
                }
                var singleMusic: AudioMediaItem? = null
                // The double negation means the music branch runs only when randomMusic is true
                // and no theme is selected.
                if (!(!MediaDataRepository.randomMusic || AppConfig.editThemeSelected != ThemeEnum.NONE)) {
                    var hasMatch = false
                    val currentAudio = MediaDataRepository.audioList
                    // A match means the first current track is a library track, or no track exists
                    // yet. A null audio list leaves hasMatch false, so the music is kept.
                    if (currentAudio != null) {
                        if (currentAudio.size > 0) {
                            val audioItem = currentAudio[0]
                            for (entity in MusicLibrary.allEntities) {
                                if (entity.localPath.equals(audioItem!!.getPath())) {
                                    hasMatch = true
                                }
                            }
                        } else {
                            hasMatch = true
                        }
                    }
                    if (!hasMatch) {
                        return@withContext
                    }
                    // Adding 5 before % 5 keeps the index in 0..4 even when the series is absent.
                    // Example: index 7 gives 12 % 5 = 2, and -1 gives 4. allEntities must
                    // therefore hold at least five entries.
                    val musicIndex =
                        (ThemeTypeStrings.projectTransitionSeries
                            .indexOf(transitionSeries) + 5) % 5
                    singleMusic = MusicLibrary.allEntities[musicIndex].toMediaItem()
                    MediaDataRepository.setSingleAudio(singleMusic)
                }
                // The preview is a view-side object, so its audio is set on the main thread after
                // the repository change.
                withContext(Dispatchers.Main) {
                    if (singleMusic != null) {
                        editorActivity.getMediaPreview().setSingleAudio(singleMusic)
                    }
                }
            }
            editorActivity.setPreviewTime()
            editorActivity.getMediaPreview().setMediaList(MediaDataRepository.dataOperate)
            // With updateThumbnail false the loading indicator shown above stays up and this
            // method does not hide it.
            if (updateThumbnail) {
                editorActivity.run { pausePreview(); hideLoading() }
            }
            editorActivity.waitingForResult = false
            // Looked up by id in the activity layout and may be absent; every segment is marked
            // selected unless the series is NONE.
            val seekBar = editorActivity.binding.root.findViewById<EditPreviewViewSeekBar?>(R.id.preview_seekbar)
            if (seekBar != null) {
                seekBar.setAllSelected(transitionSeries != TransitionType2.NONE)
            }
        }
    }

    override fun onViewReady(view: View, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        // A null result redraws the item states without changing the series.
        selectMoreTransitionLauncher = registerForActivityResult(TransitionSelectContract()) { result ->
            if (result != null) {
                selectTransitionSeries(result)
            } else {
                refreshItemStates()
            }
        }
        super.onViewReady(view, inflater, savedInstanceState)
        // Prefetching two items and caching four views keeps neighbouring thumbnails bound during
        // horizontal scrolling.
        layoutManager = SmoothScrollLinnerLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false).apply {
            isItemPrefetchEnabled = true
            initialPrefetchItemCount = 2
        }
        binding.transitionRecycer.setItemViewCacheSize(4)
        IndicatorLineUtil.setIndicator(binding.transitionTab, 16, 16, 0)
        binding.transitionTab.setTabTextColors(this.resources.getColor(R.color.white_alpha_60), this.resources.getColor(R.color.white))

        val currentActivity = baseActivity
        adapter = TransitionGroupAdapter(currentActivity, viewLifecycleOwner.lifecycleScope, includeNoneItem).apply {
            items = transitionSeriesList
            // A null series comes from the entry that opens the full selection screen.
            listener = object : TransitionGroupAdapter.TransitionSelectListener {
                override fun onTransitionSelected(transitionSeries: TransitionType2?) {
                    if (transitionSeries != null) {
                        setTransitionSeries(transitionSeries)
                        adapter.updateSelection(transitionSeries)
                        binding.noneIcon.isSelected = transitionSeries == TransitionType2.NONE
                    } else {
                        selectMoreTransitionLauncher.launch(Unit)
                    }
                }
            }
            // Long-select handler. If the activity's overlay container is showing, it is only
            // hidden. Otherwise NONE is ignored and the duration popup is toggled, hiding the tabs
            // while it is open.
            onSelectCallback = onSelectCallback@{
                val from = baseActivity as EditorActivity

                if (from.binding.flContainer.visibility == View.VISIBLE) {
                    from.binding.flContainer.visibility = View.GONE
                } else {
                    if (it == TransitionType2.NONE) {
                        return@onSelectCallback
                    }

                    if (popup == null) {
                        popup = TransitionPopup(baseActivity).apply {
                            // The dismiss listener undoes everything opening did: it clears the
                            // flag, shows the tabs, unmarks the holder and hides the container 150
                            // ms later.
                            setOnDismissListener {
                                AppBus.getInstance().post(BoolFlag.getFalse())
                                binding.transitionTab.visibility = View.VISIBLE
                                adapter.holder?.setSelectedState(false)
                                from.binding.flContainer.postDelayed({ from.binding.flContainer.visibility = View.GONE }, 150)
                            }
                        }
                    }
                    if (popup!!.isShowing()) {
                        popup!!.dismiss()
                    } else {
                        val editActivity = from
                        editActivity.binding.flContainer.visibility = View.VISIBLE
                        adapter.holder?.setSelectedState(true)
                        popup!!.showAt(binding.transitionRecycer)
                        // The minimum duration is read again at each opening because clip lengths
                        // can change between openings.
                        popup!!.setMinItemDuration(editActivity.getMediaPreview().getMinItemDuration())
                        AppBus.getInstance().post(BoolFlag.getTrue())
                        binding.transitionTab.visibility = View.INVISIBLE
                    }
                }
            }
        }
        binding.transitionRecycer.setAdapter(adapter)
        binding.transitionRecycer.setLayoutManager(layoutManager)
        binding.transitionTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            // Scrolls the list to the first item of the tab's group. Tab 0 always maps to position
            // 0. It is skipped while the user drags, or while code selects a tab, so a
            // scroll-driven tab change does not scroll the list back.
            override fun onTabSelected(tab: TabLayout.Tab) {
                selectedTabIndex = tab.position
                if (onScrollListener.userScrolling || tabSelecting) return
                val start = if (selectedTabIndex > 0) {
                    ThemeTypeStrings.getGroupStart(selectedTabIndex)
                } else {
                    0
                }
                TabLayoutUtils.scrollToVisiblePosition(binding.transitionRecycer, layoutManager, start)
            }
        })
        binding.noneIcon.setOnClickListener {
            // A one-clip project ignores the tap here without the toast setTransitionSeries would
            // show.
            if (MediaDataRepository.dataOperate.size == 1) return@setOnClickListener
            setTransitionSeries(TransitionType2.NONE)
            // Passing null clears the list selection so only the none icon appears chosen.
            adapter.updateSelection(null as TransitionType2?)
            binding.noneIcon.setSelected(true)
        }
        onScrollListener = StateOnScrollListener()
        binding.transitionRecycer.addOnScrollListener(onScrollListener)
        // The first data emission will scroll to the series already in use.
        setPendingTransition(MediaDataRepository.currentTransitionSeries)
        // Updates or dismisses the popup on resume and pause, then refreshes the item check states
        viewLifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // On resume the popup's minimum duration is refreshed while a real series is
                // active on several clips; otherwise an open popup is closed. On pause it is
                // always closed. Every event then redraws the check marks.
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        val currentTS = MediaDataRepository.currentTransitionSeries
                        if (currentTS != TransitionType2.NONE && MediaDataRepository.dataOperate.size != 1) {
                            if (popup != null) {
                                val editorActivity = baseActivity as EditorActivity
                                popup!!.setMinItemDuration(editorActivity.getMediaPreview().getMinItemDuration())
                            }
                        } else if (popup != null && popup!!.isShowing()) {
                            popup!!.dismiss()
                        }
                    }
                    Lifecycle.Event.ON_PAUSE -> {
                        if (popup != null && popup!!.isShowing()) {
                            popup!!.dismiss()
                        }
                    }
                    else -> {}
                }
                adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "check")
            }
        })
        // Without an item animator, the frequent range-changed notifications redraw items without
        // change animations.
        binding.transitionRecycer.itemAnimator = null
        observeDataSource()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        DownloadManager.clear()
    }

    /**
     * userScrolling turns true on a drag and false only at idle, so fling settling still counts as
     * user scrolling.
     */
    inner class StateOnScrollListener : RecyclerView.OnScrollListener() {
        var userScrolling: Boolean = false
            private set

        override fun onScrollStateChanged(recyclerView: RecyclerView, scrollState: Int) {
            super.onScrollStateChanged(recyclerView, scrollState)
            when (scrollState) {
                RecyclerView.SCROLL_STATE_IDLE -> userScrolling = false
                RecyclerView.SCROLL_STATE_DRAGGING -> userScrolling = true
            }
            AnalyticsTracker.track()
        }

        /**
         * While the user scrolls, the first fully visible position picks the tab. The tab is
         * selected without tabSelecting; onTabSelected still returns early because userScrolling
         * is true.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (!userScrolling) return
            val centerPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
            if (centerPosition >= sectionBounds[1]) {
                val group = ThemeTypeStrings.findGroupIndex(centerPosition)
                if (group != selectedTabIndex) {
                    binding.transitionTab.getTabAt(group)?.select()
                }
            } else if (selectedTabIndex != 0) {
                binding.transitionTab.getTabAt(0)?.select()
            }
        }
    }
}

/** The library track as the project's single music, whole and at full volume. */
fun MusicEntity.toMediaItem(): AudioMediaItem = AudioMediaItem().also {
    // Each call builds a new item for the repository's current project from this entity's fields.
    it.projectId = MediaDataRepository.projectID
    it.path = localPath
    it.originPath = localPath
    it.title = name
    it.duration = duration.toLong()
    it.originDuration = duration.toLong()
    it.size = size
    it.cutEnd = duration.toLong()
}
