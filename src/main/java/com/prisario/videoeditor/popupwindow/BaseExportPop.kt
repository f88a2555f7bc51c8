package com.prisario.videoeditor.popupwindow

import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.prisario.videoeditor.view.EasyPopup

/**
 * Base for export popups that also observes the export's progress values. Subclasses create the
 * EasyPopup kept in popup, and isExporting is writable only by them.
 */
abstract class BaseExportPop(
    val activity: AppCompatActivity,
    val runnable: Runnable?,
    val clickListener: View.OnClickListener?,
) : Observer<Any> {

    /**
     * @return current value
     */
    var progress: Int = 0
    var isExporting: Boolean = false
        protected set
    protected var popup: EasyPopup? = null

    /** While the export runs (from showAt until it ends or is stopped). */
    val isShowing: Boolean
        get() = isExporting

    /**
     * show popup
     *
     * @param anchor   view
     * @param listener dismiss listener
     */
    abstract fun showAt(parent: View, onDismissListener: PopupWindow.OnDismissListener? = null)

    /**
     * The stop button: asks whether to stop the export.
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
