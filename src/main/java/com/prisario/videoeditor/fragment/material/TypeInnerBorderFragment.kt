/*
 * Lists the inner borders of one type, which comes from saved state or the "type" argument, for
 * InnerBorderFragment to display. The list is built from InnerBorderManager on first access, which
 * must come after onCreate because it reads type. If the list is empty when the view is bound,
 * loading for flag 4 starts. A later MaterialUpdateEvent with bit 4 set refills the same list in
 * place and refreshes the adapter, but only once the fragment is resumed.
 */
package com.prisario.videoeditor.fragment.material

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.videoeditor.Event.MaterialUpdateEvent
import com.prisario.videoeditor.theme.manager.DownloadDataHelperKt
import com.prisario.videoeditor.theme.manager.InnerBorderManager
import org.greenrobot.eventbus.Subscribe
import kotlinx.coroutines.launch

class TypeInnerBorderFragment: InnerBorderFragment() {

    companion object {}

    lateinit var type: String

    override val items: ArrayList<InnerBorder>
        get() = borders
    /**
     * Lazy, so it reads type only when first used, after onCreate has set it.
     */
    private val borders by lazy { createBorders() }

    override fun onBindView(view: View, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        super.callSuperViewCreated(view, inflater, savedInstanceState)
        // Reading items here builds the lazy list if it does not exist yet.
        if (items.size == 0) {
            // flag 4: inner border materials
            DownloadDataHelperKt.startLoadsForFlags(4)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over arguments, and the !! throws if neither holds a type.
        type = savedInstanceState?.getString("type") ?: arguments?.getString("type")!!
    }


    private fun createBorders(): ArrayList<InnerBorder> {
        return ArrayList(InnerBorderManager.getInnerBordersByType(type))
    }

    @Subscribe
    override fun onInnerBorderUpdate(event: MaterialUpdateEvent) {
        lifecycleScope.launch {
            // Suspends until the lifecycle reaches resumed, then runs the block.
            lifecycle.withResumed {
                // Bit test: an index of 5 (binary 101) matches, while 2 does not.
                if ((event.index and 4) == 4) {
                    // Refilled in place so the list returned by items stays the same object.
                    borders.clear()
                    borders.addAll(InnerBorderManager.getInnerBordersByType(type))
                    adapter.notifyDataSetChanged()
                    AnalyticsTracker.track()
                }
            }
        }
    }
}
