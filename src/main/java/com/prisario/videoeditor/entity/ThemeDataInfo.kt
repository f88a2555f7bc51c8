/*
 * Groups theme lists under string keys, keeping the keys' insertion order.
 */
package com.prisario.videoeditor.entity

class ThemeDataInfo(
    val data: LinkedHashMap<String, List<ThemeData>>
)
