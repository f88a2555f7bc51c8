package com.prisario.videoeditor.entity

import java.util.Date

/**
 * One draft as the main screen lists it: its cover, name, length in ms and last change.
 */
data class StudioEntity(
    val type: Int,
    val coverPath: String?,
    val name: String?,
    val duration: Long,
    val updateTime: Date?,
)
