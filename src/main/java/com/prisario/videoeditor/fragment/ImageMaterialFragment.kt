/*
 * Loads an image material catalog from the bundled "imageMaterial.json" asset and shows it in a
 * four-column sectioned grid. loadInBackground parses the JSON as a map from group key to entries
 * and fills in each entry's id, type, title, duration and path. An entry keeps its remote path
 * unless fetchToFile reports a local copy. onViewReady builds the layout manager, the adapter
 * proxy and the adapter, wires the selection callbacks and then calls load(). onResult takes its
 * argument as that map and rebuilds the keys from it.
 */
package com.prisario.videoeditor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.MediaPositionEvent
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.adapter.CollapsibleMediaRecyclerAdapter
import com.prisario.videoeditor.adapter.MediaAdapterProxy
import com.prisario.videoeditor.adapter.MediaRecyclerAdapter
import com.prisario.videoeditor.base.MediaSelectActivity
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.ImageMaterialFragmentBinding
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.FileUtils as EditorFileUtils
import com.prisario.videoeditor.view.GridLayoutManagerNoAnimate
import com.prisario.videoeditor.view.selection.SectionedSpanSizeLookup
import config.ImageDurationConfig
import app.filecache.PathConfig
import app.filecache.StickerResourcePaths

class ImageMaterialFragment : ViewBindingFragment<ImageMaterialFragmentBinding>() {
    lateinit var dateGridLayoutManager: GridLayoutManager
    lateinit var proxy: MediaAdapterProxy
    lateinit var adapter: MediaRecyclerAdapter
    lateinit var dates: List<String>
    lateinit var hashMap: Map<String, List<MediaEntity>>
    lateinit var nativeData: List<MediaEntity>

    override fun createBinding(inflater: LayoutInflater): ImageMaterialFragmentBinding {
        return ImageMaterialFragmentBinding.inflate(inflater, null, false)
    }

    override fun loadInBackground(): Any {
        val gson = Gson()
        val json = FileUtils.readAssetString(context, "imageMaterial.json")
        val jsonInt = gson.fromJson<Any>(
            json, object : TypeToken<Map<String, List<MediaEntity>>>() {}.type
        ) as MutableMap<String, MutableList<MediaEntity>>
        jsonInt.forEach { entry ->
            val key = entry.key
            entry.value.forEach { item ->
                item.id = item.path.hashCode() shl 8
                item.type = 1
                // The title comes from the relative path, before the path is rewritten below.
                item.title = EditorFileUtils.getFileName(item.path)
                item.duration = ImageDurationConfig.IMAGE_DURATION
                item.path = PathConfig.REMOTE_ROOT + item.path
                // Stripping REMOTE_ROOT's length from the just-prefixed path gives back the
                // relative path, so the local target is LOCAL_ROOT plus the JSON's relative path.
                val toFile = StickerResourcePaths.fetchToFile(
                    item.path,
                    PathConfig.LOCAL_ROOT + item.path.substring(PathConfig.REMOTE_ROOT.length)
                )
                // status 3: the local copy is used instead of the remote path
                if (toFile == 3) {
                    item.path = PathConfig.LOCAL_ROOT + item.path.substring(PathConfig.REMOTE_ROOT.length)
                }
            }
        }
        // Returns the same map it parsed, with every entry changed in place.
        return jsonInt
    }

    override fun onViewReady(
        rootView: View, inflater: LayoutInflater, savedInstanceState: Bundle?
    ) {
        // The proxy below is given these empty instances; assigning new objects to the fields
        // later does not change the references the proxy already holds.
        dates = ArrayList()
        hashMap = HashMap()
        nativeData = ArrayList()
        // Four columns per row.
        dateGridLayoutManager = GridLayoutManagerNoAnimate(context, 4)
        proxy = DownloadableAdapterProxy(
            baseActivity, dates as ArrayList<String>, hashMap, nativeData, viewLifecycleOwner.lifecycleScope
        )
        adapter = CollapsibleMediaRecyclerAdapter(proxy)

        if (activity is SelectClipActivity) {

        }

        dateGridLayoutManager.spanSizeLookup = SectionedSpanSizeLookup(
            adapter, dateGridLayoutManager
        )

        binding.mediaRecycler
            .setLayoutManager(dateGridLayoutManager)
        proxy.setSelectionListener(object : MediaAdapterProxy.SelectionListener {

            override fun onItemSelected(view: View, mediaItem: MediaEntity) {
                // Taps that ClickUtils judges too fast are dropped before any download starts.
                if (ClickUtils.isFastClick()) return
                // An "http" path means loadInBackground found no local copy, so a tap downloads
                // the file instead of selecting it.
                if (mediaItem.path.startsWith("http")) {
                    // The tapped view's grandparent is the item root, and its holder must be a
                    // DownloadableHolder or the cast throws.
                    val holder = binding.mediaRecycler
                        .getChildViewHolder(view.parent.parent as View) as DownloadableAdapterProxy.DownloadableHolder
                    StickerResourcePaths.downloadToFixed(
                        mediaItem.path,
                        PathConfig.LOCAL_ROOT + mediaItem.path.substring(PathConfig.REMOTE_ROOT.length),
                        false,
                        holder
                    )
                    // The holder keeps the remote path it is downloading.
                    holder.setCurrentPath(mediaItem.path)
                    return
                }
            }

            override fun onPermissionRequest() {
                when (baseActivity) {
                    is MediaSelectActivity<*> -> {
                        // The permission check is a suspend call, so it runs in the fragment's
                        // lifecycleScope.
                        lifecycleScope.launch { (baseActivity as MediaSelectActivity<*>).permissionHelper.checkPermission() }
                        return
                    }
                }
            }

            override fun onItemClick(view: View, mediaItem: MediaEntity, index: Int) {
                if (mediaItem.path.startsWith("http")) {
                    val holder = binding.mediaRecycler
                        .getChildViewHolder(view.parent.parent as View) as DownloadableAdapterProxy.DownloadableHolder
                    StickerResourcePaths.downloadToFixed(
                        mediaItem.path,
                        PathConfig.LOCAL_ROOT + mediaItem.path.substring(PathConfig.REMOTE_ROOT.length),
                        false,
                        holder
                    )
                    holder.setCurrentPath(mediaItem.path)
                    return
                }
                // getLocationInWindow writes x into iArr[0] and y into iArr[1]; the event carries
                // these with the item and its adapter index.
                val iArr = IntArray(2)
                view.getLocationInWindow(iArr)
                AppBus.getInstance().post(MediaPositionEvent(mediaItem, iArr, index))
            }
        })
        (binding.mediaRecycler
            .itemAnimator as SimpleItemAnimator?)!!.supportsChangeAnimations = false
        binding.mediaRecycler.setAdapter(adapter)
        // Runs only after the adapter and listener are attached.
        load()

    }

    override fun onResult(result: Any?) {
        hashMap = result as Map<String, List<MediaEntity>>
        // Keys follow the map's iteration order.
        dates = ArrayList(hashMap.keys)
        TODO()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This cast throws if the fragment sits in any other activity; with no activity attached,
        // the flag is not touched.
        val activity = activity as SelectClipActivity?
        activity?.materialPageHidden = !isVisibleToUser
    }
}
