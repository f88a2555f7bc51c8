/*
 * Maps times in 0..total to x positions between two handle-wide margins (xOf and timeOf) and draws
 * the range shading, waveform bars, handles and play line from that mapping. Range and position
 * are set from outside through setRangeWithTotal, setTimeRange and setProgress, or by touch, which
 * reports each change to the listener. The waveform travels through waveFlow:
 * updateWaveSpectrumWithLifecycle decodes into it, reset clears it, and collectWaveSpectrum must
 * be running for either to reach the screen. total must be set first, since every range clamp uses
 * it.
 */
package com.prisario.videoeditor.view.waveAudio

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import waveform.WaveData
import waveform.WaveformBuilder
import kotlin.math.abs

/**
 * A track's waveform with the cut range between two handles and the play position. Dragging a
 * handle moves the cut start or end; dragging elsewhere seeks. Times are milliseconds within
 * 0..total.
 */
class WaveAudioView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /**
     * Call order per gesture: onProgressDragStart on every down; then seeks or handle moves while
     * moving; then onProgressTouchUp after a seek, or onHandleReleased after a handle drag.
     */
    interface OnSeekToProgressListener {
        fun onProgressSeek(seekToProgress: Long)

        fun onProgressDragStart()

        fun onLeftHandleMoved(startTimeMS: Long)

        fun onRightHandleMoved(endTimeMS: Long)

        fun onProgressTouchUp(progress: Long)

        fun onHandleReleased(moved: Boolean)
    }

    /** Start of the cut range. */
    var minVideoLength = 0L
        private set

    /** End of the cut range. */
    var maxVideoLength = 0L
        private set

    private companion object {
        val SELECTED = Color.parseColor("#FFFFC107")
    }

    private var total = 0L
    private var progress = 0L
    private var listener: OnSeekToProgressListener? = null
    /**
     * waveFlow is what producers write; wave is the copy onDraw reads, set only by the collector
     * in collectWaveSpectrum.
     */
    private val waveFlow = MutableStateFlow<WaveData?>(null)
    private var wave: WaveData? = null
    /**
     * Kept so a new decode can cancel the previous one.
     */
    private var decodeJob: Job? = null

    private val density = resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Each handle is 12 dp wide, and the same width is left as a margin at both ends of the time
     * axis.
     */
    private val handleWidth = 12 * density

    /** 0: none, 1: the left handle, 2: the right handle, 3: seeking. */
    private var dragging = 0
    /**
     * True once any move event arrives after the down, even one that changed nothing.
     */
    private var moved = false

    fun setOnSeekToProgressListener(listener: OnSeekToProgressListener?) {
        this.listener = listener
    }

    fun setRangeWithTotal(min: Number, max: Number, total: Number) {
        this.total = total.toLong()
        // total is set first because setTimeRange clamps against it.
        setTimeRange(min, max)
    }

    fun setTimeRange(start: Number, end: Number) {
        // The start is clamped to 0..total and the end to start..total, so the range never
        // inverts: with total 10000, (-50, 20000) becomes 0..10000 and (6000, 4000) becomes
        // 6000..6000.
        minVideoLength = start.toLong().coerceIn(0, total)
        maxVideoLength = end.toLong().coerceIn(minVideoLength, total)
        invalidate()
    }

    /**
     * The end is kept, so a start beyond it pushes the end up with it.
     */
    fun setCurLeftX(time: Number) = setTimeRange(time, maxVideoLength)

    fun setCurRightX(time: Number) = setTimeRange(minVideoLength, time)

    fun setProgress(time: Number) {
        progress = time.toLong()
        invalidate()
    }

    /** Forgets the waveform, the range and the position. */
    fun reset() {
        // Setting the flow to null clears the drawn waveform through the collector.
        waveFlow.value = null
        total = 0
        minVideoLength = 0
        maxVideoLength = 0
        progress = 0
        invalidate()
    }

    /** Draws each waveform the view is given, for as long as the scope lives. */
    fun collectWaveSpectrum(scope: CoroutineScope) {
        scope.launch {
            // A StateFlow hands a new collector its current value first, so a waveform decoded
            // earlier still shows.
            waveFlow.collect {
                wave = it
                invalidate()
            }
        }
    }

    /** Decodes the file's waveform off the main thread while the owner lives. */
    fun updateWaveSpectrumWithLifecycle(owner: LifecycleOwner, path: String?) {
        if (path == null) return
        // Cancelling first stops a slower, older decode from overwriting the waveform of a newer
        // path.
        decodeJob?.cancel()
        decodeJob = owner.lifecycleScope.launch {
            val data = withContext(Dispatchers.IO) {
                val samples = WaveSamples.decode(path, 1024)
                // When normalizeWaveform returns null, data is null and the shown waveform is
                // cleared.
                WaveformBuilder.normalizeWaveform(samples)?.let { WaveData(samples, it) }
            }
            waveFlow.value = data
        }
    }

    private fun xOf(time: Long): Float {
        val usable = width - 2 * handleWidth
        // With density 2 the margin is 24 px; in a 1000 px view the usable width is 952, so 5000
        // ms of 10000 lands at 24 + 476 = 500. With no total every time maps to the left margin.
        return handleWidth + if (total <= 0) 0f else usable * time / total.toFloat()
    }

    private fun timeOf(x: Float): Long {
        val usable = width - 2 * handleWidth
        if (usable <= 0 || total <= 0) return 0
        // The inverse of xOf, clamped so a touch in a margin or past the end reads 0 or total: x
        // 500 in that example gives 5000 ms.
        return ((x - handleWidth) / usable * total).toLong().coerceIn(0, total)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerY = height / 2f
        val left = xOf(minVideoLength)
        val right = xOf(maxVideoLength)
        paint.color = Color.parseColor("#33FFFFFF")
        // The cut range is shaded across the full height, under the bars.
        canvas.drawRect(left, 0f, right, height.toFloat(), paint)
        wave?.heights?.let { heights ->
            if (heights.isNotEmpty()) {
                // Bars share the usable width evenly, each drawn at 60 percent of its slot to
                // leave gaps.
                val step = (width - 2 * handleWidth) / heights.size
                for (i in heights.indices) {
                    val x = handleWidth + i * step
                    // A bar is shown as selected when its left edge falls within the range.
                    paint.color = if (x in left..right) SELECTED else Color.GRAY
                    // Heights scale from the vertical centre, so a value of 1 spans the whole
                    // height.
                    val h = heights[i] * centerY
                    canvas.drawRect(x, centerY - h, x + step * 0.6f, centerY + h, paint)
                }
            }
        }
        paint.color = Color.WHITE
        // The handles sit outside the range, the left one ending at its start and the right one
        // beginning at its end.
        canvas.drawRect(left - handleWidth, 0f, left, height.toFloat(), paint)
        canvas.drawRect(right, 0f, right + handleWidth, height.toFloat(), paint)
        val playX = xOf(progress)
        paint.color = Color.RED
        // The play line is 2 dp wide, centred on the position.
        canvas.drawRect(playX - density, 0f, playX + density, height.toFloat(), paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Computed for every event, so up reports the time under the finger at release.
        val time = timeOf(event.x)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                moved = false
                val toLeft = abs(event.x - xOf(minVideoLength))
                val toRight = abs(event.x - xOf(maxVideoLength))
                dragging = when {
                    // A handle is taken within two handle widths, the nearer one winning; when
                    // both sit at the same x, a touch left of it takes the left handle and any
                    // other the right: handles at 300, a touch at 290 gets 1 and one at 310 gets
                    // 2.
                    toLeft < handleWidth * 2 &&
                        (toLeft < toRight || (toLeft == toRight && event.x < xOf(minVideoLength))) -> 1
                    toRight < handleWidth * 2 -> 2
                    else -> 3
                }
                listener?.onProgressDragStart()
                if (dragging == 3) {
                    // A seek moves the play line at the down itself, before any move.
                    setProgress(time)
                    listener?.onProgressSeek(time)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                moved = true
                when (dragging) {
                    1 -> {
                        // Capped at the end so the left handle cannot pass the right one; the
                        // right handle below is held at the start the same way.
                        setCurLeftX(time.coerceAtMost(maxVideoLength))
                        listener?.onLeftHandleMoved(minVideoLength)
                    }
                    2 -> {
                        setCurRightX(time.coerceAtLeast(minVideoLength))
                        listener?.onRightHandleMoved(maxVideoLength)
                    }
                    3 -> {
                        setProgress(time)
                        listener?.onProgressSeek(time)
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Every gesture ends with exactly one of these two calls, a cancel included.
                if (dragging == 3) {
                    listener?.onProgressTouchUp(time)
                } else {
                    listener?.onHandleReleased(moved)
                }
                dragging = 0
            }
        }
        // Always true, so the view keeps every event of a gesture that began on it.
        return true
    }
}
