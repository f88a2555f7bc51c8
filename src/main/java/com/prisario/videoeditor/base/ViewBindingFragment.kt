package com.prisario.videoeditor.base

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding

abstract class ViewBindingFragment<B : ViewBinding> : BaseFragment() {
    // The view comes from the binding, so no layout resource is used
    private val layoutId = 0

    private lateinit var viewBinding: B

    /**
     * The binding, for the Kotlin screens that read it as a property; getBinding() is the same
     * value (the property's own getter has another JVM name, so the two don't clash).
     */
    @get:JvmName("bindingValue")
    val binding: B
        get() = viewBinding

    final override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Final so the root view always comes from createBinding and stays paired with the stored
     * binding.
     */
    final override fun createView(inflater: LayoutInflater): View {
        viewBinding = createBinding(inflater)
        return viewBinding.root
    }

    /**
     * Fragments name their binding factory createBinding, inflateBinding or createViewBinding; each
     * hands on to the next until one is overridden.
     */
    open fun createBinding(inflater: LayoutInflater): B = inflateBinding(inflater)

    open fun inflateBinding(inflater: LayoutInflater): B = createViewBinding(inflater)

    open fun createViewBinding(inflater: LayoutInflater): B =
        throw IllegalStateException("${javaClass.name} creates no binding")

    /**
     * Throws UninitializedPropertyAccessException until createView or setBinding has run, so check
     * hasBinding first.
     */
    fun getBinding(): B {
        return viewBinding
    }

    fun hasBinding(): Boolean {
        return this::viewBinding.isInitialized
    }

    fun setBinding(binding: B) {
        this.viewBinding = binding
    }
}
