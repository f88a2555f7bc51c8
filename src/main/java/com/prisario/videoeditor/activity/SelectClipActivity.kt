/*
 * Builds a two-page picker (SelectMediaFragment and SelectMaterialFragment) above a strip of the
 * project's clips. Picks arrive through AppBus events while the screen is started, through
 * onMediaPicked, or in bulk through processEntities. All of them go to addEntity, which writes to
 * MediaDataRepository and calls refreshClips to redraw the strip and notify the material page. In
 * add mode, insertIndex and addedCount mark the run of clips this screen put in, which clearPicks
 * and the material page's counts rely on. addConfirmed, set by Next, decides whether back undoes
 * the picks.
 */
package com.prisario.videoeditor.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.MediaPositionEvent
import com.prisario.videoeditor.Event.MediaSelectionEvent
import com.prisario.videoeditor.adapter.bottomselect.MediaItemSelectAdapter
import com.prisario.videoeditor.base.MediaSelectActivity
import com.prisario.videoeditor.databinding.ActivitySelectClipBinding
import com.prisario.videoeditor.databinding.FragmentLayoutDialogBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.Project
import com.prisario.videoeditor.fragment.SelectMaterialFragment
import com.prisario.videoeditor.fragment.SelectMediaFragment
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.moviestudio.video.maker.R
import org.greenrobot.eventbus.Subscribe
import toast.ToastUtils
import java.io.File
import java.lang.ref.Reference
import java.lang.ref.WeakReference

/**
 * Picks the photos and videos of a slideshow. Each picked item joins the project's clips
 * (MediaDataRepository) at once and shows in the strip below; Next opens the editor. Opened from
 * the editor with "add_clip", the picks go in at "insert" (else at the end) and Next returns to
 * it; backing out then takes back only those picks, while backing out of a new slideshow drops
 * the clips.
 */
class SelectClipActivity : MediaSelectActivity<ActivitySelectClipBinding>() {

    override val mediaType: Int = 0

    /** Opened to add clips to a project: Next hands the clips back instead of opening the editor. */
    val isPickMode: Boolean get() = intent.getBooleanExtra("add_clip", false)
    val isMusicTab: Boolean get() = intent.getBooleanExtra("music_tab", false)
    /** The picks (the project's clips), which the media pages' adapters mark as selected. */
    val selectedData get() = MediaDataRepository.dataOperate
    /** The sticker group or subtitle font that asked for clips; Next opens its screen once. */
    var stickerGroup: String? = null
    var subtitleFont: String? = null
    /** Whether a material page (ImageMaterialFragment) is out of sight. */
    var materialPageHidden = false

    /**
     * Where this screen's first pick goes in the clip list; its picks fill positions insertIndex
     * to insertIndex + addedCount - 1.
     */
    private var insertIndex = 0
    /**
     * Counts inserted picks in add mode only; addEntity never raises it for a new slideshow.
     */
    private var addedCount = 0
    /**
     * Set once Next is pressed; from then on, back keeps the clips.
     */
    private var addConfirmed = false
    var mediaFragment: SelectMediaFragment? = null
    var materialFragment: SelectMaterialFragment? = null
    lateinit var bottomAdapter: MediaItemSelectAdapter

    override fun createBinding(): ActivitySelectClipBinding = ActivitySelectClipBinding.inflate(layoutInflater)

    override fun createViewModel(): LoadMediaViewModel = ViewModelProvider(this).get(LoadMediaViewModel::class.java)

    override fun initView(view: View, bundle: Bundle?) {
        super.initView(view, bundle)
        // Set before any page can ask for it. onDestroy clears it only if it still points here, so
        // a newer picker's reference survives.
        activityRef = WeakReference(this)
        stickerGroup = intent.getStringExtra("group")
        subtitleFont = intent.getStringExtra("fontEntity")
        // A new slideshow gets its project here, so its clips and files carry the project's id.
        if (!isPickMode && MediaDataRepository.currentProject == null) {
            MediaDataRepository.currentProject = Project().apply { randomProjectId() }
        }
        // The default is the end of the list, and out-of-range values are clamped: with 5 clips,
        // insert 9 becomes 5 and -1 becomes 0.
        insertIndex = intent.getIntExtra("insert", MediaDataRepository.dataOperate.size)
            .coerceIn(0, MediaDataRepository.dataOperate.size)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }

