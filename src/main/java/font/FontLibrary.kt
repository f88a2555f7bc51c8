/*
 * Builds the list of fonts the text tools may use and remembers the user's sorting. The built-in
 * entries are made once. The online entries follow a shared flow from the download helper and
 * count only once their unzip folder holds a font entry, which loadFont creates by unpacking the
 * zip. getFonts then orders all fonts by the newline-separated paths that saveFonts wrote to a
 * preference store.
 */
package font

import com.prisario.photoeditor.entity.FontEntity
import com.prisario.videoeditor.theme.manager.DownloadDataHelperKt
import com.prisario.videoeditor.utils.ZipUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import preference.PreferenceStore
import java.io.File

/**
 * The text tools' fonts: the system font and the bundled asset fonts, then the fonts of the font
 * list (font.json) once downloaded and unpacked, in the order the user last sorted them.
 */
class FontLibrary private constructor() {

    /** The font list as the config loader last handed it on. */
    private val onlineFonts: StateFlow<List<FontEntity>> =
        DownloadDataHelperKt.fontFlow.map { it.fonts }
            .stateIn(GlobalScope, SharingStarted.Eagerly, emptyList())

    private val store = PreferenceStore("font_library")

    /**
     * The NORMAL entry comes first, so localFonts[0] is the fallback that findFont returns. Each
     * asset name gets a font/ prefix.
     */
    private val localFonts: List<FontEntity> =
        (listOf(NORMAL) + LOCAL_ASSETS.map { "font/$it" }).map {
            FontEntity(FontEntity.LOCAL, it, null, null)
        }

    /** The fonts that can be used now: built-in ones and the downloaded ones, in saved order. */
    fun getFonts(): List<FontEntity> {
        // A listed font whose unzip folder has no font entry yet is left out, for example one
        // whose zip has not been unpacked.
        val fonts = localFonts + onlineFonts.value.filter { File(it.unzipPath, "font").exists() }
        // With nothing saved, the split leaves only an empty piece and the filter drops it, so
        // every font keeps its built order. With a saved order of a then b, fonts x, b, a come out
        // as a, b, x. sortedBy is stable, so fonts that were never sorted also keep their order
        // among themselves.
        val order = store.getString(KEY_ORDER, "")!!.split('\n').filter { it.isNotEmpty() }
        // Fonts never sorted keep their place after the sorted ones.
        return fonts.sortedBy { order.indexOf(it.fontPath).let { i -> if (i < 0) Int.MAX_VALUE else i } }
    }

    /** The fonts of the font list in one language (a store page), downloaded or not. */
    fun getFonts(languageCode: String?): List<FontEntity> =
        onlineFonts.value.filter { it.language == languageCode }

    /** The usable font with this thumbnail; the system font when none has it. */
    fun findFont(thumbPath: String?): FontEntity =
        getFonts().firstOrNull { thumbPath != null && it.thumbPath == thumbPath } ?: localFonts[0]

    /**
     * A font zip whose download has ended: unpacked beside itself (its path less ".zip", the
     * font's unzip folder), so getFonts lists it from then on. Runs off the main thread.
     */
    fun loadFont(path: String) {
        // Any path that doesn't end in .zip is ignored. For fonts/a.zip, the contents go to
        // fonts/a.
        if (path.endsWith(".zip")) {
            ZipUtils.unzip(path, path.removeSuffix(".zip"))
        }
    }

    /** Keeps the order of the fonts by their sort values. */
    fun saveFonts(fonts: List<FontEntity>) {
        // Paths are written in order of each entry's sort value, so a path's place in this text is
        // the rank that getFonts uses later.
        val order = fonts.sortedBy { it.sort }.joinToString("\n") { it.fontPath }
        store.putAll(mapOf(KEY_ORDER to order))
    }

    companion object {
        const val NORMAL = "NORMAL"
        private const val KEY_ORDER = "order"
        private val LOCAL_ASSETS = listOf(
            "Addict Script One.ttf", "Aemstel-LineInside.ttf", "AiDeep.otf", "babyground.ttf",
            "Brusher-3.ttf", "buttersans-Rounded.otf", "Concrete-2.ttf", "Cute-Aurora-2.ttf",
            "DoubleFeature20.ttf", "Floane-Bold-2.otf", "GiantFont-2.otf", "Jam Mono.ttf",
            "KaushanScript-Regular-1.otf", "Kavivanar-Regular-2.ttf", "Leira-Lite-2.ttf",
            "Morganite-Bold.ttf", "Remem-Bold.otf", "Repair-Bold.ttf",
        )
        /**
         * Built on first use and shared afterwards. lazy's default lock means two threads racing
         * here still get one instance.
         */
        private val library by lazy { FontLibrary() }

        @JvmStatic
        fun getInstance(): FontLibrary = library
    }
}
