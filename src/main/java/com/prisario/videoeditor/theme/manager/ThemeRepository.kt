/*
 * Builds the search indexes for slideshow themes from downloaded theme data and an online tag
 * configuration. buildState attaches a trie that maps each lowercased English preview-name word to
 * its theme entities. The init block starts an online config task whose result goes into a
 * replaying tag flow. Whenever the theme-data flow or that tag flow emits, buildThemeResult reads
 * the current state, rewrites each entity's tags and assembles a ThemeIndex from tag, music,
 * transition, particle and banner data. combine emits nothing until both flows have emitted once,
 * and the result is shared eagerly with a replay of one.
 */
package com.prisario.videoeditor.theme.manager

import ads2.AppContext
import com.prisario.videoeditor.entity.BannerThemeInfo
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.entity.ThemeData
import com.prisario.videoeditor.entity.ThemeDataInfo
import com.prisario.videoeditor.entity.ThemeTagInfo
import com.prisario.videoeditor.model.MusicLibrary
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.config.applyThemeTagConfig
import java.util.Locale
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.shareIn
import com.prisario.videoeditor.entity.ConfigVersion
import onlineconfig.ConfigOptions
import onlineconfig.ConfigResult
import onlineconfig.OnlineConfigManager
import config.ResourceUrlConfig
import perf.Profiler
import scope.AppScope
import trie.TrieTree
import trie.createTrieTree

object ThemeRepository : ThemeManagerBase() {
    /**
     * A replay of one keeps the latest tag config, so combine can pair it with every later
     * theme-data emission.
     */
    private val themeTagEvents = MutableSharedFlow<ThemeTagInfo>(1)

    // The emitted value only signals that the theme data changed; the current state is read directly.
    val themeSearchDataFlow = combine(DownloadDataHelperKt.themeData, themeTagEvents) { _, tag ->
        val theme = state as VMTThemeMetaData
        // The cast before this line only holds when state was produced by buildState; any other
        // ThemeState subtype throws ClassCastException.
        buildThemeResult(theme, tag)
    }.shareIn(
        AppScope,
        SharingStarted.Eagerly, 1
    )

    /**
     * Runs once, when the object is first accessed, so the tag config fetch starts together with
     * the repository.
     */
    init {
        val configBuilder = ConfigOptions.Builder<ConfigVersion, ThemeTagInfo>()
        configBuilder.applyThemeTagConfig().setCallback {
            handleTagResult(themeTagEvents, it)
        }
        OnlineConfigManager.getInstance().startTask(configBuilder.build())
    }

    private fun handleTagResult(
        flow: MutableSharedFlow<ThemeTagInfo>,
        result: ConfigResult<ThemeTagInfo>
    ) {
        // When the result has no config nothing is emitted, and collectors keep the last replayed
        // tags; the result is logged in either case.
        result.config?.let {
            with(DownloadDataHelperKt) { flow.emitWithRetry(it) }
        }
        with(DownloadDataHelperKt) { result.logConfigResult() }
    }

    override val hasHeaderEntry: Boolean = true

    /**
     * Keeps the target's sort, index and entity maps unchanged and adds only the word trie built
     * from the source data.
     */
    override fun buildState(
        source: ThemeDataInfo,
        target: ThemeState
    ): ThemeState {
        return VMTThemeMetaData(
            target.themeSort,
            target.startIndex,
            target.themeData,
            target.themeMap,
            buildTrieTree(source.data, target.themeMap)
        )
    }

