package com.prisario.videoeditor.entity

import java.util.Date

/**
 * One draft as the home screen's studio row shows it: its cover, name, length and last edit.
 */
data class StudioEntity(
    val type: Int,
    val coverPath: String?,
    val projectName: String?,
    val duration: Long,
    val updateTime: Date?,
)
