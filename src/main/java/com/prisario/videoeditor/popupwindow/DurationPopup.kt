/*
 * Bottom sheet for picking how long an image is shown, in seconds. setOptions must run before the
 * sheet builds its view, because without a callback createContentView returns an empty View. The
 * seek bar works in tenths of a second over 2..100, so it covers 0.2 s to 10 s. Reaching the end
 * of the bar opens a typed-input dialog for longer values. The seek bar, the dialog and the
 * plus/minus clicks all write the shared value field, and the confirm button passes it to the
 * callback together with the apply-all switch state.
 */
package com.prisario.videoeditor.popupwindow

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.mediasdk.common.utils.TimeUtils
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.utils.DecimalInputFilter
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.SimpleDialogs
import com.prisario.videoeditor.view.dialog.LibraryBottomSheetDialogFragment
import com.prisario.videoeditor.view.seekbar.DurationSeekBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.moviestudio.video.maker.R
import config.ImageDurationConfig
import toast.ToastUtils
import java.util.Locale

class DurationPopup : LibraryBottomSheetDialogFragment(), View.OnClickListener {
    private var seekBar: DurationSeekBar? = null
    private var applyAllSwitch: Switch? = null
    private var applyAllLayout: ViewGroup? = null
    private var durationText: TextView? = null
    private var inputEdit: EditText? = null
    /**
     * Chosen duration in seconds. The seek bar listeners, the dialog text watcher, applyTypedValue
     * and onClick all write it, and onConfirmClick reads it.
     */
    private var value: Float = 0.0f

    /**
     * Resolved on first read, which needs the fragment attached because it reads resources.
     */
    private val colorLazy: Int by lazy {
        resolveColor()
    }

    /**
     * Set by setOptions; while it is null, createContentView returns an empty view.
     */
    private var itemCallback: ((isApplyAll: Boolean, value: Float) -> Unit)? = null
    private var showApplyAll: Boolean = false
    /**
     * Initial duration in milliseconds, as given to setOptions.
     */
    private var duration: Long = 0L

    private fun resolveColor(): Int {
        return ResourcesCompat.getColor(resources, R.color.viewpager_color, null)
    }


    fun getColor(): Int {
        return colorLazy
    }

    private fun updateApplySwitch() {
        // The switch starts from the stored preference, or false when nothing was stored; this
        // class only reads that preference, never writes it.
        applyAllSwitch!!.setChecked(SharedPreferencesUtil.getBoolean("image_duration_apply_all", false));
    }

    private fun onEditClick(v: View) {
        showMoreDurationDialog()
    }

    private fun onConfirmClick(v: View) {
        // When MediaDataRepository reports the time theme, the sheet stays open with a toast and
        // the callback is not called.
        if (MediaDataRepository.checkIsThemeOfTime()) {
            ToastUtils.show(
                activity,
                (activity as BaseActivity).resources.getString(R.string.theme_not_support_duration)
            );
            return;
        }
        // The sheet closes first, then the callback gets the switch state and the current value.
        dismiss()
        itemCallback?.invoke(applyAllSwitch!!.isChecked, value)
    }

