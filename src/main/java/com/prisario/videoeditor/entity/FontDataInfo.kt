package com.prisario.videoeditor.entity

/**
 * Holds the list of font entities.
 */
class FontDataInfo(
    val fonts: List<MyFontEntity>,
)
