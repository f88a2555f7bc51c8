/*
 * Defines a four-second effect split into four one-second segments and flips the video matrix
 * vertically for each segment's filter. applyActions does nothing.
 */
package effects

import actions.ActionItem
import com.prisario.mediasdk.common.utils.MatrixUtils
import com.prisario.mediasdk.module.entity.TimeRange
import com.prisario.mediasdk.module.opengl.filter.MatrixFilter
import segment.BaseEffect

// 具体实现类
class SegmentedEffect : BaseEffect() {
    override fun getTotalDuration(): Int = 4000
    override fun getSegmentCount(): Int = 4

    override fun createSegments(): List<TimeRange> {
        return listOf(
            TimeRange(0L, 1000L),
            TimeRange(1000L, 2000L),
            TimeRange(2000L, 3000L),
            TimeRange(3000L, 4000L),
        )
    }
    /**
     * 翻转视频矩阵
     */
    override fun applyFlippedMatrix(index: Int, filter: MatrixFilter?) {
        // The base handling runs first. Its matrix is then replaced by a fresh original matrix
        // flipped on the second axis only, and a null filter skips the flip.
        super.applyFlippedMatrix(index, filter)
        filter?.apply {
            val matrix = MatrixUtils.getOriginalMatrix()
            MatrixUtils.flip(matrix, false, true)
            filter.setMatrix(matrix)
        }
    }
    override fun applyActions(actionLists: List<List<ActionItem>>?, index: Int) {
    }
}
