/*
 * A video picker that keeps at most one clip. Every picked video replaces MediaDataRepository's
 * clips and is shown in the strip; Next needs a clip and opens the trim screen on it. Back before
 * Next clears the repository; once Next has been pressed, back leaves the clip there. While the
 * picker exists, a weak static reference lets other screens reach its LoadMediaViewModel.
 */
package com.prisario.videoeditor.activity.videotrim

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.prisario.videoeditor.adapter.bottomselect.MediaItemSelectAdapter
import com.prisario.videoeditor.base.MediaSelectActivity
import com.prisario.videoeditor.databinding.ActivityVideoTrimLayoutBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.MediaShowType
import com.prisario.videoeditor.entity.MediaSortType
import com.prisario.videoeditor.fragment.VideoFragment
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import com.prisario.videoeditor.popupwindow.MediaFolderPopup
import media.moviestudio.video.maker.R
import toast.ToastUtils
import java.io.File
import java.lang.ref.WeakReference

/**
 * The trim tool's video picker. The folder bar opens the system picker for videos; the picked
 * video becomes the project's one clip (MediaDataRepository) and shows in the strip, and Next
 * opens the trim screen on it. Its LoadMediaViewModel is the one the preview and export screens
 * share while it is open (viewModelOwner).
 */
class VideoTrimActivity : MediaSelectActivity<ActivityVideoTrimLayoutBinding>() {

    /**
     * Given to the view model as its media mode when the view is set up.
     */
    override val mediaType: Int = 2

    /** The strip of the picked clip. */
    var bottomAdapter: MediaItemSelectAdapter? = null
    /**
     * Set by Next; after that, back no longer clears the repository.
     */
    private var nextStarted = false

    /** The video list's sort, show type and search text, as the sort and show-type tasks set them. */
    var sortType: MediaSortType? = null
    var showType: MediaShowType? = null
    var keyword = ""

    /** The folder list while it is open; this picker's folder bar opens the system picker instead. */
    var folderPopup: MediaFolderPopup? = null

    /** The video list page, while one is shown. */
    fun findVideoFragment() = supportFragmentManager.fragments.filterIsInstance<VideoFragment>().firstOrNull()

    /** Where Next leads (LaunchNextActivity): the trim screen, the only mode this picker is opened in. */
    enum class Mode { DETAILS, MERGE }

    /**
     * Always DETAILS; MERGE is never returned here.
     */
    fun getMode() = Mode.DETAILS

    override fun createBinding(): ActivityVideoTrimLayoutBinding = ActivityVideoTrimLayoutBinding.inflate(layoutInflater)

    /**
     * Scoped to this activity, so it is the instance that viewModelOwner hands to other screens.
     */
    override fun createViewModel(): LoadMediaViewModel = ViewModelProvider(this)[LoadMediaViewModel::class.java]

    override fun initView(view: View, bundle: Bundle?) {
        super.initView(view, bundle)
        // Registered as the owner as soon as the view is built.
        ownerRef = WeakReference(this)
        getViewModel().mediaMode = mediaType
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        binding.folder.titleText.setText(R.string.video)
        binding.folder.root.setOnClickListener { launchPickFromFolder() }
        bottomAdapter = MediaItemSelectAdapter(this)
        binding.recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.recycler.adapter = bottomAdapter
        binding.buttonNext.setOnClickListener { next() }
        binding.ivClear.setOnClickListener {
            // Empties the repository's clips, then redraws the strip, count and Next button.
            MediaDataRepository.dataOperate.clear()
            refreshClips()
        }
        refreshClips()
    }

    /** A picked video replaces the clip; a file deleted since it was listed is refused. */
    override fun onMediaPicked(media: MediaEntity?) {
        if (media == null) return
        // A file deleted since it was listed is refused with a toast, and the current clip stays.
        if (!File(media.path).exists()) {
            ToastUtils.showToast(this, getString(R.string.file_not_exist))
            return
        }
        // Cleared before the add, so the project never holds more than one clip.
        MediaDataRepository.dataOperate.clear()
        MediaDataRepository.addMediaEntity(media)
        refreshClips()
    }

    /** The project's clips in the strip. */
    fun refreshClips() {
        bottomAdapter!!.setData(MediaDataRepository.dataOperate)
        updateBottomCount(bottomAdapter!!.itemCount)
    }

    /** The strip's count, its tip while empty, and Next only with a clip. */
    fun updateBottomCount(count: Int) {
        binding.textNum.text = count.toString()
        binding.buttonNext.isEnabled = count > 0
        // INVISIBLE keeps the layout's space, so the tip and the strip swap in place.
        binding.addClipTip.visibility = if (count == 0) View.VISIBLE else View.INVISIBLE
        binding.recycler.visibility = if (count == 0) View.INVISIBLE else View.VISIBLE
    }

    private fun next() {
        // Guards Next even though the button is disabled with no clip.
        if (MediaDataRepository.dataOperate.isEmpty()) return
        nextStarted = true
        startActivity(Intent(this, VideoTrimDetailsActivity::class.java))
    }

    override fun onBackPressed() {
        if (!nextStarted) MediaDataRepository.clear()
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Cleared only if it still points here, so a newer picker's registration survives this one
        // being destroyed.
        if (ownerRef?.get() === this) ownerRef = null
        super.onDestroy()
    }

    companion object {
        /**
         * Weak, so the static field never keeps a destroyed activity alive.
         */
        private var ownerRef: WeakReference<VideoTrimActivity>? = null

        /** The open trim picker, whose LoadMediaViewModel the preview and export screens reuse. */
        @JvmStatic
        val viewModelOwner: ViewModelStoreOwner?
            get() = ownerRef?.get()
    }
}
