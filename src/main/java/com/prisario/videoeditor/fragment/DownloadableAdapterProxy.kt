/*
 * Displays sectioned media lists and shows, for each item, whether its resource is available
 * locally or is downloading. The constructor hands the dates, the per-date map and the native data
 * to setData of the base proxy. Binding launches a coroutine in stateScope that sets the holder's
 * progress view state. Paths that are not http are marked 3 at once, and the rest are resolved on
 * IO by StickerResourcePaths.fetchToFile. Holders also receive download callbacks, filtered by
 * currentPath, which animate progress and set the final state. On success, matching entries in
 * sectionItems get their path rewritten.
 */
package com.prisario.videoeditor.fragment

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.prisario.videoeditor.adapter.MediaAdapterProxy
import com.prisario.videoeditor.adapter.MediaAdapterProxy.MyViewHolder
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.model.download.DownloadProgressView
import download.DownloadListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.moviestudio.video.maker.R
import app.filecache.PathConfig
import app.filecache.StickerResourcePaths

class DownloadableAdapterProxy(
    context: BaseActivity,
    dates: List<String>,
    hashMap: Map<String, List<MediaEntity>>,
    nativeData: List<MediaEntity>,
    private val stateScope: CoroutineScope
) : MediaAdapterProxy(context) {
    init { setData(dates, hashMap, nativeData) }

    override fun createItemViewHolder(group: ViewGroup, viewType: Int): MyViewHolder {
        return DownloadableHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_material_media_layout,
                group,
                false
            )
        )
    }

    private var job: Job? = null

    override fun bindItemViewHolder(holder: MyViewHolder, section: Int, position: Int) {
        super.bindItemViewHolder(holder, section, position)
        val entity = holder.entity
        // Each holder keeps its own job, so rebinding a holder cancels only the pending state
        // lookup of the item it showed before.
        (holder as DownloadableHolder).stateJob?.cancel()
        holder.stateJob = stateScope.launch(Dispatchers.Main) {
            // Anything that is not a remote URL is taken to be on the device already and is shown
            // in state 3.
            if (!entity.path.startsWith("http")) {
                (holder as DownloadableHolder).getProgressView().state = 3
                return@launch
            }

            // Moves the part after REMOTE_ROOT under LOCAL_ROOT. For example, REMOTE_ROOT +
            // "a/b.png" maps to LOCAL_ROOT + "a/b.png".
            val localResPath = PathConfig.LOCAL_ROOT + entity.path.substring(PathConfig.REMOTE_ROOT.length)
            val progressView = (holder as DownloadableHolder).getProgressView()
            // fetchToFile runs off the main thread, and its result becomes the view state once
            // execution is back on Main.
            val resultState = withContext(Dispatchers.IO) {
                StickerResourcePaths.fetchToFile(entity.path, localResPath)
            }
            progressView.state = resultState
        }

    }

    inner class DownloadableHolder(itemView: View) : MyViewHolder(itemView), DownloadListener {
        private val progressView = itemView.findViewById<DownloadProgressView>(R.id.progress)
        /**
         * Download callbacks affect this holder's view only when their path equals this value,
         * which is set through setCurrentPath.
         */
        private var currentPath = ""
        /**
         * Job of this holder's latest state lookup, cancelled when the holder is rebound.
         */
        var stateJob: Job? = null

        fun bind() {
            TODO()
        }

        fun getProgressView(): DownloadProgressView {
            return progressView
        }

        fun setCurrentPath(path: String) {
            currentPath = path
        }

        /**
         * Fraction of bytes done. For example, current 512 and total 2048 give 0.25, animated from
         * the view's present progress while the view is held in state 2.
         */
        override fun onDownloadProgress(path: String?, current: Long, total: Long) {
            if (currentPath == path) {
                progressView.state = 2
                ObjectAnimator.ofFloat(
                    progressView,
                    "progress",
                    progressView.progress,
                    current / total.toFloat()
                ).start()
            }
        }

        override fun onDownloadStart(path: String?) {
            if (currentPath == path) {
                progressView.state = 2
                progressView.progress = 0f
            }
        }

        /**
         * Status 0 counts as success and shows state 3, the same state as local items; any other
         * status resets the view to 0.
         */
        override fun onDownloadEnd(path: String?, status: Int) {
            if (currentPath == path) {
                val resultState = if (status == 0)
                    3
                else
                    0
                progressView.state = resultState
            }
            // This runs whether or not the path matches currentPath, so the shared section data is
            // updated by every holder that gets the callback.
            if (status == 0) {
                val subString = path!!.substring(PathConfig.CACHE_PATH.length + 15)
                // The album name is the second '/'-separated segment of the trimmed path. For
                // example, "x/album/f.png" gives "album".
                val albumName = subString.split('/')[1]
                sectionItems[albumName]!!.forEach {
                    if (it.path == path)
                        // Rewrites the path so that later binds see the local copy instead of the
                        // download URL.
                        it.path =
                            PathConfig.LOCAL_ROOT + subString
                }
            }
        }
    }
}
