/*
 * A horizontal row of current time, bar and total time, all in milliseconds, with the bar's
 * progress as the position. Every progress change, whether from the user or from setProgress,
 * rewrites the current-time text through the platform listener; only user moves are forwarded to
 * the listener. The init block installs that listener before calling setTime(0), so both texts
 * show 00:00 from the start.
 */
package com.prisario.videoeditor.view.seekbar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import java.util.Locale

/**
 * The preview's playback bar: the position and the total length (mm:ss) on either side of a bar
 * over 0..total milliseconds. Times are taken as Int or Long, as the players report them.
 */
class MySeekbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface OnProgressListener {
        fun onStartTrackingTouch()

        fun onProgressChanged(value: Long)

        fun onStopTrackingTouch(value: Long)
    }

    private val currentText = TextView(context)
    private val totalText = TextView(context)
    private val seekBar = SeekBar(context)
    private var listener: OnProgressListener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        for (text in listOf(currentText, totalText)) {
            text.setTextColor(Color.WHITE)
            text.textSize = 12f
        }
        addView(currentText)
        addView(seekBar, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(totalText)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                updateTimeText(progress)
                // Positions set by code, such as those the player reports, are not echoed back.
                if (fromUser) listener?.onProgressChanged(progress.toLong())
            }

            override fun onStartTrackingTouch(bar: SeekBar) {
                listener?.onStartTrackingTouch()
            }

            override fun onStopTrackingTouch(bar: SeekBar) {
                listener?.onStopTrackingTouch(bar.progress.toLong())
            }
        })
        setTime(0)
    }

    fun setOnProgressListener(listener: OnProgressListener?) {
        this.listener = listener
    }

    /** New media: the total length, and the position back at the start. */
    fun setTime(time: Number) {
        setTotalTime(time)
        // Sets the position back to 0; the platform listener then updates the current text.
        setProgress(0)
    }

    /** The length changed; the position stays, within the new length. */
    fun setTotalTime(time: Number) {
        // The bar's max is the length itself, one step per millisecond; the SeekBar lowers the
        // progress if the new max is below it.
        seekBar.max = time.toInt()
        totalText.text = format(time.toLong())
        // Redraws the current text from the progress as it stands after the new max.
        updateTimeText(seekBar.progress)
    }

    fun setProgress(progress: Number) {
        seekBar.progress = progress.toInt()
    }

    fun updateProgress(progress: Number) = setProgress(progress)

    fun updateTimeText(progress: Number) {
        currentText.text = format(progress.toLong())
    }

    /**
     * Minutes do not wrap at the hour: 3 723 000 ms gives 62:03.
     */
    private fun format(ms: Long) = String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60)
}
