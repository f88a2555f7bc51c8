/*
 * Shows one media item's bitmaps through a single AnimatedFilter and drives it with motion actions
 * per phase and widget placements per time segment. loadMediaItem builds the filter list.
 * onSurfaceChanged then fits that filter's vertex to the display, so it depends on the list
 * already holding a filter. createActions picks the actions for a phase index wrapped at the cycle
 * count, and it also writes the shared phaseDuration field. createTimeSegment cuts the 22300 ms
 * timeline into eleven segments, and configureWidget places the widget for each of them.
 */
package app.theme.transition2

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
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION

class MoveThemeTimeline : ThemeBase() {

    override fun isAnimated(): Boolean = true

    override fun supportsOverlay(): Boolean = true

    /**
     * Matches the end of the last time segment, 20000 + 2300 = 22300 ms.
     */
    override fun getTotalDuration(): Int = 22300

    override fun getPhaseDuration(): Int = 6000

    /**
     * createActions wraps phase indexes with this count, so phase 31 behaves like phase 1.
     */
    override fun getCycleCount(): Int = 30

    /**
     * Segments 0 to 9 each span 2000 ms back to back, and segment 10 spans 2300 ms (20000 to
     * 22300). Any index outside 0..10 returns null.
     */
    override fun createTimeSegment(timeSegmentIndex: Int): TimeRange? = when (timeSegmentIndex) {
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

    /**
     * The index parameter plays no part in the result. The first bitmap group becomes the only
     * filter, and it replaces any previous filter list.
     */
    override fun loadMediaItem(mediaItem: MediaItem?, index: Int) {
        // A null item returns early and leaves the current filters as they are.
        mediaItem ?: return
        filters = mutableListOf<AnimatedFilter>().also {
            it.add(AnimatedFilter().also { filter ->
                filter.setBitmaps(mediaItem.dynamicMitmaps[0] as MutableList<Bitmap>)
            })
        }
    }

    /**
     * super runs first, so the base class has the new display size before the vertex is computed.
     */
    override fun onSurfaceChanged(displayId: Int, displayWidth: Int, displayHeight: Int) {
        super.onSurfaceChanged(displayId, displayWidth, displayHeight)
        // Picks the offset and size from the aspect ratio: -0.6f and 2.8f for portrait, -0.7f and
        // 3f for square, -0.7f and 2.2f for landscape.
        val vertex = filters?.get(0)?.setVertexRect(
            displayWidth,
            displayHeight,
            ORIENTATION.TOP,
            ValueSelector.select(displayWidth < displayHeight, -0.6f, -0.7f),
            ValueSelector.select(
                displayWidth < displayHeight,
                2.8f, ValueSelector.select(displayWidth == displayHeight, 3f, 2.2f)
            )
        )
        // The vertex returned by setVertexRect is adjusted by 0.1f toward TOP, and the next line
        // writes it back to the filter.
        FilterUtils.vertextMove(vertex, 0.1f, ORIENTATION.TOP)
        filters?.get(0)?.setVertex(vertex)
    }

    override fun createActions(phaseIndex: Int, actionsDuration: Long): ArrayList<ThemeAction> =
        arrayListOf<ThemeAction>().also {
            // A negative phaseIndex gives a negative remainder, which matches no branch, so the
            // method returns an empty list.
            val phase = phaseIndex % getCycleCount()
            // Sets the default of 600 ms. Phases 5, 6, 21, 22 to 25 and 27 to 29 keep it, and the
            // other branches overwrite it.
            phaseDuration = ANIM_DURATION
            when (phase) {
                0 -> {
                    phaseDuration = ANIM_DURATION
                    it += ActionFactory.transitionActions(phaseDuration, actionsDuration, displayWidth, displayHeight)
                }

                1 -> {
                    // Integer division: 600 / 3 = 200, then × 2 = 400 ms.
                    phaseDuration = ANIM_DURATION / 3 * 2
                    it += ActionFactory.shortTransitionActions(phaseDuration, actionsDuration, displayWidth, displayHeight)
                }

                2 -> {
                    phaseDuration = ANIM_DURATION * 2
                    it += ActionFactory.longTransitionActions(phaseDuration, actionsDuration, displayWidth, displayHeight)
                }

                3 -> {
                    phaseDuration = ANIM_DURATION * 2
                    // Phases 3 to 6 and 17 share one shape: an intro of half of phaseDuration, an
                    // optional hold, then an outro of the other half. Here phaseDuration is 1200,
                    // so with actionsDuration 3000 the parts are 600 + 1800 + 600 = 3000.
                    it += MoveAction((phaseDuration * 0.5).toInt(), displayWidth, displayHeight, true)
                        .blur(ActionBlurType.MOVE_BLUR, 3f, 0f)
                        .withEffect(BlurAction(5, false, true, false))
                        .scale(1.7f, 1f)
                        .build()
                    // The hold is added only when there is time left over. If actionsDuration is
                    // at most phaseDuration, the two halves alone run for phaseDuration, which can
                    // be longer than actionsDuration.
                    if (actionsDuration > phaseDuration) {
                        it += MoveAction((actionsDuration - phaseDuration).toInt(), displayWidth, displayHeight, true).build()
                    }
                    it += MoveAction((phaseDuration * 0.5).toInt(), displayWidth, displayHeight, true)
                        .withEffect(TiltAction(true, false, false))
                        .translate(0f, 0f, -2f, 0f)
                        .build()
                }

                4 -> {
                    phaseDuration = ANIM_DURATION * 2
                    it += MoveAction((phaseDuration * 0.5).toInt(), displayWidth, displayHeight, true)
                        .withEffect(SwingAction(true, false, false))
                        .translate(2f, 0f, 0f, 0f)
                        .scale(1.4f, 1.4f)
                        .build()
                    if (actionsDuration > phaseDuration) {
                        it += MoveAction((actionsDuration - phaseDuration).toInt(), displayWidth, displayHeight, true).build()
                    }
                    it += MoveAction((phaseDuration * 0.5).toInt(), displayWidth, displayHeight, true)
                        .fade(0f, 1f, true)
                        .scale(1.4f, 0.8f)
                        .build()
                }

                5 -> {
                    // phaseDuration is still 600 here, so each half lasts 300 ms. The scale goes
                    // 1.7f to 1f, which mirrors the 1f to 1.7f outro of phase 6.
                    it += MoveAction((phaseDuration * 0.5).toInt(), displayWidth, displayHeight, true)
                        .withTransition(SwingAction())
                        .fade(1f, 0f, true)
                        .scale(1.7f, 1f)
                        .build()
                    if (actionsDuration > phaseDuration) {
                        it += MoveAction((actionsDuration - phaseDuration).toInt(), displayWidth, displayHeight, true).build()
                    }
                    // Ends at 90 degrees on the Z axis, the angle that phase 6 starts from on
                    // Z_ANXIS_RE.
                    it += MoveAction((phaseDuration * 0.5).toInt(), displayWidth, displayHeight, true)
                        .rotate(ROTATION.Z_ANXIS, 0f, 90f)
                        .build()
                }

                6 -> {
                    it += MoveAction((phaseDuration * 0.5).toInt(), displayWidth, displayHeight, true)
                        .rotate(ROTATION.Z_ANXIS_RE, 90f, 0f)
                        .build()
                    if (actionsDuration > phaseDuration) {
                        it += MoveAction((actionsDuration - phaseDuration).toInt(), displayWidth, displayHeight, true).build()
                    }
                    it += MoveAction((phaseDuration * 0.5).toInt(), displayWidth, displayHeight, true)
                        .withTransition(TiltAction())
                        .blur(ActionBlurType.RATIO_BLUR, 0f, 1f)
                        .scale(1f, 1.7f)
                        .build()
                }

                // These phases set phaseDuration to 400, but fixedTransitionActions receives only
                // actionsDuration and the display size.
                7, 8, 9, 10, 11, 12, 18, 19, 20 -> {
                    phaseDuration = ANIM_DURATION / 3 * 2
                    it += ActionFactory.fixedTransitionActions(actionsDuration, displayWidth, displayHeight)
                }

                21 -> {
                    it += ActionFactory.defaultTransitionActions(actionsDuration, displayWidth, displayHeight)
                }

                // 600 / 3 × 4 = 800 ms, passed to the long transition.
                13, 26 -> {
                    phaseDuration = ANIM_DURATION / 3 * 4
                    it += ActionFactory.longTransitionActions(phaseDuration, actionsDuration, displayWidth, displayHeight)
                }

                22, 23, 24, 25 -> {
                    // A single action fills the whole actionsDuration, scaling from 0.8f to 1f,
                    // with no intro or outro split.
                    it += MoveAction(actionsDuration.toInt(), displayWidth, displayHeight, true)
                        .scale(0.8f, 1f)
                        .build()
                }

                14 -> {
                    phaseDuration = ANIM_DURATION * 2
                    it += ActionFactory.transitionActions(phaseDuration, actionsDuration, displayWidth, displayHeight)
                }

                15 -> {
                    phaseDuration = ANIM_DURATION * 2
                    it += ActionFactory.shortTransitionActions(phaseDuration, actionsDuration, displayWidth, displayHeight)
                }

                16 -> {
                    phaseDuration = ANIM_DURATION * 2
                    it += ActionFactory.transitionActions(phaseDuration, actionsDuration, displayWidth, displayHeight)
                }

                17 -> {
                    phaseDuration = ANIM_DURATION / 3 * 4
                    // phaseDuration is 800, so each half lasts 400 ms. Inside the
                    // CustomInterpolatorAction lambdas, it is the interpolator's input value. It
                    // shadows the action list that it means elsewhere in this method.
                    it += MoveAction((phaseDuration * 0.5f).toInt(), displayWidth, displayHeight, true)
                        .blur(ActionBlurType.MOVE_BLUR, 5f, 0f)
                        .withEffect(SwingAction(true, false, true))
                        .pivot(0.3f, -0.7f)
                        .rotate(ROTATION.Z_ANXIS_RE, 2f, 1f)
                        .interpolator(CustomInterpolatorAction { accelerate(it) })
                        .translate(0.6f, 0f, 0f, 0f)
                        .build()
                    // As in phases 3 to 6, this hold fills whatever part of actionsDuration goes
                    // beyond 800 ms.
                    if (actionsDuration > phaseDuration) {
                        it += MoveAction((actionsDuration - phaseDuration).toInt(), displayWidth, displayHeight, true).build()
                    }
                    // The rotation runs from 1f to -2f, continuing on from the intro's 2f to 1f
                    // about the same pivot, 0.3f and -0.7f.
                    it += MoveAction((phaseDuration * 0.5f).toInt(), displayWidth, displayHeight, true)
                        .pivot(0.3f, -0.7f)
                        .rotate(ROTATION.Z_ANXIS_RE, 1f, -2f)
                        .interpolator(CustomInterpolatorAction { decelerate(it) })
                        .withEffect(TiltAction(true, false, false))
                        .translate(0f, 0f, 2f, 0f)
                        .build()
                }

                27, 28, 29 -> {
                    it += ActionFactory.defaultTransitionActions(actionsDuration, displayWidth, displayHeight)
                }
            }
        }

    override fun configureWidget(timeSegmentIndex: Int, widgetTimeExample: WidgetTimeline) {
        // The three placements repeat in order, so segment 10 uses the second one, just as 1, 4
        // and 7 do. Indexes outside 0..10 leave the widget as it is.
        when (timeSegmentIndex) {
            0, 3, 6, 9 -> {
                // The fixed depth of 3f applies whatever the aspect ratio.
                widgetTimeExample.setTranslation(0.7f, 0.8f, 3f)
                widgetTimeExample.setStayAction(AnimationActions.stayToward(widgetTimeExample.totalTime, ORIENTATION.BOTTOM))
            }

            1, 4, 7, 10 -> {
                // The third value is 2f in portrait and 2.5f otherwise.
                widgetTimeExample.setTranslation(
                    0.4f, -0.7f,
                    ValueSelector.select(displayWidth < displayHeight, 2f, 2.5f)
                )
                widgetTimeExample.setStayAction(AnimationActions.stay(true, widgetTimeExample.totalTime))
            }

            2, 5, 8 -> {
                // Mirrors the previous placement, with both the x and y signs flipped.
                widgetTimeExample.setTranslation(
                    -0.4f, 0.7f,
                    ValueSelector.select(displayWidth < displayHeight, 2f, 2.5f)
                )
                widgetTimeExample.setStayAction(AnimationActions.stayToward(widgetTimeExample.totalTime, ORIENTATION.BOTTOM))
            }
        }
    }

    companion object {
        /**
         * The base unit behind every phase length in createActions: 400, 600, 800 and 1200 ms are
         * all derived from it.
         */
        private const val ANIM_DURATION = 600
        /**
         * Wraps EaseCurve.accelerate so that the intro interpolator of phase 17 can call it.
         */
        private fun accelerate(value: Float) = EaseCurve.accelerate(value)
        private fun decelerate(value: Float) = EaseCurve.decelerate(value)
    }
}
