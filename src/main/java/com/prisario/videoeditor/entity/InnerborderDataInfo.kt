/*
 * Holds inner borders grouped by string key in insertion order, and builds itself from a JSON
 * object whose data member maps each key to a border list.
 */
package com.prisario.videoeditor.entity

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.prisario.mediasdk.module.opengl.InnerBorder
import java.lang.reflect.Type

open class InnerborderDataInfo(val data: LinkedHashMap<String, List<InnerBorder>>) {

    companion object {
        val typeToken = object : TypeToken<LinkedHashMap<String, List<InnerBorder>>>() {}.type

        fun deserialize(
            json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext
        ):InnerborderDataInfo {
            // The JSON must be an object holding a data object; otherwise this throws instead of
            // returning.
            val jsonObject = json?.asJsonObject!!
            val jsonElementData = jsonObject["data"].asJsonObject!!

            val calcDataMap: LinkedHashMap<String, List<InnerBorder>>? =
                context.deserialize(jsonElementData, typeToken)

            // Copies each list into a fresh mutable list, keeping the parsed map's key order.
            val dstDataMap: LinkedHashMap<String, List<InnerBorder>> = LinkedHashMap()
            for ((key, value) in calcDataMap!!) {
                dstDataMap[key] = value.toMutableList()
            }
            return InnerborderDataInfo(dstDataMap)
        }
    }
}
