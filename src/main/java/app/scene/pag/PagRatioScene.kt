/*
 * Places PAG overlays on the surface and shows a cover bitmap that matches the surface's shape.
 * initMipmaps must run first with a non-null list: it keeps three covers in ratioBitmap and queues
 * one time range for the chosen cover plus one for each further bitmap. setupFilter and
 * setupWidget place or animate each layer by index, and onSizeChanged swaps the cover on the first
 * effect item when the shape changes.
 */
package app.scene.pag

import android.graphics.Bitmap
import android.graphics.Matrix
import com.prisario.mediasdk.common.utils.MatrixUtils
import com.prisario.mediasdk.module.entity.TimeRange
import com.prisario.mediasdk.module.opengl.filter.MatrixFilter
import com.prisario.mediasdk.module.opengl.theme.action.WidgetTimeline
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo
import effect.BaseEffect
import action.ActionItem

class PagRatioScene : BaseEffect() {
    lateinit var ratioBitmap : List<Bitmap>

    override fun getEffectTimeRanges(): List<TimeRange> = listOf(TimeRange(0, Long.MAX_VALUE), TimeRange(0, Long.MAX_VALUE))
    override fun initActions(list: MutableList<MutableList<ActionItem>>?, index: Int) {

    }
    override fun initMipmaps(mipmapList: MutableList<Bitmap>?): Boolean {
        if (mipmapList == null) {
            return true
        }
        // Copies the list so ratioBitmap does not follow later changes to mipmapList; a list with
        // fewer than three bitmaps throws IndexOutOfBoundsException.
        ratioBitmap = ArrayList(mipmapList.subList(0, 3))
        // the first three bitmaps are covers for portrait, landscape and square
        val index = when {
            // A 1920x1080 surface picks cover 1, 1080x1920 picks 0, and equal sides pick 2.
            surfaceWidth > surfaceHeight -> 1
            surfaceWidth < surfaceHeight -> 0
            else -> 2
        }
        var timeRange = TimeRange(0, 1000, 0, 0, 1000)
        timeRange.setBitmap(mipmapList[index])
        addTimeRange(timeRange)

        (3 until mipmapList.size).forEach {
            // Every bitmap after the three covers gets its own time range, added in list order.
            timeRange = TimeRange(0, 1000, 0, 0, 1000)
            timeRange.setBitmap(mipmapList[it])
            addTimeRange(timeRange)
        }
        return true
    }

    override fun setupFilter(index: Int, kolorFilter: MatrixFilter?) {
        super.setupFilter(index, kolorFilter)
        // If selectByRatio yields 0.25 on a 1080-wide surface, size is 270; a 540-wide pag then
        // scales by 0.5.
        val size = selectByRatio(0.35f, 0.2f, 0.25f) * surfaceWidth
        when {
            index == 0 -> {
                kolorFilter?.particle?.pagFile?.let {
                    val scale = size / it.width()
                    val matrix = Matrix()
                    matrix.postScale(scale, scale)
                    // The scale is applied before the move, so the left edge sits at 0 and the
                    // bottom edge on the surface bottom: with a height of 1920 and a 400-high pag
                    // at scale 0.5, y is 1720.
                    matrix.postTranslate(0f, surfaceHeight - it.height() * scale)
                    it.setMatrix(matrix)
                }
                kolorFilter?.setMatrix(MatrixUtils.flip(MatrixUtils.getOriginalMatrix(), false, true))
            }
            else -> {
                kolorFilter?.particle?.pagFile?.let {
                    val scale = size / it.width()
                    val matrix = Matrix()
                    matrix.postScale(scale, scale)
                    // Anchors the scaled pag to the bottom-right corner.
                    matrix.postTranslate(surfaceWidth - it.width() * scale, surfaceHeight - it.height() * scale)
                    it.setMatrix(matrix)
                }
                // Every index other than 0 uses the bottom-right placement, and both branches set
                // the same filter matrix.
                kolorFilter?.setMatrix(MatrixUtils.flip(MatrixUtils.getOriginalMatrix(), false, true))
            }
        }
    }

    override fun setupWidget(index: Int, widget: WidgetTimeline?) {
        super.setupWidget(index, widget)
        // Indices above 3 get only the base setup.
        when (index) {
            0 -> {
                widget?.resetAnimation()
            }
            1 -> {
                widget?.setMoveAnimation(0f, -0.9f, 2f)
            }
            2 -> {
                widget?.setMoveAnimation(0f, -0.7f, 2f)
            }
            3 -> {
                widget?.setOrientationAnimation(AnimateInfo.ORIENTATION.TOP, -0.7f, 5f)
            }
        }
    }

    override fun onSizeChanged(left: Int, top: Int, width: Int, height: Int, viewWidth: Int, viewHeight: Int) {
        super.onSizeChanged(left, top, width, height, viewWidth, viewHeight)
        // Uses the same shape-to-cover mapping as initMipmaps, now with the new width and height.
        val i6 = when {
            width > height -> 1
            width < height -> 0
            else -> 2
        }
        // Reading the lateinit ratioBitmap throws if initMipmaps has never assigned it.
        effectItems[0].getEntity().setBitmap(ratioBitmap[i6])
        effectItems[0].refresh()
    }

}
