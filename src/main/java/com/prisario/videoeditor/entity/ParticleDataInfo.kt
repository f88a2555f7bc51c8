/*
 * Turns the particle config's "data" object into a map from category to effect list. Its signature
 * matches Gson's JsonDeserializer, so an adapter can pass its element and context straight to it.
 * The keys keep the order the JSON gives them, because LinkedHashMap keeps insertion order.
 */
package com.prisario.videoeditor.entity

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import java.lang.reflect.Type

/** The particle effects of the particle config, by category, in the order the JSON lists them. */
open class ParticleDataInfo(val data: LinkedHashMap<String, List<GlobalParticles>>) {

    companion object {
        /**
         * Elements are declared nullable so the effect deserializer's null results are accepted
         * here and filtered out below.
         */
        private val typeToken = object : TypeToken<LinkedHashMap<String, List<GlobalParticles?>>>() {}.type

        /**
         * Reads the "data" object of the config. Entries made for a newer app version come back
         * null from the particle deserializer and are left out.
         */
        fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): ParticleDataInfo {
            // A null json or a missing "data" entry throws here; it does not give an empty result.
            val jsonElementData = json?.asJsonObject!!["data"].asJsonObject!!
            val calcDataMap: LinkedHashMap<String, List<GlobalParticles?>> = context.deserialize(jsonElementData, typeToken)
            val dstDataMap: LinkedHashMap<String, List<GlobalParticles>> = LinkedHashMap()
            for ((key, value) in calcDataMap) {
                // A category keeps its key even when every entry was null, ending up as an empty
                // list. For example, [null, a] becomes [a].
                dstDataMap[key] = value.filterNotNull().toMutableList()
            }
            return ParticleDataInfo(dstDataMap)
        }
    }
}
