/*
 * Builds a looping theme of 7200 total frames with 10 segment kinds. buildActions gives each
 * segment index an entry action, an optional hold and an exit MoveAction. createFilters wraps the
 * first three action lists in AnimatedFilters with fixed configure settings. Segments 0, 1, 8 and
 * 9 blur and zoom in and out over 300 each way, while the others scale over 60. width and height
 * come from ThemeBase and size every action and filter.
 */
package app.theme4

import app.theme.ThemeBase
import com.prisario.mediasdk.module.entity.TimeRange
import com.prisario.mediasdk.module.opengl.filter.AnimatedFilter
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction
import com.prisario.mediasdk.module.opengl.theme.action.WidgetTimeline
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.ActionBlurType
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.BlurAction
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.ReverseBlurAction
import action.ActionItem

open class BlurActionTheme : ThemeBase() {
    override fun totalFrames(): Int {
        return 30 * 240
    }

    override fun segmentCount(): Int {
        return 10
    }

    override fun buildActions(index: Int, actionDuration: Long): ArrayList<ThemeAction> {
        val actions = arrayListOf<ThemeAction>()

        // 根据当前片段索引创建不同动作
        val segmentIndex = index % segmentCount()

        // With actionDuration 1000, segment 0 yields 300 + 400 + 300 = 1000. At 600 or less the
        // hold is dropped, and the entry and exit alone still take 600.
        if (segmentIndex == 0 || segmentIndex == 1 || segmentIndex == 8 || segmentIndex == 9) {
            // 入场动作：模糊减弱并缩小
            val moveAction = MoveAction(300, width, height, true)
                .blur(ActionBlurType.RATIO_BLUR, 3f, 0f)
                .addBlurAction(BlurAction(5, false, true, false))
                .zoom(1.3f, 1f)
                .build()
            actions.add(moveAction)

            // 中间停留阶段（剩余时长）
            if (actionDuration > 600L) { // 入场300 + 退场300
                val fullDisplayAction = MoveAction((actionDuration-600).toInt(), width, height, true)
                    .build()
                actions.add(fullDisplayAction)
            }

            // 退场动作：模糊增强并放大
            val exitAction = MoveAction(300, width, height, true)
                .blur(ActionBlurType.RATIO_BLUR, 0f, 3f)
                .addBlurAction(ReverseBlurAction(5, false, true, false))
                .zoom(1f, 1.3f)
                .build()
            actions.add(exitAction)
        } else {
            // 入场动作
            val intro = MoveAction(60, width, height, true)
                .scaleFrom(0.5f, 1f)
                .build()
            actions.add(intro)

            // 中间停留阶段（剩余时长）
            if (actionDuration > 60 * 2L) { // 入场60 + 退场60
                val fullDisplayAction = MoveAction((actionDuration-60 * 2).toInt(), width, height, true)
                    .build()
                actions.add(fullDisplayAction)
            }

            // 退场动作
            val exitAction = MoveAction(60, width, height, true)
                .scaleFrom(1f, 0.5f)
                .build()
            actions.add(exitAction)
        }

        return actions
    }

    /**
     * The three configure helpers differ only in the last three arguments passed to
     * AnimatedFilter.configure, and each is bound to one filter below.
     */
    private fun configureMoveFilter(filter: AnimatedFilter, width: Int, height: Int) {
        filter.configure(width, height, 0f, 0f, 1f)
    }

    private fun configureZoomFilter(filter: AnimatedFilter, width: Int, height: Int) {
        filter.configure(width, height, 0.5f,0.75f, 3f)
    }

    private fun configureCustomFilter(filter: AnimatedFilter, width: Int, height: Int) {
        filter.configure(width, height, -0.5f,0.6f, 2.5f)
    }

    override fun createExtra(index: Int): TimeRange? {
        return null
    }

    /**
     * Expects actions to be non-null with at least three lists: null throws at actions!! and fewer
     * lists throw on indexing, while extra lists and index are ignored. Each filter gets its
     * actions and size listener before onCreate and the first onSizeChanged with the theme's size,
     * so its configure helper is registered when that size is reported.
     */
    override fun createFilters(actions: List<List<ActionItem>>?, index: Int) {
        // 统一创建3个AnimatedFilter，但内部有不同配置

        // 创建基础滤镜数组
        val baseFilters = arrayOfNulls<AnimatedFilter>(3)

        val filter1 = AnimatedFilter()
        baseFilters[0] = filter1
        filter1.setActions(actions!![0])
        filter1.setOnSizeChangedListener { w, h ->
            configureMoveFilter(filter1, w, h)
        }
        filter1.onCreate()
        filter1.onSizeChanged(width, height)

        val filter2 = AnimatedFilter()
        baseFilters[1] = filter2
        filter2.setActions(actions[1])
        filter2.setOnSizeChangedListener { w, h ->
            configureZoomFilter(filter2, w, h)
        }
        filter2.onCreate()
        filter2.onSizeChanged(width, height)

        val filter3 = AnimatedFilter()
        baseFilters[2] = filter3
        filter3.setActions(actions[2])
        filter3.setOnSizeChangedListener { w, h ->
            configureCustomFilter(filter3, w, h)
        }
        filter3.onCreate()
        filter3.onSizeChanged(width, height)


        // 汇总所有滤镜

        filters = baseFilters.asList()
    }

    override fun onWidgetTime(index: Int, widgetTimeExample: WidgetTimeline) {
    }

    override fun isLooping(): Boolean {
        return true
    }

    override fun prepareFrame(index: Int) {
        super.prepareFrame(index)
    }
}
