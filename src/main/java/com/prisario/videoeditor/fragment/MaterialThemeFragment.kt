/*
 * Shows one category of slideshow themes as a grid and lets the user download a theme's files or
 * open it for clip selection. The fragment's type comes from its arguments; loadInBackground
 * fetches the matching entities, and onResult hands them to the adapter. On bind, each ThemeHolder
 * builds parallel lists of URLs and local paths still needed and reads the download state off the
 * main thread. It also registers itself with DownloadManager under a per-entry tag. Finished
 * downloads are posted on AppBus with this fragment as owner, so sibling fragments refresh their
 * badges; a refresh that arrives while a page is hidden is held until it becomes visible.
 */
package com.prisario.videoeditor.fragment

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.ConfigChangeEvent
import com.prisario.videoeditor.Event.DownloadEvent
import com.prisario.videoeditor.Event.MaterialUpdateEvent
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.base.BaseFragment
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.model.download.DownloadProgressView2
import com.prisario.videoeditor.theme.manager.SlideshowThemeFactory
import com.prisario.videoeditor.theme.manager.ThemeManagerBase
import com.prisario.videoeditor.theme.manager.ThemeRepository
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.FileUtils
import com.prisario.videoeditor.utils.ThemeImageLoader
import com.prisario.videoeditor.utils.ZipUtils
import com.prisario.videoeditor.utils.threelayerscrollconflict.NestScrollVerticalRecyclerView
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import com.prisario.videoeditor.view.recyclerview.SpacesItemDecoration

import org.greenrobot.eventbus.Subscribe
import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import download.DownloadListener
import download.DownloadManager

import app.filecache.StickerResourcePaths
import app.permission.CoroutineLauncher
import app.permission.ParticleController

import media.moviestudio.video.maker.R

import com.prisario.videoeditor.utils.DensityUtils
import util.DeviceUtils
import util.NetworkUtils
import toast.ToastUtils

class MaterialThemeFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created from this fragment; openWithPermission goes through it before the selected theme is
     * handed on and the clip picker opens.
     */
    val permissionController: ParticleController = ParticleController.create(this)

    companion object ThemeFragmentFactory {
        // Stores the index under "themeType", the key onViewReady reads back; a fragment built
        // without arguments keeps type 0.
        fun newInstance(index: Int): MaterialThemeFragment {
            return MaterialThemeFragment().apply {
                arguments = Bundle().apply {
                    putInt("themeType", index)
                }
            }
        }
    }

    private var adapter: ThemeAdapter2? = null
    private var recyclerView: NestScrollVerticalRecyclerView? = null
    private var swipeRefresh: SwipeRefreshLayout? = null
    private var themeType: Int = 0
    /**
     * Mirrors the last setUserVisibleHint value; starts true, so events that arrive before any
     * hint refresh at once.
     */
    private var userVisible = true
    /**
     * Set when a matching download event arrives while the page is hidden; cleared once the
     * postponed refresh runs.
     */
    private var pendingStateRefresh = false

    // Tablets get three columns, phones two.
    private fun configureGridLayout() {
        val columns = if (DeviceUtils.isTablet(baseActivity)) 3 else 2
        // A new GridLayoutManager is built on every call, which lets onConfigChange switch the
        // column count after rotation or resizing.
        recyclerView!!.layoutManager = GridLayoutManager(baseActivity, columns).apply {
            isItemPrefetchEnabled = true
            initialPrefetchItemCount = 4
        }
    }

    override fun getLayoutId(): Int = R.layout.viewpager_inside_recycler

    override fun loadInBackground(): Any {
        // Falls back to an empty list when the factory returns null for this type, so the returned
        // value is never null.
        return SlideshowThemeFactory.getEntitiesByType(themeType) ?: emptyList<SlideshowEntity>()
    }

    override fun onViewReady(view: View?, inflater: LayoutInflater?, savedInstanceState: Bundle?) {
        AnalyticsTracker.getDefault()
        // themeType must be set before load() below, because loadInBackground reads it.
        arguments?.let {
            themeType = it.getInt("themeType")
        }
        // The layout's root view is used as the SwipeRefreshLayout; any other root type makes this
        // cast throw.
        swipeRefresh = view as SwipeRefreshLayout?
        swipeRefresh!!.setColorSchemeResources(R.color.activity_theme)
        swipeRefresh!!.setOnRefreshListener(this)
        // The pull gesture is switched off, and onRefresh has no body.
        swipeRefresh!!.isEnabled = false
        recyclerView = view!!.findViewById(R.id.recycler)
        val emptyDrawable = ContextCompat.getDrawable(baseActivity, R.mipmap.image_empty)!!
        emptyDrawable.setBounds(0, 0, emptyDrawable.minimumWidth, emptyDrawable.minimumHeight)
        recyclerView!!.setHasFixedSize(false)
        recyclerView!!.addItemDecoration(
            SpacesItemDecoration(
                DensityUtils.dp(baseActivity, 5.0f),
                DensityUtils.dp(baseActivity, 10.0f)
            )
        )
        adapter = ThemeAdapter2(baseActivity).apply {
            setHasStableIds(false)
        }
        recyclerView!!.adapter = adapter
        configureGridLayout()
        load()
    }

    override fun onResult(result: Any?) {
        AnalyticsTracker.getDefault()
        // Unchecked cast of the loaded value; setEntities replaces the whole list.
        adapter!!.setEntities(result as List<SlideshowEntity>?)
    }

    @Subscribe
    fun onConfigChange(ch: ConfigChangeEvent?) {
        // Rebuilds the layout manager so the tablet or phone column count is applied again.
        configureGridLayout()
    }

    @Subscribe
    fun onDownloadStateChange(state: DownloadEvent) {
        // Events posted by this fragment itself are ignored.
        if (state.owner === this) return

        val themeRepo: ThemeManagerBase = ThemeRepository
        // Maps the event's code to a category name and then to that category's index, so it can be
        // compared with this page's type.
        val categoryIndex = themeRepo.getCategoryIndex(themeRepo.getCategoryName(state.code))

        // Example: an event for a theme in category 2 refreshes the page whose type is 2 and the
        // page whose type is 9; a page of type 3 ignores it.
        if (categoryIndex == themeType || themeType == 9) {
            if (userVisible) {
                adapter!!.refreshStates()
            } else {
                pendingStateRefresh = true
            }
        }
    }

    override fun onRefresh() {
    }

    @Subscribe
    fun onThemeDataRefresh(state: MaterialUpdateEvent) {
        // Only index 1 triggers a reload; other values are ignored.
        if (state.index == 1) {
            load()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser
        // Apply a refresh that was postponed while the page was hidden.
        if (isVisibleToUser && pendingStateRefresh) {
            adapter!!.refreshStates()
            pendingStateRefresh = false
        }
    }

    private val downloadDialog: DownloadADDialog
        get() {
            // Reads the host activity's dialog on each access; the !! throws if the activity has
            // none.
            val dialog = baseActivity.adDialog!!
            return dialog
        }

    private inner class ThemeAdapter2(activity: BaseActivity) :
        RecyclerView.Adapter<ThemeHolder>() {
        /**
         * May become null through setEntities; getItemCount then reports 0.
         */
        private var entities: List<SlideshowEntity?>? = ArrayList<SlideshowEntity?>()
        private val inflater = activity.layoutInflater

        fun refreshStates() {
            // The "state" payload makes the payload overload below redo only refreshState, keeping
            // each holder's bound entity and download lists.
            notifyItemRangeChanged(0, itemCount, "state")
        }

        override fun onBindViewHolder(holder: ThemeHolder, position: Int) {
            holder.bind(entities!![position])
        }

        override fun onBindViewHolder(holder: ThemeHolder, position: Int, payloads: MutableList<Any?>) {
            // With no payload, the call falls through to the full bind path.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            } else {
                holder.refreshState()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeHolder {
            return ThemeHolder(inflater.inflate(R.layout.item_all_theme, parent, false))
        }

        fun setEntities(data: List<SlideshowEntity?>?) {
            entities = data
            // Rebinds every row, which rebuilds each holder's download lists.
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return if (entities == null) 0 else entities!!.size
        }
    }

    override fun getHostActivity(): BaseActivity {
        return baseActivity
    }

    private fun getThemeAdapter(): ThemeAdapter2? = adapter

    /**
     * Each holder is also the DownloadListener for its current entry; callbacks are matched
     * against downloadTag because holders are recycled across entries.
     */
    inner class ThemeHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener, DownloadListener {
        private val themeIcon: ImageView = itemView.findViewById(R.id.iv_theme_icon)
        private val themeName: TextView = itemView.findViewById(R.id.tv_theme_name)
        private val downloadProgress: DownloadProgressView2 = itemView.findViewById(R.id.progress)
        private val downloadIcon: ImageView = itemView.findViewById(R.id.download_icon)
        private var entity: SlideshowEntity? = null
        private var downloadTag: String? = null
        /**
         * downUrls and pathLists are parallel: the URL at index i is saved to the path at index i.
         * The order is zip, then music, transitions and particle.
         */
        private val downUrls: MutableList<String> = ArrayList()
        private val pathLists: MutableList<String> = ArrayList()
        private var downloadJob: Job? = null
        /**
         * Starts from the entity's size and grows with each transition or particle file added
         * below.
         */
        private var downSize: Long = 0

        init {
            itemView.setOnClickListener(this)
            themeIcon.setOnClickListener(this)
        }

        fun bind(item: SlideshowEntity?) {
            entity = item
            themeIcon.setTag(R.id.iv_theme_icon, item!!.index)
            val isNone = SlideshowThemeFactory.isNone(item.getThemeEnum())
            val imagePath: String?
            if (isNone) {
                imagePath = "file:///android_asset/cover/cover_" + item.getThemeEnum().enumName + ".webp"
            } else {
                imagePath = item.resRequestPath
                // Collect every file that still has to be downloaded for this theme.
                downUrls.clear()
                downUrls.add(item.zipPath)
                pathLists.clear()
                pathLists.add(StickerResourcePaths.getHashedCachePath(item.zipPath))
                // A theme without music has no music paths to fetch.
                if (item.musicDownPath != null) {
                    downUrls.add(item.musicDownPath)
                    pathLists.add(item.musicLocalPath)
                }
                downSize = item.size
                // Only transitions not yet cached are added. Example: item.size 500 and
                // transitions of 100 and 80 with the 80 one already on disk give one extra URL and
                // downSize 600.
                item.getThemeEnum().getTransitionTypes()?.forEach { transitionType ->
                    if (transitionType.requestPath != null && !FileUtils.exists(
                            StickerResourcePaths.getHashedCachePath(transitionType.requestPath)
                        )
                    ) {
                        downUrls.add(transitionType.requestPath)
                        pathLists.add(StickerResourcePaths.getHashedCachePath(transitionType.requestPath))
                        downSize += transitionType.downSize
                    }
                }
                item.getThemeEnum().particleType?.let { particle ->
                    if (particle.savePath != null && !FileUtils.exists(particle.savePath) && particle.isOnline) {
                        downUrls.add(particle.downPath)
                        pathLists.add(particle.savePath)
                        downSize += particle.size
                    }
                }
                // The tag joins zipPath and index, so the same zip used by two entries still gets
                // two distinct tags. It keys DownloadManager and filters every callback.
                downloadTag = item.zipPath + item.index
            }
            ThemeImageLoader.load(getHostActivity(), imagePath, themeIcon, isLocal = isNone)
            themeName.setText(item.resName)
            refreshState()
        }

        fun refreshState() {
            // Cancels the previous query so a late result for an entry this holder no longer shows
            // cannot overwrite the current badges.
            downloadJob?.cancel()
            // Launched in the view's lifecycle scope, so the job is cancelled when the fragment's
            // view is destroyed.
            downloadJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                // Both badges start hidden; a none theme keeps them hidden.
                downloadProgress.setVisibility(View.GONE)
                downloadIcon.setVisibility(View.GONE)
                if (SlideshowThemeFactory.isNone(entity!!.getThemeEnum())) return@launch

                val stateTag = withContext(Dispatchers.IO) {
                    StickerResourcePaths.fetchWithRenames(downloadTag, pathLists, downUrls)
                }
                downloadProgress.setState(stateTag)
                // Registers this holder for progress on the tag just queried, which lets a
                // download started elsewhere drive this row.
                DownloadManager.addListener(downloadTag!!, this@ThemeHolder)
                if (stateTag == 0) {
                    downloadIcon.setVisibility(View.VISIBLE)
                }
                // States 1 and 2 show the progress view and 0 shows the download icon; any other
                // value, such as 3 after a finished download, shows neither.
                if (stateTag == 1 || stateTag == 2) {
                    downloadProgress.setVisibility(View.VISIBLE)
                }
            }
        }

        override fun onDownloadProgress(tag: String, soFar: Long, totalSize: Long) {
            AnalyticsTracker.getDefault()
            if (downloadTag == tag) {
                downloadProgress.setState(2)
                ObjectAnimator.ofFloat(
                    downloadProgress, "progress",
                    downloadProgress.progress, soFar.toFloat() / totalSize
                ).start()
            }
        }

        override fun onDownloadStart(tag: String) {
            if (downloadTag == tag) {
                downloadProgress.setState(2)
                downloadProgress.setProgress(0f)
            }
        }

        override fun onDownloadEnd(tag: String, code: Int) {
            if (downloadTag == tag) {
                // Code 0 counts as success; any other code puts the row back to the download icon.
                if (code == 0) {
                    // Extraction runs in the background and is not awaited. The state becomes 3
                    // straight away; a failed extraction deletes the archive, so the theme counts
                    // as not downloaded again, and puts the view back to state 0.
                    GlobalScope.launch(Dispatchers.IO, block = {
                        val zipPath = StickerResourcePaths.getHashedCachePath(entity!!.zipPath)
                        try {
                            // Unpacks the cached archive into the entity's own path.
                            ZipUtils.unzipFile(zipPath, entity!!.path)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            File(zipPath).delete()
                            withContext(Dispatchers.Main) {
                                if (downloadTag == tag) {
                                    downloadProgress.setState(0)
                                    downloadIcon.setVisibility(View.VISIBLE)
                                }
                            }
                        }
                    })
                    downloadProgress.setState(3)
                    downloadIcon.setVisibility(View.INVISIBLE)
                } else {
                    downloadProgress.setState(0)
                    downloadIcon.setVisibility(View.VISIBLE)
                }
                // Posted with this fragment as owner so its own subscriber skips it while other
                // pages refresh matching rows.
                AppBus.getInstance().post(
                    DownloadEvent.of(
                        this@MaterialThemeFragment,
                        entity!!.getThemeConstanType()
                    )
                )
            }
        }

        override fun onClick(v: View) {
            // Drops rapid repeat taps before any state query is made.
            if (ClickUtils.isFastClick()) return

            if (!SlideshowThemeFactory.isNone(entity!!.getThemeEnum())) {
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                    // The state is read again on tap because the badge shown may be stale.
                    val stateTag = withContext(Dispatchers.IO) {
                        StickerResourcePaths.fetchWithRenames(downloadTag, pathLists, downUrls)
                    }
                    // A download already queued or running blocks another start and the open path.
                    if (stateTag == 1 || stateTag == 2) return@launch

                    if (stateTag == 0) {
                        // Without a network, a short toast is shown and nothing is started or
                        // changed.
                        if (!NetworkUtils.isNetworkAvailable(getHostActivity().applicationContext)) {
                            ToastUtils.show(getHostActivity(), R.string.network_request_exception, 500)
                            return@launch
                        }
                        // Switches to state 1 right away, before any progress callback arrives.
                        downloadProgress.setState(1)
                        downloadIcon.setVisibility(View.GONE)
                        val coverUrl = if (SlideshowThemeFactory.isNone(entity!!.getThemeEnum()))
                            "file:///android_asset/cover/cover_" + entity!!.getThemeEnum().enumName + ".webp"
                        else
                            entity?.resRequestPath
                        downloadDialog.setDownloadUrl(downloadTag)
                        downloadDialog.updateImage(coverUrl, EditorMenuConfig.getErrorImage(true, true, true))
                        downloadDialog.show()
                        // Starts the multi-file download under this row's tag, using the lists and
                        // size built in bind.
                        StickerResourcePaths.downloadListWithRenames(
                            downloadTag,
                            downUrls,
                            pathLists,
                            downSize,
                            object : DownloadListener {
                                override fun onDownloadProgress(tag: String, soFar: Long, totalSize: Long) {
                                    downloadDialog.onDownloadProgress(tag, soFar, totalSize)
                                    this@ThemeHolder.onDownloadProgress(tag, soFar, totalSize)
                                }

                                override fun onDownloadStart(tag: String) {
                                    downloadDialog.onDownloadStart(tag)
                                    this@ThemeHolder.onDownloadStart(tag)
                                }

                                override fun onDownloadEnd(tag: String, code: Int) {
                                    downloadDialog.onDownloadEnd(tag, code)
                                    SlideshowThemeFactory.reset(entity)
                                    this@ThemeHolder.onDownloadEnd(tag, code)
                                }
                            }
                        )
                        // Stops here so that starting a download does not also open the editor.
                        return@launch
                    }
                    // Reached for any state other than 0, 1 or 2.
                    openWithPermission()
                }
            } else {
                openWithPermission()
            }
        }

        fun openWithPermission() {
            // Runs requestSlideEntity only through the permission controller, scoped to the
            // fragment's lifecycle.
            permissionController.checkPermissionOrDo(
                lifecycleScope,
            ) { requestSlideEntity(this@ThemeHolder) }
        }

        private fun requestSlideEntity(holder: ThemeHolder) {
            // Stores the bound entity as the current slide entity; the callback's flag decides
            // what happens next.
            MediaDataRepository.setCurrentSlideEntity(holder.entity!!) { granted ->
                onSlideEntityResult(granted)
            }
        }

        private fun onSlideEntityResult(granted: Boolean) {
            if (granted) {
                // On success the clip picker opens; otherwise every row's download state is
                // queried again.
                getHostActivity().openActivity(SelectClipActivity::class.java)
            } else {
                getThemeAdapter()!!.refreshStates()
            }
        }
    }
}
