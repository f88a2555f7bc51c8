/*
 * Pages through photos and videos in a full-screen ViewPager2 and lets the user add or remove the
 * shown item from MediaDataRepository.dataOperate, set a photo's duration, or open a video for
 * trimming. With dataOperateMode set, the pager shows a window of dataOperate itself, skipping
 * originSize leading and endSize trailing entries, and unselections are only recorded in
 * selectedFlags until onBackPressed removes them; otherwise it shows entities from
 * LoadMediaViewModel and adds or removes repository entries at once. The adapter's positionMap
 * links a page position to that item's window-relative index in dataOperate, or -1 when it is not
 * selected, and the page callback, toggle, duration and trim-result code all read it.
 * interceptCreate reads the window sizes, handleIntent reads mode, start page and limits, then
 * onViewReady builds the adapter and calls initSynchronized to wire the pager and select the first
 * page.
 */
package com.prisario.videoeditor.activity

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.common.utils.LogUtils
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.PhotoMediaItem
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.opengl.theme.ThemeFactory
import com.prisario.photoeditor.view.TouchImageView
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.MediaChangedEvent
import com.prisario.videoeditor.activity.edit.EditClipTrimActivity
import com.prisario.videoeditor.activity.videotrim.VideoTrimActivity
import com.prisario.videoeditor.base.ViewModelActivity
import com.prisario.videoeditor.databinding.ActivityPreviewPhotoBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.OnlineMaterial
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import com.prisario.videoeditor.popupwindow.DurationPopup
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import config.AppConfig
import config.FeatureConfig
import config.ImageDurationConfig
import download.DownloadListener
import download.DownloadManager
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.moviestudio.video.maker.R
import media.player.VideoPlayerHelper
import toast.ToastUtils

