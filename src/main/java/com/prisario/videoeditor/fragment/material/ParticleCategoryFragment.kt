/*
 * Shows particle categories as a tab strip over a ViewPager2, with one page holder per category
 * type name from GlobalParticlesManager. loadData collects particleFlow, and each emission
 * rebuilds the tab titles from the same type-name list the pages use. It then re-attaches the page
 * adapter and re-binds the tabs. A preselected type is applied once and then cleared.
 */
package com.prisario.videoeditor.fragment.material

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.videoeditor.adapter.material.ParticlePageHolder
import com.prisario.videoeditor.databinding.TransitionSeriesCategoryBinding
import com.prisario.videoeditor.theme.manager.GlobalParticlesManager
import com.prisario.videoeditor.theme.manager.DownloadDataHelperKt
import kotlinx.coroutines.launch
import media.moviestudio.video.maker.R

class ParticleCategoryFragment : CategoryFragment() {

    var categories: List<String> = listOf()

    /**
     * Each page holder is built with the shared recycledViewPool, which must already be non-null
     * or `!!` throws.
     */
    private val adapter: CategoryPageAdapter<ParticlePageHolder> = object : CategoryPageAdapter<ParticlePageHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticlePageHolder {
            val view: View =
                LayoutInflater.from(parent.context).inflate(R.layout.material_pager_holder_recycler, parent, false)
            return ParticlePageHolder(view, baseActivity, recycledViewPool!!)
        }

        override fun onBindViewHolder(holder: ParticlePageHolder, position: Int) {
            // The page position indexes the type names directly, and the titles come from that
            // same list in the same order, so each tab matches its page.
            holder.pageKey = GlobalParticlesManager.getTypeNames()[position]
            holder.collectData()
        }
    }

    override val tabLayout: TabLayout get() = binding.tabLayout

    override val viewPager: ViewPager2 get() = binding.viewPager

    override val pageAdapter: CategoryPageAdapter<ParticlePageHolder>? get() = adapter

    override val titles: List<String> get() {
        return categories
    }

    override fun loadData() {
        // This uses the view lifecycle's scope, so collection is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            DownloadDataHelperKt.particleFlow.collect { applyCategories() }
        }
    }

    private fun applyCategories() {
        val itur1 = GlobalParticlesManager.getTypeNames().iterator()
        val result = arrayListOf<String>()
        while (itur1.hasNext()) {
            val r =
                GlobalParticlesManager.getDisplayName(itur1.next(), resources)
            result.add(r)
        }
        categories = result
        // The adapter is set again on every emission before the tabs are re-bound.
        binding.viewPager.setAdapter(pageAdapter)
        pageAdapter!!.notifyDataSetChanged()
        bindTabLayout()
        AnalyticsTracker.track()
        // The pending type is consumed once and then set to null, so later flow emissions do not
        // move the user off their current page.
        if (type != null) {
            binding.viewPager.setCurrentItem(
                GlobalParticlesManager.getTypeNames().indexOf(type),
                false
            )
            type = null
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): TransitionSeriesCategoryBinding {
        return TransitionSeriesCategoryBinding.inflate(inflater, null, false)
    }
}
