/*
 * Shows one page of slideshow themes, filtered by themeType, as a grid and runs each theme's
 * download, unzip and apply flow. collectTypeThemeData fills the outer holder's ThemeAdapter from
 * a theme-data flow. The adapter creates one ThemeHolder per entry. Each ThemeHolder builds the
 * list of remote archives and local targets for its theme, checks their state off the main thread
 * and registers with DownloadManager under a per-theme tag. A click either applies a ready theme
 * or starts its download behind a dialog, and the end of a download posts a DownloadStateEvent
 * that makes other pages re-check their items through a "state" payload.
 */
package com.prisario.videoeditor.adapter.holder

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.ConfigChangeEvent
import com.prisario.videoeditor.Event.DownloadStateEvent
import com.prisario.videoeditor.activity.RecycledViewPoolProvider
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.model.download.DownloadProgressView2
import com.prisario.videoeditor.theme.manager.SlideshowThemeFactory
import com.prisario.videoeditor.theme.manager.DownloadDataHelperKt
import com.prisario.videoeditor.theme.manager.ThemeRepository
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.util.BillingViewHelper
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.PreferenceStores
import com.prisario.videoeditor.utils.ThemeImageLoader
import com.prisario.videoeditor.utils.ZipUtils
import com.prisario.videoeditor.utils.threelayerscrollconflict.NestScrollVerticalRecyclerView
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import com.prisario.videoeditor.view.recyclerview.ThemeRecyclerItemDecoration
import org.greenrobot.eventbus.Subscribe
import java.io.File
import app.filecache.StickerResourcePaths as ResourceFiles
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withContext
import download.DownloadListener
import download.DownloadManager
import media.moviestudio.video.maker.R
import com.prisario.videoeditor.utils.DensityUtils
import util.DeviceUtils
import util.NetworkUtils
import toast.ToastUtils

/**
 * Outer holder for one page; its itemView must contain the recyclerview and empty_view ids, which
 * init looks up before anything else uses them.
 */
open class TypeThemeHolder(itemView: View, activity: BaseActivity) : RecyclerView.ViewHolder(itemView) {
    val activity: BaseActivity
    val recyclerView: RecyclerView
    val emptyView: View
    val adapter: ThemeAdapter

    /**
     * Selects which entities the page shows and is handed to each item as its themePosition; it
     * also decides which DownloadStateEvents this page reacts to.
     */
    var themeType = 0

    /**
     * The collection started by collectTypeThemeData, kept so that a second call cancels the first
     * instead of running two collectors at once.
     */
    var loadJob: Job? = null
        private set

    init {
        this.activity = activity
        recyclerView = itemView.findViewById(R.id.recyclerview)
        emptyView = itemView.findViewById(R.id.empty_view)
        // createAdapter is open and runs during construction, so an override must not rely on
        // subclass fields that are initialised later.
        adapter = createAdapter()
        initEmptyView()
        recyclerView.setHasFixedSize(false)
        // The three spacings are given in dp and converted to pixels for the current screen
        // density.
        recyclerView.addItemDecoration(ThemeRecyclerItemDecoration(DensityUtils.dp2px(activity, 10f), DensityUtils.dp2px(activity, 5f), DensityUtils.dp2px(activity, 8f)))
        adapter.setHasStableIds(false)
        recyclerView.adapter = adapter
        recyclerView.setItemViewCacheSize(8)
        // When the activity offers a shared pool, item views scrolled off one page can be reused
        // by another page with the same view type.
        if (activity is RecycledViewPoolProvider) {
            recyclerView.setRecycledViewPool((activity as RecycledViewPoolProvider).recycledViewPool)
        }
        // Runs last because it needs both activity and recyclerView set.
        updateLayoutManager()
    }

    open fun initEmptyView() {
        val textView = emptyView.findViewById<TextView>(R.id.empty_message)
        val subTextView = emptyView.findViewById<TextView>(R.id.empty_message_info)
        val topIcon = ContextCompat.getDrawable(activity, R.mipmap.image_empty)
        topIcon!!.setBounds(0, 0, topIcon.minimumWidth, topIcon.minimumHeight)
        textView.setCompoundDrawables(null, topIcon, null, null)
        subTextView.setText(R.string.network_exception_tip1)
        emptyView.setVisibility(View.GONE)
    }

