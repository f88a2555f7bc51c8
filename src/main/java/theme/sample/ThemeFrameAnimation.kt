/*
 * Renders a five-group animated theme over a background image chosen by the surface's aspect
 * ratio. createActions picks a group by index modulo the group count. Each group except the last
 * is an enter action, an optional plain hold action filling the remaining time, and an exit
 * action. create builds the image filter, onSurfaceSizeChanged reloads it for the new size, and
 * draw renders it before the base class draws. The filter must exist before draw or
 * updateFilterSize runs.
 */
package theme.sample

import app.theme.ThemeBase
import com.prisario.mediasdk.common.utils.BitmapLoader
import com.prisario.mediasdk.module.entity.TimeRange
import com.prisario.mediasdk.module.opengl.filter.FilterUtils
import com.prisario.mediasdk.module.opengl.filter.ImageOriginFilter
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction
import com.prisario.mediasdk.module.opengl.theme.action.WidgetTimeline
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.ActionBlurType
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.BlurAction
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.DropAction
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.ResetAction
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.ReverseBlurEffect
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.ShakeAction
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.SwingAction
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.TiltAction
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo
import ads2.AppConfig

class ThemeFrameAnimation : ThemeBase() {

    /**
     * This is null until create() runs; draw and updateFilterSize both depend on it being an
     * ImageOriginFilter by then.
     */
    private var filter: FilterUtils? = null

    override fun getDuration(): Int {
        return 4440
    }

    override fun getFrameCount(): Int {
        // Used as the modulus in createActions, so index 7 plays group 2.
        return 5 //动画的组的个数
    }

    override fun createActions(
        index: Int, time: Long
    ): ArrayList<ThemeAction> {
        val actions = ArrayList<ThemeAction>()
        // transitionTime is a field, so it is reset on every call; otherwise group 0's 600 would
        // carry over into later groups.
        transitionTime = 480
        when (index % getFrameCount()) {
            0 -> {
                // Group 0's enter and exit actions each get half of this, 300.
                transitionTime = 600
                actions.add(
                    MoveAction(transitionTime / 2, width, height, true)
                        .scale(0.8f, 0.8f)
                        .offset(0f, -0.7f)
                        .effect(SwingAction(true, false, true))
                        .motion(ShakeAction())
                        .rotate(
                            AnimateInfo.ROTATION.Z_ANXIS_RE, -4f, 4f
                        )
                        .move(
                            -0.2f, 0f, 0.2f, 0f
                        )
                        .build()
                )
                // The middle action fills the time between the two halves. For time 2000, it runs
                // 2000 - 600 = 1400, and 300 + 1400 + 300 = 2000. It is skipped when time is no
                // greater than transitionTime, so its duration is never zero or negative.
                if (time > transitionTime) actions.add(MoveAction((time - transitionTime).toInt(), width, height, true).build())
                actions.add(
                    MoveAction(transitionTime / 2, width, height, true)
                        .effect(ReverseBlurEffect(5, true, false, false))
                        .move(
                            0.2f, 0f, -1.5f, 0f
                        )
                        .rotate(
                            AnimateInfo.ROTATION.Z_ANXIS, 4f, -8f
                        )
                        .motion(DropAction())
                        .offset(0f, -0.7f)
                        .build()
                )
            }

            1 -> {
                // With transitionTime at 480, this enter action and the exit action each run 240.
                actions.add(
                    MoveAction(transitionTime / 2, width, height, true)
                        .scale(0.8f, 0.8f)
                        .offset(0f, -0.7f)
                        .effect(SwingAction(true, false, true))
                        .blurRadius(
                            10f, 1f
                        )
                        .rotate(
                            AnimateInfo.ROTATION.Z_ANXIS, -4f, 4f
                        )
                        .move(
                            0.2f, 0f, -0.2f, 0f
                        )
                        .build()
                )
                // Same hold rule as group 0, but measured against 480: time 1000 gives a 520 hold.
                if (time > transitionTime) actions.add(MoveAction((time - transitionTime).toInt(), width, height, true).build())
                actions.add(
                    MoveAction(transitionTime / 2, width, height, true)
                        .effect(ReverseBlurEffect(5, true, false, false))
                        .move(
                            -0.2f, 0f, 2f, 0f
                        )
                        .rotate(
                            AnimateInfo.ROTATION.Z_ANXIS_RE, 4f, -4f
                        )
                        .blurRadius(
                            0f, 0f
                        )
                        .motion(DropAction())
                        .offset(0f, -0.7f)
                        .build()
                )
            }

            2 -> {
                actions.add(
                    MoveAction(transitionTime / 2, width, height, true)
                        .scale(0.8f, 0.8f)
                        .offset(0f, -0.7f)
                        .effect(SwingAction(true, false, true))
                        .blurRadius(10f, 1f)
                        .rotate(
                            AnimateInfo.ROTATION.Z_ANXIS, -4f, 4f
                        )

                        .move(
                            0.2f, 0f, -0.2f, 0f
                        )
                        .build()
                )
                if (time > transitionTime) actions.add(MoveAction((time - transitionTime).toInt(), width, height, true).build())
                // Group 2 exits with a tilt and a blur radius that grows from 0 to 10, whereas
                // groups 0 and 1 exit with a drop motion.
                actions.add(
                    MoveAction(transitionTime / 2, width, height, true)
                        .effect(TiltAction(true, false, false))
                        .move(
                            -0.2f, 0f, -0.2f, 2f
                        )
                        .blurRadius(
                            0f, 10f
                        )
                        .build()
                )
            }

            3 -> {
                // Group 3 uses ratio blur and an unmoved, unrotated layout, unlike the offset used
                // by groups 0 to 2.
                actions.add(
                    MoveAction(transitionTime / 2, width, height, true)
                        .blur(ActionBlurType.RATIO_BLUR, 10f, 0f)
                        .effect(SwingAction(false, true, false))
                        .scale(0.8f, 1f)
                        .build()
                )
                if (time > transitionTime) actions.add(MoveAction((time - transitionTime).toInt(), width, height, true).build())
                actions.add(
                    MoveAction(transitionTime / 2, width, height, true)
                        .zoom(1.4f, 1.2f)
                        .blur(ActionBlurType.RATIO_BLUR, 0f, 2f)
                        .zoom(1f, 0.5f)
                        .build()
                )
            }

            4 -> {
                // The last group is one held action spanning the whole given time, with no
                // enter/hold/exit split.
                actions.add(
                    MoveAction(time.toInt(), width, height, true)
                        .scale(1f, 0.8f)
                        .blurEffect(BlurAction(5, false, true, false))
                        .effect(ResetAction())
                        .hold(true)
                        .build()
                )
            }
        }
        return actions
    }

