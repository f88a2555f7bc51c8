/*
 * Shows a bottom sheet where the user edits a start and an end time, each split into minute,
 * second and millisecond fields. The constructor takes the source range, a duration and the
 * initial times, and createContentView binds the fields and fills them. Every button click runs
 * validateTimes, which re-reads all six fields into startTime and endTime and shows a toast when a
 * check fails. OK then dismisses the sheet and passes both values to the listener. validateTimes
 * dereferences the fields with !!, so it needs createContentView to have bound them.
 */
package com.prisario.videoeditor.popupwindow

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.res.ResourcesCompat
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.utils.TimeUtils
import com.prisario.videoeditor.view.dialog.LibraryBottomSheetDialogFragment
import media.moviestudio.video.maker.R
import toast.ToastUtils

class SetTimePopup : LibraryBottomSheetDialogFragment, View.OnClickListener {
    private val sourceStart: Long
    /**
     * Upper limit that every button checks endTime against; with sourceStart it also marks the
     * no-argument construction.
     */
    private val sourceEnd: Long
    /**
     * 当前裁剪时长
     */
    private val duration: Long

    /**
     * 开始裁剪时间
     */
    private var startTime: Long
    /**
     * Like startTime, overwritten by validateTimes with the parsed field values, so the listener
     * gets what the user typed, not the constructor value.
     */
    private var endTime: Long

    private var startTimeGroup: Group? = null
    private var endTimeGroup: Group? = null
    private var etStartMin: EditText? = null
    private var etStartSec: EditText? = null
    private var etStartMs: EditText? = null
    private var etEndMin: EditText? = null
    private var etEndSec: EditText? = null
    private var etEndMs: EditText? = null

    //<开始时间,结束时间>
    private var onTimeSetListener: ((Long, Long) -> Unit)? = null

    /**
     * Deferred until getThemeColor first reads it, so the resource lookup does not run at
     * construction.
     */
    private val themeColorDelegate: Lazy<Int> = lazy {
        ResourcesCompat.getColor(resources, EditorMenuConfig.getAccentColorRes(), null)
    }

    constructor(sourceStart: Long, sourceEnd: Long, duration: Long, startTime: Long, endTime: Long) : super() {
        this.sourceStart = sourceStart
        this.sourceEnd = sourceEnd
        this.duration = duration
        this.startTime = startTime
        this.endTime = endTime
    }

    /**
     * The (0, 1) source range is the marker createContentView tests for to return an empty view.
     */
    constructor() : this(0L, 1L, 0L, 0L, 1L)

    fun setOnTimeSetListener(onTimeSetListener: ((Long, Long) -> Unit)?) {
        this.onTimeSetListener = onTimeSetListener
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup,
        bundle: Bundle?
    ): View {
        // 无参构造时只返回空视图
        if (sourceStart == 0L && sourceEnd == 1L) return View(container.context)
        val view: View = inflater.inflate(R.layout.popup_set_time, null)
        startTimeGroup = view.findViewById(R.id.start_time_group)
        endTimeGroup = view.findViewById(R.id.end_time_group)
        etStartMin = view.findViewById(R.id.et_start_min)
        etStartSec = view.findViewById(R.id.et_start_sec)
        etStartMs = view.findViewById(R.id.et_start_ms)
        etEndMin = view.findViewById(R.id.et_end_min)
        etEndSec = view.findViewById(R.id.et_end_sec)
        etEndMs = view.findViewById(R.id.et_end_ms)

        view.findViewById<View>(R.id.iv_start_time_to).setOnClickListener(this)
        view.findViewById<View>(R.id.iv_end_time_to).setOnClickListener(this)
        view.findViewById<View>(R.id.tv_ok).setOnClickListener(this)

        // Fill the fields from the constructor values; the start is clamped to zero, the end is
        // not.
        setStartTimeText(startTime)
        setEndTimeText(endTime)

        return view
    }

    fun getThemeColor(): Int = themeColorDelegate.value

    override fun createBackground(): Drawable = ColorDrawable(getBackgroundColor())

    fun getBackgroundColor(): Int = getThemeColor()

