/*
 * Turns downloaded theme records into SlideshowEntity objects and answers lookups against the
 * catalogue that ThemeRepository publishes. groupEntities walks each category of the raw map and
 * calls buildEntity for each record. buildEntity either updates a ThemeEnum already in the shared
 * name-to-enum map or creates and registers a new one, then fills in the entity's download,
 * preview and pricing fields. The enum map passed in is changed in place, so a later record with
 * the same name reuses the enum made by an earlier one. The list getters and lookups read the
 * current snapshot, and collectDownloadPaths turns one entity into URL and save-path lists.
 */
package com.prisario.videoeditor.theme.manager

import android.os.Build
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.mediasdk.module.opengl.transition.TransitionType
import com.prisario.mediasdk.module.opengl.transition.TransitionType2
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.entity.ThemeData
import com.prisario.videoeditor.utils.FileUtils
import com.prisario.videoeditor.utils.PathManager
import util.LocaleUtils
import pretreatment.ThemePreTreatment
import config.ResourceUrlConfig
import app.filecache.StickerResourcePaths
import thememanager.DefaultThemeManager
import thememanager.SpecialThemeManager

//剪影主题工厂类
object SlideshowThemeFactory {

    @JvmStatic
    fun isNone(themeEnum: ThemeEnum?): Boolean {
        // Compares by equality against the shared NONE constant, so a null argument gives false.
        return ThemeEnum.NONE == themeEnum
    }

    fun reset(themeEntity: SlideshowEntity?) {
    }

