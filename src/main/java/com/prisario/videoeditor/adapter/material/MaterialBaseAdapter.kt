package com.prisario.videoeditor.adapter.material

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

abstract class MaterialBaseAdapter<T, H : MaterialBaseAdapter.MaterialBaseHolder<T>> : RecyclerView.Adapter<H>() {
    private var items: List<T> = ArrayList()

    override fun onBindViewHolder(holder: H, position: Int) {
        // The list is replaced wholesale by setEntities; a position past its end throws here.
        val item = items[position]!!
        holder.bind(item)
    }

    /**
     * Keeps the caller's list by reference and redraws everything; later changes to that list show
     * only after another notify.
     */
    fun setEntities(entities: List<T>) {
        items = entities
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    abstract class MaterialBaseHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        /**
         * The bound item, for the Kotlin holders that read it as a property; getData() is the same
         * value (the getter has another JVM name, so the two don't clash).
         */
        @get:JvmName("dataValue")
        protected var data: T? = null
            private set
        val imageView: ImageView

        init {
            // Reads the subclass's imageViewId during construction, so the override must not
            // depend on subclass fields that are not yet initialised.
            imageView = itemView.findViewById(this.imageViewId)
            itemView.setOnClickListener(this)
        }

        abstract val imageViewId: Int

        /**
         * Order matters: data is stored before the hooks run, so getData inside bindImage,
         * onDataBound and onBound returns this item.
         */
        fun bind(item: T) {
            data = item
            bindImage(imageView)
            onDataBound(item)
            onBound()
        }

        open fun onDataBound(item: T) {
            // 留给子类扩展
        }

        open fun onBound() {
            // 留给子类扩展
        }

        protected fun getData(): T? {
            return data
        }


        abstract fun bindImage(imageView: ImageView)
    }
}