    private fun showMoreDurationDialog() {
        val contentView =
            activity.layoutInflater.inflate(R.layout.pop_main_more_duration_layout, null)
        val dialog = SimpleDialogs.createBackgroundDialog(activity, contentView)
        inputEdit = contentView.findViewById<EditText>(R.id.more_duration_txt)
        val okView = contentView.findViewById<TextView>(R.id.ok)
        val cancelView = contentView.findViewById<TextView>(R.id.cancel)
        // Typed text goes through DecimalInputFilter with bounds 0 and 10000; applyTypedValue
        // narrows the accepted range further.
        inputEdit?.setFilters(arrayOf<InputFilter>(DecimalInputFilter(0.0f, 10000.0f)))
        inputEdit?.setFocusableInTouchMode(true)
        inputEdit?.requestFocus()
        // Waits 150 ms off the main thread, then switches to the main thread to ask
        // InputMethodManager for the keyboard on the focused field.
        activity.lifecycleScope.launch(Dispatchers.Default) {
            delay(150)
            withContext(Dispatchers.Main) {
                (inputEdit?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .showSoftInput(inputEdit, 0)
            }
        }
        okView.setOnClickListener { confirmFromOk(dialog, it) }
        // Prefilled with the current value, e.g. 2.5f shows "2.5", with the cursor placed at the
        // end.
        inputEdit?.setText(value.toString())
        inputEdit?.setSelection(inputEdit?.text?.length!!)
        inputEdit?.setOnEditorActionListener { v, actionId, event ->
            onEditorAction(
                dialog,
                v,
                actionId,
                event
            )
        }
        inputEdit?.addTextChangedListener(object : TextWatcher {
            // Keeps value in step with each edit. Blank text or a lone dot leaves value unchanged,
            // and text that fails to parse is logged and ignored.
            override fun afterTextChanged(s: Editable) {
                try {
                    if (!ListUtils.isBlank(s.toString()) && s.toString() != ".") {
                        val t =
                            String.format(Locale.ENGLISH, s.toString())
                        value = t.toFloat()
                        inputEdit?.setSelection(s.length)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        cancelView.setOnClickListener { dismissDialog(dialog, it) }
        dialog.show()
        // With this mode the dialog window neither resizes nor pans when the keyboard appears.
        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        SimpleDialogs.applyDialogLayout(activity, dialog)
    }

    private fun confirmFromOk(dialog: AlertDialog, view: View) {
        // OK applies the typed value; the dialog is dismissed only when the value passes the
        // checks in applyTypedValue.
        applyTypedValue(dialog::dismiss)
    }

    private fun onEditorAction(
        dialog: AlertDialog,
        v: TextView,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        // Action id 6 from the keyboard applies the value the same way OK does; returning false
        // leaves the event to default handling.
        if (actionId == 6) {
            applyTypedValue(dialog::dismiss)
        }
        return false
    }

    private fun dismissDialog(dialog: AlertDialog, view: View) {
        dialog.dismiss()
    }

    private fun applyDurationToViews(durationMs: Long) {
        // Whole seconds pick the case. For example, 12000 ms gives 12 > 10, so the bar pins at its
        // end of 100 and the label shows value, which createContentView already set. By contrast,
        // 2500 ms sets value from msToSeconds(2500) and moves the bar to 25.
        if (durationMs / 1000 > 10) {
            seekBar!!.setCurrentTime(100)
            durationText!!.text = value.toString() + "s"
        } else {
            value = TimeUtils.msToSeconds(durationMs)
            seekBar!!.setCurrentTime((durationMs / 100).toInt())
            durationText!!.text = seekBar!!.getCurTime().toString() + "s"
        }
    }


    private fun applyTypedValue(callback: () -> Unit): Boolean {
        // Blank text or a lone dot is refused with the duration tip toast.
        if (!ListUtils.isBlank(inputEdit!!.text.toString()) && inputEdit!!.text.toString() != ".") {
            val inputManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(inputEdit!!.windowToken, 0)
            value = if (TextUtils.isEmpty(inputEdit!!.text.toString())) {
                0.0f
            } else {
                val t =
                    String.format(Locale.ENGLISH, inputEdit!!.text.toString())
                t.toFloat()
            }
            // Accepted range is 0.2 to 3600 seconds. Values outside it show a toast and return
            // false, leaving the dialog open.
            if (value > 3600f) {
                ToastUtils.show(
                    activity,
                    (activity as BaseActivity).resources.getString(
                        R.string.duration_tip,
                        ImageDurationConfig.maxDuration
                    )
                )
                return false
            }
            if (value < 0.2f) {
                ToastUtils.show(
                    activity,
                    (activity as BaseActivity).resources.getString(
                        R.string.duration_tip,
                        ImageDurationConfig.maxDuration
                    )
                )
                return false
            }
            // Above 10 s only the label changes, since the bar stops at 10 s. From 0.1 s to 10 s
            // the bar moves too, e.g. 2.5 becomes position 25.
            if (value > 10) {
                durationText!!.text = "${value}s"
            } else if (value >= 0.1f && value <= 10) {
                durationText!!.text = "${value}s"
                seekBar!!.setProgressValue((value * 10).toInt())
                seekBar!!.setCurrentTime((value * 10).toInt())
            } else {
                ToastUtils.show(
                    activity,
                    (activity as BaseActivity).resources.getString(
                        R.string.duration_tip,
                        ImageDurationConfig.maxDuration
                    )
                )
                return false
            }
            // Runs only after a value passes the checks and is shown; the callers pass dialog
            // dismissal here.
            callback()
            return true
        }
        ToastUtils.show(
            activity,
            (activity as BaseActivity).resources.getString(
                R.string.duration_tip,
                ImageDurationConfig.maxDuration
            )
        )
        return false
    }


    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        // Without setOptions there is no callback to report to, so an empty view is returned.
        if (itemCallback == null) {
            return View(container.context)
        }
        val view: View =
            activity.layoutInflater.inflate(R.layout.image_duration_popwindow_layout, null)
        seekBar = view.findViewById<DurationSeekBar>(R.id.duration_seekbar)
        // Bar positions are tenths of a second: 2 is 0.2 s and 100 is 10 s.
        seekBar!!.setRange(2, 100)
        applyAllLayout = view.findViewById<ViewGroup>(R.id.ll_applyall)
        applyAllSwitch = view.findViewById<Switch>(R.id.switch_image_duration)
        durationText = view.findViewById<TextView>(R.id.tv_image_duration)
        value = TimeUtils.msToSeconds(duration)
        applyDurationToViews(duration)
        seekBar!!.setOnProgressListener(object : DurationSeekBar.OnProgressListener {
            override fun onStartTracking() {
            }

            @SuppressLint("SetTextI18n")
            override fun onStopTracking(value: Int) {
                seekBar!!.setProgressValue(value)
                this@DurationPopup.value = TimeUtils.divide(value.toLong(), 10)
                durationText!!.setText("${TimeUtils.divide(value.toLong(), 10)}s")
                if (value == 100) {
                    showMoreDurationDialog()
                }

            }

            // Updates value and the label live while dragging, on the same tenth-of-a-second
            // scale.
            override fun onProgress(value: Int) {
                seekBar!!.setProgressValue(value)
                this@DurationPopup.value = TimeUtils.divide(value.toLong(), 10)
                durationText!!.setText(this@DurationPopup.value.toString() + "s")
            }
        });
        view.findViewById<View>(R.id.iv_edit_label).setOnClickListener { v: View -> onEditClick(v) }
        view.findViewById<View>(R.id.tv_ok).setOnClickListener { v: View -> onConfirmClick(v) }
        // The apply-all row shows only when setOptions asked for it.
        if (showApplyAll) {
            applyAllLayout!!.visibility = View.VISIBLE
        } else {
            applyAllLayout!!.visibility = View.GONE
        }
        updateApplySwitch()
        return view
    }

    /**
     * Must run before the view is created, since these values are read only in createContentView.
     */
    fun setOptions(
        showApplyAll: Boolean,
        duration: Long,
        itemCallback: (isApplyAll: Boolean, value: Float) -> Unit
    ) {
        this.showApplyAll = showApplyAll
        this.duration = duration
        this.itemCallback = itemCallback
    }


    /**
     * The background is a plain ColorDrawable of the lazily resolved color, which getExtraFlags
     * returns here.
     */
    override fun createBackground(): Drawable {
        return ColorDrawable(getExtraFlags())
    }

    override fun getExtraFlags(): Int {
        return getColor()
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Adds one second unless value already exceeds 36000, then mirrors the new value into
            // the input field.
            R.id.more_duration_jia -> {
                if (value > 36000f) {
                    ToastUtils.show(
                        activity,
                        (activity as BaseActivity).resources.getString(
                            R.string.duration_tip,
                            ImageDurationConfig.maxDuration
                        )
                    );
                    return;
                }
                value++
                inputEdit!!.setText("" + value)
            }

            R.id.more_duration_jian -> {
                // Subtracts one second with a floor of 1. When the value is clamped, the field
                // text is not rewritten.
                value--
                if (value < 1) {
                    value = 1f;
                    return;
                }
                inputEdit!!.setText("" + value)
            }

            else -> {}
        }
    }

    override fun isLightNavigationBar(): Boolean {
        return true
    }

}
