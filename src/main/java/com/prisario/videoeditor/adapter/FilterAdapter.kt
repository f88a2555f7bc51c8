/*
 * Shows filter types as thumbnails with names, a selection frame and a download progress view, and
 * reports the chosen filter to a listener. setData supplies the entity whose color sits behind the
 * frame and the list of types. setSelectedType and clicks both move selectedPosition and then
 * rebind every row, so only the matching row shows its frame. For downloadable types, bind looks
 * up the status off the main thread and registers the holder with DownloadManager under the type's
 * name, and the download callbacks drive the progress view. A click on such a type starts a
 * download, is ignored while one is pending, or selects the filter once it is available.
 */
package com.prisario.videoeditor.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType
import com.prisario.videoeditor.entity.FilterEntity
import com.prisario.videoeditor.model.download.DownloadProgressView
import com.prisario.videoeditor.theme.manager.MagicFilterManager
import download.DownloadListener
import download.DownloadManager
import app.filecache.StickerResourcePaths
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.moviestudio.video.maker.R
import util.NetworkUtils
import toast.ToastUtils

/**
 * Status lookups and click handlers run on stateScope; bind cancels only the previous job of the
 * same holder, and click jobs are never cancelled.
 */
class FilterAdapter(
    private val context: Context, val stateScope: CoroutineScope
) : RecyclerView.Adapter<FilterAdapter.FilterHolder>() {

    var listener: OnFilterSelectListener? = null
    var filterList: List<MagicFilterType>? = null
        private set
    /**
     * -1 means no row is selected; the value is an adapter position, so it only stays meaningful
     * while filterList keeps its order.
     */
    var selectedPosition = -1
    /**
     * Must be set through setData before any row binds, because bind dereferences it with !!.
     */
    private var filterEntity: FilterEntity? = null

    interface OnFilterSelectListener {
        fun onFilterSelected(name: String, type: MagicFilterType)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setSelectedType(type: MagicFilterType?) {
        // With no list there is nothing to select, so the previous selectedPosition is kept.
        if (ListUtils.isEmpty(filterList)) {
            return
        }
        if (type == null) {
            selectedPosition = -1
            notifyDataSetChanged()
        } else {
            // indexOf gives -1 for a type missing from the list, which leaves no row framed, the
            // same as passing null.
            selectedPosition = filterList!!.indexOf(type)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return if (filterList == null) 0 else filterList!!.size
    }

    override fun onBindViewHolder(filterHolder: FilterHolder, position: Int) {
        filterHolder.bind(position)
    }

    override fun onBindViewHolder(holder: FilterHolder, position: Int, payloads: MutableList<Any>) {
        // A non-empty payload only refreshes the selection frame and skips the text, images and
        // status lookup of a full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            holder.updateSelection(position)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): FilterHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.filter_item, viewGroup, false)
        return FilterHolder(view)
    }
    fun setData(filterEntity: FilterEntity, list: List<MagicFilterType>?) {
        this.filterEntity = filterEntity
        filterList = list
        notifyDataSetChanged()
    }

    inner class FilterHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener,
        DownloadListener {
        private val thumbView: ImageView = itemView.findViewById(R.id.filter_thumb)
        private val frameView: ImageView = itemView.findViewById(R.id.frame)
        private val nameView: TextView = itemView.findViewById(R.id.filter_name)
        private val progressView: DownloadProgressView =
            itemView.findViewById(R.id.download_progress)

        /**
         * The name this holder was last bound to. The callbacks compare it with the incoming id
         * because a recycled holder may still be registered for an earlier filter's downloads.
         */
        private var downloadId: String? = null
        private var downloadJob: Job? = null

        override fun onDownloadProgress(id: String?, loadSize: Long, totalSize: Long) {
            if (downloadId != null && downloadId == id) {
                progressView.setState(2)
                // Fraction loaded, e.g. 512 of 2048 bytes gives 0.25.
                progressView.progress = loadSize.toFloat() / totalSize.toFloat()
            }
        }

        override fun onDownloadStart(id: String?) {
            if (downloadId != null && downloadId == id) {
                progressView.setState(2)
                progressView.progress = 0F
            }
        }

        override fun onDownloadEnd(id: String?, status: Int) {
            if (downloadId != null && downloadId == id) {
                // A status of 0 ends at state 3; any other status resets the view to state 0.
                if (status == 0) {
                    progressView.setState(3)
                } else {
                    progressView.setState(0)
                }
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onClick(v: View?) {
            // Read at click time so it matches the row now shown, not the one the holder was
            // created for.
            val position = bindingAdapterPosition
            if (selectedPosition == position) {
                return
            }

            val type = filterList!![position]

            // Downloadable filter: check its download state first
            if (type.isDownload) {
                // The status check runs on IO, and its result is handled back on Main, where the
                // views are touched.
                stateScope.launch(Dispatchers.Main) {
                    val status = withContext(Dispatchers.IO) {
                        StickerResourcePaths.fetchDefault(
                            MagicFilterManager.getTypeName(
                                type
                            )
                        )
                    }
                    if (status == 1 ||
                        status == 2
                    ) {
                        // download already queued or running, ignore click
                        return@launch
                    }
                    // Status 0 starts a download only if a network is available, passing this
                    // holder as the listener so its progress view follows it. Otherwise a toast is
                    // shown and nothing is selected.
                    if (status == 0) {
                        if (NetworkUtils.isAvailable(context.applicationContext)) {
                            progressView.setState(1)
                            StickerResourcePaths.downloadDefaultNamed(
                                MagicFilterManager.getTypeName(type),
                                this@FilterHolder
                            )
                        } else {
                            ToastUtils.show(
                                context,
                                R.string.network_request_exception,
                                500
                            )
                        }
                        return@launch
                    }
                    // downloaded: apply the filter
                    val l = listener
                    if (l != null) {
                        selectedPosition = position
                        l.onFilterSelected(nameView.text.toString(), type)
                    }
                    // Rebinding every row hides the frame on the previously selected row.
                    notifyDataSetChanged()
                    return@launch
                }
                return
            }

            val l = listener
            // Without a listener, selectedPosition stays put and the click only causes a rebind.
            if (l != null) {
                selectedPosition = position
                l.onFilterSelected(nameView.text.toString(), type)
            }
            notifyDataSetChanged()
        }

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(position: Int) {
            // Needs setData to have run first, since both filterEntity and filterList are
            // dereferenced with !!.
            frameView.setBackgroundColor(filterEntity!!.color)
            updateSelection(position)
            val type = filterList!![position]
            nameView.text = context.getString(type.nameId)
            thumbView.setImageResource(type.resourceId)
            frameView.setImageResource(R.drawable.vector_filter_select)

            // Cancelling the previous job stops a slow lookup for an earlier position from
            // overwriting this row's downloadId or progress state after recycling.
            downloadJob?.cancel()
            downloadJob = stateScope.launch(Dispatchers.Main) {
                if (!type.isDownload) {
                    downloadId = null
                    // Built-in filters get the same state 3 that a successful download ends in.
                    progressView.setState(3)
                    return@launch
                }

                downloadId = MagicFilterManager.getTypeName(type)
                val status = withContext(Dispatchers.IO) {
                    StickerResourcePaths.fetchDefault(downloadId)
                }
                if (downloadId != null) {
                    DownloadManager.addListener(downloadId!!, this@FilterHolder)
                }
                // The fetched status is passed to the progress view unchanged.
                progressView.setState(status)
            }
        }

        fun updateSelection(position: Int) {
            // Only the row at selectedPosition shows its frame; GONE also removes the frame from
            // the layout.
            if (selectedPosition == position) {
                frameView.visibility = View.VISIBLE
            } else {
                frameView.visibility = View.GONE
            }
        }
    }
}
