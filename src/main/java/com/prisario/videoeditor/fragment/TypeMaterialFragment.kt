/*
 * Shows the slideshow themes of one category in a grid, shows whether each theme's files are
 * downloaded, and downloads or applies a theme when its card is tapped. onViewReady reads the
 * category from the arguments and builds the list, then collects DownloadDataHelperKt.themeData;
 * each emission reloads the entities for that category into ThemeAdapter. Each ThemeHolder builds,
 * in bind, matching lists of remote paths and local save paths and a key. refreshState then looks
 * up the download state off the main thread and registers the holder as a DownloadListener under
 * that key. A finished download posts a DownloadEvent, and other instances of this fragment
 * refresh their rows on it, or do so later if they are hidden.
 */
package com.prisario.videoeditor.fragment

import android.animation.ObjectAnimator
import android.os.Bundle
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.ConfigChangeEvent
import com.prisario.videoeditor.Event.DownloadEvent
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.base.BaseFragment
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.model.download.DownloadProgressView2
import com.prisario.videoeditor.theme.manager.DownloadDataHelperKt
import com.prisario.videoeditor.theme.manager.SlideshowThemeFactory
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withContext
import java.io.File
import java.util.ArrayList
import java.util.concurrent.CancellationException
import download.DownloadListener
import download.DownloadManager
import media.moviestudio.video.maker.R
import app.filecache.StickerResourcePaths
import com.prisario.videoeditor.utils.DensityUtils
import util.DeviceUtils
import util.NetworkUtils
import toast.ToastUtils

