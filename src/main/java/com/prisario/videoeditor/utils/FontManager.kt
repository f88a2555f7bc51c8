/*
 * Resolves a font entity and its Android Typeface, either by id or by index, from the list that
 * reloadFonts pulls from FontLibrary. reloadFonts must run before either load method, because both
 * fall back to fontEntities[0], which throws on the initial empty list. Lookups by id are memoized
 * in fontCache, which reloadFonts clears. startup and shutdown each run their FontTasks call at
 * most once, through lazy holders.
 */
package com.prisario.videoeditor.utils

import android.content.Context
import android.graphics.Typeface
import com.prisario.photoeditor.entity.FontEntity
import font.FontLibrary
import tasks.FontTasks

object FontManager {
    private var fontEntities: List<FontEntity> = emptyList()
    /**
     * Only successful id matches are stored here; an unknown id scans the list again on every call
     * before falling back.
     */
    private val fontCache = HashMap<String, FontEntity>()
    /**
     * Maps an entity's fontPath to the asset file that is opened for bundled fonts.
     */
    private val fontAssetPaths: Map<String, String> = mapOf(
        "font/local_1" to "font/Addict Script One.ttf",
        "font/local_2" to "font/Aemstel-LineInside.ttf",
        "font/local_3" to "font/AiDeep.otf",
        "font/local_6" to "font/babyground.ttf",
        "font/local_8" to "font/Brusher-3.ttf",
        "font/local_9" to "font/buttersans-Rounded.otf",
        "font/local_10" to "font/Concrete-2.ttf",
        "font/local_11" to "font/Cute-Aurora-2.ttf",
        "font/local_12" to "font/DoubleFeature20.ttf",
        "font/local_13" to "font/Floane-Bold-2.otf",
        "font/local_16" to "font/GiantFont-2.otf",
        "font/local_17" to "font/Jam Mono.ttf",
        "font/local_18" to "font/KaushanScript-Regular-1.otf",
        "font/local_19" to "font/Kavivanar-Regular-2.ttf",
        "font/local_20" to "font/Leira-Lite-2.ttf",
        "font/local_25" to "font/Morganite-Bold.ttf",
        "font/local_26" to "font/Remem-Bold.otf",
        "font/local_27" to "font/Repair-Bold.ttf",
    )
    /**
     * The lazy value runs runStartupTask on the first startup() call only; later calls just read
     * the cached Unit.
     */
    private val lazyStartupTask = lazy { runStartupTask() }
    private val lazyShutdownTask = lazy { runShutdownTask() }

    private fun runStartupTask() {
        FontTasks.runStartup(true, null)
    }

    private fun runShutdownTask() {
        FontTasks.runShutdown()
    }

    fun startup() {
        lazyStartupTask.value
    }

    fun shutdown() {
        lazyShutdownTask.value
    }

    fun loadTypefaceById(id: String, context: Context): Pair<Typeface, FontEntity> {
        // Lookup order is cache, then a linear scan comparing fontFileName() to id, then the first
        // entity; the fallback entity is not cached under the unknown id.
        val fontEntity = fontCache[id] ?: run {
            val entity = fontEntities.firstOrNull { entity -> entity.fontFileName() == id }
            if (entity != null) {
                fontCache[id] = entity
            }
            entity
        } ?: fontEntities[0]

        // "NORMAL" selects the system sans-serif-medium face, a path containing "data" loads the
        // file "font" inside unzipPath, and anything else is opened from assets via
        // fontAssetPaths.
        val typeface = if (fontEntity.fontPath == "NORMAL") {
            Typeface.create("sans-serif-medium", Typeface.NORMAL)
        } else if (fontEntity.fontPath.contains("data")) {
            Typeface.createFromFile("${fontEntity.unzipPath}/font")
        } else {
            Typeface.createFromAsset(context.assets, fontAssetPaths[fontEntity.fontPath])
        }

        return typeface to fontEntity
    }

    fun loadTypefaceByIndex(index: Int, context: Context): Pair<Typeface, FontEntity> {
        // Any index of 18 or more gets the system face paired with the first entity.
        if (index >= 18) {
            return Typeface.create("sans-serif-medium", Typeface.NORMAL) to fontEntities[0]
        }

        // The index counts down from the end: index 0 reads fontEntities[18] and index 17 reads
        // fontEntities[1], so the list needs at least 19 entries.
        val fontEntity = fontEntities[18 - index]
        return Typeface.createFromAsset(context.assets, fontAssetPaths[fontEntity.fontPath]) to fontEntity
    }

    fun reloadFonts() {
        // The cache is cleared first, so entities from the previous list cannot be returned by id.
        fontCache.clear()
        fontEntities = FontLibrary.getInstance().getFonts()
    }
}
