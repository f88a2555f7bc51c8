/*
 * Plays a holiday transition made of a particle animation, slide and scale moves for each widget,
 * and a late filter on the first media item. buildTimeline runs first and puts the particle action
 * into actions. onItemReady then adds the filter action for item 0. applyWidget and getTimeRange
 * set up the widgets at indices 0 to 3. Each layout choice depends on whether the frame or widget
 * is portrait, landscape or square.
 */
package app.transition.holiday

import android.graphics.Bitmap
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.TimeRange
import com.prisario.mediasdk.module.opengl.GlRenderer
import com.prisario.mediasdk.module.opengl.filter.AnimatedFilter
import com.prisario.mediasdk.module.opengl.particle.PAGNoBgParticle
import com.prisario.mediasdk.module.opengl.theme.action.FilterAction
import com.prisario.mediasdk.module.opengl.theme.action.ParticleAction
import com.prisario.mediasdk.module.opengl.theme.action.WidgetTimeline
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION
import app.theme.PagParticleRenderer
import app.config.AppConfig
import app.transition.BaseTransition

class HolidayTransition : BaseTransition() {

    /**
     * Portrait frames (width < height) get a scaling animation, while landscape and square frames
     * slide in from the bottom. For example, 1080x1920 scales and 1920x1080 slides.
     */
    private fun applyScaling(filter: AnimatedFilter, width: Int, height: Int) {
        if (width < height) {
            filter.adjustScaling(width, height, 0F, 0.6F, 1.2F, 1.2F)
        } else {
            filter.slide(width, height, ORIENTATION.BOTTOM, 0F, 2.0F)
        }
    }

    /**
     * Indices 0 to 2 share one range and index 3 has its own. Both have 6600 as their last
     * argument, which is where the filter action in onItemReady starts. Any other index gets null.
     */
    override fun getTimeRange(index: Int): TimeRange? {
        return if (index < 3) {
            TimeRange(1000, 5600, 0, 0, 6600)
        } else if (index == 3) {
            TimeRange(2000, 2600, 2000, 0, 6600)
        } else {
            null
        }
    }

    override fun buildTimeline(imageItems: List<Bitmap>?): Boolean {
        // The old renderer is destroyed before a new one is made, so rebuilding the timeline does
        // not keep the previous renderer's resources alive.
        renderer?.onDestroy()
        renderer = PagParticleRenderer(width, height)
        // The range ends at 10600, the same end as the filter action added in onItemReady.
        val particleAction =
            ParticleAction(
                TimeRange(0, 10600L),
                PAGNoBgParticle(true, AppConfig.resourceDir + "/holiday29.pag"),
                renderer
            )
        particleAction.prepare()
        actions.add(particleAction)
        return false
    }

    override fun applyWidget(index: Int, widgetTimeline: WidgetTimeline?) {
        // Every widget gets this same move first, whatever its index.
        widgetTimeline?.addMove(MoveAction(1000).offset(0F, 1F))
        when (index) {
            // The condition reduces to width <= height, giving 1.2 for portrait or square frames
            // and 1.33 for landscape ones.
            0 -> widgetTimeline?.slide(
                ORIENTATION.LEFT_TOP,
                0F,
                if (width < height || width <= height) 1.2F else 1.33F
            )
            // The condition reduces to width != height, so only a square frame uses 2.
            1 -> widgetTimeline?.slide(
                ORIENTATION.TOP,
                0F,
                if (width > height || width < height) 2.4F else 2F
            )
            2 -> widgetTimeline?.slide(
                ORIENTATION.RIGHT_TOP,
                0F,
                if (width < height || width <= height) 1.2F else 1.33F
            )
            // Uses the same portrait/landscape split as applyScaling, but sizes come from the
            // widget and its bitmap. A missing bitmap throws at the !!.
            3 -> {
                if (width < height) {
                    widgetTimeline?.adjustScaling(
                        widgetTimeline.width,
                        widgetTimeline.height,
                        widgetTimeline.image.bitmap!!.width,
                        widgetTimeline.image.bitmap!!.height,
                        0F,
                        0.6F,
                        1.2F,
                        1.2F
                    )
                } else {
                    widgetTimeline?.slideWithSize(
                        widgetTimeline.width, widgetTimeline.height,
                        widgetTimeline.image.bitmap!!.width,
                        widgetTimeline.image.bitmap!!.height,
                        ORIENTATION.BOTTOM, 0F, 2F
                    )
                }
            }
        }
    }

    override fun onItemReady(renderer: GlRenderer?, mediaItem: MediaItem?, index: Int) {
        super.onItemReady(renderer, mediaItem, index)
        // buildTimeline leaves one action in the list, so the size check stops a second filter
        // from being added if item 0 becomes ready again. mediaItem must be non-null here.
        if (index == 0 && actions.size < 2) {
            val filter = AnimatedFilter()
            filter.setBitmaps(mediaItem!!.dynamicMitmaps[0])
            filter.onCreate()
            // The listener is set before the first onSizeChanged call, so both the current size
            // and later size changes go through applyScaling.
            filter.setOnSizeChangedListener { width: Int, height: Int ->
                applyScaling(filter, width, height)
            }
            filter.onSizeChanged(this@HolidayTransition.width, this@HolidayTransition.height)
            actions.add(
                FilterAction(
                    TimeRange(6600L, 10600L),
                    filter
                )
            )
        }
    }
}