    /**
     * Splits each theme's lowercased English preview name on whitespace and files the entity under
     * every word; for example "Happy Birthday" is stored under "happy" and "birthday". A word
     * shared by several themes maps to one set holding all of them.
     */
    fun buildTrieTree(
        data: LinkedHashMap<String, List<ThemeData>>,
        targetMap: Map<String, SlideshowEntity>
    ): TrieTree<SlideshowEntity> {
        val trieTree = TrieTree<SlideshowEntity>()
        Profiler.getInstance()
        for (key in data.keys) {
            data[key]!!.let {
                for (themeData in it) {
                    val name = themeData.getPreviewName(Locale.ENGLISH).lowercase()
                    val words = name.split("\\s+".toRegex())
                    for (word in words) {
                        // The set is created and stored here, so the cast holds for every word
                        // this method inserted; the hash set also drops a repeat of the same
                        // entity under one word.
                        val list = trieTree.get(word) as MutableSet<SlideshowEntity>? ?: hashSetOf<SlideshowEntity>().also {
                            trieTree.put(word, it)
                        }
                        // Throws NullPointerException if a theme in the data has no entity in
                        // targetMap under its name.
                        val entity = targetMap[themeData.name]!!
                        list.add(entity)
                    }
                }
            }
        }
        return trieTree
    }

    /**
     * Mutates the shared entities, because their tag lists are replaced, and mutates the banner
     * entries in the tag data, so every emission rewrites the same objects.
     */
    fun buildThemeResult(metaData: VMTThemeMetaData, data: ThemeTagInfo): ThemeIndex {
        val tagTrieMap = HashMap<String, ArrayList<SlideshowEntity>>()
        val resources = ClickUtils.getLocalizedResources(AppContext.context, Locale.ENGLISH)
        for (themeName in data.data.keys) {
            metaData.themeMap[themeName]?.let {
                val list = it.tags
                // Clearing first makes the tags match only the latest config; theme names that are
                // missing from themeMap are skipped.
                list.clear()
                val configTag = data.data[themeName]!!
                for (tag in configTag) {
                    list.add(tag)
                    (tagTrieMap[tag] as ArrayList<SlideshowEntity>?)?.add(it)
                        ?: ArrayList<SlideshowEntity>().also { newList ->
                            newList.add(it)
                            tagTrieMap[tag] = newList
                        }
                }
            }
        }
        // 建立各种索引
        val indexDataBuild = buildIndexes(metaData.themeData)
        val tagTrieTree = createTrieTree(tagTrieMap)
        val recommendTag = data.recommend
        val bannerTheme: LinkedHashMap<String, BannerThemeInfo> = data.bannerTheme
        // Only paths without an "http" prefix get the base URL prepended.
        for (value in bannerTheme.values) {
            if (!value.bannerSmallPath.startsWith("http")) value.bannerSmallPath =
                ResourceUrlConfig.BASE_URL + value.bannerSmallPath
            if (!value.bannerPath.startsWith("http")) value.bannerPath =
                ResourceUrlConfig.BASE_URL + value.bannerPath
        }
        // mapKeys lowercases the localized display names; if two keys give the same name, the
        // later entry replaces the earlier one. Recommended theme names that have no entity are
        // dropped.
        return ThemeIndex(
            tagTrieMap,
            tagTrieTree,
            recommendTag,
            bannerTheme,
            indexDataBuild.first,
            // 处理每个独立的 Map
            themeData.mapKeys { getLocalizedName(it.key, resources).lowercase() },
            indexDataBuild.second[0].mapKeys { MusicLibrary.getTypeDisplayName(it.key, resources).lowercase() },
            indexDataBuild.second[1].mapKeys { ThemeTypeStrings.getDisplayName(it.key, resources).lowercase() },
            indexDataBuild.second[2].mapKeys { GlobalParticlesManager.getDisplayName(it.key, resources).lowercase() },
            data.recommendTheme.mapNotNull { metaData.themeMap[it] }
        )
    }

    /**
     * A ThemeState that also carries the preview-name word trie that buildTrieTree produces.
     */
    class VMTThemeMetaData(
        themeSort: List<String>,
        startIndex: List<Int>,
        themeData: LinkedHashMap<String, List<SlideshowEntity>>,
        themeMap: Map<String, SlideshowEntity>,
        val themeTrieTree: TrieTree<SlideshowEntity>,
    ) : ThemeManagerBase.ThemeState(themeSort, startIndex, themeData, themeMap)

