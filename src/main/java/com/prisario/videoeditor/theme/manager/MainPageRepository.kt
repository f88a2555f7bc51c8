/*
 * Builds the home-page content as flows: a random music type paired with its preview, and lists of
 * themes, particles and inner borders chosen from the main page configuration. Each list flow
 * re-runs whenever the configuration or its source data emits. It resolves every "type:value"
 * entry to one item, either by id or by a random draw from a group. The private name and key lists
 * carry state from one emission to the next, and each run overwrites them at its end. An unchanged
 * entry at the same index therefore keeps its earlier pick.
 */
package com.prisario.videoeditor.theme.manager

import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.videoeditor.entity.MainPageData
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.model.MusicLibrary
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlin.random.Random

object MainPageRepository {
    //混合上次的, 如果这次的和上次的一样则用上次的, 不一样就会换个新随机的
    private var slideshowNames = emptyList<String>()
    /**
     * Per index, the themeMap key of the theme picked on the previous run, or a placeholder when
     * nothing was picked.
     */
    private var slideshowKeys = emptyList<String>()

    //混合上次的, 如果这次的和上次的一样则用上次的, 不一样就会换个新随机的
    private var particleNames = emptyList<String>()
    private var particleKeys = emptyList<String>()

    //混合上次的, 如果这次的和上次的一样则用上次的, 不一样就会换个新随机的
    private var borderNames = emptyList<String>()
    private var borderKeys = emptyList<Int>()

    /**
     * Seeded from the clock, so random picks differ between launches; all three list flows share
     * this one generator.
     */
    val random = Random(System.currentTimeMillis())

    val namePairs = DownloadDataHelperKt.mainPageFlow.combine(DownloadDataHelperKt.musicFlow) { mainPageInfo, _ ->
        AnalyticsTracker.track()
        // Uses the library's full type list when the config gives no musicTypes; the preview in
        // the pair can be null if musicPreviews has no entry for that name.
        mainPageInfo.musicTypes?.random() ?: MusicLibrary.typeNames.random()
    }.map { it to MusicLibrary.musicPreviews[it] }

    val slideshowData = combine(
        DownloadDataHelperKt.mainPageFlow,
        ThemeRepository.themeSearchDataFlow,
        DownloadDataHelperKt.particleFlow
    ) { data, searchData, _ ->
        AnalyticsTracker.track()
        val key = "theme"
        // The !! makes this emission fail with an exception if the config has no "theme" section.
        val pageItem = data.data[key]!!
        val map = ThemeRepository.state.themeMap
        val treeMap = ThemeRepository.themeData
        val tagsMap = searchData.tagTrieMap
        val set = mutableSetOf<SlideshowEntity>()
        val keys = mutableListOf<String>()
        // A theme is reused only when both the entry string at index i is the same as last run and
        // the stored key still resolves in themeMap; otherwise the entry is resolved again.
        pageItem.list.forEachIndexed { i, s ->
            var theme = if (i < slideshowKeys.size) map[slideshowKeys[i]] else null
            val flag = i < slideshowNames.size && slideshowNames[i] == s
            if (!flag || theme == null) {
                // An entry without a ":" throws here, because destructuring needs a second part.
                val (type, value) = s.split(":")
                theme = if (type == "id") {
                    map[value]
                } else {
                    null
                }
                if (theme != null) {
                    set.add(theme)
                } else {
                    val ls = (when (type) {
                        "type" -> treeMap[value] ?: emptyList()
                        "tag" -> tagsMap[value] ?: emptyList()
                        else -> emptyList()
                    }).let(::ArrayList)
                    // Draws from a copy without replacement and skips themes already in set, so a
                    // theme is shown at most once. If every candidate is taken, theme ends as null
                    // and this index adds nothing.
                    while (ls.isNotEmpty()) {
                        theme = ls.removeAt(random.nextInt(ls.size))
                        if (theme !in set) {
                            break
                        } else {
                            theme = null
                        }
                    }
                    if (theme != null) {
                        set.add(theme)
                    }
                }
            } else {
                set.add(theme)
            }
            // A linear scan over the map finds the key of the picked theme, so the next run can
            // reuse it.
            keys.add(map.entries.firstOrNull { it.value == theme }?.key ?: "")
        }
        slideshowNames = pageItem.list
        slideshowKeys = keys
        // mutableSetOf keeps insertion order, so items follow config order. The list can be
        // shorter than pageItem.list when entries resolve to nothing or to an item already added.
        MainPageData(pageItem, set.toList())
    }

