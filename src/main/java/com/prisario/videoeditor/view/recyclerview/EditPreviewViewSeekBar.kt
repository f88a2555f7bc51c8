package com.prisario.videoeditor.view.recyclerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.videoeditor.entity.MediaDataRepository

/**
 * The editor preview's timeline bar (R.id.preview_seekbar): the clips' band on top, the music tracks as
 * rectangles under it; the band shows selected when a transition series covers all clips, and dimmed
 * when the video sound is removed. Callers look it up optionally (the editor layout may lack it).
 */
class EditPreviewViewSeekBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    /** An entry of the bar's timeline (EditorViewModel keeps a list of them). */
    class TimelineEntity

    var removeSoundSelected = false
        set(value) { field = value; invalidate() }

    private var allSelected = false
    private val musicSpans = ArrayList<Pair<Int, Int>>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    fun setAllSelected(selected: Boolean) {
        allSelected = selected
        invalidate()
    }

    /** Rebuilds the music rectangles from the project's audio tracks (music, then recordings). */
    fun buildMusicRects(list: List<AudioMediaItem>) {
        musicSpans.clear()
        list.mapNotNullTo(musicSpans) { item -> item.durationInterval?.let { it.startDuration to it.endDuration } }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val half = height / 2f
        paint.color = when {
            removeSoundSelected -> Color.GRAY
            allSelected -> Color.rgb(255, 152, 0)
            else -> Color.rgb(33, 150, 243)
        }
        canvas.drawRect(0f, 0f, width.toFloat(), half - 2f, paint)
        val total = MediaDataRepository.totalDuration()
        if (total <= 0) return
        val scale = width.toFloat() / total
        paint.color = Color.rgb(76, 175, 80)
        for ((start, end) in musicSpans) {
            rect.set(start * scale, half + 2f, end * scale, height.toFloat())
            canvas.drawRect(rect, paint)
        }
    }
}
