/*
 * Lets the user pick a transition for each clip of the current project and preview it before
 * saving. loadData takes the shared media list from MediaDataRepository and hands it to the
 * MediaPreviewView. initViews then builds a tab strip of transition groups, a horizontal
 * transition list kept in step with those tabs, and a clip list that chooses which item is edited.
 * Every pick changes the shared items in place and sets hasChanges. Saving writes the list back
 * with overideData, while discarding writes back the copy taken at load time. setupTransitionList
 * must run before setupClipList, because the clip setup reads the transition adapter and its
 * layout manager.
 */
package com.prisario.videoeditor.activity.edit

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.entity.ResolutionType
import com.prisario.mediasdk.module.opengl.transition.TransitionFactory
import com.prisario.mediasdk.module.opengl.transition.TransitionType
import com.prisario.mediasdk.module.opengl.transition.TransitionTypeGroup
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.activity.TransitionTypeSelectContract
import com.prisario.videoeditor.adapter.TransitionAdapter
import com.prisario.videoeditor.adapter.TransitionClipAdapter
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityEditTransitionLayoutBinding
import com.prisario.videoeditor.entity.FilterEntity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.model.ThemeNameResolver
import com.prisario.videoeditor.theme.manager.ThemeTypeStrings
import com.prisario.videoeditor.utils.BottomSheetHelper
import com.prisario.videoeditor.utils.DensityUtils
import com.prisario.videoeditor.utils.DurationFormatter
import com.prisario.videoeditor.utils.AppLog
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.SimpleDialogs
import com.prisario.videoeditor.view.GridLayoutManagerNoAnimate
import com.prisario.videoeditor.view.SmoothScrollLayoutManager
import common.WindowUtils
import com.prisario.videoeditor.view.guide.core.Controller
import com.prisario.videoeditor.view.guide.model.HighLight
import com.prisario.videoeditor.view.guide.model.HighLightBuilder
import com.prisario.videoeditor.view.guide.model.HighLightOptions
import com.prisario.videoeditor.view.seekbar.RangeDurationSeekBar
import guide.GuideManagerProvider
import overlay.GuideOverlayConfig
import toast.ToastUtils
import config.AppConfig
import media.moviestudio.video.maker.R
import kotlinx.coroutines.launch
import java.util.ArrayList

class EditTransitionActivity : ViewBindingActivity<ActivityEditTransitionLayoutBinding>(), MediaPreviewView.MediaPreviewCallback, MediaPreviewView.MediaPreviewChangeCallback, View.OnClickListener {
    /**
     * Adapter for the clip strip; its click handler sets clipIndex and editIndex, and it is
     * created in setupClipList.
     */
    private lateinit var clipAdapter: TransitionClipAdapter
    /**
     * Adapter for the horizontal transition list; refreshSelection marks currentTransition in it,
     * and it reports picks back through OnTransitionSelectedListener.
     */
    private lateinit var transitionAdapter: TransitionAdapter
    /**
     * Index in mediaItems of the item whose transitionFilter is being edited. loadData clamps it
     * to at least 1, and onIndexChanged maps 0 to 1, so item 0 is never the target here.
     */
    private var editIndex: Int = 0
    /**
     * Position in the clip strip; a clip click sets editIndex to this plus one, so position 0
     * edits item 1.
     */
    private var clipIndex: Int = 0
    /**
     * Live list from MediaDataRepository.dataOperate; edits change its items directly, and both
     * save paths cast it to ArrayList.
     */
    private lateinit var mediaItems: List<MediaItem>
    /**
     * Copy from dataOperateCopy, written back by the discard button of the save-draft dialog.
     */
    private lateinit var originalItems: List<MediaItem>
    private lateinit var mediaConfig: MediaConfig
    /**
     * Set by every transition change; while true, onBackPressed shows the save-draft dialog
     * instead of leaving.
     */
    private var hasChanges: Boolean = false
    /**
     * Read from the "material_create" extra; when true, leaving by save, discard or back opens
     * EditorActivity first.
     */
    private var fromMaterial: Boolean = false
    /**
     * Set to true only by playPreview and cleared by applyTransition and applyAfterClip.
     * onIndexChanged and onFinish do nothing while it is false, so preview callbacks move the
     * selection only during playback the user started.
     */
    private var previewReady: Boolean = false
    private lateinit var audioList: List<AudioMediaItem?>
    /**
     * Position of the selected group tab. updateTabIndex derives it as the group index minus one,
     * and a value of -1 leaves the tab selection unchanged.
     */
    private var tabIndex: Int = 0
    /**
     * Group entities behind the tabs, with the first entry of ThemeTypeStrings.filterEntities
     * removed, so there is one tab for each remaining entry.
     */
    private lateinit var transitionSetList: ArrayList<FilterEntity>
    /**
     * Horizontal manager of the transition list; the tab listener, the scroll listener and
     * refreshSelection all scroll through it.
     */
    var linearLayoutManager: LinearLayoutManager? = null
        private set
    /**
     * Type shown as selected in the list and the none button; the setting dialog reads it to name
     * and apply the "same for all" option.
     */
    private var currentTransition: TransitionType? = TransitionType.NONE
    var scrollListener: StateOnScrollListener? = null
        private set
    var guideController: Controller? = null
        private set
    private var defaultDuration: Int = 3000
    var bottomSheetHelper: BottomSheetHelper<LinearLayout>? = null
        private set
    /**
     * Registered when the activity is constructed, as registerForActivityResult requires. A result
     * applies its first type to editIndex. A null result rebinds every row with the "check" and
     * "state" payloads, so the list goes back to showing the old selection.
     */
    val transitionLauncher: ActivityResultLauncher<Unit> = registerForActivityResult(TransitionTypeSelectContract()) { result ->
        if (result != null) {
            applyTransition(result.types[0], false)
        } else {
            transitionAdapter.notifyItemRangeChanged(0, transitionAdapter.itemCount, "check")
            transitionAdapter.notifyItemRangeChanged(0, transitionAdapter.itemCount, "state")
        }
    }

