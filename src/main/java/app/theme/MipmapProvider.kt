/*
 * Default methods accept bitmaps without storing them, and getMipmaps returns null unless
 * overridden.
 */
package app.theme

import android.graphics.Bitmap

interface MipmapProvider {
    fun setWidgetMipmaps(widgetMipmaps: List<Bitmap>) {
    }
    fun setMipmaps(list: List<Bitmap>) {
    }
    fun getMipmaps(): List<Bitmap>? {
        return null
    }
}
