package app.animation

import com.prisario.mediasdk.module.opengl.filter.AnimatedFilter
import t5.ActionItem

class TimedSegmentFilter : AnimatedFilter() {

    // Action lists for the three 1200 ms segments of each 3600 ms cycle
    private var aStates: List<ActionItem>? = null
    private var bStates: List<ActionItem>? = null

    /* Selects the segment for the given time and draws it; nothing is drawn before 2400 ms. */
    fun updateForTime(timeMs: Int) {
        // Subtracting 2400 makes any time below 2400 ms negative; Kotlin's % keeps the sign, so
        // the early return below skips those times. Example: 2400 gives cycle 0 (A), 6000 gives 0
        // (A), 5999 gives 3599 (C).
        var runningClock = timeMs - 2400
        val currentCycle = runningClock % 3600
        // Segments within the cycle:
        //    - A: 0    to 1199 ms
        //    - B: 1200 to 2399 ms
        //    - C: 2400 to 3599 ms
        if (currentCycle < 0) return
        if (currentCycle < 1200) {
            // Indexes reset only when the segment changes, so repeated calls within one segment
            // keep advancing the same list.
            if (currentStates != aStates) { currentStates = aStates; currentStateIndex = 0; currentFrameIndex = 0 }
        } else if (currentCycle < 2400) {
            if (currentStates != bStates) { currentStates = bStates; currentStateIndex = 0; currentFrameIndex = 0 }
        } else {
            if (currentStates != cStates) { currentStates = cStates; currentStateIndex = 0; currentFrameIndex = 0 }
        }
        // Calls the base draw directly because this class's draw override does nothing.
        super.draw()
    }

    fun setFirstSegment(states: List<ActionItem>?) { aStates = states }
    fun setSecondSegment(states: List<ActionItem>?) { bStates = states }
    fun setThirdSegment(states: List<ActionItem>?) { cStates = states }

    private var cStates: List<ActionItem>? = null

    /**
     * Empty so that only updateForTime, which picks the segment first, draws anything.
     */
    override fun draw() {
        // Override base; use updateForTime instead
    }
}
