/*
 * Lets the user pick a colour filter for the clip at the parent EditFilterFragment's currentIndex,
 * using two horizontal lists that share one spot: filter sets, and the filters inside the chosen
 * set. Tapping the first set puts a new AdjustFilter on the clip. Tapping any other set hides the
 * set list and fills the filter list. Tapping a filter builds an AdjustFilter through
 * MagicFilterFactory, stores it on the clip and drives the parent's preview and strength bar.
 * refreshFilterState re-syncs both adapters' selection and the seek bar from the current clip.
 * onViewCreated must run setupFilterLists before any of these methods, since they dereference the
 * adapters with !!.
 */
package com.prisario.videoeditor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType
import com.prisario.videoeditor.adapter.FilterAdapter
import com.prisario.videoeditor.adapter.FilterSetAdapter
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.TabItemFilterBinding
import com.prisario.videoeditor.theme.manager.MagicFilterManager
import com.prisario.videoeditor.utils.DensityUtils
import com.prisario.videoeditor.view.SmoothScrollLinnerLayoutManager
import com.prisario.videoeditor.view.recyclerview.SpacesItemDecoration
import app.filter.factory.MagicFilterFactory
import media.moviestudio.video.maker.R
import filter.AdjustFilter

class TabFilterFragment : ViewBindingFragment<TabItemFilterBinding>(), View.OnClickListener {

    /**
     * Backing field for currentFilter. It is written by setCurrentFilter, by the set list's
     * position-0 branch and by refreshFilterState.
     */
    private var magicFilterType: MagicFilterType? = null

    var filterSetAdapter: FilterSetAdapter? = null
        private set
    var filterAdapter: FilterAdapter? = null
        private set
    val currentFilter: MagicFilterType?
        get() = magicFilterType
    /**
     * Re-casts parentFragment on every access, so this fragment works only when hosted inside an
     * EditFilterFragment.
     */
    val editFilterFragment: EditFilterFragment
        get() = parentFragment as EditFilterFragment

