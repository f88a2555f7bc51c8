/*
 * Shows material items in a list, each with a download progress view and a download icon that
 * reflect whether the item's files are present, loading or missing. A holder asks
 * StickerResourcePaths for a state code on the IO dispatcher, registers with DownloadManager under
 * its materialTag, and draws that state on the main thread. Clicking the square layout runs the
 * same check, then starts a download or calls onMaterialUse. Download callbacks are matched by
 * materialTag before they change the views. Subclasses supply the file lists, sizes, thumbnail, id
 * and downloaded flag.
 */
package com.prisario.videoeditor.adapter.material

import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.utils.ThemeImageLoader
import download.DownloadListener
import download.DownloadManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.moviestudio.video.maker.R
import com.prisario.videoeditor.model.download.DownloadProgressView
import app.filecache.StickerResourcePaths
import util.NetworkUtils
import toast.ToastUtils

abstract class MaterialDownloadableAdapter<E, H : MaterialDownloadableAdapter.DownloadHolder<E>>(val activity: BaseActivity) :
    MaterialBaseAdapter<E, H>() {

    /**
     * A "state" payload redraws only the download views; a full rebind happens only when there are
     * no payloads, so other payloads do nothing here.
     */
    override fun onBindViewHolder(holder: H, position: Int, payloads: MutableList<Any>) {
        if (payloads.contains("state")) {
            holder.refreshDownloadState()
        }
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    abstract class DownloadHolder<E>(itemView: View, val activity: BaseActivity) :
        MaterialBaseAdapter.MaterialBaseHolder<E>(itemView), View.OnClickListener,
        DownloadListener {
        /**
         * Key for download callbacks; refreshDownloadState turns null into an empty string before
         * registering.
         */
        protected var materialTag: String? = null
        protected val progressBar: DownloadProgressView
        private val squareLayout: View
        /**
         * These lists are emptied in onDataBound and refilled by bindData, so they always describe
         * the item bound now.
         */
        protected val fileUrls: MutableList<String> = mutableListOf()
        protected val fileNames: MutableList<String> = mutableListOf()

        val downloadIcon: ImageView?

        var downloadJob: Job? = null

        init {
            // Clicks are taken only from squareLayout, not from the whole row.
            itemView.setOnClickListener(null)
            progressBar = itemView.findViewById(R.id.progress)
            downloadIcon = itemView.findViewById(R.id.download_icon)
            squareLayout = itemView.findViewById(R.id.squareLayout)
            squareLayout.setOnClickListener(this)
        }

        /**
         * The previous refresh job is cancelled first, so only the latest refresh of a reused
         * holder writes its views.
         */
        open fun refreshDownloadState() {
            downloadJob?.cancel()
            downloadJob = activity.lifecycleScope.launch(Dispatchers.Main) {
                if (data == null) {
                    progressBar.visibility = View.GONE
                    downloadIcon?.visibility = View.GONE
                    onRefreshFinished()
                    return@launch
                }
                progressBar.visibility = View.GONE
                downloadIcon?.visibility = View.GONE
                if (isDownloaded) {
                    onRefreshFinished()
                    return@launch
                }
                if (materialTag == null)
                    materialTag = ""
                val tag = materialTag!!
                // The holder registers before the state lookup, so a download already running can
                // report to it.
                DownloadManager.addListener(tag, this@DownloadHolder)
                val state = withContext(Dispatchers.IO) {
                    StickerResourcePaths.fetchWithRenames(tag, fileNames, fileUrls)
                }
                // If a newer refresh cancelled this job during the IO lookup, the stale state is
                // not drawn.
                if (!isActive) {
                    return@launch
                }
                // State 0 means not downloaded, and 1 or 2 mean a download is running;
                // onDownloadEnd sets 3 after success.
                progressBar.setState(state)
                // 0: not downloaded yet
                if (state == 0) {
                    downloadIcon?.visibility = View.VISIBLE
                }
                onRefreshFinished()
            }
        }

        open fun onRefreshFinished() {}

        override fun onBound() {
            refreshDownloadState()
        }

        /**
         * The item argument is not used; the holder's data is checked. Both built-in lists and the
         * subclass lists are cleared before bindData refills them.
         */
        override fun onDataBound(item: E) {
            if (data != null) {
                fileUrls.clear()
                clearFileUrls()
                fileNames.clear()
                clearFileNames()
                bindData()
            }
        }

        abstract fun clearFileUrls()

        abstract fun clearFileNames()

        abstract fun bindData()

        override fun onClick(v: View) {
            if (shouldInterceptClick(bindingAdapterPosition)) {
                return
            }
            checkDownloaded()
        }

        open fun shouldInterceptClick(position: Int): Boolean = false

        /**
         * This job is not kept in downloadJob, so a later refresh does not cancel a click already
         * in progress.
         */
        open fun checkDownloaded() {
            if (!isDownloaded) {
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    val state = withContext(Dispatchers.IO) {
                        StickerResourcePaths.fetchWithRenames(materialTag, fileNames, fileUrls)
                    }
                    when (state) {
                        // a download is already running
                        1, 2 -> {
                        }
                        // not downloaded yet
                        0 -> {
                            // With no network, a toast is shown and the views stay in state 0.
                            if (!NetworkUtils.isNetworkAvailable(activity.applicationContext)) {
                                ToastUtils.showToast(activity, R.string.network_request_exception, 500)
                                return@launch
                            }
                            // State 1 is shown at once, before any download callback arrives.
                            progressBar.setState(1)
                            downloadIcon?.visibility = View.GONE
                            startDownload(materialTag, fileUrls, fileNames, totalSize, this@DownloadHolder)
                        }
                        else -> {
                            // Any code other than 0, 1 or 2, such as 3, means the files are ready
                            // to use.
                            onMaterialUse()
                        }
                    }
                }
            } else {
                onMaterialUse()
            }
        }

        open fun startDownload(
            tag: String?,
            fileUrlList: MutableList<String>?,
            fileNameList: MutableList<String>?,
            totalSizeValue: Long,
            statusChangeListener: DownloadListener?
        ) {
            // A single URL goes through downloadDefault, which is given neither the file names nor
            // the total size; any other count uses the list download.
            if (fileUrlList != null && fileUrlList.size == 1) {
                val fileUrl = fileUrlList[0]!!
                StickerResourcePaths.downloadDefault(tag, fileUrl, statusChangeListener)
            } else {
                StickerResourcePaths.downloadListWithRenames(tag, fileUrlList, fileNameList, totalSizeValue, statusChangeListener)
            }
        }

        /**
         * Only callbacks whose tag equals this holder's materialTag change its views. Status 0
         * sets state 3 and hides the icon; any other status goes back to state 0 with the icon
         * shown. onStateChanged runs in both cases.
         */
        override fun onDownloadEnd(tag: String, status: Int) {
            if (materialTag == tag) {
                if (status == 0) {
                    onDownloadSuccess()
                    progressBar.setState(3)
                    downloadIcon?.visibility = View.GONE
                } else {
                    progressBar.setState(0)
                    downloadIcon?.visibility = View.VISIBLE
                }
                onStateChanged()
            }
        }

        override fun onDownloadProgress(tag: String, downloadSize: Long, totalSize: Long) {
            if (materialTag == tag) {
                downloadIcon?.visibility = View.GONE
                progressBar.setState(2)
                // The bar animates from its current progress to the loaded fraction, e.g. 512 of
                // 2048 bytes gives 0.25.
                ObjectAnimator.ofFloat(
                    progressBar,
                    "progress",
                    progressBar.progress.toFloat(),
                    downloadSize.toFloat() / totalSize
                ).start()
            }
        }

        override fun onDownloadStart(tag: String) {
            if (materialTag == tag) {
                progressBar.setState(2)
                // Each new download starts the bar from zero.
                progressBar.setProgress(0f)
                downloadIcon?.visibility = View.GONE
            }
        }

        open fun onDownloadSuccess() {}

        open fun onStateChanged() {}

        override fun bindImage(imageView: ImageView) {
            imageView.setBackgroundDrawable(null)
            // The image view is tagged with the material id under iv_theme_icon, and the same id
            // and key are passed to the loader.
            imageView.setTag(R.id.iv_theme_icon, materialId)
            ThemeImageLoader.load(
                activity, thumbUrl, imageView, R.id.iv_theme_icon, materialId, isDownloaded
            )
        }

        abstract fun onMaterialUse()

        /**
         * Passed to the list download as the total size of all files.
         */
        abstract val totalSize: Long

        abstract val thumbUrl: String

        abstract val materialId: Int

        abstract val isDownloaded: Boolean

    }

}