    /**
     * Returns null only for a record whose name ListUtils.isEmpty rejects, after tracking the
     * event; groupEntities drops such records. categoryIndex is the number from getCategoryIndex,
     * where 9 means the hot category.
     */
    fun buildEntity(
        downEntity: ThemeData,
        categoryIndex: Int,
        enumMap: MutableMap<String, ThemeEnum>,
    ): SlideshowEntity? {
        val name = downEntity.name
        if (ListUtils.isEmpty(name)) {
            AnalyticsTracker.track()
            return null
        }

        // A known name takes the update branch and an unknown name takes the else branch, which
        // creates the enum.
        var themeEnum: ThemeEnum? = enumMap[downEntity.name]
        if (themeEnum != null) {
            // Index, particle, transitions and ratio of an existing enum are overwritten only when
            // the record carries a positive item; music and category type below are applied either
            // way.
            if (downEntity.item > 0) {
                themeEnum?.setIndex(downEntity.item)
                val globalParticles =
                    GlobalParticles.getParticleMap()[downEntity.particle]
                if (globalParticles != null) {
                    themeEnum!!.particleType = globalParticles
                }
                // The transitions field is comma-separated. A single token names a TransitionType2
                // group whose types are copied, while several tokens each name one TransitionType:
                // "a" makes one group lookup, and "a,b" makes two type lookups.
                var types: List<String>? = null
                if (downEntity.transitions != null) {
                    types = downEntity.transitions.split(',')
                }
                if (types != null && types.size == 1) {
                    // As in the new-theme branch, an unknown group name gives an empty list.
                    themeEnum!!.transitionTypes =
                        TransitionType2.getGroupMap()[types[0]]?.types?.toList()
                            ?: emptyList()
                } else if (types != null && types.size > 1) {
                    val transitionRandomTypes: MutableList<TransitionType?> = ArrayList(
                        types.size,
                    )
                    for (type in types) {
                        // Unknown names are skipped, as in the new-theme branch.
                        TransitionType.getTypeMap()[type]?.let { transitionRandomTypes.add(it) }
                    }
                    themeEnum!!.transitionTypes = transitionRandomTypes
                }
                // A null ratio leaves the enum's current ratio type in place.
                if (downEntity.ratio != null) {
                    themeEnum!!.ratioType = RatioType.getRatioTypeByName(
                        downEntity.ratio,
                    )
                }
            }
            if (downEntity.musicPath != null) {
                themeEnum!!.music = FileUtils.musicFile(downEntity.musicPath)
            }
            // 9 为 hot 分类，不覆盖已有主题的类型
            if (categoryIndex != 9) {
                themeEnum!!.type = categoryIndex
            }
        } else {
            // The new enum goes into the shared map at once, so later records with this name take
            // the update branch. Unlike that branch, it takes categoryIndex even when it is 9, so
            // a theme first met under hot keeps type 9 until a record in another category sets it.
            themeEnum = ThemeEnum(downEntity.name)
            enumMap[downEntity.name] = themeEnum
            themeEnum.type = categoryIndex
            themeEnum.setIndex(downEntity.item)
            val globalParticles =
                GlobalParticles.getParticleMap()[downEntity.particle]
            if (globalParticles != null) {
                themeEnum.particleType = globalParticles
            }
            if (downEntity.transitions != null) {
                val types =
                    downEntity.transitions.split(',')
                if (types.size == 1) {
                    themeEnum.transitionTypes =
                        TransitionType2.getGroupMap()[types[0]]?.types?.toList()
                            ?: emptyList()
                } else if (types.size > 1) {
                    val transitionRandomTypes: MutableList<TransitionType> =
                        ArrayList()
                    for (type in types) {
                        val transitionType: TransitionType? =
                            TransitionType.getTypeMap()[type]
                        if (transitionType != null) {
                            transitionRandomTypes.add(transitionType)
                        }
                    }
                    themeEnum.transitionTypes = transitionRandomTypes
                }
            }
            if (downEntity.ratio != null) {
                themeEnum.ratioType = RatioType.getRatioTypeByName(
                    downEntity.ratio,
                )
            }
            if (downEntity.musicPath != null) {
                themeEnum.music = FileUtils.musicFile(downEntity.musicPath)
            }
            // An index of exactly 1 selects SpecialThemeManager, and every other index selects
            // DefaultThemeManager; both use ThemePreTreatment.
            if (themeEnum.index == 1) {
                themeEnum.themeManagerClass = SpecialThemeManager::class.java
            } else {
                themeEnum.themeManagerClass = DefaultThemeManager::class.java
            }
            themeEnum.themePreTreatmentClass =
                ThemePreTreatment::class.java
        }

        val slideshowEntity = SlideshowEntity()
        slideshowEntity.name = downEntity.name
        slideshowEntity.themeEnum = themeEnum
        // Remote URLs are the base URL plus the record's relative path, while every theme shares
        // the same local directory.
        slideshowEntity.zipPath = ResourceUrlConfig.baseUrl + downEntity.path
        slideshowEntity.path = StickerResourcePaths.localDir
        // A theme without music keeps both music paths null, so nothing is fetched for it.
        if (downEntity.musicPath != null) {
            slideshowEntity.musicDownPath = ResourceUrlConfig.baseUrl + downEntity.musicPath
            // The local music path is the combined path cut before its first '.', so "a/song.mp3"
            // under a dot-free music directory ends as that directory plus "a/song", with no
            // extension.
            val musicLocal =
                PathManager.musicOnlineDir + downEntity.musicPath
            slideshowEntity.musicLocalPath = musicLocal.substring(
                0,
                musicLocal.indexOf("."),
            )
        }
        // The constant type comes from the enum, not from categoryIndex, so a hot record for an
        // existing theme reports that theme's own category while setHot still marks it hot.
        slideshowEntity.setThemeConstanType(slideshowEntity.themeEnum.type)
        slideshowEntity.setHot(categoryIndex == 9)
        slideshowEntity.resName = downEntity.getPreviewName(LocaleUtils.getCurrentLocale())
        slideshowEntity.resRequestPath = ResourceUrlConfig.baseUrl + downEntity.previewPath
        slideshowEntity.resLocalPath = (StickerResourcePaths.localDir + downEntity.previewPath)
        // A missing vip flag counts as not vip.
        slideshowEntity.isVip = downEntity.vip ?: false
        // The preview ratio and both preview video paths are set only when the record has a
        // previewRatio; any ratio string other than the four listed falls back to 3:4.
        if (downEntity.previewRatio != null) {
            when (downEntity.previewRatio) {
                "1:1" -> {
                    slideshowEntity.previewType = RatioType._1_1
                }

                "4:3" -> {
                    slideshowEntity.previewType = RatioType._4_3
                }

                "16:9" -> {
                    slideshowEntity.previewType = RatioType._16_9
                }

                "9:16" -> {
                    slideshowEntity.previewType = RatioType._9_16
                }

                else -> {
                    slideshowEntity.previewType = RatioType._3_4
                }
            }

            if (downEntity.pagPreviewPath == null) {
                // Without an explicit path, the preview path is built from the name: "love12"
                // gives pagPreviewBaseUrl + "love/love12".
                slideshowEntity.pagPreviewPath =
                    (ResourceUrlConfig.pagPreviewBaseUrl + stripTrailingDigits(downEntity.name)
                            + "/" + slideshowEntity.name)
            } else {
                slideshowEntity.pagPreviewPath = ResourceUrlConfig.baseUrl + downEntity.pagPreviewPath
            }

            // API level 30 and above get the detail video under an h265 folder; lower levels get
            // the plain path.
            if (Build.VERSION.SDK_INT >= 30) {
                if (downEntity.pagDetailPath == null) {
                    slideshowEntity.pagPreviewDetailPath =
                        (ResourceUrlConfig.pagPreviewBaseUrl + stripTrailingDigits(downEntity.name)
                                + "/h265/" + slideshowEntity.name + ".mp4")
                } else {
                    // "/h265" is inserted before the first '/', so "love/love12.mp4" becomes
                    // "love/h265/love12.mp4" after the base URL.
                    val pagDetailPath = downEntity.pagDetailPath!!
                    slideshowEntity.pagPreviewDetailPath =
                        (ResourceUrlConfig.baseUrl
                                + StringBuilder(pagDetailPath)
                            .insert(pagDetailPath.indexOf('/'), "/h265").toString())
                }
            } else {
                if (downEntity.pagDetailPath == null) {
                    slideshowEntity.pagPreviewDetailPath =
                        (ResourceUrlConfig.pagPreviewBaseUrl + stripTrailingDigits(downEntity.name)
                                + "/" + slideshowEntity.name + ".mp4")
                } else {
                    slideshowEntity.pagPreviewDetailPath =
                        ResourceUrlConfig.baseUrl + downEntity.pagDetailPath
                }
            }
        }

        return slideshowEntity
    }