open class TypeMaterialFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Category index, read from the "themeType" argument; the value 9 makes onDownloadStateChange
     * react to downloads from every category.
     */
    protected var themeType = 0
        private set
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    lateinit var recyclerView: RecyclerView
    var emptyView: View? = null
        private set
    var adapter: ThemeAdapter? = null
        private set
    /**
     * Set when a matching download event arrives while the page is hidden, and cleared once
     * setUserVisibleHint refreshes the rows.
     */
    private var pendingRefresh = false
    /**
     * Starts true, so a fragment that is never given a visibility hint refreshes its rows as soon
     * as an event arrives.
     */
    private var userVisible = true

    override fun getLayoutId(): Int {
        return R.layout.layout_recyclerview
    }

    override fun loadInBackground(): Any? {
        return Unit
    }

    /**
     * Order matters: emptyView must be found before setupEmptyView, and recyclerView and the
     * adapter must exist before setupLayoutManager and collectTypeThemeData, which read them
     * through lateinit and !! access.
     */
    override fun onViewReady(view: View?, inflater: LayoutInflater?, savedInstanceState: Bundle?) {
        AnalyticsTracker.track()
        arguments?.let {
            themeType = it.getInt("themeType")
        }
        swipeRefreshLayout = view!!.findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout?.apply {
            setColorSchemeResources(R.color.activity_theme)
            setOnRefreshListener(this@TypeMaterialFragment)
            // Pull-to-refresh stays disabled, and onRefresh does nothing.
            setEnabled(false)
        }
        recyclerView = view.findViewById(R.id.recyclerview)
        emptyView = view.findViewById(R.id.empty_view)
        setupEmptyView()
        recyclerView.apply {
            setHasFixedSize(false)
            // The three spacings are given in dp and converted to pixels for the current screen
            // density.
            val decoration = ThemeRecyclerItemDecoration(
                DensityUtils.dpToPx(getBaseActivity(), 10f),
                DensityUtils.dpToPx(getBaseActivity(), 5f),
                DensityUtils.dpToPx(getBaseActivity(), 8f)
            )
            addItemDecoration(decoration)
            // Inside apply, a bare `adapter` means RecyclerView.adapter, so the fragment's own
            // property has to be named through this@TypeMaterialFragment; the next assignment
            // hands that same instance to the RecyclerView.
            this@TypeMaterialFragment.adapter = createAdapter()
            this@TypeMaterialFragment.adapter!!.setHasStableIds(false)
            adapter = this@TypeMaterialFragment.adapter
            setItemViewCacheSize(8)
        }
        setupLayoutManager()
        load()
        collectTypeThemeData()
    }

    override fun onRefresh() { }

    override fun onResult(result: Any?) { }

    /**
     * Applies a refresh that was held back while the page was hidden, so rows updated by downloads
     * on other pages show the right state.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser
        if (userVisible && pendingRefresh) {
            adapter!!.refreshStates()
            pendingRefresh = false
        }
    }

    @Subscribe
    open fun onConfigChange(event: ConfigChangeEvent?) {
        setupLayoutManager()
    }

    @Subscribe
    open fun onDownloadStateChange(event: DownloadEvent) {
        // Events posted by this fragment are skipped, because its holder already updated its own
        // row in onDownloadEnd.
        if (event.owner === this) return
        // The event code is mapped to a category name and then to an index; for example, a page
        // with themeType 2 refreshes only when that index is 2, while a page with themeType 9
        // refreshes for any code.
        val categoryIndex = ThemeRepository.getCategoryIndex(ThemeRepository.getCategoryName(event.code))
        if (categoryIndex == themeType || themeType == 9) {
            if (userVisible) {
                adapter!!.refreshStates()
            } else {
                pendingRefresh = true
            }
        }
    }

    protected open fun setupLayoutManager() {
        // Three columns in landscape and two in portrait; a new GridLayoutManager is made on each
        // call, so calling it again resets the layout.
        val spanCount = if (DeviceUtils.isLandscape(getBaseActivity())) 3 else 2
        val layoutManager = GridLayoutManager(getBaseActivity(), spanCount).apply {
            isItemPrefetchEnabled = true
            initialPrefetchItemCount = 4
        }
        recyclerView.layoutManager = layoutManager
    }

    /**
     * setCompoundDrawables needs the drawable's bounds set first, which is why they are set to its
     * intrinsic size. The view starts hidden, and later NestScrollVerticalRecyclerView is given it
     * to manage.
     */
    open fun setupEmptyView() {
        emptyView!!.apply {
            val emptyMessage = findViewById<TextView>(R.id.empty_message)
            val emptyMessageInfo = findViewById<TextView>(R.id.empty_message_info)

            val drawable = ContextCompat.getDrawable(getBaseActivity(), R.mipmap.image_empty)
            drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            emptyMessage.setCompoundDrawables(null, drawable, null, null)
            emptyMessageInfo.setText(R.string.network_exception_tip1)
            visibility = View.GONE
        }
    }

    open fun collectTypeThemeData() {
        // Collection is tied to the view lifecycle, so it stops when the view is destroyed. The
        // emitted value is ignored: each emission re-reads the entities for themeType from
        // SlideshowThemeFactory, and a null result becomes an empty list.
        viewLifecycleOwner.lifecycleScope.launch {
            DownloadDataHelperKt.themeData.collect {
                val entities = SlideshowThemeFactory.getEntitiesByType(themeType)
                AnalyticsTracker.track()
                adapter!!.setEntities(entities ?: emptyList())
                // The empty view is attached only when the list is a
                // NestScrollVerticalRecyclerView, and it is attached again on every emission.
                if (recyclerView is NestScrollVerticalRecyclerView) {
                    (recyclerView as NestScrollVerticalRecyclerView).setEmptyView(emptyView!!)
                }
            }
        }
    }

    private fun getDownloadDialog(): DownloadADDialog {
        // Throws if the activity has no download dialog at the moment this is called.
        return getBaseActivity().adDialog!!
    }

    open fun createAdapter(): ThemeAdapter {
        return ThemeAdapter(getBaseActivity())
    }

    /**
     * Holds one list of entities; each row is bound in full, or only its download state is redrawn
     * through a payload.
     */
    open inner class ThemeAdapter(activity: BaseActivity) : RecyclerView.Adapter<ThemeHolder>() {
        private var entities: List<SlideshowEntity>? = ArrayList()
        private val inflater: LayoutInflater

        init {
            this.inflater = activity.layoutInflater
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeHolder {
            return ThemeHolder(inflater.inflate(getItemLayoutRes(), parent, false))
        }

        override fun onBindViewHolder(holder: ThemeHolder, position: Int, payloads: MutableList<Any>) {
            // An empty payload list means a full bind, which super routes to the two-argument
            // overload; any payload, such as the "state" from refreshStates, only redraws the
            // download state and does not reload the thumbnail.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            } else {
                holder.refreshState()
            }
        }

        override fun onBindViewHolder(holder: ThemeHolder, position: Int) {
            holder.bind(entities!![position])
        }

        override fun getItemCount(): Int {
            return entities?.size ?: 0
        }

        /**
         * Stores the given list reference as it is and redraws every row.
         */
        fun setEntities(entities: List<SlideshowEntity>) {
            this.entities = entities
            notifyDataSetChanged()
        }

        fun refreshStates() {
            // Sends the "state" payload to every row, so only the download indicators are
            // recomputed.
            notifyItemRangeChanged(0, itemCount, "state")
        }
    }

    /**
     * Subclasses can swap the card layout; the layout needs the ids progress, iv_theme_icon and
     * tv_theme_name, while download_icon and tv_debug may be absent.
     */
    @LayoutRes
    open fun getItemLayoutRes(): Int {
        return R.layout.item_all_theme
    }

    /**
     * Each holder is also the DownloadListener that DownloadManager calls for its key, so progress
     * reaches the card even when the download was started elsewhere.
     */
    open inner class ThemeHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener,
        DownloadListener {

        private val progressView: DownloadProgressView2
        val downloadIcon: ImageView?
        private val themeIcon: ImageView
        private val nameText: TextView
        private val debugText: TextView?
        var entity: SlideshowEntity? = null
            private set
        /**
         * Total bytes to download: the entity size plus the size of each transition with a request
         * path, plus the opening and ending credits size.
         */
        private var size: Long = 0
        /**
         * Download id, made of zipPath followed by index. Binding a "none" entity leaves the
         * previous value in place, but every path that reads the key skips such entities.
         */
        private var key: String? = null
        /**
         * Cancelled before each new lookup, so a recycled holder cannot receive the state of the
         * entity it showed before.
         */
        private var refreshJob: Job? = null
        /**
         * zipPaths[i] is the remote file that is saved to savePaths[i], so every step below adds
         * to both lists in the same order.
         */
        private val zipPaths = mutableListOf<String>()
        private val savePaths = mutableListOf<String>()

        init {
            itemView.run {
                progressView = findViewById(R.id.progress)
                downloadIcon = findViewById(R.id.download_icon)
                themeIcon = findViewById(R.id.iv_theme_icon)
                nameText = findViewById(R.id.tv_theme_name)
                debugText = findViewById(R.id.tv_debug)
                setOnClickListener(this@ThemeHolder)
            }
        }

        /**
         * "None" themes use a bundled asset cover and build no paths. Other themes rebuild both
         * lists from scratch; for example, a theme with music and two transitions that have
         * request paths ends up with four pairs, and size equals entity.size plus both transition
         * downSizes.
         */
        open fun bind(entity: SlideshowEntity?) {
            this.entity = entity
            // Tags the icon view with the entity index.
            this.themeIcon.setTag(R.id.iv_theme_icon, entity!!.index)
            val isNone = SlideshowThemeFactory.isNone(entity.themeEnum)
            // Passed on to loadThumbnail; the default implementation does not use it.
            val isConstant = entity.themeConstanType == -100

            val resPath = when {
                isNone -> "file:///android_asset/cover/cover_${entity.themeEnum.enumName}.webp"
                else -> entity.resRequestPath.also {
                    zipPaths.clear()
                    zipPaths.add(entity.zipPath)
                    savePaths.clear()
                    savePaths.add(StickerResourcePaths.getHashedCachePath(entity.zipPath))
                    // A theme without music has no music paths to fetch.
                    if (entity.musicDownPath != null) {
                        zipPaths.add(entity.musicDownPath)
                        savePaths.add(entity.musicLocalPath)
                    }
                    size = entity.size
                    // Transitions without a request path are skipped and add nothing to size.
                    entity.themeEnum.transitionTypes?.forEach {
                        val path = it!!.requestPath
                        if (path != null) {
                            zipPaths.add(path)
                            savePaths.add(StickerResourcePaths.getHashedCachePath(path))
                            size += it.downSize
                        }
                    }
                    val particleType = entity.themeEnum.particleType
                    if (particleType != null) {
                        // 判断是否为在线下载的粒子
                        if (particleType.isOnline) {
                            // Particles that are not online add no paths.
                            zipPaths.add(particleType.downPath)
                            savePaths.add(particleType.savePath!!)
                        }
                    }
                    val mOpenCredits = entity.themeEnum?.mOpenCreditsType
                    if (mOpenCredits != null) {
                        // The opening and ending parts are added in the same order to both lists,
                        // which keeps each pair aligned.
                        zipPaths.add(mOpenCredits.openRequestPath!!)
                        zipPaths.add(mOpenCredits.endRequestPath!!)
                        savePaths.add(mOpenCredits.openSavePath!!)
                        savePaths.add(mOpenCredits.endSavePath!!)
                        size += mOpenCredits.totalSize.toInt()
                    }

                    key = "${entity.zipPath}${entity.index}"
                }
            }

            // resRequestPath can be null, and in that case an empty path is passed to the loader.
            loadThumbnail(resPath ?: "", isNone, isConstant)

            nameText.text = entity.resName
            debugText?.text = this.entity?.name

            refreshState()
        }

        /**
         * Called after every state lookup finishes, so subclasses can adjust the card.
         */
        open fun onStateRefreshed() {}

        open fun loadThumbnail(path: String, isNone: Boolean, isConstant: Boolean) {
            ThemeImageLoader.load(
                getBaseActivity(),
                path,
                themeIcon,
                EditorMenuConfig.getErrorImage(!getBaseActivity().isDarkTheme(), false),
                isNone
            )
        }

        fun refreshState() {
            // Both indicators are hidden first; they stay hidden for "none" themes, and for other
            // themes until the lookup returns.
            progressView.visibility = View.GONE
            downloadIcon?.visibility = View.GONE
            if (!SlideshowThemeFactory.isNone(entity!!.themeEnum)) {
                refreshJob?.cancel()
                val lookupKey = key
                // Copies are taken so that a rebind during the IO call cannot change the lists
                // while they are being read.
                val lookupSaves = savePaths.toMutableList()
                val lookupZips = zipPaths.toMutableList()
                refreshJob = lifecycleScope.launch {
                    val state = try {
                        // runInterruptible lets cancelling refreshJob interrupt the blocking
                        // lookup on the IO dispatcher.
                        runInterruptible(Dispatchers.IO) {
                            StickerResourcePaths.fetchWithRenames(lookupKey, lookupSaves, lookupZips)
                        }
                    } catch (e: CancellationException) {
                        AnalyticsTracker.track()
                        // A cancelled lookup returns without touching the views, which may already
                        // belong to another entity.
                        return@launch
                    }
                    progressView.setState(state)
                    // Registers again on every refresh, so later progress for this key reaches
                    // this holder.
                    DownloadManager.addListener(key!!, this@ThemeHolder)
                    // State 0 means not downloaded and shows the download icon; states 1 and 2
                    // show the progress view; any other state leaves both hidden.
                    if (state == 0)
                        downloadIcon?.visibility = View.VISIBLE
                    if (state == 1 || state == 2)
                        progressView.visibility = View.VISIBLE
                    onStateRefreshed()
                }
            }
        }

        override fun onClick(v: View) {
            // Taps that ClickUtils rates as too fast are dropped.
            if (!ClickUtils.isFastClick()) {
                themeClick()
            }
        }

        open fun themeClick() {
            // A VIP theme, when ads are enabled, goes through BillingViewHelper.checkReward, which
            // gets checkDownloaded as its callback; all other themes go straight to
            // checkDownloaded.
            if (entity!!.isVip && BillingHelper.showAds) {
                lifecycleScope.launch {
                    BillingViewHelper.checkReward(getBaseActivity(), entity!!.name, PreferenceStores.instance.settingsStore, entity!!.resRequestPath) {
                        checkDownloaded()
                    }
                }
            } else {
                checkDownloaded()
            }
        }

        fun checkDownloaded() {
            if (SlideshowThemeFactory.isNone(entity!!.themeEnum)) {
                EditorMenuConfig.applySlideshow(getBaseActivity(), entity!!)
            } else {
                // Runs the state lookup on the calling thread. States 1 and 2 ignore the tap,
                // state 0 starts a download, and any other state applies the theme.
                val state = StickerResourcePaths.fetchWithRenames(key, savePaths, zipPaths)
                if (state == 1 || state == 2)
                    return
                if (state == 0) {
                    if (NetworkUtils.isNetworkAvailable(getBaseActivity().applicationContext)) {
                        progressView.setState(1)
                        downloadIcon?.visibility = View.GONE

                        val resPath = if (SlideshowThemeFactory.isNone(entity!!.themeEnum)) {
                            "file:///android_asset/cover/cover_${entity!!.themeEnum.enumName}.webp"
                        } else {
                            entity?.resRequestPath
                        }

                        // The dialog is keyed to the same download id and shows the theme cover
                        // while the download runs.
                        getDownloadDialog().setDownloadUrl(key)
                        getDownloadDialog().updateImage(resPath, EditorMenuConfig.getErrorImage(true, true, true))
                        getDownloadDialog().show()
                        // Each callback goes to the dialog first and then to the holder; on
                        // completion the entity is also reset in SlideshowThemeFactory before the
                        // holder handles the end.
                        StickerResourcePaths.downloadListWithRenames(key, zipPaths, savePaths, size, object : DownloadListener {
                            override fun onDownloadProgress(tag: String, bytesWritten: Long, totalSize: Long) {
                                getDownloadDialog().onDownloadProgress(tag, bytesWritten, totalSize)
                                this@ThemeHolder.onDownloadProgress(tag, bytesWritten, totalSize)
                            }

                            override fun onDownloadStart(tag: String) {
                                getDownloadDialog().onDownloadStart(tag)
                                this@ThemeHolder.onDownloadStart(tag)
                            }

                            override fun onDownloadEnd(tag: String, errorCode: Int) {
                                getDownloadDialog().onDownloadEnd(tag, errorCode)
                                SlideshowThemeFactory.reset(entity)
                                this@ThemeHolder.onDownloadEnd(tag, errorCode)
                            }
                        })
                    } else {
                        // Without a network, only a toast is shown and nothing is downloaded.
                        ToastUtils.showToast(getBaseActivity(), R.string.network_request_exception, 500)
                    }
                } else {
                    EditorMenuConfig.applySlideshow(getBaseActivity(), entity!!)
                }
            }
        }

        override fun onDownloadProgress(tag: String, bytesWritten: Long, totalSize: Long) {
            AnalyticsTracker.track()
            // The tag check ignores callbacks for a key this holder no longer shows after being
            // recycled.
            if (key == tag) {
                progressView.setState(2)
                // Animates from the current value to the downloaded fraction; for example, 512 of
                // 2048 bytes animates to 0.25.
                ObjectAnimator.ofFloat(progressView, "progress", progressView.progress, bytesWritten.toFloat() / totalSize).start()
            }
        }

        override fun onDownloadStart(tag: String) {
            if (key == tag) {
                // Switches to the in-progress state at zero and hides the icon while keeping its
                // space.
                progressView.setState(2)
                progressView.setProgress(0f)
                downloadIcon?.visibility = View.INVISIBLE
            }
        }

        override fun onDownloadEnd(tag: String, errorCode: Int) {
            // An errorCode of 0 means success; any other code puts the card back to the
            // not-downloaded state.
            if (key == tag) {
                if (errorCode == 0) {
                    // Unzipping runs off the main thread; the view shows state 3 at once and does
                    // not wait for it, and a failed unzip deletes the archive, so the theme counts
                    // as not downloaded again, and puts the view back to state 0.
                    lifecycleScope.launch(Dispatchers.IO) {
                        val localPath = StickerResourcePaths.getHashedCachePath(entity!!.zipPath)
                        try {
                            ZipUtils.unzipFile(localPath, entity!!.path)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            File(localPath).delete()
                            withContext(Dispatchers.Main) {
                                // The key is checked again because the holder may have been
                                // rebound while the unzip ran.
                                if (key == tag) {
                                    progressView.setState(0)
                                    downloadIcon?.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                    progressView.setState(3)
                    downloadIcon?.visibility = View.INVISIBLE
                } else {
                    progressView.setState(0)
                    downloadIcon?.visibility = View.VISIBLE
                }
                // Posted for both success and failure, with this fragment as owner, so only other
                // pages react to it.
                AppBus.getInstance().post(DownloadEvent.of(this@TypeMaterialFragment, ThemeRepository.getEnumType(entity!!.themeEnum)))
            }
        }
    }

    companion object
}
