/*
 * Picks a transition duration for each clip index from a helper object chosen by the active theme,
 * and uses 3000 for any theme not listed.
 */
package app.pag.theme

import ads2.AppConfig
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import duration.BlurDuration
import duration.CircleDuration
import duration.FadeDuration
import duration.FlipDuration
import duration.PushDuration
import duration.ShapeDuration
import duration.SlideDuration
import duration.ZoomDuration

class DefaultTransition : RatioTransitionTheme() {
    override fun getDuration(index: Int): Long {
        // The theme is read from AppConfig on every call, so a theme change affects the next
        // request. Themes that share a helper get identical durations, and CIRCLE's early return
        // gives the same result as the other branches.
        return when (AppConfig.theme) {
            ThemeEnum.CROSS_BLUR, ThemeEnum.CROSS_BLUR2, ThemeEnum.BLUR -> BlurDuration.getDuration(
                index
            )

            ThemeEnum.FLIP -> FlipDuration.getDuration(index)
            ThemeEnum.CIRCLE -> {
                val duration = CircleDuration.getDuration(index)
                return duration
            }

            ThemeEnum.FADE, ThemeEnum.FADE2 -> FadeDuration.getDuration(index)
            ThemeEnum.ZOOM -> ZoomDuration.getDuration(index)
            ThemeEnum.LIGHT, ThemeEnum.LIGHT_LINE -> SlideDuration.getDuration(
                index
            )

            ThemeEnum.SHAPE, ThemeEnum.SHAPE4, ThemeEnum.SHAPE5 -> ShapeDuration.getDuration(index)
            ThemeEnum.PUSH -> PushDuration.getDuration(index)
            else -> 3000L
        }
    }
}
