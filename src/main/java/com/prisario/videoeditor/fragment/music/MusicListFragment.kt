/*
 * Shows a music picking screen whose list holds tracks from the device, one named category,
 * favorites, recent picks or a search over online tracks, chosen by the integer type.
 * refreshLayoutState starts the matching load in the shared MusicDataViewModel, which emits header
 * titles and grouped track lists on groupFlow. The collector in onBindView puts them into the flat
 * SingleGroupMusicAdapter for type 0 and into the collapsible MusicAdapter for every other type.
 * Tapping a MusicHolder row downloads an online track first, then posts it to selectedMedia with
 * pendingPlay set, and the selectedMedia observer hands it to MusicPlayBehavior for playback. A
 * cut finished in the play panel reaches selectedMusic, which saves the track as recent and passes
 * the cut to musicSelectListener. Search mode keeps the previous type in selectedPosition, and
 * backPressedCallback restores it.
 */
package com.prisario.videoeditor.fragment.music

import android.animation.ValueAnimator
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.datastore.preferences.core.edit
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.prisario.mediasdk.common.utils.LogUtils
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.videoeditor.Event.SelectMusicEvent
import com.prisario.videoeditor.adapter.BaseGroupAdapter
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.behavior.MusicPlayBehavior
import com.prisario.videoeditor.databinding.FragmentMusicListBinding
import com.prisario.videoeditor.entity.CutMusicItem
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.MusicEntity
import com.prisario.videoeditor.model.MusicLibrary
import com.prisario.videoeditor.model.LocalMusicSource
import com.prisario.videoeditor.utils.AppBarLayoutNoEmptyScrollBehavior
import com.prisario.videoeditor.utils.FormatIndex
import com.prisario.videoeditor.utils.TimeUtils
import com.prisario.videoeditor.utils.hideView
import com.prisario.videoeditor.utils.isActivityDestroyed
import com.prisario.videoeditor.utils.showView
import com.prisario.videoeditor.utils.dataStore
import com.prisario.videoeditor.utils.DensityUtils
import com.prisario.videoeditor.utils.SimpleDialogs
import com.prisario.videoeditor.utils.SoftKeyboardHelper
import com.prisario.videoeditor.utils.FileUtils
import com.prisario.videoeditor.view.MusicDownloadButton
import com.prisario.videoeditor.view.PlayStateView
import com.prisario.videoeditor.view.seekbar.AZSideBar
import common.WindowUtils
import util.KeyboardUtils
import toast.ToastUtils
import download.DownloadListener
import download.DownloadManager
import app.filecache.StickerResourcePaths
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import media.moviestudio.video.maker.R

class MusicListFragment : ViewBindingFragment<FragmentMusicListBinding>() {
    /**
     * Selects the list shown: 0 is device tracks with the letter sidebar, 1 is the category named
     * by musicType, 2 is favorites, 3 is recent picks and 4 is search. It is read from the
     * arguments, then swapped by entering and leaving search mode.
     */
    var type = 4
    /**
     * Category key, passed to loadByType and getTypeDisplayName only when type is 1.
     */
    private var musicType = ""
    var musicSelectListener: MusicSelectListener? = null
    var musicPlayBehavior: MusicPlayBehavior? = null
        private set
    /**
     * Set by selectForPlay just before a track is posted to selectedMedia. The observer ignores
     * deliveries while it is false and clears it after a successful hand-off. The lifecycle
     * observer added in selectedMusic also clears it when the play behavior is destroyed.
     */
    var pendingPlay = false
    /**
     * Registered in onBindView and launched by the open-folder button.
     */
    private lateinit var pickLauncher: ActivityResultLauncher<Unit>
    val musicAdapter = MusicAdapter()
    val singleGroupAdapter = SingleGroupMusicAdapter()
    /**
     * Scoped to the activity, so selections and loaded lists are shared with other fragments of
     * the same activity and outlive this fragment's view.
     */
    val musicViewModel: MusicDataViewModel by activityViewModels()
    /**
     * The entity of the row tapped last. selectForPlay posts only the holder whose entity equals
     * it, so a download finishing for another row does not start playback.
     */
    var currentMusic: MusicEntity? = null
    /**
     * The type in force before search mode was entered, restored by backPressedCallback; it is -1
     * whenever search was not entered from another type.
     */
    var selectedPosition = -1

    /**
     * Mirrors the search box text. When it is non-empty, MusicHolder.bind shows file names with
     * the keyword highlighted instead of plain track names.
     */
    var searchKeyword = ""
    /**
     * The toolbar's start inset, saved before search mode sets it to 0 and kept across recreation
     * so back can put it back.
     */
    var toolbarMargin = 0
        private set

    /**
     * Missing arguments fall back to type 4 (search) and an empty category. The method touches
     * binding, so the binding must already exist when it is called.
     */
    override fun handleArguments(arguments: Bundle?) {
        super.handleArguments(arguments)
        type = arguments?.getInt("type", 4) ?: 4
        musicType = arguments?.getString("musicType", "") ?: ""
        binding.playSpace.isVisible = false
    }

    override fun createBinding(inflater: LayoutInflater) =
        FragmentMusicListBinding.inflate(layoutInflater)

