/*
 * Hosts ThemeFavoriteFragment under a toolbar. readIntentExtras, inherited from PickThemeActivity,
 * runs before anything else is set up.
 */
package com.prisario.videoeditor.activity

import android.os.Bundle
import android.view.View
import com.prisario.videoeditor.databinding.SingleFragmentWithToolbarBinding
import com.prisario.videoeditor.fragment.ThemeFavoriteFragment
import media.moviestudio.video.maker.R

/**
 * The themes marked as favourite (ThemeFavoriteFragment); a pick goes on as in the other theme
 * lists.
 */
class FavoriteThemeActivity : PickThemeActivity<SingleFragmentWithToolbarBinding>() {
    override fun createBinding(): SingleFragmentWithToolbarBinding =
        SingleFragmentWithToolbarBinding.inflate(layoutInflater)

    override fun onViewReady(contentView: View, savedInstanceState: Bundle?) {
        readIntentExtras()
        binding.toolbar.setTitle(R.string.theme)
        binding.toolbar.setNavigationOnClickListener { finish() }
        // After a configuration change the fragment manager restores the fragment itself, so one
        // is added only on a fresh start; otherwise two would stack in the container.
        if (supportFragmentManager.findFragmentById(R.id.fragmentContainer) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, ThemeFavoriteFragment.newInstance()).commit()
        }
    }
}