    open fun collectTypeThemeData() {
        loadJob?.cancel()
        loadJob = activity.lifecycleScope.launch {
            // Each emission only acts as a trigger: the list is read again from
            // SlideshowThemeFactory for the current themeType, and a null result becomes an empty
            // list.
            DownloadDataHelperKt.themeData.collect {
                val list = SlideshowThemeFactory.getEntitiesByType(themeType) ?: emptyList()
                AnalyticsTracker.track()
                adapter.setItems(list)
                // Posted so the scroll runs after the new items have been laid out.
                recyclerView.post(Runnable { recyclerView.scrollTo(0, 0) })
                // Only this RecyclerView subclass is given the empty view; a plain RecyclerView
                // leaves it hidden.
                if (recyclerView is NestScrollVerticalRecyclerView) {
                    (recyclerView as NestScrollVerticalRecyclerView).setEmptyView(emptyView)
                }
            }
        }
    }

    @Subscribe
    open fun onConfigChange(event: ConfigChangeEvent?) {
        updateLayoutManager()
    }

    @Subscribe
    open fun onDownloadStateChange(event: DownloadStateEvent) {
        // position carries the themeType of the page whose item finished (see onDownloadEnd), so
        // that page skips the event because its item already updated its own views.
        if (event.position == themeType) return
        // Other pages refresh every item when the event type matches their own, and a page with
        // themeType 9 refreshes for any type. The payload makes each bound item re-run
        // refreshState without a full rebind.
        if (event.type == themeType || themeType == 9) adapter.refreshItems()
    }

    open fun createAdapter(): ThemeAdapter {
        return ThemeAdapter()
    }

    protected open fun updateLayoutManager() {
        // Two columns on phones and three on tablets; each config change builds a new layout
        // manager, so the span follows the current device state.
        val span = if (DeviceUtils.isTablet(activity)) 3 else 2
        val layoutManager = GridLayoutManager(activity, span)
        layoutManager.setItemPrefetchEnabled(true)
        layoutManager.setInitialPrefetchItemCount(4)
        recyclerView.layoutManager = layoutManager
    }

    open inner class ThemeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
        @LayoutRes
        private val layoutRes: Int = R.layout.item_all_theme
        private val inflater: LayoutInflater
        /**
         * May be null; getItemCount then reports zero.
         */
        private var items: List<SlideshowEntity?>? = ArrayList()