    // Keeps the selected tab in step with the transition list while the user drags it.
    inner class StateOnScrollListener : RecyclerView.OnScrollListener() {
        /**
         * True from the start of a drag until the list is idle; settling after a fling leaves it
         * unchanged. The tab listener skips scrolling while it is true, so a tab chosen here does
         * not scroll the list back.
         */
        var userScrolling: Boolean = false
            private set

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> userScrolling = false
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    userScrolling = true
                }
            }
            // Runs for every state change, not only idle and dragging.
            AnalyticsTracker.track()
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Only drags move the tab; scrolls caused by code leave tabIndex to whoever caused
            // them.
            if (userScrolling) {
                val completelyVisiblePosition =
                    linearLayoutManager!!.findFirstCompletelyVisibleItemPosition()
                // Shifts the first fully visible position by multiGroupCount and compares it with
                // the start of group 2. Below that threshold tab 0 is selected; at or above it,
                // the group found for the shifted position, minus one, becomes the tab.
                if (completelyVisiblePosition + ThemeTypeStrings.multiGroupCount >= ThemeTypeStrings.arrayGroup[2]) {
                    val index =
                        ThemeTypeStrings.findGroupIndex(completelyVisiblePosition + ThemeTypeStrings.multiGroupCount) - 1
                    // Selects a tab only when it differs, because select() fires onTabSelected,
                    // which updates tabIndex.
                    if (index != tabIndex) {
                        binding.transitionTab.getTabAt(index)!!.select()
                    }
                } else if (tabIndex != 0) {
                    binding.transitionTab.getTabAt(0)!!.select()
                }
            }
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        // loadData sets mediaItems and editIndex, which initViews reads.
        loadData(intent, null)
        fromMaterial = intent?.getBooleanExtra("material_create", false) ?: false
    }

    override fun initViews(savedInstanceState: Bundle?) {
        binding.play.setOnClickListener(this)
        binding.setting.setOnClickListener(this)
        binding.rlVideo.setOnClickListener(this)
        binding.btNone.setOnClickListener(this)
        binding.customToolbarLayout.setIconToolbar(
            this,
            resources.getString(R.string.transition_title),
            R.drawable.vector_close
        )

        // An index at or beyond the item count ends the screen before the lists are built.
        if (editIndex >= mediaItems.size) {
            finish()
            return
        }
        binding.textNum.text = mediaItems.size.toString()
        setupTabs()
        setupTransitionList()
        setupClipList()
        // The bottom sheet wraps the clip list, with a height of dp_135 and a ratio of 0.8156.
        bottomSheetHelper = BottomSheetHelper(
            binding.clipRecycler, binding.dragView, resources.getDimension(R.dimen.dp_135).toInt(), 0.8156f, null
        )
        binding.clipRecycler.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener stays registered until the helper reports ready, so it may run on
                // several layout passes.
                if (bottomSheetHelper!!.isReady) {
                    binding.clipRecycler.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })

        // A transition queued elsewhere in AppConfig is applied once on entry, after default music
        // has been set on the preview.
        if (AppConfig.pendingTransition != null && AppConfig.pendingTransition != TransitionTypeGroup.UNSET) {
            MediaDataRepository.setDefaultMusic()
            val music = MediaDataRepository.audioList
            binding.mediaPreview.setAudioData(music, emptyList())
            // Posting waits until the transition list has been laid out, so applyTransition can
            // scroll it. The pending value is then reset to UNSET so it is not applied again.
            binding.transitionRecycler.post {
                val transitionType = AppConfig.pendingTransition.types[0]!!
                applyTransition(transitionType, true)
                AppConfig.pendingTransition = TransitionTypeGroup.UNSET
            }
        }

        binding.sbZoom.setOnProgressListener(object : RangeDurationSeekBar.OnRangeProgressListener {
            override fun onStartTrack() {}

            override fun onProgressChanged(value: Long) {
                // Stores the value rounded down to whole hundreds of milliseconds, so 1234 becomes
                // 1200. The label shows the value before rounding.
                mediaItems[editIndex].pagDuration = (value / 100) * 100
                binding.tvDurationValue.text =
                    DurationFormatter.instance.formatSeconds(value.toInt()) + "s"
            }

            override fun onStopTrack(value: Long) {
                binding.tvDurationValue.text =
                    DurationFormatter.instance.formatSeconds(value.toInt()) + "s"
            }
        })
        binding.sbZoom.setCenterIndicate(true)
        binding.sbZoom.setExpectTime(800)
    }

    override fun shouldShowToolbar(): Boolean {
        return true
    }

    override fun handlePendingActions() {
    }

    override fun onLoadState(savedInstanceState: Bundle) {
        // Restores mediaConfig from the bundle, then calls the preview's surface callbacks on its
        // GL thread with the screen size, so it renders without waiting for a new surface.
        loadData(null, savedInstanceState)
        binding.mediaPreview.runOnGlThread {
            binding.mediaPreview.onSurfaceCreated(null, null)
            binding.mediaPreview.onSurfaceChanged(
                null,
                AppConfig.screenWidth,
                AppConfig.screenHeight
            )
        }
    }

    override fun onPreviewReady() {
    }

    override fun start() {
    }

    override fun progress(progress: Int) {
    }

    /**
     * Preview callback when playback moves to another item; the UI work is wrapped in
     * runOnUiThread, so the call may arrive off the main thread.
     */
    override fun onIndexChanged(index: Int) {
        if (!previewReady) {
            return
        }

        editIndex = if (index == 0) 1 else index
        AppLog.logDebug("play--onChange", "change-index===$editIndex")
        val currentItem = mediaItems[editIndex]
        if (currentItem.transitionFilter != null) {
            currentTransition = currentItem.transitionFilter.transitionType
            updateTabIndex()
        }

        runOnUiThread {
            updateDurationUi(currentItem)
            clipAdapter.deselectAll()
            clipAdapter.selectPosition(editIndex)
            // Scrolls the clip strip only at every third index, for example 3 or 6.
            if (editIndex % 3 == 0) {
                binding.clipRecycler.smoothScrollToPosition(editIndex)
            }
        }
    }

    override fun onBackPressed() {
        // Unsaved edits go through the save-draft dialog, whose buttons finish the activity
        // themselves.
        if (hasChanges) {
            showSaveDraftDialog()
            return
        }
        clipAdapter.deselectAll()
        if (fromMaterial) {
            // Opens the editor and finishes at once, so super.onBackPressed is not reached.
            startActivityForResult(Intent(this, EditorActivity::class.java), 16)
            finish()
            return
        }
        super.onBackPressed()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.bt_none -> {
                // The none button writes a NONE filter to the edited item, pushes it to the
                // preview and disables the duration slider.
                currentTransition = TransitionType.NONE
                mediaItems[editIndex].transitionFilter = TransitionFactory.create(currentTransition)
                binding.mediaPreview.setTransition(editIndex, mediaItems[editIndex].transitionFilter)
                hasChanges = true
                refreshSelection(false)
                binding.sbZoom.isEnabled = false
                binding.tvDurationValue.text = ""
            }
            R.id.play -> {
                // The play button toggles: it pauses if playing, otherwise playPreview starts
                // playback and sets previewReady.
                if (binding.mediaPreview.isPlaying) {
                    binding.mediaPreview.pausePlayback()
                    binding.play.visibility = View.VISIBLE
                } else {
                    playPreview()
                }
            }
            R.id.rl_video -> {
                // Tapping the video only pauses; it never starts playback.
                binding.play.visibility = View.VISIBLE
                if (binding.mediaPreview.isPlaying) {
                    binding.mediaPreview.pausePlayback()
                }
            }
            R.id.setting -> {
                // Pauses before the dialog, so the bulk changes it makes are not applied during
                // playback.
                binding.mediaPreview.pausePlayback()
                binding.play.visibility = View.VISIBLE
                showSettingDialog()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.subtitle_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // initViews can finish before setupClipList runs, so the adapter may still be
        // uninitialized.
        if (::clipAdapter.isInitialized) {
            clipAdapter.deselectAll()
        }
        if (binding != null) {
            binding.mediaPreview.release()
        }
    }

    /**
     * Runs when preview playback ends and is ignored unless playback was started with playPreview.
     */
    override fun onFinish() {
        if (!previewReady) {
            return
        }

        binding.mediaPreview.pausePlayback()
        binding.mediaPreview.stop()
        clipIndex = 0
        // Resets to the first clip, position 0, which edits item 1.
        editIndex = 1
        val currentItem = mediaItems[editIndex]
        if (currentItem.transitionFilter != null) {
            currentTransition = currentItem.transitionFilter.transitionType
            updateTabIndex()
        }

        runOnUiThread {
            clipAdapter.deselectAll()
            clipAdapter.selectPosition(clipIndex)
            binding.clipRecycler.smoothScrollToPosition(clipIndex)
            binding.play.visibility = View.VISIBLE
            // The UI block then marks NONE as selected, whatever item 1 holds.
            currentTransition = TransitionType.NONE
            transitionAdapter.selectTransition(currentTransition)
            refreshSelection(false)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.agree_save) {
            // Passes each item's own duration back through setDuration before the list is written
            // to the repository.
            for (i in mediaItems.indices) {
                mediaItems[i].setDuration(mediaItems[i].duration)
            }
            // The cast requires the repository's list to be an ArrayList.
            MediaDataRepository.overideData(mediaItems as ArrayList<MediaItem>)
            ToastUtils.show(this, getString(R.string.save_success))
            if (fromMaterial) {
                startActivityForResult(Intent(this, EditorActivity::class.java), 16)
            }
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        binding.mediaPreview.pausePlayback()
        binding.play.visibility = View.VISIBLE
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under the key that loadData reads back on restore.
        outState.putParcelable("key_media_config", mediaConfig)
    }

    override fun inflateBinding(): ActivityEditTransitionLayoutBinding {
        return ActivityEditTransitionLayoutBinding.inflate(layoutInflater)
    }

    private fun updateTabIndex() {
        // For example, group index 3 gives tab 2; a result of 0 gives -1, which refreshSelection
        // and setupClipList skip.
        tabIndex = ThemeTypeStrings.findTransitionGroupIndex(currentTransition!!) - 1
    }

    private fun setupClipList() {
        val layoutManager = SmoothScrollLayoutManager(this, 3)
        binding.clipRecycler.layoutManager = layoutManager
        // Marks the starting clip before the adapter is built, so it draws as selected on the
        // first bind.
        mediaItems[clipIndex].isSelected = true
        clipAdapter = TransitionClipAdapter(this, mediaItems)
        binding.clipRecycler.adapter = clipAdapter
        clipAdapter.setOnItemClickListener { _, position ->
            if (binding.mediaPreview.isPlaying) {
                binding.mediaPreview.pausePlayback()
            }
            clipIndex = position
            editIndex = clipIndex + 1
            // The duration UI follows the item after the clicked clip; clip 2 edits item 3.
            updateDurationUi(mediaItems[editIndex])
            applyAfterClip()
        }
        // Shows the guide once the first clip has been laid out.
        layoutManager.completedListener = GridLayoutManagerNoAnimate.LayoutCompletedListener {
            // Waits for a layout in which the first clip view is attached, then removes itself so
            // the guide is set up only once.
            if (binding.clipRecycler.adapter!!.itemCount > 0) {
                val view = binding.clipRecycler.getChildAt(0)
                if (view?.parent != null) {
                    initGuideView()
                    layoutManager.completedListener = null
                }
            }
        }

        // Shows the edited item's transition, or NONE when it has none. This repeats
        // refreshSelection(true), and the list is scrolled only for a real transition.
        val transitionFilter = mediaItems[editIndex].transitionFilter
        currentTransition = transitionFilter?.transitionType ?: TransitionType.NONE
        transitionAdapter.selectTransition(currentTransition)
        if (tabIndex != binding.transitionTab.selectedTabPosition && tabIndex != -1) {
            binding.transitionTab.getTabAt(tabIndex)!!.select()
        }
        binding.btNone.isSelected = currentTransition == TransitionType.NONE
        updateDurationUi(mediaItems[editIndex])
        if (currentTransition != TransitionType.NONE) {
            val nextIndex = transitionAdapter.transitions.indexOf(currentTransition) + 1
            // Scrolls to one past the type's index in the adapter list, or to the start when that
            // is below 2; index 0 gives 0, and index 5 gives 6.
            linearLayoutManager!!.scrollToPositionWithOffset(if (nextIndex < 2) 0 else nextIndex, 0)
        }
    }

    /**
     * After a clip click, shows that item's transition and sends it to the preview. With no
     * filter, it seeks the preview to the item and selects NONE. Either way previewReady is
     * cleared until play is pressed again.
     */
    private fun applyAfterClip() {
        binding.play.visibility = View.VISIBLE
        val item = mediaItems[editIndex]
        if (editIndex != 0 && item.transitionFilter != null) {
            currentTransition = item.transitionFilter.transitionType
            updateTabIndex()
            refreshSelection(true)
            binding.mediaPreview.setTransition(editIndex, item.transitionFilter)
            previewReady = false
            return
        }
        binding.mediaPreview.seekToItem(editIndex)
        currentTransition = TransitionType.NONE
        refreshSelection(false)
    }

    private fun initGuideView() {
        // Layout callbacks can come after the activity is gone or before the first clip is
        // attached; both cases stop here.
        if (isDestroyed) {
            return
        }
        if (binding.clipRecycler.getChildAt(0) == null) {
            return
        }

        lifecycleScope.launch {
            // The "tansition_guide" tag decides whether the guide shows; the same tag is set on
            // the builder below.
            Controller.checkShouldShowSuspend("tansition_guide") { shouldShow ->
                if (shouldShow) {
                    val guideBuilder = GuideManagerProvider.createBuilder(this@EditTransitionActivity)
                    val highltOptionss = HighLightOptions.Builder()
                    highltOptionss.setOnClickListener(View.OnClickListener {
                        AppLog.logDebug("highltBuilder", "onClick")
                        guideController?.removeCurrentLayout()
                    })
                    // The guide layout sits below the target, moved up by 65dp.
                    highltOptionss.setOverlayConfig(
                        GuideOverlayConfig(
                            R.layout.guide_transition_layout,
                            Gravity.BOTTOM,
                            DensityUtils.dpToPx(this@EditTransitionActivity, 65f) * -1
                        )
                    )
                    // Highlights the icon inside the first clip view, over a black_80 backdrop,
                    // and can be dismissed by tapping the backdrop or the highlight.
                    guideBuilder.setTag("tansition_guide").addHighLight(
                        HighLightBuilder.create().target(
                            binding.clipRecycler.getChildAt(0).findViewById(R.id.image_tran_icon),
                            HighLight.Shape.RECTANGLE,
                            highltOptionss.build()
                        ).setBackgroundColor(resources.getColor(R.color.bg_black_80))
                            .setCancelable(true)
                    )
                    val controller = guideBuilder.build()
                    controller.showSuspend()
                }
            }
        }
    }

    private fun setupTabs() {
        transitionSetList = ArrayList(ThemeTypeStrings.filterEntities)
        // Drops the first entity, so the tabs start at the second group. This matches the
        // minus-one offsets in updateTabIndex and the scroll listener.
        transitionSetList.removeAt(0)
        binding.play.setImageResource(R.drawable.vector_preview_play)
        // Registers both preview callbacks, which drive onIndexChanged and onFinish.
        binding.mediaPreview.setMediaPreviewCallback(this)
        binding.mediaPreview.setMediaPreviewChangeCallback(this)
        val count = transitionSetList.size
        for (i in 0 until count) {
            val tab = binding.transitionTab.newTab()
            val rawName = getString(transitionSetList[i].nameId)
            var text = ThemeNameResolver.replaceYear(rawName)
            // Tab text is upper-cased only when the music menu option is enabled.
            if (EditorMenuConfig.isMusicEnabled()) {
                text = text.uppercase()
            }
            tab.text = text
            binding.transitionTab.addTab(tab)
        }
        binding.transitionTab.setTabTextColors(
            resources.getColor(R.color.white_alpha_60),
            resources.getColor(R.color.activity_theme)
        )
    }

    private fun setupTransitionList() {
        transitionAdapter = TransitionAdapter(this, lifecycleScope)
        linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.transitionRecycler.layoutManager = linearLayoutManager
        binding.transitionRecycler.adapter = transitionAdapter
        transitionAdapter.setListener(object : TransitionAdapter.OnTransitionSelectedListener {
            override fun onTransitionSelected(type: TransitionType?) {
                if (type == null) {
                    // A null type from the adapter opens the separate type-selection screen; its
                    // result comes back through transitionLauncher.
                    transitionLauncher.launch(Unit)
                } else {
                    applyTransition(type, false)
                }
            }
        })
        binding.transitionTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tabIndex = tab.position
                // scrollListener is assigned at the end of this method, before any later tab
                // selection reaches this callback.
                if (scrollListener!!.userScrolling) {
                    return
                }
                try {
                    var offset = 0
                    if (tabIndex != 0) {
                        // Non-first tabs scroll to the start of group tabIndex + 1, shifted back
                        // by multiGroupCount. Offsets below 2, and tab 0, scroll to position 0.
                        offset = ThemeTypeStrings.getGroupStart(tabIndex + 1) - ThemeTypeStrings.multiGroupCount
                    }
                    linearLayoutManager!!.scrollToPositionWithOffset(if (offset < 2) 0 else offset, 0)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        scrollListener = StateOnScrollListener()
        binding.transitionRecycler.addOnScrollListener(scrollListener!!)
    }

    private fun loadData(intent: Intent?, savedInstanceState: Bundle?) {
        // originalItems comes from the copy and mediaItems from the live list, which is why
        // discard can restore the state at load time.
        originalItems = MediaDataRepository.dataOperateCopy
        mediaItems = MediaDataRepository.dataOperate
        var config: MediaConfig? = null
        if (intent != null) {
            config = intent.getParcelableExtra("mediaConfig")
            // A missing or smaller extra becomes 1, so clipIndex is at least 0.
            editIndex = maxOf(intent.getIntExtra("edit_index", 1), 1)
            clipIndex = editIndex - 1
        }
        if (savedInstanceState != null) {
            // Saved state overrides any intent config, and a missing entry throws here.
            config = savedInstanceState.getParcelable<MediaConfig>("key_media_config")!!
        }
        // With no config, one is built from per-project preferences: ratio, music fade, and a
        // resolution named "_720p_" by default.
        if (config == null) {
            val ratioType = RatioType.getRatioType(
                SharedPreferencesUtil.getInt(
                    "edit_ratio_select" + MediaDataRepository.projectID,
                    AppConfig.defaultRatio.key
                )
            )
            val enableFade = SharedPreferencesUtil.getBoolean("tag_music_fade", false)
            mediaConfig = MediaConfig.Builder().setMusicFade(enableFade)
                .setRatioType(ratioType)
                .build()
            val savedResolution = ResolutionType.getResolutionByName(
                SharedPreferencesUtil.getString(
                    "sp_resolution" + MediaDataRepository.projectID,
                    "_720p_"
                )
            )
            mediaConfig.setFrameType(AppConfig.defaultFrame)
            mediaConfig.setResolutionType(savedResolution)
            mediaConfig.setMode(AppConfig.defaultMode)
        } else {
            mediaConfig = config
        }
        // These settings apply to every config, whether it came from the intent, saved state or
        // the preferences.
        mediaConfig.setBgInfo(MediaDataRepository.backroundInfoCopy)
        mediaConfig.setExporting(false)
        binding.mediaPreview.setDataSource(
            mediaItems,
            MediaDataRepository.allDoodle ?: emptyList<Any>(),
            mediaConfig
        )
        binding.mediaPreview.setWidgetDataSource(MediaDataRepository.widgetMimaps)
        audioList = MediaDataRepository.audioList
        binding.mediaPreview.setAudioData(audioList, MediaDataRepository.recordList)
    }

    private fun updateDurationUi(item: MediaItem) {
        // The slider is live only for a real transition. Its range runs from 100 to the preview's
        // minimum item duration, and it is set to the item's pagDuration.
        if (item.transitionFilter != null && item.transitionFilter.transitionType != TransitionType.NONE) {
            binding.sbZoom.isEnabled = true
            val maxDuration = binding.mediaPreview.getMinItemDuration()
            binding.sbZoom.setRange(100, maxDuration)
            binding.sbZoom.currentTime = item.pagDuration.toInt()
            binding.tvDurationValue.text =
                DurationFormatter.instance.formatSeconds(item.pagDuration.toInt()) + "s"
        } else {
            // Without a transition, the label shows "0.1s" and the slider is disabled.
            binding.tvDurationValue.text = "0.1s"
            binding.sbZoom.isEnabled = false
        }
    }

    private fun playPreview() {
        // Marks the preview as user-started, so onIndexChanged and onFinish respond.
        previewReady = true
        binding.mediaPreview.startPlayback()
        binding.play.visibility = View.INVISIBLE
        binding.mediaPreview.resumePlayback()
    }

    private fun showSaveDraftDialog() {
        val view = layoutInflater.inflate(R.layout.dialog_save_draft_layout, null)
        val dialog = SimpleDialogs.showViewDialog(this, view)
        val confirmButton = view.findViewById<TextView>(R.id.ok)
        val cancelButton = view.findViewById<TextView>(R.id.cancel)
        val messageText = view.findViewById<TextView>(R.id.message)
        confirmButton.setText(R.string.save)
        cancelButton.setText(R.string.discard)
        messageText.setText(R.string.subActivity_dialog_message)
        // Save works like the toolbar save action: durations are re-applied, the list is written,
        // and the activity finishes.
        confirmButton.setOnClickListener {
            dialog.dismiss()
            for (i in mediaItems.indices) {
                mediaItems[i].setDuration(mediaItems[i].duration)
            }
            MediaDataRepository.overideData(mediaItems as ArrayList<MediaItem>)
            ToastUtils.show(this, getString(R.string.save_success))
            if (fromMaterial) {
                startActivityForResult(Intent(this, EditorActivity::class.java), 16)
            }
            finish()
        }
        cancelButton.setOnClickListener {
            dialog.dismiss()
            // Discard writes back the copy taken at load, dropping every in-place edit.
            MediaDataRepository.overideData(originalItems)
            if (fromMaterial) {
                startActivityForResult(Intent(this, EditorActivity::class.java), 16)
            }
            finish()
        }
        // Show without focus so the system bars stay hidden, then restore focus.
        SimpleDialogs.disableFocus(dialog)
        dialog.show()
        val window = dialog.window!!
        WindowUtils.hideSystemUi(window.decorView)
        SimpleDialogs.enableFocus(dialog)
    }

    private fun showSettingDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_setting_layout, null)
        val dialog = SimpleDialogs.showViewDialog(this, view)
        val oneRow = view.findViewById<RelativeLayout>(R.id.rl_one)
        val twoRow = view.findViewById<RelativeLayout>(R.id.rl_two)
        val threeRow = view.findViewById<RelativeLayout>(R.id.rl_three)
        val tvOne = view.findViewById<TextView>(R.id.text_one)
        val tvTwo = view.findViewById<TextView>(R.id.text_two)
        val tvThree = view.findViewById<TextView>(R.id.text_three)
        val tvTwoTitle = view.findViewById<TextView>(R.id.single_fliter_name_txt)
        tvOne.setText(R.string.transition_setting_one)
        tvTwo.setText(R.string.transition_setting_two)
        tvThree.setText(R.string.transition_setting_three)
        // The "apply to all" row names the current transition and is hidden when there is none.
        if (currentTransition != null && currentTransition != TransitionType.NONE) {
            val name = getString(currentTransition!!.nameid)
            tvTwoTitle.text = "\"" + name + "\":"
        } else {
            twoRow.visibility = View.GONE
        }
        // Gives every item except the first a random transition. Items with a tempDuration below
        // 200 and a real transition are raised to 200, so 150 becomes 200.
        oneRow.setOnClickListener {
            for (i in mediaItems.indices) {
                if (i != 0) {
                    val item = mediaItems[i]
                    item.transitionFilter = TransitionFactory.create(TransitionType.random())
                    if (item.tempDuration < 200 && item.transitionFilter.transitionType != TransitionType.NONE) {
                        item.setDuration(200)
                    }
                }
            }
            clipAdapter.notifyDataSetChanged()
            if (editIndex > 0) {
                currentTransition = mediaItems[editIndex].transitionFilter.transitionType
                refreshSelection(false)
            }
            dialog.dismiss()
            hasChanges = true
        }
        // Copies the current transition to every item except the first. Each one also takes the
        // edited item's pagDuration, capped by its own finalDuration; 1500 against a finalDuration
        // of 1000 gives 1000.
        twoRow.setOnClickListener {
            for (i in mediaItems.indices) {
                if (i != 0) {
                    val item = mediaItems[i]
                    item.transitionFilter = TransitionFactory.create(currentTransition)
                    if (item.tempDuration < 200 && item.transitionFilter.transitionType != TransitionType.NONE) {
                        item.setDuration(200)
                    }
                    val pagDuration = mediaItems[editIndex].pagDuration
                    if (item.finalDuration < pagDuration) {
                        item.pagDuration = item.finalDuration
                    } else {
                        item.pagDuration = pagDuration
                    }
                }
            }
            clipAdapter.notifyDataSetChanged()
            currentTransition = mediaItems[editIndex].transitionFilter.transitionType
            refreshSelection(true)
            dialog.dismiss()
            hasChanges = true
        }
        // Clears the transitions of every item except the first, then selects NONE.
        threeRow.setOnClickListener {
            for (i in mediaItems.indices) {
                if (i != 0) {
                    val item = mediaItems[i]
                    item.transitionFilter = TransitionFactory.create(TransitionType.NONE)
                    if (item.tempDuration < 200 && item.transitionFilter.transitionType != TransitionType.NONE) {
                        item.setDuration(200)
                    }
                }
            }
            clipAdapter.notifyDataSetChanged()
            currentTransition = TransitionType.NONE
            refreshSelection(false)
            dialog.dismiss()
            hasChanges = true
        }
        dialog.show()
    }

    /**
     * Brings the list, the tab, the none button and the duration UI in line with
     * currentTransition. It scrolls the list only when asked and only for a real transition.
     */
    private fun refreshSelection(scroll: Boolean) {
        transitionAdapter.selectTransition(currentTransition)
        if (tabIndex != binding.transitionTab.selectedTabPosition && tabIndex != -1) {
            binding.transitionTab.getTabAt(tabIndex)!!.select()
        }

        binding.btNone.isSelected = currentTransition == TransitionType.NONE
        updateDurationUi(mediaItems[editIndex])
        if (scroll && currentTransition != TransitionType.NONE) {
            val nextIndex = transitionAdapter.transitions.indexOf(currentTransition) + 1
            linearLayoutManager!!.scrollToPositionWithOffset(if (nextIndex < 2) 0 else nextIndex, 0)
        }
    }

    /**
     * Shared entry point for list picks, results from the selection screen, and a queued AppConfig
     * transition. It writes a new filter to the edited item and pushes it to the preview.
     */
    fun applyTransition(type: TransitionType, scroll: Boolean) {
        binding.sbZoom.isEnabled = true
        binding.tvDurationValue.text =
            DurationFormatter.instance.formatSeconds(mediaItems[editIndex].pagDuration.toInt()) + "s"
        if (binding.mediaPreview.isPlaying) {
            binding.mediaPreview.pausePlayback()
        }

        currentTransition = type
        val item = mediaItems[editIndex]
        item.transitionFilter = TransitionFactory.create(currentTransition)
        // An item with a tempDuration below 200 is stretched to 200 for any real transition.
        if (item.tempDuration < 200 && item.transitionFilter.transitionType != TransitionType.NONE) {
            item.setDuration(200)
        }
        // Caps the transition length at the item's duration; a pagDuration of 2000 on a 1500 item
        // becomes 1500.
        if (item.pagDuration > item.duration) {
            item.pagDuration = item.duration
        }
        binding.mediaPreview.setTransition(editIndex, item.transitionFilter)
        binding.play.visibility = View.VISIBLE
        hasChanges = true
        refreshSelection(scroll)
        // Preview callbacks stay ignored until the user presses play again.
        previewReady = false
    }
}
