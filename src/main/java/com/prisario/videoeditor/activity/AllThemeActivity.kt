/*
 * Builds a tabbed pager of theme categories and connects the toolbar's search, favourites and
 * download buttons to other screens. Every path that returns a theme goes to onThemeSelected from
 * the PickThemeActivity base. That covers the two launchers declared here and the inherited
 * themeLauncher. Each button passes this screen's openType on, so the opened screen knows whether
 * to preview a theme or return it.
 */
package com.prisario.videoeditor.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.prisario.videoeditor.databinding.VmActivityAllThemeBinding
import com.prisario.videoeditor.fragment.TypeThemeFragment
import com.prisario.videoeditor.fragment.WebpThemeFragment
import com.prisario.videoeditor.theme.manager.ThemeRepository
import media.moviestudio.video.maker.R

/**
 * All themes: a tab for each category in the repository's order, each a WebpThemeFragment.
 * Search, favourites and the downloaded themes open in this screen's open type: with 0 (the main
 * screen's) a tapped theme previews; otherwise they hand a picked theme back here, which goes on
 * as any pick does.
 */
class AllThemeActivity : PickThemeActivity<VmActivityAllThemeBinding>() {
    /**
     * Both launchers are fields, so they are registered before the activity starts, as the
     * activity result API requires. A null result is ignored.
     */
    private val searchLauncher = registerForActivityResult(ThemeFragmentActivity.ThemeSearchContract()) {
        if (it != null) onThemeSelected(it)
    }
    private val favoriteLauncher = registerForActivityResult(SelectThemeContract()) {
        if (it != null) onThemeSelected(it)
    }

    override fun createBinding(): VmActivityAllThemeBinding = VmActivityAllThemeBinding.inflate(layoutInflater)

    override fun onViewReady(contentView: View, savedInstanceState: Bundle?) {
        readIntentExtras()
        binding.toolbar.setTitle(R.string.theme)
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.toolbarSearchIcon.setImageResource(R.drawable.vector_all_theme_search)
        binding.toolbarSearchIcon.setOnClickListener { searchLauncher.launch(openType) }
        binding.ivFavorite.setImageResource(R.drawable.vector_all_theme_favorite)
        binding.ivFavorite.setOnClickListener {
            // With a non-zero open type, the favourites screen is started for a result so its pick
            // comes back here. With 0 it is a plain start, given open type 0 so it previews.
            if (openType != 0) favoriteLauncher.launch(FavoriteThemeActivity::class.java)
            else startActivity(Intent(this, FavoriteThemeActivity::class.java).putExtra("open_type", 0))
        }
        binding.ivDownload.setImageResource(R.drawable.vector_main_tool_download)
        binding.ivDownload.setOnClickListener { themeLauncher.launch(openType) }

        val categories = ThemeRepository.themeSort
        binding.themeViewpager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = categories.size

            override fun createFragment(position: Int): Fragment =
                WebpThemeFragment().apply {
                    // Each page is a WebpThemeFragment that takes the arguments
                    // TypeThemeFragment.newInstance builds for the category's index, so the pages
                    // follow the order of themeSort.
                    arguments = TypeThemeFragment.newInstance(ThemeRepository.getCategoryIndex(categories[position])).arguments
                }
        }
        TabLayoutMediator(binding.tabs, binding.themeViewpager) { tab, position ->
            tab.text = ThemeRepository.getLocalizedName(categories[position], resources)
        }.attach()
    }
}
