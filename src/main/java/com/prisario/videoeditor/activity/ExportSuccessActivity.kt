/*
 * Shows the result of an export: one merged or cropped video or GIF, one cut clip, or the two
 * halves of a split. For each file it shows the path, a thumbnail, the duration and the size, and
 * it offers sharing either to fixed apps or through the system chooser. checkIntent picks the
 * first non-null path extra into murgePath, so it must run before setupViews, whose initShareItems
 * dereferences it. handleIntent then adds an ad container and dispatches to loadSplitFile,
 * loadCutFile or loadMurgeFile. Those run background coroutines that work out durations, fill zero
 * durations in today's view-model lists and post the display text back to the UI thread.
 */
package com.prisario.videoeditor.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.prisario.adv.BannerAdsContainer
import com.prisario.adv.NativeAdsContainer
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.mediasdk.module.mediacodec.MediaCodecManager
import com.prisario.videoeditor.activity.videotrim.VideoTrimActivity
import com.prisario.videoeditor.adapter.ShareAdapter
import com.prisario.videoeditor.base.ViewModelActivity
import com.prisario.videoeditor.databinding.ActivityExportSuccessBinding
import com.prisario.videoeditor.entity.EditItem
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.model.PermissionHelper
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.DensityUtils
import com.prisario.videoeditor.utils.FileSizeUtils
import com.prisario.mediasdk.common.utils.MediaFileUtils
import com.prisario.videoeditor.utils.MediaUriParser
import com.prisario.videoeditor.utils.PathManager
import com.prisario.videoeditor.utils.ShareUtils
import com.prisario.videoeditor.utils.TimeUtils
import com.prisario.videoeditor.utils.AppLog
import com.prisario.videoeditor.view.recyclerview.StartEndItemDecoration
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.moviestudio.video.maker.R

/**
 * One OnClickListener serves all eight clickable views and routes by view id. murgePath is the
 * shared field that every share and preview action reads.
 */
class ExportSuccessActivity : ViewModelActivity<LoadMediaViewModel, ActivityExportSuccessBinding>(), View.OnClickListener {
    private var shareAdapter: ShareAdapter? = null
    /**
     * The file that preview and share act on. It is set in checkIntent and reassigned to leftPath
     * or rightPath by the split-mode click handlers, so later share taps follow the last item the
     * user touched.
     */
    private var murgePath: String? = null
    /**
     * Created only for non-GIF merge results in loadMurgeFile; it stays null otherwise, and
     * onDestroy disconnects it when it is present.
     */
    var mediaScanner: MediaScannerConnection? = null
        private set
    private var isCut = false
    private var isSplit = false
    private var isCropVideo = false
    private var leftPath: String? = null
    private var rightPath: String? = null
    /**
     * Set by goHome so that onDestroy clears MediaDataRepository a second time as the activity
     * goes away.
     */
    private var goHomeOnExit = false

    /**
     * 视频分享item
     */
    private val shareItems: MutableList<EditItem> = ArrayList()

    // 默认分享类型为视频
    private var mimeType = "video/*"

    init {
        edgeToEdge = true
    }

    override fun createBinding(): ActivityExportSuccessBinding {
        return EditorMenuConfig.inflateExportSuccessBinding(layoutInflater) as ActivityExportSuccessBinding
    }

    /**
     * Reuses the LoadMediaViewModel scoped to SelectClipActivity if that reference still yields an
     * owner, then the one scoped to VideoTrimActivity's owner, and only then scopes a fresh one to
     * this activity. The duration patches made to videoMap and allMap below therefore land in the
     * view model those screens hold.
     */
    override fun createViewModel(): LoadMediaViewModel {
        val reference = SelectClipActivity.activityRef
        if (reference != null) {
            val owner = reference.get()
            if (owner != null) return ViewModelProvider(owner)[LoadMediaViewModel::class.java]
        }

        val trimOwner = VideoTrimActivity.viewModelOwner
        if (trimOwner != null) {
            return ViewModelProvider(trimOwner)[LoadMediaViewModel::class.java]
        }

        return ViewModelProvider(this)[LoadMediaViewModel::class.java]
    }

