/*
 * Detects whether the soft keyboard is shown by comparing the content view's height with its
 * visible window frame on each global layout pass. startListening stores the callback, finds the
 * content view and registers the layout listener. stopListening removes the listener and clears
 * both, so the two calls must be paired for the listener to be unregistered. The callback fires
 * only when the visible frame height changes, not on every layout pass.
 */
package com.prisario.videoeditor.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

class KeyboardVisibilityHelper(private val activity: Activity) {
    private var contentView: View? = null
    private var visibilityListener: ((Boolean) -> Unit)? = null
    /**
     * Starts at 0, so the first layout pass with a nonzero frame height always reports a state.
     */
    private var lastContentHeight = 0
    private val layoutListener: ViewTreeObserver.OnGlobalLayoutListener =
        ViewTreeObserver.OnGlobalLayoutListener { checkKeyboardVisibility(this) }

    private fun dpToPx(dp: Int): Int {
        val density = activity.resources.displayMetrics.density
        return (dp * density).toInt()
    }

    private val statusBarHeight: Int
        get() {
            val resourceId =
                activity.resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (resourceId > 0) activity.resources.getDimensionPixelSize(resourceId) else 0
        }

    private fun checkKeyboardVisibility(helper: KeyboardVisibilityHelper) {
        val r = Rect()
        contentView?.getWindowVisibleDisplayFrame(r)
        val screenHeight = contentView?.height ?: 0
        val contentHeight = r.bottom - r.top
        // Example at density 2: content height 2000, frame 1200 and status bar 50 give 750 px,
        // which is above the 400 px threshold, so the keyboard counts as visible.
        val keyboardHeight = screenHeight - contentHeight - statusBarHeight
        val isKeyboardVisible = keyboardHeight > helper.dpToPx(200)

        if (lastContentHeight != contentHeight) {
            lastContentHeight = contentHeight
            visibilityListener?.invoke(isKeyboardVisible)
        }
    }

    fun startListening(listener: (Boolean) -> Unit) {
        visibilityListener = listener
        contentView = activity.window.decorView.findViewById(android.R.id.content)
        contentView?.let {
            val viewTreeObserver = it.viewTreeObserver
            viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
        }
    }

    fun stopListening() {
        contentView?.let {
            val viewTreeObserver = it.viewTreeObserver
            viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        }
        visibilityListener = null
        contentView = null
    }
}
