/*
 * Keeps the app-wide music catalog in one singleton: type keys, per-type track lists, preview
 * covers and preferred tracks. loadOnlineMusic fills this state from an OnlineMusicData. It
 * rewrites each track's preview into a numbered cover URL, sets its type index, and collects and
 * sorts the preferred tracks. Lookups such as getMusicByType and findEntityByPath read musicList,
 * which stays empty until that load. checkMusicLoaded starts a download when the list is empty.
 * Recent tracks live apart from this state, as a JSON string in a DataStore preference.
 */
package com.prisario.videoeditor.model

import android.content.res.Resources
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.videoeditor.entity.MusicEntity
import com.prisario.videoeditor.theme.manager.DownloadDataHelperKt
import com.prisario.videoeditor.utils.MusicListUtils
import media.moviestudio.video.maker.R
import config.ResourceUrlConfig
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * 音乐库：类别列表、音乐数据、首选曲目等运行时数据，
 * 以及加载、查询、排序逻辑。
 */
object MusicLibrary {
    /** 情绪类类别键 */
    val emotionalTypes: Set<String> = setOf(
        "happy", "love", "soft", "children", "birthday", "dynamic", "travel"
    )

    /** 风格类类别键 */
    private val styleTypes: Set<String> = setOf(
        "general", "epic", "vlog", "festival", "beats", "blue", "hiphop", "country"
    )

    /** 类别键列表（加载在线数据后按其类别更新） */
    var typeNames: List<String> = listOf(
        "general", "happy", "love", "soft", "children", "birthday", "dynamic", "epic",
        "vlog", "festival", "beats", "travel", "blue", "hiphop", "country"
    )
        /**
         * Only loadOnlineMusic replaces this, with the online map's keys in their insertion order.
         */
        private set

    /** 按类别键分组的音乐列表 */
    val musicList: LinkedHashMap<String, List<MusicEntity>> = LinkedHashMap()
    /**
     * Cleared and refilled from OnlineMusicData on every loadOnlineMusic.
     */
    val musicPreviews: HashMap<String, String> = HashMap()

    /** 首选曲目，按 [preferredNames] 中的顺序排序 */
    val preferredEntities: MutableList<MusicEntity> = ArrayList()
    /**
     * A track's position here is its sort key in preferredEntities.
     */
    val preferredNames: List<String> = listOf(
        "Bad Boy Bounce", "Old Time Memories", "Lovely Piano Song",
        "Ukulele Happy Birthday", "Sunny Afternoon", "At The Fair", "A Difficult Subject",
        "Mr. Turtle", "Higher", "Runaway"
    )

    /**
     * Sorts by position in preferredNames. "Higher" (8) comes before "Runaway" (9). A name missing
     * from the list gets -1, so it would sort ahead of every listed name.
     */
    private class MusicNameComparator : Comparator<MusicEntity> {
        override fun compare(first: MusicEntity, second: MusicEntity): Int {
            val firstIndex = preferredNames.indexOf(first.name)
            val secondIndex = preferredNames.indexOf(second.name)
            return compareValues(firstIndex, secondIndex)
        }
    }

    /** 每个类别键对应的预览封面数量 */
    private val previewCounts: Map<String, Int> = mapOf(
        "brazil" to 2, "beats" to 15, "birthday" to 15, "blue" to 15, "children" to 15,
        "china" to 5, "christmas" to 5, "dynamic" to 18, "epic" to 15, "general" to 15,
        "halloween" to 5, "happy" to 22, "hiphop" to 15, "indian" to 5, "japan" to 5,
        "love" to 16, "muslim" to 2, "newyear" to 5, "soft" to 20, "thanksgiving" to 5,
        "travel" to 15, "turkish" to 2, "vietnam" to 2, "vlog" to 15
    )

    /**
     * Both lists hold seven entries in the same hue order, so one index picks a matching solid and
     * alpha color.
     */
    val colorIds: List<Int> = listOf(
        R.color.random_music_color_blue, R.color.random_music_color_purple,
        R.color.random_music_color_pink, R.color.random_music_color_green,
        R.color.random_music_color_light_pink, R.color.random_music_color_orange,
        R.color.random_music_color_light_blue
    )

    val alphaColorIds: List<Int> = listOf(
        R.color.random_music_color_alpha_blue, R.color.random_music_color_alpha_purple,
        R.color.random_music_color_alpha_pink, R.color.random_music_color_alpha_green,
        R.color.random_music_color_alpha_light_pink, R.color.random_music_color_alpha_orange,
        R.color.random_music_color_alpha_light_blue
    )

