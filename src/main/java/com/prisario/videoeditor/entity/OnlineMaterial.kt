/*
 * Describes one online photo or video read from the material config by Gson. From the config ratio
 * it works out the cell shape, and from the path it works out the download location. It then makes
 * the MediaEntity that stands for it in the selection. findMediaEntity caches that entity, so
 * repeated lookups return one object and a selection can match it by identity.
 */
package com.prisario.videoeditor.entity

import app.filecache.StickerResourcePaths
import com.prisario.mediasdk.module.entity.RatioType
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * A photo or video of the online material library (the material config): a video has a
 * duration, a photo none (0). It downloads to the cache folder under its own path and joins the
 * project as a media entity, the same one each time it is looked up.
 */
class OnlineMaterial(
    val id: String,
    val path: String,
    val previewPath: String?,
    val duration: Long,
    /** Its aspect ratio as the config writes it ("16:9"). */
    val ratio: String? = null,
) {
    /** The ratio its cell is shown in; square when the config names none or an unknown one. */
    val ratioType: RatioType
        get() = RatioType.values().firstOrNull { it.value > 0f && it.name == "_" + ratio?.replace(':', '_') }
            ?: RatioType._1_1

    /** Where the material is downloaded to. */
    val localPath: String
        get() = StickerResourcePaths.cacheDir + "/" + path

    /** The entity this material stands for in the selection (one per material). */
    @Transient
    private var entity: MediaEntity? = null

    /**
     * Makes the entity the first time it is asked for and returns that same object afterwards;
     * toMediaEntity, by contrast, makes a fresh one every call.
     */
    val findMediaEntity: MediaEntity
        get() = entity ?: toMediaEntity().also { entity = it }

    /** A new media entity for the downloaded file. */
    fun toMediaEntity(): MediaEntity = MediaEntity().also {
        // The string id is hashed to fit MediaEntity's int id.
        it.id = id.hashCode()
        it.path = localPath
        it.originPath = localPath
        // Takes the last path segment: "a/b/clip.mp4" gives "clip.mp4", and a path with no slash
        // is used whole.
        it.title = path.substringAfterLast('/')
        // Uses MediaEntity's codes: a material with any duration is a video (2), and one with 0 is
        // a photo (1).
        it.type = if (duration > 0) 2 else 1
        it.duration = duration
        it.originDuration = duration
    }

    companion object {
        private val plainGson = Gson()

        fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): OnlineMaterial =
            plainGson.fromJson(json, OnlineMaterial::class.java)
    }
}
