/*
 * Keeps the current particle groups as one snapshot of type order, per-type lists and section
 * start positions, and offers section lookup, display names and a flat list built from it.
 * updateData computes the starts from the map's key order, fills URL and cache paths on every
 * online particle in the GlobalParticles registry, lets subclasses transform the snapshot and then
 * publishes it. Subclasses choose whether a leading none entry exists and supply the label
 * resource ids.
 */
package com.prisario.videoeditor.theme.manager

import android.content.res.Resources
import androidx.annotation.StringRes
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.videoeditor.entity.ParticleDataInfo
import config.ResourceUrlConfig
import app.filecache.StickerResourcePaths

abstract class ParticleThemeManager {

    open class ParticleSnapshot(
        val type: List<String>,
        val data: LinkedHashMap<String, List<GlobalParticles>>,
        val startIndex: IntArray
    )

    @Volatile
    private var snapshot: ParticleSnapshot = ParticleSnapshot(emptyList(), linkedMapOf(), IntArray(0))

    open fun getSnapshot(): ParticleSnapshot = snapshot
    open fun setSnapshot(value: ParticleSnapshot) {
        snapshot = value
    }

    fun getTypeNames(): List<String> = getSnapshot().type
    fun getStartIndexes(): IntArray = getSnapshot().startIndex
    fun getParticleMap(): LinkedHashMap<String, List<GlobalParticles>> = getSnapshot().data

    fun getParticlesByType(type: String): List<GlobalParticles> = getParticleMap()[type] ?: emptyList()

    /**
     * 返回 position 所在分组的下标。
     */
    fun findSectionIndex(position: Int): Int {
        // Returns the group of position by counting the starts not above it; with starts [0, 4,
        // 6], position 5 gives 1, and an empty array gives -1.
        val indexes = getStartIndexes()
        var p = 0
        while (p < indexes.size && position >= indexes[p]) p++
        return p - 1
    }

    abstract fun hasNoneOption(): Boolean

    @StringRes
    abstract fun getTypeNameRes(type: String): Int

    open fun getDisplayName(type: String, resources: Resources?): String {
        val r = resources ?: return type
        val resId = getTypeNameRes(type)
        if (resId == 0) return type
        return r.getString(resId)
    }

    /**
     * 数据的具体类型，默认 ParticleDataInfo。
     */
    open val dataInfoClass: Class<out ParticleDataInfo> get() = ParticleDataInfo::class.java

    /**
     * 子类可在此对解析后的数据做后置变换。
     */
    open fun transformSnapshot(
        source: ParticleDataInfo,
        target: ParticleSnapshot
    ): ParticleSnapshot = target

    @Synchronized
    fun updateData(data: ParticleDataInfo) {
        val rawMap = data.data
        val typeList = rawMap.keys.toList()
        // The none slot is added to every start except the first, so NONE sits in group 0; groups
        // of 3 and 2 after NONE give starts [0, 4].
        val noneOffset = if (hasNoneOption()) 1 else 0
        val startList = ArrayList<Int>()
        startList.add(0)
        var p = noneOffset
        for (i in 0 until typeList.size - 1) {
            p += rawMap[typeList[i]]!!.size
            startList.add(p)
        }
        val starts = startList.toIntArray()

        // Paths are filled on the particles of the global registry, not on the incoming map, and
        // only for online ones.
        for (particle in GlobalParticles.getParticleMap().values) {
            if (particle.isOnline) {
                particle.downPath = buildParticlePath(particle)
                particle.savePath = buildDownloadPath(particle)
                particle.onlineIconPath = buildOnlineIconPath(particle)
            }
        }

        setSnapshot(
            transformSnapshot(
                data,
                ParticleSnapshot(typeList, rawMap, starts),
            ),
        )
    }

    fun buildParticlePath(particles: GlobalParticles): String =
        ResourceUrlConfig.BASE_URL + "/" + particles.offsetPath

    /**
     * Uses the same URL as buildParticlePath, turned into a hashed cache location by
     * StickerResourcePaths.
     */
    fun buildDownloadPath(particles: GlobalParticles): String =
        StickerResourcePaths.getHashedCachePath(ResourceUrlConfig.BASE_URL + "/" + particles.offsetPath)

    fun buildOnlineIconPath(particles: GlobalParticles): String =
        ResourceUrlConfig.BASE_URL + "/" + particles.onlineIconOffset

    fun getAllParticles(): List<GlobalParticles> {
        val list = mutableListOf<GlobalParticles>()
        // NONE leads the list only when a none option exists, so list positions line up with the
        // start indexes.
        if (hasNoneOption()) {
            list.add(GlobalParticles.NONE)
            list.addAll(getTypeNames().flatMap { getParticlesByType(it) })
        } else {
            for (typeName in getTypeNames()) {
                list.addAll(getParticlesByType(typeName))
            }
        }
        return list
    }
}
