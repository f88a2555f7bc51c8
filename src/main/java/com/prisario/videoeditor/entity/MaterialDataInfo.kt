/*
 * Groups mutable lists of online materials under string keys, iterated in LinkedHashMap insertion
 * order.
 */
package com.prisario.videoeditor.entity

class MaterialDataInfo(
        val data: LinkedHashMap<String, MutableList<OnlineMaterial>>) {

}
