/*
 * Adds optional main-page settings to the inherited keyed InnerBorder lists: an Int list, a random
 * flag, a jump string and keyed text.
 */
package com.prisario.videoeditor.entity

import com.google.gson.annotations.Expose
import com.prisario.mediasdk.module.opengl.InnerBorder

class VMInnerborderDataInfo(
    data: LinkedHashMap<String, List<InnerBorder>>,
    val mainPage: MainPageInfo?
) : InnerborderDataInfo(data) {
    data class MainPageInfo(
        val list: List<Int>,
        val random: Boolean,
        val jump: String,
        val text: Map<String, String>
    ) {
        /**
         * Gson skips transient fields by default, so this stays null until code assigns it.
         */
        @Expose
        @Transient
        var innerborders: List<InnerBorder>? = null
    }
}
