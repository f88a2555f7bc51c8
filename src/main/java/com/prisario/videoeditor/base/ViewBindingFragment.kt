package com.prisario.videoeditor.base

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding

abstract class ViewBindingFragment<B : ViewBinding> : BaseFragment() {
    // The view comes from the binding, so no layout resource is used
    private val layoutId = 0

    private lateinit var binding: B

    final override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Final so the root view always comes from createBinding and stays paired with the stored
     * binding.
     */
    final override fun createView(inflater: LayoutInflater): View {
        binding = createBinding(inflater)
        return binding.root
    }

    abstract fun createBinding(inflater: LayoutInflater): B

    /**
     * Throws UninitializedPropertyAccessException until createView or setBinding has run, so check
     * hasBinding first.
     */
    fun getBinding(): B {
        return binding
    }

    fun hasBinding(): Boolean {
        return this::binding.isInitialized
    }

    fun setBinding(binding: B) {
        this.binding = binding
    }
}
