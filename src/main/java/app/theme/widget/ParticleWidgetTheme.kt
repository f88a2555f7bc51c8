/*
 * Plays a 5.4-second theme built on the motion-blur filter base. A repeating cloud of eight
 * particles from the third bitmap runs as a timed effect. Two photo ranges come from bitmaps 0 and
 * 1, each with an entry animation and a 1-to-0 end move, and a single AnimatedFilter comes from
 * the media item's first dynamicMitmaps entry. _applyAnimation runs the base animation, then
 * scales or aligns each timeline by index.
 */
package app.theme.widget

import android.graphics.Bitmap
import app.effect.blur.MotionBlurFilter
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.TimeRange
import com.prisario.mediasdk.module.opengl.filter.AnimatedFilter
import com.prisario.mediasdk.module.opengl.particle.ParticleContext
import com.prisario.mediasdk.module.opengl.particle.ParticleType
import com.prisario.mediasdk.module.opengl.theme.action.AnimationActions
import com.prisario.mediasdk.module.opengl.theme.action.TimedEffectAction
import com.prisario.mediasdk.module.opengl.theme.action.WidgetTimeline
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo

class ParticleWidgetTheme:MotionBlurFilter() {
    override fun themeDuration(): Int {
        return 5400
    }

    override fun timeRangeAt(i: Int): TimeRange? {
        return null
    }

    override fun init(widgetMipmaps: MutableList<Bitmap>): Boolean {
        // subList(2, 3) holds just the third bitmap, and copying it into a new ArrayList detaches
        // it from the caller's list. Fewer than three bitmaps makes subList throw.
        ParticleContext(ParticleType.RANDOM,ArrayList(widgetMipmaps.subList(2,3))).withCount(8).withSpeed(0.02f).withRepeat(true).withRotate(false).build().apply {
            prepare() }.apply {
            // The built particle context is registered as an effect limited to TimeRange(1200,
            // 4200).
            effectActions.add(TimedEffectAction(listOf(TimeRange(1200L,4200L)),this))
        }
        TimeRange(1200,0,1000,0,2200).apply {
            bindBitmap(widgetMipmaps[0])
        }.let {
            // As in the other themes, the animation setters below act on addTimeRange's return
            // value.
            addTimeRange(it)
        }.apply {
            setAnimateAction(AnimationActions.moveFrom(2000, AnimateInfo.ORIENTATION.BOTTOM))
            setEndMoveAction(MoveAction().fromTo(1f,0f))
        }

        TimeRange(800,0,800,2400,5000).apply {
            bindBitmap(widgetMipmaps[1])
        }.let {
            addTimeRange(it)
        }.apply {
            // The second photo is pushed in from the bottom in 800 ms, while the first moves in
            // over 2000 ms.
            setAnimateAction(AnimationActions.pushFrom(800, AnimateInfo.ORIENTATION.BOTTOM))
            setEndMoveAction(MoveAction().fromTo(1f,0f))
        }
        return true
    }

    override fun _applyAnimation(i: Int, timeline: WidgetTimeline?) {
        super._applyAnimation(i, timeline)
        if(timeline==null)return
        when(i){
            0->{
                // Both aspect cases use the same offset. Only the scale factor differs: 2.5 for
                // landscape and 3.2 otherwise.
                if(timeline.contentWidth()>timeline.contentHeight()){
                    timeline.adjustScaling(0f,0.7f,2.5f)
                }else{
                    timeline.adjustScaling(0f,0.7f,3.2f)
                }
            }
            1->{
                // The second photo is bottom-aligned with factor 1.2 whatever its aspect.
                timeline.adjustAlign(AnimateInfo.ORIENTATION.BOTTOM,0f,1.2f)
            }
        }
    }

    override fun initFilters(mediaItem: MediaItem, i: Int) {
        // One AnimatedFilter is built from the media item's first dynamic frame set and stored as
        // the only entry of filters.
        AnimatedFilter().apply {
            loadFrames(mediaItem.dynamicMitmaps[0])
        }.apply {
            filters=arrayOf(this).asList()
        }
    }

    override fun adjustFilters(i: Int, width: Int, height: Int) {
        // Returns early when initFilters has not run. The negative offset places the filter
        // differently from FilterLandaVia's 0.85.
        filters?:return
        filters?.get(0)?.adjustScaling(width,height,0f,-0.85f,1.2f,1.2f)
    }
}
