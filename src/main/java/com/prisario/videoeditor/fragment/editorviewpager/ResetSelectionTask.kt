/*
 * Moves the adapter selection to index 0 and notifies both the previous position and position 0,
 * the latter with a "check" payload. The editor's total time is then recomputed.
 */
package com.prisario.videoeditor.fragment.editorviewpager

/**
 * 将选择重置到第一个条目，刷新新旧两个条目并刷新时间轴。
 */
internal class ResetSelectionTask(private val fragment: EditPhotoFragment) {
    suspend fun reset() {
        // 记下旧的选中位置，再将选择重置为 0
        val position = fragment.adapter.selectedPosition
        fragment.adapter.setSelectedPosition(0)
        fragment.adapter.notifyItemChanged(position)
        fragment.adapter.notifyItemChanged(0, "check")
        fragment.getEditorActivity().setTotalTime()
    }
}
