/*
 * Gives editor fragments typed access to their host; the cast throws when the fragment is detached
 * or hosted by another activity.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import androidx.viewbinding.ViewBinding
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.base.ViewBindingFragment

abstract class EditorBaseFragment<B : ViewBinding> : ViewBindingFragment<B>() {
    fun getEditorActivity(): EditorActivity = activity as EditorActivity
}
