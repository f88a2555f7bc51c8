/*
 * Draws a bitmap drawable twice into fixed 300x300 squares to fake a drop shadow. A blurred copy
 * shifted by dx and dy goes first, and the sharp copy is drawn over it. Drawables that are not
 * bitmaps fall back to plain ImageView drawing.
 */
package com.prisario.videoeditor.view.ImageView

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

class ShadowImageView : AppCompatImageView {
    var paint: Paint?=null
    /**
     * Read only in init, so changing radius after construction does not change the blur.
     */
    var radius = 10
    var dx = 5
    var dy = 5

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }
    /**
     * Both constructors set up the blur paint.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        //初始化操作
        init(context, attrs)
    }

    protected fun init(context: Context?, attrs: AttributeSet?) {
        //关闭硬件加速
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        paint = Paint()
        //设置滤镜
        val filter = BlurMaskFilter(radius.toFloat(), BlurMaskFilter.Blur.NORMAL)
        paint?.maskFilter = filter
    }

    override fun onDraw(canvas: Canvas) {
        //阴影部分Bitmap
        val bitmap = (drawable as? BitmapDrawable)?.bitmap ?: return super.onDraw(canvas)
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        // With the default dx=dy=5 the shadow square is (105,105)-(405,405), against
        // (100,100)-(400,400) for the image. The whole bitmap is stretched into each square
        // whatever its aspect ratio.
        val rect2 = Rect(dx + 100,
            dy + 100,
            dx + 400,
            dy + 400)
        val rect3 = Rect(100, 100, 400, 400)
        // The shadow is drawn first so the sharp image on top hides all of it except the offset
        // edge.
        canvas.drawBitmap(bitmap, rect, rect2, paint)
        canvas.drawBitmap(bitmap, rect, rect3, null)
    }
}
