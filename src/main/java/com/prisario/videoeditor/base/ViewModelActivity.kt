/*
 * Holds a view model beside the activity's binding: initViewModel fills it from the subclass's
 * createViewModel, and setViewModel can replace it.
 */
package com.prisario.videoeditor.base

import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding

abstract class ViewModelActivity<VM : ViewModel, B : ViewBinding> : ViewBindingActivity<B>() {
    private lateinit var viewModel: VM

    abstract fun createViewModel(): VM

    override fun initViewModel() {
        viewModel = createViewModel()
    }

    /**
     * Throws if called before initViewModel or setViewModel has assigned the lateinit field.
     */
    fun getViewModel(): VM {
        return viewModel
    }

    fun setViewModel(viewModel: VM) {
        this.viewModel = viewModel
    }
}
