/*
 * Runs the video editor screen: a MediaPreviewView preview with a seek bar, a bottom TabLayout
 * paired with a ViewPager2 of function fragments, overlay editor fragments shown in fl_containner,
 * and a drop-down panel of export settings. loadData is the main path into the preview: it reads
 * the clips, doodles, widgets and audio from MediaDataRepository and builds a MediaConfig from
 * AppConfig and saved preferences. Edits come back through EditorViewModel flows, AppBus
 * subscriptions, activity results and theme changes, and each one is pushed into the preview
 * again. An EditorHandler carries playback progress and delayed resumes (message 3, 200 ms) to the
 * main thread. The flags wasPreviewPlaying, pendingAction and waitingForResult carry state across
 * pauses, overlays, results and preview preparation.
 */
package com.prisario.videoeditor.activity

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.PersistableBundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.prisario.mediasdk.common.utils.AnalyticsTracker.DebugLogger
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.mediasdk.module.entity.DoodleItem
import com.prisario.mediasdk.module.entity.DurationInterval
import com.prisario.mediasdk.module.entity.FrameType
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.entity.ResolutionType
import com.prisario.mediasdk.module.mediacodec.MediaClipper
import com.prisario.mediasdk.module.mediacodec.MediaCodecManager
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.mediasdk.module.opengl.transition.TransitionType2
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.BackgroundChangedEvent
import com.prisario.videoeditor.Event.BoolFlag
import com.prisario.videoeditor.Event.MediaChangedEvent
import com.prisario.videoeditor.Event.RefreshEvent
import com.prisario.videoeditor.activity.edit.EditStickerActivityContract
import com.prisario.videoeditor.adapter.FunctionsPagerAdapter
import com.prisario.videoeditor.adapter.bottomselect.MediaItemSelectAdapter
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.behavior.MusicPlayBehavior
import com.prisario.videoeditor.databinding.ActivityEditorLayoutBinding
import com.prisario.videoeditor.entity.CutMusicItem
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.convertToAudioMediaItem
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.fragment.EditFilterFragment
import com.prisario.videoeditor.fragment.EditMusicFragment
import com.prisario.videoeditor.fragment.EditStickerFragment
import com.prisario.videoeditor.fragment.EditSubTitleFragment
import com.prisario.videoeditor.fragment.editorviewpager.BottomSelectMusicFragment
import com.prisario.videoeditor.fragment.editorviewpager.EditPhotoFragment
import com.prisario.videoeditor.fragment.editorviewpager.InnerBorderTabFragment
import com.prisario.videoeditor.fragment.editorviewpager.ParticlesCategoryTabFragment
import com.prisario.videoeditor.fragment.editorviewpager.SetRatioFragment
import com.prisario.videoeditor.fragment.editorviewpager.ThemeTabFragment
import com.prisario.videoeditor.fragment.editorviewpager.TransitionSeriesFragment
import com.prisario.videoeditor.fragment.music.MusicCenterFragment
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.model.MenuConfig
import com.prisario.videoeditor.model.PermissionHelper
import com.prisario.videoeditor.model.viewmodel.EditorViewModel
import com.prisario.videoeditor.popupwindow.BaseExportPop
import com.prisario.videoeditor.theme.adapter.ThemeAdapter
import com.prisario.videoeditor.utils.AppLog
import com.prisario.videoeditor.utils.getOutermostSimpleName
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.NumberUtils
import com.prisario.videoeditor.utils.ScreenUtils
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.SimpleDialogs
import com.prisario.videoeditor.utils.TabLayoutUtils
import com.prisario.videoeditor.view.EasyPopup
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import com.prisario.videoeditor.view.guide.core.Controller
import com.prisario.videoeditor.view.seekbar.DialSeekbar
import com.prisario.videoeditor.view.seekbar.MySeekbar
import config.AppConfig
import config.CacheManager
import download.DownloadManager
import executor.ExecutorHolder
import org.greenrobot.eventbus.Subscribe
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.prisario.videoeditor.utils.DensityUtils
import toast.ToastUtils

class EditorActivity : ViewBindingActivity<ActivityEditorLayoutBinding>(), View.OnClickListener, MediaPreviewView.PreviewListener {

    /**
     * Set in the initializer, so the flag is already in place when the base class runs its first
     * lifecycle callback.
     */
    init {
        edgeToEdge = true
    }

    /**
     * Built on first use only; getAdDialog always returns this same instance.
     */
    val downloadADDialog: DownloadADDialog by lazy {
        DownloadADDialog(this, "")
    }
    /**
     * The list handed to the preview. loadData sets it to the repository's clips, or to a copy
     * framed by opening and end credits, and onActivityResult replaces it when no restore is
     * pending. As a lateinit, reading it before loadData throws.
     */
    lateinit var mediaList: MutableList<MediaItem>
    /**
     * Taken from the preview's config on the export click, with the chosen bitrate;
     * applyFrameTypeSettings later marks it as exporting, so the click must come first.
     */
    lateinit var murgeMediaConfig: MediaConfig
    /**
     * Registered in setupContentView and used by launchStickerSelector; whatever the result, the
     * doodles are reloaded from the repository.
     */
    lateinit var selectStickerLauncher: ActivityResultLauncher<Pair<MediaConfig?, String?>>
    private var slideInAnimation: Animation? = null
    private var slideOutAnimation: Animation? = null
    /**
     * Each of these seven tab positions stays -1 until setupContentView finds a menu entry with
     * the matching title, so a missing tab never matches any position compared against it.
     */
    private var canvasTabIndex = -1
    private var durationTabIndex = -1
    private var transitionTabIndex = -1
    private var frameTabIndex = -1
    private var effectTabIndex = -1
    private var themeTabIndex = -1
    private var musicTabIndex = -1
    /**
     * onDestroy detaches its callback, and onExport cancels the merge through it, so onExport
     * expects it to be set.
     */
    var clipper: MediaClipper? = null
    private var doodleList: List<DoodleItem>? = null
    private var easyPopup: EasyPopup? = null
    private var fullScreenOpenCount = 0

    /**
     * Picks the toolbar title. onBackPressedFallback sets it from theme mode or saved state,
     * loadData recomputes it, and onSaveInstanceState stores it under "isTheme".
     */
    private var isSlideshow = false

