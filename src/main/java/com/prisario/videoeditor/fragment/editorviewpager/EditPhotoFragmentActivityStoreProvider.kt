/*
 * Returns the host activity's ViewModelStore when invoked, so ViewModels resolved through it are
 * shared at activity scope.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class EditPhotoFragmentActivityStoreProvider(private val fragment: Fragment) :
    Function0<ViewModelStore> {
    override fun invoke() = fragment.requireActivity().viewModelStore
}
