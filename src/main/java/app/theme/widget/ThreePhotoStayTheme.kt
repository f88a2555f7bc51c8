/*
 * Shows three bitmaps together for the whole 6.4 seconds, each on an identical TimeRange(0, 6400,
 * 0, 0, 6400), and isFixed reports true. _applyAnimation lets the base class act first. It then
 * anchors bitmap 0 at the bottom-left with a scale picked by aspect, and gives bitmaps 1 and 2 a
 * 2400 ms stay-scaling action with mirrored offsets. A single AnimatedFilter from the media item
 * is aligned to the top of the view.
 */
package app.theme.widget

import android.graphics.Bitmap
import app.theme.stay.StayTheme
import app.theme.ValueSelector
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.TimeRange
import com.prisario.mediasdk.module.opengl.filter.AnimatedFilter
import com.prisario.mediasdk.module.opengl.theme.action.AnimationActions
import com.prisario.mediasdk.module.opengl.theme.action.WidgetTimeline
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo

class ThreePhotoStayTheme:StayTheme() {
    override fun themeDuration(): Int {
        return 6400
    }

    override fun timeRangeAt(i: Int): TimeRange? {
        return null
    }

    override fun init(widgetMipmaps: MutableList<Bitmap>): Boolean {
        // All three ranges share the same arguments, so the bitmaps differ only in how
        // _applyAnimation places them.
        TimeRange(0,6400,0,0,6400).apply {
            bindBitmap(widgetMipmaps[0])
        }.let {
            addTimeRange(it)
        }

        TimeRange(0,6400,0,0,6400).apply {
            bindBitmap(widgetMipmaps[1])
        }.let {
            addTimeRange(it)
        }

        TimeRange(0,6400,0,0,6400).apply {
            bindBitmap(widgetMipmaps[2])
        }.let {
            addTimeRange(it)
        }
        return true
    }

    override fun _applyAnimation(i: Int, timeline: WidgetTimeline?) {
        super._applyAnimation(i, timeline)
        if(timeline==null)return
        when(i){
            0->{
                // ValueSelector picks between 0.9 and 1.2 from whether the content is taller than
                // wide.
                timeline.alignScaled(AnimateInfo.ORIENTATION.LEFT_BOTTOM,ValueSelector.select(timeline.contentWidth()<timeline.contentHeight(),0.9f,1.2f))
            }
            1->{
                // adjustScaling runs first, and its return value becomes the target of the 2400 ms
                // stay action that is then set on the same timeline.
                AnimationActions.stayScaling(2400,timeline.adjustScaling(0.6f,0.7f,3.2f)).apply {
                    timeline.setStayAction(this)
                }
            }
            2->{
                // This mirrors index 1 by negating the second argument, 0.7 becoming -0.7.
                AnimationActions.stayScaling(2400, timeline.adjustScaling(0.6f, -0.7f, 3.2f)).apply {
                    timeline.setStayAction(this)
                }
            }
        }
    }

    override fun isFixed(): Boolean {
        return true
    }

    override fun initFilters(mediaItem: MediaItem, i: Int) {
        AnimatedFilter().apply {
            loadFrames(mediaItem.dynamicMitmaps[0])
        }.apply {
            filters=arrayOf(this).asList()
        }
    }

    override fun adjustFilters(i: Int, width: Int, height: Int) {
        filters?:return
        // The filter is pinned to the top with offset -0.6 and scale 1.4. It is aligned here
        // rather than scaled as in the other widget themes.
        filters?.get(0)?.alignScaling(width,height,AnimateInfo.ORIENTATION.TOP,-0.6f,1.4f)
    }
}
