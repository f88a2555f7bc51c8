/*
 * A pager page that shows inner borders in a two-column grid and refreshes them whenever the
 * inner-border flow emits. collectData starts collection on the activity's lifecycle scope. Each
 * emission goes through InnerBorderCollector, which reads pageKey at that moment, so the key in
 * use is whatever is set when the value arrives.
 */
package com.prisario.videoeditor.adapter.material

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.videoeditor.adapter.MaterialInnerBorderAdapter
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.theme.manager.DownloadDataHelperKt
import kotlinx.coroutines.launch

open class InnerBorderPageHolder(
    itemView: View,
    mActivity: BaseActivity,
    sharedViewPool: RecyclerView.RecycledViewPool
) : MaterialBasePageHolder<InnerBorder, MaterialInnerBorderAdapter>(itemView, mActivity, sharedViewPool) {
    open fun collectData() {
        // Cancelling the earlier job keeps a rebound holder from running two collectors that both
        // fill the same adapter.
        job?.cancel()
        job = activity.lifecycleScope.launch {
            DownloadDataHelperKt.innerBorderFlow.collect(InnerBorderCollector(this@InnerBorderPageHolder))
        }
    }


    override fun createLayoutManager(): GridLayoutManager {
        return GridLayoutManager(activity, 2).apply {
            isItemPrefetchEnabled = true
            initialPrefetchItemCount = 4
        }
    }

    override fun createAdapter(): MaterialInnerBorderAdapter {
        return MaterialInnerBorderAdapter(activity)
    }
}
