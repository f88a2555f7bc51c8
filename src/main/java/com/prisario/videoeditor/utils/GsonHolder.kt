/*
 * Builds one shared Gson whose custom deserializers turn online material JSON into particle,
 * inner-border and transition-group objects, and route four entity types to their own static
 * deserialize methods. The particle and transition deserializers do more than build objects: they
 * look up the name-keyed maps held by GlobalParticles, TransitionType and TransitionType2, update
 * a matching entry in place or register a new one, so every parse changes that shared state. Each
 * of the three custom deserializers returns null when "version" exceeds 355. Combined transition
 * groups find their member types by name in TransitionType's map, so those entries have to be
 * registered before the group is parsed.
 */
package com.prisario.videoeditor.utils

import config.ResourceUrlConfig
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.mediasdk.module.opengl.particle.PAGNoBgParticle
import com.prisario.mediasdk.module.opengl.particle.PAGOneBgParticle
import com.prisario.mediasdk.module.opengl.transition.PAGDownTwoTransitionFilter
import com.prisario.mediasdk.module.opengl.transition.PAGDownloadFilter
import com.prisario.mediasdk.module.opengl.transition.TransitionType
import com.prisario.mediasdk.module.opengl.transition.TransitionType2
import com.prisario.videoeditor.entity.InnerborderDataInfo
import com.prisario.videoeditor.entity.OnlineMaterial
import com.prisario.videoeditor.entity.ParticleDataInfo
import com.prisario.videoeditor.entity.TransitionDataInfo
import java.lang.reflect.Type

object GsonHolder {

        /**
         * Assigned once in init; callers read this instance to get the registered adapters.
         */
        var gson: Gson

        init {
            gson = GsonBuilder()
                    .registerTypeAdapter(GlobalParticles::class.java, ParticleDeserializer())
                    .registerTypeAdapter(InnerBorder::class.java, InnerBorderDeserializer())
                    .registerTypeAdapter(TransitionType2::class.java, TransitionDeserializer())
                    .registerTypeAdapter(TransitionDataInfo::class.java, JsonDeserializer<TransitionDataInfo> { json, typeOfT, context -> TransitionDataInfo.deserialize(json, typeOfT, context!!) })
                    .registerTypeAdapter(ParticleDataInfo::class.java, JsonDeserializer<ParticleDataInfo> { json, typeOfT, context -> ParticleDataInfo.deserialize(json, typeOfT, context!!) })
                    .registerTypeAdapter(InnerborderDataInfo::class.java, JsonDeserializer<InnerborderDataInfo> { json, typeOfT, context -> InnerborderDataInfo.deserialize(json, typeOfT, context!!) })
                    .registerTypeAdapter(OnlineMaterial::class.java, JsonDeserializer<OnlineMaterial> { json, typeOfT, context -> OnlineMaterial.deserialize(json, typeOfT, context!!) })
                    .create()
        }