    /**
     * Builds both lists and their listeners, then picks the initial set selection. It reads
     * editFilterFragment.clipList with !!, so the parent's clip list must already be set.
     */
    private fun setupFilterLists() {
        // Phần Filter Sets
        binding.filterSetRecyclerView.layoutManager = SmoothScrollLinnerLayoutManager(requireContext()).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        binding.filterSetRecyclerView.addItemDecoration(SpacesItemDecoration(DensityUtils.dp2px(requireContext(), 4f)))
        filterSetAdapter = FilterSetAdapter(requireContext(), MagicFilterManager.getFilterEntities())
        binding.filterSetRecyclerView.adapter = filterSetAdapter
        filterSetAdapter?.setSelectListener { position, filterEntity ->
            if (editFilterFragment.binding.filterMediaPreview.isPlaying()) {
                editFilterFragment.binding.filterMediaPreview.pause()
                editFilterFragment.binding.play.setImageResource(R.drawable.vector_preview_play)
            }
            // Position 0 acts as the no-filter entry: the clip gets a new AdjustFilter, and
            // refreshFilterState then derives the selection and seek bar from that filter's type.
            if (position == 0) {
                editFilterFragment.clipList!![editFilterFragment.currentIndex].afilter = AdjustFilter()
                editFilterFragment.binding.filterMediaPreview.setSelectedIndex(editFilterFragment.currentIndex)
                magicFilterType = MagicFilterType.NONE
                refreshFilterState()
            } else {
                // filterAdapter is assigned further down in this method, but this listener only
                // fires on a later tap, when the adapter exists.
                filterAdapter!!.setData(
                    filterEntity,
                    MagicFilterManager.getInstance().getFilters(filterEntity.type)
                )
                binding.backgroundImage.setBackgroundResource(filterEntity.drawableId)
                binding.backText.setText(filterEntity.nameId)
                binding.backText.setTextColor(resources.getColor(R.color.white))
                binding.backText.setBackgroundColor(filterEntity.color)
                // INVISIBLE rather than GONE keeps the hidden list's space, so the two lists can
                // swap in place. onClick reverses this swap.
                binding.filterLayout.visibility = View.VISIBLE
                binding.filterSetRecyclerView.visibility = View.INVISIBLE
                refreshFilterState()
            }
        }

        // Phần Filters (danh sách filter thực tế)
        binding.filterRecyclerView.layoutManager = SmoothScrollLinnerLayoutManager(requireContext()).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        binding.filterRecyclerView.addItemDecoration(SpacesItemDecoration(DensityUtils.dp2px(requireContext(), 4f)))

        // Khởi tạo FilterAdapter cho danh sách lọc
        filterAdapter = FilterAdapter(requireContext(), viewLifecycleOwner.lifecycleScope)
        filterAdapter!!.listener = (object : FilterAdapter.OnFilterSelectListener {
            override fun onFilterSelected(key: String, filterType: MagicFilterType) {
                editFilterFragment.binding.filterMediaPreview.pause()
                editFilterFragment.binding.play.setImageResource(R.drawable.vector_preview_play)
                // This must run before the comparison below, which reads currentFilter, so the
                // check asks whether the clip already holds the tapped type.
                setCurrentFilter(filterType)
                val filter: AdjustFilter =
                    MagicFilterFactory.createFilter(filterType, MagicFilterManager.getFilterTitle(filterType))
                var progress: Int
                // The clip keeps its saved strength only when the same type is tapped again. For
                // example, a clip with type X at 40 stays at 40 if X is tapped, but drops to 100
                // if Y is tapped. A missing filter also gives 100.
                if (editFilterFragment.clipList == null || editFilterFragment.clipList!![editFilterFragment.currentIndex]
                        .afilter == null
                ) {
                    editFilterFragment.clipList!![editFilterFragment.currentIndex].filterProgress = 100
                    progress = 100
                } else if (editFilterFragment.clipList!![editFilterFragment.currentIndex].afilter!!.getmFilterType() == currentFilter) {
                    progress = editFilterFragment.clipList!![editFilterFragment.currentIndex].filterProgress
                } else {
                    editFilterFragment.clipList!![editFilterFragment.currentIndex].filterProgress = 100
                    progress = 100
                }
                // The stored percentage is scaled to 0..1, so 40 becomes an intensity of 0.4.
                filter.setIntensity(progress / 100f)
                editFilterFragment.clipList!![editFilterFragment.currentIndex].afilter = filter
                editFilterFragment.binding.filterMediaPreview.setSelectedIndex(editFilterFragment.currentIndex)
                editFilterFragment.binding.filterSeekBar.progress = progress
                editFilterFragment.binding.filterSeekBar.setCenterIndicate(false)
                editFilterFragment.binding.filterProgress.text = progress.toString()
                editFilterFragment.binding.strengthBarLayout.visibility = View.VISIBLE
                editFilterFragment.setFilterVisible(true)
                editFilterFragment.filterName = key
                // Highlights the set that owns the chosen filter. indexOfFirst yields -1 when no
                // set's type matches.
                filterSetAdapter!!.selectedPosition = filterSetAdapter!!.entities.indexOfFirst {
                    filter.getmFilterType().type == it.type
                }
            }
        })
        binding.filterRecyclerView.adapter = filterAdapter

        // Cập nhật trạng thái ban đầu
        if (editFilterFragment.clipList!!.isNotEmpty()) {
            val mediaItem = editFilterFragment.clipList!![0]
            val aFilter = mediaItem.afilter
            if (aFilter != null && aFilter.getmFilterType() != MagicFilterType.NONE) {
                filterSetAdapter!!.selectedPosition = filterSetAdapter!!.entities.indexOfFirst {
                    aFilter.getmFilterType().type == it.type
                }
            } else {
                filterSetAdapter!!.selectedPosition = 0
            }
        }
    }

