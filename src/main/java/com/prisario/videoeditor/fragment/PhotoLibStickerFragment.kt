/*
 * Shows one sticker group in a four-column grid and lets the user download it when its files are
 * not on the device. On every resume, initData builds the remote url list and asks the resource
 * helper about local state off the main thread, then picks one of four UI states on the main
 * thread. download gives a copy of that url list to the downloader and sends progress to the
 * button, the ad dialog and the resource dialog when it is visible. When a download ends, initData
 * runs again so the grid can switch to local files. initViews must create the button and adapter
 * before onResume calls initData.
 */
package com.prisario.videoeditor.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisario.photoeditor.dialog.DialogResourceDownload
import com.prisario.photoeditor.entity.ResourceBean
import com.prisario.videoeditor.model.download.ButtonProgressView
import com.prisario.videoeditor.base.BaseFragment
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import config.ResourceUrlConfig
import app.filecache.PrefixedHashMapper
import helper.StickerDataHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import download.DownloadListener
import download.DownloadManager
import media.moviestudio.video.maker.R
import app.filecache.StickerResourcePaths
import util.NetworkUtils
import toast.ToastUtils
import java.io.File

class PhotoLibStickerFragment : BaseFragment(), View.OnClickListener {
    private var group: ResourceBean.GroupBean? = null
    private var stickerList: RecyclerView? = null
    private var downloadButton: ButtonProgressView? = null
    /**
     * Set by initData to ROOT_DIR/Sticker/<group_name>, so download depends on initData having run
     * first for its target directory.
     */
    private var stickerPath: String? = null

    /**
     * Full remote urls, BASE_URL plus each sticker url, in dataList order; initData clears and
     * refills this list on every run.
     */
    private val localPaths: MutableList<String> = ArrayList()

    private var resourceDownloadDialog: DialogResourceDownload? = null

    private var downloadAdapter: DownloadStickerAdapter? = null

    /**
     * Reads baseActivity.adDialog on every access and throws if it is null.
     */
    private val downloadDialog: DownloadADDialog
        get() = baseActivity.adDialog!!


    fun initData() {
        // With no group, nothing is queried and the grid keeps whatever it showed before.
        if (group == null)  return
        lifecycleScope.launch {
            // Starts at 0, so any code other than 1, 2 or 3 falls into the else branch.
            var code = 0
            var paths: List<String>? = null
            withContext(Dispatchers.IO) {
                stickerPath = StickerResourcePaths.ROOT_DIR + "/Sticker/" + group!!.group_name
                localPaths.clear()
                for (sticker in group!!.dataList) {
                    localPaths.add(ResourceUrlConfig.BASE_URL + sticker.url)
                }
                // Used only in case 3, where the adapter gets local files instead of urls.
                paths = StickerDataHelper.getLocalPaths(group!!.dataList, group!!.group_name, 1)
                code = StickerResourcePaths.fetchWithMapper(group!!.group_name, localPaths, PrefixedHashMapper(stickerPath))
            }
            // Cases 1, 2 and the default all show remote previews with the button visible; case 2
            // also starts a download at once, and the default sets state 0, the only state onClick
            // acts on.
            when (code) {
                1 -> {
                    downloadButton!!.visibility = View.VISIBLE
                    downloadAdapter!!.updateStickers(localPaths, false)
                    downloadButton!!.progress = 0F
                }
                2 -> {
                    downloadButton!!.visibility = View.VISIBLE
                    downloadAdapter!!.updateStickers(localPaths, false)
                    download()
                }
                3 -> {
                    // Stickers are available locally, so the download button is hidden
                    downloadButton!!.visibility = View.GONE
                    downloadAdapter!!.updateStickers(paths, true)
                }
                else -> {
                    downloadButton!!.visibility = View.VISIBLE
                    downloadAdapter!!.updateStickers(localPaths, false)
                    downloadButton!!.state = 0
                }
            }
        }
    }

