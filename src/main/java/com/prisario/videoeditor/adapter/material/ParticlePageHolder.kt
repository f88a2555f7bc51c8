/*
 * Shows one page of particle materials in a two-column grid, filled with the particles that
 * GlobalParticlesManager returns for this page's pageKey. collectData listens to a shared particle
 * flow and reloads the page each time it emits, so the page follows changes to the particle data.
 */
package com.prisario.videoeditor.adapter.material

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.videoeditor.adapter.MaterialParticleSystemAdapter
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.theme.manager.DownloadDataHelperKt
import com.prisario.videoeditor.theme.manager.GlobalParticlesManager
import kotlinx.coroutines.launch

open class ParticlePageHolder(itemView: View, mActivity: BaseActivity, sharedViewPool: RecyclerView.RecycledViewPool) :
    MaterialBasePageHolder<GlobalParticles, MaterialParticleSystemAdapter>(itemView, mActivity, sharedViewPool) {

    open fun collectData() {
        // The earlier collector is cancelled, so calling collectData again does not add a second
        // subscription.
        job?.cancel()
        job = activity.lifecycleScope.launch {
            // Reload the page on every emission and scroll back to the top
            DownloadDataHelperKt.particleFlow.collect {
                val entities = GlobalParticlesManager.getParticlesByType(pageKey)
                adapter.setEntities(entities)
                // Posting the scroll lets it run after the new entities are handed to the adapter,
                // not before.
                binding.root.post {
                    binding.root.scrollTo(0, 0)
                }
            }
        }
    }

    override fun createAdapter(): MaterialParticleSystemAdapter {
        return MaterialParticleSystemAdapter(activity)
    }

    override fun createLayoutManager(): GridLayoutManager {
        // Two columns, with four items prefetched, which is two rows.
        val gridLayoutManager = GridLayoutManager(activity, 2)
        gridLayoutManager.isItemPrefetchEnabled = true
        gridLayoutManager.initialPrefetchItemCount = 4
        return gridLayoutManager
    }
}
