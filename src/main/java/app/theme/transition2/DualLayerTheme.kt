/*
 * Draws a looping clip from two AnimatedFilter layers built from the item's first two dynamic
 * bitmap sets, drawing the first layer twice per pass at two positions. initLayers creates the
 * layers. updateVertices then computes two vertex sets for layer 0 and positions layer 1, so it
 * needs initLayers to have added both layers first. drawLayers swaps between those vertex sets
 * from one draw to the next.
 */
package app.theme.transition2

import android.graphics.Bitmap
import app.theme.ThemeClip
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.opengl.filter.AnimatedFilter
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer
import com.prisario.mediasdk.module.opengl.theme.action.AnimationActions
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo

class DualLayerTheme : ThemeClip() {


    /**
     * Layer 0 placement at (-0.4, 0.5) with scale 2.5, filled by updateVertices and null until
     * then.
     */
    private var firstVertices: FloatArray? = null

    private var secondVertices: FloatArray? = null

    private val dimensions: Array<Triple<Int, Int, Int>> = arrayOf(
            Triple(getDuration(), getStartOffset(), getEndOffset()),
            Triple(getDuration(), getStartOffset(), getEndOffset()),
            Triple(getDuration(), getStartOffset(), getEndOffset())
    )

    /**
     * A single mipmap level with one widget and zero start and end offsets, paired with the single
     * slide-from-top action row below.
     */
    private val mipmapDimensions: Array<Array<Triple<Int, Int, Int>>> =
            arrayOf(arrayOf(Triple(getDuration(), 0, 0)))

    private val extraActions: List<Array<ThemeAction?>> = emptyList()

    private val mipmapActions: List<Array<Array<ThemeAction?>>> =
            listOf(arrayOf(arrayOf(AnimationActions.createSlideAction(getDuration(), AnimateInfo.ORIENTATION.TOP),null,null)))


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
        // Every level and widget index gets the same top-edge layout with factor 2.
        widget.layoutFromEdge(viewWidth,viewHeight,progress,duration,AnimateInfo.ORIENTATION.TOP,0f,2f)
    }

    override fun getMipmapDimensions(): Array<Array<Triple<Int, Int, Int>>> {
        return mipmapDimensions
    }

    override fun getMipmapActions(): List<Array<Array<ThemeAction?>>> {
        return mipmapActions
    }

    override fun drawLayers() {
        if(!ListUtils.isEmpty(layers)) {
            for (index in layers.indices) {
                if (index == 0) {
                    // the first layer is drawn with both vertex sets
                    layers[index].draw()
                    layers[index].setVertex(firstVertices)
                    layers[index].draw()
                    // Restoring secondVertices last means the next pass's first draw uses it, so
                    // after the first pass layer 0 is drawn once at each position every pass.
                    layers[index].setVertex(secondVertices)
                } else {
                    layers[index].draw()
                }
            }
        }
    }

    override fun initLayers(item: MediaItem?, type: Int) {
        // A null item leaves layers as it was; otherwise the list is replaced, not appended to.
        item?.apply {
            layers = mutableListOf()
            AnimatedFilter().apply {
                setBitmaps(getDynamicMitmaps()[0])
                layers.add(this)
            }
            AnimatedFilter().apply {
                setBitmaps(getDynamicMitmaps()[1])
                layers.add(this)
            }
        }
    }

    override fun updateVertices(type: Int, width: Int, height: Int) {
        super.updateVertices(type, width, height)
        // get(0) and get(1) throw if layers holds fewer than two entries. initLayers with a
        // non-null item adds exactly two.
        firstVertices = layers?.get(0)?.computeVertices(width, height, -0.4f, 0.5f, 2.5f)
        secondVertices = layers?.get(0)?.computeVertices(width, height, 0.4f, -0.2f, 2.5f)
        layers?.get(1)?.computeVertices(width, height, 0.40f, 0.6f, 2f)
    }
}
