/*
 * Represents a music track for the music lists, and is serialized with kotlinx.serialization for
 * the favourite and recent lists. It can come from MediaEntity.toMusicEntity.
 */
package com.prisario.videoeditor.entity

import kotlinx.serialization.Serializable

/**
 * A music track of the online library (or a local one the user marked): remote path, the local
 * file it is downloaded to (no extension), its category, length in ms, size in bytes and the
 * credit line to show. Kept as JSON in the favourite and recent lists.
 */
@Serializable
class MusicEntity {
    var id: Int = 0
    var name: String? = null
    var path: String? = null
    var localPath: String? = null
    var duration: Int = 0
    /**
     * Bytes, as a number; MediaEntity.toMusicEntity stores 0 when its text size doesn't parse.
     */
    var size: Long = 0
    var copyRight: String? = null
    var preview: String? = null
    var typeName: String? = null
    var type: Int = 0

    /** Letter of the A-Z index the name files under, as MediaEntity's title does ('#' for others). */
    val pinyinChar: Char?
        get() = MediaEntity().also { it.title = name }.pinyinChar
}
