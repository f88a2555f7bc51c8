package com.prisario.videoeditor.utils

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
}
