package com.prisario.videoeditor.utils

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.view.dialog.CommonDialog
import com.prisario.videoeditor.view.dialog.CommonDialogMiddle
import util.DeviceUtils
import common.WindowUtils
import dialog.CommonDialog as StyledDialog
import media.moviestudio.video.maker.R

/**
 * Simple dialog builders using AppCompat components.
 */
object SimpleDialogs {

    /**
     * Simple callback interface for dialog confirm/cancel actions.
     */
    interface DialogCallback {
        fun onConfirm() {}
        fun cancel()
    }

    /**
     * Standard styled dialog builder.
     */
    @JvmStatic
    fun createStyledDialogBuilder(context: Context): StyledDialog.Builder {
        val builder = StyledDialog.Builder.newBuilder(context)

        builder.background = context.resources.getDrawable(R.drawable.dialog_background)
        builder.useCustomStyle = true
        builder.negativeTextColor = context.resources.getColor(R.color.colorPrimary)
        // Both button texts use the same primary color.
        builder.positiveTextColor = builder.negativeTextColor
        // Colors are packed ARGB ints; this negative value has its alpha byte above 0x7F, so it is
        // a partly see-through color.
        builder.titleColor = -620756992
        builder.messageColor = -1979711488
        // Both buttons share the same background drawable instance
        builder.positiveBackground = context.resources.getDrawable(R.drawable.btn_selector)
        builder.negativeBackground = builder.positiveBackground

        return builder
    }

    /** A plain alert (message and buttons set by the caller), in the style showViewDialog uses. */
    fun createDialog(context: Context) = AlertDialog.Builder(context, androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert)

    /**
     * New common dialog.
     */
    @JvmStatic
    fun newCommonDialog(context: Context): CommonDialog {
        return CommonDialog(context)
    }

    /**
     * New common dialog middle.
     */
    @JvmStatic
    fun newCommonDialogMiddle(context: Context): CommonDialogMiddle {
        return CommonDialogMiddle(context)
    }

    /**
     * No-op click handler.
     */
    @JvmStatic
    fun doNothing(v: View?) {}

    /**
     * Disable focus for window.
     */
    @JvmStatic
    fun disableFocus(dialog: Dialog?) {
        dialog?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )
    }

    /**
     * Standard dialog OK handler.
     */
    private fun onOkClicked(dialog: AlertDialog, callback: DialogCallback?, v: View?) {
        // The dialog is dismissed before the callback runs, so a callback that opens another
        // dialog does not stack it on top of this one.
        dialog.dismiss()
        callback?.onConfirm()
    }

    /**
     * Standard dialog Cancel handler.
     */
    private fun onCancelClicked(dialog: AlertDialog, callback: DialogCallback?, v: View?) {
        // Cancel follows the same order as OK: dismiss first, then notify.
        dialog.dismiss()
        callback?.cancel()
    }

    /**
     * Re-enable focus.
     */
    @JvmStatic
    fun enableFocus(dialog: Dialog?) {
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    /**
     * Apply dialog window layout settings.
     * Sets width to 90% of screen, wraps content height, rounded background.
     */
    fun applyDialogLayout(context: Context, dialog: Dialog) {
        dialog.window!!.setAttributes(
            dialog.window!!.attributes.apply {
                // For example, a 1080 px wide screen gives a 972 px wide dialog; the fraction is
                // cut off toward zero.
                width = (DeviceUtils.getScreenWidth(context) * 0.9f).toInt()
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        )
        dialog.window!!.setBackgroundDrawable(
            AppCompatResources.getDrawable(context, R.drawable.round_background)
        )
        // Clearing the decor view padding lets the rounded background reach the window edges.
        dialog.window!!.decorView.setPadding(0, 0, 0, 0)
    }

    /**
     * Apply focus/fullscreen window flags for fullscreen activities.
     */
    fun applyWindowFlags(activity: BaseActivity, dialog: Dialog) {
        // This adds FLAG_NOT_FOCUSABLE again on top of any flags set by disableFocus.
        dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        WindowUtils.setFullscreen(dialog.window, activity.isFullScreen)
    }

    /**
     * Show a simple dialog with custom view, fullscreen handling, and layout set:
     * - AlertDialog.Builder + setView
     * - if in fullscreen: disableFocus + window flags
     * - show
     * - if in fullscreen: enableFocus
     * - set layout params
     */
    @JvmStatic
    fun showViewDialog(context: Context, view: View?): androidx.appcompat.app.AlertDialog {
        val builder = AlertDialog.Builder(context, androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert)
        builder.setView(view)
        val dialog = builder.create()
        if (context is BaseActivity && context.isFullScreen) {
            // These flags are set before show() so the window first appears in the activity's
            // fullscreen mode; focus is given back right after show().
            disableFocus(dialog)
            applyWindowFlags(context, dialog)
        }
        dialog.show()
        // Without this step the dialog would stay non-focusable, so its views could not take focus
        // or key input.
        if (context is BaseActivity && context.isFullScreen) {
            enableFocus(dialog)
        }
        // Window size is applied after show(), so these attributes are the ones the shown window
        // keeps.
        applyDialogLayout(context, dialog)
        return dialog
    }

    /**
     * Show the save-draft dialog with the given message.
     * OK and Cancel dismiss the dialog and notify the callback.
     */
    fun showSaveDraftDialog(
        context: Context?,
        message: String?,
        callback: DialogCallback?,
        setupFullscreen: Boolean
    ) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_save_draft_layout, null)

        // The context must be non-null here; a null context throws at this point, after the layout
        // has already been inflated.
        val builder = AlertDialog.Builder(context!!, androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert)
        val textView = view.findViewById<View>(androidx.transition.R.id.message) as TextView
        textView.text = message
        builder.setView(view)
        val alertDialog = builder.create()

        // The order matters: window flags go on before show() so the dialog window is created
        // non-focusable and in the activity's fullscreen mode, and focus comes back only after it
        // is attached.
        if (setupFullscreen && context is BaseActivity) {
            applyWindowFlags(context, alertDialog)
        }
        alertDialog.show()
        if (setupFullscreen && context is BaseActivity) {
            enableFocus(alertDialog)
        }
        // Width and height are set after show(), so they apply to the shown window; the width is
        // 90% of the screen width.
        alertDialog.window!!.setAttributes(
            alertDialog.window!!.attributes.apply {
                width = (DeviceUtils.getScreenWidth(context) * 0.9f).toInt()
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        )
        alertDialog.window!!.setBackgroundDrawable(
            AppCompatResources.getDrawable(context, R.drawable.round_background)
        )

        // The listeners are bound after show(), and each click closes the dialog even when the
        // callback is null.
        view.findViewById<View>(R.id.ok).setOnClickListener { v ->
            onOkClicked(alertDialog, callback, v)
        }
        view.findViewById<View>(R.id.cancel).setOnClickListener { v ->
            onCancelClicked(alertDialog, callback, v)
        }
    }

    fun createBackgroundDialog(context: Context, view: View?): androidx.appcompat.app.AlertDialog {
        val builder = AlertDialog.Builder(context, androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert)
        builder.setView(view)
        val dialog = builder.create()
        // The dialog is returned without being shown; the caller decides when to show it.
        dialog.window!!.setBackgroundDrawable(
            AppCompatResources.getDrawable(context, R.drawable.round_background)
        )
        return dialog
    }
}
