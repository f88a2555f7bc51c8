/*
 * Draws one guide page as a full-screen layer: the page colour everywhere, each highlight's shape
 * cleared out so its target shows through, and after the first layout each tip view placed beside
 * its target. Positions come from HighLight.rectIn at every draw and tap, so cut-outs follow the
 * targets. Touches never reach the views below; on release the matching highlight's click runs,
 * and a cancelable page removes itself and then calls the dismiss listener.
 */
package com.prisario.videoeditor.view.guide.core

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import com.prisario.videoeditor.view.guide.model.HighLight
import com.prisario.videoeditor.view.guide.model.HighLightBuilder

/**
 * One page of a guide on screen: the page's colour over everything, the highlighted views cut out
 * of it, and each highlight's tip beside it. A tap on a highlight runs its click; a tap anywhere
 * dismisses a cancelable page.
 */
@SuppressLint("ViewConstructor")
class GuideLayout(activity: Activity?, private val page: HighLightBuilder, private val controller: Controller) :
    FrameLayout(activity!!) {

    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    private var dismissListener: (() -> Unit)? = null
    private var tipsAdded = false

    init {
        setWillNotDraw(false)
        // CLEAR then acts on this view's own offscreen buffer, so the cleared shapes let the views
        // beneath show through.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        isClickable = true
    }

    fun setOnGuideLayoutDismissListener(listener: () -> Unit) {
        dismissListener = listener
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Tips are added once, and posted so they join after this layout pass, when the targets'
        // window positions are settled.
        if (!tipsAdded) {
            tipsAdded = true
            post { addTips() }
        }
    }

    private fun addTips() {
        for (highLight in page.highLights) {
            // A highlight with no options or no tip config gets a cut-out but no tip.
            val config = highLight.options?.overlayConfig ?: continue
            val tip = LayoutInflater.from(context).inflate(config.layoutRes, this, false)
            val rect = highLight.rectIn(this)
            val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            when (config.gravity) {
                Gravity.BOTTOM -> {
                    params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    // Below the target: bottom 500 and offset 20 give topMargin 520, so the tip
                    // starts 20 px under it.
                    params.topMargin = (rect.bottom + config.offset).toInt()
                }
                Gravity.TOP -> {
                    params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                    // Measured from the layer's bottom, so the tip's bottom edge lands at rect.top
                    // + offset; height 2000, top 800, offset 20 give bottomMargin 1180.
                    params.bottomMargin = (height - rect.top - config.offset).toInt()
                }
                else -> {
                    params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    params.topMargin = (rect.centerY() + config.offset).toInt()
                }
            }
            addView(tip, params)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawColor(page.backgroundColor)
        for (highLight in page.highLights) {
            val rect = highLight.rectIn(this)
            when (highLight.shape) {
                // Radius is half the longer side, so a 100×40 target gets radius 50 and the circle
                // spans its whole width.
                HighLight.Shape.CIRCLE -> canvas.drawCircle(
                    rect.centerX(), rect.centerY(), maxOf(rect.width(), rect.height()) / 2, clearPaint
                )
                HighLight.Shape.OVAL -> canvas.drawOval(rect, clearPaint)
                HighLight.Shape.ROUND_RECTANGLE -> canvas.drawRoundRect(rect, page.radius.toFloat(), page.radius.toFloat(), clearPaint)
                HighLight.Shape.RECTANGLE -> canvas.drawRect(rect, clearPaint)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only the release acts; returning true for every event keeps the whole gesture coming
        // here.
        if (event.action == MotionEvent.ACTION_UP) {
            // With overlayClickable the first highlight always matches; otherwise the first, in
            // list order, whose bounds hold the tap.
            val hit = page.highLights.firstOrNull { page.overlayClickable || it.rectIn(this).contains(event.x, event.y) }
            hit?.options?.onClickListener?.onClick(hit.target)
            if (page.cancelable) {
                dismiss()
            }
        }
        return true
    }

    private fun dismiss() {
        (parent as? android.view.ViewGroup)?.removeView(this)
        dismissListener?.invoke()
    }
}
