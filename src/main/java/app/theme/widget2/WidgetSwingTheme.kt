/*
 * Builds a looping theme whose actions and widget slides span 11200 ms. createActions gives each
 * action index an entry move and an exit move, both sized from the shared actionDuration of 2240.
 * When the requested duration is longer than 2240, a plain filler move goes between them.
 * getTimeRange places indices in consecutive 2240 ms windows by pairs. applyWidgetAnimation picks
 * the slide direction and extent from the index and from whether the view is portrait, landscape
 * or square.
 */
package app.theme.widget2

import com.prisario.mediasdk.module.entity.TimeRange
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction
import com.prisario.mediasdk.module.opengl.theme.action.WidgetTimeline
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.ScaleFadeConfig
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.SlideConfig
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.ShiftConfig
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.BlurConfig
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION.Z_ANXIS
import app.theme.ThemeBase

/**
 * Declared open, so a subclass can replace single hooks such as createActions or getTimeRange and
 * inherit the rest.
 */
open class WidgetSwingTheme : ThemeBase() {
    /**
     * Five actions of 2240 ms make 11200 ms, the end of the last window in getTimeRange.
     */
    override fun getTotalDuration(): Int {
        return 2240 * 5;
    }

    override fun getActionCount(): Int {
        return 5
    }