        private class ParticleDeserializer : JsonDeserializer<GlobalParticles> {
            /**
             * Returns the existing particle for this name, updated from the JSON, or a newly built
             * and registered one.
             */
            override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): GlobalParticles? {
                // A non-object element makes this cast throw ClassCastException.
                json as JsonObject
                // entries made for a newer app version are skipped
                val version = context.deserialize<Int>(json.get("version"), Int::class.java) ?: 0
                // A missing "version" reads as 0, so the entry is kept.
                if(version > 355){
                    return null
                }
                val name = context.deserialize<String>(json.get("name"), String::class.java)
                val path = context.deserialize<String>(json.get("path"), String::class.java)
                val iconPath = context.deserialize<String>(json.get("icon"), String::class.java)
                // A missing "type" becomes -1, which matches neither branch of the updating when
                // below.
                val type = context.deserialize<Int>(json.get("type"), Int::class.java) ?: -1
                val vip = context.deserialize<Boolean>(json.get("vip"), Boolean::class.java)?: false
                // On a name hit, only fields present in the JSON override the stored particle, and
                // a type other than 0 or 1 leaves its class unchanged.
                val particles = GlobalParticles.getParticleMap()[name]?.apply {
                    path?.let { offsetPath = path }
                    iconPath?.let {
                        onlineIconOffset = iconPath
                        // For an icon of "p/a.png" this yields BASE_URL + "/p/a.png", while the
                        // bare offset is kept separately.
                        onlineIconPath = ResourceUrlConfig.BASE_URL + "/" + iconPath
                    }
                    when (type) {
                        0 -> transitionClass = PAGNoBgParticle::class.java
                        1 -> transitionClass = PAGOneBgParticle::class.java
                    }
                    this.vip = vip
                }
                ?: GlobalParticles(
                     name!!,
                     0,
                     true,
                     path!!,
                     iconPath!!,
                    0,
                    when (type) {
                        // Unlike the update path, any type other than 0, including a missing one,
                        // picks PAGOneBgParticle here.
                        0 -> PAGNoBgParticle::class.java
                        else -> PAGOneBgParticle::class.java
                    }
                ).apply {
                    // name, path and icon are required for a new particle; a null in any of them
                    // throws at the !! above.
                    onlineIconPath = ResourceUrlConfig.BASE_URL + "/" +  iconPath
                    isOnline = true;
                    this.vip = vip
                    // Storing the new particle in the map means a later parse of the same name
                    // takes the update path.
                    GlobalParticles.getParticleMap()[name] = this
                }
                return particles
            }
        }

    private class InnerBorderDeserializer : JsonDeserializer<InnerBorder> {
        /**
         * Builds a new InnerBorder each time; nothing is cached or looked up by id.
         */
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): InnerBorder? {
            json as JsonObject
            val version = context.deserialize<Int>(json.get("version"), Int::class.java) ?: 0
            if(version > 355){
                return null
            }
            val type = context.deserialize<Int>(json.get("type"), Int::class.java)
            // Only type 0 gets the default types, and any other or missing type gets an empty set.
            val list = if(type == 0) InnerBorder.getDefaultTypes() else emptySet()
            val id = context.deserialize<Int>(json.get("id"), Int::class.java)
            val prefix = context.deserialize<String>(json.get("prefix"), String::class.java)
            val vip = context.deserialize<Boolean>(json.get("vip"), Boolean::class.java) ?: false
            // id and prefix must be present, or the !! throws.
            return InnerBorder(id!!, list, 1, prefix!!, "/innerborder",vip)
        }
    }

    private class TransitionDeserializer : JsonDeserializer<TransitionType2> {
        /**
         * Builds or updates a transition group keyed by "name", either from one inline type or
         * from a list of type names.
         */
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): TransitionType2? {
            json as JsonObject
            val version = context.deserialize<Int>(json.get("version"), Int::class.java) ?: 0
            if(version > 355){
                return null
            }
            val name = context.deserialize<String>(json.get("name"), String::class.java)
            var group = TransitionType2.getGroupMap()[name]
            // The single-type branch runs when there is no "array" and the stored group, if any,
            // is not combined.
            if(!json.has("array") && group?.isCombined() != true){
                val path = context.deserialize<String>(json.get("path"), String::class.java)
                val type = context.deserialize<Int>(json.get("type"), Int::class.java) ?: -1
                val sortName = context.deserialize<String>(json.get("sortName"), String::class.java)
                // Because this concatenation always yields a non-null string, the resource ?.let
                // calls below always run.
                val resResource = ResourceUrlConfig.BASE_URL + "/" + context.deserialize<String>(json.get("resource"), String::class.java)

                // An existing TransitionType with this name is updated in place rather than
                // replaced.
                var type1 = TransitionType.getTypeMap()[name]
                if (type1 == null) {
                    type1 =
                        TransitionType(name!!, sortName!!, when (type) {
                            0 -> PAGDownloadFilter::class.java
                            else -> PAGDownTwoTransitionFilter::class.java
                        }, path!!, resResource)
                    TransitionType.getTypeMap()[name] = type1
                }
                else{
                    // Only fields present in the JSON overwrite the stored type.
                    path?.let { type1.downOffet = it }
                    sortName?.let { type1.sortName = it }
                    resResource?.let { type1.resource = it }
                    when (type) {
                        0 -> type1.transitionClass = PAGDownloadFilter::class.java
                        1 -> type1.transitionClass = PAGDownTwoTransitionFilter::class.java
                    }
                }
                // A new group wraps the single type; an existing group has its types replaced by
                // just this one.
                if (null == group) {
                    group = TransitionType2(type1)
                    TransitionType2.getGroupMap()[name!!] = group
                } else {
                    group.setTypes(arrayOf<TransitionType?>(type1))
                    resResource?.let { group.setResource(it) }
                }
                // vip is true only when the JSON value is exactly 1, so a missing value gives
                // false.
                group.setVip(context.deserialize<Int>(json.get("vip"), Int::class.java) == 1)
                return group
            }
            // Combined branch: "array" lists names of TransitionType entries already in the map.
            val array = context.deserialize<Array<String>>(json.get("array"), Array<String>::class.java)
            if (null == group) {
                // A name not found in the map leaves a null slot in the types array.
                val types: Array<TransitionType?> = Array(array!!.size,
                    init = { index -> TransitionType.getTypeMap()[array[index]] }
                )
                val resResource = ResourceUrlConfig.BASE_URL + "/" + context.deserialize<String>(json.get("resource"), String::class.java)
                // A new combined group needs both name and array present, or the !! throws.
                group = TransitionType2(name!!, 0, 0, 0, types, resResource)
                TransitionType2.getGroupMap()[name] = group
            } else {
                // A missing "array" leaves the existing group's types as they were, but its
                // resource and vip are still reset.
                array?.let { group.setTypes(Array(it.size){
                    TransitionType.getTypeMap()[array[it]]
                }) }
                val resResource = ResourceUrlConfig.BASE_URL + "/" + context.deserialize<String>(json.get("resource"), String::class.java)
                group.setResource(resResource)
            }
            group.setVip(context.deserialize<Int>(json.get("vip"), Int::class.java) == 1)
            return group
        }
    }
}
