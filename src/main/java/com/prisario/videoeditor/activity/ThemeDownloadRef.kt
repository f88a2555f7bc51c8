/*
 * Wraps the holder's downTheme call as a no-argument function value, run on each invoke.
 */
package com.prisario.videoeditor.activity

internal class ThemeDownloadRef(
    private val holder: ThemePreviewActivity.MediaViewHolder.ThemeHolder,
) : () -> Unit {
    override fun invoke() {
        holder.downTheme()
    }
}
