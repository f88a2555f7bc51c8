/*
 * Shows one page of transition series in a two-column grid and reloads it each time the shared
 * transition flow emits. collectData starts that collection. applyList pulls the series for this
 * page's pageKey into TransitionSeriesAdapter. Each TransitionSeriesHolder handles two kinds of
 * series. A series with several transitions is checked and downloaded as a path list under the
 * series name through StickerResourcePaths. A series with one transition goes through the base
 * DownloadHolder flow, keyed by that transition's request path. Download callbacks go both to the
 * activity's ad dialog and to the holder. When a series is ready, onMaterialUse either opens clip
 * selection or returns the series name to the calling activity.
 */
package com.prisario.videoeditor.adapter.material

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import config.AppConfig
import ads2.AppContext
import com.bumptech.glide.Glide
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.module.opengl.transition.TransitionType
import com.prisario.mediasdk.module.opengl.transition.TransitionType2
import com.prisario.videoeditor.activity.ListenerHolder
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.activity.TransitionSeriesActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.theme.manager.DownloadDataHelperKt
import com.prisario.videoeditor.theme.manager.ThemeTypeStrings
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.util.BillingViewHelper
import com.prisario.videoeditor.utils.PreferenceStores
import download.DownloadManager
import download.DownloadListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.filecache.HashNameMapper
import app.filecache.StickerResourcePaths
import media.moviestudio.video.maker.R
import util.NetworkUtils

/**
 * One page of the material pager: it supplies the grid layout and the transition adapter to the
 * base holder, which also gets the view pool shared across pages.
 */
