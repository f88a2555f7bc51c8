/*
 * Ties a vertical ViewPager2 of theme pages to one shared ExoPlayer. The page-change callback and
 * the list observer both call playCurrent, which moves the player's view from the previous holder
 * to the holder at the current item and loads that theme's detail preview through a cache-backed
 * source. Each ThemeHolder keeps its own coroutine jobs (favourite state, download state, playback
 * progress) on the activity's lifecycleScope and cancels them in unbind, which both bind and
 * recycling call. Download events reach a holder through a listener registered under its
 * progressKey. The page index lives in the view model and goes back to the caller with resultOk
 * when back is pressed.
 */
package com.prisario.videoeditor.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContract
import androidx.annotation.OptIn
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.filecache.StickerResourcePaths
import com.bumptech.glide.Glide
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityPreviewThemeBinding
import com.prisario.videoeditor.databinding.ItemThemePreviewBinding
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.theme.manager.SlideshowThemeFactory
import com.prisario.videoeditor.theme.manager.ThemeRepository
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.FavoritePreference
import com.prisario.videoeditor.utils.hideView
import com.prisario.videoeditor.utils.showView
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import com.prisario.videoeditor.view.guide.core.Controller
import com.prisario.videoeditor.viewmodel.ThemePreviewViewModel
import download.DownloadListener
import download.DownloadManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

/**
 * Full-screen preview of themes, one page each (ViewPager2): the page's preview video plays from
 * the theme cache, the bar follows it (progressFlow) and seeks it, the heart keeps the theme in the
 * favourites and "use" downloads the theme (through the reward check for VIP themes while ads
 * show) and, once on disk, starts a slideshow with it. The pages come from ThemePreviewViewModel:
 * a category, the favourites, the downloaded themes, or the names a caller hands in (start).
 * The result tells the caller whether something was downloaded and the page it ended on.
 */
class ThemePreviewActivity : ViewBindingActivity<ActivityPreviewThemeBinding>() {

    /**
     * Obtained through ViewModelProvider, so it outlives a recreation; selectedIndex and the
     * loaded list are still there after a rotation.
     */
    val viewModel: ThemePreviewViewModel by lazy { ViewModelProvider(this)[ThemePreviewViewModel::class.java] }
    val favoritePreference: FavoritePreference by lazy { FavoritePreference(this) }
    /**
     * One player for all pages, built on the first page that has a preview video and released in
     * onDestroy; holders read it but only the activity replaces it.
     */
    var player: ExoPlayer? = null
        private set

    /** The first-time hint that the pages scroll (GuideViewCoroutine), while it shows. */
    var guideController: Controller? = null

    /** True once a download was started here: the caller refreshes its download states. */
    var resultOk = false

    /** Ticks every 40 ms while the player plays (SeekbarFlowCollector). */
    val progressFlow: Flow<Unit> = flow { collectSeekbar(this) }

    /**
     * Built on the first call to getAdDialog, so a visit that never needs the dialog never creates
     * it.
     */
    private val downloadDialog by lazy { DownloadADDialog(this, null) }
    /**
     * One adapter for the activity's lifetime; as an inner class its holders reach the activity's
     * player, scope and binding directly.
     */
    private val adapter = MediaViewHolder()
    /**
     * The holder whose player view currently carries the player, or null; stopPlaying clears it
     * only when it is that holder.
     */
    private var playingHolder: MediaViewHolder.ThemeHolder? = null
    /**
     * The list can be delivered again (each reload), so this keeps the scroll-hint check to once
     * per activity instance.
     */
    private var guideChecked = false

    override fun getAdDialog(): DownloadADDialog = downloadDialog

    override fun createBinding(): ActivityPreviewThemeBinding = ActivityPreviewThemeBinding.inflate(layoutInflater)

