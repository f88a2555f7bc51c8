/*
 * Pairs a main page item with its list of entities of type T.
 */
package com.prisario.videoeditor.entity

class MainPageData<T>(
    val data: MainPageItem,
    val entities: List<T>
)
