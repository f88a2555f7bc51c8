/*
 * Lets the user pick a color filter and adjustment filters for each clip of a video, previews them
 * live and writes the edited clips back to MediaDataRepository on save. handleArguments loads a
 * working copy of the clips into the preview, and onViewReady builds the clip strip, the strength
 * seek bar and two child tabs (filter and adjust). Seek bar events are routed by tabType: either
 * to the current clip's filter strength or to the adjust filter named by filterType. Preview
 * callbacks, clip taps and bulk dialog actions all move or read currentIndex, and isChanged
 * decides whether leaving the screen asks to save. initClipList dereferences clipList with !!, so
 * handleArguments must have filled it before onViewReady runs.
 */
package com.prisario.videoeditor.fragment

import android.content.Context
import android.os.Bundle
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayout
import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.adapter.ChildEditorMediaAdapter
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.DialogAdjustSettingLayoutBinding
import com.prisario.videoeditor.databinding.FragmentEditFilterBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.model.viewmodel.EditorViewModel
import com.prisario.videoeditor.theme.manager.MagicFilterManager
import com.prisario.videoeditor.utils.AppLog
import com.prisario.videoeditor.utils.BottomSheetHelper
import com.prisario.videoeditor.utils.SimpleDialogs
import com.prisario.videoeditor.view.SmoothScrollLayoutManager
import com.prisario.videoeditor.view.seekbar.MyAudioSeekBar
import app.filter.factory.MagicFilterFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.moviestudio.video.maker.R
import toast.ToastUtils
import app.filter.adjust.ColorFilter
import app.filter.adjust.CurveFilter
import app.filter.adjust.EffectFilter
import filter.AdjustFilter

/**
 * The fragment is its own click, touch and preview listener, so toolbar buttons, the setting
 * dialog rows, the hold-to-compare button and preview index changes all land in this class.
 */
