/*
 * Shows transition series in a two-column grid, where each row is a single transition or a series
 * of several transition types, and handles their download and use. The fragment reads its category
 * from saved state or arguments in onCreate, and the list for that category is loaded lazily
 * through ThemeTypeStrings. MaterialUpdateEvent posts either redraw thumbnails with a "preview"
 * payload or reload the list in place. Each holder branches on its number of types: a series is
 * checked and downloaded as a set of URLs under its name, while a single transition goes through
 * the base adapter's path keyed by its request path. Using a row either applies the series and
 * opens clip selection or returns the series name to the calling activity.
 */
package com.prisario.videoeditor.fragment.material

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.module.opengl.transition.TransitionType2
import com.prisario.videoeditor.Event.MaterialUpdateEvent
import com.prisario.videoeditor.activity.ListenerHolder
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.activity.TransitionSeriesActivity
import com.prisario.videoeditor.adapter.material.MaterialDownloadableAdapter
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.theme.manager.ThemeTypeStrings
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.util.BillingViewHelper
import com.prisario.videoeditor.utils.ActivityUtils
import com.prisario.videoeditor.utils.PreferenceStores
import org.greenrobot.eventbus.Subscribe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import download.DownloadListener
import download.DownloadManager
import media.moviestudio.video.maker.R
import app.filecache.HashNameMapper
import app.filecache.StickerResourcePaths
import config.AppConfig

