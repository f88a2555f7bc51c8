/*
 * Builds per-clip animation steps for a split-flip slideshow theme and attaches two animated
 * filters. buildActions picks one of twenty patterns from index modulo getPatternCount. Patterns 0
 * through 6 split a capped time budget between a swinging opening and a flipping close. Patterns 7
 * through 19 run one blurred, mirrored move for the whole duration. attachFilters wraps the first
 * two action-item lists in filters that are created, sized and stored in filters.
 */
package theme.splitflip

import animation.ActionItem
import app.theme.ThemeBase
import com.prisario.mediasdk.module.entity.TimeRange
import com.prisario.mediasdk.module.opengl.filter.AnimatedFilter
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction
import com.prisario.mediasdk.module.opengl.theme.action.WidgetTimeline
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.BlurAction
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.BounceAction
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.FlipAction
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.NoneAction
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.ReturnAction
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.SwingAction
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo

class SplitFlipTheme : ThemeBase() {

    override fun getDuration(): Int = 2220 * 2

    override fun getPatternCount(): Int = 20

    override fun buildActions(index: Int, duration: Long): ArrayList<ThemeAction> {
        val actions = ArrayList<ThemeAction>()
        // Patterns 0 through 6 use the smaller of duration and getDuration (4440). For duration
        // 6000, actionDuration is 4440: two 2220 ms halves plus a 1560 ms plain step make 6000.
        // For duration 3000, the halves are 1500 each and there is no middle step.
        this.actionDuration = if (index % getPatternCount() in 0..6) minOf(duration, getDuration().toLong()).toInt() else duration.toInt()
        val pattern: Int = index % getPatternCount()
        // Patterns 0-6 play an opening move, a plain part for any extra time and a closing flip
        if (pattern == 0 || pattern == 2 || pattern == 4 || pattern == 6) {
            // The opening step pivots on the left edge, rotates from -4 to 4 on Z and uses bounce
            // easing.
            actions.add(MoveAction(actionDuration / 2, width, height, true).setScale(1.5f, 1.5f).setPivot(-1.0f, 0.0f)
                .setMotionAction(SwingAction(true, false, true)).setEasingAction(BounceAction())
                .setRotation(AnimateInfo.ROTATION.Z_ANXIS_RE, -4.0f, 4.0f).setTranslation(-0.2f, 0.0f, 0.2f, 0.0f)
                .build())
            // The middle step appears only when the clip outlasts the capped budget, so the three
            // steps together fill duration.
            if (duration > actionDuration) {
                actions.add(MoveAction((duration - actionDuration).toInt(), width, height, true).build())
            }
            actions.add(
                MoveAction(actionDuration / 2, width, height, true).setMotionAction(FlipAction(5, true, false, false))
                    .setTranslation(0.2f, 0.0f, -1.5f, 0.0f).setRotation(AnimateInfo.ROTATION.Z_ANXIS, 4.0f, -8.0f)
                    .setEasingAction(ReturnAction()).setPivot(-1.0f, 0.0f).build()
            )
        } else if (pattern == 1 || pattern == 3 || pattern == 5) {
            // These patterns mirror the even ones: right-edge pivot, reversed translation and
            // rotation direction, and intensity from 10 to 1 in place of bounce easing.
            actions.add(MoveAction(actionDuration / 2, width, height, true).setScale(1.5f, 1.5f).setPivot(1.0f, 0.0f)
                .setMotionAction(SwingAction(true, false, true)).setIntensity(10.0f, 1.0f)
                .setRotation(AnimateInfo.ROTATION.Z_ANXIS, -4.0f, 4.0f).setTranslation(0.2f, 0.0f, -0.2f, 0.0f).build())
            if (duration > actionDuration) {
                actions.add(MoveAction((duration - actionDuration).toInt(), width, height, true).build())
            }
            actions.add(
                MoveAction(actionDuration / 2, width, height, true).setMotionAction(FlipAction(5, true, false, false))
                    .setTranslation(-0.2f, 0.0f, 2.0f, 0.0f).setRotation(AnimateInfo.ROTATION.Z_ANXIS_RE, 4.0f, -4.0f)
                    .setIntensity(0.0f, 0.0f).setEasingAction(ReturnAction()).setPivot(1.0f, 0.0f).build()
            )
        } else if (index and 1 == 1) {
            actions.add(MoveAction(actionDuration, width, height, true).setScale(1.2f, 1.0f)
                .setEffectAction(BlurAction(5, false, true, false)).setMotionAction(NoneAction()).setMirrorHorizontal(true).build())
        } else {
            actions.add(MoveAction(actionDuration, width, height, true).setScale(1.2f, 1.0f)
                .setEffectAction(BlurAction(5, false, true, false)).setMotionAction(NoneAction()).setMirrorVertical(true).build())
        }
        return actions
    }

    override fun attachFilters(list: List<List<ActionItem>>?, index: Int) {
        val animatedFilter1 = AnimatedFilter()
        // The list must be non-null and hold at least two entries. A null list throws at the !!,
        // and a shorter one fails on indexing.
        animatedFilter1.setActionItems(list!![0])
        animatedFilter1.setOnSizeChangedListener(object : AnimatedFilter.OnSizeChangeListener {
            override fun onSizeChange(width: Int, height: Int) {
                animatedFilter1.adjustPosition(width, height, AnimateInfo.ORIENTATION.LEFT_TOP, 0.0f, 2.0f)
            }
        })
        // Each filter gets its size listener first, then onCreate, then an initial onSizeChanged
        // with the theme's current width and height.
        animatedFilter1.onCreate()
        animatedFilter1.onSizeChanged(width, height)
        val animatedFilter2 = AnimatedFilter()
        animatedFilter2.setActionItems(list[1])
        animatedFilter2.setOnSizeChangedListener(object : AnimatedFilter.OnSizeChangeListener {
            override fun onSizeChange(width: Int, height: Int) {
                // The second filter rescales on size change rather than repositioning like the
                // first.
                animatedFilter2.adjustScaling(width, height, 0.0f, 0.5f, 1.5f, 1.5f)
            }
        })
        animatedFilter2.onCreate()
        animatedFilter2.onSizeChanged(width, height)
        // This replaces any previously attached filters with just these two.
        filters = listOf(animatedFilter1, animatedFilter2)
    }

    override fun onWidgetUpdate(index: Int, widgetTimeExample: WidgetTimeline) {
    }

    override fun isEnabled(): Boolean = true

    /**
     * Every index returns null, so no overlay time range is produced.
     */
    override fun createOverlay(index: Int): TimeRange? = null
}
