/*
 * Extends the bottom selection adapter for items whose resources must be downloaded before they
 * can be chosen. Each DownloadHolder keeps a tag plus local and remote path lists, which subclass
 * hooks refill in onBindItem. updateView then runs refreshDownloadState, which queries
 * StickerResourcePaths on the IO dispatcher, sets the progress view and registers the holder with
 * DownloadManager under that tag. A tap on the square layout runs checkDownloaded, which starts a
 * download, shows a network toast, or passes the item to callback. Download callbacks are filtered
 * by tag, and all view work is launched on stateScope's Main dispatcher.
 */
package com.prisario.videoeditor.adapter.bottomselect

import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import app.filecache.StickerResourcePaths
import com.bumptech.glide.Glide
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.model.download.DownloadProgressView2
import com.prisario.videoeditor.utils.ThemeImageLoader
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import com.prisario.videoeditor.view.square.SquareCornerFrameLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import download.DownloadListener
import download.DownloadManager
import media.moviestudio.video.maker.R
import util.NetworkUtils
import toast.ToastUtils

abstract class DownloadableAdapter<E, H : DownloadableAdapter<E, H>.DownloadHolder>(
    activity: BaseActivity,
    hasHeader: Boolean,
    val stateScope: CoroutineScope
) : BottomSelectAdapter<E, H>(activity, hasHeader) {

    companion object

    /**
     * 由 activity 提供的下载对话框（非 null 约定）
     */
    val downloadDialog: DownloadADDialog
        get() = activity.adDialog!!

    var callback: ItemCallback<E>? = null

    override fun onBindViewHolder(holder: H, position: Int, payloads: MutableList<Any>) {
        if (payloads.contains("state")) {
            holder.refreshDownloadState()
            // A payload list holding only "state" stops here. With other payloads as well, for
            // example ["state","check"], the base method still updates the select icon.
            if (payloads.size == 1) return
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    interface ItemCallback<E> {
        fun onItemChosen(item: E)
    }

    abstract inner class DownloadHolder(itemView: View) :
        BottomSelectAdapter.BottomSelectHolder<E>(itemView), View.OnClickListener, DownloadListener {

        protected val progressView: DownloadProgressView2 = itemView.findViewById(R.id.progress)
        protected val downloadIcon: ImageView = itemView.findViewById(R.id.download_icon)
        private val cornerLayout: SquareCornerFrameLayout =
            itemView.findViewById(R.id.squareLayout)
        protected var tag: String? = null
        protected val localPaths = mutableListOf<String>()
        protected val remotePaths = mutableListOf<String>()

        private var downloadJob: Job? = null

        init {
            // BottomSelectHolder's init has already run and made the whole row clickable. Removing
            // that listener leaves the corner layout as the only tap target that reaches onClick.
            itemView.setOnClickListener(null)
            cornerLayout.setOnClickListener(this)
            if (!EditorMenuConfig.isReplaceEnabled()) {
                cornerLayout.setCorner(0F)
                selectIcon.setImageResource(R.drawable.shape_theme_item_selected_no_radius)
            }
        }

        open fun startDownload(
            tag: String?,
            localPaths: MutableList<String>?, remotePaths: MutableList<String>?,
            fileSize: Long, listener: DownloadListener
        ) {
            // 单文件资源用简单下载
            if (localPaths != null && localPaths.size == 1) {
                // When exactly one local path exists, remotePaths must be non-null and non-empty,
                // and only its first entry is downloaded.
                StickerResourcePaths.downloadDefault(tag, remotePaths!![0], listener)
            } else {
                StickerResourcePaths.downloadListWithRenames(
                    tag, remotePaths, localPaths, fileSize, listener
                )
            }
        }

        abstract val totalSize: Long

        abstract val resourceId: Int
        abstract fun getPreviewUrl(): String

        abstract val isPaid: Boolean

        abstract fun onDownloadComplete()

        abstract fun onBindDownload()

        @Suppress("UNCHECKED_CAST")
        open fun dispatchCallback() {
            callback?.onItemChosen(item as E)
        }

        open fun interceptDownload(position: Int): Boolean {
            return false
        }

        open fun interceptClick(position: Int): Boolean {
            return false
        }

        abstract fun onStateUpdated()

        open fun onRecycled() {}

        override fun onDownloadProgress(tag: String, current: Long, total: Long) {
            // A recycled holder may still be registered for an older tag, so events for any other
            // tag are ignored.
            if (this.tag == tag) {
                downloadIcon.visibility = View.INVISIBLE
                progressView.setState(2)
                // For example, current 512 of total 2048 animates the progress from its present
                // value to 0.25.
                val animator =
                    ObjectAnimator.ofFloat(
                        progressView,
                        "progress",
                        progressView.progress,
                        current.toFloat() / total
                    )
                animator.start()
            }
        }

        override fun onDownloadStart(tag: String) {
            if (this.tag == tag) {
                progressView.setState(2)
                progressView.progress = 0F
                downloadIcon.visibility = View.INVISIBLE
            }
        }

        override fun onDownloadEnd(tag: String, state: Int) {
            if (this.tag == tag) {
                // On state 0 the subclass completion hook runs before the view switches to state
                // 3. Any other end state resets the progress view to state 0 and shows the
                // download icon again.
                if (state == 0) {
                    // 下载完成
                    onDownloadComplete()
                    progressView.setState(3)
                    downloadIcon.visibility = View.INVISIBLE
                } else {
                    progressView.setState(0)
                    downloadIcon.visibility = View.VISIBLE
                }
                // Runs for every end state that matches the tag, after the views are updated.
                onStateUpdated()
            }
        }

        override fun onClick(v: View) {
            val position = adapterPosition
            // Header taps go only to onHeaderClick and never reach the download check.
            if (hasHeader && position == 0) {
                onHeaderClick()
            } else {
                // The click intercept is checked before the download intercept, and either one
                // returning true stops the download check.
                if (interceptClick(position)) return
                if (interceptDownload(position)) return
                checkDownloaded()
            }
            getSelectionState()
        }

        abstract fun onHeaderClick()

        fun checkDownloaded() {
            stateScope.launch(Dispatchers.Main) {
                // Paid items skip the cache query and are passed straight to the callback.
                if (this@DownloadHolder.isPaid) {
                    dispatchCallback()
                    return@launch
                }
                val downloadState = withContext(Dispatchers.IO) {
                    StickerResourcePaths.fetchWithRenames(tag, localPaths, remotePaths)
                }
                // States 1 and 2 leave everything unchanged, so repeated taps during a download
                // start nothing new.
                if (downloadState == 1 || downloadState == 2) {
                    // 等待或下载中，不处理
                } else if (downloadState == 0) {
                    // A download starts only when connected; otherwise a toast is shown and
                    // nothing else changes.
                    if (NetworkUtils.isConnected(activity.applicationContext)) {
                        progressView.setState(1)
                        downloadIcon.visibility = View.GONE
                        // The holder itself is the listener, so its tag-filtered callbacks drive
                        // the progress view.
                        startDownload(
                            tag,
                            localPaths,
                            remotePaths,
                            totalSize,
                            this@DownloadHolder
                        )
                    } else {
                        ToastUtils.show(
                            activity,
                            R.string.network_request_exception,
                            500
                        )
                    }
                } else {
                    // Any state other than 0, 1 or 2 passes the item to callback.
                    dispatchCallback()
                }
            }
        }

        fun refreshDownloadState() {
            // Cancelling the earlier job keeps a slower query from an older bind from overwriting
            // the views after a rebind.
            downloadJob?.cancel()
            downloadJob = stateScope.launch(Dispatchers.Main) {
                if (item == null) {
                    // 如果资源状态还没初始化到bind中，则隐藏显示
                    progressView.visibility = View.GONE
                    downloadIcon.visibility = View.GONE
                    return@launch
                }
                // Both views start hidden and are only reshown by the state checks below.
                progressView.visibility = View.GONE
                downloadIcon.visibility = View.GONE
                // Paid items and holders without a tag show neither the progress view nor the
                // download icon.
                if (this@DownloadHolder.isPaid || tag == null) {
                    return@launch
                }
                val downloadState = withContext(Dispatchers.IO) {
                    StickerResourcePaths.fetchWithRenames(tag, localPaths, remotePaths)
                }
                // 初始化进度
                progressView.setState(downloadState)
                // The tag is non-null here because of the check above.
                DownloadManager.addListener(tag!!, this@DownloadHolder)
                if (downloadState == 0) {
                    downloadIcon.visibility = View.VISIBLE
                }
                if (downloadState == 1 || downloadState == 2) {
                    progressView.visibility = View.VISIBLE
                }
            }
        }

        override fun onBindItem(item: E) {
            // bindItem assigns item before calling this method, so the check fails only when the
            // bound item itself is null.
            if (this.item != null) {
                // Each path list is emptied, then refilled for the new item by its hook, and
                // onBindDownload follows.
                localPaths.clear()
                onLocalCleared()
                remotePaths.clear()
                onRemoteCleared()
                onBindDownload()
            }
        }

        abstract fun onLocalCleared()

        abstract fun onRemoteCleared()

        override fun clearItem() {
            // A destroyed activity returns before any clearing, because Glide rejects loads for a
            // destroyed activity.
            if (activity.isDestroyed) return
            super.clearItem()
            // Clearing the tag makes the tag checks drop any later download events for the
            // previous item.
            tag = null
            progressView.visibility = View.GONE
            downloadIcon.visibility = View.GONE
            Glide.with(activity).clear(thumbnail)
            thumbnail.setImageResource(R.drawable.vector_drawable_transition_store)
            thumbnail.setBackgroundResource(R.mipmap.pvm_transition_more_bg)
            onRecycled()
            // item is null at this point, so updateView hides the select icon, and
            // refreshDownloadState keeps both download views hidden.
            updateView()
        }

        override fun updateView() {
            super.updateView()
            // Runs after onBindItem during bindItem, so the state query uses the newly filled tag
            // and path lists.
            refreshDownloadState()
        }

        override fun loadThumbnail(thumbnail: ImageView) {
            thumbnail.setBackgroundDrawable(null)
            // resourceId is stored on the view under R.id.iv_theme_icon, and the same key and id
            // are passed to ThemeImageLoader.
            thumbnail.setTag(R.id.iv_theme_icon, resourceId)
            ThemeImageLoader.load(
                activity,
                getPreviewUrl(),
                thumbnail,
                R.id.iv_theme_icon,
                resourceId,
                isPaid
            )
        }
    }
}
