/*
 * Touches ThemeRepository once so its loading begins at app start rather than at first use.
 */
package com.prisario.videoeditor.theme.manager

/**
 * Starts loading the theme data at app start.
 */
object ThemeLoader {
    /**
     * ThemeRepository requests its theme configuration when it is first touched.
     */
    fun init() {
        ThemeRepository.hasHeaderEntry
    }
}