class TransitionSeriesFragment :
    MaterialBaseFragment<TransitionType2?, TransitionSeriesFragment.TransitionSeriesAdapter>() {
    /**
     * Lazy, so category is read on first access; if that happens before onCreate sets it, the
     * list is built for the empty category.
     */
    private val transitions: MutableList<TransitionType2?> by lazy {
        loadTransitions(this)
    }

    /**
     * Set only in onCreate and saved in onSaveInstanceState; it selects which transitions
     * loadTransitions and onTransitionUpdate fetch.
     */
    var category: String = ""
        private set

    /**
     * Returns the lazy list itself, so the first access loads it, and later clear and addAll calls
     * change what the adapter sees.
     */
    override val items: MutableList<TransitionType2?>
        get() = transitions

    /**
     * Does nothing; the list changes only through onTransitionUpdate.
     */
    override fun onRefresh() {
    }

    override fun createAdapter(): TransitionSeriesAdapter {
        return TransitionSeriesAdapter()
    }

    /**
     * Two columns, so prefetching four items covers two rows ahead while scrolling.
     */
    override fun createLayoutManager(): androidx.recyclerview.widget.GridLayoutManager {
        val gridLayoutManager = androidx.recyclerview.widget.GridLayoutManager(
            context,
            2
        )
        gridLayoutManager.isItemPrefetchEnabled = true
        gridLayoutManager.initialPrefetchItemCount = 4
        return gridLayoutManager
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Category is read from the bundle or the arguments only while it is still empty, so a
        // value already set on this instance is not overwritten.
        if (this.category == "") {
            AnalyticsTracker.track()
            // A restored bundle wins over the arguments; with neither holding "type", category
            // stays the empty string.
            this.category = bundle?.getString("type") ?: arguments?.getString("type") ?: ""
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under the same "type" key that onCreate reads first, so a recreated fragment keeps
        // its category.
        outState.putString("type", this.category)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The shared DownloadManager is cleared when the view goes; holders add themselves to it
        // as listeners in refreshDownloadState.
        DownloadManager.clear()
    }

    @Subscribe
    fun onThemeDataRefresh(state: MaterialUpdateEvent) {
        // Only an index of exactly 2 redraws thumbnails. Both subscribers receive the same event
        // type, so index 2 triggers this and a reload, while index 3 passes the bit test in
        // onTransitionUpdate but fails this equality.
        if (state.index == 2) {
            adapter.notifyItemRangeChanged(0, adapter.itemCount, "preview")
            AnalyticsTracker.track()
        }
    }

    @Subscribe
    fun onTransitionUpdate(event: MaterialUpdateEvent) {
        // launchWhenResumed holds the reload until the fragment is resumed, so an event received
        // in the background is applied on return.
        lifecycleScope.launchWhenResumed {
            if ((event.index and 2) == 2) {
                // The list is refilled in place rather than replaced, because the adapter reads
                // the same instance that items returns.
                items.clear()
                items.addAll(ThemeTypeStrings.getTransitionsOfType(category))
                // The whole data set is reported changed, since the reload may change the list's
                // length.
                adapter.notifyDataSetChanged()
                AnalyticsTracker.track()
            }
        }
    }

    /**
     * getData() is forced with !! throughout, so every bound item must be non-null with at least
     * one type, and the first type must be non-null wherever it is forced.
     */
    class TransitionSeriesHolder(itemView: View, baseActivity: BaseActivity) :
        MaterialDownloadableAdapter.DownloadHolder<TransitionType2?>(itemView, baseActivity), View.OnClickListener {
        private val seriesIcon: ImageView?
        override val materialId = 0
        /**
         * Set to the empty string in init and never changed, so thumbUrl returns it; the picture
         * itself is loaded by bindImage.
         */
        private val label: String
        override val totalSize: Long = 0
        private val vipLabel: ImageView?
        private val savePathHelper = HashNameMapper()

        init {
            // Runs for every holder the adapter creates, before the views are looked up.
            ThemeTypeStrings.refreshDownloadPaths()
            this.seriesIcon = itemView.findViewById<ImageView>(R.id.iv_series)
            this.label = ""
            this.vipLabel = itemView.findViewById<ImageView>(R.id.vip_label)
        }

        override val isDownloaded: Boolean get() {
            // A negative id (a built-in series) counts as downloaded without checking the first type.
            return if (getData()!!.id < 0) {
                true
            } else {
                // For other ids only the first type is checked, even for a series of several
                // types.
                ThemeTypeStrings.isAvailable(getData()!!.getTypes()[0]!!)
            }
        }

        public override fun refreshDownloadState() {
            // Only series of more than one type are handled here; one-type rows use the base class
            // check.
            if (getData()!!.getTypes().size > 1) {
                // An earlier check for this holder is cancelled so a recycled row does not get a
                // stale result from its previous item.
                if (this.downloadJob != null) {
                    this.downloadJob!!.cancel()
                }
                this.downloadJob =
                    activity.lifecycleScope.launch(Dispatchers.Main) {
                        // Progress and download icon start hidden; if no type is downloadable, the
                        // loop finds nothing and they stay hidden.
                        progressBar.visibility = View.GONE
                        downloadIcon?.visibility = View.GONE
                        // Example: types [A not downloadable, B, C] with paths give [B.path,
                        // C.path].
                        val downloadUrls = getData()!!.getTypes()
                            .filter { it != null && it.isDownTransi() && it.requestPath != null }
                            .map { it!!.requestPath!! }
                        // The loop only looks for the first downloadable type, then registers
                        // under the series name, fetches one state for all URLs off the main
                        // thread and breaks, so the check runs at most once.
                        for (transitionType in getData()!!.getTypes()) {
                            if (transitionType!!.isDownTransi()) {
                                DownloadManager.addListener(getData()!!.getName(), this@TransitionSeriesHolder)
                                val downloadState = withContext(Dispatchers.IO) {
                                    StickerResourcePaths.fetchWithDefaults(
                                        getData()!!.getName(),
                                        downloadUrls
                                    )
                                }
                                progressBar.setState(downloadState)
                                // State 0 shows the download icon; any other state hides it.
                                if (downloadState == 0) {
                                    downloadIcon?.visibility = View.VISIBLE
                                } else {
                                    downloadIcon?.visibility = View.GONE
                                }
                                break
                            }
                        }
                    }
            } else {
                super.refreshDownloadState()
            }
        }

        override fun onDataBound(data: TransitionType2?) {
            super.onDataBound(data)
            // The VIP badge shows only when the bound item is non-null and isVip() is true; a null
            // item hides it.
            this.vipLabel?.visibility =
                if (getData()?.isVip() ?: false) View.VISIBLE else View.GONE
        }

        // A series is keyed by its name, a single transition by its request path
        public override fun bindData() {
            // A series is keyed by its name so multi-file progress maps back to this row.
            if (getData()!!.getTypes().size > 1) {
                this.materialTag = getData()!!.name
                return
            }
            // If the single type or its path is null, materialTag keeps the value it had before
            // this bind.
            val transitionType = getData()!!.getTypes()[0]
            transitionType?.requestPath?.let {
                this.materialTag = it
            }
        }

        protected fun getSeriesIcon(): ImageView? {
            return this.seriesIcon
        }

        override val imageViewId: Int
            get() = R.id.iv_icon

        fun onDownloadStarted() {
        }

        override val thumbUrl: String
            get() = this.label

        override fun onDownloadSuccess() {
        }

        /**
         * The action depends on the host activity: a ListenerHolder is checked first, then
         * TransitionSeriesActivity, and any other activity does nothing.
         */
        override fun onMaterialUse() {
            val baseActivity = activity
            if (baseActivity is ListenerHolder) {
                // Inside the permission callback the series is applied, stored in
                // AppConfig.selectedSeries, and only then is SelectClipActivity opened.
                baseActivity.getListener().checkPermissionOrDo(baseActivity.lifecycleScope) {
                    MediaDataRepository.applySeries(
                        getData()!!
                    )
                    AppConfig.selectedSeries = getData()
                    activity.openActivity(
                        SelectClipActivity::class.java
                    )
                }
            } else if (baseActivity is TransitionSeriesActivity) {
                val resultIntent = android.content.Intent()
                // The caller receives the series name under "result" with RESULT_OK before this
                // activity finishes.
                resultIntent.putExtra("result", getData()!!.name)
                baseActivity.setResult(Activity.RESULT_OK, resultIntent)
                activity.finish()
            }
        }

        public override fun onBound() {
            // A one-type row hides the series icon before the base binding runs.
            if (getData()!!.getTypes().size == 1) {
                getSeriesIcon()!!.setVisibility(View.GONE)
            }
            super.onBound()
        }

        public override fun bindImage(imageView: ImageView) {
            // No image is loaded when ActivityUtils.isAvailable returns true for the activity.
            if (ActivityUtils.isAvailable(activity)) {
                return
            }
            imageView.setBackgroundDrawable(null)
            // The id is stored on the view under the icon id as the tag key.
            imageView.setTag(R.id.iv_icon, getData()!!.id)
            // The placeholder is picked with the inverse of dark mode and serves both while
            // loading and on error; a null resource is passed as the empty string.
            val placeholder = EditorMenuConfig.getErrorImage(!activity.isDarkMode(), true, false)
            Glide.with(activity)
                .load(getData()?.getResource() ?: "")
                .centerCrop()
                .placeholder(placeholder)
                .error(placeholder)
                .into(imageView)
        }

        /**
         * Adds, rather than removes, the mapped file name of the first type's request path; other
         * types are not included, and a null path adds nothing.
         */
        public override fun clearFileNames() {
            val transType = getData()!!.getTypes()[0]
            if (transType != null) {
                transType.requestPath?.let {
                    fileNames.add(this.savePathHelper.map(it))
                }
            }
        }

        /**
         * Adds the first type's raw request path, pairing with the name clearFileNames adds for
         * the same path.
         */
        public override fun clearFileUrls() {
            val transType = getData()!!.getTypes()[0]
            if (transType != null) {
                transType.requestPath?.let { fileUrls.add(it) }
            }
        }

        /**
         * A series chooses between downloading and using by the state of all its downloadable
         * URLs; one-type rows fall through to the base check.
         */
        public override fun checkDownloaded() {
            if (getData()!!.getTypes().size > 1) {
                val typePaths = getData()!!.getTypes()
                    .filter { it != null && it.isDownTransi() && it.requestPath != null }
                val downloadUrls = typePaths.map { it!!.requestPath!! }
                // With no downloadable URLs there is nothing to fetch, so the series is used at
                // once.
                if (downloadUrls.isNotEmpty()) {
                    activity.lifecycleScope.launch(Dispatchers.Main) {
                        val downloadState = withContext(Dispatchers.IO) {
                            StickerResourcePaths.fetchWithDefaults(
                                getData()!!.getName(),
                                downloadUrls
                            )
                        }
                        // State 0 starts the download of all URLs, state 3 uses the series, and
                        // any other state does nothing.
                        when (downloadState) {
                            0 -> {
                                downloadIcon?.visibility = View.GONE
                                val downloadADDialog = activity.getAdDialog()
                                downloadADDialog!!.show()
                                // The dialog is keyed by the series name, matching the name passed to
                                // downloadFiles.
                                downloadADDialog.setDownloadUrl(getData()!!.getName())
                                downloadADDialog.updateImage(
                                    getData()?.getResource() ?: "",
                                    EditorMenuConfig.getErrorImage(false, true, false)
                                )
                                // Every callback goes to the dialog first and then to this holder,
                                // so both track the same progress.
                                StickerResourcePaths.downloadListDefault(
                                    getData()!!.getName(),
                                    downloadUrls,
                                    0L,
                                    object : DownloadListener {
                                        override fun onDownloadProgress(
                                            downloadUrl: String,
                                            currentSize: Long,
                                            totalSize: Long
                                        ) {
                                            downloadADDialog.onDownloadProgress(
                                                downloadUrl,
                                                currentSize,
                                                totalSize
                                            )
                                            this@TransitionSeriesHolder.onDownloadProgress(
                                                downloadUrl,
                                                currentSize,
                                                totalSize
                                            )
                                        }

                                        override fun onDownloadStart(downloadUrl: String) {
                                            downloadADDialog.onDownloadStart(downloadUrl)
                                            this@TransitionSeriesHolder.onDownloadStart(downloadUrl)
                                            // The tag of a multi-type series is its name, so this
                                            // only matches when a file URL equals that name.
                                            if (materialTag == downloadUrl && EditorMenuConfig.isCropEnabled()) {
                                                getSeriesIcon()!!.visibility = View.GONE
                                            }
                                        }

                                        override fun onDownloadEnd(downloadUrl: String, state: Int) {
                                            downloadADDialog.onDownloadEnd(downloadUrl, state)
                                            this@TransitionSeriesHolder.onDownloadEnd(downloadUrl, state)
                                            if (materialTag == downloadUrl && EditorMenuConfig.isCropEnabled()) {
                                                getSeriesIcon()!!.visibility = View.VISIBLE
                                            }
                                        }
                                    })
                            }

                            3 -> {
                                onMaterialUse()
                            }
                        }
                    }
                } else {
                    onMaterialUse()
                }
                return
            }
            super.checkDownloaded()
        }

        /**
         * Returns false for non-VIP items or when ads are off, so the click goes on normally.
         * Otherwise the click is consumed, the reward check runs in the activity scope, and its
         * callback then runs checkDownloaded.
         */
        public override fun shouldInterceptClick(i: Int): Boolean {
            if (!getData()!!.isVip() || !BillingHelper.showAds) {
                return false
            }
            activity.lifecycleScope.launch {
                BillingViewHelper.checkReward(
                    activity,
                    getData()?.getName()!!,
                    PreferenceStores.instance.cacheStore,
                    getData()?.getResource() ?: ""
                ) { checkDownloaded() }
            }
            return true
        }

        /**
         * The passed tag, URL list, file names, size and listener are not used; the download goes
         * only by the first type's request path.
         */
        public override fun startDownload(
            tag: String?,
            subDownloadUrls: MutableList<String>?,
            fileNames: MutableList<String>?,
            totalSizeValue: Long,
            downloadListener: DownloadListener?
        ) {
            val downloadADDialog = activity.getAdDialog()
            downloadADDialog!!.show()
            val transitionType = getData()!!.getTypes()[0]!!
            // The dialog is keyed by the request path, matching the tag bindData sets for one-type
            // rows.
            downloadADDialog.setDownloadUrl(transitionType.requestPath)
            downloadADDialog.updateImage(
                getData()?.getResource() ?: "",
                EditorMenuConfig.getErrorImage(false, true, false)
            )
            // As in checkDownloaded, callbacks reach the dialog before this holder.
            StickerResourcePaths.downloadDefaultNamed(
                transitionType.requestPath,
                object : DownloadListener {
                    override fun onDownloadProgress(
                        downloadUrl: String,
                        currentSize: Long,
                        totalSize: Long
                    ) {
                        downloadADDialog.onDownloadProgress(downloadUrl, currentSize, totalSize)
                        this@TransitionSeriesHolder.onDownloadProgress(
                            downloadUrl,
                            currentSize,
                            totalSize
                        )
                    }

                    override fun onDownloadStart(downloadUrl: String) {
                        downloadADDialog.onDownloadStart(downloadUrl)
                        this@TransitionSeriesHolder.onDownloadStart(downloadUrl)
                    }

                    override fun onDownloadEnd(downloadUrl: String, state: Int) {
                        downloadADDialog.onDownloadEnd(downloadUrl, state)
                        this@TransitionSeriesHolder.onDownloadEnd(downloadUrl, state)
                    }
                })

        }
    }

    /**
     * An inner class so its constructor can pass the fragment's base activity to the base adapter.
     */
    inner class TransitionSeriesAdapter :
        MaterialDownloadableAdapter<TransitionType2?, TransitionSeriesFragment.TransitionSeriesHolder>(
            getBaseActivity()
        ) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransitionSeriesHolder {
            return TransitionSeriesHolder(
                layoutInflater.inflate(
                    R.layout.item_transition_material,
                    parent,
                    false
                ),
                activity
            )
        }

        override fun onBindViewHolder(
            holder: TransitionSeriesFragment.TransitionSeriesHolder,
            holderId: Int,
            payloads: MutableList<Any>
        ) {
            // A "preview" payload rebinds only the image. Example: payloads ["preview"] stop here;
            // ["preview", X] rebind the image and then run the full bind; an empty list does the
            // full bind only.
            if (payloads.contains("preview")) {
                holder.bindImage(holder.imageView)
                if (payloads.size == 1) {
                    return
                }
            }
            super.onBindViewHolder(holder, holderId, payloads)
        }

    }

    companion object {
        /**
         * toMutableList gives the fragment its own list, which onTransitionUpdate clears and
         * refills.
         */
        private fun loadTransitions(fragment: TransitionSeriesFragment): MutableList<TransitionType2?> {
            return ThemeTypeStrings.getTransitionsOfType(fragment.category).toMutableList()
        }
    }
}
