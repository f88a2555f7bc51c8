/*
 * Shows each media item's path as a thumbnail in a bare ImageView, loaded by Glide. A null list
 * counts as empty, and a null context falls back to the parent's.
 */
package com.prisario.videoeditor.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.prisario.mediasdk.module.entity.MediaItem

/**
 * A bottom strip of media items, one thumbnail each (BottomAdapterWithAppend adds an "add" item).
 */
open class BottomContentRecyclerAdapter(
    private val context: Context?,
    private val mediaItems: List<MediaItem>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        MyViewHolder(ImageView(context ?: parent.context))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null list, or a position past its end, binds nothing and leaves the view as it was.
        val item = mediaItems?.getOrNull(position) ?: return
        Glide.with(holder.itemView).load(item.path).into(holder.itemView as ImageView)
    }

    override fun getItemCount(): Int = mediaItems?.size ?: 0

    open class MyViewHolder(view: ImageView) : RecyclerView.ViewHolder(view)
}
