/*
 * Builds a two-segment transition from at least four bitmaps. The first segment shows one of the
 * first three, chosen by orientation, and the second shows the fourth. init picks the first bitmap
 * by canvas shape, and _adjustParams picks it again from the media dimensions before the base
 * layout runs.
 */
package app.theme.transition

import android.graphics.Bitmap
import app.theme.base.TransitionTheme
import com.prisario.mediasdk.module.entity.TimeRange
import com.prisario.mediasdk.module.opengl.theme.action.WidgetTimeline
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction

class TripleImageTheme:TransitionTheme() {

    private val bitmaps=ArrayList<Bitmap>(3)

    override fun init(bitmaps: MutableList<Bitmap>): Boolean {
        // subList throws if fewer than three bitmaps are passed. The second segment reads the
        // parameter's fourth entry, so callers must pass at least four.
        this.bitmaps.addAll(bitmaps.subList(0,3))
        val timeRange1=TimeRange(1000,5600,0,0,6600)
        // A portrait canvas picks index 0, a landscape canvas picks 1, and a square canvas picks
        // 2.
        timeRange1.bindBitmap(when{
            canvasWidth<canvasHeight->this.bitmaps[0]
            canvasWidth>canvasHeight->this.bitmaps[1]
            else->this.bitmaps[2]
        })

        addTimeRange(timeRange1)

        val timeRange2=TimeRange(6600L,10600L)
        timeRange2.bindBitmap(bitmaps[3])
        addTimeRange(timeRange2)
        return true
    }

    override fun _applyAnimation(index: Int, timeline: WidgetTimeline?) {
        // Every timeline gets a 1000 ms start move from 0 to 1, whatever its index.
        timeline?.setStartMoveAction(MoveAction(1000).fromTo(0f,1f))
        when(index){
            0->timeline?.applyDefaultScaling()
            1->{
                // A square canvas takes the portrait scaling here, unlike the bitmap choice in
                // init.
                if(canvasWidth<=canvasHeight){
                    timeline?.adjustScaling(0f,0.6f,2f)
                }else{
                    timeline?.adjustScaling(0f,0.7f,4f)
                }
            }

        }
    }

    override fun _adjustParams(
        viewWidth: Int,
        viewHeight: Int,
        mediaWidth: Int,
        mediaHeight: Int,
        degree: Int,
        orientation: Int
    ) {
        // The bitmap is chosen by the same rule as in init but from the media size, and it
        // replaces init's choice for the current range.
        widgetTimelines[0].currentTimeRange().bindBitmap(if(mediaWidth<mediaHeight)bitmaps[0] else bitmaps[if(mediaWidth>mediaHeight) 1 else 2])
        super._adjustParams(viewWidth, viewHeight, mediaWidth, mediaHeight, degree, orientation)
    }
}
