/*
 * Singleton particle manager that offers a none entry and resolves type labels through
 * ThemeNameResolver, while loading, sectioning and list building come from ParticleThemeManager.
 */
package com.prisario.videoeditor.theme.manager

import android.content.res.Resources
import androidx.annotation.StringRes
import com.prisario.videoeditor.model.ThemeNameResolver

object GlobalParticlesManager : ParticleThemeManager() {

    override fun hasNoneOption(): Boolean = true

    /** The type the particle list is read as (ParticleConfig). */
    fun getDataType(): java.lang.reflect.Type = com.prisario.videoeditor.entity.ParticleDataInfo::class.java

    @StringRes
    override fun getTypeNameRes(type: String): Int = ThemeNameResolver.nameToResId(type)

    /**
     * The base lookup runs first, so a null Resources or a type with no resource id still yields
     * the raw type string, which is then passed through replaceYear.
     */
    override fun getDisplayName(type: String, resources: Resources?): String =
        ThemeNameResolver.replaceYear(super.getDisplayName(type, resources))
}
