/*
 * Keeps the theme catalogue as one ThemeState snapshot that loadThemeData rebuilds and swaps in
 * whole, while the getters read the current snapshot without locking. Loading groups raw records
 * through SlideshowThemeFactory and indexes the entities by name. It then computes where each
 * category starts in the flat list, publishes the updated ThemeEnum map and lets the subclass
 * finish the state in buildState. Numeric category indexes and category names are converted both
 * ways, with 9 standing for hot. A lazily built media3 SimpleCache with LRU eviction is also held
 * here.
 */
package com.prisario.videoeditor.theme.manager

import android.content.res.Resources
import androidx.annotation.StringRes
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import ads2.AppContext
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.entity.ThemeDataInfo
import com.prisario.videoeditor.model.ThemeNameResolver
import java.io.File

abstract class ThemeManagerBase {
    open class ThemeState(
        val themeSort: List<String>,
        val startIndex: List<Int>,
        val themeData: LinkedHashMap<String, List<SlideshowEntity>>,
        val themeMap: Map<String, SlideshowEntity>,
    )

    /**
     * The cache is built on the first read of cache; Kotlin's default lazy is synchronized, so
     * concurrent first reads create only one instance.
     */
    private val cacheHolder: Lazy<SimpleCache> = lazy { createVideoCache() }

    private fun createVideoCache(): SimpleCache {
        // The evictor limit is 512 MiB (536,870,912 bytes), and least recently used content beyond
        // that is removed.
        return SimpleCache(
            File(AppContext.context.cacheDir, "video_cache"),
            LeastRecentlyUsedCacheEvictor(512L * 1024 * 1024),
        )
    }

    /**
     * The field is volatile with a private setter, so readers see either the old or the new
     * snapshot and only loadThemeData replaces it. The empty initial state lets the getters return
     * empty results before any load.
     */
    @Volatile
    var state: ThemeState = ThemeState(
        emptyList(), emptyList(), LinkedHashMap(), emptyMap()
    )
        private set

    /** 子类实现：是否在列表头部插入空入口项 */
    abstract val hasHeaderEntry: Boolean

    /** 构建完整的 ThemeState（各子类注入个性化后处理逻辑） */
    abstract fun buildState(data: ThemeDataInfo, base: ThemeState): ThemeState

    /**
     * Index 9 has no case and, like any other unlisted number such as 25, maps to "hot". For every
     * listed index, getCategoryIndex returns the same number.
     */
    fun getCategoryName(type: Int): String {
        return when (type) {
            0 -> "birthday"
            1 -> "valentine"
            2 -> "wedding"
            3 -> "baby"
            4 -> "holiday"
            5 -> "greeting"
            6 -> "celebration"
            7 -> "love"
            8 -> "travel"
            10 -> "holi"
            11 -> "independence"
            12 -> "shivratri"
            13 -> "rakshabandhan"
            14 -> "onam"
            15 -> "divali"
            16 -> "attitude"
            17 -> "beat"
            18 -> "friend"
            19 -> "christmas"
            20 -> "newyear"
            21 -> "daily"
            22 -> "food"
            23 -> "activity"
            24 -> "life"
            26 -> "fatherday"
            27 -> "childrenday"
            28 -> "motherday"
            29 -> "womenday"
            30 -> "teacherday"
            31 -> "easter"
            99 -> "common"
            100 -> "general"
            101 -> "valentine_compose"
            102 -> "celebration_compose"
            103 -> "halloween"
            104 -> "thanksgiving"
            else -> "hot"
        }
    }

