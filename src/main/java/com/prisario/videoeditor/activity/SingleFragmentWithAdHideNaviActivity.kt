/*
 * Hosts a single fragment on the ad layout, hides the navigation bar, and ties the banner and
 * navigation-bar padding to the slideshow flag and the ad state. Padding is set in afterCreate
 * once a view is bound and again in onViewReady, before the fragment is found or created.
 */
package com.prisario.videoeditor.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.SingleFragmentWithAdBinding
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.util.BillingHelper
import media.moviestudio.video.maker.R

abstract class SingleFragmentWithAdHideNaviActivity :
    ViewBindingActivity<SingleFragmentWithAdBinding>() {

    lateinit var fragment: Fragment

    init {
        hideNavi = true
    }

    override fun isNaviAdHidden(): Boolean {
        // True only when slideshows are enabled and ads are shown; in that case the root drops its
        // navigation-bar padding, and otherwise it keeps it.
        return EditorMenuConfig.isSlideshowEnabled() && BillingHelper.showAds
    }

    override fun createBinding(): SingleFragmentWithAdBinding {
        return SingleFragmentWithAdBinding.inflate(layoutInflater)
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        super.afterCreate(savedInstanceState)
        // The viewBound check keeps binding from being read before a view has been bound.
        if (viewBound != null) {
            binding.root.setAllowNavigationBarPadding(!isNaviAdHidden())
        }
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        binding.root.setAllowNavigationBarPadding(!isNaviAdHidden())
        binding.mainAdvBannerLayout.setAdEnable(EditorMenuConfig.isSlideshowEnabled())
        fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
            ?: createFragment().also {
                supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, it).commit()
            }
    }

    abstract fun createFragment(): Fragment

}
