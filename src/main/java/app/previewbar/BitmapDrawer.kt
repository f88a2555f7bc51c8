/*
 * Draws a row of bitmap thumbnails onto a host view's canvas. collectFrom collects a flow of
 * bitmap lists in the owner's lifecycle scope. Each list it receives replaces the stored one and
 * invalidates the host view, so the view's next draw pass can call drawBitmaps, which places the
 * bitmaps left to right in equal slots of one tenth of the width.
 */
package app.previewbar

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class BitmapDrawer(val hostView: View) {

    companion object {
        fun getDefaultSpacing() : Int{
            return DEFAULT_SPACING
        }
        private val DEFAULT_SPACING = 10
    }

    private var bitmaps: List<Bitmap> = emptyList()
    private var barWidth: Int =0

    private val unitSize = DEFAULT_SPACING

    private val paint = Paint()
    private val bounds = RectF()

    val collector: suspend (List<Bitmap>) -> Unit = { list ->
        bitmaps = list
        hostView.invalidate() // Redraw the view
    }

    fun collectFrom(lifecycleOwner: LifecycleOwner, flow: Flow<List<Bitmap>>) {
        lifecycleOwner.lifecycleScope.launch {
            flow.collect(collector)
        }
    }

    fun drawBitmaps(canvas: Canvas, width: Float, height: Float) {
        // A width of 1080 gives slots of 108 px, and slot 2 spans 216 to 324; the division
        // truncates, so 1085 also gives 108 and leaves 5 px unfilled.
        barWidth = (width / unitSize).toInt()
        bitmaps.forEachIndexed { index, bitmap ->
            if (!bitmap.isRecycled) {
                bounds.set(
                    (index * barWidth).toFloat(),
                    0f,
                    (barWidth * (index + 1)).toFloat(),
                    height
                )
                canvas.drawBitmap(bitmap, null, bounds, paint)
            }
        }
    }
}
