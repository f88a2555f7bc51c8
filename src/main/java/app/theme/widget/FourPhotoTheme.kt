/*
 * Lays out four bitmaps over 10 seconds on top of a flip-rotate base. The first range holds bitmap
 * 0 from 0 to 10000 with no animation, and three more ranges follow with growing fourth and fifth
 * values. Each of those three gets an entry animation and a 1-to-0 end move. _applyAnimation lets
 * the base class act first, then aligns each timeline by its index and by whether its content is
 * wider than tall. init needs at least four bitmaps.
 */
package app.theme.widget

import android.graphics.Bitmap
import app.theme.flip.FlipRotateAction
import com.prisario.mediasdk.module.entity.TimeRange
import com.prisario.mediasdk.module.opengl.theme.action.AnimationActions
import com.prisario.mediasdk.module.opengl.theme.action.WidgetTimeline
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo

class FourPhotoTheme:FlipRotateAction() {
    override fun themeDuration(): Int {
        return 10000
    }

    override fun timeRangeAt(i: Int): TimeRange? {
        return null
    }

    override fun init(widgetMipmaps: MutableList<Bitmap>): Boolean {
        // This background range only gets a bitmap and no animation setters.
        TimeRange(0,10000,0,0,10000).apply {
            bindBitmap(widgetMipmaps[0])
        }.let {
            addTimeRange(it)
        }

        // The setters in the following apply act on whatever addTimeRange returns, not on the
        // TimeRange built here.
        TimeRange(1200,0,1000,0,2400).apply {
            bindBitmap(widgetMipmaps[1])
        }.let {
            addTimeRange(it)
        }.apply {
            // This first overlay enters from the bottom over 2000 ms, while the next one uses 800
            // ms.
            setAnimateAction(AnimationActions.moveFrom(2000,AnimateInfo.ORIENTATION.BOTTOM))
            setEndMoveAction(MoveAction().fromTo(1f,0f))
        }

        TimeRange(1200,0,800,3200,5600).apply {
            bindBitmap(widgetMipmaps[2])
        }.let {
            addTimeRange(it)
        }.apply {
            setAnimateAction(AnimationActions.moveFrom(800,AnimateInfo.ORIENTATION.BOTTOM))
            setEndMoveAction(MoveAction().fromTo(1f,0f))
        }

        TimeRange(800,0,800,6400,8800).apply {
            bindBitmap(widgetMipmaps[3])
        }.let {
            addTimeRange(it)
        }.apply {
            // This last overlay pushes in from the right rather than moving in from the bottom.
            setAnimateAction(AnimationActions.pushFrom(800,AnimateInfo.ORIENTATION.RIGHT))
            setEndMoveAction(MoveAction().fromTo(1f,0f))
        }
        return true
    }

    override fun _applyAnimation(i: Int, timeline: WidgetTimeline?) {
        // The base animation is applied first, and the alignments below adjust the result. A null
        // timeline still reaches the base call.
        super._applyAnimation(i, timeline)
        if(timeline==null)return
        when(i){
            0->{
                // Landscape content gets an offset alignment with factor 2.2, while portrait or
                // square content is simply aligned to the top.
                if(timeline.contentWidth()>timeline.contentHeight()){
                    timeline.adjustAlign(AnimateInfo.ORIENTATION.TOP,0f,2.2f)
                }else{
                    timeline.align(AnimateInfo.ORIENTATION.TOP)
                }
            }
            1->{
                if(timeline.contentWidth()>timeline.contentHeight()){
                    timeline.adjustAlign(AnimateInfo.ORIENTATION.BOTTOM,0.6f,2.2f)
                }else{
                    timeline.adjustAlign(AnimateInfo.ORIENTATION.BOTTOM,0.5f,3.2f)
                }
            }
            2->{
                // Indices 2 and 3 differ only in the offset sign: -0.5 here and 0.5 below.
                timeline.adjustAlign(AnimateInfo.ORIENTATION.BOTTOM,-0.5f,2.2f)
            }
            3-> {
                timeline.adjustAlign(AnimateInfo.ORIENTATION.BOTTOM, 0.5f, 2.2f)
            }
        }
    }
}
