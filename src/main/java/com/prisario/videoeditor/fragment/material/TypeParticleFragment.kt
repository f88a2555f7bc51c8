/*
 * Shows the particles of one type, taking the type string from saved state or fragment arguments.
 * The list loads lazily on first read of items, so onCreate must set type first. A
 * MaterialUpdateEvent later refills that same list and redraws the adapter.
 */
package com.prisario.videoeditor.fragment.material

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.videoeditor.Event.MaterialUpdateEvent
import com.prisario.videoeditor.theme.manager.GlobalParticlesManager
import org.greenrobot.eventbus.Subscribe
import kotlinx.coroutines.launch

class TypeParticleFragment : ParticleSystemFragment() {

    companion object {}

    lateinit var type: String

    /**
     * Built once on first access; later refreshes change this same list in place rather than
     * replacing it.
     */
    private val particles2 by lazy {
        loadParticles(this)
    }

    private fun loadParticles(
        particleTypeFragment: TypeParticleFragment,
    ): ArrayList<GlobalParticles> {
        return ArrayList(GlobalParticlesManager.getParticlesByType(particleTypeFragment.type))
    }

    override val items: ArrayList<GlobalParticles>
        get() = particles2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state takes priority over the arguments; the !! throws if neither holds a type.
        type = savedInstanceState?.getString("type") ?: requireArguments().getString("type")!!
    }

    @Subscribe
    override fun onParticleUpdate(event: MaterialUpdateEvent) {
        lifecycleScope.launch {

            // Suspends until the lifecycle is resumed before touching the list and adapter.
            lifecycle.withResumed {

                val updateBit = event.index
                // bit 8 marks a particle update
                if (updateBit and 8 == 8) {
                    //置换数据
                    items.apply {
                        clear()
                        addAll(GlobalParticlesManager.getParticlesByType(type))
                    }
                    adapter.notifyDataSetChanged()

                    AnalyticsTracker.track()
                }

            }

        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate, so a recreated fragment loads the same type.
        outState.putString("type", type)
    }
}
