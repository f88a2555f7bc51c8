/*
 * Shows inner-border categories as tabs. Each emission of the inner-border flow rebuilds the
 * titles from the sorted type list and reattaches the page adapter and tab mediator. On the first
 * emission after a "type" argument is given, the pager jumps to that category. Pages map positions
 * to the same sorted type list, which keeps titles and pages aligned.
 */
package com.prisario.videoeditor.fragment.material

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.videoeditor.adapter.material.InnerBorderPageHolder
import com.prisario.videoeditor.databinding.TransitionSeriesCategoryBinding
import com.prisario.videoeditor.theme.manager.DownloadDataHelperKt
import com.prisario.videoeditor.theme.manager.InnerBorderManager
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import media.moviestudio.video.maker.R

class InnerBorderCategoryFragment : CategoryFragment() {


    override var titles = emptyList<String>()

    override val pageAdapter: CategoryPageAdapter<InnerBorderPageHolder>? = object : CategoryPageAdapter<InnerBorderPageHolder>() {
        override fun onBindViewHolder(holder: InnerBorderPageHolder, position: Int) {
            // Position indexes the same sorted list the titles were built from, so each page's key
            // matches its tab.
            holder.pageKey = InnerBorderManager.getSortedTypes()[position]
            holder.collectData()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerBorderPageHolder {
            val inflate = baseActivity.layoutInflater.inflate(R.layout.material_pager_holder_recycler, parent, false)
            // Every page receives the fragment's shared pool, which onBindView must already have
            // created.
            return InnerBorderPageHolder(inflate, baseActivity, recycledViewPool!!)
        }
    }

    override val tabLayout: TabLayout
        get() = binding.tabLayout
    override val viewPager: ViewPager2
        get() = binding.viewPager

    override fun inflateBinding(inflater: LayoutInflater) =
        TransitionSeriesCategoryBinding.inflate(inflater, null, false)

    override fun loadData() {
        // Collection is tied to the view's lifecycle and stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            DownloadDataHelperKt.innerBorderFlow.collect(TitleCollector(this@InnerBorderCategoryFragment))
        }
    }

    private class TitleCollector(private val fragment: InnerBorderCategoryFragment) : FlowCollector<Int> {
        /**
         * The emitted number is not read; every emission triggers a full rebuild of titles,
         * adapter and tabs.
         */
        override suspend fun emit(value: Int) {
            updateTitles(value)
        }

        private fun updateTitles(value: Int) {
            fragment.titles =
                InnerBorderManager.getSortedTypes().map { InnerBorderManager.getDisplayName(it, fragment.resources) }
            fragment.binding.viewPager.adapter = fragment.pageAdapter
            fragment.bindTabLayout()
            fragment.pageAdapter!!.notifyDataSetChanged()
            AnalyticsTracker.track()
            // Jumps to the requested category once, without animation, then clears type so later
            // emissions leave the current page alone.
            fragment.type?.let { type ->
                InnerBorderManager.getSortedTypes().indexOf(type).also { fragment.binding.viewPager.setCurrentItem(it, false) }
                fragment.type = null
            }
        }
    }
}
