/*
 * Base for RecyclerView adapters whose rows stand for downloadable resources: each row shows a
 * download icon or progress and starts the download when tapped. A holder binds in two steps.
 * First onBindItem empties localPaths and remoteUrls and lets subclasses rebuild the content. Then
 * bind calls updateState, which asks StickerResourcePaths for the state of currentTag with those
 * lists and registers the holder with DownloadManager. Download callbacks are matched against
 * currentTag before they touch the views. Subclasses supply the lock flag, icon, size and the
 * click, state and finish hooks.
 */
package com.prisario.videoeditor.adapter

import app.filecache.StickerResourcePaths
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.prisario.videoeditor.model.download.DownloadProgressView2
import com.prisario.videoeditor.utils.ThemeImageLoader
import util.NetworkUtils
import toast.ToastUtils
import download.DownloadListener
import download.DownloadManager
import media.moviestudio.video.maker.R

abstract class DownloadableAdapter<E, H : DownloadableAdapter<E, H>.DownloadHolder> :
    BottomSelectAdapter<E, H>() {
    /**
     * A "state" payload refreshes only the download indicators. When it is the only payload the
     * full bind is skipped; with ["state", other] the row refreshes first and then binds normally.
     */
    override fun onBindViewHolder(holder: H, position: Int, payloads: MutableList<Any>) {
        if (payloads.contains("state")) {
            holder.updateState()
            if (payloads.size == 1) {
                return
            }
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    abstract inner class DownloadHolder(itemView: View) :
        BottomSelectHolder<E>(itemView), DownloadListener {
        /**
         * Key for this row's download; callbacks carrying any other tag are ignored. It must be
         * non-null whenever updateState runs on an unlocked item.
         */
        protected var currentTag: String? = null
        /**
         * Emptied on each bind and passed with currentTag to the state lookup and to the download
         * call.
         */
        protected val localPaths: MutableList<String> = ArrayList()
        protected val remoteUrls: MutableList<String> = ArrayList()
        protected val progressView: DownloadProgressView2 =
            itemView.findViewById(R.id.progress)
        protected val downloadIconView: ImageView
        private val squareLayoutView: View

        // 0 = not downloaded, 1 and 2 = downloading, 3 = downloaded
        open fun updateState() {
            // With no item, both indicators are hidden and no listener is registered.
            item ?: run {
                progressView.visibility = View.GONE
                downloadIconView.visibility = View.GONE
                return
            }
            // Both start hidden, so locked items and states other than 0, 1 and 2 show neither
            // indicator.
            progressView.visibility = View.GONE
            downloadIconView.visibility = View.GONE
            if (!isLocked) {
                val state = StickerResourcePaths.fetchWithRenames(currentTag, localPaths, remoteUrls)
                progressView.setState(state)
                // Registering here lets the onDownload callbacks below reach this holder.
                DownloadManager.addListener(currentTag!!, this)
                if (state == 0) {
                    downloadIconView.visibility = View.VISIBLE
                }
                if (state == 1 || state == 2) {
                    progressView.visibility = View.VISIBLE
                }
            }
        }


        // 绑定图标
        override fun bindImage(iv: ImageView) {
            iv.background = null
            iv.setTag(R.id.iv_theme_icon, iconResId)
            ThemeImageLoader.load(itemView.context, themeIconUrl, iv, R.id.iv_theme_icon, iconResId, isLocked)
        }

        abstract val isLocked: Boolean

        abstract val iconResId: Int

        abstract val themeIconUrl: String?

        abstract val fileSize: Long

        // 清除本地状态
        abstract fun clearLocalState()

        // 清除外部状态
        abstract fun clearRemoteState()

        // 点击默认item
        abstract fun onDefaultItemClick()

        abstract fun onItemClickLocked()

        abstract fun onStateChanged()

        abstract fun onBindContent()

        abstract fun onDownloadFinished()

        override fun bind() {
            super.bind()
            updateState()
        }

        // 绑定UI
        override fun onBindItem(t: E) {
            // The holder's item is checked rather than t, so a cleared item leaves the lists and
            // content as they were.
            if (item == null) {
                return
            }

            localPaths.clear()
            clearLocalState()

            remoteUrls.clear()
            clearRemoteState()

            onBindContent()
        }

        open fun bindMoreItem() {
            // With the item cleared, the bind() below takes updateState's null branch, which hides
            // the indicators again and registers nothing.
            clearItem()
            progressView.visibility = View.GONE
            downloadIconView.visibility = View.GONE
            imageView.setBackgroundResource(R.drawable.transition_more_bg)
            Glide.with(itemView).load(R.drawable.vector_drawable_transition_store)
                .priority(Priority.HIGH)
                .into(imageView);
            bind()
        }

        override fun onDownloadStart(tag: String) {
            // Holders are reused across rows, so the tag check keeps another row's download from
            // drawing here.
            if (currentTag == tag) {
                progressView.setState(2)
                progressView.setProgress(0f)
            }
        }

        override fun onDownloadProgress(
            tag: String,
            totalSoFarBytes: Long,
            totalBytes: Long
        ) {
            if (currentTag == tag) {
                progressView.setState(2)
                // Fraction of the whole: 512 of 2048 bytes gives 0.25.
                progressView.setProgress(totalSoFarBytes.toFloat() / totalBytes)
            }
        }

        override fun onDownloadEnd(tag: String, result: Int) {
            if (currentTag == tag) {
                // A result of 0 takes the success branch, where INVISIBLE keeps the icon's space
                // in the layout, unlike GONE. Any other result returns the row to state 0 with the
                // icon shown; onStateChanged runs either way.
                if (result == 0) {
                    onDownloadFinished()
                    progressView.setState(3)
                    downloadIconView.visibility = View.INVISIBLE
                } else {
                    progressView.setState(0)
                    downloadIconView.visibility = View.VISIBLE
                }
                onStateChanged()
            }
        }

        override fun onClick(view: View) {
            val position: Int = adapterPosition

            // 默认Item
            if (hasHeader && position == 0) {
                // Position 0 counts as the header row only when hasHeader is set.
                onDefaultItemClick()
                return
            }

            // 普通Item
            if (!isLocked) {
                // The state is read again at click time. A value of 1 or 2 ignores the tap, 0
                // starts a download, and any other value falls through to onItemClickLocked.
                val state = StickerResourcePaths.fetchWithRenames(currentTag, localPaths, remoteUrls)
                if (state == 1 || state == 2) {
                    return
                } else if (state == 0) {
                    // Offline taps show a toast and leave the row in state 0.
                    if (!NetworkUtils.isNetworkAvailable(itemView.context)) {
                        ToastUtils.show(itemView.context, R.string.network_request_exception, 500)
                        return
                    }
                    // State 1 shows at once, before any onDownloadStart callback switches it to 2.
                    progressView.setState(1)
                    downloadIconView.visibility = View.GONE
                    startDownload(
                        currentTag,
                        localPaths,
                        remoteUrls,
                        fileSize,
                        this
                    )
                    return
                }
            }

            // 下载过和Locked
            onItemClickLocked()
        }

        // 给于下载条件
        open fun startDownload(
            tag: String?,
            localPath: List<String?>?,
            remoteUrl: List<String?>?,
            fileSize: Long,
            downloadCallback: DownloadListener?
        ) {
            // Subclasses can override this. The default passes 0L rather than fileSize and gives
            // the remote URLs before the local paths.
            StickerResourcePaths.downloadListWithRenames(tag, remoteUrl, localPath, 0L, downloadCallback)
        }

        init {
            // Clicks come only from squareLayout, because the listener on the whole row is
            // cleared.
            itemView.setOnClickListener(null)
            downloadIconView = itemView.findViewById(R.id.download_icon)
            squareLayoutView = itemView.findViewById(R.id.squareLayout)
            squareLayoutView.setOnClickListener(this)
        }
    }

}
