/*
 * Holds the current inner-border groups as one snapshot of type order, section start positions and
 * the per-type map, replaced whole by updateData. updateData derives start positions from the
 * map's key order, hands the raw map to InnerBorder.register, lets subclasses rewrite the
 * snapshot, then publishes it. Readers such as findSectionIndex and getAllInnerBorders only read
 * the published snapshot. Subclasses decide whether a leading none entry shifts positions and
 * supply the label resource ids.
 */
package com.prisario.videoeditor.theme.manager

import android.content.res.Resources
import androidx.annotation.StringRes
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.videoeditor.entity.InnerborderDataInfo

abstract class InnerBorderThemeManager {

    open class InnerBorderSnapshot(
        val innerborderSort: Array<String>,
        val startIndex: IntArray,
        val data: LinkedHashMap<String, List<InnerBorder>>
    )

    private var snapshot: InnerBorderSnapshot = InnerBorderSnapshot(
        emptyArray(), IntArray(0), linkedMapOf()
    )

    open fun getSnapshot(): InnerBorderSnapshot = snapshot
    open fun setSnapshot(value: InnerBorderSnapshot) {
        snapshot = value
    }

    fun getSortedTypes(): Array<String> = getSnapshot().innerborderSort
    fun getStartIndexes(): IntArray = getSnapshot().startIndex
    fun getInnerBorderMap(): LinkedHashMap<String, List<InnerBorder>> = getSnapshot().data

    fun getInnerBordersByType(type: String): List<InnerBorder> = getInnerBorderMap()[type] ?: emptyList()

    /**
     * 返回 position 所在分组的下标。
     */
    fun findSectionIndex(position: Int): Int {
        // Counts the starts that are not above position and returns the group before the first
        // larger one; with starts [0, 4, 6], position 4 gives 1, position 6 gives 2, and an empty
        // array or a negative position gives -1.
        val indexes = getStartIndexes()
        var p = 0
        while (p < indexes.size && position >= indexes[p]) p++
        return p - 1
    }

    abstract fun hasNoneOption(): Boolean

    @StringRes
    protected abstract fun getTypeNameRes(type: String): Int

    open fun getDisplayName(type: String, resources: Resources?): String {
        // Without Resources, or when the subclass returns 0 for an unmapped type, the raw type
        // string is shown.
        val r = resources ?: return type
        val resId = getTypeNameRes(type)
        if (resId == 0) return type
        return r.getString(resId)
    }

    /**
     * 数据的具体类型，默认 InnerborderDataInfo。
     */
    open val dataInfoClass: Class<out InnerborderDataInfo> get() = InnerborderDataInfo::class.java

    /**
     * 子类可在此对解析后的 type、startIndexes、数据 map 做后置变换。
     */
    open fun transformSnapshot(
        source: InnerborderDataInfo,
        target: InnerBorderSnapshot
    ): InnerBorderSnapshot = target

    @Synchronized
    fun updateData(data: InnerborderDataInfo) {
        val rawMap = data.data
        val sortedTypes = rawMap.keys.toList()
        // The first start stays 0 even with a none slot, so the none entry falls into the first
        // group, while every later start includes the offset. With none and groups of 3, 2 and 4
        // items, starts are [0, 4, 6]; an empty or single-group map gives [0].
        val noneOffset = if (hasNoneOption()) 1 else 0
        val startList = ArrayList<Int>()
        startList.add(0)
        var p = noneOffset
        for (i in 0 until sortedTypes.size - 1) {
            p += rawMap[sortedTypes[i]]!!.size
            startList.add(p)
        }
        val starts = startList.toIntArray()

        InnerBorder.register(rawMap)

        setSnapshot(
            transformSnapshot(
                data,
                InnerBorderSnapshot(sortedTypes.toTypedArray(), starts, rawMap),
            ),
        )
    }

    fun getAllInnerBorders(): List<InnerBorder> {
        val list = mutableListOf<InnerBorder>()
        // The default border leads the list only when a none option exists, which matches the
        // offset built into the start positions.
        if (hasNoneOption()) {
            list.add(InnerBorder.getDefault())
            list.addAll(getSortedTypes().flatMap { type -> getInnerBordersByType(type) })
        } else {
            for (typeName in getSortedTypes()) {
                list.addAll(getInnerBordersByType(typeName))
            }
        }
        return list
    }
}
