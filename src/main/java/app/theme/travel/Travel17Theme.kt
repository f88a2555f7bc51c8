/*
 * Single-panel travel theme. initPanels builds one AnimatedFilter from the item's first mipmap
 * group, layoutPanels positions it, and getActionClasses names Travel17Action as the only action
 * class.
 */
package app.theme.travel

import android.graphics.Bitmap
import app.theme.ActionRegistry
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.opengl.filter.AnimatedFilter
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter
import com.prisario.mediasdk.module.opengl.theme.themecontent.travel.travel17.Travel17Action

class Travel17Theme : ActionRegistry.ActionClassProvider() {

    override fun initPanels(itemData: MediaItem?, index: Int) {
        // Built only once, so later calls ignore itemData. On the first call a null itemData
        // throws via !!.
        if (animFilters == null) {
            animFilters = listOf(AnimatedFilter().apply {
                mipmaps = itemData!!.getDynamicMitmaps().get(0) as MutableList<Bitmap>?
            })
        }
    }

    override fun layoutPanels(index: Int, width: Int, height: Int) {
        super.layoutPanels(index, width, height)
        animFilters?.get(0)?.configure(width, height, 0f, 0.5f, 2f)
    }

    override fun getActionClasses(): List<Class<out BackgroundFilter?>> = listOf(
            Travel17Action::class.java
    )
}