    /**
     * Walks back from the last character while it is a digit and keeps the prefix: "love12" gives
     * "love", "love" comes back whole, and null gives null.
     */
    fun stripTrailingDigits(input: String?): String? {
        if (input == null) return null
        var end = input.length - 1
        val chars = input.toCharArray()
        while (chars[end].isDigit()) {
            end--
        }
        return input.substring(0, end + 1)
    }

    /**
     * The result keeps the input's key order and has an entry, possibly empty, for every key. The
     * category index comes from the key name, so an unrecognised key is handled as hot (9).
     */
    fun groupEntities(
        sourceMap: LinkedHashMap<String, List<ThemeData>>,
        enumMap: MutableMap<String, ThemeEnum>,
    ): LinkedHashMap<String, List<SlideshowEntity>> {
        val map = LinkedHashMap<String, List<SlideshowEntity>>()
        for (entry in sourceMap.entries) {
            val list: MutableList<SlideshowEntity> = ArrayList<SlideshowEntity>()
            for (data in entry.value) {
                val entity = buildEntity(data, ThemeRepository.getCategoryIndex(entry.key), enumMap)
                if (entity != null) {
                    list.add(entity)
                }
            }
            map[entry.key] = list
        }
        return map
    }

    /**
     * Holds every non-hot theme from the current snapshot, in category order.
     */
    val defaultEntities: List<SlideshowEntity>
        get() = ThemeRepository.getNonHotEntities()

