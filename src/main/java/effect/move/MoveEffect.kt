/*
 * Builds a themed slideshow: each clip index gets a list of move, blur, rotate and scale actions
 * from buildActions (chosen by index modulo 30), a fixed time window from buildTimeSlot and an
 * overlay placement and stay animation from setupWidgetTime. buildActions also leaves the length
 * of the chosen transition in the inherited slotDuration field as shared state. loadDynamicItem
 * must run before updateVertices, because updateVertices repositions the single animated overlay
 * filter that loadDynamicItem installs in layers.
 */
package effect.move

import android.graphics.Bitmap
import app.theme.ThemeBase
import app.theme.ValueSelector
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.TimeRange
import com.prisario.mediasdk.module.opengl.filter.AnimatedFilter
import com.prisario.mediasdk.module.opengl.filter.FilterUtils
import com.prisario.mediasdk.module.opengl.theme.action.ActionFactory
import com.prisario.mediasdk.module.opengl.theme.action.AnimationActions
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction
import com.prisario.mediasdk.module.opengl.theme.action.WidgetTimeline
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.ActionBlurType
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.BlurAction
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.CustomInterpolatorAction
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EaseCurve
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.SwingAction
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.TiltAction
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo
import java.util.ArrayList

 open class MoveEffect : ThemeBase() {


    /**
     * Thin wrappers over EaseCurve, used as the interpolators of the entry and exit halves of
     * pattern 17.
     */
    private fun easeIn(f: Float): Float {
        return EaseCurve.easeIn(f)
    }

    private fun easeOut(f: Float): Float {
        return EaseCurve.easeOut(f)
    }

    override val totalDuration: Int get() = 6000

    /**
     * Equals the end of the last window from buildTimeSlot (20000 to 22300).
     */
    override val endTime: Int get() = 22300

    /**
     * Period of the pattern table in buildActions: index 30 reuses pattern 0, index 31 reuses
     * pattern 1, and so on.
     */
    override val stepCount: Int get() = 30

    /**
     * Returns the ordered actions for one clip of the given duration in ms. The hand-built
     * patterns share a three-part shape. An entry action lasts half of slotDuration, an idle
     * MoveAction fills duration minus slotDuration when that is positive, and an exit action lasts
     * the other half, so the parts add up to duration. For example, pattern 3 with duration 2000
     * gives 600 + 800 + 600.
     */
    override fun buildActions(index: Int, duration: Long): ArrayList<ThemeAction> {
        val actionSlot = ArrayList<ThemeAction>()
        // Default for patterns that set no value of their own (5, 6 and 21 to 29), so no value
        // from a previous call carries over.
        slotDuration = 600
        // A negative index gives a negative remainder, which reaches the empty else branch and
        // returns an empty list.
        when (index % stepCount) {
            0 -> {
                slotDuration = 600
                actionSlot.addAll(ActionFactory.pushTransition(600, duration, width, height))
            }
            1 -> {
                slotDuration = 400
                actionSlot.addAll(ActionFactory.slideTransition(400, duration, width, height))
            }
            2 -> {
                slotDuration = 1200
                actionSlot.addAll(ActionFactory.zoomTransition(1200, duration, width, height))
            }
            3 -> {
                slotDuration = 1200
                actionSlot.add(
                    MoveAction((slotDuration * 0.5).toInt(), width, height, true)
                        .blur(ActionBlurType.MOVE_BLUR, 3.0f, 0.0f)
                        .withEffect(BlurAction(5, false, true, false))
                        .scale(1.7f, 1.0f).build()
                )
                // When duration is at most slotDuration the filler is skipped and the two halves
                // alone run 1200 ms: duration 1000 still yields 600 + 600.
                if (duration > slotDuration) {
                    actionSlot.add(
                        MoveAction((duration - slotDuration).toInt(), width, height, true).build()
                    )
                }
                actionSlot.add(
                    MoveAction((slotDuration * 0.5).toInt(), width, height, true)
                        .withEffect(TiltAction(true, false, false))
                        .translate(0.0f, 0.0f, -2.0f, 0.0f).build()
                )
            }
            4 -> {
                slotDuration = 1200
                actionSlot.add(
                    MoveAction((slotDuration * 0.5).toInt(), width, height, true)
                        .withEffect(SwingAction(true, false, false))
                        .translate(2.0f, 0.0f, 0.0f, 0.0f)
                        .scale(1.4f, 1.4f).build()
                )
                if (duration > slotDuration) {
                    actionSlot.add(
                        MoveAction((duration - slotDuration).toInt(), width, height, true).build()
                    )
                }
                actionSlot.add(
                    MoveAction((slotDuration * 0.5).toInt(), width, height, true)
                        .fade(0.0f, 1.0f, true)
                        .scale(1.4f, 0.8f).build()
                )
            }
            // Patterns 5 and 6 keep the 600 ms default, so each half runs 300 ms.
            5 -> {
                actionSlot.add(
                    MoveAction((slotDuration * 0.5).toInt(), width, height, true)
                        .withBaseEffect(SwingAction()).fade(1.0f, 0.0f, true)
                        .scale(1.7f, 1.0f).build()
                )
                if (duration > slotDuration) {
                    actionSlot.add(
                        MoveAction((duration - slotDuration).toInt(), width, height, true).build()
                    )
                }
                actionSlot.add(
                    MoveAction((slotDuration * 0.5).toInt(), width, height, true)
                        .rotate(
                            AnimateInfo.ROTATION.Z_ANXIS,
                            0.0f,
                            90.0f
                        ).build()
                )
            }
            6 -> {
                actionSlot.add(
                    MoveAction((slotDuration * 0.5).toInt(), width, height, true)
                        .rotate(
                            AnimateInfo.ROTATION.Z_ANXIS_RE,
                            90.0f,
                            0.0f
                        ).build()
                )
                if (duration > slotDuration) {
                    actionSlot.add(
                        MoveAction((duration - slotDuration).toInt(), width, height, true).build()
                    )
                }
                actionSlot.add(
                    MoveAction((slotDuration * 0.5).toInt(), width, height, true)
                        .withBaseEffect(TiltAction())
                        .blur(ActionBlurType.RATIO_BLUR, 0.0f, 1.0f)
                        .scale(1.0f, 1.7f).build()
                )
            }
            // slotDuration records 400 here, although quickTransition is not passed that value.
            7, 8, 9, 10, 11, 12, 18, 19, 20 -> {
                slotDuration = 400
                actionSlot.addAll(ActionFactory.quickTransition(duration, width, height))
            }
            13, 26 -> {
                slotDuration = 800
                actionSlot.addAll(ActionFactory.zoomTransition(800, duration, width, height))
            }
            14 -> {
                slotDuration = 1200
                actionSlot.addAll(ActionFactory.pushTransition(1200, duration, width, height))
            }
            15 -> {
                slotDuration = 1200
                actionSlot.addAll(ActionFactory.slideTransition(1200, duration, width, height))
            }
            16 -> {
                slotDuration = 1200
                actionSlot.addAll(ActionFactory.pushTransition(1200, duration, width, height))
            }
            // Both halves rotate about the same pivot (0.3, -0.7). The 800 ms slot gives 400 ms
            // per half, with ease-in on entry and ease-out on exit.
            17 -> {
                slotDuration = 800
                actionSlot.add(
                    MoveAction((slotDuration * 0.5f).toInt(), width, height, true)
                        .blur(ActionBlurType.MOVE_BLUR, 5.0f, 0.0f)
                        .withEffect(SwingAction(true, false, true))
                        .pivot(0.3f, -0.7f)
                        .rotate(
                            AnimateInfo.ROTATION.Z_ANXIS_RE,
                            2.0f,
                            1.0f
                        ).interpolator(
                            CustomInterpolatorAction { f ->easeIn(f) }
                        ).translate(0.6f, 0.0f, 0.0f, 0.0f).build()
                )

                if (duration > slotDuration) {
                    actionSlot.add(
                        MoveAction((duration - slotDuration).toInt(), width, height, true).build()
                    )
                }
                actionSlot.add(
                    MoveAction((slotDuration * 0.5f).toInt(), width, height, true)
                        .pivot(0.3f, -0.7f).rotate(
                            AnimateInfo.ROTATION.Z_ANXIS_RE,
                            1.0f,
                            -2.0f
                        ).interpolator(
                            CustomInterpolatorAction { f -> easeOut(f) }
                        ).withEffect(TiltAction(true, false, false))
                        .translate(0.0f, 0.0f, 2.0f, 0.0f).build()
                )
            }
            // Patterns 21 and 27 to 29 hold for the whole duration with the 600 ms default
            // slotDuration.
            21 -> actionSlot.addAll(ActionFactory.holdTransition(duration, width, height))
            // Patterns 22 to 25 use one MoveAction spanning the whole duration with scale
            // arguments 0.8 and 1.0, and no separate entry or exit.
            22, 23, 24, 25 -> actionSlot.add(
                MoveAction(duration.toInt(), width, height, true).scale(0.8f, 1.0f).build()
            )
            27, 28, 29 -> actionSlot.addAll(ActionFactory.holdTransition(duration, width, height))
            else -> {

            }
        }
        return actionSlot
    }


    /**
     * Maps slot indexes 0 to 10 to fixed windows whose last two values step by 2000 from 0 up to
     * 20000. The final slot is 2300 ms long, so it ends at 22300, equal to endTime. Any other
     * index gives null.
     */
    override fun buildTimeSlot(i: Int): TimeRange? {
        return when (i) {
            0 -> TimeRange(0, 2000, 0, 0L, 2000L)
            1 -> TimeRange(0, 2000, 0, 2000L, 4000L)
            2 -> TimeRange(0, 2000, 0, 4000L, 6000L)
            3 -> TimeRange(0, 2000, 0, 6000L, 8000L)
            4 -> TimeRange(0, 2000, 0, 8000L, 10000L)
            5 -> TimeRange(0, 2000, 0, 10000L, 12000L)
            6 -> TimeRange(0, 2000, 0, 12000L, 14000L)
            7 -> TimeRange(0, 2000, 0, 14000L, 16000L)
            8 -> TimeRange(0, 2000, 0, 16000L, 18000L)
            9 -> TimeRange(0, 2000, 0, 18000L, 20000L)
            10 -> TimeRange(0, 2300, 0, 20000L, 22300L)
            else -> null
        }
    }

    /**
     * Indexes fall into three groups by i mod 3 (0, 3, 6, 9 / 1, 4, 7, 10 / 2, 5, 8), and each
     * group sets a placement and a stay animation over the widget's totalTime. Indexes outside 0
     * to 10 leave the widget unchanged.
     */
    override fun setupWidgetTime(i: Int, widgetTimeExample: WidgetTimeline) {
        if (i == 0 || i == 3 || i == 6 || i == 9) {
            // Landscape and square frames (width >= height) sit higher, at 0.6 instead of 0.8,
            // with a last placement value of 2.0 instead of 3.0 for portrait.
            if (width >= height) {
                widgetTimeExample.setPlacement(0.7f, 0.6f, 2.0f)
            } else {
                widgetTimeExample.setPlacement(0.7f, 0.8f, 3.0f)
            }
            widgetTimeExample.setStayAction(
                AnimationActions.orientedStayAction(
                    widgetTimeExample.totalTime,
                    AnimateInfo.ORIENTATION.BOTTOM
                )
            )
        } else if (i == 1 || i == 4 || i == 7 || i == 10) {
            // Position is fixed here, and only the last value is picked by ValueSelector from 2.0
            // and 2.5 on width < height. This group uses toggledStayAction instead of a
            // bottom-oriented stay.
            widgetTimeExample.setPlacement(
                0.4f,
                -0.7f,
                ValueSelector.select(width < height, 2.0f, 2.5f)
            )
            widgetTimeExample.setStayAction(
                AnimationActions.toggledStayAction(
                    true,
                    widgetTimeExample.totalTime
                )
            )
        } else if (i == 2 || i == 5 || i == 8) {
            if (width >= height) {
                widgetTimeExample.setPlacement(-0.4f, 0.5f, 2.0f)
            } else {
                widgetTimeExample.setPlacement(-0.4f, 0.7f, 2.5f)
            }
            widgetTimeExample.setStayAction(
                AnimationActions.orientedStayAction(
                    widgetTimeExample.totalTime,
                    AnimateInfo.ORIENTATION.BOTTOM
                )
            )
        }
    }

    override fun isRepeatable(): Boolean {
        return true
    }

    /**
     * A null item leaves layers unchanged. Otherwise layers is replaced by a new list holding one
     * AnimatedFilter fed the first frame list of dynamicMitmaps, which updateVertices later reads
     * as layers[0].
     */
    override fun loadDynamicItem(mediaItem: MediaItem?, i: Int) {
        mediaItem?.let {
            layers = ArrayList<AnimatedFilter>()
            val animatedFilter = AnimatedFilter()
            animatedFilter.setFrames(it.dynamicMitmaps[0] as List<Bitmap?>?)
            layers?.add(animatedFilter)
        }
    }

    /**
     * Runs the base update first, then recomputes the overlay quad from index2 and index3,
     * anchored to the top. The two extra values depend on whether index2 is less than, equal to or
     * greater than index3.
     */
    override fun updateVertices(
        index1: Int,
        index2: Int,
        index3: Int
    ) {
        super.updateVertices(index1, index2, index3)

        // Expects layers to hold at least one filter, as loadDynamicItem leaves it; an empty list
        // would fail here.
        val animatedFilter = layers?.get(0)
        val vertices = animatedFilter?.computeVertices(
            index2,
            index3,
            AnimateInfo.ORIENTATION.TOP,
            ValueSelector.select(index2 < index3, -0.6f, -0.7f),
            ValueSelector.select(index2 < index3, 2.8f, ValueSelector.select(index2 == index3, 3.0f, 2.2f))
        )
        // With no layers, vertices is null and nothing changes. Otherwise the quad is shifted by
        // 0.1 toward the top and stored back on the same filter.
        if (vertices != null) {
            FilterUtils.vertextMove(vertices, 0.1f, AnimateInfo.ORIENTATION.TOP)
            layers?.get(0)?.setVertex(vertices)
        }
    }

    override fun isAlphaEnabled(): Boolean {
        return true
    }
}