    override fun onClick(v: View) {
        when (v.id) {
            // Validates with checkStart, then fills the start fields with duration.
            R.id.iv_start_time_to ->
                if (this.validateTimes(true, false))
                    setStartTimeText(duration)
            // Validates with checkEnd, then fills the end fields with duration.
            R.id.iv_end_time_to ->
                if (this.validateTimes(false, true))
                    setEndTimeText(duration)
            R.id.tv_ok ->
                if (this.validateTimes(false, false)) {
                    // Dismisses first, then passes the values that validateTimes just stored.
                    dismiss()
                    onTimeSetListener?.invoke(startTime, endTime)
                }
        }
    }

    /**
     * Builds "min:sec.ms" strings from the fields, for example 1, 5 and 3 give "1:5.3", with empty
     * fields read as "0". It parses them with the pattern mm:ss.S and subtracts the parse of
     * "00:00.0", so the pattern's zero point cancels and the result is an offset from zero.
     * Returns false after showing a toast when a check fails.
     */
    private fun validateTimes(checkStart: Boolean, checkEnd: Boolean): Boolean {
        val startTimeStr: String =
            readTimeField(etStartMin!!) + ":" +
                    readTimeField(etStartSec!!) + "." +
                    readTimeField(etStartMs!!)
        val endTimeStr: String =
            readTimeField(etEndMin!!) + ":" +
                    readTimeField(etEndSec!!) + "." +
                    readTimeField(etEndMs!!)
        startTime = (
                TimeUtils.parseTime(startTimeStr, "mm:ss.S") -
                        TimeUtils
                    .parseTime("00:00.0", "mm:ss.S")
                )
        endTime = (
                TimeUtils.parseTime(endTimeStr, "mm:ss.S") -
                        TimeUtils
                    .parseTime("00:00.0", "mm:ss.S")
                )
        // Runs first for every button, so an end beyond sourceEnd blocks all three actions.
        if (endTime > sourceEnd) {
            ToastUtils
                .show(activity, activity.resources.getString(R.string.time_out_of_bound_end))
            return false
        } else if (checkStart) {
            // Compares the raw typed text with the formatted duration, so it matches only when the
            // text equals the formatter's output exactly.
            if (TextUtils.equals(
                    endTimeStr,
                    TimeUtils.formatTime(duration, "mm:ss.S")
                )
            ) {
                ToastUtils
                    .show(activity, activity.resources.getString(R.string.start_same_as_end))
                return false
            } else return true
        } else if (checkEnd) {
            if (TextUtils.equals(
                    startTimeStr,
                    TimeUtils.formatTime(duration, "mm:ss.S")
                )
            ) {
                ToastUtils
                    .show(activity, activity.resources.getString(R.string.start_same_as_end))
                return false
            } else return true
        } else if (checkStart || checkEnd) {
            return false
        } else if (startTime >= endTime) {
            ToastUtils
                .show(activity, activity.resources.getString(R.string.start_more_than_end))
            return false
        } else return true

    }

    /**
     * Returns "0" when ListUtils.isEmpty reports the text empty, so that blank fields still parse.
     */
    private fun readTimeField(textView: TextView): String {
        val text: String = textView.text.toString()
        return if (ListUtils.isEmpty(text)) "0" else text
    }

    private fun setStartTimeText(startTime: Long) {
        // A negative start shows as zero. splitTime's parts 0, 1 and 2 go to the minute, second
        // and millisecond fields.
        val parts: Array<String> =
            TimeUtils.splitTime(if (startTime < 0L) 0L else startTime)
        etStartMin?.setText(parts[0])
        etStartSec?.setText(parts[1])
        etStartMs?.setText(parts[2])
    }

    private fun setEndTimeText(endTime: Long) {
        val parts: Array<String> = TimeUtils.splitTime(endTime)
        etEndMin?.setText(parts[0])
        etEndSec?.setText(parts[1])
        etEndMs?.setText(parts[2])
    }

    /**
     * Returns true, telling the base sheet that a touch outside may cancel it.
     */
    override fun isCanceledOnTouchOutside(): Boolean = true
}