    /**
     * Sets the shared actionDuration to 2240 first, because every computeDuration call and the
     * filler length below use it. Each branch returns entry, optional filler and exit, in that
     * order, and the 37 and 19 passed with 56 add up to 56. The filler lasts duration minus 2240,
     * so a duration of 3000 gives 760 ms. At 2240 or less the filler is left out and the list
     * holds two actions.
     */
    override fun createActions(index: Int, duration: Long): ArrayList<ThemeAction> {
        var list = ArrayList<ThemeAction>()
        actionDuration = 2240
        when (index) {
            // Index 0 enters with a blur config, rotationX -10, scale 0.9, alpha 0.5 and translate
            // -0.3. It exits with a slide config, rotationY 10, alpha -0.3 and translate 0.5.
            0 -> {
                list.add(
                        MoveAction(computeDuration(actionDuration, 37, 56), viewWidth, viewHeight, true)
                                .setConfig(BlurConfig(true, false, false, false))
                                .axis(Z_ANXIS)
                                .rotationX(-10)
                                .rotationY(0)
                                .scale(0.9f, 0.9f)
                                .alpha(0.5f)
                                .translate(-0.3f)
                                .build()
                )
                //第二动作
                if (duration > actionDuration) {
                    list.add(MoveAction((duration - actionDuration).toInt(), viewWidth, viewHeight, true).build())
                }
                list.add(
                        MoveAction(computeDuration(actionDuration, 19, 56), viewWidth, viewHeight, true)
                                .setConfig(SlideConfig(true, false, false, false))
                                .axis(Z_ANXIS)
                                .rotationX(0)
                                .scale(0.9f, 0.9f)
                                .rotationY(10)
                                .alpha(-0.3f)
                                .translate(0.5f)
                                .build()
                )

            }
            // Mirrors index 0 with every rotation, alpha and translate sign flipped: rotationX is
            // 10 on entry and rotationY -10 on exit.
            1 -> {
                list.add(
                        MoveAction(computeDuration(actionDuration, 37, 56), viewWidth, viewHeight, true)
                                .setConfig(BlurConfig(true, false, false, false))
                                .axis(Z_ANXIS)
                                .rotationX(10)
                                .rotationY(0)
                                .scale(0.9f, 0.9f)
                                .alpha(-0.5f)
                                .translate(0.3f)
                                .build()
                )
                //第二动作
                if (duration > actionDuration) {
                    list.add(MoveAction((duration - actionDuration).toInt(), viewWidth, viewHeight, true).build())
                }
                list.add(
                        MoveAction(computeDuration(actionDuration, 19, 56), viewWidth, viewHeight, true)
                                .setConfig(SlideConfig(true, false, false, false))
                                .axis(Z_ANXIS)
                                .rotationX(0)
                                .scale(0.9f, 0.9f)
                                .rotationY(-10)
                                .alpha(0.3f)
                                .translate(-0.5f)
                                .build()
                )

            }
            // Enters with a Z rotateRange from -5 to 0 instead of fixed X/Y rotations. The exit
            // adds a ScaleFadeConfig as secondary config, with rotate(0, 0, 0, 10).
            2 -> {
                list.add(
                        MoveAction(computeDuration(actionDuration, 37, 56), viewWidth, viewHeight, true)
                                .setConfig(BlurConfig(true, false, false, false))
                                .rotateRange(Z_ANXIS, -5f, 0f)
                                .scale(0.9f, 0.9f)
                                .alpha(0.5f)
                                .translate(-0.3f)
                                .build()
                )
                //第二动作
                if (duration > actionDuration) {
                    list.add(MoveAction((duration - actionDuration).toInt(), viewWidth, viewHeight, true).build())
                }
                list.add(
                        MoveAction(computeDuration(actionDuration, 19, 56), viewWidth, viewHeight, true)
                                .setConfig(SlideConfig(true, false, false, false))
                                .setSecondaryConfig(ScaleFadeConfig(false, false, false, true))
                                .axis(Z_ANXIS)
                                .rotate(0f, 0f, 0f, 10f)
                                .scale(0.9f, 0.9f)
                                .alpha(-0.3f)
                                .translate(0.5f)
                                .build()
                )

            }
            // Moves the secondary config (ShiftConfig) onto the entry and ends with a Z
            // rotateRange from 0 to -5, the reverse of index 2's entry. Its alpha and translate
            // signs mirror those of index 2.
            3 -> {
                list.add(
                        MoveAction(computeDuration(actionDuration, 37, 56), viewWidth, viewHeight, true)
                                .setConfig(BlurConfig(true, false, false, false))
                                .setSecondaryConfig(ShiftConfig(false, false, false, true))
                                .axis(Z_ANXIS)
                                .rotate(0f, 10f, 0f, 0f)
                                .scale(0.9f, 0.9f)
                                .alpha(-0.5f)
                                .translate(0.3f)
                                .build()
                )
                //第二动作
                if (duration > actionDuration) {
                    list.add(MoveAction((duration - actionDuration).toInt(), viewWidth, viewHeight, true).build())
                }
                list.add(
                        MoveAction(computeDuration(actionDuration, 19, 56), viewWidth, viewHeight, true)
                                .setConfig(SlideConfig(true, false, false, false))
                                .rotateRange(Z_ANXIS, 0f, -5f)
                                .scale(0.9f, 0.9f)
                                .alpha(0.3f)
                                .translate(-0.5f)
                                .build()
                )
            }
            else -> {
                // Index 4 and any index outside 0 to 3, negatives included, land here. The entry
                // uses a shift config with scale 1.2 by 0.9 and alpha 1; the exit uses a
                // scale-fade config with scale 0.9 by 1.2 and translate -1. Neither has any
                // rotation.
                list.add(MoveAction(computeDuration(actionDuration, 37, 56), viewWidth, viewHeight, true)
                        .setConfig(ShiftConfig(true, true, false, false))
                        .scale(1.2f, 0.9f)
                        .alpha(1f).build())
                //第二动作
                if (duration > actionDuration) {
                    list.add(MoveAction((duration - actionDuration).toInt(), viewWidth, viewHeight, true).build())
                }
                list.add(MoveAction(computeDuration(actionDuration, 19, 56), viewWidth, viewHeight, true)
                        .setConfig(ScaleFadeConfig(true, true, false, false))
                        .scale(0.9f, 1.2f).translate(-1f).build())
            }
        }
        return list
    }

    /**
     * Indices share windows in pairs: 0 and 1 get 0 to 2240, 2 and 3 get 2240 to 4480, and 4 and 5
     * get 4480 to 6720. Any other index, 6 and above or negative, gets 6720 to 11200, a window
     * twice as long that ends at getTotalDuration.
     */
    override fun getTimeRange(index: Int): TimeRange {
        return when (index) {
            0,1 -> TimeRange(0L, 2240L)
            2,3 -> TimeRange(2240L, 4480L)
            4,5 -> TimeRange(4480L, 6720L)
            else -> TimeRange(6720L, 11200L)
        }
    }

