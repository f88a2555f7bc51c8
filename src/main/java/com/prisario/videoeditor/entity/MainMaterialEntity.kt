/*
 * Pairs Int title, title background and resource values with an index.
 */
package com.prisario.videoeditor.entity

data class MainMaterialEntity(
    val title: Int,
    val titleBg: Int,
    val resource: Int,
    val index: Int
)
