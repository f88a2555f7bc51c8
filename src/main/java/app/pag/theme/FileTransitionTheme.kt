/*
 * Loads a theme's scenes, per-scene durations and transition filters from files in
 * AppConfig.themeDir and from AppConfig.config. The first read of transitionMode checks which
 * transition file exists, and createTransitionFilter builds its filter from that result.
 * getDuration picks a duration source by the configured music name. loadPages picks either one
 * ratio-based default file or a numbered set of files. reloadPages reuses loadPages, but only when
 * no ratioType is configured.
 */
package app.pag.theme

import ads2.AppConfig
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.mediasdk.module.opengl.transition.PAGDownTwoTransitionFilter
import com.prisario.mediasdk.module.opengl.transition.PAGDownloadFilter
import com.prisario.mediasdk.module.opengl.transition.TransitionFactory
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter
import com.prisario.mediasdk.module.opengl.transition.TransitionType
import org.libpag.PAGFile
import w6.ADifficultSubjectDuration
import w6.AmazingGraceDuration
import w6.BeyondDreamsDuration
import w6.BlurDuration
import w6.ChristmasStoryDuration
import w6.ChristmasTreeDuration
import w6.CheerfulHolidayPopDuration
import w6.CircleDuration
import w6.CitySunshineDuration
import w6.FadeDuration
import w6.FlipDuration
import w6.HappyAcousticDuration
import w6.HappyChristmasDuration
import w6.HappyHolidayDuration
import w6.HappyThanksgivingDuration
import w6.HappyTimesDuration
import w6.HappyUkuleleDuration
import w6.MaybeThisTimeDuration
import w6.ModernChristmasDuration
import w6.NewYearDuration
import w6.NewYearGreetingsDuration
import w6.PositiveHappyDuration
import w6.PushDuration
import w6.ShapeDuration
import w6.ShiningStarsDuration
import w6.SlideDuration
import w6.SunsetDuration
import w6.ThanksgivingDuration
import w6.UpbeatFunkPopDuration
import w6.WeddingDayDuration
import w6.WeddingDreamDuration
import w6.WipeDuration
import w6.ZoomDuration

/**
 * Theme whose scenes are loaded from numbered PAG files in themeDir.
 *
 * Transitions come from transition.pag or transition2.pag when one of them exists,
 * otherwise from the configured transition types.
 */
open class FileTransitionTheme : BaseOverlay() {

    /** 0 = configured transition types, 1 = transition.pag, 2 = transition2.pag */
    val transitionMode: Int by lazy { detectTransitionMode() }

    /**
     * transition.pag is checked first, so if both files exist the mode is 1. The lazy delegate
     * caches the result on first access, so files added or removed later are not seen.
     */
    private fun detectTransitionMode(): Int = when {
        FileUtils.exists("${AppConfig.themeDir}/transition.pag") -> 1
        FileUtils.exists("${AppConfig.themeDir}/transition2.pag") -> 2
        else -> 0
    }

