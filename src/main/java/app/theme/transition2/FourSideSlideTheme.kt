/*
 * Defines a looping three-level clip. Level 0 slides in from the top, level 1 is pushed from the
 * bottom to a centred spot, and level 2 holds two widgets sliding in from the left and right at
 * mirrored positions. The dimension and action arrays are built once at construction and indexed
 * in parallel by mipmap level and widget index, and onWidgetDraw uses the same indices to lay out
 * each widget every frame.
 */
package app.theme.transition2

import android.graphics.Bitmap
import app.theme.ThemeClip
import app.theme.ValueSelector
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer
import com.prisario.mediasdk.module.opengl.theme.action.AnimationActions
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo

class FourSideSlideTheme : ThemeClip() {


    private val dimensions: Array<Triple<Int, Int, Int>> = arrayOf(
            Triple(getDuration(), getStartOffset(), getEndOffset()),
            Triple(getDuration(), getStartOffset(), getEndOffset()),
            Triple(getDuration(), getStartOffset(), getEndOffset())
    )

    /**
     * Level 2 has two timing triples, one per widget, matching the two action arrays and the two
     * widgetIndex branches in onWidgetDraw.
     */
    private val mipmapDimensions: Array<Array<Triple<Int, Int, Int>>> = arrayOf(
            arrayOf(Triple(getDuration(), getStartOffset(), getEndOffset())),
            arrayOf(Triple(getDuration(), getStartOffset(), getEndOffset())),
            arrayOf(Triple(getDuration(), getStartOffset(), getEndOffset()),Triple(getDuration(), getStartOffset(), getEndOffset())))

    private val extraActions: List<Array<ThemeAction?>> = emptyList()

    /**
     * Within level 2, widget 0 slides from the left and widget 1 from the right. Each action array
     * has three slots with only the first one set.
     */
    private val mipmapActions: List<Array<Array<ThemeAction?>>> =
            listOf(arrayOf(arrayOf(AnimationActions.createSlideAction(getDuration(), AnimateInfo.ORIENTATION.TOP),null,null)),
                    arrayOf(arrayOf(AnimationActions.createPushAction(getDuration(), AnimateInfo.ORIENTATION.BOTTOM),null,null)),
                    arrayOf(arrayOf(AnimationActions.createSlideAction(getDuration(), AnimateInfo.ORIENTATION.LEFT),null,null),
                            arrayOf(AnimationActions.createSlideAction(getDuration(), AnimateInfo.ORIENTATION.RIGHT),null,null)))


    override fun isLooping(): Boolean = true

    override fun isFilterAfter(): Boolean = true

    override fun getDimensions(): Array<Triple<Int, Int, Int>> {
        return dimensions
    }

    override fun getWidgetActions(): List<Array<ThemeAction?>> = emptyList()

    override fun loadMipmaps(mimaps: List<Bitmap>) {

    }

    override fun getFrameCount(): Int = 3

    override fun onWidgetDraw(mipmapLevel: Int, widgetIndex: Int, widget: ActionLayer,
                              progress: Int, duration: Int)
    {
        when (mipmapLevel) {
            0 -> widget.layoutFromEdge(viewWidth,viewHeight,progress,duration,AnimateInfo.ORIENTATION.TOP,0f,2f)
            // Level 1 is centred horizontally (x 0) at height 0.75 with a fixed factor of 2.
            1 ->  widget.layoutAt(viewWidth,viewHeight,progress,duration,0f,0.75f,2f)
            2 -> {
                when (widgetIndex) {
                    // The two level-2 widgets mirror each other at x -0.4 and 0.4, with factor 4
                    // or 4.5 depending on whether the view is portrait. Any other widget index is
                    // not laid out.
                    0 ->  widget.layoutAt(viewWidth,viewHeight,progress,duration,-0.4f,0.8f,ValueSelector.select(viewWidth < viewHeight,4f,4.5f).toFloat())
                    1 ->  widget.layoutAt(viewWidth,viewHeight,progress,duration,0.4f,0.8f,ValueSelector.select(viewWidth < viewHeight,4f,4.5f).toFloat())
                }
            }
        }
    }

    override fun getMipmapDimensions(): Array<Array<Triple<Int, Int, Int>>> {
        return mipmapDimensions
    }

    override fun getMipmapActions(): List<Array<Array<ThemeAction?>>> {
        return mipmapActions
    }



}
