/*
 * Holds string-keyed lists, recommendation lists and banner themes, each defaulting to empty when
 * not supplied.
 */
package com.prisario.videoeditor.entity

class ThemeTagInfo(
    val data: Map<String, List<String>> = mapOf(),
    val recommend: List<String> = listOf(),
    val bannerTheme: LinkedHashMap<String, BannerThemeInfo> = linkedMapOf(),
    val recommendTheme: List<String> = listOf(),
)
