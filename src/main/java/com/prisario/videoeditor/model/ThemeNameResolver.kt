/*
 * Turns theme names from data into displayable text. nameToResId maps exact names to string
 * resource IDs, with a Material label as fallback. replaceYear swaps the literal "2025" for a year
 * fixed once per process. pickTranslation chooses a string from a language-keyed map based on a
 * Locale. The three methods are independent and share only the cached year, so they can be called
 * in any order.
 */
package com.prisario.videoeditor.model

import java.util.Calendar
import java.util.Locale
import media.moviestudio.video.maker.R

/**
 * 主题名称解析工具
 *
 * 提供三类工具方法：
 * 1. [nameToResId] — 将英文主题名映射到本地字符串资源 ID
 * 2. [replaceYear]  — 将名称中的 "2025" 替换为当前年份
 * 3. [pickTranslation] — 根据系统语言从翻译 Map 中选取对应文案
 */
object ThemeNameResolver {

    /**
     * 缓存当前年份字符串
     *
     * 该值在进程生命周期内保持不变；即使跨年，进程重启后也会自动更新。
     */
    private val currentYear: String = run {
        // Calendar.getInstance uses the default time zone, so the device's local date decides the
        // year.
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        // 12 月时"当前年"应视为次年（如 2025-12 → 2026）
        val month = calendar.get(Calendar.MONTH) + 1
        // Calendar.MONTH counts from zero, hence the +1. A date in November 2025 still gives
        // "2025", and only December rolls forward.
        val effectiveYear = if (month == 12) year + 1 else year
        effectiveYear.toString()
    }

    /**
     * 将包含 "2025" 的名称替换为当前年份
     *
     * - "Stickers for 2025 (New Year)" → "Stickers for 2026 (New Year)"
     * - 无 "2025" 关键字的名称原样返回
     */
    fun replaceYear(name: String): String {
        // Every occurrence is replaced, so "2025-2025" becomes "2026-2026" in December 2025. Other
        // years are not touched, and when currentYear is itself "2025" the result equals the
        // input.
        return if (name.contains("2025")) name.replace("2025", currentYear) else name
    }

