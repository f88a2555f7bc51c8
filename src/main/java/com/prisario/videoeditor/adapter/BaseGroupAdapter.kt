/*
 * Flattens groups into one list in which each group contributes a header row followed by its
 * children. locatePosition maps a flat position to a group and child index, and getItemCount sums
 * the rows. Both results are memoized in one SparseArray, so a subclass must call clearCache
 * whenever group or child counts change, or stale positions and counts are served. Creation and
 * binding dispatch on view type to the abstract group or child methods, which the subclass
 * implements.
 */
package com.prisario.videoeditor.adapter

import android.util.SparseArray
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * 分组列表适配器
 * 分组ViewType为 1
 * 子项ViewType为 2
 * 位置数组的0号下标存储分组下标，1号下标存储子项下标，分组的子项下标永远为-1
 */
abstract class BaseGroupAdapter<VH : RecyclerView.ViewHolder> :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Maps a flat position to its [group, child] array; key -10 holds [itemCount, 0] and cannot
     * collide, because adapter positions are never negative.
     */
    private val mPositionCache = SparseArray<IntArray>()

    abstract val groupCount: Int

    abstract fun getChildCount(groupPosition: Int): Int
    abstract fun onCreateChildViewHolder(parent: ViewGroup): VH
    abstract fun onCreateGroupViewHolder(parent: ViewGroup): VH

    abstract fun onBindChild(
        holder: VH,
        groupPosition: Int,
        childPosition: Int,
        payloads: List<Any>?
    )

    abstract fun onBindGroup(holder: VH, groupPosition: Int, payloads: List<Any>?)

    /**
     * View type 1 creates a group holder; any other value creates a child holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return if (viewType == 1) onCreateGroupViewHolder(parent) else onCreateChildViewHolder(
            parent
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The cast to VH is unchecked; it holds because both creation methods return VH.
        val locate = locatePosition(position)
        if (holder.itemViewType == 1) onBindGroup(
            holder as VH, locate[0], null
        ) else onBindChild(holder as VH, locate[0], locate[1], null)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val locate = locatePosition(position)
        if (holder.itemViewType == 1) onBindGroup(
            holder as VH, locate[0], payloads
        ) else onBindChild(holder as VH, locate[0], locate[1], payloads)
    }

    /**
     * 清除缓存，当结构发生变化时使用
     */
    protected fun clearCache() {
        mPositionCache.clear()
    }

    /**
     * Walks the groups, advancing tempPosition past each header and its children. With child
     * counts [2, 3]: position 0 gives [0, -1], position 2 gives gap 1 and [0, 1], position 3 gives
     * [1, -1], and position 5 gives [1, 1]. A position past the last row leaves the zero defaults
     * [0, 0], which are cached too. The returned array is the cached instance itself.
     */
    protected fun locatePosition(position: Int): IntArray {
        var positions = mPositionCache[position]
        if (positions == null) {
            positions = IntArray(2)
            var tempPosition = 0
            val count = groupCount
            var i = 0
            val end = count
            while (i < end) {
                if (position == tempPosition) {
                    positions[0] = i
                    positions[1] = -1
                    break
                }
                val childCount = getChildCount(i)
                val gap = position - tempPosition - 1
                if (gap < childCount) {
                    positions[0] = i
                    positions[1] = gap
                    break
                }
                tempPosition = tempPosition + childCount + 1
                i++
            }
            mPositionCache.put(position, positions)
        }
        return positions
    }

    /**
     * 获取组头起始索引
     */
    protected fun getGroupStartPosition(groupPosition: Int): Int {
        var g = 0
        val count = groupCount
        var i = 0
        while (i < count) {
            if (i < groupPosition) g += getChildCount(i) + 1
            i++
        }
        return g
    }

    /**
     * Total of all children plus one header per group: child counts [2, 3] give 5 + 2 = 7.
     */
    override fun getItemCount(): Int {
        var positions = mPositionCache.get(-10)
        if (positions == null) {
            var g = 0
            val count = groupCount
            var i = 0
            while (i < count) {
                g += getChildCount(i)
                ++i
            }
            positions = intArrayOf(g + count, 0)
            mPositionCache.put(-10, positions)
        }
        return positions[0]
    }

    /**
     * A child index of -1 marks a header row, which gets type 1; every other row gets type 2.
     */
    override fun getItemViewType(position: Int): Int {
        return if (locatePosition(position)[1] == -1) 1 else 2
    }

    companion object

}
