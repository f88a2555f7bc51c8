/*
 * Shows a grid of slideshow themes for one category taken from the fragment arguments, and lets
 * the user download and apply a theme. onViewReady sets up the views and adapter, then collects a
 * shared flow; each emission reloads the list for the current type. Each ThemeHolder builds
 * matching lists of remote and local paths for everything its theme needs. It checks their state
 * on IO, and on a click starts a download whose callbacks go to both the activity's ad dialog and
 * the holder. Download events posted on the app bus by other fragments refresh the item states
 * here, or wait until this fragment is visible again.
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
import app.filecache.StickerResourcePaths
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.mediasdk.module.opengl.theme.OpenCreditsType
import com.prisario.mediasdk.module.opengl.transition.TransitionType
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
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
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
 * Also its own SwipeRefreshLayout listener, though the pull gesture is turned off in onViewReady,
 * so onRefresh does nothing.
 */
open class TypeThemeFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * 根据底层不同类型做分类
     */
    protected var themeType: Int = 0
        /**
         * Written only from the THEME_TYPE argument in onViewReady; the value 9 also makes
         * onDownloadStateChange react to events of every category.
         */
        private set

    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    lateinit var recyclerView: RecyclerView
    var emptyView: View? = null
        private set
    var adapter: ThemeAdapter? = null
        private set

    /**
     * Uses three columns on tablets and two elsewhere, and prefetches four items. It runs again on
     * each ConfigChangeEvent so the column count follows the device after a change.
     */
    protected open fun setupGridLayout() {
        val spanCount = if (DeviceUtils.isTablet(baseActivity)) 3 else 2
        recyclerView.layoutManager = GridLayoutManager(baseActivity, spanCount).apply {
            isItemPrefetchEnabled = true
            initialPrefetchItemCount = 4
        }
    }

    /**
     * The order matters. themeType must be read before the collector starts because
     * updateThemeList filters by it. emptyView must be found before initEmptyView dereferences it.
     * The adapter must exist before collectTypeThemeData, whose collector calls adapter!!.
     */
    override fun onViewReady(view: View?, inflater: LayoutInflater?, savedInstanceState: Bundle?) {
        AnalyticsTracker.getDefault()
        
        // Get theme type from arguments
        arguments?.let {
            themeType = it.getInt(THEME_TYPE)
        }

        swipeRefreshLayout = view!!.findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout?.apply {
            setColorSchemeResources(R.color.activity_theme)
            setOnRefreshListener(this@TypeThemeFragment)
            // Pull-to-refresh is switched off; the spinner colour is set but the gesture never
            // fires.
            isEnabled = false
        }

        recyclerView = view.findViewById(R.id.recyclerview)
        emptyView = view.findViewById(R.id.empty_view)
        initEmptyView()
        // Spacing is given in dp and converted to pixels for the current screen density.
        var mRecyclerItemDecoration =
            ThemeRecyclerItemDecoration(
                DensityUtils.dpToPx(baseActivity, 10f),
                DensityUtils.dpToPx(baseActivity, 5f),
                DensityUtils.dpToPx(baseActivity, 8f)
            )
        recyclerView.setHasFixedSize(false)
        recyclerView.addItemDecoration(mRecyclerItemDecoration)
        adapter = createAdapter()
        adapter!!.setHasStableIds(false)
        recyclerView.adapter = adapter
        recyclerView.setItemViewCacheSize(8)
        setupGridLayout()
        // The background hooks below return Unit and do nothing with the result, so all list
        // content comes from the flow collected next.
        load()
        collectTypeThemeData()
    }

    override fun loadInBackground(): Any? {
        return Unit
    }

    override fun onResult(result: Any?) {
    }

    /**
     * Rebuilds the layout manager so the column count is worked out again for the new
     * configuration.
     */
    @Subscribe
    open fun onConfigChange(event: ConfigChangeEvent?) {
        setupGridLayout()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_recyclerview
    }

    /**
     * Reacts to download changes posted on the bus. Events posted by this same fragment are
     * dropped, because its holders already updated themselves in onDownloadEnd. Others are mapped
     * from their code to a category index and refresh the list when they match themeType, or
     * always when themeType is 9.
     */
    @Subscribe
    open fun onDownloadStateChange(state: DownloadEvent) {
        val r: Boolean = this === state.getOwner()
        if (r) {
            return
        }
        var index: Int =
            ThemeRepository.getCategoryIndex(
                ThemeRepository.getCategoryName(
                    state.getCode()
                )
            )
        // A hidden fragment only records the need, and setUserVisibleHint replays it when the
        // fragment is shown again.
        if (index == themeType || themeType == 9) {
            if (userVisible) {
                adapter!!.notifyStateChanged()
            } else {
                this.pendingRefresh = true;
            }
        }
    }

    override fun onRefresh() {
    }

    /**
     * Set when a matching download event arrives while hidden; cleared once the refresh has been
     * replayed.
     */
    private var pendingRefresh = false
    /**
     * Starts true, so a fragment that never receives a visibility hint refreshes at once.
     */
    private var userVisible = true
    /**
     * When the fragment becomes visible with a pending refresh, it pushes one state-only update
     * across all items.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser
        if (isVisibleToUser && pendingRefresh) {
            adapter!!.notifyStateChanged()
            pendingRefresh = false
        }
    }

    /**
     * setCompoundDrawables uses the drawable's bounds as they are, so they are set to its minimum
     * size first. The empty view starts hidden.
     */
    open fun initEmptyView() {
        val mEmptyMessage = emptyView!!.findViewById<TextView>(R.id.empty_message)
        val mEmptyInfo = emptyView!!.findViewById<TextView>(R.id.empty_message_info)
        val mImageDrawable = ContextCompat.getDrawable(baseActivity, R.mipmap.image_empty)
        mImageDrawable!!.setBounds(
            0,
            0,
            mImageDrawable.minimumWidth,
            mImageDrawable.minimumHeight
        )
        mEmptyMessage.setCompoundDrawables(null, mImageDrawable, null, null)
        mEmptyInfo.setText(R.string.network_exception_tip1)
        emptyView!!.visibility = View.GONE
    }

    /**
     * Tied to the view lifecycle, so collection stops when the view is destroyed and restarts with
     * a new view.
     */
    open fun collectTypeThemeData() {
        viewLifecycleOwner.lifecycleScope.launch {
            DownloadDataHelperKt.themeData
                .collect(ThemeListCollector())
        }
    }

    /**
     * Open hook so subclasses can supply their own adapter or item layout.
     */
    open fun createAdapter(): ThemeAdapter {
        return ThemeAdapter(baseActivity)
    }

    @LayoutRes
    open fun getItemLayoutId(): Int {
        return R.layout.item_all_theme
    }

    /**
     * The emitted Int is ignored. Each emission simply queries the entities for themeType again,
     * and a null result becomes an empty list, so the grid shows no items.
     */
    private inner class ThemeListCollector : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            updateThemeList(value)
        }

        private suspend fun updateThemeList(int: Int) {
            var result = SlideshowThemeFactory.getEntitiesByType(themeType) ?: emptyList()
            AnalyticsTracker.getDefault()
            adapter!!.setItems(result)
            if (recyclerView is NestScrollVerticalRecyclerView) {
                (recyclerView as NestScrollVerticalRecyclerView).setEmptyView(
                    emptyView!!
                )
            }
        }
    }

    /**
     * Holds the list reference it is given and always creates ThemeHolder rows from
     * getItemLayoutId.
     */
    open inner class ThemeAdapter(activity: BaseActivity) :
        RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
        private var items: List<SlideshowEntity>? = ArrayList()
        private val inflater: LayoutInflater = activity.getLayoutInflater()

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ThemeHolder) {
                holder.bind(items!!.get(position))
            }
        }

        /**
         * A non-empty payload, such as the "state" one sent by notifyStateChanged, only re-checks
         * the download state and does not rebind the cover and name. With an empty payload, the
         * super call falls back to the full two-argument bind.
         */
        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
            payloads: MutableList<Any?>
        ) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            } else if (holder is ThemeHolder) {
                holder.refreshState()
            }
        }

        fun getItems(): List<SlideshowEntity>? {
            return items
        }

        /**
         * Sends the payload to every position; with 12 items, positions 0 to 11 each get a
         * state-only refresh.
         */
        fun notifyStateChanged() {
            notifyItemRangeChanged(0, itemCount, "state")
        }

        /**
         * Replaces the list and redraws every row; null is allowed and counts as zero items.
         */
        fun setItems(items: List<SlideshowEntity>?) {
            this.items = items
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return items?.size ?: 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ThemeHolder(
                inflater.inflate(
                    getItemLayoutId(),
                    parent, false
                )
            )
        }
    }

    /**
     * Each holder is also a DownloadListener; refreshState registers it with DownloadManager under
     * downloadTag, and callbacks for other tags are ignored.
     */
    open inner class ThemeHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener, DownloadListener {
        private val vipLabel: ImageView? = itemView.findViewById(R.id.vip_label)
        private val progressView: DownloadProgressView2 = itemView.findViewById(R.id.progress)
        val downloadIcon: ImageView? = itemView.findViewById(R.id.download_icon)
        val themeIcon: ImageView = itemView.findViewById(R.id.iv_theme_icon)
        private val nameView: TextView = itemView.findViewById(R.id.tv_theme_name)
        private val debugView: TextView? = itemView.findViewById(R.id.tv_debug)

        var entity: SlideshowEntity? = null
            private set
        /**
         * Sum of the theme size, each downloadable transition's downSize and the credits size;
         * music and particle sizes are not added. For example, 5000 plus two transitions of 1000
         * plus credits of 500 gives 7500.
         */
        private var totalSize = 0L
        /**
         * Built in bind as zipPath followed by the entity index; it keys both the DownloadManager
         * listener and the state lookups.
         */
        private var downloadTag: String? = null
        /**
         * The pending state check; it is cancelled before a new one starts so a recycled holder
         * never shows an older theme's result.
         */
        private var refreshJob: Job? = null
        /**
         * Kept in step with localPaths: the remote path at each position belongs with the local
         * path at the same position.
         */
        private val zipPaths = mutableListOf<String>()
        private val localPaths = mutableListOf<String>()

        init {
            itemView.setOnClickListener(this)
        }

        /**
         * Loads the cover into themeIcon, with the editor's error image as fallback; bind passes
         * true for needAd only on "none" themes.
         */
        open fun loadCover(coverImage: String, needAd: Boolean, red: Boolean) {
            ThemeImageLoader.load(
                baseActivity, coverImage, themeIcon, EditorMenuConfig.getErrorImage(
                    baseActivity.isLandscape,
                    false
                ),
                needAd
            )
        }

        /**
         * Resets both indicators, then asks on IO which download state the theme is in. The tag
         * and copies of both path lists are taken first, so the background fetch works on fixed
         * values even if bind clears the lists meanwhile. runInterruptible lets cancelling the job
         * interrupt the blocking call; a cancelled check returns without touching the views.
         */
        fun refreshState() {
            progressView.visibility = View.GONE
            downloadIcon?.visibility = View.GONE
            if (SlideshowThemeFactory.isNone(entity!!.themeEnum)) {
                return
            }
            refreshJob?.cancel()
            val tag = downloadTag
            val locals = ArrayList(localPaths)
            val zips = ArrayList(zipPaths)
            refreshJob = lifecycleScope.launch {
                val themeDownState = try {
                    runInterruptible(Dispatchers.IO) {
                        StickerResourcePaths.fetchWithRenames(tag, locals, zips)
                    }
                } catch (e: CancellationException) {
                    AnalyticsTracker.getDefault()
                    return@launch
                }
                progressView.state = themeDownState
                DownloadManager.addListener(downloadTag!!, this@ThemeHolder)
                // Fetch state 0 means not downloaded and shows the download icon; 1 or 2 mean a
                // download is under way and show the progress view. Any other value leaves both
                // hidden.
                if (themeDownState == 0) {
                    downloadIcon?.visibility = View.VISIBLE
                }
                if (themeDownState == 1 || themeDownState == 2) {
                    progressView.visibility = View.VISIBLE
                }
                onStateRefreshed()
            }
        }

        /**
         * Hook for subclasses, called on the main thread after the state views have been updated.
         */
        open fun onStateRefreshed() {}

        /**
         * VIP themes, when ads are on, go through the reward check with checkDownloaded as its
         * continuation; all other themes go straight to checkDownloaded.
         */
        open fun onThemeClick() {
            if (entity!!.isVip && BillingHelper.showAds) {
                lifecycleScope.launch {
                    BillingViewHelper.checkReward(
                        baseActivity,
                        entity!!.name,
                        PreferenceStores.instance.editStore,
                        entity!!.resRequestPath,
                        ::checkDownloaded
                    )
                }
            } else {
                checkDownloaded()
            }
        }

        /**
         * Must fill the path lists, totalSize and downloadTag before the refreshState call at the
         * end, which reads them. "None" themes use a cover bundled in the assets and skip the
         * download bookkeeping.
         */
        open fun bind(entity: SlideshowEntity?) {
            this.entity = entity

            // Stores the entity index on the icon under its own id as the tag key.
            themeIcon.setTag(R.id.iv_theme_icon, entity!!.index)
            vipLabel?.visibility = if (entity.isVip) View.VISIBLE else View.GONE

            val coverUrl: String?
            val themeNone = SlideshowThemeFactory.isNone(entity.themeEnum)
            if (themeNone) {
                coverUrl = "file:///android_asset/cover/cover_" + entity.themeEnum.enumName + ".webp"
            } else {
                coverUrl = entity.resRequestPath
                zipPaths.clear()
                zipPaths.add(entity.zipPath)
                localPaths.clear()
                localPaths.add(StickerResourcePaths.getHashedCachePath(entity.zipPath))
                // A theme without music has no music paths to fetch.
                if (entity.musicDownPath != null) {
                    zipPaths.add(entity.musicDownPath)
                    localPaths.add(entity.musicLocalPath)
                }
                totalSize = entity.size
                val themes: List<TransitionType>? = entity.themeEnum.transitionTypes
                // Only transitions with a request path are downloaded, and each one adds its
                // downSize to totalSize.
                themes?.forEach { type ->
                    val requestPath: String? = type.requestPath
                    if (requestPath != null) {
                        zipPaths.add(requestPath)
                        val localPath: String =
                            StickerResourcePaths.getHashedCachePath(requestPath)
                        localPaths.add(localPath)
                        totalSize += type.downSize
                    }
                }
                val particle: GlobalParticles? = entity.themeEnum.particleType
                // A particle effect is fetched only when it is online; its size is not counted.
                if (particle?.isOnline == true) {
                    zipPaths.add(particle.downPath)
                    localPaths.add(particle.savePath!!)
                }
                val credits: OpenCreditsType? = entity.themeEnum.mOpenCreditsType
                // Credits add two remote paths and then two local paths in the same open/end
                // order, so both lists stay aligned; the credits size is converted to Int before
                // being added.
                if (credits != null) {
                    zipPaths.add(credits.openRequestPath!!)
                    zipPaths.add(credits.endRequestPath!!)
                    localPaths.add(credits.openSavePath!!)
                    localPaths.add(credits.endSavePath!!)
                    totalSize += credits.totalSize.toInt()
                }
                downloadTag = entity.zipPath + entity.index
            }
            loadCover(
                coverUrl ?: "",
                themeNone,
                entity.themeConstanType == -100
            )
            nameView.text = entity.resName
            debugView?.text = entity.name

            refreshState()
        }

        /**
         * Marks the view as downloading and animates from the shown progress to the new fraction;
         * 30 of 120 bytes gives 0.25. A totalSize of zero gives a non-finite fraction.
         */
        override fun onDownloadProgress(tag: String, currentSize: Long, totalSize: Long) {
            AnalyticsTracker.getDefault()
            if (downloadTag == tag) {
                progressView.state = 2
                val currentProgress = currentSize.toFloat() / totalSize
                val animator = ObjectAnimator.ofFloat(
                    progressView,
                    "progress",
                    progressView.progress,
                    currentProgress
                )
                animator.start()
            }
        }

        /**
         * A new download resets progress to zero; the icon is made INVISIBLE, not GONE, so the
         * layout does not shift.
         */
        override fun onDownloadStart(tag: String) {
            if (downloadTag == tag) {
                progressView.state = 2
                progressView.progress = 0f
                downloadIcon?.visibility = View.INVISIBLE
            }
        }

        /**
         * Here state 0 means the download succeeded, unlike the fetch state, where 0 means not
         * downloaded. Any other end state shows the download icon again so the user can retry.
         */
        override fun onDownloadEnd(tag: String, state: Int) {
            if (downloadTag == tag) {
                if (state == 0) {
                    // The unzip runs in the background on IO, and the view below is marked done
                    // without waiting for it. A failed unzip deletes the archive, so the theme
                    // counts as not downloaded again, and puts the view back to state 0.
                    lifecycleScope.launch(Dispatchers.IO) {
                        val hashedCachePath =
                            StickerResourcePaths.getHashedCachePath(entity!!.zipPath)
                        try {
                            ZipUtils.unzipFile(hashedCachePath, entity!!.path)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            File(hashedCachePath).delete()
                            withContext(Dispatchers.Main) {
                                // The tag is checked again because the holder may have been
                                // rebound to another theme while the unzip ran.
                                if (downloadTag == tag) {
                                    progressView.state = 0
                                    downloadIcon?.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                    progressView.state = 3
                    downloadIcon?.visibility = View.INVISIBLE
                } else {
                    progressView.state = 0
                    downloadIcon?.visibility = View.VISIBLE
                }
                // The event is owned by this fragment, so its own onDownloadStateChange skips it
                // while other theme fragments refresh the matching items.
                AppBus.getInstance()
                    .post(
                        DownloadEvent.of(
                            this@TypeThemeFragment,
                            ThemeRepository.getEnumType(
                                entity!!.themeEnum
                            )
                        )
                    )
            }
        }

        override fun onClick(v: View) {
            // Clicks that come too close together are dropped, so one tap cannot start two
            // downloads or applies.
            if (ClickUtils.isFastClick()) {
                return
            }
            onThemeClick()
        }

        /**
         * "None" themes have nothing to fetch and are applied at once. Otherwise the state is read
         * on IO from the holder's live path lists, and the result decides between starting a
         * download, doing nothing or applying the theme.
         */
        fun checkDownloaded() {
            if (SlideshowThemeFactory.isNone(entity!!.themeEnum)) {
                EditorMenuConfig.applySlideshow(baseActivity, entity!!)
                return
            }
            // 都是基于slide直接判断
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                val downloadState: Int = withContext(Dispatchers.IO) {
                    StickerResourcePaths.fetchWithRenames(downloadTag, localPaths, zipPaths)
                }
                when (downloadState) {
                    0 -> {
                        // Without a network connection, the user gets a toast and no download or
                        // dialog is started.
                        if (!NetworkUtils.isConnected(baseActivity.applicationContext)) {
                            ToastUtils.show(baseActivity, R.string.network_request_exception, 500)
                            return@launch
                        }
                        // The holder is put into state 1 before the download begins, and the
                        // activity's ad dialog is pointed at the same tag and shown.
                        progressView.state = 1
                        downloadIcon?.visibility = View.GONE
                        val coverImage = if (SlideshowThemeFactory.isNone(entity!!.themeEnum)) {
                            "file:///android_asset/cover/cover_" + entity!!.themeEnum.enumName + ".webp"
                        } else {
                            entity?.resRequestPath
                        }
                        downloadAdDialog.setDownloadUrl(downloadTag)
                        downloadAdDialog.updateImage(
                            coverImage, EditorMenuConfig.getErrorImage(true, true, true)
                        )
                        downloadAdDialog.show()
                        // Downloads every remote path to its matching local path under one tag;
                        // callbacks go through DownloadAdListener to both the dialog and this
                        // holder.
                        StickerResourcePaths.downloadListWithRenames(
                            downloadTag,
                            zipPaths,
                            localPaths,
                            totalSize,
                            DownloadAdListener(this@TypeThemeFragment, this@ThemeHolder)
                        )
                    }
                    // 1, 2: download already in progress, nothing to do
                    1, 2 -> {
                    }
                    // 免费模板也会被底下调用
                    else -> {
                        EditorMenuConfig.applySlideshow(baseActivity, entity!!)
                    }
                }
            }
        }
    }

    /**
     * Sends each callback first to the fragment's ad dialog, then to the holder. On end, it resets
     * the holder's entity in SlideshowThemeFactory before the holder handles the result and posts
     * its bus event.
     */
    private class DownloadAdListener constructor(
        private val fragment: TypeThemeFragment,
        private val holder: ThemeHolder
    ) : DownloadListener {

        override fun onDownloadStart(url: String) {
            fragment.downloadAdDialog.onDownloadStart(url)
            holder.onDownloadStart(url)
        }

        override fun onDownloadProgress(url: String, progress: Long, total: Long) {
            fragment.downloadAdDialog.onDownloadProgress(url, progress, total)
            holder.onDownloadProgress(url, progress, total)
        }

        override fun onDownloadEnd(url: String, state: Int) {
            fragment.downloadAdDialog.onDownloadEnd(url, state)
            SlideshowThemeFactory.reset(holder.entity)
            holder.onDownloadEnd(url, state)
        }
    }

    /**
     * Read from the activity on every access and not cached; the !! throws if the activity has no
     * ad dialog.
     */
    private val downloadAdDialog: DownloadADDialog
        get() = baseActivity.adDialog!!

    companion object {

        private const val THEME_TYPE = "themeType"

        /**
         * Puts the type under THEME_TYPE, which onViewReady reads back into themeType.
         */
        fun newInstance(themeType: Int): TypeThemeFragment {
            val typeThemeFragment = TypeThemeFragment()
            val bundle: Bundle = Bundle()
            bundle.putInt(THEME_TYPE, themeType)
            typeThemeFragment.arguments = bundle
            return typeThemeFragment
        }
    }

}
