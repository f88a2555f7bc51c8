/*
 * Lists the project's single-type transitions after a leading "more" entry and reports the user's
 * choice to a listener. Each row holder loads a thumbnail with Glide. For transitions whose
 * isDownTransi() is true, the holder also reads the resource state on the IO dispatcher inside
 * stateScope and shows it on a progress view. Clicking such a row downloads it while the state is
 * 0, ignores it at 1 or 2, and otherwise selects it. selectedTransition is shared by all holders
 * and decides which row shows the select icon.
 */
package com.prisario.videoeditor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.prisario.mediasdk.module.opengl.transition.TransitionType
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.model.download.DownloadProgressView2
import com.prisario.videoeditor.theme.manager.ThemeTypeStrings
import com.prisario.videoeditor.utils.isActivityDestroyed
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import download.DownloadListener
import download.DownloadManager
import media.moviestudio.video.maker.R
import app.filecache.StickerResourcePaths
import util.NetworkUtils
import toast.ToastUtils

class TransitionAdapter(
    private val context: Context,
    private val stateScope: CoroutineScope,
) : RecyclerView.Adapter<TransitionAdapter.MyTransitionHolder>() {
    private var listener: OnTransitionSelectedListener? = null
    /**
     * singleOrNull gives null for a series with zero or several types, so mapNotNull keeps only
     * series with exactly one type.
     */
    val transitions =
        ThemeTypeStrings.projectTransitionSeries.mapNotNull { it.types.singleOrNull() }
    /**
     * Compared by equality in bind and by indexOf in selectTransition; null means no transition
     * row is marked.
     */
    private var selectedTransition: TransitionType? = null

    interface OnTransitionSelectedListener {
        fun onTransitionSelected(trans: TransitionType?)
    }

    fun setListener(listener: OnTransitionSelectedListener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyTransitionHolder {
        return MyTransitionHolder(
            LayoutInflater.from(context).inflate(R.layout.item_edit_transition_layout, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyTransitionHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        // One extra row for the "more" entry at position 0, so transitions[i] sits at adapter
        // position i + 1.
        return transitions.size + 1
    }

    inner class MyTransitionHolder(itemView: View) : RecyclerView.ViewHolder(itemView), DownloadListener,
        View.OnClickListener {
        private val thumbnail: AppCompatImageView = itemView.findViewById(R.id.img_transition)
        private val selectIcon: ImageView = itemView.findViewById(R.id.img_select)
        private val titleView: TextView = itemView.findViewById(R.id.transition_title)
        private val progressView: DownloadProgressView2 = itemView.findViewById(R.id.download_progress)
        private val downloadIcon: ImageView = itemView.findViewById(R.id.download_icon)
        /**
         * Set only for downloadable transitions; the download callbacks compare against it, so a
         * recycled holder ignores events for its previous item's url.
         */
        private var url: String? = null
        private var transition: TransitionType? = null
        /**
         * Kept so a rebind can cancel the state check started for the item this view showed
         * before.
         */
        private var downloadJob: Job? = null

        fun bind(position: Int) {
            if (context.isActivityDestroyed()) return
            // The "more" row clears the Glide request and any pending job so a recycled transition
            // row shows no stale thumbnail or progress.
            if (position == 0) {
                downloadJob?.cancel()
                transition = null
                Glide.with(context).clear(thumbnail)
                thumbnail.setBackgroundResource(EditorMenuConfig.getExportTitleRes())
                thumbnail.scaleType = ImageView.ScaleType.CENTER_INSIDE
                thumbnail.setImageResource(EditorMenuConfig.getExportIconRes())
                selectIcon.visibility = View.GONE
                downloadIcon.visibility = View.GONE
                url = null
                progressView.setState(3)
                itemView.setOnClickListener(this)
                this.titleView.setText(R.string.more)
                return
            }
            // Shift by one past the "more" row, e.g. position 3 reads transitions[2].
            val transition = transitions[position - 1]
            this.transition = transition
            val placeholder =
                EditorMenuConfig.getErrorImage(!(context as BaseActivity).isLightTheme(), true)
            // A null resource becomes an empty path, which leaves Glide to show the error
            // placeholder.
            val thumbnailPath = transition.resource ?: ""
            Glide.with(context as FragmentActivity)
                .load(thumbnailPath)
                .centerCrop()
                .placeholder(placeholder)
                .error(placeholder)
                .into(thumbnail)
            titleView.setText(transition.nameid)
            selectIcon.visibility =
                if (transition == selectedTransition) View.VISIBLE else View.INVISIBLE
            itemView.setOnClickListener(this)
            downloadJob?.cancel()
            downloadIcon.visibility = View.GONE
            // Runs on Main so the view updates below happen on the UI thread, and only the file
            // lookup moves to IO.
            downloadJob = stateScope.launch(Dispatchers.Main) {
                // Reads the holder's field when the coroutine runs rather than when it is
                // launched; bind has already set it above.
                val currentTransition = this@MyTransitionHolder.transition!!
                if (!currentTransition.isDownTransi()) {
                    progressView.setState(3)
                    downloadIcon.visibility = View.GONE
                    return@launch
                }
                url = currentTransition.requestPath
                val state = withContext(Dispatchers.IO) {
                    StickerResourcePaths.fetchDefault(url)
                }
                // Registers this holder for callbacks on the url before the current state is
                // shown, so progress from a running download keeps arriving.
                url?.let { DownloadManager.addListener(it, this@MyTransitionHolder) }
                progressView.setState(state)
                // the download icon is shown only while the resource is not downloaded yet
                downloadIcon.visibility =
                    if (state == 0) View.VISIBLE else View.GONE
            }
        }

        override fun onClick(v: View) {
            // bindingAdapterPosition 0 is the "more" entry, which reports null instead of a
            // transition.
            if (bindingAdapterPosition == 0) {
                listener?.onTransitionSelected(null)
            } else {
                // Rows past 0 always have transition set by bind, so the non-null assertion relies
                // on bind having run first.
                val transition = this.transition!!
                if (transition.isDownTransi()) {
                    stateScope.launch(Dispatchers.Main) {
                        url = this@MyTransitionHolder.transition!!.requestPath
                        if (url == null) return@launch
                        // 0: not downloaded, 1 and 2: download already pending or running
                        when (withContext(Dispatchers.IO) {
                            StickerResourcePaths.fetchDefault(url)
                        }) {
                            // A download is already queued or running for this url, so a second
                            // click starts nothing.
                            1, 2 -> return@launch
                            0 -> {
                                // With no connection only a toast is shown and the state stays 0.
                                // Otherwise the row switches to state 1 at once, before the
                                // download callbacks arrive.
                                if (!NetworkUtils.isConnected(context.applicationContext)) {
                                    ToastUtils.showToast(
                                        context,
                                        R.string.network_request_exception,
                                        500,
                                    )
                                } else {
                                    progressView.setState(1)
                                    StickerResourcePaths.downloadDefaultNamed(
                                        url,
                                        this@MyTransitionHolder,
                                    )
                                }
                            }
                            else -> {
                                // Any state other than 0, 1 or 2 counts as available, so the
                                // transition is selected and every row is rebound to move the
                                // select icon.
                                selectedTransition = this@MyTransitionHolder.transition
                                listener?.onTransitionSelected(this@MyTransitionHolder.transition)
                                this@TransitionAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                } else {
                    selectedTransition = transition
                    listener?.onTransitionSelected(transition)
                    this@TransitionAdapter.notifyDataSetChanged()
                }
            }
        }

        /**
         * Each callback acts only when the url matches the holder's current url, because one
         * holder may receive events for several urls over its life.
         */
        override fun onDownloadStart(url: String) {
            if (this.url == url) {
                progressView.setState(2)
                progressView.setProgress(0f)
                downloadIcon.visibility = View.GONE
            }
        }

        override fun onDownloadProgress(url: String, downloadedSize: Long, totalSize: Long) {
            if (this.url == url) {
                progressView.setState(2)
                // Progress is the fraction downloaded, e.g. 250 of 1000 bytes gives 0.25.
                progressView.setProgress(downloadedSize.toFloat() / totalSize.toFloat())
            }
        }

        override fun onDownloadEnd(url: String, code: Int) {
            if (this.url == url) {
                // Code 0 moves the row to state 3, the same state used for transitions that need
                // no download. Any other code puts it back to 0 so the user can click it again.
                if (code == 0) {
                    progressView.setState(3)
                } else {
                    progressView.setState(0)
                }
            }
        }
    }

    /**
     * Refreshes only the rows that were selected before and after, instead of rebinding the whole
     * list as a click does.
     */
    fun selectTransition(trans: TransitionType?) {
        val previousSelection = if (selectedTransition != null) {
            // Adds one for the "more" row. A transition missing from the list gives -1 + 1 = 0, so
            // row 0 is the one refreshed.
            transitions.indexOf(selectedTransition) + 1
        } else {
            -1
        }
        val newSelection = if (trans != null) {
            transitions.indexOf(trans) + 1
        } else {
            -1
        }
        selectedTransition = trans
        // -1 marks a null selection; only rows with an index of 0 or more are refreshed.
        if (previousSelection > -1) {
            notifyItemChanged(previousSelection)
        }
        if (newSelection > -1) {
            notifyItemChanged(newSelection)
        }
    }
}