        init {
            inflater = activity.getLayoutInflater()
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ThemeHolder) {
                // The page's themeType is set before binding, so a download started from this item
                // later reports this page in its event.
                holder.setPositionValue(themeType)
                holder.bindEntity(items!![position])
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any?>) {
            // An empty payload list means a full bind, which the base implementation forwards to
            // the two-argument onBindViewHolder. Any payload, such as the "state" from
            // refreshItems, only re-checks the download state and keeps the bound entity, cover
            // and tag.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
                return
            }
            if (holder is ThemeHolder) {
                holder.refreshState()
            }
        }

        open fun getItemLayoutRes(): Int {
            return layoutRes
        }

        fun getItems(): List<SlideshowEntity?>? {
            return items
        }

        fun refreshItems() {
            notifyItemRangeChanged(0, itemCount, "state")
        }

        open fun setItems(items: List<SlideshowEntity?>?) {
            // Any running fling is stopped before the list becomes empty.
            if (items == null || items.isEmpty()) {
                recyclerView.stopScroll()
            }
            this.items = items
            notifyDataSetChanged()
        }

        /**
         * Replaces the list without notifying the adapter; the caller must notify before the next
         * layout, or the item count and the views will disagree.
         */
        fun setItemsSilently(items: List<SlideshowEntity?>?) {
            this.items = items
        }

        override fun getItemCount(): Int {
            return if (items == null) 0 else items!!.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Every item uses the same layout, taken from the overridable getItemLayoutRes.
            return ThemeHolder(inflater.inflate(getItemLayoutRes(), parent, false), activity)
        }
    }

    /**
     * Item holder for one theme. It is also the DownloadListener for that theme's tag, so the
     * download callbacks update its own views.
     */
    open class ThemeHolder(itemView: View, activity: BaseActivity) : RecyclerView.ViewHolder(itemView), View.OnClickListener, DownloadListener {
        private val vipLabel: ImageView?
        private val progressView: DownloadProgressView2
        val downloadIcon: ImageView?
        val iconView: ImageView
        private val nameView: TextView
        private val debugView: TextView?

        val activity: BaseActivity

        /**
         * Most methods dereference this with !!, so they may only run after bindEntity.
         */
        var entity: SlideshowEntity? = null
            private set

        /**
         * Total bytes passed to the download, summed in bindEntity.
         */
        private var size = 0L
        /**
         * Key for this theme in DownloadManager, built from the zip path and index; every callback
         * compares it before touching views.
         */
        private var tag: String? = null

        /**
         * Holds the page's themeType rather than an adapter position, and stays -1 until
         * setPositionValue runs.
         */
        var themePosition: Int = -1
            private set
        private var downloadJob: Job? = null
        /**
         * zipPaths and localPaths are parallel lists: entry i of zipPaths is fetched into entry i
         * of localPaths.
         */
        private val zipPaths = ArrayList<String?>()
        private val localPaths = ArrayList<String?>()

        init {
            this.activity = activity
            vipLabel = itemView.findViewById(R.id.vip_label)
            progressView = itemView.findViewById(R.id.progress)
            downloadIcon = itemView.findViewById(R.id.download_icon)
            iconView = itemView.findViewById(R.id.iv_theme_icon)
            nameView = itemView.findViewById(R.id.tv_theme_name)
            debugView = itemView.findViewById(R.id.tv_debug)
            itemView.setOnClickListener(this)
        }

        /**
         * Requires the activity's adDialog to be set; the !! throws otherwise.
         */
        private val downloadDialog: DownloadADDialog
            get() = activity.adDialog!!

        open fun loadCover(url: String, isNone: Boolean, isLandscape: Boolean) {
            ThemeImageLoader.load(activity, url,
                iconView, EditorMenuConfig.getErrorImage(!activity.isLandscape(),false), isNone)
        }

        fun refreshState() {
            progressView.setVisibility(View.GONE)
            if (downloadIcon != null) downloadIcon.setVisibility(View.GONE)
            // Themes for which isNone is true have nothing to download, so the views stay hidden.
            if (!SlideshowThemeFactory.isNone(entity!!.themeEnum)) {
                // A rebind can start a new check before the old one ends, so the earlier check is
                // cancelled first.
                downloadJob?.cancel()
                val checkTag = tag
                // Copies are taken so that a later bindEntity, which clears and refills the lists
                // on the main thread, cannot change them while the IO work reads them.
                val checkLocalPaths = ArrayList(localPaths)
                val checkZipPaths = ArrayList(zipPaths)
                downloadJob = activity.lifecycleScope.launch {
                    val state: Int
                    try {
                        // runInterruptible lets cancellation interrupt the blocking file check
                        // instead of waiting for it to end.
                        state = runInterruptible(Dispatchers.IO) {
                            ResourceFiles.fetchWithRenames(checkTag, checkLocalPaths, checkZipPaths)
                        }
                    } catch (e: CancellationException) {
                        AnalyticsTracker.track()
                        return@launch
                    }

                    progressView.setState(state)
                    // Registers with DownloadManager under the tag, so that a download already
                    // running reports progress to this holder.
                    DownloadManager.addListener(tag!!, this@ThemeHolder)
                    // 0：未下载；1、2：正在下载
                    if (state == DownloadManager.STATE_NONE) {
                        if (downloadIcon != null) downloadIcon.setVisibility(View.VISIBLE)
                    }
                    if (state == DownloadManager.STATE_WAITING || state == DownloadManager.STATE_DOWNLOADING) {
                        progressView.setVisibility(View.VISIBLE)
                    }
                    // Called only after the state check completes, never for themes for which
                    // isNone is true.
                    onBindExtra()
                }
            }
        }

        fun setPositionValue(value: Int) {
            themePosition = value
        }

        open fun onThemeClick() {
            // A VIP theme while ads are shown goes through the reward check, which calls
            // checkDownloaded as its callback; in every other case checkDownloaded runs at once.
            if (entity!!.isVip && BillingHelper.showAds) {
                activity.lifecycleScope.launch {
                    BillingViewHelper.checkReward(activity, entity!!.name,
                        PreferenceStores.instance.settingsStore, entity!!.resRequestPath) { this@ThemeHolder.checkDownloaded() }
                }
            } else {
                checkDownloaded()
            }
        }

        override fun onDownloadProgress(tag: String, readBytes: Long, contentLength: Long) {
            AnalyticsTracker.track()
            // Ignores callbacks for another tag. Progress is animated from the current value to
            // readBytes divided by contentLength, for example 512 of 2048 bytes gives 0.25.
            if (this.tag == tag) {
                progressView.setState(2)
                val animator = ObjectAnimator.ofFloat(progressView, "progress",
                    progressView.getProgress(),
                    readBytes.toFloat() / contentLength)
                animator.start()
            }
        }

        override fun onDownloadStart(tag: String) {
            if (this.tag == tag) {
                progressView.setState(2)
                progressView.setProgress(0f)
                if (downloadIcon != null) downloadIcon.setVisibility(View.INVISIBLE)
            }
        }

        override fun onDownloadEnd(tag: String, result: Int) {
            if (this.tag == tag) {
                val state: Int
                // A result of 0 means success. State 3 is set at once, before the unzip on IO
                // finishes; a failed unzip deletes the archive, so the theme counts as not
                // downloaded again, and puts the view back to state 0.
                if (result == 0) {
                    state = 3
                    if (downloadIcon != null) downloadIcon.setVisibility(View.INVISIBLE)
                    activity.lifecycleScope.launch(Dispatchers.IO) {
                        // Same hashed path that bindEntity put first in localPaths, so the file
                        // unzipped is the main theme archive just downloaded.
                        val zipPath = ResourceFiles.getHashedCachePath(entity!!.zipPath)
                        try {
                            ZipUtils.unzipFile(zipPath, entity!!.path)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            File(zipPath).delete()
                            withContext(Dispatchers.Main) {
                                // The tag is checked again on the main thread so a holder that was
                                // rebound to another theme during the unzip is left alone.
                                if (this@ThemeHolder.tag == tag) {
                                    progressView.setState(0)
                                    if (downloadIcon != null) downloadIcon.setVisibility(View.VISIBLE)
                                }
                            }
                        }
                    }
                } else {
                    state = 0
                    if (downloadIcon != null) downloadIcon.setVisibility(View.VISIBLE)
                }
                progressView.setState(state)
                // The event carries this page's themeType and the theme's type so that
                // onDownloadStateChange can decide which other pages refresh.
                AppBus.getInstance()
                    .post(DownloadStateEvent(themePosition, ThemeRepository.getEnumType(entity!!.themeEnum)))
            }
        }

        override fun onClick(v: View) {
            // Clicks that come too quickly after the previous one are dropped, so a double tap
            // cannot start two download checks.
            if (ClickUtils.isFastClick()) return
            onThemeClick()
        }

        open fun bindEntity(entity: SlideshowEntity?) {
            this.entity = entity
            // The entity index is stored on the icon view under its own id key.
            iconView.setTag(R.id.iv_theme_icon, entity!!.index)
            if (vipLabel != null) {
                vipLabel.setVisibility(if (entity.isVip) View.VISIBLE else View.GONE)
            }
            var coverPath: String?
            val isNone = SlideshowThemeFactory.isNone(entity.themeEnum)
            if (isNone) {
                coverPath = "file:///android_asset/cover/cover_" + entity.themeEnum.getEnumName() + ".webp"
            } else {
                // 如果是云端资源
                coverPath = entity.resRequestPath
                // The lists are cleared because holders are reused. For example, with entity.size
                // 1000, two transitions with request paths of 200 and 300 bytes and credits of
                // 500, size ends at 2000.
                zipPaths.clear()
                zipPaths.add(entity.zipPath)
                localPaths.clear()
                localPaths.add(ResourceFiles.getHashedCachePath(entity.zipPath))
                // A theme without music has no music paths to fetch.
                if (entity.musicDownPath != null) {
                    zipPaths.add(entity.musicDownPath)
                    localPaths.add(entity.musicLocalPath)
                }
                size = entity.size
                val transitionTypes = entity.themeEnum.transitionTypes
                if (transitionTypes != null) {
                    // A transition without a request path adds neither a path nor any bytes.
                    for (config in transitionTypes) {
                        val requestPath = config!!.requestPath
                        if (requestPath != null) {
                            zipPaths.add(requestPath)
                            localPaths.add(ResourceFiles.getHashedCachePath(requestPath))
                            size += config.downSize
                        }
                    }
                }
                val particleType = entity.themeEnum.particleType
                if (particleType != null && particleType.isOnline()) {
                    zipPaths.add(particleType.getDownPath())
                    localPaths.add(particleType.getSavePath()!!)
                }
                val openCreditsType = entity.themeEnum.mOpenCreditsType
                if (openCreditsType != null) {
                    // Open and end credits are added in the same order to both lists, which keeps
                    // the pairing by index.
                    zipPaths.add(openCreditsType.openRequestPath!!)
                    zipPaths.add(openCreditsType.endRequestPath!!)
                    localPaths.add(openCreditsType.openSavePath!!)
                    localPaths.add(openCreditsType.endSavePath!!)
                    size += openCreditsType.totalSize.toInt()
                }
                this.tag = entity.zipPath + entity.index
            }
            loadCover(coverPath ?: "", isNone, entity.themeConstanType == -100)

            nameView.text = (entity.resName)

            if (debugView != null) {
                debugView.text = (entity.name)
            }
            // Runs last because it reads the tag and path lists built above.
            refreshState()
        }

        fun checkDownloaded() {
            // Themes for which isNone is true need no files, so they are applied directly.
            if (SlideshowThemeFactory.isNone(entity!!.themeEnum)) {
                EditorMenuConfig.applySlideshow(activity, entity!!)
                return
            } else {
                // Wraps this holder so that the dialog and the item both receive each callback.
                val listener: DownloadListener = object : DownloadListener {
                    override fun onDownloadProgress(tag: String, readBytes: Long, contentLength: Long) {
                        downloadDialog.onDownloadProgress(tag, readBytes, contentLength)
                        this@ThemeHolder.onDownloadProgress(tag, readBytes, contentLength)
                    }

                    override fun onDownloadStart(tag: String) {
                        downloadDialog.onDownloadStart(tag)
                        this@ThemeHolder.onDownloadStart(tag)
                    }

                    override fun onDownloadEnd(tag: String, result: Int) {
                        downloadDialog.onDownloadEnd(tag, result)
                        // The factory entry for the entity is reset before the holder's
                        // onDownloadEnd runs, so it is already reset when the DownloadStateEvent
                        // is posted.
                        SlideshowThemeFactory.reset(entity)
                        this@ThemeHolder.onDownloadEnd(tag, result)
                    }
                }
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    // Same file check as refreshState, but on the live lists and without the
                    // interruptible wrapper.
                    val state = withContext(Dispatchers.IO) { ResourceFiles.fetchWithRenames(tag, localPaths, zipPaths)}
                    when (state) {
                        // A download for this tag is already queued or running, so the click does
                        // nothing.
                        DownloadManager.STATE_WAITING, DownloadManager.STATE_DOWNLOADING -> {
                            // 已经在下载中，不重复添加
                        }

                        DownloadManager.STATE_NONE -> {
                            // With no network the download is not started, and only a short toast
                            // is shown.
                            if (!NetworkUtils.isNetworkAvailable(activity.applicationContext)) {
                                ToastUtils.showToast(
                                    activity,
                                    R.string.network_request_exception,
                                    500
                                )
                                return@launch
                            }
                            // Shows state 1 at once, before DownloadManager reports the start.
                            progressView.setState(1)
                            if (downloadIcon != null) downloadIcon.setVisibility(View.GONE)
                            val imageUrl = if (SlideshowThemeFactory.isNone(entity!!.themeEnum)) "file:///android_asset/cover/cover_" + entity!!.themeEnum.getEnumName() + ".webp" else entity?.resRequestPath
                            downloadDialog.setDownloadUrl(tag)
                            downloadDialog.updateImage(imageUrl, EditorMenuConfig.getErrorImage(true,true, true))
                            downloadDialog.show()
                            // The remote list comes before the local list here, the reverse of the
                            // fetchWithRenames argument order.
                            ResourceFiles.downloadListWithRenames(tag, zipPaths, localPaths, size, listener)
                        }

                        else -> {
                            // Any other state means the files are present, so the theme is
                            // applied.
                            EditorMenuConfig.applySlideshow(activity, entity!!)
                        }
                    }
                }
            }
        }

        /**
         * Subclasses can add views here; by then the state, progress and icon of the item are set.
         */
        open fun onBindExtra() {
        }
    }

    companion object {
        @LayoutRes
        private val layoutId: Int = R.layout.layout_recyclerview
    }
}
