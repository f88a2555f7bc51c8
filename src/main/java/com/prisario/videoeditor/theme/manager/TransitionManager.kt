/*
 * Turns a map of transition categories into a flat list, cumulative group offsets and per-category
 * filter entries, then answers lookups against them. updateData builds a new TransitionGroups
 * snapshot, swaps it in, and rewrites request and local paths on each downloadable TransitionType.
 * The public getters read through that snapshot, so before the first update they return empty
 * lists, an empty map and zero. Subclasses supply project mode, which adds a leading default
 * entry, and each category's name resource.
 */
package com.prisario.videoeditor.theme.manager

import config.ResourceUrlConfig
import android.content.res.Resources
import androidx.annotation.StringRes
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.mediasdk.module.opengl.transition.PAGDownloadFilter
import com.prisario.mediasdk.module.opengl.transition.TransitionType
import com.prisario.mediasdk.module.opengl.transition.TransitionType2
import com.prisario.videoeditor.entity.FilterEntity
import com.prisario.videoeditor.entity.TransitionDataInfo
import app.filecache.StickerResourcePaths

abstract class TransitionManager {
    /**
     * Replaced as a whole by updateData, so the five values read through it come from the same
     * update.
     */
    private var groupData: TransitionGroups =
        TransitionGroups(emptyList(), emptyMap(), emptyList(), emptyList(), 0)
    var filterEntities: List<FilterEntity> = emptyList()
        private set

    abstract val isProjectMode: Boolean

    val typeSort: List<String>
        get() = groupData.typeSort

    val data: Map<String, List<TransitionType2>>
        get() = groupData.data

    val arrayGroup: List<Int>
        get() = groupData.arrayGroup

    val projectTransitionSeries: List<TransitionType2>
        get() = groupData.projectTransitionSeries

    val multiGroupCount: Int
        get() = groupData.multiGroupCount

    /**
     * 判定当前转场是否可用：PAG下载类转场需要本地资源存在，其他转场直接可用
     *
     * @param transitionType 转场
     */
    fun isAvailable(transitionType: TransitionType): Boolean {
        // Only PAG download transitions depend on a file on disk; whether it exists at the cache
        // path decides availability.
        return if (PAGDownloadFilter::class.java.isAssignableFrom(transitionType.transitionClass)) {
            // The local path is derived from the same base URL plus offset that getDownloadUrl
            // returns.
            FileUtils.exists(getDownloadPath2(transitionType))
        } else {
            true
        }
    }

    /**
     * 下载本地路径
     */
    fun getDownloadPath2(transitionType: TransitionType): String =
        StickerResourcePaths.getHashedCachePath(ResourceUrlConfig.BASE_URL + "/" + transitionType.downOffet)

    /**
     * 网络下载路径
     */
    fun getDownloadUrl(transitionType: TransitionType): String =
        ResourceUrlConfig.BASE_URL + "/" + transitionType.downOffet

    /**
     * 根据输入的索引进行分组
     */
    fun findGroupIndex(index: Int): Int {
        // 倒序找到第一个不大于当前值的分组起点
        val findGroupIndex = (this.arrayGroup.size - 1 downTo 0).firstOrNull { index >= this.arrayGroup[it] }
        // Example: with arrayGroup [0, 4, 8], index 5 gives 1 and index 9 gives 2; a negative
        // index or an empty arrayGroup matches nothing and falls back to 0.
        return if (findGroupIndex == null || findGroupIndex < 0) 0 else findGroupIndex
    }

    /**
     * 找到指定转场所在的分组
     */
    fun findTransitionGroupIndex(transition: TransitionType): Int {
        // Scans from the end, so the last single-type series equal to the transition wins; a miss
        // yields -1, which findGroupIndex turns into group 0.
        val searchResult =
            this.projectTransitionSeries.listIterator(this.projectTransitionSeries.size).let { iterator ->
                while (iterator.hasPrevious()) {
                    val series = iterator.previous()
                    if (series.types.size == 1 && series.types[0] == transition) {
                        // After previous(), nextIndex() is the position of the element just
                        // returned.
                        return@let iterator.nextIndex()
                    }
                }
                return@let -1
            }
        return this.findGroupIndex(searchResult)
    }

    /**
     * 获取分组的起始位置
     */
    fun getGroupStart(groupIndex: Int): Int = arrayGroup[groupIndex]

    @StringRes
    protected abstract fun getTypeNameRes(type: String): Int

    /**
     * 根据转场分类来显示对应名字
     */
    open fun getDisplayName(type: String, resources: Resources?): String {
        // Without resources, or when the subclass returns 0 for a category, the raw category key
        // is shown.
        val res = resources ?: return type
        val nameRes = getTypeNameRes(type)
        return if (nameRes == 0) type else res.getString(nameRes)
    }

    /**
     * 更新数据
     */
    @Synchronized
    fun updateData(tData: TransitionDataInfo) {
        val data = tData.data
        val dataArray: MutableList<TransitionType2> = ArrayList()
        // 先找到类型的排序
        val typeSort = data.keys.toList()
        if (isProjectMode) {
            dataArray.add(TransitionType2.DEFAULT)
            val series = ArrayList<TransitionType2>()
            typeSort.forEach { series.addAll(data[it] ?: emptyList()) }
            dataArray.addAll(series)
        } else {
            typeSort.forEach { dataArray.addAll(data[it] ?: emptyList()) }
        }
        val arrayGroup = ArrayList<Int>(typeSort.size + 1).apply {
            // 默认为0，再通过类型获取长度
            add(0)
            // Example: categories of sizes 3 and 4 give [0, 4, 8] outside project mode and [0, 5,
            // 9] in project mode.
            var count = if (isProjectMode) 2 else 1
            typeSort.forEach {
                // 每个类型长度之和
                count += (data[it]?.size ?: 0)
                add(count)
            }
        }
        // One filter entry per category, its index matching the category's position in typeSort.
        this.filterEntities = typeSort.withIndex().map {
            FilterEntity(getTypeNameRes(it.value), "", 0, 0, it.index)
        }
        // The last argument counts categories whose first entry holds more than one transition
        // type; empty categories are not counted.
        this.groupData = TransitionGroups(
            typeSort,
            data,
            arrayGroup,
            dataArray,
            typeSort.filter { (data[it]?.firstOrNull()?.types?.size ?: 0) > 1 }.size
        )

        // Paths are recomputed after each update and written into the shared TransitionType map.
        refreshDownloadPaths()
    }

    /**
     * 为每一个TransitionType配置下载路径
     */
    fun refreshDownloadPaths() {
        // Only entries flagged isDownTransi get a request URL and a local cache path.
        TransitionType.getTypeMap().filterValues { it.isDownTransi }
            .forEach {
                it.value.requestPath = getDownloadUrl(it.value)
                it.value.localPath = getDownloadPath2(it.value)
            }
    }

    /**
     * 根据转场分类来获取数据
     * @param type 分类
     * @return 转场集合
     */
    fun getTransitionsOfType(type: String): List<TransitionType2> {
        return this.data[type] ?: emptyList()
    }

    /**
     * Holds the results of one update, read through the manager's getters.
     */
    class TransitionGroups(
        val typeSort: List<String>,
        val data: Map<String, List<TransitionType2>>,
        val arrayGroup: List<Int>,
        val projectTransitionSeries: List<TransitionType2>,
        val multiGroupCount: Int
    )
}
