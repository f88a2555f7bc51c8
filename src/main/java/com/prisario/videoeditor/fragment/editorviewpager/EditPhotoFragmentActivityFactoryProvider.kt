/*
 * Supplies the host activity's default ViewModel factory whenever invoked, giving ViewModels
 * activity-level creation defaults.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class EditPhotoFragmentActivityFactoryProvider(private val fragment: Fragment) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory
}
