package com.prisario.videoeditor.base

import android.view.View
import androidx.viewbinding.ViewBinding

abstract class ViewBindingActivity<B : ViewBinding> : BaseActivity() {

    lateinit var binding: B

    /**
     * Check this first, since reading binding before it is set throws
     * UninitializedPropertyAccessException.
     */
    val isBindingInitialized: Boolean
        get() = ::binding.isInitialized

    /**
     * Screens name their binding factory createBinding, inflateBinding or createViewBinding; each
     * hands on to the next until one is overridden.
     */
    open fun createBinding(): B = inflateBinding()

    open fun inflateBinding(): B = createViewBinding()

    open fun createViewBinding(): B = throw IllegalStateException("${javaClass.name} creates no binding")

    /**
     * The layout comes from createBinding, so no resource id is used.
     */
    final override fun getLayoutResId(): Int = 0

    final override fun createContentView(): View {
        binding = createBinding()
        if (shouldFitSystemWindows()) {
            binding.root.fitsSystemWindows = true
        }
        return binding.root
    }
}