    /**
     * Registers for bus events, then builds the player controls and the export panel. Both init
     * and setupContentSetup dereference resolutionType, which only loadData assigns, so loadData
     * must have run before this.
     */
    @SuppressLint("InvalidWakeLockTag")
    override fun initViews(savedInstanceState: Bundle?) {
        // If registration throws, the trace is printed and the editor carries on without the
        // @Subscribe handlers below.
        try {
            AppBus.getInstance().register(this)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        binding.customToolbarLayout.setIconToolbar(this, resources.getString(if (isSlideshow) media.moviestudio.video.maker.R.string.slideshow else media.moviestudio.video.maker.R.string.editor), media.moviestudio.video.maker.R.drawable.vector_back)
        init()
        setupContentSetup()
        binding.rlExport.setOnClickListener(this)
        binding.hiddenPress.setOnClickListener(this)
        // Needed by showEditFragment and onBackPressed, which use it for overlay transactions and
        // the back stack.
        fragmentManager = getSupportFragmentManager()
    }

    /**
     * onBindingReady passes the negation of this to setAllowNavigationBarPadding.
     */
    override fun shouldPadNavigationBar(): Boolean {
        return isEdgeToEdge
    }

    override fun createBinding(): ActivityEditorLayoutBinding {
        return ActivityEditorLayoutBinding.inflate(getLayoutInflater())
    }

    /**
     * Sizes the function pager, builds one tab per menu entry and remembers where the special tabs
     * landed. It then wires the pager, the tab-blocking rule and the sticker launcher, and on API
     * 30+ keeps the pager above the keyboard.
     */
    override fun setupContentView(view: View, savedInstanceState: Bundle?) {
        super.setupContentView(view, savedInstanceState)
        // Without edge-to-edge the root view may pad itself for the navigation bar.
        if (!isEdgeToEdge) {
            binding.root.setAllowNavigationBarPadding(true)
        }

        val layoutParams: ViewGroup.LayoutParams = binding.functionsViewPager.getLayoutParams()
        // Uses the larger of 150 dp and dp_140. For example, at density 2.0 it compares 300 px
        // with the dimension's pixel size and keeps the larger.
        layoutParams.height = Math.max(DensityUtils.dp2px(this, 150.0f), getResources().getDimensionPixelSize(media.moviestudio.video.maker.R.dimen.dp_140))
        binding.functionsViewPager.setLayoutParams(layoutParams)
        // Tab positions follow this list's order, and the same list goes to FunctionsPagerAdapter,
        // so tab i and pager page i always refer to the same menu entry.
        val list = MenuConfig.loadSortedMenu(this, MediaDataRepository.checkIsTheme())
        val size = list.size
        // Titles are compared one by one; if the menu held the same title twice, the later
        // position would win.
        for (i in 0..<size) {
            val newTab = binding.functionTabs.newTab()
            val titleRes = list.get(i).title
            if (titleRes == media.moviestudio.video.maker.R.string.canvas) {
                canvasTabIndex = i
            }
            if (titleRes == media.moviestudio.video.maker.R.string.duration) {
                durationTabIndex = i
            }
            if (titleRes == media.moviestudio.video.maker.R.string.transition) {
                transitionTabIndex = i
            }
            if (titleRes == media.moviestudio.video.maker.R.string.activity_editor_frame) {
                frameTabIndex = i
            }
            if (titleRes == media.moviestudio.video.maker.R.string.activity_editor_effect) {
                effectTabIndex = i
            }
            if (titleRes == media.moviestudio.video.maker.R.string.theme) {
                themeTabIndex = i
            }
            if (titleRes == media.moviestudio.video.maker.R.string.music) {
                musicTabIndex = i
            }
            val iconRes = list.get(i).drawableId
            newTab.setText(titleRes)
            newTab.setIcon(iconRes)
            binding.functionTabs.addTab(newTab)
        }
        // Tooltips are switched off after all tabs exist, since the utility works on the tabs
        // already added.
        TabLayoutUtils.disableTabTooltips(binding.functionTabs)
        val adapter = FunctionsPagerAdapter(this, list)
        functionsAdapter = adapter
        // After recreation the adapter takes back the fragments the FragmentManager restored, so
        // getFragmentMap returns those instances instead of new ones.
        if (savedInstanceState != null) {
            adapter.restoreFragments(getSupportFragmentManager())
        }
        binding.functionsViewPager.setAdapter(functionsAdapter)
        // The pager saves no state of its own; its fragments come back through restoreFragments
        // above.
        binding.functionsViewPager.setSaveEnabled(false)
        binding.functionsViewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL)
        // Swiping is off, so pages change only through tab selection or setCurrentItem.
        binding.functionsViewPager.setUserInputEnabled(false)
        // Returns true when the tab may be selected, false after showing why it is blocked
        binding.functionTabs.disableClickPositionListener = disable@{ layout: TabLayout, position: Int ->
            if (position == canvasTabIndex && AppConfig.isThemeMode()) {
                // In theme mode the canvas tab opens only when the theme has no ratio of its own.
                // For a theme with a ratio type, the toast is shown and false blocks the tab.
                val themeEnum = AppConfig.themeType
                if (themeEnum == null || themeEnum.getRatioType() == null) {
                    return@disable true
                }
                ToastUtils.showShort(this, media.moviestudio.video.maker.R.string.theme_not_support_ratio)
            } else if (position == durationTabIndex && MediaDataRepository.checkIsThemeOfTime()) {
                // The duration tab is refused for timed themes and, next, for projects with no
                // photo. The theme check comes first, so it decides when both hold.
                ToastUtils.showText(this, getString(media.moviestudio.video.maker.R.string.theme_not_support_duration))
            } else if (position == durationTabIndex && MediaDataRepository.checkNotExistPhoto()) {
                ToastUtils.showText(this, getString(media.moviestudio.video.maker.R.string.video_not_support_duration))
            } else {
                // Every tab not caught above ends here. Only the transition tab can be refused,
                // when the preview does not support transitions while a theme is set.
                if (position != transitionTabIndex || binding.mediaPreview.isTransitionSupported() || AppConfig.themeType == ThemeEnum.NONE) {
                    return@disable true
                }
                ToastUtils.showText(this, getString(media.moviestudio.video.maker.R.string.unsupport_transition))
            }
            // Reached only after a toast, so a blocked tab never gets selected.
            false
        }

        // Selecting a tab records it in selectedTab and moves the pager to the same index, which
        // works because tabs and pages share positions.
        binding.functionTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                selectedTab = tab
                binding.functionsViewPager.setCurrentItem(tab.getPosition())
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        // Must run after the tabs and adapter exist, since it selects tabs by index and reads the
        // adapter's fragment map.
        selectTabData()
        this.selectStickerLauncher = registerForActivityResult(EditStickerActivityContract()) { _ ->
            binding.mediaPreview.setDoodle(MediaDataRepository.allDoodle)
        }

        // On API 30+ in edge-to-edge mode, the pager's bottom margin tracks the keyboard inset.
        // For example, an 800 px keyboard gives an 800 px margin, and a hidden one gives 0.
        if (Build.VERSION.SDK_INT >= 30 && isEdgeToEdge) {
            binding.root.setWindowInsetsListener { insets: WindowInsets ->
                val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
                val pager: View = binding.functionsViewPager
                val layoutParams = pager.getLayoutParams() as ViewGroup.MarginLayoutParams
                layoutParams.bottomMargin = imeInsets.bottom
                pager.setLayoutParams(layoutParams)
            }
        }
    }

    /**
     * Opens the tab that fits the project's current state and passes the current choices to the
     * tab fragments. It then makes the export panel swallow touches and creates the view model and
     * its observers. The fragment map must already hold the fragments it casts.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun selectTabData() {
        // When the map is still empty, calling getFragments is what fills it, so the map is read
        // again afterwards.
        var fragmentMap = functionsAdapter!!.getFragmentMap()
        if (functionsAdapter!!.getFragmentMap().isEmpty()) {
            functionsAdapter!!.getFragments()
            fragmentMap = functionsAdapter!!.getFragmentMap()
        }
        // A theme project shows its slideshow entity in the theme fragment, or the theme type when
        // no slideshow is stored.
        if (MediaDataRepository.checkIsTheme()) {
            val themeFragment = fragmentMap.get(FunctionsPagerAdapter.themeIndex) as ThemeTabFragment
            val slideShow = MediaDataRepository.currentSlideShow
            if (slideShow != null) {
                themeFragment.selectItem(slideShow)
            } else {
                themeFragment.selectTheme(AppConfig.themeType, true)
            }
        } else {
            // The first match wins: a music-tab request from the intent, then particles, then a
            // non-default inner border, then a transition series. For example, with both particles
            // and a transition set, the effect tab opens.
            var selectType: Int? = null
            if (openMusicTab) {
                selectType = FunctionsPagerAdapter.musicIndex
            } else if (AppConfig.particleType !== GlobalParticles.NONE && !MediaDataRepository.checkIsTheme()) {
                selectType = FunctionsPagerAdapter.particlesIndex
            } else if (AppConfig.innerBorder !== InnerBorder.getDefault()) {
                selectType = FunctionsPagerAdapter.innerBorderIndex
            } else if (AppConfig.transitionSeries !== TransitionType2.DEFAULT) {
                selectType = FunctionsPagerAdapter.transitionIndex
            }
            // Maps the adapter's page constants to the tab positions found in setupContentView;
            // any other constant falls back to 0.
            if (selectType != null) {
                val index: Int
                if (selectType == FunctionsPagerAdapter.particlesIndex) {
                    index = effectTabIndex
                } else if (selectType == FunctionsPagerAdapter.transitionIndex) {
                    index = transitionTabIndex
                } else if (selectType == FunctionsPagerAdapter.innerBorderIndex) {
                    index = frameTabIndex
                } else if (selectType == FunctionsPagerAdapter.musicIndex) {
                    index = musicTabIndex
                } else {
                    index = 0
                }
                binding.functionsViewPager.setCurrentItem(index, false)
                binding.functionTabs.getTabAt(index)?.select()
                selectedTab = binding.functionTabs.getTabAt(index)
            }
            // Pending items let the particle, transition and border fragments show the current
            // choice once their views exist. The border fragment always gets one, falling back to
            // the default.
            if (AppConfig.particleType != GlobalParticles.NONE) {
                val particleType = AppConfig.particleType
                if (particleType != null) {
                    val particlesCategoryTabFragment = fragmentMap.get(FunctionsPagerAdapter.particlesIndex) as ParticlesCategoryTabFragment
                    particlesCategoryTabFragment.setPendingItem(particleType)
                }
            }
            if (MediaDataRepository.currentTransitionSeries != TransitionType2.DEFAULT) {
                val transitionSeriesFragment = fragmentMap.get(FunctionsPagerAdapter.transitionIndex) as TransitionSeriesFragment
                transitionSeriesFragment.setPendingTransition(AppConfig.transitionSeries!!)
            }
            val innerBorderTabFragment = fragmentMap.get(FunctionsPagerAdapter.innerBorderIndex) as InnerBorderTabFragment
            innerBorderTabFragment.setPendingItem(AppConfig.innerBorder ?: InnerBorder.getDefault())
        }
        // Every touch on the export panel is passed to the panel itself and reported as consumed,
        // so none reaches the views underneath.
        binding.popExportRatio.root.setOnTouchListener { v, event ->
            v.onTouchEvent(event)
            true
        }
        // Scoped to this activity, so it survives configuration changes; viewModelObserver needs
        // it already assigned.
        editorViewModel = ViewModelProvider(this).get(EditorViewModel::class.java)
        viewModelObserver()
        val photoFragment = functionsAdapter!!.getFragmentMap().get(FunctionsPagerAdapter.photoIndex) as EditPhotoFragment
        lifecycleScope.launch {
            Controller.checkShouldShow("clip_edit") { shown: Boolean ->
                if (shown) {
                    binding.functionsViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                        override fun onPageSelected(position: Int) {
                        }
                    })
                }
            }
        }
    }

    override fun shouldShowToolbar(): Boolean {
        return true
    }

    /**
     * Connects each view-model flow to its handler. launchWhenResumed suspends a collection,
     * without cancelling it, while the activity is below RESUMED.
     */
    private fun viewModelObserver() {
        lifecycleScope.launchWhenResumed {
            editorViewModel?.doodleInitFlow()?.collect {
                this@EditorActivity.initDoodles(it)
            }
        }

        lifecycleScope.launchWhenResumed {
            editorViewModel?.doodleFlow()?.collect {
                this@EditorActivity.onDoodles(it)
            }
        }

        lifecycleScope.launchWhenResumed {
            editorViewModel?.doodleDelayFlow()?.collect {
                this@EditorActivity.onDoodlesDelay(it)
            }
        }

        lifecycleScope.launchWhenResumed {
            editorViewModel?.tabSelectFlow()?.collect {
                this@EditorActivity.onTabSelect(it)
            }
        }

        lifecycleScope.launchWhenResumed {
            editorViewModel?.cutMusic?.collect {
                this@EditorActivity.onMusicUpdate(it)
            }
        }

        // Each change of the clips goes to the preview and is saved with the draft. Collected
        // until the editor is destroyed, so the change sent on leaving is still saved.
        lifecycleScope.launch {
            editorViewModel?.previewState?.collect(DataOperateCollector(this@EditorActivity))
        }

        // The music screens' original-sound switch: 0 mutes the clips, 1 gives them their sound back.
        lifecycleScope.launchWhenResumed {
            editorViewModel?.position?.collect { if (it == 0) muteVideo() else resetPreview() }
        }
    }

