/*
 * Requests the soft keyboard for the fragment's duration edit field.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import android.content.Context
import android.view.inputmethod.InputMethodManager

/**
 * If durationEdit or its context is null, the non-null cast throws.
 */
internal suspend fun showSoftInputLambda(fragment: EditPhotoFragment) {
    (fragment.durationEdit?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
            fragment.durationEdit, 0)
}
