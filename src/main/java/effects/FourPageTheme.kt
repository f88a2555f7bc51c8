/*
 * Defines a four-second theme with four segments. addSegmentsFromBitmaps creates one timed widget
 * per input bitmap, and initDynamicFilters builds four one-second animated filters on the first
 * element. Each widget and filter gets a size-changed callback that starts its slide animation.
 * The private apply helpers only choose an orientation, a start offset and a distance, and they
 * ignore the width and height they receive. Widgets go into the inherited widgets list and filters
 * into dynamicFilters.
 */
package effects

import android.graphics.Bitmap
import app.theme.ThemeBase
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.TimeRange
import com.prisario.mediasdk.module.opengl.filter.AnimatedFilter
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction
import com.prisario.mediasdk.module.opengl.theme.action.WidgetTimeline
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION

class FourPageTheme : ThemeBase() {
    /**
     * Matches the 4000 ms end of the last window used by both the widgets and the filters.
     */
    override fun getTotalDuration(): Int = 4000
    override fun getSegmentCount(): Int = 4

    /**
     * Each segment gets a single MoveAction that lasts the given duration and uses the inherited
     * offsetX and offsetY. The index is not consulted.
     */
    override fun createActions(index: Int, duration: Long): ArrayList<ThemeAction> {
        return arrayListOf<ThemeAction>().apply {
            add(
                    MoveAction(
                            duration.toInt(),
                            offsetX,
                            offsetY,
                            true
                    ).build()
            )
        }
    }

    /**
     * bitmapArray must be non-null and hold at least five bitmaps: the !! throws on null, and
     * bitmapArray[4] throws on a shorter list. Windows are in milliseconds, and the third and
     * fourth widgets both cover 2000–3000.
     */
    override fun addSegmentsFromBitmaps(bitmapArray: List<Bitmap>?): Boolean {
        //时间范围内的底部画面动画
        TimeRange(0, 1000, bitmapArray!![0]).let {
            createWidget(it).apply {
                // The animation is started from the size callback rather than here, so it depends
                // on the widget reporting a size.
                setOnSizeChangedListener { width, height ->
                    applyBottomAnimationOne(this, this@FourPageTheme, width, height)
                }
                // Appending inside apply keeps the widgets list in creation order.
                widgets.add(this)
            }
        }

        TimeRange(1000, 2000, bitmapArray[1]).let {
            createWidget(it).apply {
                setOnSizeChangedListener { width, height ->
                    applyBottomAnimationTwo(this, this@FourPageTheme, width, height)
                }
                widgets.add(this)
            }
        }

        TimeRange(2000, 3000, bitmapArray[2]).let {
            createWidget(it).apply {
                setOnSizeChangedListener { width, height ->
                    applyBottomAnimationThree(this, this@FourPageTheme, width, height)
                }
                widgets.add(this)
            }
        }

        TimeRange(2000, 3000, bitmapArray[3]).let {
            createWidget(it).apply {
                setOnSizeChangedListener { width, height ->
                    applyBottomAnimationPositive(this, this@FourPageTheme, width, height)
                }
                widgets.add(this)
            }
        }

        TimeRange(3000, 4000, bitmapArray[4]).let {
            createWidget(it).apply {
                setOnSizeChangedListener { width, height ->
                    applyBottomAnimationFour(this, this@FourPageTheme, width, height)
                }
                widgets.add(this)
            }
        }

        // Always returns true, so a failure shows up only as an exception from the bitmap accesses
        // above.
        return true
    }

    override fun onSegmentAdded(index: Int, widget: WidgetTimeline?) {
    }

