/*
 * Builds an alert dialog whose body is a custom inflated layout with a title, a message and yes/no
 * buttons, used in place of the framework's own views. The layout is inflated and attached at
 * construction, so the setters can be called before show(). onCreate then sizes the window to 90%
 * of the screen width, with height fitting the content and a rounded background. Button clicks go
 * to the caller's listener with the standard BUTTON_POSITIVE or BUTTON_NEGATIVE code, and
 * setButton sends framework-style calls to the same setters.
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
import com.prisario.videoeditor.databinding.DialogCommonLayoutBinding
import com.prisario.videoeditor.utils.showView
import util.DeviceUtils
import media.moviestudio.video.maker.R

class CommonDialog(context: Context, themeResId: Int) :
    AlertDialog(context, themeResId) {
    constructor(context: Context) : this(context, androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert)



    /**
     * Holds the inflated layout. It is assigned only in init and never cleared, so the null-safe
     * calls below reach the views.
     */
    private var binding: DialogCommonLayoutBinding? = null

    init {
        binding = DialogCommonLayoutBinding.inflate(LayoutInflater.from(context))
        setView(binding!!.root)
        // The no button stays hidden, but still takes up its space, until setNegativeButton is
        // called.
        binding?.noButton?.visibility = View.INVISIBLE
    }

    /**
     * Overrides the framework title so the text goes into the custom title view, which is made
     * visible first.
     */
    public override fun setTitle(title: CharSequence?) {
        binding?.title?.let {
            it.showView()
        }
        binding?.title?.text = title

    }

    override fun setTitle(titleId: Int) {
        binding?.title?.let {
            it.showView()
        }
        binding?.title?.setText(titleId)

    }

    /**
     * Only forwards the click. Nothing here dismisses the dialog, so a listener that wants it
     * closed must close it itself.
     */
    private fun setOnNegativeClick(listener: DialogInterface.OnClickListener?, dialog: CommonDialog) {

        if (listener != null) {
            listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
        }

    }

    private fun onPositiveClick(listener: DialogInterface.OnClickListener?, dialog: CommonDialog) {

        if (listener != null) {
            listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
        }

    }

    private fun onConfirmClick(listener: DialogInterface.OnClickListener?, dialog: CommonDialog) {
        if (listener != null) {
            listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
        }

    }

    public fun setMessageRes(msgRes: Int) {

        binding?.message?.setText(msgRes)

    }

    public fun setNegativeButton(text: CharSequence?, listener: DialogInterface.OnClickListener?) {
        binding?.noButton?.visibility = View.VISIBLE
        // A null text keeps the label defined in the layout.
        if (text != null) {
            binding?.noButton?.text = text
        }
        binding?.noButton?.setOnClickListener {
            setOnNegativeClick(listener, this)
        }

    }

    /**
     * Unlike setPositiveButton, this always replaces the label, taking it from a string resource.
     */
    public fun setPositiveButtonRes(textRes: Int, listener: DialogInterface.OnClickListener?) {

        binding?.yesButton?.setText(textRes)
        binding?.yesButton?.setOnClickListener {
            onPositiveClick(listener, this)
        }

    }

    public fun setPositiveButton(ok: CharSequence?, listener: DialogInterface.OnClickListener?) {

        if (ok != null) {
            binding?.yesButton?.text = ok
        }
        binding?.yesButton?.setOnClickListener {
            onConfirmClick(listener, this)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val params = window!!.attributes
        // For example, a 1080-pixel-wide screen gives a 972-pixel-wide dialog.
        params.width = (DeviceUtils.getScreenWidth(context) * 0.9f).toInt()
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.attributes = params
        window!!.setBackgroundDrawable(AppCompatResources.getDrawable(context, R.drawable.round_background))
        // Clearing the decor padding removes the theme's default inset around the custom layout.
        window!!.decorView.setPadding(0, 0, 0, 0)
    }

    override fun setButton(whichButton: Int, text: CharSequence?, listener: DialogInterface.OnClickListener?) {
        // Any button code other than negative or positive, such as BUTTON_NEUTRAL, is ignored.
        when (whichButton) {
            DialogInterface.BUTTON_NEGATIVE -> setNegativeButton(text, listener)
            DialogInterface.BUTTON_POSITIVE -> setPositiveButton(text, listener)
        }
    }

    public override fun setMessage(message: CharSequence?) {
        binding?.message?.text = message
    }
}
