/*
 * Combines the toolbar host with the ad host: the layout holds a toolbar, an ad banner and the
 * fragment container, and the navigation bar is hidden. Navigation-bar padding is dropped only
 * while slideshows are enabled and ads are shown. onViewReady sets the padding and banner first,
 * then the action bar, then finds or creates the fragment.
 */
package com.prisario.videoeditor.activity

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.SingleFragmentWithToolbarAdBinding
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.util.BillingHelper
import media.moviestudio.video.maker.R

abstract class SingleFragmentWithToolbarAdHideNaviActivity :
    ViewBindingActivity<SingleFragmentWithToolbarAdBinding>() {

    lateinit var fragment: Fragment

    init {
        hideNavi = true
    }

    override fun isNaviAdHidden(): Boolean {
        // Both conditions must hold; with ads off or slideshows disabled this is false and the
        // root keeps its navigation-bar padding.
        return EditorMenuConfig.isSlideshowEnabled() && BillingHelper.showAds
    }

    override fun createBinding(): SingleFragmentWithToolbarAdBinding {
        return SingleFragmentWithToolbarAdBinding.inflate(layoutInflater)
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        super.afterCreate(savedInstanceState)
        // Guarded so binding is only read once a view has been bound; onViewReady applies the same
        // padding again.
        if (viewBound != null) {
            binding.root.setAllowNavigationBarPadding(!isNaviAdHidden())
        }
    }

    override fun shouldHideNavi(): Boolean {
        return true
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        binding.root.setAllowNavigationBarPadding(!isNaviAdHidden())
        binding.mainAdvBannerLayout.setAdEnable(EditorMenuConfig.isSlideshowEnabled())
        // Set before supportActionBar is read, so the title and up button apply to this toolbar.
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setTitle(getTitleResId())
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        binding.toolbar.setNavigationIcon(R.drawable.vector_back_black)
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
            ?: createFragment().also {
                supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, it).commit()
            }
    }

    abstract fun createFragment(): Fragment

    @StringRes
    abstract fun getTitleResId(): Int
}
