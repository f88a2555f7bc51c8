/*
 * Holds one main page entry: string list, jump target string, random flag and text map.
 */
package com.prisario.videoeditor.entity

class MainPageItem(
    val list: List<String>,
    val jump: String,
    val random: Boolean,
    val text: Map<String, String>,
) {
}
