/*
 * Shows every particle effect except NONE in a two-column grid. On construction it requests
 * loading for flag 8. It reloads its list when a MaterialUpdateEvent arrives whose index has bit 8
 * set.
 */
package com.prisario.videoeditor.fragment.material

import androidx.recyclerview.widget.GridLayoutManager
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.videoeditor.Event.MaterialUpdateEvent
import com.prisario.videoeditor.adapter.MaterialParticleSystemAdapter
import com.prisario.videoeditor.theme.manager.GlobalParticlesManager
import com.prisario.videoeditor.theme.manager.DownloadDataHelperKt
import app.permission.ParticleController
import org.greenrobot.eventbus.Subscribe

open class ParticleSystemFragment : MaterialBaseFragment<GlobalParticles, MaterialParticleSystemAdapter>() {

    init {
        // This runs when the fragment is constructed, before any view exists.
        DownloadDataHelperKt.startLoadsForFlags(8)
    }

    private val controller = ParticleController.create(this)
    private val particles: MutableList<GlobalParticles> =
        GlobalParticlesManager.getAllParticles().toMutableList().apply { remove(GlobalParticles.NONE) }

    override fun createLayoutManager(): GridLayoutManager {
        val managre = GridLayoutManager(context, 2)
        managre.isItemPrefetchEnabled = true
        // Lets the grid prefetch four items ahead while scrolling.
        managre.initialPrefetchItemCount = 4
        return managre
    }

    override val items: MutableList<GlobalParticles>
        get() = particles

    override fun createAdapter(): MaterialParticleSystemAdapter {
        return MaterialParticleSystemAdapter(baseActivity)
    }

    /**
     * This is empty because the base fragment disables swipe-to-refresh.
     */
    override fun onRefresh() {
    }

    @Subscribe
    open fun onParticleUpdate(event: MaterialUpdateEvent) {
        // Bit test on the index, for example index 12 (8|4) passes and index 4 does not.
        if ((event.index and 8) == 8) {
            val items = this.items
            // This clears and refills the same list object that `items` returns instead of
            // replacing it, dropping NONE again.
            items.clear()
            items += GlobalParticlesManager.getAllParticles()
            items.remove(GlobalParticles.NONE)
            adapter.notifyDataSetChanged()
            AnalyticsTracker.track()
        }
    }
}
