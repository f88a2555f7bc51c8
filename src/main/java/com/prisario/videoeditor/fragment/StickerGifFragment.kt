/*
 * Shows one GIF sticker pack: an animated preview, a four-column grid of the pack's extracted
 * sticker files, and a download button that fetches the pack's zip. onViewCreated calls initViews,
 * which reads the arguments, sets up the preview, grid and button, and then calls reloadData.
 * reloadData asks StickerResourcePaths for the pack's status off the main thread, and then either
 * starts a remote check or lists the local folder into the adapter. Download callbacks go both to
 * the ad dialog and to this fragment, and a successful end unzips the pack and reloads the grid.
 */
package com.prisario.videoeditor.fragment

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
import com.prisario.videoeditor.databinding.FragmentStickerGifLayoutBinding
import com.prisario.videoeditor.entity.StickerGifEntity
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.utils.ActivityUtils
import com.prisario.videoeditor.utils.FileUtils
import com.prisario.videoeditor.utils.SqliteDataFetchHelper
import com.prisario.videoeditor.utils.ZipUtils
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import download.DownloadListener
import app.filecache.StickerResourcePaths
import java.io.File
import java.util.ArrayList
import java.util.Date

class StickerGifFragment : ViewBindingFragment<FragmentStickerGifLayoutBinding>(),
    DownloadListener {
    /**
     * Set from the "param" argument in initViews and dereferenced with !! everywhere else, so
     * initViews must run before any download or reload.
     */
    private var entity: StickerGifEntity? = null
    private var layoutManager: GridLayoutManager? = null
    private var adapter: StickerDownloadAdapter? = null
    /**
     * Passed unchanged to the dialog's updateImage.
     */
    private var extraParam: Any? = null
    override fun createViewBinding(inflater: LayoutInflater): FragmentStickerGifLayoutBinding {
        return FragmentStickerGifLayoutBinding.inflate(inflater)
    }

    private fun getDownloadDialog(): DownloadADDialog {
        // Throws when the base activity returns no dialog.
        return getBaseActivity().getAdDialog()!!
    }

    protected fun initViews() {
        // A missing argument yields null here, and the !! on the next line then throws.
        entity = arguments?.getSerializable("param") as StickerGifEntity?
        extraParam = arguments?.get("param1")
        getBinding().ivPreview.setPath(StickerResourcePaths.getCachePath(entity!!.previewIcon))
        // -1 repeats the animation indefinitely
        getBinding().ivPreview.setRepeatCount(-1)
        getBinding().ivPreview.play()
        layoutManager = GridLayoutManager(this.context, 4)
        getBinding().historyStickerRecycler.setLayoutManager(layoutManager)
        adapter = StickerDownloadAdapter(this.context)
        getBinding().historyStickerRecycler.setAdapter(adapter)
        getBinding().historyStickerRecycler.setEmptyView(getBinding().emptyView)
        getBinding().downloadButton.setOnClickListener(object : View.OnClickListener {
            override  fun onClick(v: View?) {
                // Tied to the view lifecycle scope, so the file check is cancelled if the view is
                // destroyed first.
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                    val filePath = StickerResourcePaths.getHashedCachePath(entity!!.url)
                    // True when the cached zip is missing or fails validation, and handed to
                    // downloadWithOptions as its last argument.
                    val needUpdate = !FileUtils.exists(filePath) || !ZipUtils.isValidZip(
                        File(
                            filePath
                        )
                    )
                    // Dialog calls must run on the main thread, so the coroutine switches back
                    // from IO here.
                    withContext(Dispatchers.Main) {
                        getDownloadDialog().setDownloadUrl(entity!!.url)
                        getDownloadDialog().updateImage(
                            extraParam,
                            EditorMenuConfig.getErrorImage(false, false, false)
                        )
                        getDownloadDialog().show()
                        // Each callback goes first to the dialog and then to this fragment's own
                        // handler, which updates the download button.
                        StickerResourcePaths.downloadWithOptions(entity!!.url, object : DownloadListener {
                            override fun onDownloadProgress(url: String?, tmp: Long, sum: Long) {
                                getDownloadDialog().onDownloadProgress(url, tmp, sum)
                                this@StickerGifFragment.onDownloadProgress(url, tmp, sum);
                            }

                            override fun onDownloadStart(url: String?) {
                                getDownloadDialog().onDownloadStart(url)
                                this@StickerGifFragment.onDownloadStart(url)
                            }

                            override fun onDownloadEnd(url: String?, result: Int) {
                                getDownloadDialog().onDownloadEnd(url, result)
                                this@StickerGifFragment.onDownloadEnd(url, result)
                            }
                        }, needUpdate);
                    }
                }
            }
        })
        adapter!!.setStickerClickListener { path ->
            cacheStickerAndNotify(this, path)
        }

        // Must come after the adapter is created, because updateDataCore uses adapter!!.
        reloadData()
    }

    companion object {
        /**
         * The database save runs on a worker tied to the fragment's lifecycle, while the event is
         * posted at once, so subscribers can receive it before the row is written.
         */
        private fun cacheStickerAndNotify(fragment: StickerGifFragment, path: String) {
            ActivityUtils.launchWithLifecycle(
                fragment,
                ActivityUtils.WorkDispatchers.worker()
            ) { saveStickerGalleryData(path) }
            // The flags and number match those stored by saveStickerGalleryData.
            AppBus.getInstance().post(StickerSelectEvent(path, true, 0, false))
        }

        private fun saveStickerGalleryData(path: String) {
            // Date() stamps the moment of selection.
            SqliteDataFetchHelper.saveStickerGalleryData(
                StickerGalleryData(
                    path,
                    true,
                    0,
                    false,
                    Date()
                )
            )
        }
    }

    private fun updateDataCore() {
        // Returns without work when no view lifecycle owner exists yet or any longer.
        val owner = viewLifecycleOwnerLiveData.value ?: return
        owner.lifecycleScope.launch(Dispatchers.Main) {
            // Only the status lookup runs on IO, and the result is handled back on Main.
            val status = withContext(
                Dispatchers.IO
            ) {
                return@withContext StickerResourcePaths.fetchDefault(
                    entity!!.url
                )
            }
            // Status 2 starts a remote check with this fragment as listener, status 3 lists the
            // extracted folder, and any other value does nothing.
            if (status == 2) {
                StickerResourcePaths.checkRemote(entity!!.url, this@StickerGifFragment);
            } else if (status == 3) {
                val unzipPath = entity!!.localPath
                val cacheArray =
                    File(unzipPath).list()
                // On an empty or missing listing, the adapter keeps whatever paths it already had.
                if (ListUtils.isEmpty(cacheArray)) {
                    return@launch
                }
                val priceList: MutableList<String?> = ArrayList()
                // Builds full paths, for example "x.gif" under localPath "/s/gif" becomes
                // "/s/gif/x.gif".
                for (name in cacheArray!!) {
                    priceList.add(unzipPath + File.separator + name)
                }
                adapter!!.setPaths(priceList)
            }
        }
    }

    /**
     * Also called after a successful download so that the grid picks up the new files.
     */
    fun reloadData() {
        updateDataCore()
    }

    override fun onViewCreated(view: View?, inflater: LayoutInflater?, bundle: Bundle?) {
        initViews()
    }

    override fun onDownloadProgress(url: String?, tmp: Long, sum: Long) {
        if (getBinding() != null) {
            getBinding().downloadButton.setState(2)
            // Converts bytes to a percentage, for example tmp 512 of sum 2048 gives 51200 / 2048 =
            // 25.0.
            getBinding().downloadButton.setProgress(((tmp * 100).toFloat() / sum))
        }
    }

    override fun onDownloadStart(url: String?) {
        if (getBinding() != null) {
            getBinding().downloadButton.setState(2)
            getBinding().downloadButton.setProgress(0f)
        }
    }

    override fun onDownloadEnd(url: String?, result: Int) {
        // A result of 0 is handled as success and unzips the hashed cache file into the "gif"
        // folder under rootDir.
        if (result == 0) {
            try {
                ZipUtils.unzip(
                    StickerResourcePaths.getHashedCachePath(entity!!.url),
                    StickerResourcePaths.rootDir + File.separator + "gif"
                )
            } catch (e: Exception) {
                // An unzip failure is only printed, so the button still moves to state 3 and the
                // reload still runs.
                e.printStackTrace()
            }
            if (getBinding() != null) {
                getBinding().downloadButton.setState(3)
            }
            reloadData()
        } else {
            // Any nonzero result returns the button to state 0.
            if (getBinding() != null) {
                getBinding().downloadButton.setState(0)
            }
        }
    }

    fun onIdle() {

    }
}
