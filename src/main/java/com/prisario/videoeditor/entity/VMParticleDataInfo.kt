/*
 * Adds optional main-page settings to the inherited keyed particle lists: a String list, a random
 * flag, a jump string and keyed text.
 */
package com.prisario.videoeditor.entity

import com.google.gson.annotations.Expose
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles

class VMParticleDataInfo(
    data: LinkedHashMap<String, List<GlobalParticles>>,
    val mainPage: MainPageInfo?,
) : ParticleDataInfo(data) {
    data class MainPageInfo(
        val list: List<String>,
        val random: Boolean,
        val jump: String,
        val text: Map<String, String>
    ) {
        /**
         * Gson skips transient fields by default, so this stays null until code assigns it.
         */
        @Expose
        @Transient
        var particles: List<GlobalParticles>? = null
    }
}
