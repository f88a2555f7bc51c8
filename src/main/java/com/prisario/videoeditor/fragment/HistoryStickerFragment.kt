/*
 * Loads previously used stickers from the SQLite store on a background thread, drops entries that
 * can no longer be shown, and displays the rest in a five-column grid. Taps are posted on AppBus
 * as StickerSelectEvent. reloadData runs the loader on the IO dispatcher and hands the list to
 * dataLiveData with postValue, and the observer from setupViews copies it into selectedList and
 * the adapter. Because selectedList outlives the view, a recreated view starts from the last
 * loaded list while the fresh reload is still running.
 */
package com.prisario.videoeditor.fragment

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.mediasdk.common.utils.LogUtils
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.StickerSelectEvent
import com.prisario.videoeditor.adapter.StickerAdapter
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.FragmentHistoryStickerLayoutBinding
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.utils.SqliteDataFetchHelper
import com.prisario.videoeditor.view.recyclerview.EmptyRecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HistoryStickerFragment : ViewBindingFragment<FragmentHistoryStickerLayoutBinding>() {

    /**
     * Written only through postValue in this file, because reloadData fills it from an IO thread
     * where setValue is not allowed.
     */
    val dataLiveData = MutableLiveData<List<StickerGalleryData>>()
    private var adapter: StickerAdapter? = null
    /**
     * Last loaded list, kept across view recreation and used to seed a new adapter.
     */
    private var selectedList: List<StickerGalleryData>? = null
    private lateinit var layoutManager: GridLayoutManager
    /** The views HistoryStickerFragment_ViewBinding binds. */
    @JvmField var mHistoryStickerRecycler: EmptyRecyclerView? = null
    @JvmField var tvEmpty: TextView? = null

    private fun onStickerClicked(data: StickerGalleryData) {
        AppBus.getInstance().post(StickerSelectEvent(data))
    }

    /**
     * selectedList and the adapter receive the same mutable copy.
     */
    private fun onHistoryLoaded(history: List<StickerGalleryData>) {
        val mutableHistory = history.toMutableList()
        selectedList = mutableHistory
        adapter!!.setStickers(mutableHistory)
    }

    protected fun setupViews() {
        layoutManager = GridLayoutManager(context, 5)
        binding!!.historyList.layoutManager = layoutManager
        // Seeds the adapter with the previous load, or an empty list on first creation, until
        // reloadData delivers.
        adapter = StickerAdapter(requireContext(), selectedList ?: emptyList())
        binding!!.historyList.adapter = adapter
        // Null items from the adapter are ignored instead of posted.
        adapter!!.setOnItemClickListener { data ->
            onStickerClicked(data ?: return@setOnItemClickListener)
        }
        binding!!.historyList.setEmptyView(binding!!.emptyText)

        dataLiveData.observe(viewLifecycleOwner) { history ->
            onHistoryLoaded(history)
        }
        LogUtils.i("HistoryStickerFragment", "observer hashCode: ${hashCode()}")

        reloadData()
    }

    override fun inflateBinding(inflater: LayoutInflater): FragmentHistoryStickerLayoutBinding {
        return FragmentHistoryStickerLayoutBinding.inflate(inflater)
    }

    override fun initViews(view: View?, inflater: LayoutInflater?, savedInstanceState: Bundle?) {
        setupViews()
    }

    override fun onResume() {
        super.onResume()
    }


    /**
     * Returns early when the fragment is not attached, since requireActivity would throw. The
     * coroutine runs in the fragment's lifecycleScope rather than the view's, so it is cancelled
     * only when the fragment is destroyed.
     */
    fun reloadData() {
        if (!isAdded) return
        lifecycleScope.launch(Dispatchers.IO) {
            dataLiveData.postValue(loadValidStickers(requireActivity().resources))
        }
    }

    companion object StickerHistoryLoader {

        /**
         * Items with a path are kept as they are; items with an empty path stay only if their
         * resourceId resolves to a non-empty resource name, and an unknown id throws
         * NotFoundException and is removed.
         */
        fun loadValidStickers(resources: Resources): List<StickerGalleryData> {
            val list = SqliteDataFetchHelper.loadStickerGalleryData(false).filterNotNull().toMutableList()
            // The index advances only when an item is kept, because removeAt shifts later items
            // left. Example: [A with path, B with unknown id, C with path] keeps A at i=0, removes
            // B at i=1, rechecks C now at i=1, and ends at i=2 with [A, C].
            var i = 0
            while (i < list.size) {
                val item = list[i]

                if (ListUtils.isEmpty(item.path)) {
                    // 验证 resourceId 对应的资源是否存在
                    try {
                        val name = resources.getResourceName(item.resourceId)
                        if (name.isNullOrEmpty()) {
                            list.removeAt(i)
                            continue
                        }
                    } catch (e: Resources.NotFoundException) {
                        list.removeAt(i)
                        continue
                    }
                }

                i++
            }
            return list
        }
    }
}