    /**
     * Rebuilds this tab's state from the current clip's filter: magicFilterType, the parent's
     * filterName, the selections in both adapters and the seek bar. A null filter and a NONE
     * filter are both treated as no filter.
     */
    fun refreshFilterState() {
        if (editFilterFragment.clipList!![editFilterFragment.currentIndex].afilter == null ||
            editFilterFragment.clipList!![editFilterFragment.currentIndex].afilter!!.getmFilterType() == MagicFilterType.NONE
        ) {
            magicFilterType = MagicFilterType.NONE
            editFilterFragment.filterName = editFilterFragment.getString(R.string.slideshow_filter_none)
        } else {
            magicFilterType = editFilterFragment.clipList!![editFilterFragment.currentIndex].afilter!!.getmFilterType()
            if (magicFilterType != null) {
                editFilterFragment.filterName = editFilterFragment.getString(magicFilterType!!.nameId)
            }
        }
        // Passes the type to the filter list's adapter. When the adapter has no matching item, the
        // scroll at the end of this method is skipped.
        filterAdapter!!.setSelectedType(magicFilterType)

        val aFilter = editFilterFragment.clipList!![editFilterFragment.currentIndex].afilter
        AnalyticsTracker.track()
        if (aFilter != null && aFilter.getmFilterType() != MagicFilterType.NONE) {
            filterSetAdapter!!.selectedPosition = filterSetAdapter!!.entities.indexOfFirst {
                aFilter.getmFilterType().type == it.type
            }
            // The strength bar appears only when the parent's tabType is 0. Otherwise it stays
            // hidden even though a filter is set.
            setSeekBarVisible(editFilterFragment.tabType == 0)
        } else {
            filterSetAdapter!!.selectedPosition = 0
            setSeekBarVisible(false)
        }
        // Scrolls only when the adapter reports a selected row, which avoids scrolling to
        // NO_POSITION.
        if (filterAdapter!!.selectedPosition != RecyclerView.NO_POSITION) {
            binding.filterRecyclerView.scrollToPosition(filterAdapter!!.selectedPosition)
        }
    }

    /**
     * Changes only the highlighted row. The clip's filter and magicFilterType stay as they are.
     */
    fun highlightFilter(highlightMType: MagicFilterType) {
        filterAdapter!!.setSelectedType(highlightMType)
    }

    /**
     * Updates only this fragment's record of the type. Nothing is applied to the clip here.
     */
    fun setCurrentFilter(filterType: MagicFilterType?) {
        magicFilterType = filterType
    }

    /**
     * Showing the bar loads the current clip's saved filterProgress into both the seek bar and the
     * number label. Hiding it uses INVISIBLE, which keeps its space in the layout.
     */
    fun setSeekBarVisible(isVisible: Boolean) {
        if (isVisible) {
            editFilterFragment.binding.strengthBarLayout.visibility = View.VISIBLE
            editFilterFragment.binding.filterSeekBar.progress = editFilterFragment.clipList!![editFilterFragment.currentIndex].filterProgress
            editFilterFragment.binding.filterSeekBar.setCenterIndicate(false)
            editFilterFragment.binding.filterProgress.text =
                editFilterFragment.clipList!![editFilterFragment.currentIndex].filterProgress.toString()
        } else {
            editFilterFragment.binding.strengthBarLayout.visibility = View.INVISIBLE
        }
    }

    /**
     * The back listener is attached before the lists are built. Both rely on binding, which is
     * ready by this point.
     */
    override fun onViewCreated(view: View, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        super.onViewCreated(view, inflater, savedInstanceState)
        binding.backLayout.setOnClickListener(this)
        setupFilterLists()
    }

    override fun onClick(v: View?) {
        // Back first closes the filter list and returns to the set list. Only when the set list is
        // already showing does it hand control to the parent's goBack.
        if (v?.id == R.id.rl_back) {
            if (binding.filterLayout.visibility == View.VISIBLE) {
                binding.filterLayout.visibility = View.INVISIBLE
                binding.filterSetRecyclerView.visibility = View.VISIBLE
                refreshFilterState()
            } else {
                editFilterFragment.goBack()
            }
        }
    }

    /**
     * Supplies the binding that ViewBindingFragment exposes as binding.
     */
    override fun createBinding(inflater: LayoutInflater): TabItemFilterBinding {
        return TabItemFilterBinding.inflate(inflater)
    }
}