    /**
     * tagTrieMap lists the entities in tag-config order; the four trailing maps are keyed by
     * lowercased display names.
     */
    class ThemeIndex(
        val tagTrieMap: Map<String, List<SlideshowEntity>>,
        val tagTrieTree: TrieTree<SlideshowEntity>,
        val recommendTag: List<String>,
        val bannerTheme: LinkedHashMap<String, BannerThemeInfo>,

        val musicTree: TrieTree<SlideshowEntity>,
        val themeTypeMap: Map<String, List<SlideshowEntity>>,
        val musicTypeMap: Map<String, ArrayList<SlideshowEntity>>,
        val transitionMap: Map<String, ArrayList<SlideshowEntity>>,
        val particleMap: Map<String, ArrayList<SlideshowEntity>>,
        val recommendTheme: List<SlideshowEntity>,
    )

    /**
     * Returns the music trie and a list that is always in the order music type, transition type,
     * particle type; buildThemeResult reads it by those indexes.
     */
    fun buildIndexes(data: Map<String, List<SlideshowEntity>>): Pair<TrieTree<SlideshowEntity>, List<HashMap<String, ArrayList<SlideshowEntity>>>> {
        // 存放所有需要返回的数据对象
        val musicTree = TrieTree<SlideshowEntity>()
        val musicTypeMap = HashMap<String, ArrayList<SlideshowEntity>>()

        // 辅助查找的临时对象
        val musicPathMap = HashMap<String, ArrayList<SlideshowEntity>>()
        val transitionNameMap = HashMap<String, ArrayList<SlideshowEntity>>()
        val transitionTypeMap = HashMap<String, ArrayList<SlideshowEntity>>()
        val particleNameMap = HashMap<String, ArrayList<SlideshowEntity>>()
        val particleTypeMap = HashMap<String, ArrayList<SlideshowEntity>>()

        // 遍历数据，填充所有辅助Map
        for (typeName in data.keys) {
            val themeEntities = data[typeName]!!
            for (themeEntity in themeEntities) {
                // Themes that share a music path end up in one list, so the later lookups resolve
                // each path once.
                musicPathMap.getOrPut(themeEntity.musicLocalPath) { ArrayList() }
                    .add(themeEntity)

                themeEntity.themeEnum.transitionTypes?.forEach { transitionType ->
                    transitionNameMap.getOrPut(transitionType.name) { ArrayList() }
                        .add(themeEntity)
                }

                themeEntity.themeEnum.particleType?.let { particleType ->
                    particleNameMap.getOrPut(particleType.name) { ArrayList() }
                        .add(themeEntity)
                }
            }
        }

        // 构建音乐索引 Tree (musicTree)
        musicPathMap.forEach { (path, entities) ->
            val musicName = MusicLibrary.findEntityByPath(path)?.name?.lowercase()
            // Music paths with no library entity or no name add nothing to the trie.
            musicName?.split("\\s+".toRegex())?.forEach { word ->
                musicTree.putAll(word, entities)
            }
        }

        // 构建音乐类型索引 Map (musicTypeMap)
        MusicLibrary.musicList.forEach { (typeName, musicItems) ->
            val resultList = ArrayList(musicItems?.mapNotNull { musicPathMap[it.localPath] }
                ?.flatten() ?: emptyList())
            // Each music category gets an entry even when no theme uses its music, and a null item
            // list gives an empty list.
            musicTypeMap[typeName] = resultList
        }

        // 构建转场类型索引 Map (transitionTypeMap)
        for ((typeName, transitionTypes) in ThemeTypeStrings.data) {
            // The lists are flattened, so a theme whose transitions fall twice into one group
            // appears twice in that group's list.
            val resultList = ArrayList(transitionTypes.mapNotNull { transitionNameMap[it.name] }
                .flatten())
            transitionTypeMap[typeName] = resultList
        }

        // 构建粒子类型索引 Map (particleTypeMap)
        for ((typeName, particleTypes) in GlobalParticlesManager.getParticleMap()) {
            val resultList = ArrayList(particleTypes.mapNotNull { particleNameMap[it.name] }
                .flatten())
            particleTypeMap[typeName] = resultList
        }
        /**
         * The helper name maps are used only inside this method; only these four results leave it.
         */
        return musicTree to listOf(musicTypeMap, transitionTypeMap, particleTypeMap)
    }
}
