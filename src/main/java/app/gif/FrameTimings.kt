/*
 * Clears up per-frame durations in milliseconds and derives start offsets and the total length
 * from them. normalizeDurations edits the array in place, so calling it first makes the other two
 * use the replaced values.
 */
package app.gif

class FrameTimings {
    fun normalizeDurations(frameDurationMs: IntArray) {
        val n = frameDurationMs.size
        for (i in 0 until n) {
            // Any duration under 11 ms, including 0 and negatives, becomes 100 ms. A duration of
            // exactly 11 is kept.
            if (frameDurationMs[i] < 11) {
                frameDurationMs[i] = 100
            }
        }
    }

    fun computeStartTimes(frameDurationsMs: IntArray): IntArray {
        val starts = IntArray(frameDurationsMs.size)
        var total = 0

        for (i in frameDurationsMs.indices) {
            // Each start is the sum of all earlier durations, so [100, 50, 200] gives [0, 100,
            // 150].
            starts[i] = total
            total += frameDurationsMs[i]
        }

        return starts
    }

    fun totalDuration(frameDurationMs: IntArray): Int {
        var sum = 0
        for (ms in frameDurationMs) {
            sum += ms
        }
        return sum
    }

    companion object
}
