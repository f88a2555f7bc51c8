/*
 * Holds main page items keyed by string, plus an optional, nullable list of music type names.
 */
package com.prisario.videoeditor.entity

class MainPageInfo(
    val data: Map<String, MainPageItem>,
    val musicTypes: List<String>?,
) {

}
