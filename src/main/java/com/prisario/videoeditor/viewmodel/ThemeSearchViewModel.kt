/*
 * Turns a typed search key into a ranked list of slideshow themes, paired with a state code saying
 * whether the list holds recommendations, matches or the fallback for no matches. searchThemes
 * combines the caller's key flow with ThemeRepository.themeSearchDataFlow, so a new result is
 * emitted whenever either the key or the index changes. Matching runs seven passes over the index
 * and appends into one ordered set, so the order of the passes sets the ranking. The three
 * comparators order trie hits by hit count, highest first.
 */
package com.prisario.videoeditor.viewmodel

import androidx.lifecycle.ViewModel
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.theme.manager.ThemeRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class ThemeSearchViewModel : ViewModel() {
    /**
     * State codes that come first in every pair searchThemes emits; the UI reads them to pick
     * which list to show.
     */
    companion object {
        // 显示推荐主题
        const val SEARCH_STATE_SHOW_RECOMMEND = 0

        // 搜索有结果
        const val SEARCH_STATE_SEARCH_RESULT = 1

        // 搜索无结果
        const val SEARCH_STATE_NO_RESULT = 2

    }

    /**
     * Exposes only the recommended tag names from each index update; the recommended themes
     * themselves are emitted by searchThemes.
     */
    private val themeNamesFlow = ThemeRepository.themeSearchDataFlow.map { index ->
        index.recommendTag
    }

    val  loadingState = MutableStateFlow(false)

    fun getThemeNamesFlow(): Flow<List<String>> = themeNamesFlow

    // 搜索 主题的主要方法
    fun searchThemes(keyFlow : Flow<String>): Flow<Pair<Int, List<SlideshowEntity>?>> {
        // combine waits until both flows have emitted once, then reruns this block with the latest
        // key and index whenever either changes; flowOn moves this work onto Dispatchers.Default.
        return keyFlow.combine(
            ThemeRepository.themeSearchDataFlow
        ) { key, themeIndexList ->
            if (key.isBlank()) {
                Pair(SEARCH_STATE_SHOW_RECOMMEND, themeIndexList.recommendTheme)
            } else {
                // 定义搜索的文字匹配算法
                val searchKeys = key.split("\\s+".toRegex()).mapNotNull { if (it.isNotEmpty()) it.lowercase() else null }

                // Splitting on whitespace and dropping empty pieces turns input like "  Beach
                // Party " into [beach, party]; a key that yields no words falls back to the
                // recommended themes.
                if (searchKeys.isEmpty() || (searchKeys.size == 1 && searchKeys[0].isBlank())) {
                    Pair(SEARCH_STATE_SHOW_RECOMMEND, themeIndexList.recommendTheme)
                } else {
                    // Theme names come from the repository's current state rather than the
                    // combined index, so that state must already be VMTThemeMetaData or this cast
                    // throws ClassCastException.
                    val metaData = ThemeRepository.state as ThemeRepository.VMTThemeMetaData
                    // mutableSetOf keeps insertion order and ignores re-adds, so a theme found by
                    // an earlier pass keeps its earlier, higher place and appears only once.
                    val themeListResult = mutableSetOf<SlideshowEntity>()
                    // 1. 主题名称搜索
                    val themeNameMap = HashMap<SlideshowEntity, Int>()
                    // Counts how many words hit each theme: for "summer beach", a theme matched by
                    // both words scores 2 and sorts ahead of one matched only by "beach".
                    searchKeys.forEach { word ->
                        metaData.themeTrieTree.search(word).forEach { theme ->
                            themeNameMap[theme] = (themeNameMap[theme] ?: 0) + 1
                        }
                    }
                    themeNameMap.entries.sortedWith(HitCountComparatorA()).map {
                        it.key
                    }.apply {
                        themeListResult.addAll(this)
                    }
                    // The map is reused by the tag and music-name passes, so clearing it keeps
                    // counts from one pass out of the next.
                    themeNameMap.clear()
                    AnalyticsTracker.track()
                    // 2. 主题类型搜索
                    searchKeys.forEach { key ->
                        themeIndexList.themeTypeMap.entries.forEach { entry ->
                            if (entry.key.contains(key)) {
                                // This is a substring match on the type key, so the word "dance"
                                // matches a key such as "street dance" and adds all of that type's
                                // themes.
                                themeListResult.addAll(entry.value)
                            }
                        }
                    }
                    AnalyticsTracker.track()

                    // 3. TAG 搜索
                    searchKeys.forEach { word ->
                        themeIndexList.tagTrieTree.search(word).forEach { theme ->
                            themeNameMap[theme] = (themeNameMap[theme] ?: 0) + 1
                        }
                    }
                    themeNameMap.entries.sortedWith(HitCountComparatorB()).map {
                        it.key
                    }.apply {
                        themeListResult.addAll(this)
                    }
                    themeNameMap.clear()
                    AnalyticsTracker.track()
                    // 4. 转场名称搜索
                    searchKeys.forEach { key ->
                        themeIndexList.transitionMap.entries.forEach { entry ->
                            if (entry.key.contains(key)) {
                                themeListResult.addAll(entry.value)
                            }
                        }
                    }
                    AnalyticsTracker.track()
                    // 5. 特效 搜索
                    searchKeys.forEach { key ->
                        themeIndexList.particleMap.entries.forEach { entry ->
                            if (entry.key.contains(key)) {
                                themeListResult.addAll(entry.value)
                            }
                        }
                    }
                    AnalyticsTracker.track()
                    // 6. 音乐名称搜索
                    searchKeys.forEach { key ->
                        themeIndexList.musicTree.search(key).forEach { theme ->
                            themeNameMap[theme] = (themeNameMap[theme] ?: 0) + 1
                        }
                    }
                    themeNameMap.entries.sortedWith(HitCountComparatorC()).map {
                        it.key
                    }.apply {
                        themeListResult.addAll(this)
                    }
                    themeNameMap.clear()

                    AnalyticsTracker.track()
                    // 7. 音乐类型搜索
                    searchKeys.forEach { key ->
                        themeIndexList.musicTypeMap.entries.forEach { entry ->
                            if (entry.key.contains(key)) {
                                themeListResult.addAll(entry.value)
                            }
                        }
                    }
                    AnalyticsTracker.track()

                    val sortedThemes = themeListResult.toList()
                    AnalyticsTracker.track()
                    // When no pass matched, the recommended themes are returned under
                    // SEARCH_STATE_NO_RESULT instead of an empty list.
                    if (sortedThemes.isEmpty()){
                        Pair(SEARCH_STATE_NO_RESULT, themeIndexList.recommendTheme)
                    }else{
                        Pair(SEARCH_STATE_SEARCH_RESULT, sortedThemes)
                    }

                }
            }
        }.flowOn(Dispatchers.Default)

    }

    /**
     * Sorts entries by hit count in descending order by swapping the arguments to compareValues;
     * sortedWith is stable, so equal counts keep the HashMap's iteration order.
     */
    private class HitCountComparatorA : Comparator<MutableMap.MutableEntry<SlideshowEntity, Int>> {
        override fun compare(p0: MutableMap.MutableEntry<SlideshowEntity, Int>, p1: MutableMap.MutableEntry<SlideshowEntity, Int>): Int {
            return compareValues(p1.value, p0.value)
        }
    }

    private class HitCountComparatorB : Comparator<MutableMap.MutableEntry<SlideshowEntity, Int>> {
        override fun compare(p0: MutableMap.MutableEntry<SlideshowEntity, Int>, p1: MutableMap.MutableEntry<SlideshowEntity, Int>): Int {
            return compareValues(p1.value, p0.value)
        }
    }

    private class HitCountComparatorC : Comparator<MutableMap.MutableEntry<SlideshowEntity, Int>> {
        override fun compare(p0: MutableMap.MutableEntry<SlideshowEntity, Int>, p1: MutableMap.MutableEntry<SlideshowEntity, Int>): Int {
            return compareValues(p1.value, p0.value)
        }
    }
}