    /**
     * Compares viewWidth with viewHeight of the view, not of the widget, so portrait, landscape
     * and square can each get their own end value. For index 0 these are 1.4, 2 and 1.8. Even
     * indices up to 6 slide from the bottom, odd indices up to 5 from the right top, and index 7
     * from the top. Indices above 7 add no motion.
     */
    override fun applyWidgetAnimation(index: Int, widgetTimeExample: WidgetTimeline) {
        when (index) {
            0 -> {
                if (viewWidth < viewHeight)
                    widgetTimeExample.slide(ORIENTATION.BOTTOM, 0.0f, 1.4f)
                else if (viewWidth > viewHeight) {
                    widgetTimeExample.slide(ORIENTATION.BOTTOM, 0.0f, 2f)
                } else {
                    widgetTimeExample.slide(ORIENTATION.BOTTOM, 0.0f, 1.8f)
                }
            }
            // Portrait and landscape both end at 1.5; only a square view goes to 2.
            1 -> {
                if (viewWidth < viewHeight)
                    widgetTimeExample.slide(ORIENTATION.RIGHT_TOP, 0.0f, 1.5f)
                else if (viewWidth > viewHeight) {
                    widgetTimeExample.slide(ORIENTATION.RIGHT_TOP, 0.0f, 1.5f)
                } else {
                    widgetTimeExample.slide(ORIENTATION.RIGHT_TOP, 0.0f, 2f)
                }
            }
            2 -> {
                if (viewWidth < viewHeight)
                    widgetTimeExample.slide(ORIENTATION.BOTTOM, 0.0f, 1.4f)
                else if (viewWidth > viewHeight) {
                    widgetTimeExample.slide(ORIENTATION.BOTTOM, 0.0f, 2f)
                } else {
                    widgetTimeExample.slide(ORIENTATION.BOTTOM, 0.0f, 1.5f)
                }
            }
            3 -> {
                if (viewWidth < viewHeight)
                    widgetTimeExample.slide(ORIENTATION.RIGHT_TOP, 0.0f, 1.8f)
                else if (viewWidth > viewHeight) {
                    widgetTimeExample.slide(ORIENTATION.RIGHT_TOP, 0.0f, 1.5f)
                } else {
                    widgetTimeExample.slide(ORIENTATION.RIGHT_TOP, 0.0f, 1.8f)
                }
            }
            4 -> {
                if (viewWidth < viewHeight)
                    widgetTimeExample.slide(ORIENTATION.BOTTOM, 0.0f, 1.4f)
                else if (viewWidth > viewHeight) {
                    widgetTimeExample.slide(ORIENTATION.BOTTOM, 0.0f, 2f)
                } else {
                    widgetTimeExample.slide(ORIENTATION.BOTTOM, 0.0f, 1.8f)
                }
            }
            // Slides from the right top to 1.5 whatever the view's shape.
            5 -> {
                widgetTimeExample.slide(ORIENTATION.RIGHT_TOP, 0.0f, 1.5f)
            }
            6 -> {
                if (viewWidth < viewHeight)
                    widgetTimeExample.slide(ORIENTATION.BOTTOM, 0.0f, 1.4f)
                else if (viewWidth > viewHeight) {
                    widgetTimeExample.slide(ORIENTATION.BOTTOM, 0.0f, 2f)
                } else {
                    widgetTimeExample.slide(ORIENTATION.BOTTOM, 0.0f, 1.5f)
                }
            }
            // A square view falls into the else branch with landscape and ends at 1.5.
            7 -> {
                if (viewWidth < viewHeight)
                    widgetTimeExample.slide(ORIENTATION.TOP, 0.0f, 1.0f)
                else {
                    widgetTimeExample.slide(ORIENTATION.TOP, 0.0f, 1.5f)
                }
            }
        }
    }

    /**
     * Unlike RadialNorreLin, this theme loops.
     */
    override fun isLoopable(): Boolean {
        return true
    }

    /**
     * Base cleanup runs first. The safe call then destroys themeExample only when it is non-null.
     */
    override fun onDestroy() {
        super.onDestroy()
        themeExample?.onDestroy()
    }

    override fun hasWidgets(): Boolean {
        return true
    }
}
