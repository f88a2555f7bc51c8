/*
 * Shows theme categories as tabs over a ViewPager2, with one MaterialThemeFragment page per
 * category. A single category list, copied from ThemeRepository.themeSort, drives the adapter's
 * page count, each tab's title and the starting page. Once the view exists, the adapter is
 * attached, the mediator labels each tab from that list, and an optional "type" argument selects
 * the starting page if it names a listed category.
 */
package com.prisario.videoeditor.fragment.material

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.TransitionSeriesCategoryBinding
import com.prisario.videoeditor.fragment.MaterialThemeFragment
import com.prisario.videoeditor.theme.manager.ThemeRepository
import com.prisario.videoeditor.utils.TabLayoutUtils

class ThemeCategoryFragment : ViewBindingFragment<TransitionSeriesCategoryBinding>() {
    /**
     * Filled on first access and then kept, so later changes to themeSort do not reach this
     * fragment.
     */
    val categories: ArrayList<String> by lazy { createCategories() }

    val adapter: FragmentStateAdapter by lazy { createAdapter() }

    override fun inflateBinding(inflater: LayoutInflater): TransitionSeriesCategoryBinding {
        return TransitionSeriesCategoryBinding.inflate(inflater, null, false)
    }

    override fun onViewCreated(view: View, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        super.onViewCreated(view, inflater, savedInstanceState)
        binding.viewPager.adapter = adapter
        // Keeps two pages on each side of the current one alive.
        binding.viewPager.offscreenPageLimit = 2
        // Must run after the adapter is set, because attach throws if the ViewPager2 has no
        // adapter.
        TabLayoutMediator(binding.tabLayout, binding.viewPager, ::configureTab).attach()
        TabLayoutUtils.disableTabTooltips(binding.tabLayout)
        arguments?.getString("type")?.let {
            val position = categories.indexOf(it)
            // An unknown type gives -1 here, so the pager stays on page 0.
            if (position >= 0) {
                binding.viewPager.currentItem = position
            }
        }
    }

    private fun createCategories(): ArrayList<String> {
        return arrayListOf<String>().apply { addAll(ThemeRepository.themeSort) }
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // The position follows the same categories order the adapter uses for its pages.
        val name = ThemeRepository.getLocalizedName(categories[position], resources)
        tab.text = name
        AnalyticsTracker.track()
    }

    private fun createAdapter(): FragmentStateAdapter {
        return object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                AnalyticsTracker.track()
                // The page gets the repository's index for the category, not its pager position.
                return MaterialThemeFragment.newInstance(ThemeRepository.getCategoryIndex(categories[position]))
            }

            override fun getItemCount(): Int {
                return categories.size
            }
        }
    }
}