class TransitionSeriesPageHolder(
    itemView: View,
    mActivity: BaseActivity,
    sharedViewPool: RecyclerView.RecycledViewPool
) :
    MaterialBasePageHolder<TransitionType2, TransitionSeriesPageHolder.TransitionSeriesAdapter>(itemView, mActivity, sharedViewPool) {
    /**
     * Cancels the previous collector before launching a new one, so repeated calls leave at most
     * one active collection on the activity's lifecycle scope; the collector stops only when
     * cancelled or when that scope ends.
     */
    fun collectData() {
        job?.cancel()
        job = activity.lifecycleScope.launch {
            DownloadDataHelperKt.transitionFlow.collect { value: Int -> this@TransitionSeriesPageHolder.applyList(value) }
        }
    }

    /**
     * Every emission reloads the whole list for this page's pageKey, whatever value is emitted,
     * and then schedules a reset of the scroll position.
     */
    private fun applyList(version: Int) {
        val list = ThemeTypeStrings.getTransitionsOfType(pageKey)
        AnalyticsTracker.track()
        adapter.setEntities(list)
        // Posted rather than run inline, so the scroll reset goes through the view's message queue
        // after the list has been handed to the adapter.
        binding.root.post { this.scrollToTop() }
    }

    private fun scrollToTop() {
        binding.root.scrollTo(0, 0)
    }

    override fun createAdapter(): TransitionSeriesAdapter {
        return TransitionSeriesAdapter()
    }

    /**
     * Two columns per row; the initial prefetch count of 4 takes effect when this grid is itself
     * nested inside a scrolling RecyclerView, so the first cells can be prepared ahead of time.
     */
    override fun createLayoutManager(): GridLayoutManager {
        val layoutManager = GridLayoutManager(AppContext.context, 2)
        layoutManager.setItemPrefetchEnabled(true)
        layoutManager.setInitialPrefetchItemCount(4)
        return layoutManager
    }

    inner class TransitionSeriesAdapter : MaterialDownloadableAdapter<TransitionType2, TransitionSeriesHolder>(activity) {
        public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransitionSeriesHolder {
            return TransitionSeriesHolder(activity.getLayoutInflater()
                .inflate(R.layout.item_transition_material, parent, false), activity)
        }

        public override fun onBindViewHolder(
            holder: TransitionSeriesHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            // A "preview" payload refreshes only the thumbnail. With payloads ["preview"] the
            // method returns after the image is loaded; with ["preview", other] it loads the image
            // and then still runs the full base bind with all payloads.
            if (payloads.contains("preview")) {
                holder.bindImage(holder.imageView)
                if (payloads.size == 1) {
                    return
                }
            }
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * One grid cell for a series. Series with more than one transition override the base download
     * checks and downloads; single-transition series fall through to the base logic.
     */
    class TransitionSeriesHolder(itemView: View, activity: BaseActivity) :
        MaterialDownloadableAdapter.DownloadHolder<TransitionType2>(itemView, activity), View.OnClickListener {
        /**
         * Nothing in this class reassigns this field, the total size or the thumbnail URL, so
         * materialId, totalSize and thumbUrl always return these initial values.
         */
        private var storedMaterialId = 0
        private var storedTotalSize = 0L
        /**
         * Turns a transition's request path into the local file name that clearFileNames adds.
         */
        private val pathGenerator = HashNameMapper()
        private val seriesIcon: ImageView
        private val storedThumbUrl: String
        private val vipLabel: ImageView

        init {
            // Runs each time a holder is created, before the views are looked up.
            ThemeTypeStrings.refreshDownloadPaths()
            seriesIcon = itemView.findViewById(R.id.iv_series)
            storedThumbUrl = ""
            vipLabel = itemView.findViewById(R.id.vip_label)
        }


        /**
         * A negative series id counts as downloaded without any check. Otherwise only the first
         * transition decides the result, so data must be bound and its first type must be
         * non-null.
         */
        override val isDownloaded: Boolean get() {
            if (data!!.getId() < 0) {
                return true
            }
            val type = data!!.getTypes()[0]!!
            return ThemeTypeStrings.isAvailable(type)
        }

        fun onPreDownload() {
        }

        /**
         * Two host cases are handled, checked in this order. Under a ListenerHolder, once the
         * listener's permission check runs the block, the series is stored in MediaDataRepository
         * and AppConfig.selectedSeries and SelectClipActivity is opened. Under
         * TransitionSeriesActivity, the series name is returned as "result" with RESULT_OK and the
         * activity finishes. Any other host does nothing.
         */
        public override fun onMaterialUse() {
            val holderActivity = activity
            if (holderActivity is ListenerHolder) {
                val listenerHolder = holderActivity as ListenerHolder
                listenerHolder.getListener().checkPermissionOrDo(holderActivity.lifecycleScope) {
                    MediaDataRepository.applySeries(this.data!!)
                    AppConfig.selectedSeries = this.data
                    holderActivity.openActivity(SelectClipActivity::class.java)
                }
            } else if (holderActivity is TransitionSeriesActivity) {
                val intent = Intent()
                intent.putExtra("result", data!!.getName())
                holderActivity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
        }

        /**
         * Handles only series with several transitions. Any earlier status job is cancelled, so a
         * slower, stale query cannot overwrite the views.
         */
        public override fun refreshDownloadState() {
            val transitions: Array<TransitionType?> =
                data!!.getTypes()
            if (transitions.size > 1) {
                if (downloadJob != null) {
                    downloadJob!!.cancel()
                }
                downloadJob = activity.lifecycleScope.launch(Dispatchers.Main) {
                    // Both indicators start hidden, so if the series has no downloadable
                    // transition they stay hidden after the early return.
                    progressBar.setVisibility(View.GONE)
                    downloadIcon?.setVisibility(View.GONE)

                    val transs: Array<TransitionType?> =
                        data!!.getTypes()
                    val validTransitions: ArrayList<TransitionType?> = ArrayList<TransitionType?>()
                    for (transition in transs) {
                        if (transition != null && transition.isDownTransi() && transition.getRequestPath() != null) {
                            validTransitions.add(transition)
                        }
                    }
                    val paths = validTransitions.map { transition -> transition!!.getRequestPath() }

                    // This test ignores request paths. Types [A(downloadable, path),
                    // B(downloadable, null)] give paths [A's path] and still proceed; types with
                    // no downloadable entry return here.
                    val hasDownTransitions =
                        data!!.getTypes().any { transition -> transition != null && transition.isDownTransi() }
                    if (!hasDownTransitions) {
                        return@launch
                    }

                    // Subscribe to download status callbacks
                    DownloadManager.addListener(data!!.getName(), this@TransitionSeriesHolder)

                    // The status query runs on IO under the same series name used for the listener
                    // registration above and for downloadListDefault in checkDownloaded.
                    val downloadStatus = withContext(Dispatchers.IO) {
                        StickerResourcePaths.fetchWithDefaults(data!!.getName(), paths)
                    }

                    progressBar.setState(downloadStatus)
                    // A status of 0 is the only case that shows the download icon; progressBar
                    // receives the raw status whatever its value.
                    downloadIcon?.setVisibility(if (downloadStatus == 0) View.VISIBLE else View.GONE)
                }
            } else {
                super.refreshDownloadState()
            }
        }


        /**
         * Sets the tag that download callbacks are compared against. Multi-transition series use
         * the series name; single ones use the first transition's request path, and the tag is
         * left unchanged if that transition or its path is null.
         */
        public override fun bindData() {
            val transitions: Array<TransitionType?> =
                data!!.getTypes()
            if (transitions.size > 1) {
                this.materialTag = data!!.getName()
            } else {
                val transition = transitions[0]
                if (transition != null) {
                    val requestPath = transition.getRequestPath()
                    if (requestPath != null) {
                        this.materialTag = requestPath
                    }
                }
            }
        }

        override fun onRefreshFinished() {
        }

        /**
         * VIP series are intercepted only while BillingHelper.showAds is true. The click is
         * consumed at once, and checkDownloaded runs only from the reward check's callback.
         * Returning false leaves the click to the base handling.
         */
        override fun shouldInterceptClick(position: Int): Boolean {
            if (data!!.isVip() && BillingHelper.showAds) {
                activity.lifecycleScope.launch {
                    BillingViewHelper.checkReward(
                        activity,
                        this@TransitionSeriesHolder.data!!.getName(),
                        PreferenceStores.instance.cacheStore,
                        this@TransitionSeriesHolder.data?.getResource() ?: ""
                    ) {
                        checkDownloaded()
                    }
                }
                return true
            }
            return false
        }

        override fun onDataBound(item: TransitionType2) {
            super.onDataBound(item)
            // The VIP badge is shown only for bound VIP data; in every other case it is hidden.
            vipLabel.visibility = if (this.data != null && this.data!!.isVip()) View.VISIBLE else View.GONE
        }

        /**
         * Lets the download listeners in checkDownloaded reach the series icon through the
         * captured holder reference.
         */
        protected fun getSeriesIcon(): ImageView {
            return seriesIcon
        }

        public override fun onBound() {
            val transitions: Array<TransitionType?> =
                data!!.getTypes()
            // Single-transition series hide the series icon before the base binding runs.
            if (transitions.size == 1) {
                seriesIcon.setVisibility(View.GONE)
            }
            super.onBound()
        }

        override val imageViewId: Int get() {
            return R.id.iv_icon
        }

        override val thumbUrl: String get() = storedThumbUrl
        override val totalSize: Long get() = storedTotalSize
        override val materialId: Int get() = storedMaterialId

        /**
         * Despite its name, this adds to fileNames rather than removing from it: it adds the
         * mapped local name of the first transition's request path, and nothing if that transition
         * or path is null.
         */
        override fun clearFileNames() {
            val transitions = data!!.getTypes()
            val transition = transitions[0]
            if (transition != null) {
                val requestPath = transition.getRequestPath()
                if (requestPath != null) {
                    fileNames.add(pathGenerator.map(requestPath))
                }
            }
        }

        /**
         * Adds the first transition's raw request path, the same path whose mapped name
         * clearFileNames adds; other transitions are not included.
         */
        override fun clearFileUrls() {
            val transitions = data!!.getTypes()
            val transition = transitions[0]
            if (transition != null) {
                val requestPath = transition.getRequestPath()
                if (requestPath != null) {
                    fileUrls.add(requestPath)
                }
            }
        }

        /**
         * For multi-transition series, collects the request paths of downloadable transitions. An
         * empty list means the series is used at once; otherwise the status is queried on IO.
         * Status 0 starts a download, status 3 uses the series, and any other status does nothing.
         * Single-transition series use the base check.
         */
        public override fun checkDownloaded() {
            val transitions: Array<TransitionType?> =
                data!!.getTypes()
            if (transitions.size > 1) {
                val validTransitions: ArrayList<TransitionType> = ArrayList<TransitionType>()
                for (transition in data!!.getTypes()) {
                    if (transition != null && transition.isDownTransi() && transition.getRequestPath() != null) {
                        validTransitions.add(transition)
                    }
                }
                val paths = validTransitions.map { transition -> transition.getRequestPath() }

                if (paths.isNotEmpty()) {
                    // Captured because inside the anonymous DownloadListener below, this refers to
                    // the listener and not to the holder.
                    val self: TransitionSeriesHolder = this
                    activity.lifecycleScope.launch(Dispatchers.Main) {
                        val downloadState = withContext(Dispatchers.IO) {
                            StickerResourcePaths.fetchWithDefaults(
                                data!!.getName(),
                                paths
                            )
                        }

                        when (downloadState) {
                            0 -> {
                                downloadIcon?.visibility = View.GONE

                                // The host activity must supply an ad dialog here, otherwise the
                                // !! throws.
                                val adDialog = activity.getAdDialog()!!
                                adDialog.show()
                                adDialog.setDownloadUrl(data!!.getName())
                                adDialog.updateImage(
                                    data?.getResource() ?: "",
                                    EditorMenuConfig.getErrorImage(false, true, false)
                                )

                                // The whole path list is downloaded under the series name with a
                                // total size of 0L. Each callback is sent first to the dialog and
                                // then to the holder's own handler.
                                StickerResourcePaths.downloadListDefault(
                                    data!!.getName(),
                                    paths,
                                    0L,
                                    object : DownloadListener {
                                        override fun onDownloadProgress(
                                            path: String,
                                            totalSize: Long,
                                            currentSize: Long
                                        ) {
                                            adDialog.onDownloadProgress(path, totalSize, currentSize)
                                            self.onDownloadProgress(path, totalSize, currentSize)
                                        }

                                        override fun onDownloadStart(savePath: String) {
                                            adDialog.onDownloadStart(savePath)
                                            self.onDownloadStart(savePath)

                                            // Hide the series icon once this material completes
                                            if (self.materialTag == savePath && EditorMenuConfig.isCropEnabled()) {
                                                self.getSeriesIcon()
                                                    .visibility = View.GONE
                                            }
                                        }

                                        override fun onDownloadEnd(path: String, state: Int) {
                                            adDialog.onDownloadEnd(path, state)
                                            self.onDownloadEnd(path, state)

                                            // Show the series icon again when this material's state changes
                                            if (self.materialTag == path && EditorMenuConfig.isCropEnabled()) {
                                                self.getSeriesIcon()
                                                    .visibility = View.VISIBLE
                                            }
                                        }
                                    })
                            }

                            // Status 3 takes the same path as a series with nothing to download.
                            3 ->
                                onMaterialUse()
                        }
                    }
                } else {
                    // Nothing to download; use directly
                    onMaterialUse()
                }
            } else {
                super.checkDownloaded()
            }
        }

        /**
         * Downloads only the first transition's request path, shown as the dialog's download URL.
         * Progress, start and end are forwarded to the dialog first and then to the holder, in the
         * same way as the multi-path download.
         */
        override fun startDownload(
            key: String?,
            urls: MutableList<String>?,
            paths: MutableList<String>?,
            totalSize: Long,
            downloadListener: DownloadListener?
        ) {
            val adDialog = activity.getAdDialog()!!
            adDialog.show()
            val transition = data!!.getTypes()[0]!!
            adDialog.setDownloadUrl(transition.getRequestPath())
            adDialog.updateImage(
                data?.getResource() ?: "",
                EditorMenuConfig.getErrorImage(false, true, false)
            )

            val self = this
            StickerResourcePaths.downloadDefaultNamed(
                data!!.getTypes()[0]!!.getRequestPath(),
                object : DownloadListener {
                    override fun onDownloadProgress(path: String, totalSize: Long, currentSize: Long) {
                        adDialog.onDownloadProgress(path, totalSize, currentSize)
                        self.onDownloadProgress(path, totalSize, currentSize)
                    }

                    override fun onDownloadStart(savePath: String) {
                        adDialog.onDownloadStart(savePath)
                        self.onDownloadStart(savePath)
                    }

                    override fun onDownloadEnd(path: String, state: Int) {
                        adDialog.onDownloadEnd(path, state)
                        self.onDownloadEnd(path, state)
                    }
                })
        }

        /**
         * With no network the method returns before touching the view, so whatever image it
         * already shows stays. Otherwise it tags the view with the series id under the
         * R.id.iv_icon key and loads the resource center-cropped. The placeholder and error image
         * depend on whether the activity is in landscape.
         */
        override fun bindImage(imageView: ImageView) {
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                return
            }
            imageView.setBackgroundDrawable(null)
            imageView.setTag(R.id.iv_icon, data!!.getId())
            val errorImage =
                EditorMenuConfig.getErrorImage(!this.activity.isLandscape(), true)
            Glide.with(activity)
                .load(data?.getResource() ?: "")
                .centerCrop()
                .placeholder(errorImage)
                .error(errorImage)
                .into(imageView)
        }
    }
}
