/*
 * Holds one theme's asset paths, preview settings and per-language names, and picks a display name
 * for a locale.
 */
package com.prisario.videoeditor.entity

import java.util.Locale

data class ThemeData(
    val name: String,
    val item: Int,
    val path: String,
    val musicPath: String,
    val particle: String?,
    val transitions: String?,
    val ratio: String?,
    var previewRatio: String?,
    var previewPath: String,
    var pagPreviewPath: String?,
    var pagDetailPath: String?,
    var pag: Int,
    var vip: Boolean?,
    val translate: Map<String, String>,
    var version: Int?
) {

    /**
     * Mainland China and Singapore read the "zh" entry and other Chinese regions read "zh-HK". Any
     * other language reads its own code, then "en". For example, zh-TW gets "zh-HK", and fr falls
     * back to "en". Any missing entry yields "".
     */
    fun getPreviewName(locale: Locale): String {
        if (locale.language == "zh") {
            if ((locale.country == "CN" || locale.country == "SG")) {
                return translate["zh"] ?: return ""
            } else {
                return translate["zh-HK"] ?: return ""
            }
        } else {
            return translate[locale.language] ?: translate["en"] ?: return ""
        }
    }
}