    /**
     * Only a true value reloads the doodles. The two handlers below ignore their value and always
     * reload.
     */
    private fun initDoodles(doodle: Boolean) {
        if (doodle) {
            binding.mediaPreview.setDoodle(MediaDataRepository.allDoodle)
        }
    }

    private fun onDoodles(data: Boolean) {
        binding.mediaPreview.setDoodle(MediaDataRepository.allDoodle)
    }

    private fun onDoodlesDelay(data: Boolean) {
        binding.mediaPreview.setDoodle(MediaDataRepository.allDoodle)
    }

    /**
     * Moves only the pager; the tab strip and selectedTab stay as they were.
     */
    private fun onTabSelect(data: Int) {
        binding.functionsViewPager.setCurrentItem(data)
    }

    /**
     * The music screens' pick becomes the project's single track under the whole video, and is
     * saved with the draft; null takes the music off (the theme's own track in single-audio mode).
     */
    private fun onMusicUpdate(data: CutMusicItem?) {
        if (data != null) {
            ToastUtils.showText(this, resources.getString(media.moviestudio.video.maker.R.string.add_music_successfully))
            MediaDataRepository.setSingleAudio(data.convertToAudioMediaItem())
        } else if (AppConfig.isSingleAudioMode()) {
            MediaDataRepository.singleAudio = MediaDataRepository.themeAudio
            MediaDataRepository.extAudioList?.clear()
        } else {
            MediaDataRepository.randomMusic = false
            MediaDataRepository.multiAudio = ArrayList()
        }
        // Runs on every path, so the seek bar total, the repository's music and the preview's
        // audio maps always follow the change.
        resetAudioList()
        refreshMusicFragment()
        if (data != null) lifecycleScope.launch(Dispatchers.IO) { MediaDataRepository.save2Local() }
    }

    /**
     * Reloads everything into a paused preview. loadData comes before the surface rebuild, which
     * is queued on the GL thread, so the rebuild sees the new data source.
     */
    override fun onLoadState(data: Bundle?) {
        binding.mediaPreview.pause()
        loadData()
        binding.mediaPreview.runOnGLThread(Runnable { this.refreshPreviewSurface() })
        runOnUiThread(Runnable { this.updateTotalTime() })
    }

    override fun getAdDialog(): DownloadADDialog {
        return this.downloadADDialog
    }

    /**
     * Fills the export panel's three dials from the current settings. Each dial reacts only in
     * onSelected: it stores the pick in preferences and recomputes the size estimate.
     */
    private fun setupContentSetup() {
        binding.popExportRatio.ivQuestion.setOnClickListener(View.OnClickListener { view: View? -> this.showMaxDefinitionDialog() })
        binding.popExportRatio.tvTotalSize.setText(getString(media.moviestudio.video.maker.R.string.export_total_size, "" + getExportTotalSizeValue()))
        // Needs resolutionType, so loadData must have run.
        binding.popExportRatio.rsbResolution.setSelectedIndex(resolutionType!!.getIndex())
        updateResolutionTexts(binding.popExportRatio.tvExportResolutionTip)
        binding.popExportRatio.rsbResolution.setTitles(getResources().getStringArray(media.moviestudio.video.maker.R.array.export_ratio))
        binding.popExportRatio.rsbResolution.setOnSeekBarChangeListener(object : DialSeekbar.OnSeekChangeListener {
            override fun onProgressChanged(seekbar: SeekBar, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekbar: SeekBar) {
            }

            override fun onSelected(seekbar: SeekBar, progress: Int) {
                // The dial index becomes a ResolutionType, which is saved under "sp_resolution" by
                // its name. loadData reads it back with getResolutionByName. The toolbar label,
                // the size text and the preview all follow.
                resolutionType = ResolutionType.getResolution(progress)
                updateResolutionTexts(binding.popExportRatio.tvExportResolutionTip)
                SharedPreferencesUtil.putString("sp_resolution", resolutionType!!.name)
                binding.tvMenuRatio.setText(resolutionType!!.getName())
                binding.popExportRatio.tvTotalSize.setText(getString(media.moviestudio.video.maker.R.string.export_total_size, "" + getExportTotalSizeValue()))
                binding.mediaPreview.setResolutionType(resolutionType)
            }
        })
        binding.popExportRatio.rsbFrame.setTitles(getResources().getStringArray(media.moviestudio.video.maker.R.array.export_frame))
        binding.popExportRatio.rsbFrame.setSelectedIndex(frameType!!.id)
        binding.popExportRatio.rsbFrame.setOnSeekBarChangeListener(object : DialSeekbar.OnSeekChangeListener {
            override fun onProgressChanged(seekbar: SeekBar, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekbar: SeekBar) {
            }

            override fun onSelected(seekbar: SeekBar, progress: Int) {
                // Saved under "sp_frame_type" by name, which init reads back with a default of
                // "_25F"; only the size text changes here.
                frameType = FrameType.getFameType(progress)
                SharedPreferencesUtil.putString("sp_frame_type", frameType!!.name)
                binding.popExportRatio.tvTotalSize.setText(getString(media.moviestudio.video.maker.R.string.export_total_size, "" + getExportTotalSizeValue()))
            }
        })
        // Three titles give indices 0, 1 and 2. bitrateType stores that index directly, with 1 as
        // the default.
        binding.popExportRatio.bitrateFrame.setTitles(arrayOf<String>(getString(media.moviestudio.video.maker.R.string.low), getString(media.moviestudio.video.maker.R.string.recommend), getString(media.moviestudio.video.maker.R.string.hight)))
        binding.popExportRatio.bitrateFrame.setSelectedIndex(bitrateType)
        binding.popExportRatio.bitrateFrame.setOnSeekBarChangeListener(object : DialSeekbar.OnSeekChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onSelected(seekBar: SeekBar, progress: Int) {
                bitrateType = progress
                SharedPreferencesUtil.putInt("sp_bitrate_type", progress)
                binding.popExportRatio.tvTotalSize.setText(getString(media.moviestudio.video.maker.R.string.export_total_size, "" + getExportTotalSizeValue()))
                updateBitrateTip()
            }
        })

