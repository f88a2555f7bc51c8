/*
 * Builds a ten-slot theme whose frames cycle every 7200 frames. createActions gives slots 0, 1, 8
 * and 9 a blur-and-zoom entry and exit of 300 each, and every other slot a fade of 60 each, with
 * an effect-free move filling the rest of the requested length. initFilters creates five animated
 * filters, each driving one action list with its own orientation animation, and pairs the first
 * filter with each of the other four. updateFrame narrows the drawn filters to one of those pairs
 * according to the position in the cycle, then restores the full list.
 */
package app.theme.sequence

import app.action.ActionItem
import app.theme.ThemeBase
import com.prisario.mediasdk.module.entity.TimeRange
import com.prisario.mediasdk.module.opengl.filter.AnimatedFilter
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction
import com.prisario.mediasdk.module.opengl.theme.action.WidgetTimeline
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.ActionBlurType
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.BlurAction
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.ReverseBlurEffect
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo

class SequenceTheme : ThemeBase() {
    /**
     * Each phase list pairs filter0 with one other filter; all are null until initFilters runs.
     */
    private var phaseOneFilters: List<AnimatedFilter>? = null
    private var phaseTwoFilters: List<AnimatedFilter>? = null
    private var phaseThreeFilters: List<AnimatedFilter>? = null
    private var phaseFourFilters: List<AnimatedFilter>? = null
    /**
     * Holds the full filter list while updateFrame swaps in a pair.
     */
    private var savedFilters: List<AnimatedFilter>? = null

    // 私有方法
    private fun animateBottom(filter: AnimatedFilter, frame: Int, arg: Int) {
        // Only the last argument varies: it is 1.0 when frame is below arg, 2.0 above it and 1.5
        // when equal, so frame 4 with arg 9 passes 1.0.
        if (frame < arg) {
            filter.animate(frame, arg, AnimateInfo.ORIENTATION.BOTTOM, 0.0f, 1.0f)
        } else if (frame > arg) {
            filter.animate(frame, arg, AnimateInfo.ORIENTATION.BOTTOM, 0.0f, 2.0f)
        } else {
            filter.animate(frame, arg, AnimateInfo.ORIENTATION.BOTTOM, 0.0f, 1.5f)
        }
    }

    private fun animateRightTop(filter: AnimatedFilter, frame: Int, arg: Int) {
        filter.animate(frame, arg, AnimateInfo.ORIENTATION.RIGHT_TOP, 0.0f, 1.5f)
    }

    private fun animateLeftTop(filter: AnimatedFilter, frame: Int, arg: Int) {
        filter.animate(frame, arg, AnimateInfo.ORIENTATION.LEFT_TOP, 0.0f, 1.5f)
    }

    private fun animateRightTopAlt(filter: AnimatedFilter, frame: Int, arg: Int) {
        filter.animate(frame, arg, AnimateInfo.ORIENTATION.RIGHT_TOP, 0.0f, 1.5f)
    }

    private fun animateLeftTopAlt(filter: AnimatedFilter, frame: Int, arg: Int) {
        filter.animate(frame, arg, AnimateInfo.ORIENTATION.LEFT_TOP, 0.0f, 1.5f)
    }