    override fun onRestoreState(savedInstanceState: Bundle?) {
    }

    /**
     * True only when ads are enabled and BillingHelper.showAds is set. setupViews and afterCreate
     * pass the negation to setAllowNavigationBarPadding, so the root pads for the navigation bar
     * only when no ad is shown.
     */
    override fun isNavigationPaddingEnabled(): Boolean {
        return EditorMenuConfig.isAdEnabled() && BillingHelper.showAds
    }

    /**
     * Reads the extras murge_path, cut_path and splite_left_path in that order, and the first
     * non-null one wins. For a split export, murgePath therefore starts as the left file. With
     * none of them present, the activity finishes and returns true without calling super.
     */
    override fun checkIntent(savedInstanceState: Bundle?): Boolean {
        val intent = intent
        murgePath = intent?.getStringExtra("murge_path")
        if (murgePath == null) {
            murgePath = intent?.getStringExtra("cut_path")
        }
        if (murgePath == null) {
            murgePath = intent?.getStringExtra("splite_left_path")
        }
        if (murgePath == null) {
            finish()
            return true
        }
        return super.checkIntent(savedInstanceState)
    }

    override fun handleIntent(intent: Intent) {
        // Banner mode pins a full-width, wrap-height banner to the bottom of the container. The
        // other branch centres a native ad with 16dp side margins and a grey background.
        if (isBannerMode()) {
            val bannerAdsContainer = BannerAdsContainer(this)
            bannerAdsContainer.id = R.id.main_adv_banner_layout
            val bannerLayoutParams = FrameLayout.LayoutParams(-1, -2)
            bannerLayoutParams.gravity = Gravity.BOTTOM
            bannerAdsContainer.layoutParams = bannerLayoutParams
            bannerAdsContainer.setGroupName("ADMOB_BANNER")
            bannerAdsContainer.setAutoControl(true)
            binding.container.addView(bannerAdsContainer)
        } else {
            val param: FrameLayout.LayoutParams
            val nativeAdsContainer = NativeAdsContainer(this)
            nativeAdsContainer.id = R.id.main_adv_banner_layout
            nativeAdsContainer.setGroupName("ADMOB_NATIVE")
            nativeAdsContainer.setInflateLayoutId(R.layout.layout_admob_native_child_export_success)

            nativeAdsContainer.setBackgroundColor(Color.parseColor("#E0E0E0"))

            param =
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            param.gravity = Gravity.CENTER
            param.marginStart = DensityUtils.dp2px(this, 16f)
            param.marginEnd = DensityUtils.dp2px(this, 16f)

            nativeAdsContainer.layoutParams = param
            nativeAdsContainer.setAutoControl(true)
            binding.container.addView(nativeAdsContainer)

            val context = this

            // Runs adjustAdHeight on every global layout pass of the root, so the scroll area
            // reacts once the native ad has loaded and changed size.
            val onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                adjustAdHeight(context)
            }

            binding.root.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
        }

