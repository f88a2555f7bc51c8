/*
 * Builds an Attribution by copying each argument onto a field of a new instance. The position and
 * coordinates arguments are unpacked into scalar fields only when they are non-null, so those
 * fields keep their Attribution defaults otherwise.
 */
package attribution

import android.graphics.PointF
import android.graphics.Rect
import android.net.Uri
import extras.AttributionExtras.Attribution

object AttributionBuilder {
    @JvmStatic
    fun buildAttribution(
        componentAttribution: Map<String, Any?>,
        shortcutAttribution: Map<String, Any?>,
        renderOptions: Map<String, Any?>?,
        additionalData: Map<String, Any?>?,
        position: Rect?,
        textContent: String?,
        coordinates: PointF?,
        attributes: Map<String, Any?>?,
        sourceId: Any?,
        showAnimation: Boolean,
        assetUri: Uri?
    ): Attribution {
        return Attribution().apply {
            animFilter = assetUri

            if (position != null) {
                // Width and height come from the Rect. For example, Rect(10, 20, 110, 70) gives
                // width 100 and includeHeight 50.
                width = position.width()
                includeHeight = position.height()
            }


            this.text = textContent

            // 处理坐标点
            if (coordinates != null) {
                pointX = coordinates.x
                pointY = coordinates.y
            }

            // 直接赋值的字段
            this.originWidth = sourceId
            this.topDynamic = showAnimation

            this.fifthAttribution = renderOptions
            this.customView = shortcutAttribution
            this.brushFilter = componentAttribution

            this.fourthAttribution = attributes
            this.gifList = additionalData
        }
    }
}
