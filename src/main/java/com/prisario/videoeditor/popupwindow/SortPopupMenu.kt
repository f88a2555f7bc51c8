/*
 * A BasePopupMenu whose rows come from the caller and whose taps go to a plain lambda, with small
 * wrappers over the base class's focus, dismiss and show calls.
 */
package com.prisario.videoeditor.popupwindow

import android.view.View
import android.widget.AdapterView
import androidx.appcompat.app.AppCompatActivity
import com.prisario.videoeditor.base.BasePopupMenu
import media.moviestudio.video.maker.R

/**
 * A sort menu of string-resource rows with the current order marked; a tap closes it and hands
 * the row's position to the listener.
 */
class SortPopupMenu(
    activity: AppCompatActivity,
    selectedIndex: Int,
    private val items: List<Int>,
    private val listener: (Int) -> Unit
) : BasePopupMenu(activity, R.drawable.dialog_background, selectedIndex, 0) {

    /**
     * String resource ids in display order; the listener gets an index into this list.
     */
    override fun getMenuItems(): List<Int> = items

    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        super.onItemClick(adapterView, view, position, id)
        // Runs after the base class has handled the tap, with the position as an index into items.
        listener(position)
    }

    /**
     * A menu that is not cancelable takes no focus: the touch outside that closes it still
     * reaches the screen below.
     */
    fun setCancelable(cancelable: Boolean) {
        setPopupFocusable(cancelable)
    }

    fun setOnDismiss(onDismiss: () -> Unit) {
        setDismissListener { onDismiss() }
    }

    fun showAt(anchor: View, gravity: Int) {
        showAtRtlAware(anchor, gravity)
    }
}