    /**
     * 添加滤镜动画
     */
    override fun initDynamicFilters(element: MediaItem?, index: Int) {
        // Filters are built only for index 0 and only while dynamicFilters is still null, so later
        // calls leave the first set in place.
        if (index == 0 && dynamicFilters == null) {
            // A null element counts as size 0 and returns early, so the element null checks below
            // always pass once they are reached.
            val size = element?.dynamicMitmaps?.size ?: 0
            // 动态图不足4组时不创建滤镜
            if (size < 4) return
            val filterItemList: ArrayList<AnimatedFilter> = ArrayList(4)
            // dynamicFilters is assigned before it is filled, so it holds the list while the four
            // filters are being appended.
            this.dynamicFilters = filterItemList
            // Each filter covers one second and takes its actions from the matching dynamicMitmaps
            // entry. For example, the filter for 1000–2000 uses entry 1.
            AnimatedFilter().also {
                it.timeRange = TimeRange(0, 1000)
                if (null != element) it.actions = element.dynamicMitmaps[0]
                it.setOnSizeChangedListener { width, height ->
                    applyTopAnimationTwo(it, this@FourPageTheme, width, height)
                }
            }.let {
                filterItemList.add(it)
            }

            AnimatedFilter().also {
                it.timeRange = TimeRange(1000, 2000)
                if (null != element) it.actions = element.dynamicMitmaps[1]
                it.setOnSizeChangedListener { width, height ->
                    applyTopAnimationThree(it, this@FourPageTheme, width, height)
                }
            }.let {
                filterItemList.add(it)
            }

            AnimatedFilter().also {
                it.timeRange = TimeRange(2000, 3000)
                if (null != element) it.actions = element.dynamicMitmaps[2]
                it.setOnSizeChangedListener { width, height ->
                    applyTopAnimationPositive(it, this@FourPageTheme, width, height)
                }
            }.let {
                filterItemList.add(it)
            }

            AnimatedFilter().also {
                it.timeRange = TimeRange(3000, 4000)
                if (null != element) it.actions = element.dynamicMitmaps[3]
                it.setOnSizeChangedListener { width, height ->
                    applyTopAnimationOne(it, this@FourPageTheme, width, height)
                }
            }.let {
                filterItemList.add(it)
            }

        }
    }

    /**
     * The top helpers differ only in the sign of the start offset. One, Two and Three pass
     * dp(-0.6, -0.7, -0.6), Positive passes dp(0.6, 0.7, 0.6), and all move by dp(3, 3.5, 3.5).
     */
    private fun applyTopAnimationOne(
        filter: AnimatedFilter,
        theme: FourPageTheme,
        width: Int,
        height: Int
    ) {
        filter.animate(
            ORIENTATION.TOP,
            theme.dp(-0.6f, -0.7f, -0.6f),
            theme.dp(3f, 3.5f, 3.5f)
        )
    }

    private fun applyTopAnimationTwo(
        filter: AnimatedFilter,
        theme: FourPageTheme,
        width: Int,
        height: Int
    ) {
        filter.animate(
            ORIENTATION.TOP,
            theme.dp(-0.6f, -0.7f, -0.6f),
            theme.dp(3f, 3.5f, 3.5f)
        )
    }

    private fun applyTopAnimationThree(
        filter: AnimatedFilter,
        theme: FourPageTheme,
        width: Int,
        height: Int
    ) {
        filter.animate(
            ORIENTATION.TOP,
            theme.dp(-0.6f, -0.7f, -0.6f),
            theme.dp(3f, 3.5f, 3.5f)
        )
    }

    private fun applyTopAnimationPositive(
        filter: AnimatedFilter,
        theme: FourPageTheme,
        width: Int,
        height: Int
    ) {
        filter.animate(
            ORIENTATION.TOP,
            theme.dp(0.6f, 0.7f, 0.6f),
            theme.dp(3f, 3.5f, 3.5f)
        )
    }

    /**
     * One, Two and Four start at 0 and move by dp(2, 2.5, 2.5). Three and Positive start at the
     * raw values -0.6 and 0.6 without dp and move by dp(3, 3.5, 3.5).
     */
    private fun applyBottomAnimationOne(
        widget: WidgetTimeline,
        theme: FourPageTheme,
        width: Int,
        height: Int
    ) {
        widget.animate(
            ORIENTATION.BOTTOM,
            0f,
            theme.dp(2f, 2.5f, 2.5f)
        )
    }

    private fun applyBottomAnimationTwo(
        widget: WidgetTimeline,
        theme: FourPageTheme,
        width: Int,
        height: Int
    ) {
        widget.animate(
            ORIENTATION.BOTTOM,
            0f,
            theme.dp(2f, 2.5f, 2.5f)
        )
    }

    private fun applyBottomAnimationThree(
        widget: WidgetTimeline,
        theme: FourPageTheme,
        width: Int,
        height: Int
    ) {
        widget.animate(
            ORIENTATION.BOTTOM,
            -0.6f,
            theme.dp(3f, 3.5f, 3.5f)
        )
    }

    private fun applyBottomAnimationPositive(
        widget: WidgetTimeline,
        theme: FourPageTheme,
        width: Int,
        height: Int
    ) {
        widget.animate(
            ORIENTATION.BOTTOM,
            0.6f,
            theme.dp(3f, 3.5f, 3.5f)
        )
    }

    private fun applyBottomAnimationFour(
        widget: WidgetTimeline,
        theme: FourPageTheme,
        width: Int,
        height: Int
    ) {
        widget.animate(
            ORIENTATION.BOTTOM,
            0f,
            theme.dp(2f, 2.5f, 2.5f)
        )
    }

    /**
     * No per-segment result is produced.
     */
    override fun getSegmentResult(index: Int): Void? = null

}
