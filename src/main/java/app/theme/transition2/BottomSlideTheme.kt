/*
 * Defines a looping three-level clip where each level holds one widget. Level 0 is pushed in from
 * the top and laid out from the top edge, while levels 1 and 2 slide in from the bottom to spots
 * left and right of centre. The dimension and action arrays are built once at construction and
 * indexed in parallel by mipmap level, and onWidgetDraw uses that same level to position each
 * widget every frame.
 */
package app.theme.transition2

import android.graphics.Bitmap
import app.theme.ThemeClip
import app.theme.ValueSelector
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer
import com.prisario.mediasdk.module.opengl.theme.action.AnimationActions
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo

class BottomSlideTheme : ThemeClip() {


    /**
     * Three identical timing triples read from the ThemeClip getters while the object is being
     * constructed, so later changes in what those getters return are not picked up.
     */
    private val dimensions: Array<Triple<Int, Int, Int>> = arrayOf(
            Triple(getDuration(), getStartOffset(), getEndOffset()),
            Triple(getDuration(), getStartOffset(), getEndOffset()),
            Triple(getDuration(), getStartOffset(), getEndOffset())
    )

    private val mipmapDimensions: Array<Array<Triple<Int, Int, Int>>> = arrayOf(
            arrayOf(Triple(getDuration(), getStartOffset(), getEndOffset())),
            arrayOf(Triple(getDuration(), getStartOffset(), getEndOffset())),
            arrayOf(Triple(getDuration(), getStartOffset(), getEndOffset())))

    private val extraActions: List<Array<ThemeAction?>> = emptyList()

    /**
     * One row per mipmap level, each with a single widget to match mipmapDimensions. Each widget
     * gets a three-slot action array with only the first slot filled.
     */
    private val mipmapActions: List<Array<Array<ThemeAction?>>> =
            listOf(arrayOf(arrayOf(AnimationActions.createPushAction(getDuration(), AnimateInfo.ORIENTATION.TOP),null,null)),
                    arrayOf(arrayOf(AnimationActions.createSlideAction(getDuration(), AnimateInfo.ORIENTATION.BOTTOM),null,null)),
                    arrayOf(arrayOf(AnimationActions.createSlideAction(getDuration(), AnimateInfo.ORIENTATION.BOTTOM),null,null)))


    override fun isLooping(): Boolean = true

    override fun isFilterAfter(): Boolean = true

    override fun getDimensions(): Array<Triple<Int, Int, Int>> {
        return dimensions
    }

    override fun getWidgetActions(): List<Array<ThemeAction?>> = emptyList()

    override fun loadMipmaps(mimaps: List<Bitmap>) {

    }

    /**
     * Equals the three rows in dimensions and in the mipmap arrays.
     */
    override fun getFrameCount(): Int = 3

    override fun onWidgetDraw(mipmapLevel: Int, widgetIndex: Int, widget: ActionLayer,
                              progress: Int, duration: Int)
    {
        when (mipmapLevel) {
            // The last argument depends on orientation: it is 2 or 3 according to whether the view
            // is portrait (width below height) or not.
            0 -> widget.layoutFromEdge(viewWidth,viewHeight,progress,duration,AnimateInfo.ORIENTATION.TOP,0f,ValueSelector.select(viewWidth < viewHeight,2f,3f).toFloat())
            1 ->  widget.layoutAt(viewWidth,viewHeight,progress,duration,-0.4f,0.7f, ValueSelector.select(viewWidth < viewHeight, 2f, 3f).toFloat())
            2 -> {
                    // Level 2 mirrors level 1 at x 0.4 instead of -0.4 and uses the larger 4 or
                    // 4.5 factor. Levels outside 0 to 2 are not laid out.
                    widget.layoutAt(viewWidth,viewHeight,progress,duration,0.4f,0.7f,ValueSelector.select(viewWidth < viewHeight,4f,4.5f).toFloat())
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