    /**
     * The music name must match exactly, including case, inner spaces and the trailing space in
     * "Upbeat Funk Pop ". Any other value gives a flat 2000L for every index. Several names map to
     * sources whose names do not resemble them, so go by the table and not by the names.
     */
    override fun getDuration(index: Int) = when (AppConfig.config.music) {
        "A_Difficult_Subject" -> ADifficultSubjectDuration.getDuration(index)
        "MyLove" -> FlipDuration.getDuration(index)
        "DancingonGreenGrass" -> ZoomDuration.getDuration(index)
        "Sunset" -> SunsetDuration.getDuration(index)
        "Happy Thanksgiving" -> HappyThanksgivingDuration.getDuration(index)
        "City Sunshine" -> CitySunshineDuration.getDuration(index)
        "positive_happy" -> PositiveHappyDuration.getDuration(index)
        "Christmas Story" -> ChristmasStoryDuration.getDuration(index)
        "WeddingDream" -> WeddingDreamDuration.getDuration(index)
        "happy-acoustic" -> HappyAcousticDuration.getDuration(index)
        "SplashingAround" -> SlideDuration.getDuration(index)
        "in-the-now" -> FadeDuration.getDuration(index)
        "just-relax" -> CircleDuration.getDuration(index)
        "RainyDayGames" -> BlurDuration.getDuration(index)
        "A Christmas Tree In Every Home" -> ChristmasTreeDuration.getDuration(index)
        "RodeoShow" -> PushDuration.getDuration(index)
        "New Year, New Beginning" -> NewYearDuration.getDuration(index)
        "ShiningStars" -> ShiningStarsDuration.getDuration(index)
        "Happy Times" -> HappyTimesDuration.getDuration(index)
        "Thanksgiving - Cheerful Holiday Pop" -> CheerfulHolidayPopDuration.getDuration(index)
        "Happy Christmas Inspiring" -> HappyChristmasDuration.getDuration(index)
        "Everyday" -> WipeDuration.getDuration(index)
        "New Year Greetings" -> NewYearGreetingsDuration.getDuration(index)
        "Amazing Grace of Christmas" -> AmazingGraceDuration.getDuration(index)
        "Upbeat Funk Pop " -> UpbeatFunkPopDuration.getDuration(index)
        "Thanksgiving" -> ThanksgivingDuration.getDuration(index)
        "Beyond Dreams" -> BeyondDreamsDuration.getDuration(index)
        "FeelsLikeaWeddingDay" -> WeddingDayDuration.getDuration(index)
        "MaybeThisTime" -> MaybeThisTimeDuration.getDuration(index)
        "Happy Ukulele" -> HappyUkuleleDuration.getDuration(index)
        "happy-holiday" -> HappyHolidayDuration.getDuration(index)
        "Modern Christmas Full no Santa" -> ModernChristmasDuration.getDuration(index)
        "SnackTime" -> ShapeDuration.getDuration(index)
        else -> 2000L
    }

    /**
     * An index of 1 loads a single ratio-named default file. Any other value loads files 1 through
     * index, and an index of 0 or below gives an empty range and so an empty list.
     */
    override fun loadPages(): List<PAGFile> = when (AppConfig.config.index) {
        1 ->loadDefaultPages()
        else ->{
            // Colons are removed from the ratio's name to build the file suffix. For example, an
            // index of 3 gives themeDir/1_<suffix>.pag, 2_<suffix>.pag and 3_<suffix>.pag.
            val suffix = AppConfig.ratio.name.replace(":", "")
            val paths = (1..AppConfig.config.index).map { "${AppConfig.themeDir}/${it}_$suffix.pag" }
            // Results come back in path order, so the page at position i is the file numbered i+1.
            concurrentLoadAwait(PAGFile::Load, *paths.toTypedArray())
        }
    }

    /**
     * When a ratioType is configured, the caller's list is left as it is. Otherwise the same list
     * object is cleared and refilled in place, so references held elsewhere see the new pages.
     */
    override fun reloadPages(list: MutableList<PAGFile>?) {
        if (AppConfig.config.ratioType == null) {
            list?.clear()
            list?.addAll(loadPages())
        }
    }

    /**
     * Modes 1 and 2 ignore index and load the PAG file again on every call. Mode 0 cycles through
     * the configured types: with 3 types, index 4 uses types[1]. Null or empty types give null.
     */
    override fun createTransitionFilter(index: Int): TransitionFilter? {
        return when (transitionMode) {
            1 -> {
                // The single-file mode uses PAG_NONE_BG, while mode 2 below uses a different
                // filter class with PAG_TWO_BG.
                val filter = PAGDownloadFilter(TransitionType.PAG_NONE_BG)
                filter.setPAGFile(PAGFile.Load("${AppConfig.themeDir}/transition.pag"))
                filter
            }
            2 -> {
                val filter = PAGDownTwoTransitionFilter(TransitionType.PAG_TWO_BG)
                filter.setPAGFile(PAGFile.Load("${AppConfig.themeDir}/transition2.pag"))
                filter
            }
            else -> {
                val types = AppConfig.config.transitionTypes
                types?.takeIf { it.isNotEmpty() }?.let { TransitionFactory.create(it[index % it.size]) }
            }
        }
    }
}
