/*
 * Shows one sticker pack: a looping preview, a four-column grid of the pack's files and a download
 * button. initViews reads the entity from the arguments, wires the views and calls refreshData.
 * refreshData asks StickerResourcePaths for an Int state on the IO thread. State 2 starts a
 * download and state 3 fills the grid from the entity's local folder. A download ending with step
 * 0 unzips the cached archive into rootDir/gif and reloads. Tapping a sticker stores a gallery
 * record on a worker and posts a StickerSelectEvent.
 */
package com.prisario.videoeditor.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.StickerSelectEvent
import com.prisario.videoeditor.adapter.StickerDownloadAdapter
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.FragmentStickerPagLayoutBinding
import com.prisario.videoeditor.entity.StickerGifEntity
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.utils.ActivityUtils
import com.prisario.videoeditor.utils.SqliteDataFetchHelper
import com.prisario.videoeditor.utils.ZipUtils
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import download.DownloadListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.filecache.StickerResourcePaths
import java.io.File
import java.util.Date

class StickerPagFragment : ViewBindingFragment<FragmentStickerPagLayoutBinding>(), DownloadListener {
    private var layoutManager: GridLayoutManager? = null
    private var adapter: StickerDownloadAdapter? = null
    private var entity: StickerGifEntity? = null
    private var extraParam: Any? = null

    /**
     * Read from the hosting activity on every access; the !! throws if adDialog is still null, so
     * use it only after the activity has created that dialog.
     */
    internal val downloadDialog: DownloadADDialog
        get() = baseActivity.adDialog!!


    @SuppressLint("NotifyDataSetChanged")
    private fun updateDataCore() {
        // Ties the coroutine to the view lifecycle, so it is cancelled with the view; with no view
        // at present, nothing loads.
        val owner = viewLifecycleOwnerLiveData.value ?: return
        owner.lifecycleScope.launch(Dispatchers.Main) {
            // Any state other than 2 or 3 falls through the when below and changes nothing.
            val state = withContext(Dispatchers.IO) {
                StickerResourcePaths.fetchDefault(entity!!.url)
            }
            when (state) {
                2 -> {
                    // Here the fragment itself is the listener, so only the button follows the
                    // download, not the dialog.
                    StickerResourcePaths.downloadDefaultNamed(entity!!.url, this@StickerPagFragment)
                }

                3 -> {
                    val dirPath = entity!!.localPath
                    // list() gives null when localPath is not a readable directory; the
                    // ListUtils.isEmpty check returns before the !! on files.
                    val files = File(dirPath).list()
                    if (ListUtils.isEmpty(files)) return@launch
                    val paths = ArrayList<String>()
                    // Joins folder and name, e.g. /a/pack and s1.gif give /a/pack/s1.gif; order
                    // follows File.list(), which does not sort.
                    for (file in files!!) paths.add(dirPath + File.separator + file)
                    adapter!!.setPaths(paths)
                }
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): FragmentStickerPagLayoutBinding {
        return FragmentStickerPagLayoutBinding.inflate(inflater)
    }

    protected fun initViews() {
        // The entity under "param" is required: the !! on the next call throws if it is missing.
        entity = arguments?.getSerializable("param") as StickerGifEntity?
        extraParam = arguments?.get("param1")
        binding.previewImage.setPath(
            StickerResourcePaths.getCachePath(entity!!.previewIcon))
        binding.previewImage.repeatCount = -1
        binding.previewImage.play()
        layoutManager = GridLayoutManager(context, 4)
        binding.stickerRecycler.layoutManager = layoutManager
        adapter = StickerDownloadAdapter(context)
        binding.stickerRecycler.adapter = adapter
        binding.stickerRecycler.setEmptyView(binding.emptyView)
        binding.downloadButton.setOnClickListener {
            // The url and image are set and the dialog shown before the download starts, and the
            // forwarder sends each callback to both the dialog and this fragment.
            downloadDialog.setDownloadUrl(entity!!.url)
            downloadDialog.updateImage(
                extraParam,
                EditorMenuConfig.getErrorImage(false, false, false)
            )
            downloadDialog.show()
            StickerResourcePaths.downloadDefaultNamed(entity!!.url, DownloadProgressForwarder(this))
        }
        adapter!!.setStickerClickListener { fontName: String -> onStickerItemClick(fontName) }
        refreshData()
    }

    private fun onStickerItemClick(path: String) {
        // The database write runs on a worker tied to this fragment, while the select event is
        // posted at once without waiting for the save.
        ActivityUtils.launchWithLifecycle(this@StickerPagFragment, ActivityUtils.WorkDispatchers.worker()) {
            saveStickerGalleryData(path)
        }
        AppBus.getInstance().post(StickerSelectEvent(path, true, 0, false))
    }

    @SuppressLint("CheckResult")
    private fun saveStickerGalleryData(stickerGifEntity: String) {
        SqliteDataFetchHelper.saveStickerGalleryData(
            StickerGalleryData(stickerGifEntity, true, 0, false, Date())
        )
    }

    fun refreshData() {
        updateDataCore()
    }

    override fun onDownloadProgress(url: String, downloadProgress: Long, fileLength: Long) {
        if (binding != null) {
            binding.downloadButton.setState(2)
            // Percent from bytes: 512 of 2048 gives 51200 / 2048 = 25.0. The division is in Float,
            // so a fileLength of 0 yields Infinity or NaN, not an exception.
            binding.downloadButton.setProgress(((downloadProgress * 100).toFloat()) / fileLength)
        }
    }

    override fun onDownloadStart(url: String) {
        if (binding != null) {
            binding.downloadButton.setState(2)
            binding.downloadButton.setProgress(0f)

        }
    }

    override fun onDownloadEnd(url: String, step: Int) {
        // Step 0 is treated as success; any other step puts the button back to state 0.
        if (step == 0) {
            try {
                ZipUtils.unzipFile(
                    StickerResourcePaths.getHashedCachePath(
                        entity!!.url
                    ),
                    StickerResourcePaths.rootDir + File.separator + "gif"
                )
            } catch (e: Exception) {
                // A failed unzip is only logged, and the button still moves to state 3 and the
                // list reloads.
                e.printStackTrace()
            }
            if (binding != null)
                binding.downloadButton.setState(3)
            // Reloading asks for the state again after the unzip, so state 3 can now fill the
            // grid.
            refreshData()
        } else {
            if (binding != null)
                binding.downloadButton.setState(0)
        }
    }

    override fun onViewCreated(view: View, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        initViews()
    }

    companion object
}
