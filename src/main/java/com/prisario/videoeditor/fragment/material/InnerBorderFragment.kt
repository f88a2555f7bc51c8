/*
 * Shows every inner border in a two-column grid. The backing list is filled at construction and
 * replaced in place when a MaterialUpdateEvent with bit 4 arrives. If the list is empty at bind
 * time, it requests loading with flag 4.
 */
package com.prisario.videoeditor.fragment.material

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.videoeditor.Event.MaterialUpdateEvent
import com.prisario.videoeditor.adapter.MaterialInnerBorderAdapter
import com.prisario.videoeditor.theme.manager.DownloadDataHelperKt
import com.prisario.videoeditor.theme.manager.InnerBorderManager
import org.greenrobot.eventbus.Subscribe

open class InnerBorderFragment : MaterialBaseFragment<InnerBorder, MaterialInnerBorderAdapter>() {

    override val items: MutableList<InnerBorder>
        get() = innerBorders
    /**
     * items returns this same list, so updates mutate it rather than replacing it.
     */
    private val innerBorders =
        InnerBorderManager.getAllInnerBorders().toMutableList()

    override fun createLayoutManager(): GridLayoutManager {
        return GridLayoutManager(context, 2).also {
            it.isItemPrefetchEnabled = true
            // Four items are two full rows of the two-column grid.
            it.initialPrefetchItemCount = 4
        }
    }

    override fun createAdapter(): MaterialInnerBorderAdapter {
        return MaterialInnerBorderAdapter(baseActivity)
    }

    override fun onRefresh() {}

    override fun onBindView(view: View, inflater: LayoutInflater, bundle: Bundle?) {
        super.onBindView(view, inflater, bundle)
        if (items.size == 0) {
            DownloadDataHelperKt.startLoadsForFlags(4)
        }
    }

    /**
     * Runs the base class's onBindView without this override's empty-list load request, for
     * subclasses that need only the base setup.
     */
    protected fun callSuperViewCreated(view: View, inflater: LayoutInflater, bundle: Bundle?) {
        super.onBindView(view, inflater, bundle)
    }

    @Subscribe
    open fun onInnerBorderUpdate(event: MaterialUpdateEvent) {
        // Bitwise test: an index of 6 has bit 4 set and reloads the list, while an index of 3 does
        // not.
        if ((event.index and 4) == 4) {
            items.clear()
            items.addAll(InnerBorderManager.getAllInnerBorders())
            adapter.notifyDataSetChanged()
            AnalyticsTracker.track()
        }
    }

    companion object

}
