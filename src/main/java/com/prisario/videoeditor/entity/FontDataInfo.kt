/*
 * Holds the list of font entities that make up the font data.
 */
package com.prisario.videoeditor.entity

import com.prisario.photoeditor.entity.FontEntity

class FontDataInfo(
    val fonts: List<FontEntity>,
)
