/*
 * Hosts a single fragment under a toolbar that acts as the action bar. Subclasses give the
 * fragment and a title string resource, and the toolbar's back icon calls onBackPressed.
 */
package com.prisario.videoeditor.activity

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.SingleFragmentWithToolbarBinding
import media.moviestudio.video.maker.R

abstract class SingleFragmentWithToolbarActivity : ViewBindingActivity<SingleFragmentWithToolbarBinding>() {

    lateinit var fragment: Fragment

    override fun createBinding(): SingleFragmentWithToolbarBinding {
        return SingleFragmentWithToolbarBinding.inflate(layoutInflater)
    }

    override fun shouldHideNavi(): Boolean {
        return true
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        // The toolbar must be set as the support action bar before supportActionBar is read, or
        // the title and up-button calls would find null and be skipped.
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setTitle(getTitleResId())
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        binding.toolbar.setNavigationIcon(R.drawable.vector_back_black)
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        // A fragment already restored into the container is reused; createFragment runs only when
        // there is none.
        fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
            ?: createFragment().also {
                supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, it).commit()
            }
    }

    abstract fun createFragment(): Fragment

    @StringRes
    abstract fun getTitleResId(): Int
}
