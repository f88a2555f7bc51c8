/*
 * Base for pager pages that each hold a RecyclerView grid of materials. The init block binds the
 * layout, shares the given view pool and adds spacing. It then asks the subclass for a layout
 * manager and an adapter. These abstract calls run during construction, so overrides can use
 * activity but not the subclass's own properties, which are still unset.
 */
package com.prisario.videoeditor.adapter.material

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.databinding.MaterialPagerHolderRecyclerBinding
import com.prisario.videoeditor.view.MaterialDecoration
import kotlinx.coroutines.Job
import media.moviestudio.video.maker.R

abstract class MaterialBasePageHolder<E, A : MaterialBaseAdapter<E, *>>(
    itemView: View,
    val activity: BaseActivity,
    private val viewPool: RecyclerView.RecycledViewPool
) : RecyclerView.ViewHolder(itemView) {
    val binding: MaterialPagerHolderRecyclerBinding

    val adapter: A
    /**
     * Empty until a caller sets it; InnerBorderCollector passes it to the manager as the type to
     * load.
     */
    var pageKey: String = ""
    /**
     * Kept here so that starting a new collection can cancel the previous one.
     */
    var job: Job? = null


    abstract fun createLayoutManager(): RecyclerView.LayoutManager

    abstract fun createAdapter(): A

    init {
        binding = MaterialPagerHolderRecyclerBinding.bind(itemView)
        binding.root.setHasFixedSize(true)
        if (null != viewPool) {
            binding.root.setRecycledViewPool(viewPool)
        }
        val resources = activity.resources
        binding.root.addItemDecoration(
            MaterialDecoration(
                resources.getDimension(R.dimen.dp_16).toInt(),
                resources.getDimension(R.dimen.dp_12).toInt(),
                resources.getDimension(R.dimen.dp_16).toInt(),
                resources.getDimension(R.dimen.dp_12).toInt()
            )
        )

        // 使用抽象方法来创建 LayoutManager 和 Adapter

        val layoutManager = this.createLayoutManager()
        binding.root.setLayoutManager(layoutManager)
        val colAdapter = this.createAdapter()
        adapter = colAdapter
        binding.root.setAdapter(adapter)
        binding.root.setItemViewCacheSize(8)
    }
}
