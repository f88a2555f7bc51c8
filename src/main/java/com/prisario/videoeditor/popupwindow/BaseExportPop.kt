package com.prisario.videoeditor.popupwindow

import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.prisario.videoeditor.view.EasyPopup

/**
 * Base for export popups that also observes Int? values. Subclasses create the EasyPopup kept in
 * popup, and isExporting is writable only by them.
 */
abstract class BaseExportPop(
    val activity: AppCompatActivity,
    val runnable: Runnable?,
    val clickListener: View.OnClickListener?,
) : Observer<Int?> {

    /**
     * @return current value
     */
    var progress: Int = 0
    var isExporting: Boolean = false
        protected set
    protected var popup: EasyPopup? = null

    /**
     * show popup
     *
     * @param anchor   view
     * @param listener dismiss listener
     */
    abstract fun showAt(parent: View, onDismissListener: PopupWindow.OnDismissListener? = null)

    /**
     * The export button's action while the popup shows.
     */
    abstract fun clickExportButton()

    open fun onLayoutChanged(width: Int, height: Int) {
    }

    fun dismiss() {
        // Cleared first, so isExporting reads false even when no popup was ever created.
        isExporting = false
        if (popup != null) {
            popup?.dismiss2()
        }
    }
}