    override fun onViewReady(view: View?, savedInstanceState: android.os.Bundle?) {
        super.onViewReady(view, savedInstanceState)
        // A missing category falls back to inputKey, the key start uses when it hands in its own
        // list of names.
        viewModel.category = intent.getStringExtra(EXTRA_CATEGORY) ?: ThemePreviewViewModel.inputKey
        // The names are replaced only when the extra is present, so a category-based open leaves
        // entityIds as the view model has it.
        intent.getStringArrayListExtra(EXTRA_NAMES)?.let { viewModel.entityIds = it }
        // On recreation the view model's index from the last onPageSelected is kept instead of
        // resetting to the page the intent asked for.
        if (savedInstanceState == null) viewModel.selectedIndex = intent.getIntExtra(EXTRA_INDEX, 0)
        binding.ivBackpress.setOnClickListener { onBackPressed() }
        binding.mainAdvBannerLayout.visibility = if (BillingHelper.showAds) View.VISIBLE else View.GONE
        binding.themePreview.orientation = ViewPager2.ORIENTATION_VERTICAL
        binding.themePreview.adapter = adapter
        // Every page change records the index first, so both the back result and a later list
        // delivery reopen on this page.
        binding.themePreview.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                viewModel.selectedIndex = position
                playCurrent()
            }
        })
        // Each delivery replaces the adapter's whole data set before the pager is moved.
        viewModel.entities.observe(this) { list ->
            adapter.setThemes(list)
            // An empty list only clears the pages: there is nothing to select, play or hint about.
            if (list.isEmpty()) return@observe
            // Clamps a stale index to the new list, e.g. index 7 with 5 themes opens page 4, and a
            // negative index opens page 0.
            val index = viewModel.selectedIndex.coerceIn(0, list.size - 1)
            binding.themePreview.setCurrentItem(index, false)
            // The holders for the new data exist only after the next layout pass; called at once,
            // playCurrent would find no holder and return.
            binding.themePreview.post { playCurrent() }
            // The scroll hint only makes sense when there is a second page to scroll to.
            if (list.size > 1 && !guideChecked) {
                guideChecked = true
                lifecycleScope.launch {
                    // Launched in lifecycleScope, so a check still suspended is cancelled with the
                    // activity.
                    Controller.checkShouldShowSuspend("theme_scroll") { GuideViewCoroutine(this@ThemePreviewActivity, it) }
                }
            }
        }
        // Called after the observer is registered; the result comes back through entities.
        viewModel.loadList()
    }

    fun showProgress(message: String) = showLoading(message)

    fun hideProgress() = hideLoading()

    /** Plays the preview video of the page in view; the other pages show their cover. */
    @OptIn(UnstableApi::class)
    fun playCurrent() {
        // ViewPager2's first child is its internal RecyclerView; if it is not one, nothing plays.
        val recycler = binding.themePreview.getChildAt(0) as? RecyclerView ?: return
        val holder = recycler.findViewHolderForAdapterPosition(binding.themePreview.currentItem)
                // Null while the current page is not laid out yet, in which case a later call (the
                // posted one or the next page change) plays it.
                as? MediaViewHolder.ThemeHolder ?: return
        // The posted call and onPageSelected can both reach the same holder; returning here keeps
        // the running video from restarting.
        if (holder === playingHolder) return
        playingHolder?.stopPlaying()
        playingHolder = holder
        // A theme with no detail preview keeps its cover; playingHolder still points at it, so a
        // repeat call stops at the identity check.
        val path = holder.theme?.pagPreviewDetailPath ?: return
        // The source reads through ThemeRepository.cache with the default source as upstream, so a
        // preview fetched before comes from the cache.
        val exoPlayer = player ?: ExoPlayer.Builder(this)
            .setMediaSourceFactory(
                ProgressiveMediaSource.Factory(
                    CacheDataSource.Factory()
                        .setCache(ThemeRepository.cache)
                        .setUpstreamDataSourceFactory(DefaultDataSource.Factory(this))
                )
            )
            .build().also { player = it }
        exoPlayer.repeatMode = Player.REPEAT_MODE_ALL
        // Each switch replaces the media item; prepare plus playWhenReady starts playback once
        // enough is buffered.
        exoPlayer.setMediaItem(MediaItem.fromUri(Uri.parse(path)))
        exoPlayer.prepare()
        exoPlayer.playWhenReady = true
        holder.startPlaying(exoPlayer)
    }

    override fun onPause() {
        super.onPause()
        player?.pause()
    }

    override fun onResume() {
        super.onResume()
        player?.play()
    }

    /**
     * Released before super and set to null, so a later playCurrent would build a fresh player
     * rather than use a released one.
     */
    override fun onDestroy() {
        player?.release()
        player = null
        super.onDestroy()
    }

    override fun onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, which is when it is
        // handed to the caller.
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra(EXTRA_RESULT_OK, resultOk)
            putExtra(EXTRA_INDEX, viewModel.selectedIndex)
        })
        super.onBackPressed()
    }

    inner class MediaViewHolder : RecyclerView.Adapter<MediaViewHolder.ThemeHolder>() {
        private var themes: List<SlideshowEntity> = emptyList()

        fun setThemes(list: List<SlideshowEntity>) {
            themes = list
            // A full rebind: every visible holder runs bind again, which first unbinds its
            // previous theme.
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = themes.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeHolder =
            ThemeHolder(ItemThemePreviewBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ThemeHolder, position: Int) = holder.bind(themes[position])

        /**
         * A recycled holder drops its jobs and the player view, so an offscreen page keeps neither
         * running.
         */
        override fun onViewRecycled(holder: ThemeHolder) {
            holder.unbind()
        }

        inner class ThemeHolder(val binding: ItemThemePreviewBinding) : RecyclerView.ViewHolder(binding.root) {
            var theme: SlideshowEntity? = null
                private set

            /** Download key: the zip path and the theme index, as in the theme lists. */
            var progressKey: String? = null
                private set

            /** What is fetched (urls) and where each goes (savePaths), pairwise. */
            val pathList = ArrayList<String>()
            val pendingPaths = ArrayList<String>()
            /**
             * Computed on each read rather than stored once.
             */
            val placeholderRes: Int
                get() = EditorMenuConfig.getErrorImage(false, true, false)
            /**
             * Jobs tied to the current binding; unbind cancels them all so results for a previous
             * theme cannot land on a reused holder.
             */
            private val jobs = ArrayList<Job>()
            /**
             * Kept apart from jobs because it follows playback: each startPlaying replaces it and
             * stopPlaying ends it.
             */
            private var progressJob: Job? = null
            /**
             * Not in jobs, so rebinding or recycling the holder does not cancel an unpack already
             * running.
             */
            private var unzipJob: Job? = null

            /** Progress of this theme's download on the "use" button; the unzip when it ends. */
            val downloadListener: DownloadListener = object : DownloadListener {
                override fun onDownloadStart(tag: String) {
                    // Every registered holder hears every download; only the one whose key matches
                    // the tag updates its button.
                    if (tag == progressKey) {
                        binding.themeUse.state = 2
                        binding.themeUse.progress = 0f
                    }
                }

                override fun onDownloadProgress(tag: String, current: Long, total: Long) {
                    // The total guard avoids a division by zero when the size is unknown; e.g. 3
                    // MB of 12 MB gives a progress of 25f.
                    if (tag == progressKey && total > 0) {
                        binding.themeUse.state = 2
                        binding.themeUse.progress = current.toFloat() / total * 100
                    }
                }

                override fun onDownloadEnd(tag: String, result: Int) {
                    if (tag != progressKey) return
                    // Called for every end of this theme's download, successful or not, before the
                    // button changes.
                    SlideshowThemeFactory.reset(theme)
                    if (result == DownloadManager.RESULT_OK) {
                        // The end can be told twice (the task's listener and the registered one):
                        // the files are unpacked once. A failed unpack (its archive deleted) puts
                        // the button back to "download".
                        if (unzipJob?.isActive == true) return
                        unzipJob = lifecycleScope.launch {
                            // The unpack runs on the IO dispatcher; the button is set back on the
                            // main thread once it returns.
                            val unpacked = withContext(Dispatchers.IO) { ThemeDownloadEndLambda(this@ThemeHolder).invoke() }
                            binding.themeUse.state = if (unpacked) 3 else 0
                        }
                    } else {
                        binding.themeUse.state = 0
                    }
                }
            }

            /**
             * Listeners are attached once per holder, not per bind, and read theme at click time,
             * so they always act on the current binding.
             */
            init {
                // The bar works in percent, 0 to 100, of the preview's length.
                binding.seekBar.max = 100
                binding.seekBar.setOnSeekBarChangeListener(ProgressSeekBarListener(this@ThemePreviewActivity))
                binding.themeUse.setOnClickListener { onUseClick() }
                binding.ivFavorite.setOnClickListener { onFavoriteClick() }
                binding.tvFavorite.setOnClickListener { onFavoriteClick() }
                binding.ivShare.setOnClickListener { share() }
                binding.tvShare.setOnClickListener { share() }
                // The play icon toggles the shared player, whichever page holds it at the moment.
                binding.playIcon.setOnClickListener { player?.let { if (it.isPlaying) it.pause() else it.play() } }
            }

            fun getImageView() = binding.ivPreview

            fun bind(entity: SlideshowEntity) {
                // Clears the previous binding's jobs and player view before anything of the new
                // theme is set.
                unbind()
                theme = entity
                // The VIP mark shows only while ads are on; without ads a VIP theme looks like any
                // other.
                binding.themeUse.setVip(entity.isVip && BillingHelper.showAds)
                binding.ivFavoriteTouch.hideView()
                binding.loading.hideView()
                binding.playerView.hideView()
                getImageView().showView()
                // A theme for which isNone holds uses a cover bundled in the app's assets; the
                // others load the preview image, or the request path when there is none.
                val cover = if (SlideshowThemeFactory.isNone(entity.themeEnum))
                    "file:///android_asset/cover/cover_${entity.themeEnum.enumName}.webp"
                else entity.pagPreviewPath ?: entity.resRequestPath
                Glide.with(this@ThemePreviewActivity).load(cover)
                    .placeholder(placeholderRes).error(placeholderRes).into(getImageView())
                // Such a theme has nothing to fetch: a null key makes loadDownloadState mark it
                // ready, and no download tag matches it.
                if (SlideshowThemeFactory.isNone(entity.themeEnum)) {
                    progressKey = null
                    pathList.clear()
                    pendingPaths.clear()
                } else {
                    SlideshowThemeFactory.collectDownloadPaths(entity, pathList, pendingPaths)
                    // Key built by plain concatenation, e.g. zipPath "x.zip" with index 4 gives
                    // "x.zip4".
                    progressKey = entity.zipPath + entity.index
                }
                loadDownloadState()
                // The favourite state loads in a job of this binding, so it is cancelled if the
                // holder is rebound first.
                jobs.add(lifecycleScope.launch { loadThemeFavorite(this@ThemePreviewActivity, entity, this@ThemeHolder) })
            }

            fun unbind() {
                jobs.forEach { it.cancel() }
                jobs.clear()
                stopPlaying()
            }

            fun startPlaying(exoPlayer: ExoPlayer) {
                binding.playerView.player = exoPlayer
                binding.playerView.showView()
                getImageView().hideView()
                // A progress job still running from an earlier start is cancelled before a new one
                // follows this player.
                progressJob?.cancel()
                progressJob = lifecycleScope.launch { PlayVideoProgressCoroutine(this@ThemePreviewActivity, this@ThemeHolder) }
            }

            fun stopPlaying() {
                progressJob?.cancel()
                progressJob = null
                binding.playerView.player = null
                binding.playerView.hideView()
                getImageView().showView()
                // The bar goes back to zero so a page that is not playing shows no stale position.
                binding.seekBar.progress = 0
                if (playingHolder === this) playingHolder = null
            }

            /** The button's state: 0 to download, 1 or 2 while downloading, 3 ready. */
            fun loadDownloadState() {
                // Read into a local so the launched coroutine registers under the key it started
                // with.
                val key = progressKey
                if (key == null) {
                    binding.themeUse.state = 3
                    return
                }
                jobs.add(lifecycleScope.launch {
                    val state = withContext(Dispatchers.IO) { ThemeStateLambda(this@ThemeHolder).invoke() }
                    binding.themeUse.state = state
                    // The listener is registered only after the stored state is shown, so later
                    // progress events overwrite that state rather than the other way round.
                    DownloadManager.addListener(key, downloadListener)
                })
            }

            /** Fetches the theme's files, or uses the theme when they are there. */
            fun downTheme() {
                lifecycleScope.launch { launchThemeDownload(this@ThemeHolder, this@ThemePreviewActivity) }
            }

            private fun onUseClick() {
                // A fast repeat tap is dropped, so one tap cannot start a theme or a download
                // twice.
                if (ClickUtils.isFastClick()) return
                val entity = theme ?: return
                // State 3 means the files are on disk: the theme is used straight away.
                if (binding.themeUse.state == 3) {
                    lifecycleScope.launch { SelectThemeCoroutine(this@ThemePreviewActivity, this@ThemeHolder, true) }
                } else if (entity.isVip && BillingHelper.showAds) {
                    lifecycleScope.launch { ThemeHolderOnClickSaveCoroutine(this@ThemePreviewActivity, this@ThemeHolder) }
                } else {
                    downTheme()
                }
            }

            private fun onFavoriteClick() {
                val entity = theme ?: return
                lifecycleScope.launch {
                    // Reads the current membership once with first() and toggles it: a member is
                    // removed, anyone else is added.
                    if (favoritePreference.observeIdContains(entity.name).first()) {
                        ThemeHolderOnClickFavoriteRemoveCoroutine(this@ThemePreviewActivity, this@ThemeHolder)
                    } else {
                        ThemeHolderOnClickFavoriteAddCoroutine(this@ThemePreviewActivity, this@ThemeHolder)
                    }
                }
            }

            private fun share() {
                val entity = theme ?: return
                // Shares the detail preview link, or the request path when there is none; with
                // neither, nothing is sent.
                val link = entity.pagPreviewDetailPath ?: entity.resRequestPath ?: return
                val send = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, link)
                }
                startActivity(Intent.createChooser(send, null))
            }
        }
    }

    /** Input: the category (or ThemePreviewViewModel key) and the page to open on. */
    class ThemePreviewContract : ActivityResultContract<Pair<String, Int>, Pair<Boolean, Int>>() {
        /**
         * Opens on a category and page; the names extra is never set here, so the view model keeps
         * any entityIds it already has.
         */
        override fun createIntent(context: Context, input: Pair<String, Int>): Intent =
            Intent(context, ThemePreviewActivity::class.java).apply {
                putExtra(EXTRA_CATEGORY, input.first)
                putExtra(EXTRA_INDEX, input.second)
            }

        /**
         * With no data (e.g. the activity finished without a result) this gives false and page 0.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Pair<Boolean, Int> =
            (intent?.getBooleanExtra(EXTRA_RESULT_OK, false) ?: false) to (intent?.getIntExtra(EXTRA_INDEX, 0) ?: 0)
    }

    companion object {
        private const val EXTRA_CATEGORY = "category"
        private const val EXTRA_INDEX = "index"
        private const val EXTRA_NAMES = "names"
        private const val EXTRA_RESULT_OK = "result_ok"

        /** Pages through the themes of these names, opening on [index]. */
        fun start(activity: Activity, paths: List<String>, index: Int) {
            // Started with startActivity, so unlike ThemePreviewContract the caller gets no result
            // back.
            activity.startActivity(Intent(activity, ThemePreviewActivity::class.java).apply {
                putExtra(EXTRA_CATEGORY, ThemePreviewViewModel.inputKey)
                putStringArrayListExtra(EXTRA_NAMES, ArrayList(paths))
                putExtra(EXTRA_INDEX, index)
            })
        }
    }
}
