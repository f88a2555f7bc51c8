/*
 * Shows transition series categories as tabs over a ViewPager2 whose pages are RecyclerView
 * holders rather than fragments. It hands titles, tab layout, pager and adapter to
 * CategoryFragment, but fills the titles itself. Each transitionFlow emission rebuilds display
 * names from ThemeTypeStrings.typeSort and drops the first entry in single mode. It then rebinds
 * the tabs and refreshes the adapter. The "single" and "type" arguments are read before observing
 * starts, since the first emission uses both. A requested type selects its page once and is then
 * cleared.
 */
package com.prisario.videoeditor.fragment.material

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.videoeditor.adapter.material.TransitionSeriesPageHolder
import com.prisario.videoeditor.databinding.TransitionSeriesCategoryBinding
import com.prisario.videoeditor.theme.manager.DownloadDataHelperKt
import com.prisario.videoeditor.theme.manager.ThemeTypeStrings
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import media.moviestudio.video.maker.R

class TransitionSeriesCategoryFragment : CategoryFragment() {
    /**
     * Inner, so the holders it binds can read single from this fragment.
     */
    private val adapter = PageAdapter()
    var categories: List<String> = emptyList()
    var single: Boolean = false
        private set
    var type2: String? = null

    override fun inflateBinding(inflater: LayoutInflater): TransitionSeriesCategoryBinding {
        return TransitionSeriesCategoryBinding.inflate(inflater, null, false)
    }

    override fun onViewCreated(view: View, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        super.onViewCreated(view, inflater, savedInstanceState)
        // Defaults to false when there are no arguments.
        single = arguments?.getBoolean("single") ?: false
        type2 = arguments?.getString("type")
        observeData()
    }

    override val titles: List<String> get() {
        return categories
    }


    override val tabLayout: TabLayout get() {
        return binding.tabLayout
    }

    override val viewPager: ViewPager2 get() {
        return binding.viewPager
    }

    override val pageAdapter: CategoryPageAdapter<TransitionSeriesPageHolder> get() {
        return adapter
    }

    /**
     * The data is observed from onViewCreated, once the arguments it reads are in.
     */
    override fun loadData() {}

    fun observeData() {
        // Collection is tied to the view lifecycle, and collectLatest cancels a block still
        // running when a new value arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            DownloadDataHelperKt.transitionFlow.collectLatest { flow ->
                val list = ThemeTypeStrings.typeSort.map { str ->
                    ThemeTypeStrings.getDisplayName(str, resources)
                }
                // For example, five typeSort keys give five titles, or four in single mode, where
                // titles[0] belongs to typeSort[1].
                categories =
                    ArrayList<String>(if (single) list.subList(1, list.size) else list)
                bindTabLayout()
                binding.viewPager.adapter!!.notifyDataSetChanged()
                AnalyticsTracker.track()
                type2?.let {
                    // Searches the same slice of typeSort that produced the titles, so the index
                    // lines up with the tabs.
                    val indexOf =
                        (if (single) ThemeTypeStrings.typeSort.subList(
                            1,
                            ThemeTypeStrings.typeSort.size
                        ) else ThemeTypeStrings.typeSort).indexOf(it)
                    binding.viewPager.setCurrentItem(indexOf, false)
                    // Cleared so only the first emission jumps, and later emissions leave the
                    // selected tab alone.
                    type2 = null
                }
            }

        }
    }

    private inner class PageAdapter : CategoryPageAdapter<TransitionSeriesPageHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransitionSeriesPageHolder {
            // Every page holder shares the base fragment's recycledViewPool.
            return TransitionSeriesPageHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.material_pager_holder_recycler, parent, false),
                getBaseActivity(),
                recycledViewPool!!
            )
        }

        override fun onBindViewHolder(holder: TransitionSeriesPageHolder, position: Int) {
            // Indexes typeSort with the same single-mode offset used for the titles.
            holder.pageKey = ThemeTypeStrings.typeSort[if (single) position + 1 else position]
            // Runs after pageKey is set, so the holder collects for this page's key.
            holder.collectData()
        }
    }
}