class PreviewPhotoActivity :
    ViewModelActivity<LoadMediaViewModel, ActivityPreviewPhotoBinding>(),
    View.OnClickListener {

    /**
     * Assigned in onViewReady, possibly inside a coroutine after data loads, so onDestroy checks
     * isInitialized before touching it.
     */
    lateinit var adapter: MediaViewHolder
    /**
     * Page shown in the pager; it holds the intent's start index until the first page selection,
     * and toggle, applyDuration, failure and the trim button all act on the item at this position.
     */
    protected var currentPosition: Int = 0
    /**
     * Player taken from the last video page that was left or resumed; onPageSelected uses it to
     * hide controls on photo pages, onStop clears it and onDestroy releases it.
     */
    var videoController: VideoPlayerHelper? = null
    var dataOperateMode: Boolean = false
        private set
    /**
     * Used only in dataOperateMode: one flag per window entry, all true at first; entries left
     * false are removed from the repository in onBackPressed.
     */
    var selectedFlags: BooleanArray? = null
        private set
    /**
     * Count of dataOperate entries before the previewed window; repository indexes are window
     * index plus this value.
     */
    private var originSize: Int = 0
    /**
     * Count of dataOperate entries after the previewed window.
     */
    private var endSize: Int = 0
    /**
     * Window-relative dataOperate index of the current page's item, or -1 when it is not selected;
     * applyDuration and the duration popup use it to reach the repository entry.
     */
    var selectedTrimIndex: Int = -1
    /**
     * Duration in milliseconds picked for a page whose item is not a MediaEntity outside
     * dataOperateMode.
     */
    var pendingDuration: Long = 0
        private set

    lateinit var editMode: String
    /**
     * Read lazily from the "type" extra; a non-null value skips the view model's load, changes the
     * offscreen page limit on older SDKs and picks the error image used for photos.
     */
    val typeExtra: String? by lazy { intent.getStringExtra("type") }

    lateinit var trimLauncher: ActivityResultLauncher<MediaEntity>
    /**
     * Cap on the dataOperate size in edit_photo mode; when the repository holds exactly this many
     * entries the toggle is hidden for unselected pages.
     */
    var maxEditCount: Int = 200
        private set

    override fun createBinding(): ActivityPreviewPhotoBinding {
        return ActivityPreviewPhotoBinding.inflate(layoutInflater)
    }

    /**
     * Runs before the base creation steps and reads the window sizes first, because handleIntent
     * and onViewReady both depend on them.
     */
    override fun interceptCreate(savedInstanceState: Bundle?): Boolean {
        originSize = intent.getIntExtra(originSizeKey, 0)
        endSize = intent.getIntExtra(endSizeKey, 0)
        dataOperateMode = intent.getBooleanExtra(dataOperateKey, false)
        if (dataOperateMode) {
            val dataOperate = MediaDataRepository.dataOperate
            // Returns true instead of calling super when the window would be empty: with 5
            // entries, originSize 3 and endSize 2, the window size is 0.
            if (dataOperate.isEmpty() || dataOperate.size - originSize - endSize <= 0) {
                return true
            }
        }
        return super.interceptCreate(savedInstanceState)
    }

    override fun handleIntent(intent: Intent?) {
        if (intent == null) {
            finish()
            return
        }
        // Falls back to "make_video" when the extra is absent.
        editMode = intent.getStringExtra(editModeKey) ?: "make_video"
        currentPosition = intent.getIntExtra(indexKey, 0)
        val editType = intent.getIntExtra("edit_photo", -1)
        // The "edit_photo" extra maps 1 to 18 and 2, 3 or 4 to 9; any other value, including the
        // -1 used when it is missing, gives 200.
        maxEditCount = when (editType) {
            1 -> {
                18
            }
            2, 3, 4 -> {
                9
            }
            else -> {
                200
            }
        }
        if (dataOperateMode) {
            // One flag per window entry, all set to true: with 10 entries, originSize 2 and
            // endSize 1 this gives 7 selected flags.
            selectedFlags = BooleanArray(
                ((MediaDataRepository.dataOperate.size - originSize) - endSize)
            )
            selectedFlags!!.fill(true, 0, selectedFlags!!.size)
        }
    }

    fun initSynchronized() {
        binding.viewPager.adapter = adapter
        // Media mode 1 keeps two pages on each side alive; -1 is ViewPager2's default limit, used
        // when typeExtra is set below SDK 28; otherwise one page per side.
        binding.viewPager.offscreenPageLimit = if (getViewModel().mediaMode == 1) {
            2
        } else if (this.typeExtra != null && Build.VERSION.SDK_INT < 28) {
            -1
        } else {
            1
        }
        binding.trimButtons.setOnClickListener(this)
        binding.back.setOnClickListener(this)
        val callback = object : ViewPager2.OnPageChangeCallback() {
            // Runs while currentPosition still names the page being left, so the first block tears
            // that page down before the new position is stored.
            override fun onPageSelected(position: Int) {
                // ViewPager2 keeps its pages in an internal RecyclerView as its first child, which
                // is how page holders are looked up by adapter position.
                val childAt = binding.viewPager.getChildAt(0) as RecyclerView
                childAt.findViewHolderForAdapterPosition(currentPosition)?.let { viewHolder ->
                    if (viewHolder !is MediaViewHolder.VideoHolder) {
                        if (viewHolder is MediaViewHolder.PhotoHolder) {
                            // Photo holders are built around a TouchImageView, so the zoom of the
                            // page being left is reset for when it is shown again.
                            val touchImageView = viewHolder.itemView as TouchImageView
                            touchImageView.resetZoom()
                            val data = adapter.items[currentPosition]
                            if (data is OnlineMaterial) {
                                // Drops the download listener registered under the material's id
                                // so it no longer reports to this page.
                                DownloadManager.removeListener(data.id)
                            }
                        }
                    } else {
                        val data = adapter.items[currentPosition]
                        if (data is OnlineMaterial) {
                            DownloadManager.removeListener(data.id)
                            viewHolder.progressIndicator.visibility = View.GONE
                        }
                        // Stops and releases the leaving page's player and keeps the reference in
                        // videoController so later photo pages can still hide its controls.
                        viewHolder.controller?.let {
                            videoController = it
                            it.stop()
                            it.getMediaController().hide()
                            LogUtils.debug("MyController", "hide")
                            it.release()
                        }
                    }
                }
                currentPosition = position
                // Guards the item lookups below when the callback fires for a position past the
                // current list.
                if (currentPosition >= adapter.items.size) {
                    return
                }

                val data = adapter.items[currentPosition]
                // Photo pages are image entities, PhotoMediaItem, or online material without a
                // positive duration; in make_video mode they get a duration button unless the
                // active theme fixes durations.
                if ((data is MediaEntity && data.isImage) || data is PhotoMediaItem || (data is OnlineMaterial && data.duration <= 0)) {
                    if (editMode == "make_video") {
                        if (!ThemeFactory.isDurationFixed(AppConfig.themeType)) {
                            binding.trimButtons.visibility = View.VISIBLE
                            binding.ivEdit.setImageResource(R.drawable.vector_main_duration)
                            binding.tvEdit.setText(R.string.duration)
                        } else {
                            binding.trimButtons.visibility = View.GONE
                        }
                    } else {
                        binding.trimButtons.visibility = View.GONE
                    }

                    if (videoController != null) {
                        val controller = videoController!!.getMediaController()
                        controller?.hide()
                    }
                } else {
                    // Video pages get the trim label; onClick tells the two buttons apart by
                    // comparing tvEdit's text with the trim string.
                    binding.ivEdit.setImageResource(R.drawable.vector_trim)
                    binding.trimButtons.visibility = View.VISIBLE
                    binding.tvEdit.setText(R.string.trim)
                }

                // The map value comes from onBindViewHolder or from the seed in initSynchronized;
                // a non-null value other than -1 means the item is in dataOperate.
                val childPosition = adapter.positionMap[position]
                if (childPosition != null && childPosition != -1) {
                    selectedTrimIndex = childPosition
                    binding.mediaItemSerialNumberToggle.visibility = View.VISIBLE
                    binding.mediaItemSerialNumberToggle.isSelected = true
                    binding.mediaItemSerialNumberToggle.setImageResource(R.drawable.vector_drawable_menu_selected)
                } else {
                    selectedTrimIndex = -1
                    // An unselected item can't be added when the list is full, so the toggle is
                    // hidden: at exactly 200 entries in make_video mode, or at maxEditCount in
                    // edit_photo mode.
                    if (editMode == "make_video" && MediaDataRepository.dataOperate.size == 200) {
                        binding.mediaItemSerialNumberToggle.visibility = View.GONE
                    } else if (editMode == "edit_photo") {
                        if (MediaDataRepository.dataOperate.size == maxEditCount) {
                            binding.mediaItemSerialNumberToggle.visibility = View.GONE
                        } else {
                            binding.mediaItemSerialNumberToggle.visibility = View.VISIBLE
                            binding.mediaItemSerialNumberToggle.isSelected = false
                            binding.mediaItemSerialNumberToggle.setImageResource(R.drawable.vector_drawable_menu_select)
                        }
                    } else {
                        binding.mediaItemSerialNumberToggle.visibility = View.VISIBLE
                        binding.mediaItemSerialNumberToggle.isSelected = false
                        binding.mediaItemSerialNumberToggle.setImageResource(R.drawable.vector_drawable_menu_select)
                    }
                }

                // Starts the player of the newly selected page once the activity is resumed
                val playCurrent = Runnable {
                    val recyclerView = binding.viewPager.getChildAt(0) as RecyclerView
                    val holder = recyclerView.findViewHolderForAdapterPosition(currentPosition)
                    if (holder is MediaViewHolder.VideoHolder) {
                        holder.controller?.let {
                            videoController = it
                            it.resumePlayback()
                        }
                    }
                }
                // When the activity is not yet resumed, the holder lookup and resumePlayback are
                // deferred to a later main-thread message rather than run at once.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    playCurrent.run()
                } else {
                    binding.viewPager.post(playCurrent)
                }
            }
        }

        // Seeds the start page's map entry before the first page selection, since onPageSelected
        // reads positionMap and the page may not have been bound yet. In dataOperateMode every
        // item starts selected, so the value is the position itself; otherwise the repository
        // index is made window-relative, e.g. found at 5 with originSize 3 gives 2.
        adapter.positionMap[currentPosition] =
            if (dataOperateMode) currentPosition
            else if (currentPosition in 0 until adapter.items.size) {
                MediaDataRepository.indexOfMediaEntity(
                    originSize,
                    if (adapter.items[currentPosition] is MediaEntity) adapter.items[currentPosition] as MediaEntity?
                    else (adapter.items[currentPosition] as OnlineMaterial).findMediaEntity,
                    endSize
                )
                    .takeIf { it > -1 }?.minus(originSize) ?: -1
            } else {
                -1
            }
        // The callback is registered first so the setCurrentItem jump to the start page is
        // reported to it.
        binding.viewPager.registerOnPageChangeCallback(callback)
        binding.viewPager.setCurrentItem(currentPosition, false)
        // Called directly because setCurrentItem does not report a page that is already current,
        // such as the start index 0.
        callback.onPageSelected(currentPosition)
    }

    /**
     * The popup value is seconds and is stored as milliseconds, e.g. 2.5 becomes 2500; pagDuration
     * is capped so it never exceeds the new duration.
     */
    private fun applyDuration(applyAll: Boolean, value: Float) {
        // The "apply all" preference is reset to false whichever value applyAll carries.
        SharedPreferencesUtil.putBoolean("image_duration_apply_all", false)
        if (dataOperateMode) {
            val mediaItem = adapter.items[currentPosition] as MediaItem
            mediaItem.duration = (value * 1000).toLong()
            if (mediaItem.pagDuration > mediaItem.duration) {
                mediaItem.pagDuration = mediaItem.duration
            }
        } else {
            val mediaEntity = adapter.items[currentPosition] as? MediaEntity
            if (mediaEntity != null) {
                mediaEntity.setDuration((value * 1000).toLong())
            } else {
                pendingDuration = (value * 1000).toLong()
            }
        }

        if (!dataOperateMode) {
            // Outside dataOperateMode the selected repository entry is also updated, so the new
            // duration reaches dataOperate and not only the previewed entity.
            if (selectedTrimIndex != -1 && selectedTrimIndex < MediaDataRepository.dataOperate.size) {
                val mediaItem2 =
                    MediaDataRepository.dataOperate[selectedTrimIndex]
                mediaItem2.duration = (value * 1000).toLong()
                if (mediaItem2.pagDuration > mediaItem2.duration) {
                    mediaItem2.pagDuration = mediaItem2.duration
                }
            }
        }

        // Setting a duration also selects the item when it is not already selected, before the
        // screen closes.
        if (!binding.mediaItemSerialNumberToggle.isSelected) {
            toggle()
        }
        finish()
    }

    /**
     * In media mode 1 without dataOperateMode or typeExtra, no trim launcher is registered and
     * trimLauncher stays uninitialised.
     */
    private fun initTrimLauncher() {
        if (this@PreviewPhotoActivity.getViewModel().mediaMode == 1 && !dataOperateMode && typeExtra == null) {
            return
        }

        trimLauncher =
            registerForActivityResult(EditClipTrimActivity.EditClipTrimActivityContact()) {
                // A result of true counts as a successful trim; anything else, including null,
                // takes the failure path.
                this@PreviewPhotoActivity.failure(it == true)
            }
    }

    /**
     * On success copies the trim from MediaDataRepository.tempMediaEntity into the matching item,
     * refreshes the page with the "path" payload, ensures the item is selected, reports RESULT_OK
     * and finishes. On failure it rebinds every page and resumes the current video.
     */
    private fun failure(success: Boolean) {
        val action = Runnable {
            if (success) {
                val item: Any? = this.run { adapter.items[currentPosition] }
                val tempEntity = this.run { MediaDataRepository.tempMediaEntity }

                // In dataOperateMode the page item is itself the repository entry; otherwise the
                // entry is looked up in dataOperate and nothing is copied if it is absent or no
                // temp entity exists.
                if (dataOperateMode) {
                    if (tempEntity != null) {
                        tempEntity.setVideoTrimCuttedToMediaItem(item as MediaItem)
                    }
                } else if (item is MediaEntity) {
                    val index =
                        MediaDataRepository.indexOfMediaEntity(item)
                    if (index > -1 && tempEntity != null) {
                        tempEntity.setVideoTrimCuttedToMediaItem(MediaDataRepository.dataOperate[index])
                    }
                } else {
                    val index = MediaDataRepository
                        .indexOfMediaEntity((item as OnlineMaterial).findMediaEntity)
                    if (index > -1 && tempEntity != null) {
                        tempEntity.setVideoTrimCuttedToMediaItem(MediaDataRepository.dataOperate[index])
                    }
                }
                // The "path" payload makes onBindViewHolder only point the player at the new
                // trimmed path instead of rebinding the whole page.
                adapter.notifyItemChanged(currentPosition, "path")
                // toggle posts MediaChangedEvent when it adds the item, so the event is posted
                // here only when the item was already selected.
                if (!binding.mediaItemSerialNumberToggle.isSelected) {
                    toggle()
                } else {
                    AppBus.getInstance().post(MediaChangedEvent())
                }
                this.setResult(RESULT_OK)
                this.finish()
            } else {
                adapter.notifyDataSetChanged()
                // Resuming waits for the post so the rebind from notifyDataSetChanged has produced
                // the current page's holder.
                binding.viewPager.post {
                    val recyclerView = binding.viewPager.getChildAt(0)
                    val holder = (recyclerView as RecyclerView)
                        .findViewHolderForAdapterPosition(currentPosition)
                    if (holder != null && holder is MediaViewHolder.VideoHolder) {
                        val player = holder.controller
                        if (player != null) {
                            player.resumePlayback()
                        }
                    }
                }
            }
        }
        // Runs the action in lifecycleScope, so it is skipped if the activity has already been
        // destroyed.
        lifecycleScope.launch {
            action.run()
        }
    }

    /**
     * 初始化页面
     *
     * @param savedInstanceState
     */
    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Without typeExtra the view model is asked to load mode 1 data; the returned job decides
        // whether entities can be read right away or must be awaited.
        val resValue: Job? = if (typeExtra == null) {
            getViewModel().checkLoadData(1)
        } else {
            null
        }

        initTrimLauncher()
        binding.back.setOnClickListener(this)
        binding.mediaItemSerialNumberToggle.setOnClickListener(this)
        // In dataOperateMode the pages are the repository window itself: with 10 entries,
        // originSize 2 and endSize 1, subList(2, 9) shows repository indexes 2 to 8.
        if (dataOperateMode) {
            var data = MediaDataRepository.dataOperate
            if (originSize != 0 || endSize != 0) {
                data = data.subList(originSize, data.size - endSize)
            }
            adapter = MediaViewHolder(data)
            // An empty list leaves nothing to preview, so the screen closes before the pager is
            // set up.
            if (adapter.items.isEmpty()) {
                finish()
                return
            }
            this.initSynchronized()
            return
        }

        when {
            ((resValue != null && resValue.isCompleted) || resValue == null) && typeExtra == null -> {
                val data: List<*> = when (getViewModel().mediaMode) {
                    0 -> {
                        val list = ArrayList<Any?>(getViewModel().getEntitiesByMode(0))
                        // Modes 0 and any mode except 1 send a pause command broadcast for music
                        // playback before showing the preview; mode 1 does not.
                        sendBroadcast(Intent("com.android.music.musicservicecommand").apply {
                            putExtra("command", "pause")
                        })
                        list
                    }
                    1 -> {
                        ArrayList<Any?>(getViewModel().getEntitiesByMode(1))
                    }
                    else -> {
                        val list = ArrayList<Any?>(getViewModel().getEntitiesByMode(2))
                        sendBroadcast(Intent("com.android.music.musicservicecommand").apply {
                            putExtra("command", "pause")
                        })
                        list
                    }
                }
                adapter = MediaViewHolder(data)
                if (adapter.items.isEmpty()) {
                    finish()
                    return
                }
                this.initSynchronized()
                return
            }
            else -> {
                // Otherwise entities are fetched off the main thread, and the adapter is only
                // built and wired once they arrive.
                lifecycleScope.launch {
                    val data = withContext(Dispatchers.IO) {
                        ArrayList<Any?>(getViewModel().getEntitiesByMode(getViewModel().mediaMode))
                    }
                    adapter = MediaViewHolder(data)
                    // The unfinished load job is kept on the adapter.
                    adapter.pendingLoad = resValue
                    if (adapter.items.isEmpty()) {
                        finish()
                        return@launch
                    }
                    initSynchronized()
                }
                return
            }
        }
    }

    /**
     * 页面点击事件
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.back -> {
                this.onBackPressed()
                return
            }
            R.id.media_item_serial_number_toggle -> {
                this.toggle()
                return
            }
            R.id.trim_buttons -> {
                // The button's label, set in onPageSelected, decides between trimming a video and
                // picking a photo duration.
                if (binding.tvEdit.text.equals(getString(R.string.trim))) {
                    if (dataOperateMode) {
                        val mediaItem = adapter.items[currentPosition] as MediaItem
                        // Trimming is refused when the clip is under one second: in
                        // dataOperateMode only when both the current and the original duration are
                        // below 1000 ms.
                        if (mediaItem.duration < 1000 && mediaItem.videoOriginDuration < 1000) {
                            ToastUtils.show(
                                applicationContext,
                                this.resources.getString(R.string.duration_too_short)
                            )
                            return
                        }
                    } else {
                        val item = adapter.items[currentPosition]
                        val mediaEntity = if (item is MediaEntity) item else (item as OnlineMaterial).findMediaEntity
                        if (mediaEntity.originDuration < 1000) {
                            ToastUtils.show(
                                applicationContext,
                                this.resources.getString(R.string.duration_too_short)
                            )
                            return
                        }
                    }
                    // The current video is paused before the trim screen opens; failure resumes it
                    // if trimming is cancelled.
                    val childAt = binding.viewPager.getChildAt(0) as RecyclerView
                    val viewHolder = childAt.findViewHolderForAdapterPosition(currentPosition)
                    if (viewHolder != null && viewHolder is MediaViewHolder.VideoHolder) {
                        viewHolder.controller?.pausePlayback()
                    }

                    // The entity is resolved first; when the item is neither a MediaEntity nor
                    // OnlineMaterial, the coroutine returns without launching the trim screen.
                    lifecycleScope.launch(Dispatchers.Main) {
                        var trimEntity: MediaEntity? = null
                        withContext(Dispatchers.IO) {
                            trimEntity = when (val data = adapter.items[currentPosition]) {
                                is MediaEntity -> data
                                is OnlineMaterial -> data.findMediaEntity
                                else -> null
                            }
                        }
                        trimLauncher.launch(trimEntity ?: return@launch)
                    }
                    return
                } else {
                    // Initial popup value in milliseconds: the page's MediaItem in
                    // dataOperateMode, else the selected repository entry, else the entity's own
                    // duration or the default for other items.
                    var duration: Number
                    if (dataOperateMode) {
                        val mediaItem = adapter.items[currentPosition] as MediaItem
                        duration = mediaItem.duration.toInt()
                    } else {
                        if (selectedTrimIndex != -1 && selectedTrimIndex < MediaDataRepository.dataOperate.size) {
                            duration =
                                MediaDataRepository.dataOperate[selectedTrimIndex].duration.toInt()
                        } else {
                            val item = adapter.items[currentPosition]
                            duration = if (item is MediaEntity) item.duration else ImageDurationConfig.DEFAULT_DURATION
                        }
                    }
                    val popup = DurationPopup()
                    popup.setOptions(
                        false,
                        duration.toLong()
                    ) { flag, it -> applyDuration(flag, it) }
                    popup.show(supportFragmentManager, null)
                    return
                }
            }
            else -> return
        }
    }

    // Positions after the removed item move one place forward
    private fun closeGapAfter(num: Int) {
        // After removing window index 2, entries 3 and 5 become 2 and 4, while smaller values and
        // -1 stay as they are.
        for (key in adapter.positionMap.keys) {
            val it = adapter.positionMap[key]!!
            if (it > num) {
                adapter.positionMap[key] = it - 1
            }
        }
    }

    /**
     * Flips the current page between selected and unselected. In dataOperateMode only
     * selectedFlags and positionMap change; otherwise the item is added to or removed from
     * dataOperate and positionMap is kept in step.
     */
    fun toggle() {
        // In edit_photo, removal adds originSize back to the window-relative map value. After an
        // add, the map points at the repository's last index, relative to the window.
        if (editMode == "edit_photo") {
            if (binding.mediaItemSerialNumberToggle.isSelected) {
                if (dataOperateMode) {
                    // In dataOperateMode the repository is left alone; the flag is applied in
                    // onBackPressed.
                    selectedFlags!![currentPosition] = false
                    adapter.positionMap[currentPosition] = -1
                } else {
                    val num = adapter.positionMap[currentPosition]!!
                    // Removal is synchronous here; the map value is window-relative, so originSize
                    // is added back to reach the repository index.
                    MediaDataRepository.remove(num + originSize)
                    adapter.positionMap[currentPosition] = -1
                    closeGapAfter(num)
                }
            } else {
                if (dataOperateMode) {
                    selectedFlags!![currentPosition] = true
                    adapter.positionMap[currentPosition] = currentPosition
                } else {
                    // The map entry is set in the callback once the item is in the repository.
                    MediaDataRepository
                        .addMediaItemWhole(adapter.items[currentPosition] as MediaEntity, true) { mediaItem ->
                            adapter.positionMap[currentPosition] =
                                (MediaDataRepository.dataOperate.size) - 1 - originSize
                            AppBus.getInstance().post(MediaChangedEvent())
                        }
                }
            }
            // In edit_photo mode the toggle's state and icon flip at once, before any repository
            // callback has run.
            binding.mediaItemSerialNumberToggle.run { isSelected = !binding.mediaItemSerialNumberToggle.isSelected }
            if (binding.mediaItemSerialNumberToggle.isSelected) {
                binding.mediaItemSerialNumberToggle.setImageResource(R.drawable.vector_drawable_menu_selected)
            } else {
                binding.mediaItemSerialNumberToggle.setImageResource(R.drawable.vector_drawable_menu_select)
            }
            return
        }
        if (binding.mediaItemSerialNumberToggle.isSelected) {
            if (dataOperateMode) {
                selectedFlags!![currentPosition] = false
                adapter.positionMap[currentPosition] = -1
                binding.mediaItemSerialNumberToggle.setSelected(false)
                binding.mediaItemSerialNumberToggle.setImageResource(R.drawable.vector_drawable_menu_select)
                return
            }
            // The map value is read before switching threads; the removal runs on
            // Dispatchers.Default, and the map and toggle change only after it completes.
            lifecycleScope.launch {
                val num = adapter.positionMap[currentPosition]!!
                withContext(Dispatchers.Default) {
                    MediaDataRepository.remove(num + originSize)
                }
                adapter.positionMap[currentPosition] = -1
                closeGapAfter(num)
                binding.mediaItemSerialNumberToggle.setSelected(false)
                binding.mediaItemSerialNumberToggle.setImageResource(R.drawable.vector_drawable_menu_select)
            }
            return
        }
        if (dataOperateMode) {
            selectedFlags!![currentPosition] = true
            adapter.positionMap[currentPosition] = currentPosition
            binding.mediaItemSerialNumberToggle.setSelected(true)
            binding.mediaItemSerialNumberToggle.setImageResource(R.drawable.vector_drawable_menu_selected)
        } else {
            val item = adapter.items[currentPosition]
            val mediaEntity =
                if (item is MediaEntity) item else (item as OnlineMaterial).findMediaEntity
            // The item is added only while the photo or video limit is not reached for the current
            // counts; otherwise a message matching the item's kind is shown.
            if (!FeatureConfig.isLimitReached(
                    mediaEntity.isImage,
                    MediaDataRepository.photoCount,
                    MediaDataRepository.videoCount
                )
            ) {
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        MediaDataRepository.addMediaEntity(mediaEntity)
                    }
                    // The new item is the repository's last entry, made window-relative: with 6
                    // entries after the add and originSize 2 the value is 3.
                    adapter.positionMap[currentPosition] =
                        MediaDataRepository.dataOperate.size - 1 - originSize
                    binding.mediaItemSerialNumberToggle.setSelected(true)
                    binding.mediaItemSerialNumberToggle.setImageResource(R.drawable.vector_drawable_menu_selected)
                    AppBus.getInstance().post(MediaChangedEvent())
                }
            } else if (mediaEntity.isImage) {
                ToastUtils.show(this, this.getString(R.string.not_add_more_photo))
            } else {
                ToastUtils.show(this, this.getString(R.string.not_add_more_video))
            }
        }
    }

    override fun onBackPressed() {
        // Unselected entries are removed only in dataOperateMode and only when at least one flag
        // is false.
        if (dataOperateMode && selectedFlags!!.any { !it }) {
            if (dataOperateMode) {
                // Walks window indexes from last to first so each removal leaves the smaller, not
                // yet visited indexes in place; e.g. 10 entries, originSize 2, endSize 1 visits 7
                // down to 0 and removes repository index i + 2.
                for (i in MediaDataRepository.dataOperate.size - endSize - 1 - originSize downTo 0) {
                    if (!selectedFlags!![i]) {
                        MediaDataRepository.remove(i + originSize)
                    }
                }
                // Listeners are told once, after every removal, that the media list changed.
                AppBus.getInstance().post(MediaChangedEvent())
            }
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases both the stored player and the current page's player, which can differ after
        // onStop cleared videoController.
        videoController?.release()
        if (::adapter.isInitialized) {
            ((binding.viewPager.getChildAt(0) as RecyclerView)
                .findViewHolderForAdapterPosition(currentPosition) as? MediaViewHolder.VideoHolder)
                ?.controller?.release()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
        // Only drops the reference; it does not release the player.
        videoController = null
    }

    /**
     * Reuses the LoadMediaViewModel of SelectClipActivity while its reference still yields an
     * owner, else the one owned by VideoTrimActivity.viewModelOwner, so getEntitiesByMode reads
     * entities already loaded there; a private model is the last choice.
     */
    override fun createViewModel(): LoadMediaViewModel {
        val reference = SelectClipActivity.activityRef
        if (reference != null) {
            val owner = reference.get() as ViewModelStoreOwner?
            if (owner != null) {
                return ViewModelProvider(owner).get(LoadMediaViewModel::class.java)
            }
        }
        if (VideoTrimActivity.viewModelOwner != null) {
            AnalyticsTracker.getDefault()
            return ViewModelProvider(VideoTrimActivity.viewModelOwner!!)
                .get(LoadMediaViewModel::class.java)
        }
        AnalyticsTracker.getDefault()
        return ViewModelProvider(this)
            .get(LoadMediaViewModel::class.java)
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    /**
     * Adapter for the pager: it binds photo or video pages and keeps positionMap in step with the
     * pages bound.
     */
    inner class MediaViewHolder(source: List<*>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var items: List<*> = source
        /**
         * Sorted by page position so firstKey and lastKey give the outermost bound pages when the
         * map is trimmed.
         */
        val positionMap = TreeMap<Int, Int>()
        /**
         * Number of holders created so far; the map is kept to at most this many entries.
         */
        private var createdHolderCount = 0
        var pendingLoad: Job? = null

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(vh: RecyclerView.ViewHolder, index: Int, payloads: MutableList<Any>) {
            if (isDestroyed) {
                return
            }
            // Only a payload list holding exactly "path" gets the partial update; any other
            // payload falls back to a full bind through super.
            if (payloads.size != 1 || payloads[0] != "path") {
                super.onBindViewHolder(vh, index, payloads)
                return
            }

            // Photo pages ignore the "path" payload; videos reload from the trimmed path when one
            // exists, else the original path.
            if (vh is VideoHolder) {
                val item = items[index]
                val filePath = if (dataOperateMode && item is VideoMediaItem) {
                    if (item.trimPath != null) item.trimPath else item.path
                } else if (item is MediaEntity) {
                    if (item.trimPath != null) item.trimPath else item.path
                } else {
                    null
                }
                if (filePath != null) {
                    vh.controller?.setVideoPath(filePath)
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (isDestroyed) {
                return
            }
            val dataItem = items[position]
            // In dataOperateMode the page is selected when its flag is set; otherwise its
            // window-relative repository index is searched, or -1 when absent.
            val i = if (dataOperateMode) {
                if (selectedFlags!![position]) position else -1
            } else {
                val indexOfMediaEntity = MediaDataRepository.indexOfMediaEntity(
                    originSize, if (dataItem is MediaEntity) dataItem else (dataItem as OnlineMaterial).findMediaEntity, endSize
                )
                indexOfMediaEntity.takeIf { it > -1 }?.minus(originSize) ?: -1
            }
            positionMap[position] = i
            // Keeps only as many entries as there are created holders
            if (positionMap.size == this.createdHolderCount + 1) {
                // Drops the entry farthest from the page just bound: with 3 holders and keys 4, 5,
                // 6, binding 7 removes 4, while binding 3 removes 6.
                val firstKey = positionMap.firstKey()
                if (position > firstKey) {
                    positionMap.remove(firstKey)
                } else {
                    positionMap.remove(positionMap.lastKey())
                }
            }
            if (holder is PhotoHolder) {
                AnalyticsTracker.getDefault()
                // With typeExtra set the error image comes from EditorMenuConfig, otherwise from
                // PhotoMediaItem's default bitmap.
                val errorDrawable: Any =
                    if (typeExtra != null) EditorMenuConfig.getErrorImage(true, true, false)
                    else BitmapDrawable(PhotoMediaItem.getDefaultBitmap())
                // Disk and memory caches are skipped so a file rewritten at the same path is read
                // again rather than served from cache.
                Glide.with(this@PreviewPhotoActivity)
                    .load(
                        if (dataOperateMode) (dataItem as MediaItem).path
                        else if (dataItem is MediaEntity) dataItem.path
                            ?: (dataItem as OnlineMaterial).localPath
                        else (dataItem as OnlineMaterial).localPath
                    )
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .error(errorDrawable)
                    .into(holder.itemView as AppCompatImageView)
            } else {
                // A trimmed path is preferred over the original; online material gets no path, so
                // its player is left without a source.
                val filePath = if (dataOperateMode) {
                    if ((items[position] as VideoMediaItem).trimPath != null) (items[position] as VideoMediaItem).trimPath else (items[position] as VideoMediaItem).path
                } else {
                    if (items[position] is MediaEntity) {
                        if ((items[position] as MediaEntity).trimPath != null) (items[position] as MediaEntity).trimPath else (items[position] as MediaEntity).path
                    } else {
                        null
                    }
                }
                if (filePath != null) {
                    (holder as VideoHolder).controller?.let {
                        it.setVideoPath(
                            filePath
                        )
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // View type 1 becomes a zoomable full-size image; any other type gets the embedded
            // player layout with its own VideoPlayerHelper.
            val viewHolder = if (viewType == 1) {
                val imageview = TouchImageView(this@PreviewPhotoActivity)
                imageview.layoutParams =
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                PhotoHolder(imageview)
            } else {
                VideoHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.select_single_media_embedded_video_player,
                        parent,
                        false
                    ) as FrameLayout
                ).apply {
                    controller = VideoPlayerHelper(itemView, this@PreviewPhotoActivity, false)
                }
            }
            // Counted for the positionMap size limit in onBindViewHolder.
            createdHolderCount++
            return viewHolder
        }

        override fun getItemViewType(position: Int): Int {
            val data = items[position]
            // MediaEntity supplies its own type value; MediaItem maps photos to 1 and others to 2;
            // online material with a positive duration is a video (2), otherwise a photo (1).
            return if (data is MediaEntity) {
                data.type
            } else if (data is MediaItem) {
                if (data is PhotoMediaItem)
                    1
                else
                    2
            } else if ((data as OnlineMaterial).duration > 0) {
                2
            } else 1
        }

        /**
         * Holds a page's player; tapping the video surface shows or hides its controls, with fast
         * repeated taps ignored.
         */
        inner class VideoHolder(view: FrameLayout) :
            RecyclerView.ViewHolder(view), View.OnClickListener {

            var controller: VideoPlayerHelper? = null
            val progressIndicator: LinearLayout
            /**
             * Shows the progress bar while a download runs and rebinds the page when it ends with
             * result 0 while the activity is alive.
             */
            val lazyVideoLoader: DownloadListener by lazy {
                object : DownloadListener {
                    override fun onDownloadStart(key: String) {
                        progressIndicator.visibility = View.VISIBLE
                    }

                    override fun onDownloadEnd(key: String, result: Int) {
                        progressIndicator.visibility = View.GONE
                        if (result == 0 && !isDestroyed) {
                            this@MediaViewHolder.notifyItemChanged(bindingAdapterPosition)
                        }
                    }
                }
            }

            init {
                progressIndicator = view.findViewById(R.id.progress_indicator)
                view.findViewById<View>(androidx.media3.ui.R.id.surface_view)
                    .setOnClickListener(this)
            }

            override fun onClick(v: View) {
                if (ClickUtils.isFastClick()) {
                    return
                }
                if (controller != null) {
                    if (controller!!.getMediaController().isHidden) {
                        controller!!.getMediaController().show()
                    } else {
                        controller!!.getMediaController().hide()
                    }
                }
            }
        }

        inner class PhotoHolder(view: AppCompatImageView) : RecyclerView.ViewHolder(view) {

            /**
             * Rebinds the photo page when a download ends with result 0 while the activity is
             * alive, so Glide loads the downloaded file.
             */
            val imageLoader: DownloadListener by lazy {
                object : DownloadListener {
                    override fun onDownloadStart(key: String) {
                    }

                    override fun onDownloadEnd(key: String, result: Int) {
                        if (result == 0 && !isDestroyed) {
                            this@MediaViewHolder.notifyItemChanged(bindingAdapterPosition)
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Intent extra keys shared by start and the readers in interceptCreate and handleIntent.
         */
        val indexKey = "index"
        val editModeKey = "editMode"
        val originSizeKey = "originSize"
        val endSizeKey = "endSize"
        val dataOperateKey = "dataOperate"

        /**
         * originSize and endSize are the item counts excluded before and after the
         * window.
         */
        fun start(context: Context, originSize: Int, endSize: Int, index: Int, editMode: String) {
            start(context, originSize, endSize, index, editMode, false)
        }

        /**
         * Treats size as originSize with no trailing window and dataOperateMode off.
         */
        fun startForTrim(context: Context, size: Int, index: Int, editMode: String) {
            start(context, size, 0, index, editMode, false)
        }

        fun start(context: Context, originSize: Int, endSize: Int, index: Int, editMode: String, clip: Boolean) {
            start(context, originSize, endSize, index, editMode, clip, null, null)
        }

        fun startSingle(context: Context, originSize: Int, index: Int, editMode: String, clip: Boolean) {
            start(context, originSize, 0, index, editMode, clip, null, null)
        }

        /**
         * Builds the intent read by interceptCreate and handleIntent; "type" and "edit_photo" are
         * only added when given, so handleIntent falls back to 200 for maxEditCount.
         */
        fun start(context: Context, originSize: Int, endSize: Int, index: Int, editMode: String, clip: Boolean, editPhoto: Int?, type: String? = null) {
            val intent = Intent()
            intent.setClass(context, PreviewPhotoActivity::class.java)
            intent.putExtra(indexKey, index)
            intent.putExtra(editModeKey, editMode)
            intent.putExtra(dataOperateKey, clip)
            intent.putExtra(originSizeKey, originSize)
            intent.putExtra(endSizeKey, endSize)
            if (type != null) {
                intent.putExtra("type", type)
            }
            if (editPhoto != null) {
                intent.putExtra("edit_photo", editPhoto)
            }

            // An AppCompatActivity caller starts the screen for a result with request code 17;
            // other contexts start it without a result.
            if (context is AppCompatActivity) {
                context.startActivityForResult(intent, 17)
            } else {
                context.startActivity(intent)
            }
        }
    }
}