    val allEntities: List<MusicEntity> = ArrayList<MusicEntity>(MusicListUtils.loadMusicList())
    /**
     * Set only by loadOnlineMusic, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onlineEntities: List<MusicEntity>

    /**
     * 将 type 键转换为字符串资源 ID。
     * 未列出的类型交给 ThemeNameResolver.nameToResId 处理。
     */
    private fun getTypeNameRes(type: String): Int {
        return when (type) {
            "general" -> R.string.music_type_general
            "happy" -> R.string.music_type_happy
            "love" -> R.string.music_type_love
            "soft" -> R.string.music_type_soft
            "children" -> R.string.music_type_children
            "birthday" -> R.string.music_type_birthday
            "dynamic" -> R.string.music_type_dynamic
            "travel" -> R.string.music_type_travel
            "epic" -> R.string.music_type_epic
            "vlog" -> R.string.music_type_vlog
            "festival" -> R.string.music_type_festival
            "beats" -> R.string.music_type_beats
            "blue" -> R.string.music_type_blue
            "hiphop" -> R.string.music_type_hiphop
            "country" -> R.string.country
            else -> ThemeNameResolver.nameToResId(type)
        }
    }

    fun checkMusicLoaded() {
        // Starts the load with flag 32 only while the catalog has no entries, so calls after a
        // load do nothing.
        if (ListUtils.isEmpty(musicList)) {
            DownloadDataHelperKt.startLoadsForFlags(32)
        }
    }

    fun getMusicByType(type: String): List<MusicEntity> {
        val entities = musicList[type]
        // An unknown type gives a new empty list rather than null.
        return entities ?: ArrayList()
    }

    fun getTypeDisplayName(type: String, res: Resources): String {
        // The resolved title still passes through ThemeNameResolver.replaceYear before it is
        // returned.
        val string = res.getString(getTypeNameRes(type))
        return ThemeNameResolver.replaceYear(string)
    }

    /**
     * Returns -1 for a key not in typeNames.
     */
    fun getTypeIndex(type: String): Int = typeNames.indexOf(type)

    fun getParentFolderName(path: String): String {
        // "/x/music/happy/a.mp3" becomes "/x/music/happy" and then "happy". A path with no "/"
        // makes substring(0, -1) throw.
        val substring = path.substring(0, path.lastIndexOf("/"))
        return substring.substring(substring.lastIndexOf("/") + 1)
    }

    fun findEntityByPath(localPath: String?): MusicEntity? {
        if (localPath == null) return null
        // Only the list whose type key matches the file's parent folder is searched, so a track
        // stored elsewhere is not found.
        getMusicByType(getParentFolderName(localPath)).forEach { entity ->
            if (entity.localPath == localPath) return entity
        }
        return null
    }

    /** 加载在线音乐数据 */
    fun loadOnlineMusic(d: OnlineMusicData) {
        AnalyticsTracker.track()
        typeNames = ArrayList(d.musicList.keys)
        musicList.clear()
        musicList.putAll(d.musicList)
        musicPreviews.clear()
        musicPreviews.putAll(d.musicPreviews)
        val counters = HashMap<String, Int>()
        // Covers are numbered per preview key, which falls back to the type key. With "happy" at
        // 22 covers, its tracks get 0 to 21 and then wrap to 0. A key missing from previewCounts
        // makes the !! throw. The counter then never advances, and every such track gets cover 0.
        musicList.forEach { (type, list) ->
            list.forEach { entity ->
                val previews = if (entity.preview.isNullOrEmpty()) type else entity.preview!!
                val count = counters[previews] ?: 0
                try {
                    counters[previews] = (count + 1) % previewCounts[previews]!!
                } catch (e: Exception) {
                    e.printStackTrace()
                    AnalyticsTracker.track()
                }
                // Uses the count from before the increment, so the first track of a key gets cover
                // 0.
                entity.preview = ResourceUrlConfig.BASE_URL + "/music_preview/" + previews + "/" + count + ".webp"
            }
            // Resetting here restarts numbering for each type, even when several types share one
            // preview key.
            counters.clear()
        }
        val allList = ArrayList<MusicEntity>()
        musicList.values.forEach { allList.addAll(it) }
        allList.forEach { entity ->
            entity.type = entity.typeName?.let { getTypeIndex(it) } ?: -1
            if (preferredNames.contains(entity.name)) {
                preferredEntities.add(entity)
            }
        }
        onlineEntities = allList
        // Sorting runs after every track is collected, so the list ends up in preferredNames order
        // whatever the order of types.
        preferredEntities.sortWith(MusicNameComparator())
    }

    private val recentKey = stringPreferencesKey("recent_music")

    /** The recently used tracks kept in [preferences], oldest first; none when nothing is kept. */
    fun readRecent(preferences: Preferences): List<MusicEntity> =
        preferences[recentKey]?.let { Json.decodeFromString<List<MusicEntity>>(it) } ?: emptyList()

    /** Keeps [recent] with [entity] at its end, dropping an earlier entry with the same path. */
    fun writeRecent(preferences: MutablePreferences, recent: List<MusicEntity>, entity: MusicEntity) {
        preferences[recentKey] = Json.encodeToString(recent.filter { it.path != entity.path } + entity)
    }

    /**
     * The key order of musicList sets typeNames and the order in which lists are walked during
     * loading.
     */
    data class OnlineMusicData(
        val musicList: LinkedHashMap<String, MutableList<MusicEntity>>,
        val musicPreviews: Map<String, String>
    )
}
