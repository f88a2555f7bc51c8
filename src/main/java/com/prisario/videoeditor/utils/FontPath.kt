/*
 * Returns the part of a font's path after its first "font/".
 */
package com.prisario.videoeditor.utils

import com.prisario.photoeditor.entity.FontEntity

fun FontEntity.fontFileName(): String {
    return fontPath!!.substring(fontPath!!.indexOf("font/") + 5)
}
