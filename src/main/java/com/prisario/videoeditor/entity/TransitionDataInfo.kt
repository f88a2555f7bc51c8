/*
 * Builds a TransitionDataInfo from JSON by hand, turning each group under "data" into a list of
 * TransitionType2 and keeping key order. Groups whose first item calls for array loading are
 * deserialized in a second pass. The others, including empty groups, are deserialized at once.
 */
package com.prisario.videoeditor.entity

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.prisario.mediasdk.module.opengl.transition.TransitionType2
import java.lang.reflect.Type

class TransitionDataInfo(
    val data: LinkedHashMap<String, List<TransitionType2>>
) {
    companion object {
        val typeToken = object : TypeToken<List<TransitionType2>>() {}.type

        fun deserialize(
            element: JsonElement?,
            type: Type?,
            context: JsonDeserializationContext
        ): TransitionDataInfo {
            val addAllDataObject = HashMap<String, JsonArray>()
            // Throws if element is null, or if it lacks a "data" member that is an object.
            val dataObject = element?.asJsonObject!!["data"].asJsonObject!!
            val data = LinkedHashMap<String, List<TransitionType2>>()
            dataObject.entrySet().forEach { entry ->
                //检测首项是否需要加载数组
                var needLoadArray = false
                entry.value.asJsonArray.firstOrNull()?.let {
                    if (it.isJsonObject) {
                        // An object first item needs array loading only when it has an "array"
                        // member.
                        needLoadArray = it.asJsonObject.has("array")
                    } else {
                        //需要检测是否为数组列
                        val typeValue =
                            context.deserialize<String>(it, String::class.java)
                        // A string first item is looked up in the group map. An unknown name
                        // throws, and a name mapping to more than one type needs array loading.
                        val type = TransitionType2.getGroupMap()[typeValue]!!
                        needLoadArray = type.getTypes().size > 1
                    }
                }

                val typeList = ArrayList<TransitionType2>()
                if (needLoadArray) {
                    // Registering the empty list now keeps this key's place in the ordered map,
                    // and the second pass fills it.
                    addAllDataObject[entry.key] = entry.value.asJsonArray
                    data[entry.key] = typeList
                } else {
                    val list = context.deserialize<List<TransitionType2>>(
                        entry.value,
                        typeToken
                    )
                    data[entry.key] = list
                }
            }

            // The cast holds because only deferred keys map to the ArrayList created above. The
            // HashMap's order here doesn't affect the result's key order.
            addAllDataObject.forEach { entry ->
                val list = context.deserialize<List<TransitionType2>>(
                    entry.value, typeToken
                )
                (data[entry.key] as ArrayList<TransitionType2>).addAll(list)
            }

            return TransitionDataInfo(data = data)
        }
    }
}