        // With fillAfter off the panel does not stay at the animation's end transform;
        // showControlsStatic sets the panel's visibility separately.
        slideInAnimation = AnimationUtils.loadAnimation(this, media.moviestudio.video.maker.R.anim.slide_in_top)
        slideInAnimation!!.setFillAfter(false)
        slideOutAnimation = AnimationUtils.loadAnimation(this, media.moviestudio.video.maker.R.anim.slide_out_top)
        slideOutAnimation!!.setFillAfter(false)
    }

    // Estimated output size: bitrate times duration, scaled down by 8388608000
    private fun getExportTotalSizeValue(): Float {
        val resolution = resolutionType!!
        // The rate is widened to Long before the multiplication, so rate times total time cannot
        // overflow Int. For example, 8,000,000 × 60,000 = 480,000,000,000.
        return NumberUtils.divide(resolution.getMatchRate(bitrateType, frameType!!.frame).toLong() * binding.mediaPreview.totalTime, 8388608000L)
    }

    fun getMediaPreview(): MediaPreviewView {
        return binding.mediaPreview
    }

    /**
     * The overlay last shown by showEditFragment. onBackPressed inspects its type, and it is not
     * cleared after a pop.
     */
    private var currentFragment: Fragment? = null
    private var fragmentTransaction: FragmentTransaction? = null
    private var fragmentManager: FragmentManager? = null
    /**
     * Shows one of four overlay editors in fl_containner above the paused preview. It remembers
     * whether playback should resume when the overlay is closed, and any other type throws
     * NoSuchElementException.
     */
    fun showEditFragment(type: Int) {
        // A queued resume message (3) counts as playing. It is removed so that it cannot restart
        // playback under the overlay.
        wasPreviewPlaying = binding.mediaPreview.isPlaying()
        if (handler!!.hasMessages(3)) {
            handler!!.removeMessages(3)
            wasPreviewPlaying = true
            DebugLogger.getDefault()
        }
        resetPreviewState()
        // The filter, sticker and subtitle editors get the preview's MediaConfig under
        // "mediaConfig". The music center gets no arguments and hides the bottom bar.
        currentFragment = when (type) {
            editFilterTabId -> EditFilterFragment::class.java.newInstance().apply {
                arguments = Bundle().apply {
                    putParcelable("mediaConfig", this@EditorActivity.binding.mediaPreview.mediaConfig)
                }
            }

            editStickerTabId -> EditStickerFragment::class.java.newInstance().apply {
                arguments = Bundle().apply {
                    putParcelable("mediaConfig", this@EditorActivity.binding.mediaPreview.mediaConfig)
                }
            }

            editSubtitleTabId -> EditSubTitleFragment::class.java.newInstance().apply {
                arguments = Bundle().apply {
                    putParcelable("mediaConfig", this@EditorActivity.binding.mediaPreview.mediaConfig)
                }
            }

            musicCenterTabId -> {
                binding.llBottom.setVisibility(View.GONE)
                MusicCenterFragment()
            }

            else -> throw NoSuchElementException()
        }

        // Adding to the back stack keeps the entry count above 0 while the overlay is open, which
        // is what onBackPressed checks. commitAllowingStateLoss lets the commit go through even
        // after state is saved, and the transaction may then be lost on restore.
        fragmentTransaction = fragmentManager?.beginTransaction()
        fragmentTransaction?.replace(media.moviestudio.video.maker.R.id.fl_containner, currentFragment!!)
        fragmentTransaction!!.addToBackStack(null)
        fragmentTransaction!!.commitAllowingStateLoss()
        binding.flContainer.setVisibility(View.VISIBLE)
        // The preview stays visible only under the music center.
        if (type != musicCenterTabId) {
            binding.mediaPreview.setVisibility(View.INVISIBLE)
        }
    }

    /**
     * Back is handled in this order: the music center's own callbacks, then an open overlay, then
     * a running export, then the export panel. Only after all of these does the editor save and
     * leave.
     */
    override fun onBackPressed() {
        if (currentFragment is MusicCenterFragment &&
            onBackPressedDispatcher.hasEnabledCallbacks()
        ) {
            onBackPressedDispatcher.onBackPressed()
            return
        }

        AppLog.logInfo("onBackPressed", "onBackPressed")

        // With an overlay open, the sticker and subtitle editors may consume back themselves.
        // Otherwise the overlay closes and a resume is scheduled 200 ms later if the preview had
        // been playing.
        val backStackEntryCount = fragmentManager!!.getBackStackEntryCount()
        if (backStackEntryCount > 0) {
            val fragment = currentFragment
            if (fragment != null) {
                if (fragment is EditStickerFragment && fragment.handleBackPressed()) {
                    return
                }
                if (fragment is EditSubTitleFragment && fragment.handleBackPressed()) {
                    return
                }
            }
            binding.flContainer.visibility = View.INVISIBLE
            if (wasPreviewPlaying) {
                DebugLogger.getDefault()
                handler!!.sendEmptyMessageDelayed(3, 200)
                wasPreviewPlaying = false
            }

            // Popping after the state is saved would throw, so the pop is skipped then.
            if (fragmentManager != null && !fragmentManager!!.isStateSaved()) {
                fragmentManager!!.popBackStack()
            }
            // Closing the music center brings the bottom bar back and refreshes the music tab's
            // selection.
            if (currentFragment is MusicCenterFragment) {
                binding.llBottom.setVisibility(View.VISIBLE)
                (functionsAdapter!!.getFragmentMap()[FunctionsPagerAdapter.musicIndex] as BottomSelectMusicFragment).updateSelectedMusic()
            }
            if (binding.mediaPreview.getVisibility() == View.INVISIBLE) {
                binding.mediaPreview.setVisibility(View.VISIBLE)
            }
            return
        }
        // While an export runs, back only dismisses the export pop-up, ignores fast repeated
        // clicks and never leaves the editor.
        if (this.exportPop != null && this.exportPop!!.isExporting) {
            if (!ClickUtils.isFastClick()) {
                this.exportPop!!.dismiss()
            }
            return
        }
        // An open export panel is closed instead of leaving.
        if (binding.popExportRatio.root.getVisibility() != View.GONE) {
            showControlsStatic()
            return
        }

        // The draft is saved as it is left (DataOperateCollector).
        lifecycleScope.launch { editorViewModel?.previewState?.emit(false) }
        // An editor opened from the extra flow or from local multi-edit goes back to
        // SelectClipActivity with "draft_edit_to_clip" and CLEAR_TOP. localMultiEdit is reset
        // before that.
        if ((MediaDataRepository.openEtra ||
                    (MediaDataRepository.local && MediaDataRepository.localMultiEdit)
                )
        ) {
            MediaDataRepository.localMultiEdit = false
            AppBus.getInstance().post(MediaChangedEvent())
            val intent = Intent(this, SelectClipActivity::class.java)
            intent.putExtra("draft_edit_to_clip", true)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        } else {
            // A video added from the intent set the media-changed flag; leaving the usual way
            // clears it again.
            if (hasVideoAdded) {
                PermissionHelper.setMediaChanged(false)
            }
            AppBus.getInstance().post(MediaChangedEvent())
            super.onBackPressed()
        }
    }

    /**
     * The playing state when a seek-bar drag starts, used to decide whether to resume on release.
     */
    private var wasPlaying = false
    /**
     * One click handler for the player controls, the export panel toggles and the export button.
     * rlProgress is shown whenever playback stops and hidden when it runs.
     */
    override fun onClick(v: View) {
        when (v.getId()) {
            media.moviestudio.video.maker.R.id.hidden_press, media.moviestudio.video.maker.R.id.ll_menu_ratio -> showControlsStatic()

            media.moviestudio.video.maker.R.id.iv_seek_back -> {
                // Steps back 3000, clamped at 0. For example, a position of 2000 seeks to 0.
                // requestRenderFrame draws the new frame even while paused.
                val max = Math.max(binding.mediaPreview.curPosition - 3000, 0)
                binding.mediaPreview.seekTo(max)
                binding.mediaPreview.requestRenderFrame()
            }

            media.moviestudio.video.maker.R.id.iv_seek_forward -> {
                // Steps forward 3000, clamped at the total. For example, 9000 with a total of
                // 10000 seeks to 10000.
                val min = Math.min(binding.mediaPreview.curPosition + 3000, binding.mediaPreview.totalTime)
                binding.mediaPreview.seekTo(min)
                binding.mediaPreview.requestRenderFrame()
            }

            media.moviestudio.video.maker.R.id.media_preview -> {
                if (binding.mediaPreview.isPlaying()) {
                    binding.mediaPreview.pause()
                    binding.rlProgress.setVisibility(View.VISIBLE)
                }
            }

            media.moviestudio.video.maker.R.id.preview_play -> {
                if (!binding.mediaPreview.isPlaying()) {
                    binding.mediaPreview.play()
                    binding.rlProgress.setVisibility(View.INVISIBLE)
                }
            }

            // Request code 15. The startActivityForResult override below records the playing state
            // and stops the preview.
            media.moviestudio.video.maker.R.id.preview_screen -> {
                val intent = Intent(this, FullScreenActivity::class.java)
                intent.putExtra(
                    "media_config", binding.mediaPreview.mediaConfig
                )
                startActivityForResult(intent, 15)
                fullScreenOpenCount++
            }

            media.moviestudio.video.maker.R.id.rl_exprot -> {
                // The fast-click check and the exporting flag keep a second export from starting.
                // exporting is set before the permission check, and setSaving(false) is what
                // clears it.
                if (!ClickUtils.isFastClick() && !this.exporting) {
                    binding.mediaPreview.pause()
                    binding.rlProgress.setVisibility(View.VISIBLE)
                    this.murgeMediaConfig = binding.mediaPreview.mediaConfig
                    this.murgeMediaConfig.setBitrateType(this.bitrateType)
                    this.exporting = true
                    binding.mediaPreview.setMurging(this.exporting)
                    PermissionHelper.checkStoragePermission(
                        this,
                        Runnable { this.showExportPop() })
                }
            }
        }
    }

    private fun showExportPop() {
        EditorSaver.save(this)
    }

    /** The saving state: set while an export runs, cleared when it ends or stops early. */
    fun setSaving(saving: Boolean) {
        this.exporting = saving
        binding.mediaPreview.setMurging(saving)
    }

    fun getMediaItems(): List<MediaItem> = mediaList

    /** Before an export the preview stops, so it does not play under the export pop-up. */
    fun prepareExport() {
        binding.mediaPreview.pause()
    }

    /** The preview's config takes the chosen bitrate, as it does before an export. */
    fun prepareMediaConfig() {
        binding.mediaPreview.mediaConfig.setBitrateType(bitrateType)
    }

    fun releaseResources() {
        binding.mediaPreview.release()
    }

    /** Started for a result (the transition editor), the export goes back to the caller. */
    fun isForResult(): Boolean = callingActivity != null

    /**
     * Clears the exporting flag and the preview's merging state through setSaving.
     */
    fun onExportFinished() {
        setSaving(false)
    }

    /**
     * Sets up the player controls and the handler. Every later handler!! depends on this having
     * run, and resolutionType must already be set by loadData.
     */
    private fun init() {
        binding.tvMenuRatio.setText(resolutionType!!.getName())
        // Reads the saved frame type by name (default "_25F") and the bitrate index (default 1),
        // the same keys the export dials write.
        frameType = FrameType.getFameTypeByName(SharedPreferencesUtil.getString("sp_frame_type", "_25F"))
        bitrateType = SharedPreferencesUtil.getInt("sp_bitrate_type", 1)
        // The preview always runs at 25F; the chosen frameType reaches AppConfig only in
        // applyFrameTypeSettings.
        AppConfig.setFrameType(FrameType._25F)
        // Created here on the main thread, so its messages are handled there.
        handler = EditorHandler(this)
        AppLog.logInfo(
            "editor-height",
            "height==" + ScreenUtils.getScreenHeight(
                this
            )
        )
        binding.mediaPreview.setMediaPreviewCallback(this)
        binding.mySeekbar.setTime(binding.mediaPreview.totalTime)
        binding.mySeekbar.setOnProgressListener(object : MySeekbar.OnProgressListener {
            override fun onStartTrackingTouch() {
                wasPlaying = binding.mediaPreview.isPlaying()
            }

            // Seeks on release, and resumes only if the preview was playing and the release is not
            // at the very end. For example, with a total of 10000, releasing at 10000 leaves it
            // paused.
            override fun onStopTrackingTouch(progress: Long) {
                AppLog.logDebug(
                    this.getOutermostSimpleName(), "onStopTrackingTouch1:" + progress
                )
                binding.mediaPreview.seekTo(progress.toInt())
                if (wasPlaying && progress != binding.mediaPreview.totalTime.toLong()) {
                    AppLog.logDebug(
                        this.getOutermostSimpleName(),
                        "onStopTrackingTouch2:" + progress
                    )
                    binding.mediaPreview.resume()
                    binding.rlProgress.setVisibility(View.INVISIBLE)
                }
            }

            // Each drag step only previews the frame; the real seek waits for the release.
            override fun onProgressChanged(progress: Long) {
                binding.mediaPreview.previewSeek(progress.toInt())
            }
        })
        binding.previewPlay.setOnClickListener(this)
        binding.ivSeekForward.setOnClickListener(this)
        binding.ivSeekBack.setOnClickListener(this)
        binding.mediaPreview.setOnClickListener(this)
        binding.previewScreen.setOnClickListener(this)
        binding.llMenuRatio.setOnClickListener(this)
    }

    /**
     * Carries the playing state across overlays, pauses, activity results and theme clearing.
     * onResume and closing an overlay turn it into a delayed resume message.
     */
    private var wasPreviewPlaying = false
    override fun start() {
        handler!!.sendEmptyMessage(startMessageWhat)
    }

    override fun progress(progress: Int) {
    }

    override fun onPreviewReady() {
    }

    /**
     * Called when the preview is ready. It copies the surface size, and when a restore is pending
     * it refreshes the photo tab on the UI thread. A parked slideshow is applied instead of
     * reloading; otherwise, after an activity result, the preview is reloaded and resumed if it
     * was playing.
     */
    override fun onPrepared() {
        AppConfig.previewWidth = AppConfig.surfaceWidth
        AppConfig.previewHeight = AppConfig.surfaceHeight
        if (pendingAction) {
            val photoFragment = functionsAdapter!!.getFragmentMap()[FunctionsPagerAdapter.photoIndex] as EditPhotoFragment?
            DebugLogger.getDefault()
            if (photoFragment != null) {
                DebugLogger.getDefault()
                runOnUiThread {
                    if (photoFragment.hasAdapter()) {
                        DebugLogger.getDefault()
                        photoFragment.adapter.setData(MediaDataRepository.dataOperate)
                    }
                }
                pendingAction = false
                waitingForResult = false
            }
        }
        // A theme picked during a restore is applied now through the handler, and the return skips
        // the reload below.
        if (pendingSlideshow != null) {
            handler!!.post(Runnable { this.applyPendingSlideshow() })
            pendingAction = false
            waitingForResult = false
            return
        }
        if (waitingForResult && !pendingAction) {
            binding.mediaPreview.reloadPreview(wasPreviewPlaying)
            if (wasPreviewPlaying) {
                runOnUiThread { binding.rlProgress.setVisibility(View.INVISIBLE) }
            }
        }
        // Both flags are cleared on every path, so the next result starts fresh.
        pendingAction = false
        waitingForResult = false
    }

    /**
     * During an export, any progress pauses the preview. While the screen is visible, progress
     * goes to the main thread as message 2 and then to updateProgressTime.
     */
    override fun onPlaybackProgress(progress: Int) {
        if (this.exporting) {
            binding.mediaPreview.pause()
            return
        }
        if (activityVisible) {
            handler!!.sendMessage(
                handler!!.obtainMessage(
                    volumeMessageWhat, progress
                )
            )
        }
    }

    /**
     * True between onResume and onPause; progress updates are dropped while it is false.
     */
    private var activityVisible = false
    override fun onResume() {
        super.onResume()
        activityVisible = true
        resumeAfterDelay()
        MediaCodecManager.getInstance().resumeTask()
    }

    /**
     * Queues message 3 (resumePlayback) after 200 ms, and clears the flag so a second call queues
     * nothing.
     */
    fun resumeAfterDelay() {
        if (wasPreviewPlaying) {
            handler!!.sendEmptyMessageDelayed(3, 200)
            wasPreviewPlaying = false
            DebugLogger.getDefault()
        }
    }

    /**
     * Every request made through this activity records whether the preview was playing, then stops
     * it, so the result path can resume it.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        super.startActivityForResult(intent, requestCode, options)
        wasPreviewPlaying = binding.mediaPreview.isPlaying()
        binding.mediaPreview.stopPreview()
    }

    fun resetPreviewState() {
        binding.mediaPreview.pause()
        binding.rlProgress.setVisibility(View.VISIBLE)
    }

    /**
     * A queued resume counts as playing and is removed, so it cannot fire while the screen is
     * paused. During an export the preview stays in merging mode, and MediaCodecManager gets the
     * editor and success activity classes.
     */
    override fun onPause() {
        binding.rlProgress.setVisibility(View.VISIBLE)

        this.wasPreviewPlaying = binding.mediaPreview.isPlaying()
        if (handler!!.hasMessages(3)) {
            handler!!.removeMessages(3)
            wasPreviewPlaying = true
        }
        binding.mediaPreview.pause()
        activityVisible = false
        super.onPause()
        if (this.exporting) {
            binding.mediaPreview.setMurging(true)
            MediaCodecManager.getInstance().registerActivities(
                EditorActivity::class.java, ExportSuccessActivity::class.java
            )
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onRestoreInstanceState(savedInstanceState, persistentState)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppLog.logDebug(
            this.getOutermostSimpleName(), "onConfigurationChanged----" + newConfig.orientation
        )
    }

    override fun onRestart() {
        super.onRestart()
        binding.rlProgress.setVisibility(View.VISIBLE)
    }

    /**
     * Index 0 and 2 have their own tips; 1 and any other value show the middle tip.
     */
    private fun updateBitrateTip() {
        binding.popExportRatio.bitRateTip.setText(
            when (bitrateType) {
                0 -> media.moviestudio.video.maker.R.string.export_bitrate_tip1
                2 -> media.moviestudio.video.maker.R.string.export_bitrate_tip3
                else -> media.moviestudio.video.maker.R.string.export_bitrate_tip2
            }
        )
    }

    /**
     * Indices 1 to 3 have their own tips; 0 and any other index show the first.
     */
    private fun updateResolutionTexts(view: TextView) {
        val tipRes = when (resolutionType!!.getIndex()) {
            1 -> media.moviestudio.video.maker.R.string.export_resolution_tip2
            2 -> media.moviestudio.video.maker.R.string.export_resolution_tip3
            3 -> media.moviestudio.video.maker.R.string.export_resolution_tip4
            else -> media.moviestudio.video.maker.R.string.export_resolution_tip1
        }
        view.setText(tipRes)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    /**
     * Marks that a result arrived, so onPrepared reloads. Unless a restore is pending, the clip
     * list is read again and given to the preview, and then the request code decides the extra
     * work.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (!waitingForResult) {
            waitingForResult = true
        }
        if (!this.pendingAction) {
            mediaList = MediaDataRepository.dataOperate!!
            binding.mediaPreview.updateMediaList(mediaList)
        }
        when (requestCode) {
            // Request 9 with RESULT_OK removes every tab and attaches the same adapter again.
            9 -> if (resultCode == RESULT_OK) {
                binding.functionTabs.removeAllTabs()
                binding.functionsViewPager.adapter = functionsAdapter
                TabLayoutUtils.disableTabTooltips(binding.functionTabs)
            }

            // Request 13 applies a picked theme only when it differs from the current one. During
            // a restore it is parked in pendingSlideshow for onPrepared; otherwise it is applied
            // after 500 ms. The theme list then redraws with the "state" payload either way.
            13 -> {
                DebugLogger.getDefault()
                if (resultCode == 0 && intent != null) {
                    val selectResultData = intent.getSerializableExtra("select_theme") as SlideshowEntity?
                    if (selectResultData!!.themeEnum != AppConfig.themeType) {
                        binding.mediaPreview.pause()
                        showLoading("")
                        if (this.pendingAction) {
                            this.pendingSlideshow = selectResultData
                        } else {
                            handler!!.postDelayed(Runnable {
                                applySlideshow(
                                    selectResultData,
                                    true
                                )
                            }, 500)
                        }
                    }
                }
                val themeFragment = functionsAdapter!!.getFragmentMap()[FunctionsPagerAdapter.themeIndex] as ThemeTabFragment?
                if (themeFragment != null && themeFragment.hasAdapter()) {
                    themeFragment.adapter.notifyItemRangeChanged(
                        0, themeFragment.adapter.items.size, "state"
                    )
                }
            }

            // Four codes share this branch, but only request 0 reloads the doodles.
            0, 4, 6, 15 -> if (requestCode == 0) {
                doodleList = MediaDataRepository.allDoodle
                binding.mediaPreview.setDoodle(doodleList)
            }

            // Request 1 with result 0 rebinds the audio without records, resyncs it at the current
            // position and recomputes the music.
            1 -> if (resultCode == 0) {
                binding.mediaPreview.setAudioMaps(MediaDataRepository.audioList, emptyList())
                binding.mediaPreview.syncAudio(binding.mediaPreview.curPosition)
                this.resetAudioListSingle()
            }

            2, 3, 7 -> this.resetAudioListSingle()
            // Request 5: "remove_origin_music" of 0 mutes the clips, 1 restores their volume, and
            // the default of -1 leaves them alone.
            5 -> {
                val videoNoVoice: Int? = intent?.getIntExtra("remove_origin_music", -1)
                DebugLogger.getDefault()
                if (videoNoVoice != null && videoNoVoice == 0) this.muteVideo()
                else if (videoNoVoice != null && videoNoVoice == 1) this.resetPreview()

                if (resultCode == 0) {
                    if (intent != null) {
                        val musicItem = intent.getSerializableExtra("cut_music") as CutMusicItem?
                        if (musicItem != null) {
                            ToastUtils.showText(
                                this,
                                resources.getString(media.moviestudio.video.maker.R.string.add_music_successfully)
                            )
                            val audio = AudioMediaItem()
                            audio.setProjectId(MediaDataRepository.projectID)
                            audio.setPath(musicItem.path)
                            // The picked track spans the whole video. For example, a total of
                            // 30000 gives the interval (0, 30000), with the cut range kept from
                            // the item.
                            audio.setDurationInterval(DurationInterval(0, binding.mediaPreview.totalTime))
                            audio.setDuration(musicItem.duration)
                            audio.setOriginDuration(musicItem.originDuration)
                            audio.setOriginPath(musicItem.originPath)
                            audio.setSize(musicItem.size)
                            audio.setTitle(musicItem.title)
                            audio.setVolume(musicItem.volume)
                            audio.setCutStart(musicItem.cutStart)
                            audio.setCutEnd(musicItem.cutEnd)
                            MediaDataRepository.setSingleAudio(audio)
                            binding.mediaPreview.setSingleAudio(audio)
                        } else {
                            binding.mediaPreview.setAudioMaps(MediaDataRepository.audioList, emptyList())
                        }
                    } else {
                        binding.mediaPreview.setAudioMaps(MediaDataRepository.audioList, emptyList())
                    }
                    // The music tab refreshes now if it has started; otherwise an observer waits
                    // for ON_START and removes itself, so the refresh runs only once.
                    val musicFragment = functionsAdapter!!.getFragmentMap()[FunctionsPagerAdapter.musicIndex] as BottomSelectMusicFragment?
                    if (musicFragment != null && musicFragment.lifecycle.currentState
                            .isAtLeast(Lifecycle.State.STARTED)
                    ) {
                        musicFragment.updateSelectedMusic()
                    } else {
                        // Refresh once the fragment has started
                        musicFragment!!.lifecycle.addObserver(object : LifecycleEventObserver {
                            override fun onStateChanged(
                                source: LifecycleOwner,
                                event: Lifecycle.Event
                            ) {
                                if (event == Lifecycle.Event.ON_START) {
                                    source.lifecycle.removeObserver(this)
                                    musicFragment.updateSelectedMusic()
                                }
                            }
                        })
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * A null ratio throws. NONE is replaced by the ratio computed from the clips, and then the
     * surface is rebuilt on the GL thread behind the loading view.
     */
    val ratioListener = object : SetRatioFragment.RatioChangeListener {
        override fun onRatioChanged(ratio: RatioType?) {
            ratioType = ratio!!
            if (ratioType == RatioType.NONE) {
                ratioType = MediaDataRepository.calcPreviewRatio()
            }
            showLoading("")
            binding.mediaPreview.runOnGLThread(Runnable { this@EditorActivity.refreshPreviewSurface() })
        }
    }

    /** A leaving editor keeps its clip list as it is: the change is only saved. */
    fun isSkipDataRefresh(): Boolean = isFinishing

    /** The preview is drawn again from the clips, and the total time follows them. */
    fun refreshPreview() {
        binding.mediaPreview.runOnGLThread(Runnable { this.refreshPreviewSurface() })
        updateTotalTime()
    }

    /**
     * Calls the surface callbacks directly, with no GL objects and the screen size. Callers
     * therefore queue this on the GL thread with runOnGLThread.
     */
    private fun refreshPreviewSurface() {
        binding.mediaPreview.onSurfaceCreated(null, null)
        binding.mediaPreview.onSurfaceChanged(null, AppConfig.screenWidth, AppConfig.screenHeight)
    }

    /**
     * Drops every queued message and runnable, including pending resumes, the delayed showOverlay
     * and posted slideshow work.
     */
    override fun onStop() {
        super.onStop()
        handler!!.removeCallbacksAndMessages(null)
    }

    override fun onDestroy() {
        // Progress messages are removed before the base teardown, so none reaches the released
        // preview.
        handler!!.removeMessages(volumeMessageWhat)
        super.onDestroy()

        AppBus.getInstance().unregister(this)

        // The guard covers an activity destroyed before its binding was created. The preview is
        // released, then destroyed.
        if (isBindingInitialized) {
            binding.mediaPreview.release()
            binding.mediaPreview.destroy()
        }

        AppLog.logInfo("onDestroy", "onDestroy")
        if (clipper != null) {
            clipper!!.setCallback(null)
        }
        // A running export's pop-up and any open alert are dismissed, downloads are cleared and
        // the adapter releases its fragments.
        if (exportPop != null && exportPop!!.isExporting) {
            exportPop!!.dismiss()
        }
        if (alertDialog != null && alertDialog!!.isShowing()) {
            alertDialog!!.dismiss()
        }
        DownloadManager.clear()

        if (functionsAdapter != null) {
            functionsAdapter!!.release()
        }
    }

    // Toggles the export settings panel
    private fun showControlsStatic() {
        // Raises the toolbar, menu and export button so that they draw above the sliding panel.
        binding.customToolbarLayout.bringToFront()
        binding.llMenuRatio.bringToFront()
        binding.rlExport.bringToFront()
        // Opening hides the toolbar and makes it unclickable, and turns the arrow 180° over 300
        // ms. hiddenPress becomes visible, and its click closes the panel again.
        if (binding.popExportRatio.root.getVisibility() == View.GONE) {
            binding.customToolbarLayout.setVisibility(View.INVISIBLE)
            binding.customToolbarLayout.setClickable(false)
            binding.ivRatioArrow.animate().setDuration(300).rotation(180f).start()
            binding.popExportRatio.contentLayout.startAnimation(this.slideInAnimation)
            binding.popExportRatio.root.setVisibility(View.VISIBLE)
            binding.hiddenPress.setVisibility(View.VISIBLE)
        } else {
            binding.ivRatioArrow.animate().setDuration(300).rotation(0f).start()
            binding.popExportRatio.contentLayout.startAnimation(slideOutAnimation)
            binding.popExportRatio.root.setVisibility(View.GONE)
            binding.hiddenPress.setVisibility(View.GONE)
            // The toolbar returns after 300 ms, matching the arrow's animation.
            handler!!.postDelayed(Runnable { this.showOverlay() }, 300)
        }
    }

    /**
     * flContainer is raised last, so overlay editors sit above the views raised in
     * showControlsStatic.
     */
    private fun showOverlay() {
        binding.customToolbarLayout.setClickable(true)
        binding.customToolbarLayout.setVisibility(View.VISIBLE)
        binding.flContainer.bringToFront()
    }

    /**
     * Null until loadData; init and setupContentSetup dereference it.
     */
    private var resolutionType: ResolutionType? = null
    /**
     * Null until init reads it from preferences.
     */
    private var frameType: FrameType? = null
    /**
     * The bitrate dial index, 0 to 2, saved under "sp_bitrate_type".
     */
    var bitrateType = 1
    fun resumePlayback() {
        binding.mediaPreview.resume()
        binding.rlProgress.setVisibility(View.INVISIBLE)
    }

    /**
     * NONE until loadData reads the saved ratio. The ratio listener and applySlideshow change it,
     * and AppConfig.ratioType mirrors it.
     */
    var ratioType: RatioType = RatioType.NONE

    /**
     * Only isSlideshow is saved, under "isTheme"; onBackPressedFallback reads it back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("isTheme", isSlideshow)
    }

    /**
     * Posted through the handler, so the loading view and onPlayFinished run on the main thread.
     */
    override fun onFinish() {
        handler!!.post(Runnable { this.showLoading() })
    }

    private fun updateTotalTime() {
        binding.mySeekbar.setTime(binding.mediaPreview.totalTime)
    }

    /**
     * muteVideo and resetPreview form a pair: the first sets the clips' volume to 0, and the
     * second restores it.
     */
    fun muteVideo() {
        binding.mediaPreview.setVideoVolume(0f)
    }

    /**
     * Recomputes the seek bar total and the repository's music. It stretches the single track to
     * the preview's total time and rebinds audio without records.
     */
    fun resetAudioList() {
        setTotalTime()
        MediaDataRepository.resetMusic()
        MediaDataRepository.updateSingleAudioDurationInterval(binding.mediaPreview.totalTime)
        binding.mediaPreview.setAudioMaps(MediaDataRepository.audioList, emptyList())
    }

    /**
     * Message ids 0 and 2 go to EditorHandler, which also handles a bare 3 for resuming. Tab ids 1
     * to 4 select the overlay in showEditFragment.
     */
    companion object Extra {
        const val PROJECT_VIDEO_PATH = "project_video_path"
        private const val startMessageWhat = 0
        private val TAG: String = "EditorActivity"
        val extraPathKey = "videomaker_extra_path"
        private const val volumeMessageWhat = 2
        private const val editFilterTabId = 1
        private const val editStickerTabId = 2
        val editSubtitleTabId = 3
        private const val musicCenterTabId = 4
    }

    private var handler: EditorHandler? = null

    /**
     * The no-argument Handler constructor binds to the creating thread's looper, which is the main
     * thread here. The weak reference keeps queued messages from holding on to a destroyed editor;
     * once it is gone, messages are dropped.
     */
    class EditorHandler(editorActivity: EditorActivity) : Handler() {
        private val activityRef: WeakReference<EditorActivity>

        init {
            this.activityRef = WeakReference<EditorActivity>(editorActivity)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = this.activityRef.get()
            if (activity != null) {
                when (msg.what) {
                    startMessageWhat -> {}
                    // obj is the boxed Int from onPlaybackProgress; any other type would throw.
                    volumeMessageWhat -> activity.updateProgressTime(msg.obj as Int)
                    3 -> activity.resumePlayback()
                    else -> {}
                }
            }
        }
    }

    /**
     * Set when a tab is selected, by the listener or by selectTabData.
     */
    var selectedTab: TabLayout.Tab? = null

    /**
     * Expects a non-null intent. A path extra adds that video, and a project with no added video
     * gets the default music. The music-tab flag is read before loadData, and selectTabData uses
     * it later.
     */
    override fun onHandleIntent(intent: Intent?) {
        if (!ListUtils.isEmpty(intent!!.getStringExtra(extraPathKey))) {
            addVideoItem(intent.getStringExtra(extraPathKey)!!)
        }
        if (!hasVideoAdded) {
            MediaDataRepository.setDefaultMusic()
        }
        if ((Intent.ACTION_VIEW == intent.getAction()) || (Intent.ACTION_SEND == intent.getAction())) {
            lifecycleScope.launch {
                val job1 = async {
                }

                val job2 = async {
                }
                listOf(job1, job2).awaitAll()
            }
        }

        openMusicTab = intent.getBooleanExtra("music_tab", false)
        loadData()
    }

    private fun showMaxDefinitionDialog() {
        val dialog = SimpleDialogs.newCommonDialog(this)
        dialog.setTitle(media.moviestudio.video.maker.R.string.way_to_obtain_max_defination)
        dialog.setMessageRes(media.moviestudio.video.maker.R.string.consistency_better_raw_low_unavailble)
        dialog.show()
        dialog.setPositiveButtonRes(media.moviestudio.video.maker.R.string.ok) { dialog1: DialogInterface?, which: Int -> }
    }

    /**
     * Shows the progress overlay and tells the preview that playback finished.
     */
    private fun showLoading() {
        binding.rlProgress.setVisibility(View.VISIBLE)
        binding.mediaPreview.onPlayFinished()
    }

    /**
     * Hides the base loading and the preview's progress overlay together.
     */
    override fun hideLoading() {
        super.hideLoading()
        binding.rlProgress.setVisibility(View.INVISIBLE)
    }

    /**
     * Cancels a running merge: MediaCodecManager is marked canceled, the preview leaves merging
     * mode and the clipper stops.
     */
    private fun onExport(view: View?) {
        showLoading("")
        MediaCodecManager.getInstance().setCanceled(true)
        binding.mediaPreview.setMurging(false)
        clipper!!.cancelMurge()
        lifecycleScope.launch(Dispatchers.IO) {
        }
    }

    /**
     * Kept in exportPop, so back presses and onDestroy can check and dismiss it.
     */
    fun createExportPop() {
        val pop = EditorMenuConfig.createExportPop(this, null) { view -> onExport(view) }
        exportPop = pop
        pop.showAt(binding.rootBarLayout)
    }

    /**
     * Both setters compute the total the same way; one sets the seek bar's total time and the
     * other its time.
     */
    fun setTotalTime() {
        this.binding.mySeekbar.setTotalTime(binding.mediaPreview.computeTotalTime())
    }

    fun setPreviewTime() {
        this.binding.mySeekbar.setTime(binding.mediaPreview.computeTotalTime())
    }

    fun pausePreview() {
        binding.mediaPreview.pausePlayback()
    }

    /**
     * Sends the preview's current config with no second value.
     */
    fun launchStickerSelector() {
        selectStickerLauncher.launch(Pair(binding.mediaPreview.mediaConfig, null))
    }

    /**
     * Set in onActivityResult and cleared in onPrepared. While set, onPrepared reloads the
     * preview.
     */
    var waitingForResult: Boolean = false

    var functionsAdapter: FunctionsPagerAdapter? = null
        private set

    private var openMusicTab = false
    var editorViewModel: EditorViewModel? = null
        private set
    /**
     * Set when the activity is recreated from saved state. While set, results leave the clip list
     * alone and a picked theme waits in pendingSlideshow. onPrepared clears it.
     */
    var pendingAction = false

    private val musicPlayViewModel: MusicPlayBehavior.MusicPlayViewModel by viewModels<MusicPlayBehavior.MusicPlayViewModel>()

    /**
     * Same as resetAudioListSingle, but keeps the recordings in the audio maps and leaves the
     * single track's interval alone.
     */
    fun resetMusicAndRefresh() {
        setPreviewTime()
        MediaDataRepository.resetMusic()
        binding.mediaPreview.setAudioMaps(MediaDataRepository.audioList, MediaDataRepository.recordList)
    }

    fun resetAudioListSingle() {
        setPreviewTime()
        MediaDataRepository.resetMusic()
        MediaDataRepository.updateSingleAudioDurationInterval(binding.mediaPreview.totalTime)
        binding.mediaPreview.setAudioMaps(MediaDataRepository.audioList, emptyList())
    }

    /**
     * Refreshes once the fragment is at least CREATED, a lower bar than the STARTED check used for
     * request 5.
     */
    fun refreshMusicFragment() {
        val musicFragment = functionsAdapter!!.getFragmentMap()[FunctionsPagerAdapter.musicIndex] as BottomSelectMusicFragment?
        if (musicFragment != null && musicFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            musicFragment.updateSelectedMusic()
        }
    }

    /**
     * Called from message 2 on the main thread with the preview's position.
     */
    fun updateProgressTime(progress: Int) {
        binding.mySeekbar.setProgress(progress)
        easyPopup?.getPopupWindow()?.isShowing
    }

    private var alertDialog: AlertDialog? = null
    var exportPop: BaseExportPop? = null
        private set
    /**
     * Becomes true only in addVideoItem; onBackPressed reads it.
     */
    var hasVideoAdded = false
        private set
    /**
     * True from the export click until setSaving(false). While it is true, progress callbacks
     * pause the preview and back cannot leave.
     */
    var exporting = false

    fun onEmptyHook() {}

    /**
     * Swaps the forced 25F for the frame type chosen in the panel and marks the export config.
     * murgeMediaConfig must already be set by the export click.
     */
    fun applyFrameTypeSettings() {
        AppConfig.setFrameType(this.frameType!!)
        murgeMediaConfig.setExporting(true)
    }

    fun resetPreview() {
        binding.mediaPreview.restoreVideoVolume()
    }

    /**
     * True hides the seek bar while keeping its space (INVISIBLE); false shows it again.
     */
    @Subscribe
    fun onTransitionDurationShow(event: BoolFlag) {
        if (event.value) {
            binding.mySeekbar.setVisibility(View.INVISIBLE)
        } else {
            binding.mySeekbar.setVisibility(View.VISIBLE)
        }
    }

    /**
     * With a label, the background is changed in the repository and rebuilt on a background
     * thread, then applied on the UI thread. Without one, only the zoom changes. A value of -1.0
     * means no zoom change.
     */
    @Subscribe
    fun setCustomBackground(eventCustomImage: BackgroundChangedEvent) {
        if (eventCustomImage.label != null) {
            MediaDataRepository.changeBackground(3, eventCustomImage.label)
            binding.mediaPreview.pause()
            binding.rlProgress.setVisibility(View.VISIBLE)
            showLoading("")
            ExecutorHolder.getBackgroundExecutor().execute {
                if (!binding.mediaPreview.isTransitionSupported()) {
                    if (MediaDataRepository.checkIsTheme()) {
                        MediaDataRepository.updateTreament()
                    }
                }
                MediaDataRepository.preTrementInfo()
                // For example, a value of 1.5 is stored as the background's zoom and applied after
                // the background is set; -1.0 leaves the zoom alone.
                val zoomScale: Float?
                if (eventCustomImage.value == -1.0f) {
                    zoomScale = null
                } else {
                    DebugLogger.getDefault()
                    val scale = eventCustomImage.value
                    MediaDataRepository.currentBackgroundInfo!!.zoomScale = scale
                    zoomScale = scale
                }
                runOnUiThread {
                    dismissLoading()
                    binding.mediaPreview.setBackgroundInfo(MediaDataRepository.backroundInfoCopy, true)
                    if (zoomScale != null) {
                        binding.mediaPreview.setZoomScale(zoomScale, eventCustomImage.flag)
                    }
                }
            }
            return
        }
        // The zoom goes to the repository and the preview. The open canvas tab, or else the ratio
        // fragment, shows the same scale.
        if (eventCustomImage.value != -1.0f) {
            DebugLogger.getDefault()
            if (binding.mediaPreview.isPlaying()) {
                resetPreviewState()
            }
            val scale = eventCustomImage.value
            MediaDataRepository.currentBackgroundInfo!!.zoomScale = scale
            binding.mediaPreview.setZoomScale(scale, eventCustomImage.flag)
            if (binding.functionsViewPager.getCurrentItem() == canvasTabIndex) {
                val tabEditFragment = functionsAdapter?.getFragmentMap()?.get(FunctionsPagerAdapter.canvasIndex) as SetRatioFragment?
                tabEditFragment?.setZoomScale(scale)
            } else {
                val ratioFragment = functionsAdapter?.getFragmentMap()?.get(FunctionsPagerAdapter.ratioIndex) as SetRatioFragment?
                ratioFragment?.setZoomScale(scale)
            }
        }
    }

    /**
     * Navigation-bar padding is allowed only when the screen is not edge-to-edge.
     */
    override fun onBindingReady(savedInstanceState: Bundle?) {
        super.onBindingReady(savedInstanceState)
        if (isBindingInitialized) {
            binding.root.setAllowNavigationBarPadding(!this.shouldPadNavigationBar())
        }
    }

    /**
     * After the base check, sets isSlideshow: theme mode by default, or the saved "isTheme" value
     * after recreation. A recreation also sets pendingAction, so results and preparation wait for
     * the restored data.
     */
    override fun onBackPressedFallback(savedInstanceState: Bundle?): Boolean {
        if (super.onBackPressedFallback(savedInstanceState)) {
            return true
        }
        val themeMode = AppConfig.isThemeMode()
        isSlideshow = themeMode
        if (savedInstanceState != null) {
            isSlideshow = savedInstanceState.getBoolean("isTheme", themeMode)
            pendingAction = true
        }
        return false
    }

    @Subscribe
    fun onGLResourceException(exceptionEvent: RefreshEvent) {
        throw NullPointerException()
    }

    /**
     * Builds the preview's data source from the repository and preferences. It sets mediaList,
     * doodleList, ratioType and resolutionType, which later code dereferences.
     */
    fun loadData() {
        isSlideshow = MediaDataRepository.checkIsTheme()
        mediaList = MediaDataRepository.dataOperate!!
        // When the theme has opening credits and one exists, a copy gets the opening credit first
        // and the end credit last, so the repository list stays unchanged. For example, 3 clips
        // become 5 items. The end credit must then exist.
        if (AppConfig.themeType.mOpenCreditsType != null) {
            val openCredit = MediaDataRepository.openCredit
            if (openCredit != null) {
                mediaList = ArrayList(mediaList)
                mediaList.add(0, openCredit)
                mediaList.add(MediaDataRepository.endCredit!!)
            }
        }
        doodleList = MediaDataRepository.allDoodle
        val musicFade = SharedPreferencesUtil.getBoolean("tag_music_fade", true)
        // The ratio is saved per project under "edit_ratio_select" plus the project id; the
        // default comes from EditorMenuConfig for the current mode.
        ratioType = RatioType.getRatioType(SharedPreferencesUtil.getInt("edit_ratio_select"
                + MediaDataRepository.projectID, EditorMenuConfig.getRatioType(isSlideshow).key))
        AppConfig.ratioType = ratioType
        // The resolution defaults to "_720p_" when nothing is saved.
        resolutionType = ResolutionType.getResolutionByName(SharedPreferencesUtil.getString("sp_resolution", "_720p_"))
        val config = MediaConfig.Builder().setMusicFade(musicFade).setRatioType(ratioType).build()
        config.setResolutionType(resolutionType)
        config.setInnerBorder(AppConfig.innerBorder)
        config.setGlobalParticles(AppConfig.particleType)
        config.setFromEditor(true)
        config.setBgInfo(MediaDataRepository.backroundInfoCopy)
        // A zoom of exactly 1.0 leaves the config's background info as it is; any other value is
        // written into it.
        val zoomScale = MediaDataRepository.currentBackgroundInfo!!.zoomScale
        if (zoomScale != 1.0f) {
            val info = config.getBgInfo()
            info.zoomScale = zoomScale
            config.setBgInfo(info)
        }
        val currentProject = MediaDataRepository.currentProject
        if (currentProject != null) {
            config.setAdapterSize(currentProject.getAdapterW(), currentProject.getAdapterH())
        }
        // The clips and doodles go first, then the widgets, then the audio with the recordings.
        binding.mediaPreview.setDataSource(mediaList, doodleList!!, config)
        binding.mediaPreview.setWidgetDataSource(MediaDataRepository.widgetMimaps)
        binding.mediaPreview.setAudioMaps(MediaDataRepository.audioList, MediaDataRepository.recordList)
    }

    /**
     * Removes the current theme off the main thread and then refreshes the tabs that depend on it.
     * Without a theme it returns at once. Playback is not resumed here; wasPreviewPlaying keeps
     * the state for a later resume.
     */
    suspend fun clearTheme(clearAll: Boolean = false) {
        if (AppConfig.themeType == ThemeEnum.NONE) {
            return
        }
        val themeParticle = AppConfig.themeType.particleType
        // Particles are cleared only when they are the theme's own PAG particles, so particles the
        // user picked survive.
        val clearParticles = themeParticle == AppConfig.particleType && themeParticle != null && themeParticle.isPagParticle
        // A queued resume counts as playing and is removed, as in showEditFragment.
        wasPreviewPlaying = binding.mediaPreview.isPlaying()
        DebugLogger.getDefault()
        if (handler!!.hasMessages(3)) {
            handler!!.removeMessages(3)
            wasPreviewPlaying = true
            DebugLogger.getDefault()
        }
        showLoading("")
        binding.mediaPreview.pause()
        binding.rlProgress.setVisibility(View.VISIBLE)
        // Only the repository work runs on IO. The view updates after it run back on the calling
        // context.
        withContext(Dispatchers.IO) {
            clearThemeCoroutine(this@EditorActivity, clearAll)
        }
        setPreviewTime()
        binding.mediaPreview.setWidgetDataSource(MediaDataRepository.widgetMimaps)
        binding.rlProgress.setVisibility(View.INVISIBLE)
        (functionsAdapter!!.getFragmentMap()[FunctionsPagerAdapter.musicIndex] as BottomSelectMusicFragment).updateSelectedMusic()
        // The ratio fragment's list and background refresh only once its binding exists.
        val ratioFragment = functionsAdapter?.getFragmentMap()?.get(FunctionsPagerAdapter.ratioIndex) as SetRatioFragment?
        if (ratioFragment != null && ratioFragment.hasBinding()) {
            ratioFragment.ratioAdapter.refreshRatios()
        }
        val ratioFragment2 = functionsAdapter!!.getFragmentMap()[FunctionsPagerAdapter.ratioIndex] as SetRatioFragment?
        if (ratioFragment2 != null && ratioFragment2.hasBinding()) {
            ratioFragment2.resetBackground()
        }
        if (clearParticles) {
            AppConfig.particleType = GlobalParticles.NONE
            val particlesFragment = functionsAdapter!!.getFragmentMap()[FunctionsPagerAdapter.particlesIndex] as ParticlesCategoryTabFragment?
            particlesFragment?.selectNone()
        }
        dismissLoading()
    }

    /**
     * Starts from the repository's slideshow, or a new entity when none is stored; applySlideshow
     * overwrites it.
     */
    private var currentSlideshow: SlideshowEntity? = MediaDataRepository.currentSlideShow
        ?: SlideshowEntity()

    /**
     * Applies a theme's slideshow. The ratio is settled first, then the repository switches theme
     * and the preview gets the new clips, widgets and audio. While a theme change is in progress,
     * a further call does nothing.
     */
    fun applySlideshow(slideshowEntity: SlideshowEntity?, fromUser: Boolean = false) {
        currentSlideshow = MediaDataRepository.currentSlideShow
        val oldTheme = AppConfig.themeType
        binding.mediaPreview.pause()
        if (!binding.mediaPreview.isThemeChanging()) {
            showLoading("")
            binding.mediaPreview.setThemeChanging(true)
            lifecycleScope.launch(Dispatchers.IO) {
                // Reads the project's saved ratio, defaulting to the preview's current one.
                val savedRatio = RatioType.getRatioType(
                    SharedPreferencesUtil.getInt(
                        "edit_ratio_select" + MediaDataRepository.projectID,
                        binding.mediaPreview.mediaConfig.getRatioType().key
                    )
                )
                // A saved ratio that is not a theme ratio, or is NONE, is replaced by the ratio
                // computed from the clips and saved both per project and globally.
                if (!(savedRatio.isThemeRatio && savedRatio != RatioType.NONE)) {
                    ratioType = MediaDataRepository.calcPreviewRatio()
                    AppConfig.ratioType = ratioType
                    binding.mediaPreview.changeRatio(ratioType)
                    SharedPreferencesUtil.putInt("edit_ratio_select" + MediaDataRepository.projectID, ratioType.key)
                    SharedPreferencesUtil.putInt("edit_ratio_select", ratioType.key)
                }
                var ratioChanged = false
                // A theme with its own ratio forces it; otherwise the computed ratio applies under
                // the same rule as above.
                val themeRatio = slideshowEntity?.themeEnum?.getRatioType()
                if (themeRatio == null) {
                    // No ratio forced by the theme: fall back to the calculated preview ratio
                    if (!(savedRatio.isThemeRatio && savedRatio != RatioType.NONE)) {
                        ratioChanged = true
                        ratioType = MediaDataRepository.calcPreviewRatio()
                        AppConfig.ratioType = ratioType
                        binding.mediaPreview.changeRatio(ratioType)
                        SharedPreferencesUtil.putInt("edit_ratio_select" + MediaDataRepository.projectID, ratioType.key)
                        SharedPreferencesUtil.putInt("edit_ratio_select", ratioType.key)
                    }
                } else {
                    if (ratioType != themeRatio) {
                        ratioChanged = true
                        ratioType = themeRatio
                        AppConfig.ratioType = ratioType
                        binding.mediaPreview.changeRatio(ratioType)
                    }
                    // The theme's ratio is saved even when it did not change.
                    SharedPreferencesUtil.putInt("edit_ratio_select" + MediaDataRepository.projectID, ratioType.key)
                    SharedPreferencesUtil.putInt("edit_ratio_select", ratioType.key)
                }
                // Only ratio fragments that are at least CREATED receive the new ratio.
                if (ratioChanged) {
                    for (fragment in functionsAdapter!!.getFragments()!!) {
                        if (fragment is SetRatioFragment && fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                            fragment.applyRatioType(ratioType)
                        }
                    }
                }
                // The theme change's jobs are awaited before the clips are read, so the list
                // reflects the new theme.
                val jobs = MediaDataRepository.changeTheme(slideshowEntity!!)
                jobs?.awaitAll()
                var items: List<MediaItem>? = MediaDataRepository.dataOperate
                // The credits are added around a copy, as in loadData.
                if (AppConfig.themeType.mOpenCreditsType != null) {
                    val openCredit = MediaDataRepository.openCredit
                    if (openCredit != null) {
                        val list = ArrayList<MediaItem>(items!!)
                        list.add(0, openCredit)
                        list.add(MediaDataRepository.endCredit!!)
                        items = list
                    }
                }
                // The cache is trimmed, and cleared completely when exceeds(6L) reports true.
                CacheManager.getInstance().trim()
                if (CacheManager.getInstance().exceeds(6L)) {
                    CacheManager.getInstance().clear()
                }
                // The preview takes the new data together with a ThemePreviewCallback built from
                // this activity, the entity and its theme.
                binding.mediaPreview.updateThemeData(
                    items, MediaDataRepository.widgetMimaps, MediaDataRepository.audioList,
                    ThemePreviewCallback(this@EditorActivity, slideshowEntity, slideshowEntity.themeEnum)
                )
            }
        }
    }

    /**
     * Filled by a theme result during a restore and consumed once by onPrepared, which applies it
     * as a user change and clears it.
     */
    private var pendingSlideshow: SlideshowEntity? = null
    private fun applyPendingSlideshow() {
        this@EditorActivity.applySlideshow(this@EditorActivity.pendingSlideshow, true)
        this@EditorActivity.pendingSlideshow = null
    }

    /**
     * Marks the project as changed and adds the video to the repository; onHandleIntent then skips
     * the default music.
     */
    private fun addVideoItem(path: String) {
        this.hasVideoAdded = true
        PermissionHelper.setMediaChanged(true)
        MediaDataRepository.addMediaItemVideo(path)
        DebugLogger.getDefault()
    }
}