    val particleData = DownloadDataHelperKt.mainPageFlow.combine(DownloadDataHelperKt.particleFlow) { mainPageInfo, _ ->
        AnalyticsTracker.track()
        val key = "particle"
        val pageItem = mainPageInfo.data[key]!!
        val all = GlobalParticles.getParticleMap()
        // all serves id lookups and reuse. For any other entry, map is looked up by the value
        // alone, so the type prefix is not checked.
        val map = GlobalParticlesManager.getParticleMap()
        val set = mutableSetOf<GlobalParticles>()
        val keys = mutableListOf<String>()
        pageItem.list.forEachIndexed { i, s ->
            var particle = if (i < particleKeys.size) all[particleKeys[i]] else null
            val flag = i < particleNames.size && particleNames[i] == s
            if (!flag || particle == null) {
                val (type, value) = s.split(":")
                particle = if (type == "id") {
                    all[value]
                } else {
                    null
                }
                if (particle != null) {
                    set.add(particle)
                } else {
                    val ls = ArrayList(map[value] ?: emptyList<GlobalParticles>())
                    while (ls.isNotEmpty()) {
                        particle = ls.removeAt(random.nextInt(ls.size))
                        if (particle !in set) {
                            break
                        } else {
                            particle = null
                        }
                    }
                    if (particle != null) {
                        set.add(particle)
                    }
                }
            } else {
                set.add(particle)
            }
            keys.add(all.entries.firstOrNull { it.value == particle }?.key ?: "")
        }
        particleNames = pageItem.list
        particleKeys = keys
        MainPageData(pageItem, set.toList())
    }

    val innerBorderData = DownloadDataHelperKt.mainPageFlow.combine(DownloadDataHelperKt.particleFlow) { mainPageInfo, _ ->
        AnalyticsTracker.track()
        val key = "innerborder"
        val pageItem = mainPageInfo.data[key]!!
        val all = InnerBorder.getBorderMap()
        val map = InnerBorderManager.getInnerBorderMap()
        val set = mutableSetOf<InnerBorder>()
        val keys = mutableListOf<Int>()
        pageItem.list.forEachIndexed { i, s ->
            var border = if (i < borderKeys.size) all[borderKeys[i]] else null
            // This is the same reuse test as in the other two flows, written inline.
            if (i >= borderNames.size || borderNames[i] != s || border == null) {
                val (type, value) = s.split(":")
                border = if (type == "id") {
                    // A non-numeric id throws NumberFormatException here.
                    all[Integer.parseInt(value)]
                } else {
                    null
                }
                if (border != null) {
                    set.add(border)
                } else {
                    val ls = ArrayList(map[value] ?: emptyList<InnerBorder>())
                    while (ls.isNotEmpty()) {
                        border = ls.removeAt(random.nextInt(ls.size))
                        if (border !in set) {
                            break
                        } else {
                            border = null
                        }
                    }
                    if (border != null) {
                        set.add(border)
                    }
                }
            } else {
                set.add(border)
            }
            // When no border was picked, it stores one more than the largest existing key, which
            // matches no border, so the next run picks again; for example, with keys {3, 7} it
            // stores 8, and with an empty map it stores 1.
            keys.add(all.entries.firstOrNull { it.value == border }?.key ?: ((all.keys.maxOrNull() ?: 0) + 1))
        }
        borderNames = pageItem.list
        borderKeys = keys
        MainPageData(pageItem, set.toList())
    }
}