    /**
     * Builds a new list on each read: the optional header first, then hot themes, then all other
     * categories. A name listed under hot and under another category therefore gives two entries.
     */
    val allEntities: List<SlideshowEntity>
        get() {
            val slideshows: MutableList<SlideshowEntity> =
                ArrayList()
            val state = ThemeRepository
            if (state.hasHeaderEntry) {
                // The header entry is the "none" theme (the editor's theme list binds it as such).
                slideshows.add(SlideshowEntity().apply { themeEnum = ThemeEnum.NONE })
            }
            slideshows.addAll(state.getHotEntities())
            slideshows.addAll(defaultEntities)
            return slideshows
        }

    /**
     * Searches only the category list for the enum's type and returns the first entity whose name
     * equals the enum name, or null. A theme whose type points to a different category is not
     * found.
     */
    fun findEntity(themeEnum: ThemeEnum): SlideshowEntity? {
        for (e in getEntitiesByType(themeEnum.type)) {
            if (themeEnum.enumName == e.name) {
                return e
            }
        }
        return null
    }

    /**
     * A type with no listed name falls to "hot", and a category missing from the snapshot yields
     * an empty list.
     */
    fun getEntitiesByType(type: Int): List<SlideshowEntity> {
        val state: ThemeManagerBase = ThemeRepository
        val list = state.themeData[state.getCategoryName(type)]
        return list ?: emptyList()
    }

    /**
     * The caller's lists are cleared first, so afterwards they hold only this theme's entries,
     * with the zip URL always first.
     */
    fun collectDownloadPaths(
        theme: SlideshowEntity,
        urls: MutableList<String>,
        savePaths: MutableList<String>,
    ) {
        //先清除已有的下载列表以及存储列表
        urls.clear()
        savePaths.clear()

        //添加zip下载地址;以及保存地址
        urls.add(theme.zipPath)
        // The zip is saved under a path derived by hashing its URL.
        val zipSavePath = StickerResourcePaths.getHashedCachePath(theme.zipPath)
        savePaths.add(zipSavePath)

        //添加音乐下载地址；以及音乐的保存路径
        if (theme.musicDownPath != null) {
            urls.add(theme.musicDownPath)
            // The music is saved to musicLocalPath, which has no extension.
            savePaths.add(theme.musicLocalPath)
        }

        val themeEnum = theme.themeEnum
        //添加转场需要下载的内容
        val transitionTypes = themeEnum.transitionTypes
        if (transitionTypes != null) {
            for (transitionType in transitionTypes) {
                val requestPath =
                    transitionType!!.requestPath
                if (requestPath != null) {
                    // Both the existence check and the queued save path use the hashed cache path
                    // of the request URL.
                    val transitionPath =
                        StickerResourcePaths.getHashedCachePath(requestPath)
                    // Transitions and particles already saved on disk are skipped; the zip and
                    // any music are always queued.
                    if (!FileUtils.exists(transitionPath)) {
                        urls.add(requestPath)
                        val transitionSavePath =
                            StickerResourcePaths.getHashedCachePath(requestPath)
                        savePaths.add(transitionSavePath)
                    }
                }
            }
        }

        //添加粒子下载相应内容
        val particleType = themeEnum.particleType
        // A particle is queued only when nothing exists at its save path and it is marked online;
        // its URL and its save path are each added only if non-null.
        if (particleType != null) {
            if (!FileUtils.exists(
                    particleType.savePath,
                )
            ) {
                if (particleType.isOnline) {
                    val downPath = particleType.downPath
                    if (downPath != null) {
                        urls.add(downPath)
                    }
                    val savePath = particleType.savePath
                    if (savePath != null) {
                        savePaths.add(savePath)
                    }
                }
            }
        }

        //检测不为null，将片头片尾需要下载的内容设置给下载列表以及保存列表
        val openCredits = themeEnum?.mOpenCreditsType
        // Opening and ending credits add four entries at once, both URLs and then both save paths
        // in the same order, and each is asserted non-null.
        if (openCredits != null) {
            urls.add(openCredits.openRequestPath!!)
            urls.add(openCredits.endRequestPath!!)
            savePaths.add(openCredits.openSavePath!!)
            savePaths.add(openCredits.endSavePath!!)
        }
    }
}
