package com.prisario.videoeditor.popupwindow

import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.prisario.videoeditor.view.EasyPopup

/**
 * Base for export popups that also observes Int? values. Subclasses create the EasyPopup kept in
 * dialog, and shown is writable only by them.
 */
abstract class BaseExportPop(
    val mActivity: AppCompatActivity,
    val callback: Runnable?,
    val clickListener: View.OnClickListener?,
) : Observer<Int?> {

    /**
     * @return current value
     */
    var position: Int = 0
    var shown: Boolean = false
        protected set
    protected var dialog: EasyPopup? = null

    /**
     * show popup
     *
     * @param anchor   view
     * @param listener dismiss listener
     */
    abstract fun showMurgeAnimationPopWindow(anchor: View?, listener: PopupWindow.OnDismissListener? = null)

    /**
     * show
     */
    abstract fun show()

    open fun onLayoutChanged(width: Int, height: Int) {
    }

    fun dismiss() {
        // Cleared first, so shown reads false even when no popup was ever created.
        shown = false
        if (dialog != null) {
            dialog?.dismiss2()
        }
    }
}