    /**
     * 将英文主题名映射到本地字符串资源 ID
     *
     * 若命中则返回 [R.string.*]，未命中返回 [com.google.android.material.R.string.label] 作为默认文案。
     */
    fun nameToResId(themeName: String?): Int {
        // A null name gets the same fallback as an unknown name, so callers cannot tell the two
        // apart from the result.
        if (themeName == null) return com.google.android.material.R.string.label
        // Matching is exact and case-sensitive. Any spelling not listed, such as "CHRISTMAS" or "
        // Vlog", falls to the fallback. Case variants do not always agree: "romantic" gives
        // effect_romantic but "Romantic" gives romantic. Likewise "daily" gives daily but "Daily"
        // gives filter_set_daily, "nature" gives effect_nature but "Nature" gives natural, and
        // "valentine" gives valentines_day while "Valentine" gives valentine. Some different names
        // share one resource, for example "Fancy" and "fantasy", or "activity" and "sport".
        return when (themeName) {
            "Normal" -> R.string.frame_normal

            "Selfie" -> R.string.frame_selfie
            "Vlog" -> R.string.frame_vlog
            "Trending" -> R.string.frame_trending
            "Style" -> R.string.frame_style
            "Spring" -> R.string.frame_spring

            "Popular" -> R.string.effect_popular
            "popular" -> R.string.effect_popular

            "Advanced" -> R.string.advanced

            "Simple" -> R.string.effect_simple
            "Basic" -> R.string.effect_basic
            "basic" -> R.string.effect_basic

            "Color" -> R.string.color
            "color" -> R.string.color

            "dynamic" -> R.string.effect_dynamic
            "romantic" -> R.string.effect_romantic
            "romance" -> R.string.effect_romantic
            "Romantic" -> R.string.romantic

            "movie" -> R.string.effect_movie

            "Vignette" -> R.string.effect_vignette

            "Dream" -> R.string.effect_dream
            "Fancy" -> R.string.effect_fantasy
            "bling" -> R.string.effect_bling
            "Bling" -> R.string.effect_bling
            "nature" -> R.string.effect_nature
            "weather" -> R.string.effect_weather

            "Blink" -> R.string.effect_blink
            "Glitch" -> R.string.glitch

            "Graph" -> R.string.transitions_graph
            "Mg" -> R.string.transitions_mg
            "Particle" -> R.string.transitions_particle
            "Shape" -> R.string.p_shape
            "Slide" -> R.string.transitions_slide
            "Mix" -> R.string.transitions_mix
            "Classic" -> R.string.transitions_classic
            "Rock" -> R.string.transitions_rock
            "Meteor" -> R.string.meteor
            "Leap" -> R.string.transitions_leap
            "Interest" -> R.string.transitions_interest
            "Fold" -> R.string.transitions_fold
            "Float" -> R.string.transitions_float
            "Grid" -> R.string.transitions_grid
            "Cartoon" -> R.string.transitions_cartoon
            "Blinds" -> R.string.transitions_blinds

            "Happy" -> R.string.music_type_happy
            "Polaroid" -> R.string.innerborder_polaroid
            "Sepia" -> R.string.particle_sepia
            "Flower" -> R.string.innerborder_flower
            "Atmosphere" -> R.string.particle_atmosphere
            "atmosphere" -> R.string.particle_atmosphere
            "Love" -> R.string.particle_love

            "Merge" -> R.string.transitions_merge
            "merge" -> R.string.transitions_merge

            "Feature" -> R.string.feature

            "valentine_compose" -> R.string.valentine
            "Valentine" -> R.string.valentine
            "holiday" -> R.string.holiday

            "transition" -> R.string.transition

            "divali" -> R.string.divali
            "Erase" -> R.string.erase
            "fantasy" -> R.string.effect_fantasy
            "stars" -> R.string.effect_stars
            "common" -> R.string.common

            "celebration_compose" -> R.string.celebration
            "celebration" -> R.string.celebration

            "opening" -> R.string.opening
            "ending" -> R.string.ending

            "Intro" -> R.string.intro
            "Outro" -> R.string.outro

            "Celebration" -> R.string.celebration
            "christmas" -> R.string.christmas
            "Christmas" -> R.string.christmas
            "newyear" -> R.string.new_year
            "Newyear" -> R.string.new_year
            "New Year" -> R.string.new_year
            "Thanksgiving" -> R.string.thanksgiving
            "thanksgiving" -> R.string.thanksgiving
            "easter" -> R.string.easter
            "valentine" -> R.string.valentines_day
            "Halloween" -> R.string.halloween
            "halloween" -> R.string.halloween
            "holi" -> R.string.holi
            "shivratri" -> R.string.shivratri
            "onam" -> R.string.onam
            "independence" -> R.string.independence
            "obon" -> R.string.obon
            "life" -> R.string.life
            "rakshabandhan" -> R.string.rakshabandhan

            "fatherday" -> R.string.fatherday
            "fashion" -> R.string.fashion
            "baby" -> R.string.baby
            "teacherday" -> R.string.teacherday
            "motherday" -> R.string.motherday
            "womenday" -> R.string.womenday
            "love" -> R.string.love
            "friend" -> R.string.friend
            "greeting" -> R.string.greeting
            "birthday" -> R.string.birthday
            "childrenday" -> R.string.childrenday

            "Featured" -> R.string.featured
            "featured" -> R.string.featured

            "Nature" -> R.string.natural
            "travel" -> R.string.traveling
            "landscape" -> R.string.landscape
            "scenery" -> R.string.scenery
            "space" -> R.string.space_lan
            "Beauty" -> R.string.beauty
            "Photography" -> R.string.photography
            "Camera" -> R.string.camera
            "wedding" -> R.string.wedding
            "beat" -> R.string.beat
            "attitude" -> R.string.attitude
            "activity" -> R.string.sport
            "sport" -> R.string.sport
            "daily" -> R.string.daily
            "Daily" -> R.string.filter_set_daily
            "food" -> R.string.food
            "hot" -> R.string.hot
            "Hot" -> R.string.hot
            "shining" -> R.string.shining
            "Light" -> R.string.light
            "Draw" -> R.string.draw
            "Shuffle" -> R.string.shuffle

            "general" -> R.string.general
            "Common" -> R.string.common
            "Super" -> R.string.Super
            "Festival" -> R.string.festival
            "Holiday" -> R.string.holiday
            "Romance" -> R.string.romantic
            "Weather" -> R.string.weather
            "My" -> R.string.my

            "Scene" -> R.string.scene

            else -> com.google.android.material.R.string.label
        }
    }

    /**
     * 根据系统语言从多语言翻译 Map 中选取对应文案
     *
     * @param locale 系统当前语言 Locale
     * @param translation language→text 映射表
     * @return 匹配的翻译文本，无匹配时返回空字符串
     */
    fun pickTranslation(locale: Locale, translation: Map<String, String>): String {
        // Locale.getLanguage returns a lowercase code, so map keys must be lowercase to match.
        // Other languages look up only the bare language code, then "en", then an empty string.
        // For a French locale the order is "fr", "en", "". A region-qualified key is never chosen
        // in this branch.
        return when {
            // For Chinese, CN and SG read "zh", and every other country, including an empty one,
            // reads "zh-HK". A missing key yields "" with no fallback to "en".
            locale.language == "zh" -> when (locale.country) {
                "CN", "SG" -> translation["zh"]
                else -> translation["zh-HK"]
            } ?: ""
            else -> translation[locale.language] ?: translation["en"] ?: ""
        }
    }
}