    override fun getTimeRange(index: Int): TimeRange {
        // Every index gets the same range; the index argument is not used.
        return TimeRange(0, 4400)
    }

    override fun configureWidgetTime(index: Int, widgetTimeExample: WidgetTimeline) {
        // Only indexes 0 to 2 configure the timeline; any other index leaves it as it is.
        when (index) {
            0 -> {
                widgetTimeExample.setEnterDirection(
                    AnimateInfo.ORIENTATION.RIGHT, 0.7f, 8f
                )
            }

            1 -> {
                widgetTimeExample.setEnterDirection(
                    AnimateInfo.ORIENTATION.BOTTOM, 0.7f, 8f
                )
            }

            2 -> {
                // A landscape surface gets -0.6; portrait and square surfaces get -0.7.
                val offset = if (width > height) {
                    -0.6f
                } else {
                    -0.7f
                }
                widgetTimeExample.setPosition(
                    0f, offset, 2f
                )
            }
        }
    }

    override fun create() {
        // The base class is created first so that width and height are available to pick the
        // background image.
        super.create()
        initImageFilter()
    }

    override fun hasBackgroundImage(): Boolean {
        return true
    }

    override fun onLayout(
        left: Int, top: Int, right: Int, bottom: Int, width: Int, height: Int
    ) {
        super.onLayout(left, top, right, bottom, width, height)
    }

    override fun onSurfaceSizeChanged() {
        // The filter is rebuilt from the theme's current width and height each time the surface
        // size changes.
        updateFilterSize(width, height)
    }


    override fun draw(mode: Int) {
        // The filter is drawn first, so everything the base class draws comes after it.
        filter!!.draw()
        super.draw(mode)
    }


    protected fun initImageFilter() {
        // The image path suffix follows the aspect ratio: width < height gives "/916", width >
        // height gives "/169", and equal sides give "/11". A 1080x1920 surface loads
        // themeResourceDir + "/916".
        filter = ImageOriginFilter()
        (filter as ImageOriginFilter).init(
            BitmapLoader.loadBitmap(
                AppConfig.themeResourceDir + (if (width < height) {
                    "/916"
                } else if (width > height) {
                    "/169"
                } else {
                    "/11"
                })
            ), width, height
        )


    }

    fun updateFilterSize(
        width: Int,
        height: Int
    ) {
        // This needs create() to have run, since the filter is cast to ImageOriginFilter without a
        // null check.
        val current = filter
        (current as ImageOriginFilter).init(
            BitmapLoader.loadBitmap(
                AppConfig.themeResourceDir + (if (width < height) {
                    "/916"
                } else if (width > height) {
                    "/169"
                } else {
                    "/11"
                })
            ), width, height
        )
        // The size is updated after re-init, and the vertices are then read back from the filter's
        // pos.
        current.onSizeChanged(width, height)
        filter?.let { it.setVertex((it as ImageOriginFilter).pos) }
    }

    override fun onDestroy() {
        super.onDestroy()
        val current = filter
        // A safe call, so destroying before create() skips the filter.
        current?.onDestroy()
    }


    override fun useDefaultBackground(): Boolean {
        // Returns false, while hasBackgroundImage returns true for this theme.
        return false
    }
}