    override fun createActions(index: Int, arg2: Long): ArrayList<ThemeAction> {
        val actions = ArrayList<ThemeAction>()
        // With an action count of 10, index 18 gives slot 8 and takes the blur branch, while index
        // 13 gives slot 3 and takes the fade branch.
        val themeIndex = index % actionCount
        if (themeIndex == 0 || themeIndex == 1 || themeIndex == 8 || themeIndex == 9) {
            actions.add(
                MoveAction(300, width, height, true)
                    .blur(ActionBlurType.RATIO_BLUR, 3.0f, 0.0f)
                    .withEffect(BlurAction(5, false, true, false))
                    .zoom(1.3f, 1.0f)
                    .build()
            )
            // The two transitions take 600, so the middle move only fills what remains: arg2 1000
            // adds a move of 400, while arg2 of 600 or less yields just the two transitions.
            if (arg2 > 600) {
                actions.add(
                    MoveAction((arg2 - 600).toInt(), width, height, true).build()
                )
            }
            actions.add(
                MoveAction(300, width, height, true)
                    .blur(ActionBlurType.RATIO_BLUR, 0.0f, 3.0f)
                    .withEffect(ReverseBlurEffect(5, false, true, false))
                    .zoom(1.0f, 1.3f)
                    .build()
            )
        } else {
            actions.add(
                MoveAction(60, width, height, true)
                    .fade(0.5f, 1.0f)
                    .build()
            )
            // The same rule applies with the two 60 fades, so arg2 500 adds a move of 380.
            if (arg2 > 120) {
                actions.add(
                    MoveAction((arg2 - 120).toInt(), width, height, true).build()
                )
            }
            actions.add(
                MoveAction(60, width, height, true)
                    .fade(1.0f, 0.5f)
                    .build()
            )
        }
        return actions
    }

    override fun getActionCount(): Int = 10

    override fun createEntity(arg: Int): TimeRange? = null

    /**
     * Matches the modulus used in updateFrame.
     */
    override fun getCycleLength(): Int = 7200

    override fun initFilters(actions: List<List<ActionItem>>?, arg2: Int) {
        val filter0 = AnimatedFilter().apply {
            // Fails with NullPointerException when actions is null, and with
            // IndexOutOfBoundsException when it has fewer than five lists.
            setActionItems(actions!![0])
            // Inside apply, this is the new filter, so the listener animates the filter it is
            // attached to.
            setOnSizeChangedListener { frame, arg -> animateBottom(this, frame, arg) }
            onCreate()
            onSizeChanged(width, height)
        }
        val filter1 = AnimatedFilter().apply {
            setActionItems(actions!![1])
            setOnSizeChangedListener { frame, arg -> animateRightTop(this, frame, arg) }
            onCreate()
            onSizeChanged(width, height)
        }
        val filter2 = AnimatedFilter().apply {
            setActionItems(actions!![2])
            setOnSizeChangedListener { frame, arg -> animateLeftTop(this, frame, arg) }
            onCreate()
            onSizeChanged(width, height)
        }
        val filter3 = AnimatedFilter().apply {
            setActionItems(actions!![3])
            setOnSizeChangedListener { frame, arg -> animateRightTopAlt(this, frame, arg) }
            onCreate()
            onSizeChanged(width, height)
        }
        val filter4 = AnimatedFilter().apply {
            setActionItems(actions!![4])
            setOnSizeChangedListener { frame, arg -> animateLeftTopAlt(this, frame, arg) }
            onCreate()
            onSizeChanged(width, height)
        }
        // filter0 appears in every phase pair, so it is drawn throughout the cycle.
        filters = listOf(filter0, filter1, filter2, filter3, filter4)
        phaseOneFilters = listOf(filter0, filter1)
        phaseTwoFilters = listOf(filter0, filter2)
        phaseThreeFilters = listOf(filter0, filter3)
        phaseFourFilters = listOf(filter0, filter4)
    }

    override fun updateFrame(frame: Int) {
        // Draw only the filter pair of the current segment, then restore the full list
        val time = frame % 7200
        savedFilters = filters
        // Frames 0 to 2399 use pair one, 2400 to 3599 pair two, 3600 to 4799 pair three and 4800
        // to 7199 pair four; frame 10000 gives time 2800 and draws filter0 with filter2.
        if (time < 2400) {
            filters = phaseOneFilters
        } else if (time < 3600) {
            filters = phaseTwoFilters
        } else if (time < 4800) {
            filters = phaseThreeFilters
        } else {
            filters = phaseFourFilters
        }
        super.updateFrame(frame)
        // Restores the full five-filter list so code outside this call sees all filters.
        filters = savedFilters
    }

    override fun canAcceptMatch(): Boolean = true

    override fun updateMatchConfig(index: Int, widgetTimeExample: WidgetTimeline) {
    }
}