class EditFilterFragment : ViewBindingFragment<FragmentEditFilterBinding>(), View.OnClickListener,
    MediaPreviewView.MediaPreviewCallback, MediaPreviewView.MediaPreviewChangeCallback,
    View.OnTouchListener {
    /**
     * Seek bar position captured when the compare button is pressed; on release it is written back
     * into the adjust filter on the adjust tab.
     */
    private var savedProgress = 0
    private var clipAdapter: ChildEditorMediaAdapter? = null
    private var vibrator: Vibrator? = null
    /**
     * Index into clipList of the clip being edited; every seek bar write and tab refresh reads
     * clipList[currentIndex]. Clip taps and onIndexChanged move it, and onFinish resets it to 0.
     */
    var currentIndex: Int = 0

    /**
     * Working copy taken from MediaDataRepository.dataOperateCopy; edits stay here and reach the
     * repository only through overideData on save.
     */
    var clipList: MutableList<MediaItem>? = null
    private var originalList: MutableList<MediaItem>? = null
    private var mediaConfig: MediaConfig? = null
    /**
     * Set by seek bar drags and bulk dialog actions, cleared after save or discard; goBack reads
     * it to choose between the save prompt and leaving directly.
     */
    var isChanged: Boolean = false

    /**
     * Starts as the "none" string; setFilterType replaces it with the adjust type's name, or null,
     * and showSettingDialog compares it with the "none" string to hide the apply-current row.
     */
    var filterName: String? = null
    private var audioList: MutableList<AudioMediaItem>? = null
    private var settingDialog: AlertDialog? = null
    private var mViewModel: EditorViewModel? = null
    private var filterTab: TabFilterFragment? = null
    private var adjustTab: TabAdjustFragment? = null
    /**
     * 0 means the filter tab and any other value means the adjust tab; read from arguments and
     * updated on tab selection, it decides where seek bar values go.
     */
    var tabType = 0
    private var filterNameTxt: TextView? = null
    /**
     * Apply-current-filter row of the cached setting dialog, looked up once when the dialog is
     * first built.
     */
    private var rlTwo: RelativeLayout? = null
    var bottomSheetHelper: BottomSheetHelper<LinearLayout>? = null
    override fun createBinding(inflater: LayoutInflater): FragmentEditFilterBinding {
        return FragmentEditFilterBinding.inflate(inflater)
    }

    override fun onViewReady(view: View?, inflater: LayoutInflater?, savedInstanceState: Bundle?) {
        super.onViewReady(view, inflater, savedInstanceState)
        // Scoped to the activity, so loadingState emitted here is the same flow the hosting
        // activity sees.
        mViewModel = ViewModelProvider(requireActivity()).get(
            EditorViewModel::class.java
        )
        // Must run before the listeners below because it builds the clip adapter and reads
        // clipList.
        initClipList()
        binding.play.setImageResource(R.drawable.vector_preview_play)
        binding.play.setOnClickListener(this)
        binding.setting.setOnClickListener(this)
        binding.filterMediaPreview.setMediaPreviewCallback(this)
        binding.filterMediaPreview.setMediaPreviewChangeCallback(this)
        filterName = getString(R.string.slideshow_filter_none)

        // onProgressChanged fires while dragging and passes false to previewFilterProgress;
        // onProgressEnd fires on release and passes true. The third argument tells the preview
        // whether the filter tab is active.
        binding.filterSeekBar.setOnProgressListener(object : MyAudioSeekBar.ProgressListener {
            override fun onProgressStart() {
                isChanged = true
            }

            override fun onProgressEnd(progress: Long) {
                binding.filterMediaPreview.previewFilterProgress(progress.toInt(), true, tabType == 0)
                binding.filterProgress.text = "$progress"
                // On the filter tab the value is the clip's filter strength; otherwise it goes to
                // the adjust filter of the selected type.
                if (tabType == 0) {
                    clipList!![currentIndex].setFilterProgress(progress.toInt())
                } else {
                    // Release also calls previewAdjustValue, which re-sets the same intensity and,
                    // for a curve filter, turns off show-original and rebuilds the curve.
                    setAdjustValue(progress)
                    previewAdjustValue(progress)

                }
            }

            override fun onProgressChanged(progress: Long) {
                binding.filterMediaPreview.previewFilterProgress(progress.toInt(), false, tabType == 0)
                binding.filterProgress.text = "$progress"
                if (tabType == 0) {
                    clipList!![currentIndex].setFilterProgress(progress.toInt())
                } else {
                    setAdjustValue(progress)
                }
            }
        })
        // Total of 100, matching the default strength of 100 used below when no clip is available.
        binding.filterSeekBar.setTotaltime(100f)

        // Posted to the view's queue so the initial position is applied after the bar is attached
        // and laid out rather than during setup.
        binding.filterSeekBar.post {
            binding.filterSeekBar.setProgress(clipList?.get(currentIndex)?.filterProgress ?: 100)
            binding.filterProgress.text = "${clipList?.get(currentIndex)?.filterProgress ?: 100}"
        }

        binding.ivFilterNone.setOnTouchListener(this)
        bottomSheetHelper =
            BottomSheetHelper(binding.clipRecycler, binding.dragView, resources.getDimension(R.dimen.dp_135).toInt(), 0.8156f, null)
        // Keeps listening on every layout pass until the bottom sheet helper reports ready, then
        // unregisters itself so the check stops.
        binding.clipRecycler.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (bottomSheetHelper!!.isReady()) {
                    binding.clipRecycler.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
        binding.customToolbarLayout.setNavigationOnClickListener { goBack() }

        // 初始化Fragment
        val fragments: List<Fragment> = listOf(
            TabFilterFragment().also { tab ->
                filterTab = tab
            },
            TabAdjustFragment().also { tab ->
                adjustTab = tab
            }
        )

        // Two separate transactions into the same container; the adjust tab is added already
        // hidden, so the filter tab is what shows first.
        childFragmentManager.beginTransaction()
            .add(R.id.fl_containner, fragments[0])
            .commit()
        childFragmentManager.beginTransaction()
            .add(R.id.fl_containner, fragments[1])
            .hide(adjustTab!!)
            .commit()

        binding.tablayout.apply {
            addTab(newTab().apply { text = getString(R.string.filter) })
            addTab(newTab().apply { text = getString(R.string.p_adjust) })
            // Shows the chosen child and hides the other through (position + 1) % 2, which only
            // pairs up correctly with exactly two tabs: selecting position 1 hides fragments[0],
            // selecting 0 hides fragments[1].
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    fragments[tab.position].takeIf { it != null }
                        ?.let { childFragmentManager.beginTransaction().show(it).commit() }
                    fragments[(tab.position + 1) % 2].takeIf { it != null }
                        ?.let { childFragmentManager.beginTransaction().hide(it).commit() }
                    tabType = tab.position
                    // On the filter tab, the highlighted filter is re-sent to the tab listener so
                    // the strength bar reflects it; with nothing highlighted (selectedPosition -1)
                    // the bar is hidden.
                    if (tab.position == 0) {
                        filterTab?.filterAdapter?.let {
                            if (it.selectedPosition != -1) {
                                it.filterList?.get(it.selectedPosition)?.let { type ->
                                    it.listener?.onFilterSelected(type.name, type)
                                }
                            } else {
                                binding.strengthBarLayout.visibility = View.INVISIBLE
                            }
                        }
                    } else {
                        // On the adjust tab, the selected adjust type goes through setFilterType,
                        // which finds or creates that filter on the current clip; with none
                        // selected the bar is hidden.
                        adjustTab?.adapter?.let {
                            if (it.selectedIndex != -1) {
                                setFilterType(it.filterTypes[it.selectedIndex])
                            } else {
                                binding.strengthBarLayout.visibility = View.INVISIBLE
                            }
                        }
                    }

                }

                override fun onTabUnselected(tab: TabLayout.Tab) {

                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })
        }
        // Selects the tab requested in arguments; for tabType 1 this runs onTabSelected above and
        // swaps the visible child fragment.
        binding.tablayout.getTabAt(tabType)?.select()
    }

    private fun initClipList() {
        vibrator = baseActivity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        val linearLayoutManager = SmoothScrollLayoutManager(requireContext(), 4)
        binding.clipRecycler.setLayoutManager(linearLayoutManager)

        // Bounds check so an index past the list end leaves every clip unselected instead of
        // throwing.
        if (currentIndex < clipList!!.size) {
            clipList!![currentIndex].isSelected = true
        }
        clipAdapter = ChildEditorMediaAdapter(requireContext(), this.clipList)

        binding.clipRecycler.setAdapter(clipAdapter)
        clipAdapter?.setListener(object : ChildEditorMediaAdapter.ChildItemListener {
            override fun onDragStart() {
                vibrator?.vibrate(100)
            }

            override fun onDragEnd(itemChanged: Boolean) {

            }

            // Tapping a clip pauses playback, jumps the preview to it, then refreshes both tabs
            // from that clip; a clip with no afilter highlights MagicFilterType.NONE.
            override fun onItemClick(view: View, position: Int) {
                if (binding.filterMediaPreview.isPlaying()) {
                    binding.filterMediaPreview.pause()
                    binding.play.setImageResource(R.drawable.vector_preview_play)
                }

                currentIndex = position
                binding.filterMediaPreview.seekToClip(currentIndex)
                filterTab?.refreshFilterState()
                val filterType = clipAdapter!!.getMediaItems()[position].afilter?.getmFilterType()
                    ?: MagicFilterType.NONE
                filterTab?.highlightFilter(filterType)
                adjustTab?.setAdjustFilters(clipAdapter!!.getMediaItems()[position].adjustFilters)
            }

            // The repository swap runs first. When either end of the move is position 0, a
            // transition filter on clipList[0] is handed to the clip at the other index and
            // cleared from clipList[0]. For example, moving 0 to 3 gives clipList[3] clipList[0]'s
            // transition.
            override fun onItemMoved(fromPos: Int, toPos: Int) {
                MediaDataRepository.swapAdjoinOperate(fromPos, toPos)

                AppLog.logInfo("test", "from:$fromPos,to:$toPos")
                if (fromPos == 0 || toPos == 0) {
                    val otherIndex = if (fromPos == 0) toPos else fromPos
                    val itemA = clipList!![0]
                    val itemB = clipList!![otherIndex]
                    if (itemA.transitionFilter != null) {
                        itemB.transitionFilter = itemA.transitionFilter
                    }
                    if (itemA.transitionFilter != null) itemA.transitionFilter = null
                }
            }
        })

        setClipCount(clipAdapter!!.itemCount)

        // An edit_clip_index argument seeks the preview to that clip; 0 is skipped because the
        // preview starts at the first clip.
        this.arguments?.run {
            val index = this.getInt("edit_clip_index", 0)
            if (index != 0) {
                binding.filterMediaPreview.seekToClip(index)
            }
        }
    }

    private fun setClipCount(count: Int) {
        binding.textNum.text = "" + count
    }

    /**
     * The rl_* rows belong to the setting dialog, so settingDialog is already built whenever they
     * reach this handler.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.rl_back -> goBack()

            R.id.setting -> {
                if (tabType == 0) {
                    showSettingDialog()
                } else {
                    showAdjustDialog()
                }
            }

            R.id.play -> {
                togglePlay()
            }

            // Applies the tab's current filter to every clip. Each clip gets its own instance from
            // the factory and the strength of the current clip; for example, strength 60 on clip 2
            // becomes 60 on every clip.
            R.id.rl_two -> {
                // Apply the current filter and its strength to all clips
                val currentProgress = clipList!![currentIndex].filterProgress
                for (i in clipList!!.indices) {
                    val item = clipList!![i]
                    item.afilter = MagicFilterFactory.createFilter(
                        filterTab?.currentFilter,
                        MagicFilterManager.getFilterTitle(filterTab?.currentFilter)
                    )
                    item.setFilterProgress(currentProgress)
                }
                filterTab?.refreshFilterState()
                // Re-seeking the current clip makes the preview pick up the changed filters.
                binding.filterMediaPreview.seekToClip(currentIndex)

                settingDialog!!.dismiss()
                isChanged = true
            }

            // Draws a new random type for each clip and stores it as the filter tab's current
            // filter before building the clip's filter. After the loop, that tab holds the last
            // clip's type; every clip's strength becomes 100.
            R.id.rl_one -> {
                // Apply a random filter to ALL clips
                for (i in clipList!!.indices) {
                    val item = clipList!![i]
                    filterTab?.setCurrentFilter(MagicFilterType.randomMagic())
                    item.afilter = MagicFilterFactory.createFilter(
                        filterTab?.currentFilter,
                        MagicFilterManager.getFilterTitle(filterTab?.currentFilter)
                    )
                    item.setFilterProgress(100)
                }
                filterTab?.refreshFilterState()
                binding.filterMediaPreview.seekToClip(currentIndex)

                settingDialog!!.dismiss()
                isChanged = true
            }

            // Clears every clip's filter and sets strength to 0, then hides the strength bar since
            // no filter remains to adjust.
            R.id.rl_three -> {
                // Remove filters from ALL clips
                for (i in clipList!!.indices) {
                    clipList!![i].afilter = null
                    clipList!![i].setFilterProgress(0)
                }
                filterTab?.refreshFilterState()
                binding.filterMediaPreview.seekToClip(currentIndex)

                settingDialog!!.dismiss()
                isChanged = true
                binding.strengthBarLayout.visibility = View.INVISIBLE
            }

            R.id.bt_save -> {
                // Tied to the view lifecycle scope. The loading flag is emitted first, the working
                // copy is written on the IO dispatcher, and only after that write does it toast
                // and leave.
                lifecycleScope.launch {
                    mViewModel?.loadingState?.emit(true)
                    withContext(Dispatchers.IO) { MediaDataRepository.overideData(clipList!!) }
                    isChanged = false
                    ToastUtils.show(requireContext(), getString(R.string.save_success))
                    baseActivity.onBackPressed()
                }
            }

            else -> {}
        }
    }

    /**
     * Restored state is read first; when arguments exist, their mediaConfig and tab_type are then
     * applied on top. A missing tab_type reads as 0, the filter tab.
     */
    override fun handleArguments(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            mediaConfig = savedInstanceState.getParcelable("key_media_config")
        }
        arguments?.run {
            mediaConfig = getParcelable("mediaConfig")
            tabType = getInt("tab_type")
        }
        mediaConfig?.setBgInfo(MediaDataRepository.backroundInfoCopy)
        // clipList, not originalList, is handed to the preview and editors, so nothing touches the
        // repository's list until save.
        originalList = MediaDataRepository.dataOperate
        clipList = MediaDataRepository.dataOperateCopy
        audioList = MediaDataRepository.audioList

        // Builds a default configuration when neither saved state nor arguments supplied one, so
        // the preview always receives a config.
        if (mediaConfig == null) {
            mediaConfig = MediaConfig.Builder().build()
        }
        binding.filterMediaPreview.setMediaData(
            clipList!!,
            MediaDataRepository.allDoodle,
            mediaConfig!!
        )
        binding.filterMediaPreview.setWidgetDataSource(
            MediaDataRepository.widgetMimaps
        )
        binding.filterMediaPreview
            .setAudioData(audioList, MediaDataRepository.recordList)
        binding.btSave.setOnClickListener(this)
    }

    /**
     * Adjust type chosen on the adjust tab; null means none, and every adjust helper below returns
     * early when it is null.
     */
    private var filterType: MagicFilterType? = null
    /**
     * Linear scan comparing filter types by identity and stopping at the first match; returns
     * (true, filter) when found, and (false, null) when not found or when the list is null.
     */
    fun findAdjustFilter(filterType: MagicFilterType, clipAdjustList: List<AdjustFilter>?): Pair<Boolean, AdjustFilter?> {
        var result: AdjustFilter? = null
        var flag = false
        clipAdjustList?.run {
            for (adjustFilter in this) {
                if (adjustFilter.getmFilterType() === filterType) {
                    flag = true
                    result = adjustFilter
                    break
                }
            }
        }
        return Pair(flag, result)
    }

    /**
     * Records the adjust type, updates filterName, and makes sure the current clip holds a filter
     * of that type before showing its value on the strength bar.
     */
    fun setFilterType(filterType: MagicFilterType?) {
        this.filterType = filterType
        filterName = filterType?.let { getString(it.getNameId()) }

        if (filterType == null) {
            binding.strengthBarLayout.visibility = View.INVISIBLE
            return
        }
        binding.strengthBarLayout.visibility = View.VISIBLE
        // Creates the clip's list lazily so the add calls below have somewhere to go.
        if (clipList!![currentIndex].adjustFilters == null) clipList!![currentIndex].adjustFilters = mutableListOf()
        // Curve filters have no single strength value: the bar stays hidden and only a single
        // curve filter per clip is ensured before re-seeking.
        if (filterType == MagicFilterType.AdjustCurve) {
            binding.strengthBarLayout.visibility = View.INVISIBLE
            val findAdjust = findAdjustFilter(filterType, clipList?.get(currentIndex)?.adjustFilters)
            if (!findAdjust.first) {
                clipList!![currentIndex].adjustFilters?.add(MagicFilterFactory.createAdjustFilter(filterType))
            }
            binding.filterMediaPreview.seekToClip(currentIndex)
            return
        }
       // Finds the existing filter of this type on the clip, or creates and attaches one, so
       // repeated selection never duplicates a type.
       var currentFilter = findAdjustFilter(filterType, clipList?.get(currentIndex)?.adjustFilters).second
        if (currentFilter == null) {
            currentFilter = MagicFilterFactory.createAdjustFilter(filterType)
            clipList!![currentIndex].adjustFilters?.add(currentFilter)
        }

        binding.filterMediaPreview.seekToClip(currentIndex)
        // First shows the filter's stored progress. For color and effect filters the bar is then
        // overwritten with the intensity, for example intensity 30 shows 30.
        binding.filterSeekBar.setProgress(currentFilter!!.getProgress().toInt())
        binding.filterProgress.text = "${currentFilter?.getProgress() ?: currentFilter}"
        if (currentFilter is ColorFilter) {
            binding.filterSeekBar.setProgress(if (currentFilter!!.getIntensity() == currentFilter!!.getDefaultIntensity() && currentFilter!!.getDefaultIntensity() == 50) 50 else currentFilter!!.getIntensity())
            binding.filterProgress.text = "${binding.filterSeekBar.getProgress()}"
            // Center indicator shows only for filters whose default intensity is 50.
            binding.filterSeekBar.setCenterIndicate(if (currentFilter!!.getDefaultIntensity() == 50) true else false)
        }else if(currentFilter is EffectFilter){
            binding.filterSeekBar.setProgress(if (currentFilter!!.getIntensity() == currentFilter!!.getDefaultIntensity() && currentFilter!!.getDefaultIntensity() == 50) 50 else currentFilter!!.getIntensity())
            binding.filterProgress.text = "${binding.filterSeekBar.getProgress()}"
            binding.filterSeekBar.setCenterIndicate(if (currentFilter!!.getDefaultIntensity() == 50) true else false)
        }
    }

    fun showAdjustDialog() {
        val binding = DialogAdjustSettingLayoutBinding.inflate(LayoutInflater.from(requireContext()), null, false)
        binding.textOne.text = getString(R.string.p_adjust) + ": " + getString(R.string.apply_to_all_clips)
        val dialog = SimpleDialogs.showViewDialog(requireContext(), binding.getRoot())

        binding.applyAll.setOnClickListener {
            clipList?.apply {
                val adjustFilters =  clipList?.get(currentIndex)?.adjustFilters
                this.forEachIndexed { index, it ->
                    if (currentIndex != index) {
                        // Every other clip gets its own new filters rebuilt from the current
                        // clip's, not shared references. Intensity is copied for color and effect
                        // filters, and all four curve arrays are copied with copyOf so later curve
                        // edits stay per clip. A null list on the current clip sets null on the
                        // others.
                        it.adjustFilters = adjustFilters?.run {
                            val adjustList = mutableListOf<AdjustFilter>()

                            adjustFilters.forEach { adjustFilter ->
                                val copy = MagicFilterFactory.createAdjustFilter(adjustFilter.getmFilterType())
                                if (adjustFilter is ColorFilter) {
                                    (copy as ColorFilter).setIntensity(adjustFilter.getIntensity())
                                } else if (adjustFilter is EffectFilter) {
                                    (copy as EffectFilter).setIntensity(adjustFilter.getIntensity())
                                } else if (adjustFilter is CurveFilter) {
                                    val curveFilter = copy as CurveFilter
                                    curveFilter.setCompositeCurve(adjustFilter.getCompositeCurve().copyOf())
                                    curveFilter.setBlueCurve(adjustFilter.getBlueCurve().copyOf())
                                    curveFilter.setGreenCurve(adjustFilter.getGreenCurve().copyOf())
                                    curveFilter.setRedCurve(adjustFilter.getRedCurve().copyOf())
                                }
                                adjustList.add(copy)
                            }
                            adjustList
                        }
                    }
                }

            }
            isChanged = true
            dialog.dismiss()
        }
        // Drops all adjust filters on every clip, refreshes the adjust tab with the now-null list
        // and hides the strength bar.
        binding.resetAll.setOnClickListener {
            clipList?.forEach { it.adjustFilters = null }

            adjustTab?.setAdjustFilters(clipList?.get(currentIndex)?.adjustFilters)
            this@EditFilterFragment.binding.filterMediaPreview.seekToClip(currentIndex)
            isChanged = true
            dialog.dismiss()
            this@EditFilterFragment.binding.strengthBarLayout.visibility = View.INVISIBLE
        }
        dialog.show()
    }

    /**
     * Used while the compare button is held. It puts the stored filter at its default intensity,
     * or shows the curve's original, and returns early when no type or filter matches. The filter
     * object itself is changed, so release must restore it.
     */
    fun applyAdjustPreview() {
        val filter = this.filterType ?: return
        val adjustFilters = clipList?.get(currentIndex)?.adjustFilters
        findAdjustFilter(filter, adjustFilters).second?.let { adjustFilter ->
            when (adjustFilter) {
                is ColorFilter -> adjustFilter.setIntensity(adjustFilter.getDefaultIntensity())
                is EffectFilter -> adjustFilter.setIntensity(adjustFilter.getDefaultIntensity())
                is CurveFilter -> {
                    adjustFilter.setShowOriginal(true)
                    adjustFilter.updateCurve()
                }
            }
        }
    }

    /**
     * Same intensity or curve update as setAdjustValue, but without storing progress or updating
     * the adjust tab's selection marks.
     */
    fun previewAdjustValue(value: Long) {
        val filter = this.filterType ?: return
        val adjustFilters = clipList?.get(currentIndex)?.adjustFilters
        findAdjustFilter(filter, adjustFilters).second?.let {adjustFilter ->
            when (adjustFilter) {
                is ColorFilter -> adjustFilter.setIntensity(value.toInt())
                is EffectFilter -> adjustFilter.setIntensity(value.toInt())
                is CurveFilter -> {
                    adjustFilter.setShowOriginal(false)
                    adjustFilter.updateCurve()
                }
            }
        }
    }

    /**
     * Writes the bar value into the current clip's filter of the selected type and stores it as
     * progress. Color and effect filters are then marked selected in the adjust tab only when they
     * differ from their default.
     */
    fun setAdjustValue(value: Long) {
        val filter = this.filterType ?: return
        val clipAdjustList = clipList?.get(currentIndex)?.adjustFilters
        val adjustFilter = findAdjustFilter(filter, clipAdjustList).second ?: return
        when (adjustFilter) {
            is ColorFilter -> {
                adjustFilter.setIntensity(value.toInt())
            }

            is EffectFilter -> {
                adjustFilter.setIntensity(value.toInt())
            }

            is CurveFilter -> {
                adjustFilter.setShowOriginal(false)
                adjustFilter.updateCurve()
            }
        }
        adjustFilter.setProgress(value)
        if (adjustFilter is ColorFilter) {
            adjustTab?.adapter?.setTypeSelected(!adjustFilter.isDefault(), adjustFilter.getmFilterType())
        }
        if (adjustFilter is EffectFilter) {
            adjustTab?.adapter?.setTypeSelected(!adjustFilter.isDefault(), adjustFilter.getmFilterType())
        }
    }

    /**
     * The dialog and its views are built once and reused. The apply-current row is hidden while
     * filterName equals the "none" string; otherwise it shows the quoted name.
     */
    private fun showSettingDialog() {
        if (this.settingDialog == null) {
            val view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_setting_layout, null)
            settingDialog = SimpleDialogs.showViewDialog(requireContext(), view)
            val rlOne = view.findViewById<RelativeLayout>(R.id.rl_one)
            val rlThree = view.findViewById<RelativeLayout>(R.id.rl_three)
            rlTwo = view.findViewById(R.id.rl_two)
            rlOne.setOnClickListener(this)
            rlTwo?.setOnClickListener(this)
            rlThree.setOnClickListener(this)
            filterNameTxt = view.findViewById(R.id.single_fliter_name_txt)
        }
        if (getString(R.string.slideshow_filter_none) == filterName) {
            rlTwo!!.visibility = View.GONE
        } else {
            rlTwo!!.visibility = View.VISIBLE
            filterNameTxt!!.text = "\"$filterName\":"
        }
        settingDialog!!.show()
    }

    /**
     * Shown by goBack when isChanged is set. Save writes the working copy just as bt_save does;
     * discard clears isChanged and leaves without writing.
     */
    private fun showSaveDraftDialog() {
        val dialogView = layoutInflater.inflate(R.layout.dialog_save_draft_layout, null)
        val dialog = SimpleDialogs.showViewDialog(requireContext(), dialogView)
        val okView = dialogView.findViewById<TextView>(R.id.ok)
        val cancelView = dialogView.findViewById<TextView>(R.id.cancel)
        // The message view is looked up with an id from the androidx transition library's R class
        // rather than the app's.
        val messageView = dialogView.findViewById<TextView>(androidx.transition.R.id.message)
        okView.setText(R.string.save)
        cancelView.setText(R.string.discard)
        messageView.setText(R.string.subActivity_dialog_message)
        okView.setOnClickListener {
            lifecycleScope.launch {
                dialog.dismiss()
                mViewModel?.loadingState?.emit(true)
                withContext(Dispatchers.IO) { MediaDataRepository.overideData(clipList!!) }
                isChanged = false
                ToastUtils.show(requireContext(), getString(R.string.save_success))
                baseActivity.onBackPressed()
            }
        }
        cancelView.setOnClickListener { v: View? ->
            dialog.dismiss()
            isChanged = false
            baseActivity.onBackPressed()
        }
        SimpleDialogs.disableFocus(dialog)
        dialog.show()
        SimpleDialogs.doNothing(dialog.window!!.decorView)
        SimpleDialogs.enableFocus(dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Stops playback when the screen is paused and resets the play icon so it matches.
     */
    override fun onPause() {
        super.onPause()
        if (binding.filterMediaPreview.isPlaying()) {
            binding.filterMediaPreview.pause()
            binding.play.setImageResource(R.drawable.vector_preview_play)
        }
    }

    override fun onDestroy() {
        // Dismissed before the fragment goes away so the dialog's window is not left attached.
        if (settingDialog != null && settingDialog!!.isShowing) {
            settingDialog!!.dismiss()
        }
        super.onDestroy()
        if (this.clipAdapter != null) {
            this.clipAdapter!!.deselectAll()
        }
        if (this.binding != null) {
            // Releases the preview's resources after the adapter's selection is cleared.
            binding.filterMediaPreview.release()
        }
    }

    /**
     * With unsaved edits the save prompt takes over; otherwise selection is cleared and the screen
     * leaves, through onBackPressed inside the editor activity and finish elsewhere.
     */
    override fun goBack() {
        if (isChanged) {
            showSaveDraftDialog()
        } else {
            clipAdapter!!.deselectAll()
            if (baseActivity is EditorActivity) {
                baseActivity.onBackPressed()
            } else {
                baseActivity.finish()
            }
        }
    }

    /**
     * Preview callback when playback crosses into another clip. UI updates go through
     * runOnUiThread, which runs them at once on the main thread or posts them there otherwise.
     */
    override fun onIndexChanged(index: Int) {

        if (currentIndex == index) {
            return
        }
        AppLog.logDebug("play--onChange", "change-index===" + index)
        if (currentIndex == index) return

        currentIndex = index
        this.baseActivity.runOnUiThread {
            filterTab?.refreshFilterState()
            adjustTab?.setAdjustFilters(clipList?.get(currentIndex)?.adjustFilters)
            this.clipAdapter!!.deselectAll()
            clipAdapter!!.selectItem(currentIndex)
            // Scrolls only on every fourth index, for example 0, 4 and 8, while indices in between
            // keep the strip still.
            if ((currentIndex % 4) == 0) {
                binding.clipRecycler.smoothScrollToPosition(currentIndex)
            }
        }
    }

    fun pausePreview() {
        binding.filterMediaPreview.pause()
        binding.play.setImageResource(R.drawable.vector_preview_play)
    }

    /** Shows the hold-to-compare button once a filter is applied. */
    fun setFilterVisible(visible: Boolean) {
        binding.ivFilterNone.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun togglePlay() {
        if (binding.filterMediaPreview.isPlaying()) {
            binding.filterMediaPreview.pause()
            binding.play.setImageResource(R.drawable.vector_preview_play)
        } else {
            binding.play.setImageResource(R.drawable.vector_pause)
            binding.filterMediaPreview.play()
        }
    }

    /**
     * At the end of playback the preview pauses, rewinds to the start, and the strip and both tabs
     * go back to clip 0.
     */
    override fun onFinish() {
        binding.filterMediaPreview.pause()
        currentIndex = 0
        binding.filterMediaPreview.resetToStart()
        this.baseActivity.runOnUiThread {
            filterTab?.refreshFilterState()
            adjustTab?.setAdjustFilters(clipList?.get(currentIndex)?.adjustFilters)
            this.clipAdapter!!.deselectAll()
            clipAdapter!!.selectItem(currentIndex)
            binding.clipRecycler.smoothScrollToPosition(currentIndex)
            binding.play.setImageResource(R.drawable.vector_preview_play)
        }
    }

    /**
     * Hold-to-compare button. Press previews the clip at strength 0 and, on the adjust tab, the
     * adjust filter at its default; release restores both. Returning true consumes every event so
     * the release arrives here.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (v.id == R.id.iv_filter_none) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    binding.ivFilterNone.isPressed = true
                    // Stores the bar position, for example 70, so the release branch can write 70
                    // back into the adjust filter.
                    savedProgress = binding.filterSeekBar.progress
                    if (this.filterType == null) {
                        // With no adjust type selected, setAdjustValue returns at once because
                        // filterType is null, so only the preview call below takes effect.
                        setAdjustValue(0L)
                        binding.filterMediaPreview.previewFilterProgress(0, true, tabType == 0)
                        return true
                    }
                    if (tabType != 0) applyAdjustPreview()
                    binding.filterMediaPreview.previewFilterProgress(0, true, tabType == 0)
                }

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_OUTSIDE -> {
                    binding.ivFilterNone.isPressed = false
                    // Both tabs restore the clip's filter strength to the preview; on the adjust
                    // tab the adjust value is then written back from the saved bar position.
                    binding.filterMediaPreview.previewFilterProgress(clipList!![currentIndex].filterProgress, true, tabType == 0)
                    if (tabType != 0) setAdjustValue(savedProgress.toLong())
                }
            }
        }
        return true
    }

    companion object

}
