/*
 * Builds the move-action timelines for a slide theme whose clips repeat in a nine-step cycle.
 * buildActions picks a sequence from index % 9. Step 0 blurs in, holds and slides out. Step 1 is a
 * short blurred entry, and every other step is one plain action spanning the requested time.
 * attachMoveAction gives a widget a repeating zoom around its bottom corner, and getTimeInfo
 * reports the same 10500 ms range for any index.
 */
package app.theme.move

import app.theme.ThemeBase
import com.prisario.mediasdk.module.entity.TimeRange
import com.prisario.mediasdk.module.opengl.filter.FilterUtils
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.BlurConfig
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EffectConfig
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.SlideConfig
import com.prisario.mediasdk.module.opengl.theme.action.WidgetTimeline
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION

open class SlideTheme : ThemeBase() {

    override fun getDuration(): Int = 10500

    override fun getCycleLength(): Int {
        return 9
    }

    override fun buildActions(index: Int, time: Long): ArrayList<ThemeAction> {

        // A negative index gives a negative remainder, which lands in the else branch.
        when (index % 9) {
            0 -> {
                val listActions = ArrayList<ThemeAction>().apply {
                    add(
                            MoveAction(1000, width, height, true).setConfig(BlurConfig(false, true, false, false)).setRotationAxis(ROTATION.Z_ANXIS).setScale(1.4f, 1f).setTilt(5f, 0f, false).build()
                    )
                    add(
                            MoveAction(500, width, height, true).setReverse(false).build()
                    )
                    add(
                            MoveAction(1000, width, height, true).setConfig(SlideConfig(false, true, false, false)).setRotationAxis(ROTATION.Z_ANXIS).setScale(1f, 1.4f).setTilt(0f, 5f, true).build()
                    )
                    // Pads the sequence with a plain action for the time left after totalDuration.
                    // For example, time 4000 with totalDuration 2500 appends a 1500 ms action,
                    // while time at or below totalDuration adds nothing.
                    if (time > totalDuration) {
                        add(
                                MoveAction((time - totalDuration).toInt(), width, height, true).build()
                        )
                    }
                }
                return listActions
            }

            // Fixed 1000 ms sequence (a 200 ms blurred entry plus 800 ms plain); the time argument
            // is not used here.
            1 -> {
                val listActions = ArrayList<ThemeAction>().apply {
                    add(
                            MoveAction(200, width, height, true).setConfig(BlurConfig(false, true, false, false)).setRotationAxis(ROTATION.Z_ANXIS).setScale(1.4f, 1f).setTilt(5f, 0f, false).build()
                    )
                    add(
                            MoveAction(800, width, height, true).build()
                    )
                }
                return listActions
            }

            else -> {
                // One plain action that lasts the whole requested time.
                val listActions = ArrayList<ThemeAction>().apply {
                    add(
                            MoveAction(time.toInt(), width, height, true).build()
                    )
                }
                return listActions
            }
        }
    }

    override fun getTimeInfo(index: Int): TimeRange = TimeRange(0, 0, 10500, 0L, 10500L)

    override fun attachMoveAction(index: Int, widget: WidgetTimeline?) {
        // Portrait frames (width < height) use depth 1.5, while landscape and square frames use 3.
        // The same value locates the corner and translates the widget along z.
        val cornerZBase = if (width < height) 1.5f else 3f
        // The widget must be non-null; the !! throws otherwise.
        val center = FilterUtils.getCubeCenter(widget!!.getCorner(ORIENTATION.BOTTOM, 0f, cornerZBase))
        widget.translate(0f, .0f, cornerZBase)
        // A repeating 10500 ms action that scales from 1 to 1.1 around the bottom-corner center,
        // matching getDuration().
        widget.addAction(MoveAction(10500).setCenter(center).setScale(1f, 1.1f).setEffect(EffectConfig(1050, false, true, false, false)).setRepeat(true))
    }
}
