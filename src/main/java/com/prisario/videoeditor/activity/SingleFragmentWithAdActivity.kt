/*
 * Works as the same single-fragment host as SingleFragmentActivity, but inflated from
 * SingleFragmentWithAdBinding; subclasses supply the fragment through createFragment.
 */
package com.prisario.videoeditor.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.SingleFragmentWithAdBinding
import media.moviestudio.video.maker.R

abstract class SingleFragmentWithAdActivity : ViewBindingActivity<SingleFragmentWithAdBinding>() {
    lateinit var fragment: Fragment

    override fun createBinding(): SingleFragmentWithAdBinding {
        return SingleFragmentWithAdBinding.inflate(layoutInflater)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        // Reuses a fragment the fragment manager restored into the container, and only creates and
        // commits a new one when none exists.
        fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
            ?: createFragment().also {
                supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, it).commit()
            }
    }

    abstract fun createFragment(): Fragment

}
