/*
 * Shows four fixed sort rows through BasePopupMenu and turns the tapped row into a MusicSortType
 * code; the row's position is the only link between the two.
 */
package com.prisario.videoeditor.popupwindow

import android.view.View
import android.widget.AdapterView
import androidx.appcompat.app.AppCompatActivity
import com.prisario.videoeditor.base.BasePopupMenu
import com.prisario.videoeditor.entity.MusicSortType
import media.moviestudio.video.maker.R

/**
 * The local music list's sort menu: date, name, duration and reverse, in MusicSortType's code
 * order, with the current order marked. A tap hands the item's code to the listener.
 */
class SortMenuPopup(
    activity: AppCompatActivity,
    selectedType: Int,
    private val listener: OnSortSelectListener
) : BasePopupMenu(activity, R.drawable.dialog_background, selectedType, 0) {

    /**
     * Must stay in the order of MusicSortType.values(), because onItemClick indexes those values
     * by row position; for example the third row, duration, maps to values()[2].
     */
    override fun getMenuItems(): List<Int> =
        listOf(R.string.date, R.string.name, R.string.duration, R.string.sort_reverse)

    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        super.onItemClick(adapterView, view, position, id)
        listener.onSelect(MusicSortType.values()[position].getType())
    }

    fun showAt(anchor: View, gravity: Int) {
        showAtRtlAware(anchor, gravity)
    }

    interface OnSortSelectListener {
        fun onSelect(sortCode: Int)
    }
}