        // The media page reads its mode from its arguments (0: photos and videos).
        mediaFragment = SelectMediaFragment.newInstance(mediaType, false)
        materialFragment = SelectMaterialFragment()
        // Both page instances are made here and kept in fields so other code can reach them; the
        // pager adapter only returns them by position.
        val pages = listOf<Fragment>(mediaFragment!!, materialFragment!!)
        binding.viewPager.adapter = object : FragmentPagerAdapter(
            supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            override fun getItem(position: Int): Fragment = pages[position]
            override fun getCount(): Int = pages.size
        }
        binding.folderLayout.titleText.setOnClickListener { binding.viewPager.currentItem = 0 }
        binding.folderLayout.materialText.setOnClickListener { binding.viewPager.currentItem = 1 }

        bottomAdapter = MediaItemSelectAdapter(this)
        binding.recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.recycler.adapter = bottomAdapter
        binding.buttonNext.setOnClickListener { next() }
        binding.ivClear.setOnClickListener { clearPicks() }
        // Draws the strip once for the clips already in the project, as when adding to an existing
        // one.
        refreshClips()
    }

    override fun onStart() {
        super.onStart()
        // Events reach this screen only between onStart and onStop, so taps made while another
        // screen is on top are not delivered here.
        AppBus.getInstance().register(this)
    }

    override fun onStop() {
        AppBus.getInstance().unregister(this)
        super.onStop()
    }

    /** A media item tapped in the lists joins the clips. */
    @Subscribe
    fun addClipAndLocate(event: MediaSelectionEvent) {
        addEntity(this, event.entity, event.selectedIndexes)
    }

    /**
     * A media item's preview is opened (long press / preview button of the lists). It edits the
     * item's clip, the last one made from it (the number the lists show), or none when not picked.
     */
    @Subscribe
    fun selectMediaEvent(event: MediaPositionEvent) {
        // indexOfLast gives -1 when the item is not among the clips, and the preview then receives
        // -1; if the same file was picked twice, the later clip is used.
        val clip = MediaDataRepository.dataOperate.indexOfLast { it.path == event.entity.path }
        PreviewSingleMediaItemActivity.startPreview(this, event.entity, false, clip, false)
    }

    /** The dialog the material page shows its downloads in. */
    val downloadDialog by lazy { DownloadADDialog(this, null) }

    override fun getAdDialog() = downloadDialog

    override fun recheckPermission(permissionNowGot: Boolean) {
        super.recheckPermission(permissionNowGot)
        mediaFragment?.permissionUiUpdate(permissionNowGot)
    }

    /** Adding to a project: the material page marks the project's clips as imported. */
    fun isAppendMode(): Boolean = isPickMode

    /** The project's clips from before this screen's picks. */
    fun getExistingCount(): Int = MediaDataRepository.dataOperate.size - addedCount

    fun getAppendCount(): Int = addedCount

    override fun onMediaPicked(media: MediaEntity?) {
        // A null pick changes nothing.
        if (media != null) addEntity(this, media, intArrayOf())
    }

    /** The clips of the project in the strip, their count, and Next only with clips. */
    fun refreshClips() {
        val clips = MediaDataRepository.dataOperate
        bottomAdapter.setData(clips)
        binding.textNum.text = clips.size.toString()
        binding.buttonNext.isEnabled = clips.isNotEmpty()
        binding.addClipTip.visibility = if (clips.isEmpty()) View.VISIBLE else View.INVISIBLE
        binding.recycler.visibility = if (clips.isEmpty()) View.INVISIBLE else View.VISIBLE
        // Scrolls to the last clip, so in a new slideshow the one just added is in view.
        if (clips.isNotEmpty()) binding.recycler.scrollToPosition(clips.size - 1)
        // The material page is told after every change, so its imported marks follow the clips.
        materialFragment?.onSelectionChanged()
    }

    private fun next() {
        if (MediaDataRepository.dataOperate.isEmpty()) return
        // Set before the async work, so a back press during loading no longer undoes the picks.
        addConfirmed = true
        showLoading("")
        lifecycleScope.launch {
            // A new project is named (draft name and index) off the main thread: it reads the database.
            if (MediaDataRepository.currentProject?.projectName == null) {
                withContext(Dispatchers.IO) { MediaDataRepository.establishProject() }
            }
            // Runs back on the main thread once withContext returns, after the project has its
            // name.
            NextNavigationTask(this@SelectClipActivity).run()
        }
    }

    /** A media page's view is up (MediaFragment tells it); the picker has nothing to do then. */
    fun onMediaFragmentCreated() {}

    /** Every item of a list joins the clips (a confirmed "add all"); called off the main thread. */
    fun processEntities(list: List<MediaEntity>) = runOnUiThread {
        list.forEach { addEntity(this, it, intArrayOf()) }
        hideLoading()
    }

    /** Takes back what was picked here: only this screen's picks when adding to a project. */
    private fun clearPicks() {
        if (isPickMode) {
            // Removes from the end of the run backwards so the earlier indices stay valid: with
            // insert 2 and 3 picks, it removes 4, then 3, then 2.
            for (i in insertIndex + addedCount - 1 downTo insertIndex) MediaDataRepository.remove(i)
            addedCount = 0
        } else {
            // In a new slideshow, the whole clip list is emptied.
            MediaDataRepository.dataOperate.clear()
        }
        refreshClips()
    }

    override fun onBackPressed() {
        if (!addConfirmed) {
            // Runs only before Next; after it, back leaves the clips as they are.
            if (isPickMode) clearPicks() else MediaDataRepository.clear()
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        if (activityRef?.get() === this) activityRef = null
        super.onDestroy()
    }

    /** The list's layout options: list or grid, 3 or 4 columns, cropped or whole thumbnails. */
    class LayoutFragment : DialogFragment() {
        /**
         * Held only between onCreateView and onDestroyView; the !! below relies on that.
         */
        var binding: FragmentLayoutDialogBinding? = null

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            binding = FragmentLayoutDialogBinding.inflate(inflater, container, false)
            return binding!!.root
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            val b = binding!!
            // Three preference flows, each collected for the view's lifetime and handed to its own
            // collector along with this fragment.
            viewLifecycleOwner.lifecycleScope.launch { SharedPreferencesUtil.getThirdIntFlow().collect(LayoutMode0Collector(this@LayoutFragment)) }
            viewLifecycleOwner.lifecycleScope.launch { SharedPreferencesUtil.getSecondIntFlow().collect(LayoutMode3Collector(this@LayoutFragment)) }
            viewLifecycleOwner.lifecycleScope.launch { SharedPreferencesUtil.getStickerTypeFlow().collect(LayoutCenterCropCollector(this@LayoutFragment)) }
            b.viewAsListLayout.setOnClickListener { set { SharedPreferencesUtil.setMediaShowTypeSuspend(0) } }
            b.viewAsGridLayout.setOnClickListener { set { SharedPreferencesUtil.setMediaShowTypeSuspend(1) } }
            b.layout3Span.setOnClickListener { set { SharedPreferencesUtil.setSpanCountSuspend(3) } }
            b.layout4Span.setOnClickListener { set { SharedPreferencesUtil.setSpanCountSuspend(4) } }
            b.layoutCenterCrop.setOnClickListener { set { SharedPreferencesUtil.setScaleTypeSuspend(ImageView.ScaleType.CENTER_CROP.ordinal) } }
            b.layoutCenterInside.setOnClickListener { set { SharedPreferencesUtil.setScaleTypeSuspend(ImageView.ScaleType.CENTER_INSIDE.ordinal) } }
        }

        /**
         * Writes run in the view's lifecycleScope, so a tap's write is cancelled if the view goes
         * away first.
         */
        private fun set(write: suspend () -> Unit) {
            viewLifecycleOwner.lifecycleScope.launch { write() }
        }

        override fun onDestroyView() {
            // Dropped so the fragment keeps no reference to views that have been destroyed.
            binding = null
            super.onDestroyView()
        }
    }

    companion object {
        /** The open picker, whose LoadMediaViewModel the preview and list screens share. */
        @JvmStatic
        var activityRef: Reference<SelectClipActivity>? = null

        /**
         * One picked item joins the clips: at the insert point when adding to a project, at the
         * end otherwise. A file deleted since the lists loaded is refused with a toast.
         */
        @JvmStatic
        fun addEntity(activity: SelectClipActivity, entity: MediaEntity, location: IntArray) {
            if (!File(entity.path).exists()) {
                ToastUtils.showToast(activity, activity.getString(R.string.file_not_exist))
                return
            }
            // In add mode the item goes right after this screen's earlier picks: with insert 2 and
            // one pick so far, the next goes in at 3.
            if (activity.isPickMode) {
                MediaDataRepository.insertItem(activity.insertIndex + activity.addedCount, entity)
                activity.addedCount++
            } else {
                MediaDataRepository.addMediaEntity(entity)
            }
            activity.refreshClips()
        }
    }
}
