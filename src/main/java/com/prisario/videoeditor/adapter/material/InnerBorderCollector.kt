/*
 * Receives Int emissions from a flow but ignores their value; each emission reloads the inner
 * borders for the holder's pageKey into its adapter, then scrolls the page's list back to the top.
 */
package com.prisario.videoeditor.adapter.material

import com.prisario.videoeditor.theme.manager.InnerBorderManager
import kotlinx.coroutines.flow.FlowCollector

class InnerBorderCollector(private val holder: InnerBorderPageHolder) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        collectValue(value)
    }


    suspend fun collectValue(value: Int) {
        val list = InnerBorderManager.getInnerBordersByType(holder.pageKey)
        holder.adapter.setEntities(list)
        // Posted so the scroll runs later on the view's thread rather than inside this call.
        holder.binding.root.post { InnerBorderCollector.scrollToTop(holder) }
    }

    companion object {
        private fun scrollToTop(holder: InnerBorderPageHolder) {
            holder.binding.root.scrollTo(0, 0)
        }
    }
}
