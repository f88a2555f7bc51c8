/*
 * Hosts one fragment in the fragmentContainer of a SingleFragmentBinding layout, and subclasses
 * choose which one through createFragment.
 */
package com.prisario.videoeditor.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.SingleFragmentBinding
import media.moviestudio.video.maker.R

abstract class SingleFragmentActivity : ViewBindingActivity<SingleFragmentBinding>() {

    lateinit var fragment: Fragment

    override fun createBinding(): SingleFragmentBinding {
        return SingleFragmentBinding.inflate(layoutInflater)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        // When the activity is recreated, the fragment manager has already restored the fragment.
        // So createFragment is called and added only when the container is empty, which keeps a
        // second copy from stacking.
        fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
            ?: createFragment().also {
                supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, it).commit()
            }
    }

    abstract fun createFragment(): Fragment

}