        // The split flag is checked before the cut flag, so a split wins if both are true. The
        // crop flag and the GIF MIME switch are read only on the merge path.
        binding.scrollView.scrollTo(0, 0)
        isCut = intent.getBooleanExtra("is_cut", false)
        isSplit = intent.getBooleanExtra("is_splite", false)
        if (isSplit) {
            loadSplitFile(intent)
            return
        }
        if (isCut) {
            loadCutFile(intent)
            return
        }
        isCropVideo = intent.getBooleanExtra("tool_crop_video", false)
        if (murgePath!!.endsWith(".gif")) {
            mimeType = "image/*"
        }
        loadMurgeFile()
    }

    // 原生广告加载后压缩滚动区域，让广告至少有 242dp 的高度；否则恢复为自适应高度
    private fun adjustAdHeight(activity: ExportSuccessActivity) {
        val adContainer = activity.binding.container
        // Assumes the native ad container is the first child of binding.container, which holds
        // because handleIntent adds it there in the non-banner branch.
        val nativeAdsContainer = adContainer.getChildAt(0) as NativeAdsContainer
        if (nativeAdsContainer.isAdLoaded()) {
            val minHeight = DensityUtils.dp2px(activity, 242f)
            if (adContainer.height < minHeight) {
                // The shortfall comes out of the scroll view's current height. For example, with
                // minHeight 484px, a container 300px high and a scroll view 1200px high, the
                // offset is 184 and the scroll view becomes 1016px.
                val offset = minHeight - adContainer.height
                val height = activity.binding.scrollView.height - offset
                val scrollView = activity.binding.scrollView
                val layoutParams = activity.binding.scrollView.layoutParams
                layoutParams.height = height
                scrollView.layoutParams = layoutParams
            }
        } else if (activity.binding.scrollView.layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            val scrollView = activity.binding.scrollView
            val layoutParams = activity.binding.scrollView.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            scrollView.layoutParams = layoutParams
        }
    }

    /**
     * initShareItems runs before initShareList because the adapter is built over shareItems. The
     * padding call repeats what afterCreate does, now that the binding exists.
     */
    override fun setupViews(savedInstanceState: Bundle?) {
        binding.root.setAllowNavigationBarPadding(!isNavigationPaddingEnabled())
        val clickableViews = arrayOf(
            // 添加合适的类型注解，以便 Kotlin 的类型推断系统知道这是 View 数组
            binding.trimBtn as View,
            binding.videoPlay as View,
            binding.goHome as View,
            binding.videoTwoPlay as View,
            binding.trimBtnTwo as View,
            binding.goHomeTwo as View,
            binding.murgeVideoPreview as View,
            binding.murgeTwoVideoPreview as View
        )
        for (view in clickableViews) {
            view.setOnClickListener(this)
        }
        binding.customToolbar.setIconToolbar(this, resources.getString(R.string.success), R.drawable.vector_back)
        initShareItems()
        initShareList()
    }

    private fun initShareList() {
        val layoutManager: RecyclerView.LayoutManager
        val lm: RecyclerView.LayoutManager
        // Mode 1 uses a horizontal list with start and end spacing and the adapter's true flag.
        // Every other mode uses a four-column grid with the false flag.
        if (EditorMenuConfig.getMode() == 1) {
            binding.shareRecycler.addItemDecoration(StartEndItemDecoration(resources.getDimensionPixelSize(R.dimen.dp_10), true))
            val adapter = ShareAdapter(this, shareItems, true)
            shareAdapter = adapter
            lm = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        } else {
            val adapter = ShareAdapter(this, shareItems, false)
            shareAdapter = adapter
            lm = GridLayoutManager(this, 4)
        }
        layoutManager = lm
        binding.shareRecycler.setLayoutManager(layoutManager)
        binding.shareRecycler.setAdapter(shareAdapter)
        // Adapter clicks report a list position. onShareItemClick turns it into a package through
        // shareToPackage.
        shareAdapter!!.setListener(fun(position: Int) {
            this.onShareItemClick(position)
        })
    }

    private fun onShareItemClick(position: Int) {
        // Does nothing when no file is selected or when ClickUtils.isFastClick reports a repeated
        // tap.
        val path = murgePath ?: return // 如果为 null 则直接返回
        if (ClickUtils.isFastClick()) {
            return
        }
        shareToPackage(position, path)
    }

    /**
     * In mode 1, initShareItems moved the last entry to the front, so position 0 opens the chooser
     * and every other position shifts down by one. For example, position 2 calls
     * getSharePackage(1), which gives com.whatsapp for a video. In other modes, a position with no
     * mapped package falls through to the chooser.
     */
    private fun shareToPackage(position: Int, path: String) {
        if (EditorMenuConfig.getMode() == 1) {
            if (position > 0) {
                ShareUtils.shareFileToPackage(this, mimeType, getSharePackage(position - 1), path)
                return
            }
            shareMore()
        } else if (getSharePackage(position).isEmpty()) {
            shareMore()
        } else {
            ShareUtils.shareFileToPackage(this, mimeType, getSharePackage(position), path)
        }
    }

    private fun initShareItems() {
        // The names and icons arrays are paired by index. Each icon string is resolved as a mipmap
        // resource name in this package, so icons needs at least as many entries as names.
        val names = resources.getStringArray(R.array.share_name)
        val icons = resources.getStringArray(R.array.share_icon)

        for (i in names.indices) {
            val resourceId = resources.getIdentifier(icons[i], "mipmap", packageName)
            shareItems.add(EditItem(names[i], resourceId))
        }

        // A GIF drops the first share entry. getSharePackage adds one to the position to
        // compensate, so the remaining entries keep their packages.
        if (murgePath!!.endsWith(".gif")) {
            shareItems.removeAt(0)

        }

        // Moves the last entry to index 0 for mode 1, which shareToPackage treats as the "more"
        // slot.
        if (EditorMenuConfig.getMode() == 1) {
            val lastIndex = shareItems.size - 1
            shareItems.add(0, shareItems.removeAt(lastIndex))
        }
    }

    private fun shareMore() {
        AppLog.logDebug("shareMore", "murgePath===$murgePath")
        val file = File(murgePath!!)
        // Wraps the file in a content URI from the FileProvider whose authority is the package
        // name plus ".fileProvider". That provider has to be declared and has to cover the export
        // directory, or getUriForFile throws.
        val apkURI = FileProvider.getUriForFile(this, "$packageName.fileProvider", file)
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.putExtra(Intent.EXTRA_STREAM, apkURI)
        shareIntent.setType(mimeType)
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.share))
        shareIntent.putExtra(Intent.EXTRA_TITLE, resources.getString(R.string.share))
        shareIntent.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, arrayOf(packageName))
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(
            Intent.createChooser(
                shareIntent, shareIntent.getStringExtra(
                    Intent.EXTRA_TITLE
                )
            )
        )
    }

    /**
     * Maps a list position to a target package. For a GIF the position is first shifted up by one
     * to undo the removed first item, so a GIF at position 0 maps to com.whatsapp. Any index above
     * 6 yields an empty string, which callers treat as "open the chooser".
     */
    private fun getSharePackage(position: Int): String {
        val index = if (murgePath!!.endsWith(".gif")) position + 1 else position
        var sharePackage: String
        when (index) {
            0 -> sharePackage = "com.google.android.youtube"
            1 -> sharePackage = "com.whatsapp"
            2 -> sharePackage = "com.facebook.katana"
            3 -> sharePackage = "com.twitter.android"
            4 -> sharePackage = "com.instagram.android"
            5 -> sharePackage = "com.facebook.orca"
            6 -> sharePackage = "com.google.android.gm"
            else -> sharePackage = ""
        }
        return sharePackage
    }

    override fun onBackPressed() {
        // Crop results and GIFs leave through goHome, which clears the stack back to MainActivity.
        if (isCropVideo || murgePath!!.endsWith(".gif")) {
            goHome()
            return
        }
        // A merge result first restarts the activity class from EditorMenuConfig with CLEAR_TOP,
        // then finishes through super. Cut and split results simply go back.
        if (!isCut && !isSplit) {
            val c1 = EditorMenuConfig.getActivityClass()
            if (c1 != null) {
                val intent = Intent(this, c1)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            }
        }
        super.onBackPressed()
    }

    private fun goHome() {
        // The repository is cleared here and again in onDestroy because of this flag.
        goHomeOnExit = true
        MediaDataRepository.onDestory()
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
        finish()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.go_home -> {
                if (!EditorMenuConfig.isAdEnabled()) {
                    goHome()
                    return
                } else {
                    // With ads enabled, going home passes through PermissionHelper.checkAndRun,
                    // which is handed goHome as the action to run.
                    PermissionHelper.checkAndRun(this) { goHome() }
                    return
                }
            }

            R.id.go_home_two -> {
                val intent = Intent(this, MainActivity::class.java)
                intent.flags = 603979776
                startActivity(intent)
                MediaDataRepository.onDestory()
                finish()
                return
            }

            R.id.murge_two_video_preview -> {
                // Selecting the right half makes it the current file, so later share-list taps
                // also target the right file.
                murgePath = rightPath
                previewFile(murgePath)
                return
            }

            R.id.murge_video_preview -> {
                if (isSplit) {
                    murgePath = leftPath
                }
                previewFile(murgePath)
                return
            }

            // In split mode this button shows the share icon set by loadSplitFile and opens the
            // chooser for the left file. In the other modes it shows the play icon and previews.
            R.id.trim_btn -> {
                if (isSplit) {
                    murgePath = leftPath
                    shareMore()
                    return
                }
                previewFile(murgePath)
                return
            }

            R.id.trim_btn_two -> {
                murgePath = rightPath
                shareMore()
                return
            }

            R.id.video_play -> {
                if (isSplit) {
                    murgePath = leftPath
                }
                previewFile(murgePath)
                return
            }

            R.id.video_two_play -> {
                murgePath = rightPath
                previewFile(murgePath)
                return
            }

            else -> return
        }
    }

    private fun previewFile(path: String?) {
        if (path == null) return
        // The player is chosen from the suffix of murgePath, not of path. The click handlers set
        // murgePath to the same value just before calling this.
        if (murgePath!!.endsWith(".gif")) {
            GifPlayerActivity.start(this, path)
            return
        }
        ExoPlayerActivity.start(this, path)
    }

    /**
     * Shows the second row, hides the share list and turns both action buttons into share buttons.
     * Paths and thumbnails are set at once, while durations are computed on the IO dispatcher and
     * posted back to the UI.
     */
    private fun loadSplitFile(intent: Intent) {
        binding.rlTwo.visibility = View.VISIBLE
        binding.rlShareControl.visibility = View.GONE
        binding.trimOrEdit.text = resources.getString(R.string.share_split)
        binding.trimOrEditTwo.text = resources.getString(R.string.share_split)
        binding.saveTrim.setImageDrawable(resources.getDrawable(R.drawable.vector_export_success_share))
        binding.saveTrimTwo.setImageDrawable(resources.getDrawable(R.drawable.vector_export_success_share))
        leftPath = intent.getStringExtra("splite_left_path")
        rightPath = intent.getStringExtra("splite_right_path")

        lifecycleScope.launch(Dispatchers.IO) {
            var leftDuration: Long = 0
            var rightDuration: Long = 0
            val folders = MediaFileUtils.listMedia(PathManager.videoMakerMoviesDir)

            // Takes a file's duration from the matching listed entry. While a duration is still at
            // or below zero, each loop step retries ClickUtils.getDuration for that path. If
            // listMedia returns nothing, both durations stay 0.
            for (item in folders) {
                if (item != null) {
                    if (item.path == leftPath) {
                        AppLog.logDebug("duration-", "duration==" + item.duration)
                        leftDuration = item.duration
                    }
                    if (leftDuration <= 0) {
                        leftDuration = ClickUtils.getDuration(leftPath).toLong()
                    }
                    if (item.path == rightPath) {
                        AppLog.logDebug("duration-", "duration==" + item.duration)
                        rightDuration = item.duration
                    }
                    if (rightDuration <= 0) {
                        rightDuration = ClickUtils.getDuration(rightPath).toLong()
                    }
                }
            }

            // Today's entries are looked up by the date key yyyy-MM-dd. The right file is expected
            // at index 0 and the left at index 1. Only entries still holding duration 0 are
            // filled, so durations already known are left alone.
            val today = TimeUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd")
            if (today != null) {
                val list = getViewModel().videoMap[today]
                if (list != null) {
                    if (list.size > 1 && list[1].path == leftPath && list[1].duration == 0L) {
                        list[1].setDuration(leftDuration)
                        list[1].setOriginDuration(leftDuration)
                    }
                    if (list.size > 0 && list[0].path == rightPath && list[0].duration == 0L) {
                        list[0].setDuration(rightDuration)
                        list[0].setOriginDuration(rightDuration)
                    }
                }

                val list2 = getViewModel().allMap[today]
                if (list2 != null) {
                    if (list2.size > 1 && list2[1].path == leftPath && list2[1].duration == 0L) {
                        list2[1].setDuration(leftDuration)
                        list2[1].setOriginDuration(leftDuration)
                    }
                    if (list2.size > 0 && list2[0].path == rightPath && list2[0].duration == 0L) {
                        list2[0].setDuration(rightDuration)
                        list2[0].setOriginDuration(rightDuration)
                    }
                }
            }
            withContext(Dispatchers.Main) {
                var durationPattern: String? = "mm:ss.S"
                // Durations of at least 3,600,000 ms (one hour) get an hour field. For example,
                // 3,725,400 ms uses HH:mm:ss.S, while 65,300 ms uses mm:ss.S.
                if (leftDuration >= 3600000) {
                    durationPattern = "HH:mm:ss.S"
                }
                val durationStr = TimeUtils.formatTime(leftDuration, durationPattern)
                binding.videoSize.text = durationStr + "(" + FileSizeUtils.getFormattedPathSize(leftPath) + ")"

                durationPattern = "mm:ss.S"
                if (rightDuration >= 3600000) {
                    durationPattern = "HH:mm:ss.S"
                }
                val durationStr2 = TimeUtils.formatTime(rightDuration, durationPattern)
                binding.videoTwoSize.text = durationStr2 + "(" + FileSizeUtils.getFormattedPathSize(rightPath) + ")"
            }
        }

        binding.videoPath.text = leftPath
        Glide.with(applicationContext).load(leftPath).override(200, 200).into(binding.murgeVideoPreview)
        binding.videoTwoPath.text = rightPath
        Glide.with(applicationContext).load(rightPath).override(200, 200).into(binding.murgeTwoVideoPreview)
        // The left file becomes the initial share and preview target, which matches what
        // checkIntent chose.
        murgePath = leftPath
    }

    override fun onDestroy() {
        super.onDestroy()
        if (goHomeOnExit) {
            MediaDataRepository.onDestory()
        }
        // Disconnects the scanner that loadMurgeFile created, if any.
        if (mediaScanner != null) {
            mediaScanner?.disconnect()
        }
    }

    override fun onResume() {
        super.onResume()
        // Resets the shared MediaCodecManager each time this screen comes to the foreground,
        // including on return from a player started here.
        MediaCodecManager.getInstance().reset()
    }

    /**
     * Cut results reuse the single-file row with a play icon. The listed media entry for murgePath
     * supplies the duration used to fill today's zero-duration entries.
     */
    private fun loadCutFile(intent: Intent) {
        binding.rlTwo.visibility = View.GONE
        binding.saveTrim.setImageDrawable(resources.getDrawable(R.drawable.vector_export_success_play))

        lifecycleScope.launch(Dispatchers.IO) {
            val folders = MediaFileUtils.listMedia(PathManager.videoMakerMoviesDir)
            var item: MediaEntity? = null

            for (entity in folders) {
                if (entity.path == murgePath) {
                    // The trim duration extra takes priority, and -1 means it is absent, in which
                    // case the entity's own duration is used.
                    var trimDuration = intent.getIntExtra("edit_clip_video_trim_duration", -1)
                    if (trimDuration == -1) {
                        trimDuration = entity.duration.toInt()
                    }
                    if (trimDuration <= 0) {
                        ClickUtils.getDuration(murgePath)
                    }

                    val today = TimeUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd")
                    val list = getViewModel().videoMap[today]
                    if (list != null && list.size > 0 && list[0].path == murgePath && list[0].duration == 0L) {
                        list[0].setDuration(entity.duration)
                        list[0].setOriginDuration(entity.duration)
                    }
                    val list2 = getViewModel().allMap[today]
                    if (list2 != null && list2.size > 0 && list2[0].path == murgePath && list2[0].duration == 0L) {
                        list2[0].setDuration(entity.duration)
                        list2[0].setOriginDuration(entity.duration)
                    }
                    // Posts text built from the matching entity. The later setDurationTextOnUi
                    // post is queued after it, so that text replaces this one when both run.
                    runOnUiThread { setDurationText(this@ExportSuccessActivity, entity) }
                    item = entity
                }
            }

            // The displayed duration prefers a positive trim extra and otherwise falls back to
            // ClickUtils.getDuration.
            var duration = intent.getIntExtra("edit_clip_video_trim_duration", -1)
            if (duration <= 0) {
                duration = ClickUtils.getDuration(murgePath).toInt()
            }

            // Fills today's lists a second time from the matched entity, again touching only the
            // head entries still at 0.
            if (item != null) {
                val today = TimeUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd")
                val list = getViewModel().videoMap[today]
                if (list != null && list.size > 0 && list[0].path == murgePath && list[0].duration == 0L) {
                    list[0].setDuration(item.duration)
                    list[0].setOriginDuration(item.duration)
                }
                val list2 = getViewModel().allMap[today]
                if (list2 != null && list2.size > 0 && list2[0].path == murgePath && list2[0].duration == 0L) {
                    list2[0].setDuration(item.duration)
                    list2[0].setOriginDuration(item.duration)
                }
            }
            val finalDuration = duration
            runOnUiThread {
                setDurationTextOnUi(
                    finalDuration,
                    this@ExportSuccessActivity
                )
            }
        }

        binding.videoPath.text = murgePath
        Glide.with(applicationContext).load(murgePath).override(200, 200).into(binding.murgeVideoPreview)
    }

    /**
     * Formats the entity's duration with the hour pattern from one hour upward and appends the
     * file size in parentheses.
     */
    private fun setDurationText(activity: ExportSuccessActivity, item: MediaEntity) {
        val duration = item.duration
        activity.binding.videoSize.text =
            TimeUtils.formatTime(duration, if (duration >= 3600000L) "HH:mm:ss.S" else "mm:ss.S") +
                "(" + FileSizeUtils.getFormattedPathSize(activity.murgePath) + ")"
    }

    // duration 为 -1 时只显示文件大小
    private fun setDurationTextOnUi(duration: Int, activity: ExportSuccessActivity) {
        if (duration == -1) {
            activity.binding.videoSize.text = FileSizeUtils.getFormattedPathSize(activity.murgePath)
        } else {
            activity.binding.videoSize.text =
                TimeUtils.formatTime(duration.toLong(), if (duration >= 3600000) "HH:mm:ss.S" else "mm:ss.S") +
                    "(" + FileSizeUtils.getFormattedPathSize(activity.murgePath) + ")"
        }
    }

    /**
     * Takes the size text already computed on the IO dispatcher, so only the view update happens
     * on the UI thread.
     */
    private fun setScanDurationText(activity: ExportSuccessActivity, duration: Long, sizeText: String?) {
        activity.binding.videoSize.text =
            TimeUtils.formatTime(duration, if (duration >= 3600000L) "HH:mm:ss.S" else "mm:ss.S") +
                "(" + sizeText + ")"
    }

    private fun loadMurgeFile() {
        binding.saveTrim.setImageDrawable(resources.getDrawable(R.drawable.vector_export_success_play))
        // The play icon is set even when no path is present, before this early return.
        if (murgePath == null) return
        binding.rlTwo.visibility = View.GONE
        binding.rlShareControl.visibility = View.VISIBLE

        lifecycleScope.launch(Dispatchers.IO) {
            // Inserts the file into the gallery on the IO dispatcher, and only if it exists.
            if (FileUtils.exists(murgePath)) MediaFileUtils.insertToGallery(applicationContext, murgePath)
        }

        // GIFs skip the media scanner and show only the file size. The 1,000,000 passed to frame
        // is in microseconds, which picks the frame at one second.
        if (murgePath!!.endsWith(".gif")) {
            binding.videoSize.text = FileSizeUtils.getFormattedPathSize(murgePath)
            val requestOptions: RequestOptions =
                RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .frame(1000000L).centerCrop()
            // The request-level NONE and skipMemoryCache settings take precedence over the default
            // options, so the thumbnail is decoded fresh each time.
            Glide.with(this).applyDefaultRequestOptions(requestOptions).load(murgePath).override(200, 200)
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                .into(binding.murgeVideoPreview)
            binding.videoPath.text = murgePath
            return
        }

        // Video results go through the MediaScannerConnection. Connecting triggers
        // onMediaScannerConnected, which scans the file, and onScanCompleted then reads the
        // duration and updates the text.
        mediaScanner = MediaScannerConnection(
            applicationContext,
            object : MediaScannerConnection.MediaScannerConnectionClient {
                override fun onMediaScannerConnected() {
                    lifecycleScope.launch(Dispatchers.IO) {
                        try {
                            if (FileUtils.exists(murgePath)) {
                                // Reads the mediaScanner field, which is already assigned because
                                // connect is called only after the constructor returns.
                                mediaScanner?.scanFile(murgePath, mimeType)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                @SuppressLint("SetTextI18n")
                override fun onScanCompleted(path: String, uri: Uri?) {
                    lifecycleScope.launch(Dispatchers.IO) {
                        val item = MediaUriParser.parse(applicationContext, uri)
                        var duration: Long = 0
                        // Uses the duration parsed from the scanned URI when it is positive and
                        // otherwise measures the file. A duration of 0 skips the list patch but
                        // still shows 0 with the size.
                        if (item != null && item.getDuration() > 0) {
                            duration = item.getDuration()
                        } else {
                            duration = ClickUtils.getDuration(murgePath).toLong()
                        }

                        if (duration != 0L) {
                            val today = TimeUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd")
                            val list = getViewModel().videoMap[today]
                            if (list != null && list.size > 0 && list[0].path == murgePath && list[0].duration == 0L) {
                                list[0].setDuration(duration)
                                list[0].setOriginDuration(duration)
                            }
                            val list2 = getViewModel().allMap[today]
                            if (list2 != null && list2.size > 0 && list2[0].path == murgePath && list2[0].duration == 0L) {
                                list2[0].setDuration(duration)
                                list2[0].setOriginDuration(duration)
                            }
                        }

                        val finalDuration = duration
                        val mediaInfo = FileSizeUtils.getFormattedPathSize(murgePath)
                        runOnUiThread {
                            setScanDurationText(
                                this@ExportSuccessActivity,
                                finalDuration,
                                mediaInfo
                            )
                        }
                    }
                }
            })

        mediaScanner?.connect()
        binding.videoPath.text = murgePath
        val requestOptions2: RequestOptions =
            RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL)
                .frame(1000000L).centerCrop()
        Glide.with(this).applyDefaultRequestOptions(requestOptions2).load(murgePath).override(200, 200)
            .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(binding.murgeVideoPreview)
    }

    /**
     * Reapplies the navigation-bar padding only when the binding already exists, since afterCreate
     * can run when it does not.
     */
    override fun afterCreate(savedInstanceState: Bundle?) {
        super.afterCreate(savedInstanceState)
        if (isBindingInitialized) {
            binding.root.setAllowNavigationBarPadding(!isNavigationPaddingEnabled())
        }
    }
}
