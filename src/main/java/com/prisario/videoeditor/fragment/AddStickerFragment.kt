/*
 * Shows a grid of sticker gallery entries and, when one is tapped, saves it to history and posts a
 * selection event, both on a background coroutine. The view binding hook calls bindStickerList
 * with the current list, which starts out empty. That call builds a new adapter and a new grid
 * layout each time. It attaches them only while the list view has no adapter. clearImages later
 * frees the images held by the adapter's view holders and detaches the adapter, but only when the
 * cover feature flag, read once per instance, is on.
 */
package com.prisario.videoeditor.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.StickerSelectEvent
import com.prisario.videoeditor.adapter.StickerAdapter
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.FragmentHistoryStickerLayoutBinding
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.utils.SqliteDataFetchHelper
import util.Logger
import config.FeatureConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AddStickerFragment : ViewBindingFragment<FragmentHistoryStickerLayoutBinding>() {
    /** 是否紧凑模式 */
    private var isCompact = false
    /** 适配器 */
    private var adapter: StickerAdapter? = null
    /** 数据源 */
    private var stickers: List<StickerGalleryData> = ArrayList()
    private var layoutManager: GridLayoutManager? = null
    /** The list AddStickerFragment_ViewBinding binds. */
    @JvmField var mHistoryStickerRecycler: RecyclerView? = null
    /** 是否使用 WebP 封面渲染 */
    private val webpCoverEnabled: Boolean by lazy { isWebpCoverEnabled() }

    /** 当前是否使用 WebP 封面渲染 */
    val isWebpEnabled: Boolean
        get() = webpCoverEnabled

    override fun onBindView(view: View?, inflater: LayoutInflater?, savedInstanceState: Bundle?) {
        bindStickerList(stickers)
    }

    protected fun bindStickerList(stickerList: List<StickerGalleryData>?) {
        // Compact mode gives four columns per row, otherwise five.
        val spanCount = if (isCompact) 4 else 5
        val context = requireContext()
        // A null list is turned into an empty one so the adapter always gets a non-null list.
        val safeList = stickerList ?: emptyList()
        adapter = StickerAdapter(context, safeList)
        layoutManager = GridLayoutManager(context, spanCount)
        // The list view keeps its current adapter if one is set, so repeated calls do not swap it
        // out. The click listener is set only on an adapter that actually gets attached. Once
        // clearImages sets the adapter to null, the next call can attach a fresh adapter.
        if (hasBinding() && binding.historyList.adapter == null) {
            binding.historyList.layoutManager = layoutManager
            binding.historyList.adapter = adapter
            adapter!!.setOnItemClickListener { data ->
                saveHistorySticker(data)
            }
        }
    }

    private fun saveHistorySticker(data: StickerGalleryData?) {
        // A tap with no data is ignored.
        data ?: return
        // Runs on the IO dispatcher in the view's lifecycle scope, so the database write stays off
        // the main thread and is cancelled with the view. The event is posted only after the save
        // call returns, and it is posted from that IO thread.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            /** 保存到历史 */
            SqliteDataFetchHelper.saveStickerGalleryData(data)
            /** 发出选择事件 */
            AppBus.getInstance().post(StickerSelectEvent(data))
        }
    }

    /** 释放 Fresco 资源 */
    fun clearImages() {
        // Without the flag, or before a root view exists, nothing is released and the adapter
        // stays attached.
        if (webpCoverEnabled && rootView != null) {
            Logger.d("Webp", "clearFresco ${hashCode()}")
            adapter?.let { historyAdapter ->
                historyAdapter.holderMap.let { map ->
                    for (item in map.entries) {
                        // The keys of the adapter's holder map are the view holders themselves.
                        val viewHolder = item.key
                        if (viewHolder is StickerAdapter.MyStickerViewHolder) {
                            // Any running animation is stopped before its image URI is cleared.
                            viewHolder.draweeController?.apply {
                                animatable?.stop()
                            }
                            (viewHolder.stickerImage as SimpleDraweeView).setImageURI(null as Uri?)
                        }
                        if (viewHolder is StickerAdapter.MyPagStickerViewHolder) {
                            viewHolder.pagImage.path = null
                        }
                    }
                }
            }
            // Detaching the adapter lets bindStickerList attach a new one later, because it only
            // binds when no adapter is set.
            binding.historyList.adapter = null
        }
    }

    companion object {
        /**
         * Uses the same global feature flag that guards image clearing in the other theme screens.
         */
        private fun isWebpCoverEnabled(): Boolean {
            return FeatureConfig.isEnabled()
        }
    }

    override fun createBinding(inflater: LayoutInflater): FragmentHistoryStickerLayoutBinding {
        return FragmentHistoryStickerLayoutBinding.inflate(inflater)
    }
}