    /**
     * A null or unknown name maps to 9, the hot category.
     */
    fun getCategoryIndex(category: String?): Int {
        return when (category) {
            "birthday" -> 0
            "valentine" -> 1
            "wedding" -> 2
            "baby" -> 3
            "holiday" -> 4
            "greeting" -> 5
            "celebration" -> 6
            "love" -> 7
            "travel" -> 8
            "hot" -> 9
            "holi" -> 10
            "independence" -> 11
            "shivratri" -> 12
            "rakshabandhan" -> 13
            "onam" -> 14
            "divali" -> 15
            "attitude" -> 16
            "beat" -> 17
            "friend" -> 18
            "christmas" -> 19
            "newyear" -> 20
            "daily" -> 21
            "food" -> 22
            "activity" -> 23
            "life" -> 24
            "fatherday" -> 26
            "childrenday" -> 27
            "motherday" -> 28
            "womenday" -> 29
            "teacherday" -> 30
            "easter" -> 31
            "common" -> 99
            "general" -> 100
            "valentine_compose" -> 101
            "celebration_compose" -> 102
            "halloween" -> 103
            "thanksgiving" -> 104
            else -> 9
        }
    }

    /**
     * Returns the position of the index's category name in the list, or -1 when it is absent:
     * index 2 with ["hot", "wedding"] gives 1.
     */
    fun indexOfCategory(index: Int, name: String, list: List<String>): Int {
        return list.indexOf(getCategoryName(index))
    }

    @StringRes
    private fun getStringResId(category: String): Int {
        return ThemeNameResolver.nameToResId(category)
    }

    /**
     * Looks up the category's string resource, then passes the text through
     * ThemeNameResolver.replaceYear.
     */
    fun getLocalizedName(name: String, res: Resources): String {
        return ThemeNameResolver.replaceYear(res.getString(getStringResId(name)))
    }

    fun getEnumType(enum: ThemeEnum): Int = enum.type

    /** 除 hot 分类以外的全部主题 */
    fun getNonHotEntities(): List<SlideshowEntity> {
        // Concatenates the categories in snapshot order, dropping only the "hot" key.
        return themeData.entries
            .filter { it.key != "hot" }
            .flatMap { it.value }
    }

    val themeSort: List<String>
        get() = state.themeSort

    /**
     * A new array is copied on each read.
     */
    val startIndexes: IntArray
        get() = state.startIndex.toIntArray()

    val themeData: LinkedHashMap<String, List<SlideshowEntity>>
        get() = state.themeData

    fun getHotEntities(): List<SlideshowEntity> = themeData["hot"] ?: emptyList()

    val cache: SimpleCache
        get() = cacheHolder.value

    /**
     * 从 ThemeData 构建完整 ThemeState 并原子发布。
     */
    @Synchronized
    fun loadThemeData(data: ThemeDataInfo) {
        // Works on a copy of the global enum map, so the enums the factory registers become public
        // only at setEnumMap below.
        val themeMap = HashMap<String, ThemeEnum>(ThemeEnum.getEnumMap())
        val rawMap = data.data
        // The keys keep the order of the incoming map, with null keys dropped.
        val sortedKeys = rawMap.keys.filterNotNull().toMutableList()
        val newThemes = SlideshowThemeFactory.groupEntities(data.data, themeMap)

        val flat = newThemes.values.flatten()
        // When a name occurs in several categories, the entity from the later category replaces
        // the earlier one. The capacity is at least 16.
        val entityMap = LinkedHashMap<String, SlideshowEntity>(flat.size.coerceAtLeast(16))
        for (entity in flat) {
            entityMap[entity.name] = entity
        }

        // Start positions count the header slot when there is one. Entry 0 stays 0, and entry i is
        // base plus the sizes of all categories before i: with a header and sizes [3, 5, 2] the
        // result is [0, 4, 9].
        val base = if (hasHeaderEntry) 1 else 0
        val startIndexes = IntArray(sortedKeys.size)
        var total = base
        for (i in 1 until sortedKeys.size) {
            total += newThemes[sortedKeys[i - 1]]!!.size
            startIndexes[i] = total
        }

        // The enum map is published before the new state.
        ThemeEnum.setEnumMap(themeMap)
        val baseState = ThemeState(sortedKeys, startIndexes.toList(), newThemes, entityMap)
        // The subclass finishes the snapshot, and this single volatile write makes it visible to
        // readers at once.
        state = buildState(data, baseState)
    }
}
