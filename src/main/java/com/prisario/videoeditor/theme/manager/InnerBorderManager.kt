/*
 * Singleton inner-border manager that plugs label lookup into InnerBorderThemeManager. It reserves
 * a leading none slot and maps type names to string resources through ThemeNameResolver, with one
 * type routed to a fixed resource. The inherited updateData, section lookup and flat list do the
 * rest of the work.
 */
package com.prisario.videoeditor.theme.manager

import android.content.res.Resources
import androidx.annotation.StringRes
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.videoeditor.model.ThemeNameResolver
import media.moviestudio.video.maker.R

object InnerBorderManager : InnerBorderThemeManager() {

    private const val TYPE_NORMAL = "Normal"
    private const val TYPE_TRENDING = "Trending"
    private const val TYPE_SPRING = "Spring"
    private const val TYPE_STYLE = "Style"
    private const val TYPE_SELFIE = "Selfie"
    private const val TYPE_HALLOWEEN = "Halloween"
    private const val TYPE_CHRISTMAS = "Christmas"
    private const val TYPE_NEW_YEAR = "New Year"
    private const val TYPE_ROMANCE = "Romance"
    private const val TYPE_FESTIVAL = "Festival"

    private val innerBorderByIndex: (Int) -> InnerBorder = { index -> InnerBorder.getBorders()[index] }

    override fun hasNoneOption(): Boolean = true

    /** The type the border list is read as (InnerborderConfig). */
    fun getDataType(): java.lang.reflect.Type = com.prisario.videoeditor.entity.InnerborderDataInfo::class.java

    @StringRes
    override fun getTypeNameRes(type: String): Int {
        // The Festival type is checked before the resolver, so it always gets the music festival
        // string whatever nameToResId would return for it.
        if (type == TYPE_FESTIVAL) return R.string.music_type_festival
        return ThemeNameResolver.nameToResId(type)
    }

    override fun getDisplayName(type: String, resources: Resources?): String =
        ThemeNameResolver.replaceYear(super.getDisplayName(type, resources))
}
