/*
 * Download button that shows an icon at rest, a percentage while downloading and a finished text
 * at the end, over a hand-painted rounded background. Callers drive it through p or state. The
 * state setter swaps child visibility and text, then invalidates. dispatchDraw picks the
 * background color from the same state before drawing the children.
 */
package com.prisario.videoeditor.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import media.moviestudio.video.maker.R
import com.prisario.videoeditor.utils.DensityUtils

class MusicDownloadButton(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val label: AppCompatTextView
    private val icon: AppCompatImageView

    /**
     * 0：初始状态 1、2：显示进度 3：完毕
     */
    var state: Int = 0
        set(value) {
            field = value
            // Values outside 0–3 change no child view but still repaint, with the normal
            // background.
            when (field) {
                0 -> {
                    icon.visibility = VISIBLE
                    icon.setImageResource(R.drawable.vector_music_download)
                    label.visibility = GONE
                }

                1, 2 -> {
                    icon.visibility = GONE
                    label.visibility = VISIBLE
                    // The percent is truncated, so progress 42.7 shows 42%.
                    label.text = progress.toInt().toString() + "%"
                    label.setTextColor(activeTextColor)
                }

                3 -> {
                    icon.visibility = GONE
                    label.visibility = VISIBLE
                    label.text = doneText
                    label.setTextColor(activeTextColor)
                }
            }
            this.invalidate()
        }

    /**
     * 进度：0~100
     */
    var progress: Float = 0f
        /**
         * Only p writes progress, which keeps state in step with it.
         */
        private set

    var p: Float
        get() = progress
        set(value) {
            progress = value
            // Only exactly 100f reaches the done state; 99.9 stays at 2 and shows 99%.
            state = if (value == 100f) 3 else 2
        }

    // 外部传进来的参数
    private val cornerRadius: Float  // 背景圆角值
    private val normalColor: Int     // 常规背景色(初始状态)
    private val activeColor: Int     // 激活背景色
    private val textColor: Int       // 常规字体色
    private val activeTextColor: Int // 激活字体色
    private val initialText: String? // 初始显示文字如：Download
    private val doneText: String?    // 下载完毕文字如：Selected Album

    private var width = 0
    private var height = 0
    private var bounds: RectF? = null
    private val paint: Paint

    init {
        label = AppCompatTextView(context)
        icon = AppCompatImageView(context)
        icon.setImageResource(R.drawable.vector_music_download)
        // Icon and label are both centered, and after any state set only one of them is visible.
        addView(icon, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        label.maxLines = 1
        label.visibility = GONE
        addView(label, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))

        val the = context.theme
        val a = the.obtainStyledAttributes(attrs, R.styleable.musicDownloadButton, 0, 0)
        // Styled attribute indices must match the order of R.styleable.musicDownloadButton.
        cornerRadius = a.getDimension(8, 0f)
        normalColor = a.getInteger(0, -0x1)
        activeColor = a.getInteger(5, -0xffff01)
        textColor = a.getInteger(2, -0x1)
        activeTextColor = a.getInteger(6, -0x1)
        initialText = a.getString(1)
        doneText = a.getString(3)
        a.recycle()

        label.setTextColor(textColor)
        label.text = initialText

        paint = Paint()
        paint.color = normalColor
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        paint.strokeWidth = DensityUtils.dp2px(context, 2f).toFloat()
    }

    private fun drawBackground(canvas: Canvas) {
        // bounds is set in onSizeChanged, so this must only run after the view has been given a
        // size.
        canvas.drawRoundRect(bounds!!, cornerRadius, cornerRadius, paint)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The background is painted before super so the children draw on top of it.
        if (state == 1 || state == 2 || state == 3) {
            paint.color = activeColor
            drawBackground(canvas)
        } else {
            paint.color = normalColor
            drawBackground(canvas)
        }
        super.dispatchDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        width = w
        height = h
        // The rectangle covers the whole view and is rebuilt on every size change.
        bounds = RectF(0f, 0f, w.toFloat(), h.toFloat())
    }
}
