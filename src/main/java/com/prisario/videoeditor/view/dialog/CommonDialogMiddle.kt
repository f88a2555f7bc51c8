/*
 * Shows the same kind of custom-layout alert dialog as CommonDialog, but with the save-draft
 * layout, which has a message, an ok button and a cancel button. The binding is inflated and set
 * as the view at construction. The setters fill in the message and attach click forwarders that
 * report BUTTON_POSITIVE or BUTTON_NEGATIVE to the caller's listener. onCreate sizes the window to
 * 90% of the screen width with a rounded background. Unlike CommonDialog, the cancel button is not
 * hidden at construction, and the title is left to the framework.
 */
package com.prisario.videoeditor.view.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import com.prisario.videoeditor.databinding.DialogSaveDraftLayoutBinding
import util.DeviceUtils
import media.moviestudio.video.maker.R

class CommonDialogMiddle (context: Context,themeResId: Int): AlertDialog(context,themeResId) {
    constructor(context: Context) : this(context, androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert)

    /**
     * Assigned only in init and never cleared, so the null-safe calls below reach the views.
     */
    private var binding: DialogSaveDraftLayoutBinding? = null
    init {

        binding = DialogSaveDraftLayoutBinding.inflate(LayoutInflater.from(context))
        setView(binding!!.root)
    }

    private fun setOnNegativeClick(listener: DialogInterface.OnClickListener?, dialog: CommonDialogMiddle) {

        if (listener != null) {
            listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
        }

    }

    private fun onPositiveClick(listener: DialogInterface.OnClickListener?, dialog: CommonDialogMiddle) {

        if (listener != null) {
            listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
        }

    }

    public fun setNegativeButton(text: CharSequence?, listener: DialogInterface.OnClickListener?) {
        // The button is forced visible before wiring, and a null text keeps the label from the
        // layout.
        binding?.cancelButton?.visibility = View.VISIBLE
        if (text != null) {
            binding?.cancelButton?.text = text
        }
        // The click only calls the listener with BUTTON_NEGATIVE. The dialog stays open unless the
        // listener dismisses it.
        binding?.cancelButton?.setOnClickListener {
            setOnNegativeClick(listener, this)
        }



    }

    public fun setPositiveButton(ok: CharSequence?, listener: DialogInterface.OnClickListener?) {

        if (ok != null) {
            binding?.okButton?.text = ok
        }
        binding?.okButton?.setOnClickListener {
            onPositiveClick(listener, this)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val params = window!!.attributes
        // The window width is 90% of the screen width, truncated by toInt; 720 pixels gives 648.
        params.width = (DeviceUtils.getScreenWidth(context) * 0.9f).toInt()
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.attributes = params
        window!!.setBackgroundDrawable(AppCompatResources.getDrawable(context, R.drawable.round_background))
        window!!.decorView.setPadding(0, 0, 0, 0)
    }

    override fun setButton(whichButton: Int, text: CharSequence?, listener: DialogInterface.OnClickListener?) {
        // Only negative and positive codes are routed; other codes are dropped.
        when (whichButton) {
            DialogInterface.BUTTON_NEGATIVE -> setNegativeButton(text, listener)
            DialogInterface.BUTTON_POSITIVE -> setPositiveButton(text, listener)
        }
    }

    public override fun setMessage(message: CharSequence?) {
        binding?.message?.text = message
    }
}