    override fun onBindView(rootView: View, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        super.onBindView(rootView, inflater, savedInstanceState)
        // Restores the inset written in onSaveInstanceState; on a first launch there is no saved
        // state and it starts at 0.
        toolbarMargin = savedInstanceState?.getInt("toolbarMargin", 0) ?: 0
        val appBarLayoutParams =
            binding.appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
        appBarLayoutParams.behavior =
            AppBarLayoutNoEmptyScrollBehavior(binding.appBarLayout, binding.musicRecyclerview)
        // The play panel reports back through three callbacks: selectedCallback repaints every
        // row's play state, errorCallback clears selectedMedia and cutCallback forwards a finished
        // cut to selectedMusic.
        musicPlayBehavior =
            MusicPlayBehavior(
                baseActivity,
                binding.constraintRoot,
                childFragmentManager,
                Glide.with(this),
                viewLifecycleOwner
            ).apply {
                selectedCallback = {
                    updatePlayState(it)
                }
                errorCallback = Runnable {
                    // Posting null makes the selectedMedia observer show the incorrect-selection
                    // toast and hide playSpace.
                    musicViewModel.selectedMedia.postValue(null)
                }
                cutCallback = {
                    selectedMusic(this, it)
                }
            }
        // The behavior gets the shared view model before bindListeners is called.
        musicPlayBehavior!!.viewModel = musicViewModel
        musicPlayBehavior!!.bindListeners()
        // registerForActivityResult is only allowed before the fragment reaches STARTED, so the
        // launcher is created here rather than on the first click.
        pickLauncher = initOpenPickerLauncher()

        // Hides the keyboard whenever the fragment pauses, and on each start hides playSpace and
        // clears the behavior's resumed flag.
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_PAUSE) {
                SoftKeyboardHelper.hideKeyboard(baseActivity)
            }
            if (event == Lifecycle.Event.ON_START) {
                binding.playSpace.isVisible = false
                musicPlayBehavior?.resumed = false
            }
        })
        // In search mode the query is emptied before the back press is dispatched, so no search
        // results are left in the box.
        binding.toolbar.setNavigationOnClickListener { _ ->
            if (type == 4) {
                binding.etSearch.setText("")
            }
            baseActivity.onBackPressed()
        }
        // All three buttons share clickListener, which branches on the view id.
        binding.btnMusicSearchClose.setOnClickListener(clickListener)
        binding.btnMusicSearch.setOnClickListener(clickListener)
        binding.llOpenFolder.setOnClickListener(clickListener)
        binding.musicRecyclerview.layoutManager = LinearLayoutManager(requireContext())
        // Collects for the view's lifetime, and each emission replaces the shown data wholesale.
        // groups.first holds the header titles and groups.second the tracks under each header,
        // matched by index.
        viewLifecycleOwner.lifecycleScope.launch {
            musicViewModel.groupFlow.collect { groups ->
                if (type == 0) {
                    // Type 0 flattens every group into one list so the letter sidebar can index
                    // tracks by position.
                    singleGroupAdapter.getMusicList().clear()
                    groups.second.forEach { singleGroupAdapter.getMusicList().addAll(it) }
                    binding.musicRecyclerview.adapter = singleGroupAdapter
                    singleGroupAdapter.notifyDataSetChanged()
                    // The device's music has been read: the progress shown since refreshLayoutState goes.
                    setProgressVisible(false)
                } else {
                    // The four MusicAdapter lists are parallel and indexed by group, so all are
                    // cleared and refilled together. Every group starts expanded, with its full
                    // size as its count.
                    musicAdapter.titles.clear()
                    musicAdapter.groupedMusic.clear()
                    musicAdapter.selectedCounts.clear()
                    musicAdapter.expandedStates.clear()
                    musicAdapter.titles.addAll(groups.first)
                    musicAdapter.groupedMusic.addAll(groups.second)
                    groups.second.forEach {
                        musicAdapter.selectedCounts.add(it.size)
                        musicAdapter.expandedStates.add(true)
                    }
                    // The adapter is set on each emission, so the same list view switches between
                    // the flat and the grouped adapter as type changes.
                    binding.musicRecyclerview.adapter = musicAdapter
                    musicAdapter.refreshGroups()
                }
            }
        }
        // groupFlow is a SharedFlow with no replay, so only emissions made after the collector
        // above has started reach the list.
        refreshLayoutState()
        // LiveData delivers its current value to a new observer at once; this flag drops that
        // first delivery, so an earlier or null selection is neither played nor reported as an
        // error.
        skipInitialEntity = true
        musicViewModel.selectedMedia.observe(viewLifecycleOwner) {
            if (skipInitialEntity) {
                skipInitialEntity = false
                return@observe
            }
            if (it == null) {
                ToastUtils.showToast(baseActivity, getString(R.string.select_music_incorret))
                // After a null, the next delivery is handled normally, so a following selection
                // still plays.
                skipInitialEntity = false
                binding.playSpace.isVisible = false
                return@observe
            }
            if (!pendingPlay) {
                return@observe
            }
            // Shows the space kept for the play panel and repaints every row's play state through
            // the "play" payload, which both adapters treat as a light refresh.
            binding.playSpace.isVisible = true
            val adapter = binding.musicRecyclerview.adapter
            if (adapter != null) {
                adapter.notifyItemRangeChanged(0, adapter.itemCount, "play")
            }
            //当前要播放的音乐
            if (!it.mainText.isNullOrEmpty()) {
                // mainText carries the preview image set by toMediaEntity; without one, a color is
                // picked from the hash of the path.
                musicPlayBehavior?.musicBgImage?.let { view ->
                    Glide.with(this).load(it.mainText!!)
                        .placeholder(defaultDrawable)
                        .into(view)
                }
            } else {
                // hashCode can be negative and Kotlin's % keeps the sign, so the index is shifted
                // into range: with 8 colors, a hash of -13 gives -5, then 3.
                var index = it.path.hashCode() % placeholderDrawables.size
                if (index < 0) {
                    index += placeholderDrawables.size
                }
                musicPlayBehavior?.musicBgImage?.let { view ->
                    view.setImageDrawable(
                        ColorDrawable(
                            ResourcesCompat.getColor(resources, MusicLibrary.alphaColorIds[index], null)
                        )
                    )
                }
            }
            // A result other than true, including null when the behavior is gone, hides playSpace
            // again.
            val result = musicPlayBehavior?.setSelectedMedia(it, pendingPlay)
            if (binding.layoutSearch.isVisible) {
                KeyboardUtils.hideSoftInput(binding.etSearch, requireContext())
            }
            if (result != true) {
                binding.playSpace.isVisible = false
            } else {
                // On success a loading indicator is shown and pendingPlay is cleared, so later
                // deliveries of the same value are ignored until another row is selected.
                if (pendingPlay) {
                    baseActivity.showLoading("")
                    pendingPlay = false
                } else {
                    musicPlayBehavior?.togglePlay()
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (activity != null) {
            // The callback is tied to this fragment's lifecycle and starts disabled; only the
            // search button enables it.
            requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player is released with the view; the behavior holds views of this binding, so
        // onBindView builds a new one for the next view.
        musicPlayBehavior?.releaseMusic()
        musicPlayBehavior = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("toolbarMargin", toolbarMargin)
    }

    /**
     * Each holder reads the playing state from musicPlayBehavior itself, so a "play" payload over
     * the whole range is enough to repaint them.
     */
    private fun updatePlayState(playing: Boolean) {
        val adapter = binding.musicRecyclerview.adapter
        if (adapter != null) {
            adapter.notifyItemRangeChanged(0, adapter.itemCount, "play")
        }
    }

    /**
     * Pauses the cutter's preview, records the current selection as recent, then hands the cut
     * item to musicSelectListener on the view's scope. The !! requires selectedMedia to hold a
     * value when a cut arrives. The added observer resets pendingPlay when the behavior's
     * lifecycle is destroyed and removes itself at that point.
     */
    private fun selectedMusic(musicPlayBehavior: MusicPlayBehavior, it: CutMusicItem) {
        this.musicPlayBehavior?.musicCutter?.pausePlayback()
        musicViewModel.saveRecent(musicViewModel.selectedMedia.value!!.toMusicEntity())
        viewLifecycleOwner.lifecycleScope.launch {
            musicSelectListener?.onMusicSelected(it)
        }
        musicPlayBehavior.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    pendingPlay = false
                    source.lifecycle.removeObserver(this)
                }
            }
        })
    }

    /**
     * Reapplies everything that depends on type; it runs from onBindView and again each time
     * search mode is entered or left. For type 0 the sidebar hides 3000 ms after setup, and the
     * list's touch listener shows it again while a finger is down.
     */
    fun refreshLayoutState() {
        if (type == 0) {
            hideHandler.sendEmptyMessageDelayed(0, 3000)
            binding.musicRecyclerview.setOnTouchListener(touchListener)
        } else {
            binding.musicRecyclerview.setOnTouchListener(null)
        }

        // The progress bar shows only for device tracks; the groupFlow collector hides it once
        // their list arrives.
        setProgressVisible(type == 0)
        when (type) {
            0 -> {
                // false makes loadLocal emit to groupFlow so the device tracks fill the list; type
                // 4 passes true to load them without replacing what is shown.
                musicViewModel.loadLocal(false)
                binding.toolbar.title = getString(R.string.local)
            }

            1 -> {
                musicViewModel.loadByType(musicType)
                binding.toolbar.title = MusicLibrary.getTypeDisplayName(musicType, resources)
            }

            2 -> {
                binding.toolbar.title = getString(R.string.favorites)
            }

            3 -> {
                binding.toolbar.title = getString(R.string.recent)
            }

            // Search mode loads the online tracks that search filters, swaps the search button for
            // the search box, saves and then zeroes the toolbar inset, and opens the keyboard.
            4 -> {
                musicViewModel.loadLocal(true)
                musicViewModel.loadAllOnLine()
                binding.btnMusicSearch.visibility = View.GONE
                binding.layoutSearch.visibility = View.VISIBLE
                toolbarMargin = binding.toolbar.contentInsetStartWithNavigation
                binding.toolbar.setContentInsetStartWithNavigation(0)
                KeyboardUtils.showSoftInput(binding.etSearch, requireContext())
                binding.etSearch.addTextChangedListener(searchWatcher)
                binding.toolbar.title = getString(R.string.search)
            }
        }
        // The background flag is false only for the list on screen, so recent and favorite data
        // are always loaded but replace the list only when type is 3 or 2.
        musicViewModel.loadRecent(type != 3)
        musicViewModel.loadFavorite(type != 2)
        // Keeps the sidebar's highlighted letter on the group letter of the first visible row;
        // only type 0 uses the flat list these positions refer to.
        binding.musicRecyclerview.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (type != 0) {
                    return
                }
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val position = layoutManager.findFirstVisibleItemPosition()
                if (position != -1) {
                    binding.sidebar.setSelectedLetter(singleGroupAdapter.getGroupChar(position))
                }
            }
        })
        binding.sidebar.visibility = if (type == 0) View.VISIBLE else View.GONE
        binding.sidebar.setTextView(binding.txtDialog)
        binding.sidebar.setOnTouchingLetterChangedListener(object :
            AZSideBar.OnTouchingLetterChangedListener {
            // Jumps to the first track with the touched letter; scrollToPositionWithOffset with 0
            // puts that row at the top rather than just bringing it into view.
            override fun onTouchingLetterChanged(c: Char) {
                val pos = singleGroupAdapter.findPositionOfChar(c)
                if (pos == -1) {
                    return
                }
                binding.musicRecyclerview.scrollToPosition(pos)
                val mLayoutManager =
                    binding.musicRecyclerview.layoutManager as LinearLayoutManager
                mLayoutManager.scrollToPositionWithOffset(pos, 0)
            }

            // Sidebar touches are forwarded to touchListener, so touching the sidebar also keeps
            // it visible and delays its hiding.
            override fun onTouch(view: View, event: MotionEvent) {
                touchListener.onTouch(view, event)
            }
        })
    }

    fun setProgressVisible(visible: Boolean) {
        binding.progressBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @Subscribe
    fun selectMusicEvent(selectMusicEvent: SelectMusicEvent) {
    }

    /**
     * Leaves search mode. The watcher is removed before the box is cleared, so clearing does not
     * run a search. Then the toolbar inset and the type saved in selectedPosition are restored and
     * the layout is rebuilt. Last, the callback disables itself so the next back press reaches the
     * activity.
     */
    val backPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            KeyboardUtils.hideSoftInput(binding.etSearch, requireContext())
            binding.etSearch.removeTextChangedListener(searchWatcher)
            binding.etSearch.setText("")
            binding.btnMusicSearch.visibility = View.VISIBLE
            binding.layoutSearch.visibility = View.GONE
            binding.toolbar.setContentInsetStartWithNavigation(toolbarMargin)
            type = selectedPosition
            selectedPosition = -1
            refreshLayoutState()
            isEnabled = false
        }
    }

    /**
     * 点击事件
     */
    private val clickListener = View.OnClickListener {
        when (it.id) {
            R.id.btn_music_search_close -> binding.etSearch.setText("")

            R.id.btn_music_search -> {
                // Remembers the current type for back, switches to search and empties the grouped
                // adapter, so the previous list does not show before the first query.
                selectedPosition = type
                type = 4
                musicAdapter.titles.clear()
                musicAdapter.groupedMusic.clear()
                musicAdapter.selectedCounts.clear()
                musicAdapter.expandedStates.clear()
                binding.musicRecyclerview.adapter = musicAdapter
                musicAdapter.refreshGroups()
                backPressedCallback.isEnabled = true
                binding.etSearch.setText("")

                binding.btnMusicSearchClose.hideView()
                refreshLayoutState()
            }

            R.id.ll_open_folder -> {
                // Opens the system picker for any audio type; the result arrives in the callback
                // set up by initOpenPickerLauncher.
                pickLauncher.launch(Unit)
            }
        }
    }
    /**
     * Any message hides the sidebar; the messages are the delayed hides with what 0, scheduled by
     * refreshLayoutState and touchListener.
     */
    private val hideHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            binding.sidebar.visibility = View.GONE
        }
    }
    /**
     * While a touch is in progress, pending hides are cancelled and the sidebar is shown; on up or
     * cancel a hide is scheduled 3000 ms later. Returning false leaves the touch to the list, so
     * it still scrolls.
     */
    val touchListener = View.OnTouchListener { _, event ->
        if (event.action != MotionEvent.ACTION_UP && event.action != MotionEvent.ACTION_CANCEL) {
            if (hideHandler.hasMessages(0)) {
                hideHandler.removeMessages(0)
            }
            if (binding.sidebar.visibility != View.VISIBLE) binding.sidebar.visibility =
                View.VISIBLE
        } else {
            hideHandler.sendEmptyMessageDelayed(0, 3000)
        }
        false
    }
    /**
     * Each change toggles the clear button, starts a new search, which cancels the previous one,
     * and stores the keyword for highlighting in bound rows.
     */
    val searchWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (s != null && s.isNotEmpty()) {
                binding.btnMusicSearchClose.showView()
            } else {
                binding.btnMusicSearchClose.hideView()
            }
            musicViewModel.search(s.toString())
            searchKeyword = s.toString()
        }

        override fun afterTextChanged(s: Editable?) {}
    }
    /**
     * One drawable per color in MusicLibrary.alphaColorIds, built on first use; a path's hash
     * reduced modulo the size picks one.
     */
    val placeholderDrawables: List<ColorDrawable> by lazy {
        MusicLibrary.alphaColorIds
            .map { ColorDrawable(ResourcesCompat.getColor(resources, it, null)) }
    }

    /**
     * Read at the same index as placeholderDrawables, so a row's initial letter gets the color
     * paired with its background.
     */
    val textColors: List<Int> by lazy {
        MusicLibrary.colorIds
            .map { ResourcesCompat.getColor(resources, it, null) }
    }

    /**
     * Grouped adapter: BaseGroupAdapter lays out a header per group followed by its children,
     * sized from groupCount and getChildCount. The four lists below are parallel by group index
     * and must keep the same length.
     */
    inner class MusicAdapter : BaseGroupAdapter<RecyclerView.ViewHolder>() {
        val titles = ArrayList<String>()
        val selectedCounts = ArrayList<Int>()
        val expandedStates = ArrayList<Boolean>()
        val groupedMusic = ArrayList<List<MusicEntity>>()

        /**
         * clearCache runs before every notify in this adapter, so positions are worked out again
         * from the current lists.
         */
        fun refreshGroups() {
            clearCache()
            notifyDataSetChanged()
        }

        /**
         * A collapsed group contributes only its header, with 0 children.
         */
        override fun getChildCount(group: Int): Int {
            if (expandedStates[group]) {
                return groupedMusic[group].size
            }
            return 0
        }

        override val groupCount get() = titles.size

        override fun onBindChild(
            holder: RecyclerView.ViewHolder,
            group: Int,
            position: Int,
            payloads: List<Any>?
        ) {
            val itemData = groupedMusic[group][position]
            (holder as MusicHolder).bind(itemData)
        }

        override fun onBindGroup(
            holder: RecyclerView.ViewHolder,
            group: Int,
            payloads: List<Any>?
        ) {
            (holder as GroupHeadHolder).bindHeader(titles[group], group)
        }

        override fun onCreateChildViewHolder(group: ViewGroup): RecyclerView.ViewHolder =
            MusicHolder(layoutInflater.inflate(R.layout.item_list_music, group, false))

        override fun onCreateGroupViewHolder(group: ViewGroup): RecyclerView.ViewHolder =
            GroupHeadHolder(layoutInflater.inflate(R.layout.music_group_head, group, false))

        private inner class GroupHeadHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            private val expandIcon: AppCompatImageView = itemView.findViewById(R.id.music_item_expanded)
            private val titleView: TextView = itemView.findViewById(R.id.music_item_title)
            private var groupTitle = ""

            private var groupIndex = 0
            // An empty title collapses the header to zero height and hides its views, which is how
            // the single-group emissions using listOf("") show no header. Otherwise the arrow is
            // enabled only when the group has tracks and shows selected while the group is
            // expanded.
            fun bindHeader(headKey: String, group: Int) {
                if (headKey.isNotEmpty()) {
                    val layoutParams: ViewGroup.LayoutParams = itemView.layoutParams
                    layoutParams.height = DensityUtils.dp2px(requireContext(), 42F)
                    itemView.layoutParams = layoutParams
                    expandIcon.visibility = View.VISIBLE
                    titleView.visibility = View.VISIBLE
                    groupTitle = headKey
                    groupIndex = group
                    val hasSelectedItem = selectedCounts[group] > 0
                    expandIcon.isSelected = hasSelectedItem && expandedStates[group]
                    titleView.text = headKey
                    expandIcon.isEnabled = hasSelectedItem
                } else {
                    val layoutParams: ViewGroup.LayoutParams = itemView.layoutParams
                    layoutParams.height = 0
                    itemView.layoutParams = layoutParams
                    expandIcon.visibility = View.GONE
                    titleView.visibility = View.GONE
                }
            }


            init {
                // Toggles the group remembered in groupIndex by bindHeader, stores the new state,
                // then notifies only that group's rows.
                itemView.setOnClickListener {
                    expandIcon.isSelected = !expandedStates[groupIndex]
                    expandedStates[groupIndex] = expandIcon.isSelected
                    notifyGroupChanged(groupIndex, expandIcon.isSelected)
                }
            }
        }

        /**
         * Inserts or removes the group's rows right after its header; selectedCounts holds the
         * group size, so a group of 3 tracks whose header sits at 5 changes rows 6 to 8. An empty
         * group notifies nothing.
         */
        private fun notifyGroupChanged(group: Int, expand: Boolean) {
            clearCache()
            val count = selectedCounts[group]
            if (count > 0) {
                val firstChildPos = getGroupStartPosition(group) + 1
                if (expand) {
                    notifyItemRangeInserted(firstChildPos, count)
                } else {
                    notifyItemRangeRemoved(firstChildPos, count)
                }
            }
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            // A lone "play" payload only redraws the play state of track rows; headers ignore it,
            // and every other bind goes through the base class.
            if (payloads.size == 1 && payloads[0] == "play") {
                if (holder is MusicHolder) {
                    holder.refreshPlayState()
                }
            } else {
                super.onBindViewHolder(holder, position, payloads)
            }
        }
    }

    /**
     * Loads each kind of list and feeds the one on screen to groupFlow as headers and groups. The
     * favorite, recent and search jobs are kept, so a new call cancels the previous collection of
     * the same kind.
     */
    class MusicDataViewModel : MusicPlayBehavior.MusicPlayViewModel() {
        private var favoriteJob: Job? = null
        private var recentJob: Job? = null
        private var searchJob: Job? = null
        /**
         * Null at the start and after playback errors; the fragment's observer handles both cases.
         */
        val selectedMedia = MutableLiveData<MediaEntity?>(null)
        /**
         * No replay and no buffer: emit suspends until every collector has taken the value, and
         * values emitted with no collector are dropped.
         */
        val groupFlow = MutableSharedFlow<Pair<List<String>, List<List<MusicEntity>>>>()
        val onlineMusicFlow = MutableSharedFlow<List<MusicEntity>>()
        var onlineMusic: List<MusicEntity> = emptyList()
        val typeMusicFlow = MutableSharedFlow<List<MusicEntity>>()
        var typeMusic: List<MusicEntity> = emptyList()
        val recentMusicFlow = MutableSharedFlow<List<MusicEntity>>()
        var recentMusic: List<MusicEntity> = emptyList()
        /** The device's tracks, as LocalMusicCollector keeps them for MusicSearcher. */
        val localMusicFlow = MutableSharedFlow<List<MusicEntity>>()
        var localMusic: List<MusicEntity> = emptyList()

        /**
         * Keeps the online list for search to filter and publishes it on onlineMusicFlow.
         */
        fun loadAllOnLine() {
            viewModelScope.launch {
                onlineMusic = MusicLibrary.onlineEntities
                onlineMusicFlow.emit(MusicLibrary.onlineEntities)
            }
        }

        /**
         * Each change of favoritesFlow from the base view model replaces the shown list only when
         * background is false, as one headerless group, or as no groups when empty.
         */
        fun loadFavorite(background: Boolean) {
            favoriteJob?.cancel()
            favoriteJob = favoritesFlow
                .map { list ->
                    if (!background) {
                        if (list.isNotEmpty()) {
                            groupFlow.emit(Pair(listOf(""), listOf(list)))
                        } else {
                            groupFlow.emit(Pair(emptyList(), emptyList()))
                        }
                    }
                }
                .flowOn(Dispatchers.IO)
                .launchIn(viewModelScope)
        }

        /**
         * Each list from LocalMusicSource replaces the shown list when background is false; with
         * true the values are collected without being shown.
         */
        fun loadLocal(background: Boolean) {
            viewModelScope.launch {
                LocalMusicSource.getMusicFlow().collect { list ->
                    if (!background) {
                        groupFlow.emit(Pair(listOf(""), listOf(list)))
                    }
                }
            }
        }

        /**
         * Reads the recent list from the app DataStore on every change and keeps it in recentMusic
         * for saveRecent. Like favorites, it replaces the shown list only when background is
         * false.
         */
        fun loadRecent(background: Boolean) {
            recentJob?.cancel()
            val data = MyApplication.instance.dataStore.data
            recentJob = data
                .map { preferences -> MusicLibrary.readRecent(preferences) }
                .onEach { list ->
                    recentMusic = list
                    recentMusicFlow.emit(list)
                    if (!background) {
                        if (list.isNotEmpty()) {
                            groupFlow.emit(Pair(listOf(""), listOf(list)))
                        } else {
                            groupFlow.emit(Pair(emptyList(), emptyList()))
                        }
                    }
                }
                .flowOn(Dispatchers.IO)
                .launchIn(viewModelScope)
        }

        /**
         * Loads the category's tracks, publishes them and shows them as one headerless group.
         */
        fun loadByType(type: String) {
            viewModelScope.launch {
                typeMusic = MusicLibrary.getMusicByType(type)
                typeMusicFlow.emit(typeMusic)
                groupFlow.emit(Pair(listOf(""), listOf(typeMusic)))
            }
        }

        /**
         * Writes through DataStore.edit; the loadRecent collection then sees the change and
         * refreshes recentMusic. writeRecent gets the current list to build the new one from.
         */
        fun saveRecent(musicEntity: MusicEntity) {
            viewModelScope.launch {
                MyApplication.instance.dataStore.edit { preferences ->
                    MusicLibrary.writeRecent(preferences, recentMusic, musicEntity)
                }
            }
        }

        /**
         * Only the latest keyword emits, since each call cancels the running search. Matches are
         * case-insensitive substrings of the name, so "lo" finds "Hello"; a track with a null name
         * never matches, and an empty key matches every named track.
         */
        fun search(key: String) {
            searchJob?.cancel()
            searchJob = viewModelScope.launch(Dispatchers.Default) {
                val result = onlineMusic.filter { it.name?.contains(key, true) == true }
                groupFlow.emit(Pair(listOf(""), listOf(result)))
            }
        }
    }

    /**
     * Row for one track, and the download listener for its own URL. bind fills the texts and
     * cover, then updateDownloadState decides between download and play controls.
     */
    inner class MusicHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), DownloadListener {
        private val nameView: TextView = itemView.findViewById(R.id.tv_music_name)
        private val durationView: TextView = itemView.findViewById(R.id.tv_music_duration)
        var downloadButton: MusicDownloadButton = itemView.findViewById(R.id.download_progress)
        private var copyrightIcon: AppCompatImageView = itemView.findViewById(R.id.iv_copy_right)
        private val coverView: AppCompatImageView = itemView.findViewById(R.id.iv_music_bg)
        private val firstNameView: AppCompatTextView = itemView.findViewById(R.id.first_name)
        private val playButton: AppCompatImageView = itemView.findViewById(R.id.btn_music_play)
        private val playStateView: PlayStateView = itemView.findViewById(R.id.play_state)
        private var downloadAnim: ValueAnimator? = null
        private var copyright = ""
        var musicEntity: MusicEntity? = null
        var refreshJob: Job? = null
            private set

        /**
         * Cancels the previous check so a recycled row does not apply an older track's state. For
         * a URL path, fetchToFile gives the button state off the main thread and the row registers
         * for download callbacks; any other path is marked ready.
         */
        fun updateDownloadState() {
            refreshJob?.cancel()
            refreshJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                val entity = musicEntity
                // An online track shows its download state and has its download reported to this
                // row; a file on the device is ready to play.
                if (entity?.path?.startsWith("http") == true) {
                    downloadButton.state = withContext(Dispatchers.IO) {
                        StickerResourcePaths.fetchToFile(entity.path, entity.localPath)
                    }
                    DownloadManager.addListener(entity.path, this@MusicHolder)
                } else {
                    downloadButton.state = 3
                }
                refreshPlayState()
            }
        }

        /**
         * Shared by the row and its download button. A ready track is selected for playback; a
         * button in state 0 moves to 1 and starts the download with this holder as listener.
         */
        private val clickListener = View.OnClickListener {
            val entity = musicEntity ?: return@OnClickListener
            currentMusic = entity
            // State 3 is the state set once a download ends successfully. Tapping a row not yet
            // downloaded records it as currentMusic and starts its download; playback starts from
            // onDownloadEnd.
            if (downloadButton.state == 3) {
                selectForPlay()
            } else if (downloadButton.state == 0) {
                downloadButton.state = 1
                StickerResourcePaths.downloadToFixed(entity.path, entity.localPath, true, this@MusicHolder)
            }
        }

        init {
            itemView.setOnClickListener(clickListener)
            copyrightIcon.isVisible = false
            playStateView.setColor(ResourcesCompat.getColor(resources, R.color.colorAccent, null))
            playStateView.setNum(3)
            downloadButton.setOnClickListener(clickListener)
            copyrightIcon.setOnClickListener {
                showCopyrightDialog(musicEntity!!.name.orEmpty(), copyright)
            }
        }

        /**
         * Builds a linear animator driving the button's p from 0 to 100 over 1000 ms; it is not
         * started here, because onDownloadProgress sets its range and starts it.
         */
        private fun startDownloadAnimation() {
            downloadAnim = ValueAnimator.ofFloat(0f, 100f)
            downloadAnim!!.apply {
                duration = 1000
                interpolator = LinearInterpolator()
                addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animation: ValueAnimator) {
                        LogUtils.log("MusicHolder", "onAnimationUpdate:" + animation.getAnimatedValue())
                        downloadButton.p = animation.getAnimatedValue() as Float
                    }
                })
            }
        }

        /**
         * Does nothing once the activity is destroyed, so no views or Glide loads are touched for
         * it.
         */
        fun bind(mediaItem: MusicEntity) {
            if (baseActivity.isActivityDestroyed()) {
                return
            }
            musicEntity = mediaItem
            if (mediaItem.copyRight != null && mediaItem.copyRight!!.isNotEmpty()) {
                copyright = mediaItem.copyRight ?: ""
                copyrightIcon.isVisible = true
            } else {
                copyrightIcon.isVisible = false
            }
            // During a search the row shows the file name of the local path, or of the URL when
            // there is none, with the keyword highlighted.
            if (searchKeyword.isEmpty()) {
                nameView.text = mediaItem.name
            } else {
                nameView.text = FormatIndex.highlight(
                    FileUtils.getFileName(mediaItem.localPath ?: mediaItem.path),
                    searchKeyword,
                    ContextCompat.getColor(baseActivity, R.color.activity_theme)
                )
            }

            // Tracks of an hour or more (3,600,000 ms) use the default format; shorter ones use
            // mm:ss, so 185,000 ms shows 03:05.
            if (mediaItem.duration >= 60 * 60 * 1000) {
                durationView.text = TimeUtils.formatTime(mediaItem.duration.toLong())
            } else {
                durationView.text = TimeUtils.formatTime(mediaItem.duration.toLong(), "mm:ss")
            }
            if (!mediaItem.preview.isNullOrEmpty()) {
                Glide.with(coverView)
                    .load(mediaItem.preview!!)
                    .placeholder(defaultDrawable)
                    .into(coverView)
                firstNameView.isVisible = false
            } else {
                // Same sign correction as in the selectedMedia observer, here hashing localPath;
                // the index picks both the background and the text color.
                var index = mediaItem.localPath.hashCode() % placeholderDrawables.size
                if (index < 0) index += placeholderDrawables.size
                coverView.setImageDrawable(placeholderDrawables[index])
                firstNameView.isVisible = true
                // With no preview image, the first character of the name is drawn over the colored
                // cover.
                firstNameView.text = mediaItem.name!!.substring(0, 1)
                firstNameView.setTextColor(textColors[index])
            }
            updateDownloadState()
        }

        override fun onDownloadProgress(tag: String, current: Long, total: Long) {
            // Listeners are keyed by URL and rows are recycled, so each callback first checks the
            // tag against this row's current path.
            if (musicEntity!!.path != null && musicEntity!!.path == tag) {
                downloadButton.state = 2
                if (downloadAnim == null) startDownloadAnimation()
                val start = downloadButton.p
                // A percentage, as the button shows it: 512 of 1024 bytes gives 50. A total of 0
                // yields NaN or Infinity rather than throwing.
                val progress = current.toFloat() / total * 100
                LogUtils.log(
                    "MusicHolder",
                    "start" + start + ",current:" + progress + ",downloadAnim.getDuration():" + downloadAnim!!.duration
                )
                // downloadAnim is created in onDownloadStart, or above when this holder was bound
                // after the download had started.
                downloadAnim!!.cancel()
                // Below 50 the bar moves toward the new value over 1000 ms, from 50 on over 100
                // ms, so the bar catches up near the end.
                if (downloadButton.p < 50.0f) {
                    downloadAnim!!.duration = 1000L
                } else {
                    downloadAnim!!.duration = 100L
                }
                // Starts from the bar's current value, so a retarget never jumps back to the
                // animator's previous start.
                downloadAnim!!.setFloatValues(downloadButton.p, progress)
                downloadAnim!!.start()
            }
        }

        override fun onDownloadStart(tag: String) {
            if (musicEntity!!.path != null && musicEntity!!.path == tag) {
                downloadButton.state = 2
                downloadButton.p = 0F
                startDownloadAnimation()
            }
        }

        /**
         * State 0 means success here: the button becomes ready and the track plays if it is still
         * the one tapped last; any other state returns the button to 0, so a tap retries.
         */
        override fun onDownloadEnd(tag: String, state: Int) {
            //下载状态变更接口
            LogUtils.log("MusicHolder", "onDownloadEnd,,,")
            if (musicEntity!!.path != null && musicEntity!!.path == tag) {
                downloadAnim?.cancel()
                if (state == 0) {
                    downloadButton.state = 3
                    selectForPlay()
                } else {
                    downloadButton.state = 0
                }
            }
        }

        /**
         * Only the row matching currentMusic posts. Device tracks, when type is 0, are marked with
         * type -1 in the MediaEntity. postValue delivers on the main thread, where the observer
         * plays the track because pendingPlay is set.
         */
        private fun selectForPlay() {
            if (currentMusic != musicEntity) {
                return
            }
            pendingPlay = true
            val entity = musicEntity!!.toMediaEntity()
            if (type == 0) {
                entity.type = -1
            }
            musicViewModel.selectedMedia.postValue(entity)
        }

        fun refreshPlayState() {
            // A row counts as the selected one when its download is done and its localPath equals
            // the behavior's selected path; that row swaps the download button for play controls
            // that follow isPlaying.
            if (downloadButton.state == 3 && musicEntity != null && musicEntity?.localPath == musicPlayBehavior?.getSelectedPath()) {
                firstNameView.isVisible = false
                playButton.isVisible = true
                playButton.isSelected = musicPlayBehavior!!.isPlaying()
                downloadButton.isVisible = false
                playStateView.setVisibility(true)
                playStateView.setPaused(!musicPlayBehavior!!.isPlaying())
            } else {
                //显示文字
                firstNameView.isVisible = musicEntity?.preview == null || musicEntity!!.preview!!.isEmpty()
                playButton.isVisible = false
                downloadButton.isVisible = true
                playStateView.setVisibility(false)
            }
        }
    }

    /**
     * Holder for the item_search_empty row; it binds no data.
     */
    inner class RecomendHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Flat list used for type 0; positions map straight to musicList, which the sidebar searches
     * by pinyinChar.
     */
    inner class SingleGroupMusicAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val musicList = ArrayList<MusicEntity>()

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is MusicHolder) {
                val itemData = musicList[position]
                holder.bind(itemData)
            }
        }
        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            // The base three-argument onBindViewHolder calls the two-argument one, so after the
            // play state is refreshed the row is also bound in full.
            if (holder is MusicHolder && payloads.size == 1 && payloads[0] == "play") {
                holder.refreshPlayState()
            }
            super.onBindViewHolder(holder, position, payloads)
        }

        fun getMusicList() = musicList


        /**
         * Returns '#' for an empty list; otherwise the track's pinyinChar, which must be set for
         * every track.
         */
        fun getGroupChar(position: Int): Char {
            return if (ListUtils.isEmpty(musicList)) '#' else musicList[position].pinyinChar!!
        }

        /**
         * Linear scan for the first track with the letter; -1 when none has it, which the sidebar
         * listener ignores.
         */
        fun findPositionOfChar(c: Char): Int {
            var position = 0
            musicList.forEach {
                if (it.pinyinChar != null && it.pinyinChar!! == c) {
                    return position
                }
                position++
            }
            return -1
        }

        override fun getItemCount() = musicList.size

        override fun getItemViewType(position: Int): Int {
            // A first entry with id -1 is shown with the empty-search layout instead of a track
            // row.
            return if (position == 0 && musicList[position].id == -1) {
                0
            } else {
                1
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                0 -> RecomendHolder(
                    layoutInflater.inflate(R.layout.item_search_empty, parent, false)
                )
                else -> MusicHolder(
                    layoutInflater.inflate(R.layout.item_list_music, parent, false)
                )
            }
        }
    }

    /**
     * Set to true again in onBindView before selectedMedia is observed, so each new view skips its
     * first delivery.
     */
    private var skipInitialEntity = true
    /**
     * Receives the cut chosen in the play panel; the returned Boolean is not read here.
     */
    interface MusicSelectListener {
        fun onMusicSelected(item: CutMusicItem): Boolean
    }


    companion object {
        fun MusicEntity.toMediaEntity(): MediaEntity {
            return MediaEntity().also {
                it.id = id.toInt()
                it.path = localPath
                it.title = name
                it.duration = duration.toLong()
                it.originDuration = duration.toLong()
                it.originPath = localPath
                it.size = size.toString()
                it.mainText =
                    preview
                it.extraText = copyRight
            }
        }
    }

    /**
     * ACTION_GET_CONTENT limited to audio; any result other than RESULT_OK, or a missing intent,
     * yields null.
     */
    inner class pickMusicContract : ActivityResultContract<Unit, Uri?>() {
        override fun createIntent(context: Context, input: Unit): Intent {
            return Intent(Intent.ACTION_GET_CONTENT).apply {
                type = "audio/*"
            }
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
            return if (resultCode == Activity.RESULT_OK && intent != null) intent.data else null
        }
    }
    /**
     * The picker result is handled only once the fragment is resumed again; a cancelled pick gives
     * null and nothing happens.
     */
    private fun initOpenPickerLauncher(): ActivityResultLauncher<Unit> =
        registerForActivityResult(pickMusicContract()) { uri ->
            //选择了音乐
            lifecycleScope.launchWhenResumed {
                uri ?: return@launchWhenResumed
                // The picked file as a track with its length; with pendingPlay set, the
                // selectedMedia observer plays it.
                loadUriEntity(uri, this@MusicListFragment)
            }
        }
    /**
     * Placeholder shown while a cover or panel background image loads.
     */
    val defaultDrawable: Drawable? by lazy {
        ResourcesCompat.getDrawable(resources, R.mipmap.music_preview_empty, null)
    }

    private fun showCopyrightDialog(title: String, copyright: String) {
        val contentView = layoutInflater.inflate(R.layout.dialog_copyright_info_layout, null /*root*/)
        // 加入 contentView
        val dialog = SimpleDialogs.createBackgroundDialog(requireContext(), contentView)
        val copyrightTv = contentView.findViewById<TextView>(R.id.tv_copyright_content)
        // Escaped "\n" sequences in the stored text become real line breaks for display; the
        // clipboard still gets the text as stored.
        copyrightTv.text = copyright.replace("\\n","\n")
        val titleTv = contentView.findViewById<TextView>(R.id.tv_copyritht_title)
        titleTv.text = title
        val copyBtn = contentView.findViewById<View>(R.id.copy)
        copyBtn.setOnClickListener { view: View? ->
            dialog.dismiss()
            val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Label", copyright)
            clipboard.setPrimaryClip(clip)
            ToastUtils.showToastRes(baseActivity, R.string.music_copyright_had_copy)
        }
        val cancelBtn = contentView.findViewById<View>(R.id.cancel)
        cancelBtn.setOnClickListener { view: View? ->
            dialog.dismiss()
        }
        // disableFocus before show and enableFocus after hideSystemUi bracket the showing of the
        // dialog, so it opens with the system UI hidden.
        SimpleDialogs.disableFocus(dialog)

        dialog.show()
        dialog.window!!.decorView
            .setBackgroundResource(R.drawable.round_background_12)
        WindowUtils.hideSystemUi(dialog.window!!.decorView)
        SimpleDialogs.enableFocus(dialog)
    }

}
