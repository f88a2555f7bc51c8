/*
 * Supplies theme type labels by overriding TransitionManager's hooks. Four fixed type codes get
 * their own strings, and all other codes go to ThemeNameResolver.
 */
package com.prisario.videoeditor.theme.manager

import android.content.res.Resources
import androidx.annotation.StringRes
import com.prisario.videoeditor.model.ThemeNameResolver
import media.moviestudio.video.maker.R

object ThemeTypeStrings : TransitionManager() {
    @StringRes
    override fun getTypeNameRes(type: String): Int {
        return when (type) {
            "Particle" -> R.string.light
            "Slide" -> R.string.transitions_leap
            "Mix" -> R.string.transitions_merge
            "Mg" -> R.string.effect_popular
            else -> ThemeNameResolver.nameToResId(type)
        }
    }

    override val isProjectMode: Boolean = true

    override fun getDisplayName(type: String, resources: Resources?): String {
        // Passes the parent's resolved name through replaceYear.
        return ThemeNameResolver.replaceYear(super.getDisplayName(type, resources))
    }
}