    fun download() {
        downloadButton!!.progress = 0F
        // A copy is needed because initData, which runs again from onDownloadEnd, clears and
        // refills localPaths while the download may still be using the list.
        val downloadPath = ArrayList(localPaths)
        var mainBgPath: String? = null
        // Prefer the cached group background, fall back to its remote url
        val gifPath = ResourceUrlConfig.CACHE_DIR + "" + group!!.group_bg_url.hashCode()
        mainBgPath = if (File(gifPath).exists()) {
            ResourceUrlConfig.CACHE_DIR + "" + group!!.group_bg_url.hashCode()
        } else {
            ResourceUrlConfig.BASE_URL + group!!.group_bg_url
        }
        downloadDialog.show()
        downloadDialog.setDownloadUrl(group!!.group_name)
        downloadDialog.updateImage(mainBgPath, EditorMenuConfig.getErrorImage(false, true, false))
        StickerResourcePaths.downloadListToFixed(group!!.group_name, downloadPath, stickerPath, 0L, object : DownloadListener {
            override fun onDownloadProgress(url: String, current: Long, total: Long) {
                // A percentage, for example 512 of 2048 bytes gives 25.0; if total is 0, float
                // division gives Infinity or NaN instead of throwing.
                val progress = current.toFloat() / total * 100
                downloadDialog?.onDownloadProgress(url, current, total)
                downloadButton!!.progress = progress
                if (resourceDownloadDialog != null && resourceDownloadDialog!!.isVisible) {
                    resourceDownloadDialog!!.onDownloadProgress(url, current, total)
                }
            }

            override fun onDownloadStart(url: String) {
                downloadDialog?.onDownloadStart(url)
                if (resourceDownloadDialog != null && resourceDownloadDialog!!.isVisible) {
                    resourceDownloadDialog!!.onDownloadStart(url)
                }
            }

            override fun onDownloadEnd(url: String, result: Int) {
                downloadDialog?.onDownloadEnd(url, result)
                // Running initData again after each end lets a completed group come back as case
                // 3, which hides the button and lists local files.
                initData()
                when (result) {
                    DownloadManager.RESULT_FAILED -> {
                        // A failed download shows a short toast, and a refused one shows the
                        // update dialog; any other result only refreshes.
                        ToastUtils.show(baseActivity, R.string.p_download_failed, 500)
                    }
                    DownloadManager.RESULT_REFUSED -> {
                        StickerResourcePaths.showUpdateDialog(baseActivity)
                    }
                    else -> {
                    }
                }
                if (resourceDownloadDialog != null && resourceDownloadDialog!!.isVisible) {
                    resourceDownloadDialog!!.onDownloadEnd(url, result)
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_sticker_download_pager
    }

    override fun initViews(view: View?, inflater: LayoutInflater?, bundle: Bundle?) {
        view!!.setBackgroundColor(Color.TRANSPARENT)
        stickerList = view.findViewById(R.id.sticker_list)
        downloadButton = view.findViewById(R.id.download_btn)
        downloadButton?.setOnClickListener(this)
        stickerList?.setHasFixedSize(true)
        // Four stickers per row.
        val layoutManager = GridLayoutManager(baseActivity, 4)
        stickerList?.layoutManager = layoutManager
        downloadAdapter = DownloadStickerAdapter(baseActivity)
        stickerList?.adapter = downloadAdapter
    }

    /**
     * Clicks do nothing unless the button is in state 0, and without a network connection a toast
     * is shown instead of starting a download.
     */
    override fun onClick(v: View) {
        if (downloadButton!!.state == 0) {
            if (!NetworkUtils.isNetworkAvailable(baseActivity.applicationContext)) {
                ToastUtils.show(baseActivity, R.string.p_network_request_exception, 500)
                return
            }
            download()
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-checks local state every time the fragment becomes visible again.
        initData()
    }

    companion object
}
