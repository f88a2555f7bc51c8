/*
 * Two stateless helpers for list and file names plus the forbidden-character table. getFormatIndex
 * uses Locale.US so the digits stay ASCII whatever the device language, and longer numbers such as
 * 123 pass through whole.
 */
package com.prisario.videoeditor.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import java.util.Locale

/**
 * Formats the daily serials of drafts and exported files, and holds the characters a file name
 * may not contain.
 */
object FormatIndex {

    // The characters the rename dialogs list in their warning: [:*?<>|'/\]
    @JvmField
    val ILLEGAL_CHARS = arrayOf(":", "*", "?", "<", ">", "|", "'", "/", "\\")

    /**
     * Two digits at least, so 1 gives "01" and 12 gives "12".
     */
    @JvmStatic
    fun getFormatIndex(index: Int): String = String.format(Locale.US, "%02d", index)

    /**
     * The text with every case-insensitive occurrence of keyword in the given colour, as the music
     * lists show search results; an empty keyword leaves it plain, a null text gives "".
     */
    @JvmStatic
    fun highlight(text: String?, keyword: String?, color: Int): CharSequence {
        val spannable = SpannableString(text ?: "")
        if (keyword.isNullOrEmpty()) return spannable
        // Matching ignores case, so "love" marks "Love" and "LOVE" alike, each span covering the
        // text's own letters.
        var start = spannable.indexOf(keyword, ignoreCase = true)
        while (start >= 0) {
            spannable.setSpan(
                ForegroundColorSpan(color), start, start + keyword.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The search resumes after each match, so matches never overlap: "aa" in "aaa" marks
            // only the first two letters.
            start = spannable.indexOf(keyword, start + keyword.length, ignoreCase = true)
        }
        return spannable
    }
}
