/*
 * A flat RecyclerView adapter over MediaAdapterProxy.items. It takes its view holders and full
 * binds from the proxy and handles partial refreshes itself.
 */
package com.prisario.videoeditor.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * The media page's flat grid: the proxy's items without date headers.
 */
class GridMediaAdapter(private val proxy: MediaAdapterProxy) : RecyclerView.Adapter<MediaAdapterProxy.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaAdapterProxy.MyViewHolder =
        proxy.createItemViewHolder(parent, viewType)

    override fun getItemCount(): Int = proxy.items.size

    override fun onBindViewHolder(holder: MediaAdapterProxy.MyViewHolder, position: Int) {
        proxy.bindGridViewHolder(holder, position)
    }

    override fun onBindViewHolder(holder: MediaAdapterProxy.MyViewHolder, position: Int, payloads: MutableList<Any>) {
        when {
            // No payload means a full bind. Otherwise each known payload refreshes only its part,
            // several may arrive merged in one call, and a list holding only unknown payloads
            // changes nothing.
            payloads.isEmpty() -> onBindViewHolder(holder, position)
            else -> {
                if (payloads.contains("select")) holder.onSelectChanged()
                if (payloads.contains("scale_type")) holder.updateScaleType()
                if (payloads.contains("span_count")) holder.updateSpanCount()
            }
        }
    }
}
