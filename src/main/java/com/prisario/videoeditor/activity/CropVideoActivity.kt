/*
 * Lets the user pick a crop region over a video preview and then runs a crop task that writes a
 * new video file. The clip list comes from MediaDataRepository in onIntentReceived and is replaced
 * by a single cloned clip in onInitData. initCropView sizes a transparent placeholder bitmap like
 * the upright video, so CropImageView works in video proportions. Confirming with tv_ok stores the
 * crop window on the clip as normalized corner coordinates (cropTexture). startCrop turns those
 * into the pixel box cropBox, builds a command with VideoEditManager and runs it through the
 * MediaCodecManager2 singleton. On success it either returns the file to the calling screen (clip
 * editing) or records a project and opens the success screen.
 */
package com.prisario.videoeditor.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.common.utils.LogUtils
import com.prisario.mediasdk.common.utils.MediaMetaUtils
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.ffmpeg.VideoEditManager
import com.prisario.mediasdk.module.mediacodec.BackroundTask
import com.prisario.mediasdk.module.mediacodec.FfmpegTaskType
import com.prisario.mediasdk.module.mediacodec.MediaCodecManager2
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.VideoGLTextureView
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.VmActivityVideoCropBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.ProjectVideo
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.model.PermissionHelper
import com.prisario.videoeditor.model.LoadingConnectingCallback
import com.prisario.videoeditor.popupwindow.BaseExportPop
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.getOutermostSimpleName
import com.prisario.videoeditor.utils.hideView
import com.prisario.videoeditor.utils.showView
import com.prisario.videoeditor.utils.AppLog
import com.prisario.videoeditor.utils.PathManager
import com.prisario.videoeditor.utils.FileUtils
import com.prisario.videoeditor.utils.SqliteDataFetchHelper
import com.prisario.videoeditor.view.crop.CropImageView
import com.prisario.videoeditor.view.dialog.CropSizeDialog
import com.prisario.videoeditor.view.seekbar.MySeekbar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.moviestudio.video.maker.R
import util.DeviceUtils
import toast.ToastUtils
import java.util.Date

/**
 * Screen that hosts the preview, the crop overlay, the ratio buttons and the export flow; it
 * listens to its own buttons, to crop completion and to crop window resizing.
 */
class CropVideoActivity :
    ViewBindingActivity<VmActivityVideoCropBinding>(),
    View.OnClickListener,
    CropImageView.OnCropImageCompleteListener,
    CropImageView.OnCropWindowSizeChangeListener {
    /**
     * Ratio button drawn as selected; initViews starts it at the free button and onRatioSelected
     * swaps it, clearing the old highlight first.
     */
    private var selectedRatioBtn: LinearLayout? = null
    /**
     * Size of the placeholder bitmap, in upright orientation, set once initCropView finishes and
     * passed to CropSizeDialog.
     */
    private var imageWidth = 0
    private var imageHeight = 0
    /**
     * Current crop window size; updated both by the view's size callback and by setCropSize, and
     * read when the ratio lock is switched on.
     */
    private var cropWidth = 0
    private var cropHeight = 0
    private var fromStickGallery = false
    private var cropSizeDialog: CropSizeDialog? = null
    /**
     * Clips shown in the preview; crop work reads only index 0 and casts it to VideoMediaItem.
     */
    private var mediaItems: List<MediaItem?>? = null
    /**
     * Whether playback was running when a seekbar drag began, so onStopTrackingTouch can resume
     * it.
     */
    private var wasPlaying = false
    /**
     * True when another screen opened this one to crop a single clip (extra "edit_clip_crop"); it
     * selects the result path, the button set and whether the export popup is used.
     */
    private var editingClip = false
    /**
     * Set by cancelExport so the task's fail callback can tell a user cancel from a real failure;
     * fail resets it to false.
     */
    var isCancelled: Boolean = false
    var exportPop: BaseExportPop? = null
        private set
    /**
     * Pixel crop box filled by startCrop in the order width, height, x offset, y offset; it keeps
     * its previous values when the clip has no cropTexture.
     */
    val cropBox: IntArray = intArrayOf(0, 0, 0, 0)
    /**
     * Construction time, used only to log how long the screen took to reach onResume.
     */
    private val createdTime = System.currentTimeMillis()

    /**
     * Set at construction so the base activity sees the flag before any lifecycle callback reads
     * it.
     */
    init {
        edgeToEdge = true
    }

    /**
     * Runs from the export popup's cancel click; the flag is raised before cancelling so the fail
     * callback that may follow stays silent, and recover() brings back the preview that startCrop
     * released.
     */
    private fun cancelExport(view: View?) {
        this.isCancelled = true
        MediaCodecManager2.getInstance().cancel()
        MediaCodecManager2.getInstance().setListener(null)
        binding!!.mediaPreview.recover()
    }

    /**
     * Expects child 0 to be an AppCompatImageView and child 1 a TextView; any other layout fails
     * the casts. Selected uses the theme color, unselected a fixed color int, and the same color
     * tints both icon and label.
     */
    private fun setRatioButtonSelected(ll: LinearLayout, selected: Boolean) {
        val icon = ll.getChildAt(0) as AppCompatImageView
        val color = if (selected) resources.getColor(R.color.activity_theme) else -7434610
        icon.setColorFilter(color)
        val label = ll.getChildAt(1) as TextView
        label.setTextColor(color)
        ll.isSelected = selected
    }

    /**
     * Fills a ratio button's icon and string-resource label and routes its clicks to onClick,
     * which tells buttons apart by view id.
     */
    private fun bindRatioButton(ll: LinearLayout, @DrawableRes iconRes: Int, @StringRes nameRes: Int) {
        val icon = ll.findViewById<AppCompatImageView>(R.id.btn_icon)
        icon.setImageResource(iconRes)
        val label = ll.findViewById<TextView>(R.id.btn_name)
        label.setText(nameRes)
        ll.setOnClickListener(this)
    }

    /**
     * Same as bindRatioButton but with a literal label, used for ratio names such as "16:9".
     */
    private fun bindRatioButtonText(ll: LinearLayout, @DrawableRes iconRes: Int, text: String?) {
        val icon = ll.findViewById<AppCompatImageView>(R.id.btn_icon)
        icon.setImageResource(iconRes)
        val label = ll.findViewById<TextView>(R.id.btn_name)
        label.text = text
        ll.setOnClickListener(this)
    }

    /**
     * Builds the transparent bitmap that gives CropImageView its coordinate space, then restores
     * any crop rect passed in by the caller. Metadata is read on the IO dispatcher and the view is
     * touched back in lifecycleScope's context.
     */
    private fun initCropView() {
        lifecycleScope.launch {
            val bitmap = withContext(Dispatchers.IO) {
                // Fails with a cast error if the first clip is not a VideoMediaItem.
                val item = mediaItems?.get(0) as VideoMediaItem
                val sizes = MediaMetaUtils.getVideoMeta(item.getFinalPath(true))
                val degree = sizes[2]
                // Rotated sources swap sides so the bitmap matches what is shown: a 1920x1080 file
                // with rotation 90 gives a 1080x1920 bitmap.
                val isSwitchSideForBitmap = (degree == 90 || degree == 270)
                val width = if (isSwitchSideForBitmap) sizes[1] else sizes[0]
                val height = if (isSwitchSideForBitmap) sizes[0] else sizes[1]

                // Zero width or height means the metadata could not be read; the null result makes
                // the screen toast and close.
                if (width == 0 || height == 0) {
                    return@withContext null
                } else {
                    // The raw, unswapped size and rotation are kept on the clip because startCrop
                    // swaps them again the same way to scale the crop box.
                    item.width = sizes[0]
                    item.height = sizes[1]
                    item.rotation = sizes[2]
                }
                // The bitmap's content is never used; only its size matters to the crop view, and
                // drawColor(0) leaves it fully transparent.
                val cropBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444)
                val canvas = Canvas(cropBitmap)
                canvas.drawColor(0)
                return@withContext cropBitmap
            }

            if (bitmap == null) {
                ToastUtils.show(this@CropVideoActivity, getString(R.string.file_not_exist))
                finish()
                return@launch
            }
            binding!!.cropImageView.setImageBitmap(bitmap)
            // A rect passed back from an earlier crop restores the previous window;
            // updateCropWindow is posted so it runs after the view has been laid out.
            val rect = intent.getParcelableExtra<Rect?>("CROP_BITMAP_SIZE")

            if (null != rect) {
                binding!!.cropImageView.setCropRect(rect)
                binding!!.cropImageView.post {
                    binding!!.cropImageView.updateCropWindow()
                }
            }
            imageWidth = bitmap.width
            imageHeight = bitmap.height
        }
    }

    /**
     * Returns the crop outcome to the caller: RESULT_OK when the result has no error, the output
     * path, and the crop rect only when it differs from the full bitmap. For a 1080x1920 bitmap, a
     * rect of (0,0,1080,1920) is left out. A null result throws at result!!.
     */
    override fun onCropImageComplete(view: CropImageView?, result: CropImageView.CropResult?) {
        if (isFinishing) return
        val resultCode = if (result!!.error == null) RESULT_OK else RESULT_CANCELED
        val intent = Intent()
        intent.putExtra("CROP_PATH", result.uri.path)
        val rect = result.cropRect
        if (rect.left != 0 || rect.top != 0 || rect.right != result.bitmap.width || rect.bottom != result.bitmap.height) {
            intent.putExtra("CROP_BITMAP_SIZE", rect)
        }
        setResult(resultCode, intent)
        finish()
    }


    /**
     * Chooses the clips and sets up the preview and the export manager before the views are
     * initialized.
     */
    override fun onIntentReceived(intent: Intent?) {
        binding!!.mediaPreview.setLifecycle(this.lifecycle)
        editingClip = intent?.getBooleanExtra("edit_clip_crop", false) ?: false
        val mediaConfigBuilder = MediaConfig.Builder().setRatioType(RatioType.ADAPTER).setPreview(true)
        // Media opened from another app through VIEW or SEND is loaded into MediaDataRepository
        // first, so dataOperate already holds it below.
        if (null != intent && (intent.action == Intent.ACTION_VIEW || intent.action == Intent.ACTION_SEND)) {
            MediaDataRepository.openByEtraMedia(this, intent)
        }
        // In clip editing only the clip at edit_clip_index is used, as a clone() result rather
        // than the repository entry, and the preview runs in single-clip mode. With an empty
        // repository mediaItems stays null.
        if (editingClip) {
            val index = intent!!.getIntExtra("edit_clip_index", 0)
            if (!MediaDataRepository.dataOperate.isEmpty()) {
                val item =
                    MediaDataRepository.dataOperate.get(index)!!.clone() as VideoMediaItem
                mediaItems = listOf(item)
            }
            mediaConfigBuilder.setSingleClip(true)
        } else {
            mediaItems = MediaDataRepository.dataOperate
        }

        binding!!.mediaPreview.setMediaData(mediaItems, mediaConfigBuilder.build())

        // The singleton is bound to this activity's lifecycle and given a loading callback tied to
        // this screen before any export runs.
        val mediaCodecManager = MediaCodecManager2.getInstance()
        mediaCodecManager.bindLifecycle(this.lifecycle, this.application)
        val mediaCodecManager2 = MediaCodecManager2.getInstance()
        mediaCodecManager2.setLoadingCallback(LoadingConnectingCallback(this))
    }

    public override fun shouldShowAd(): Boolean {
        return EditorMenuConfig.isSlideshowEnabled() && BillingHelper.showAds
    }

    /**
     * Wires click targets, the ratio button row, the seekbar and the preview callbacks.
     */
    override fun initViews(parent: View?, inflater: Bundle?) {
        binding!!.root.setAllowNavigationBarPadding(shouldShowAd().not())
        binding!!.mainAdvBannerLayout.setAdEnable(EditorMenuConfig.isSlideshowEnabled())


        fromStickGallery = intent.getBooleanExtra("stickegallery", false)
        binding!!.cancelBtn.setOnClickListener(this)
        binding!!.okBtn.setOnClickListener(this)
        binding!!.layoutCropSize.setOnClickListener(this)
        binding!!.ivRatioSwitch.setOnClickListener(this)
        binding!!.cropImageView.setOnCropImageCompleteListener(this)
        binding!!.cropImageView.setOnCropWindowSizeChangeListener(this)
        binding!!.tvOk.setOnClickListener(this)

        // The crop view is built only when onIntentReceived found clips; onInitData calls
        // initCropView as well.
        if (mediaItems != null && !mediaItems!!.isEmpty()) {
            initCropView()
        }

        // 初始化比例按钮
        val btnRatioFree: LinearLayout = findViewById(R.id.btn_ratio_0)
        bindRatioButton(btnRatioFree, R.drawable.vector_ratio_free, R.string.ratio_free)
        val btnRatio1x1: LinearLayout = findViewById(R.id.btn_ratio_1)
        bindRatioButtonText(btnRatio1x1, R.drawable.vector_ratio_ig_1_1, "IG 1:1")
        val btnRatio3x4: LinearLayout = findViewById(R.id.btn_ratio_2)
        bindRatioButtonText(btnRatio3x4, R.drawable.vector_ratio_ig_4_5, "IG 4:5")
        val btnRatio16x9: LinearLayout = findViewById(R.id.btn_ratio_3)
        bindRatioButtonText(btnRatio16x9, R.drawable.vector_ratio_16_9, "16:9")
        val btnRatio9x16: LinearLayout = findViewById(R.id.btn_ratio_4)
        bindRatioButtonText(btnRatio9x16, R.drawable.vector_ratio_9_16, "9:16")
        val btnRatio3x1: LinearLayout = findViewById(R.id.btn_ratio_5)
        bindRatioButtonText(btnRatio3x1, R.drawable.vector_ratio_3_4, "3:4")
        val btnRatio4x3: LinearLayout = findViewById(R.id.btn_ratio_6)
        bindRatioButtonText(btnRatio4x3, R.drawable.vector_ratio_4_3, "4:3")
        val btnRatio2x3: LinearLayout = findViewById(R.id.btn_ratio_7)
        bindRatioButtonText(btnRatio2x3, R.drawable.vector_ratio_2_3, "2:3")
        val btnRatio3x2: LinearLayout = findViewById(R.id.btn_ratio_8)
        bindRatioButtonText(btnRatio3x2, R.drawable.vector_ratio_3_2, "3:2")
        val btnRatioVPost: LinearLayout = findViewById(R.id.btn_ratio_9)
        bindRatioButtonText(btnRatioVPost, R.drawable.vector_ratio_post_r, "Post")
        val btnRatioV1x2: LinearLayout = findViewById(R.id.btn_ratio_10)
        bindRatioButtonText(btnRatioV1x2, R.drawable.vector_ratio_1_2, "1:2")
        val btnRatioIGSVideo: LinearLayout = findViewById(R.id.btn_ratio_11)
        bindRatioButtonText(btnRatioIGSVideo, R.drawable.vector_ratio_igs_story, "Ins Story")
        val btnRatioH5x4: LinearLayout = findViewById(R.id.btn_ratio_12)
        bindRatioButtonText(btnRatioH5x4, R.drawable.vector_ratio_5_4, "5:4")
        val btnRatioHPost: LinearLayout = findViewById(R.id.btn_ratio_13)
        bindRatioButtonText(btnRatioHPost, R.drawable.vector_ratio_post_f, "Post")
        val btnRatioFbCover: LinearLayout = findViewById(R.id.btn_ratio_14)
        bindRatioButtonText(btnRatioFbCover, R.drawable.vector_ratio_cover_f, "Cover")
        val btnRatio3x2Post: LinearLayout = findViewById(R.id.btn_ratio_15)
        bindRatioButtonText(btnRatio3x2Post, R.drawable.vector_ratio_post_p, "Post")
        val btnRatio210x297: LinearLayout = findViewById(R.id.btn_ratio_16)
        bindRatioButtonText(btnRatio210x297, R.drawable.vector_ratio_a_4, "A4")
        val btnRatio148x210: LinearLayout = findViewById(R.id.btn_ratio_17)
        bindRatioButtonText(btnRatio148x210, R.drawable.vector_ratio_a_5, "A5")
        val btnRatioScreen: LinearLayout = findViewById(R.id.btn_ratio_18)
        bindRatioButton(btnRatioScreen, R.drawable.vector_ratio_screen, R.string.ratio_screen)
        val btnRatioVCover: LinearLayout = findViewById(R.id.btn_ratio_19)
        bindRatioButtonText(btnRatioVCover, R.drawable.vector_ratio_cover_v, "Cover")
        val btnRatioMovie: LinearLayout = findViewById(R.id.btn_ratio_20)
        bindRatioButtonText(btnRatioMovie, R.drawable.vector_ratio_movie, "Movie")
        val btnRatioHeadR: LinearLayout = findViewById(R.id.btn_ratio_21)
        bindRatioButtonText(btnRatioHeadR, R.drawable.vector_ratio_header_r, "Header")
        val btnRatio21: LinearLayout = findViewById(R.id.btn_ratio_22)
        bindRatioButtonText(btnRatio21, R.drawable.vector_ratio_5_4, "5:4")
        val btnRatio21x9: LinearLayout = findViewById(R.id.btn_ratio_23)
        bindRatioButtonText(btnRatio21x9, R.drawable.vector_ratio_21_9, "21:9")
        val btnRatio5Inch8: LinearLayout = findViewById(R.id.btn_ratio_24)
        bindRatioButtonText(btnRatio5Inch8, R.drawable.vector_ratio_5_8_inch, "5.8\"")
        val btnRatio235x1: LinearLayout = findViewById(R.id.btn_ratio_25)
        bindRatioButtonText(btnRatio235x1, R.drawable.vector_ratio_2_35, "2.35:1")
        val btnRatio185x1: LinearLayout = findViewById(R.id.btn_ratio_26)
        bindRatioButtonText(btnRatio185x1, R.drawable.vector_ratio_1_85, "1.85:1")

        // Free ratio is the starting selection, which leaves the aspect ratio unlocked.
        selectedRatioBtn = btnRatioFree
        setRatioButtonSelected(btnRatioFree, true)

        findViewById<View>(R.id.cancel_btn).setOnClickListener(this)
        binding!!.okBtn.setOnClickListener(this)
        // Clip editing shows the icon confirm button and other modes the text one; the other
        // variant is hidden.
        if (editingClip) {
            binding!!.okTvBtn.hideView()
        } else {
            binding!!.okIconBtn.hideView()
        }
        binding!!.mySeekbar.setTime(binding!!.mediaPreview.totalTime)
        binding!!.mySeekbar.setOnProgressListener(object : MySeekbar.OnProgressListener {
            override fun onStartTrackingTouch() {
                // Records playback state at the start of a drag so it can be restored after the
                // seek.
                wasPlaying = binding!!.mediaPreview.isPlaying()
            }

            override fun onStopTrackingTouch(progress: Long) {
                AppLog.logInfo(getOutermostSimpleName(), "onStopTrackingTouch1:$progress")
                binding!!.mediaPreview.seekTo(progress.toInt())
                // Playback resumes only if it was running and the thumb was not released exactly
                // at totalTime; at the end it stays paused.
                if (wasPlaying) {
                    if (progress != binding!!.mediaPreview.totalTime.toLong()) {
                        AppLog.logInfo(getOutermostSimpleName(), "onStopTrackingTouch2:$progress")
                        binding!!.mediaPreview.play()
                        binding!!.previewPlay.setImageResource(R.drawable.vmg_vector_pause)
                    }
                }
            }

            override fun onProgressChanged(progress: Long) {
                 AppLog.logInfo(getOutermostSimpleName(), "onProgress:$progress")
                // While dragging, seekPreview updates the frame; the real seekTo happens only on
                // release.
                binding!!.mediaPreview.seekPreview(progress.toInt())
            }
        })


        binding!!.mediaPreview.setMediaPreviewCallback(object : VideoGLTextureView.MediaPreviewCallback {


            // The crop view takes the exact rendered video size, so the crop window's coordinates
            // are relative to the video. The tv_ok branch divides by these layout params to get
            // normalized values.
            override fun onPreviewSizeChanged(videoWidth: Int, videoHeight: Int) {
                // All preview callbacks post to the UI thread, so the view changes run on the main
                // thread whatever thread calls them.
                runOnUiThread {
                    val layoutParams: ViewGroup.LayoutParams = binding!!.cropImageView.getLayoutParams()
                    layoutParams.width = videoWidth
                    layoutParams.height =  videoHeight
                    binding!!.cropImageView.setLayoutParams(layoutParams)
                }
            }

            // At the end of playback the icon returns to play and the preview is stopped.
            override fun onFinish() {
                runOnUiThread {
                    binding!!.previewPlay.setImageResource(R.drawable.vmg_vector_preview_play)
                    binding!!.mediaPreview.stop()
                }
            }

            override fun progress(progress: Int) {
                runOnUiThread {
                    binding!!.mySeekbar.setProgress(progress)
                }
            }
        })

        binding!!.previewPlay.setOnClickListener(this)
    }

    /**
     * Finishes at once if the repository is empty. Otherwise it replaces the clips with a clone of
     * the one at edit_clip_index (default 0), rebinds the preview with a default config and
     * rebuilds the crop view for that clip.
     */
    override fun onInitData(inflater: Bundle?) {
        super.onInitData(inflater)
        if (MediaDataRepository.dataOperate.isEmpty()) {
            finish()
            return
        }
        val intent = getIntent()
        val index = intent.getIntExtra("edit_clip_index", 0)
        // The get(index)!! throws if the repository has no entry at that index.
        val item = MediaDataRepository.dataOperate.get(index)!!.clone() as VideoMediaItem
        mediaItems = listOf(item)

        binding!!.mediaPreview.setMediaData(mediaItems, MediaConfig.Builder().setRatioType(RatioType.ADAPTER).setPreview(true).build())
        initCropView()
        binding!!.mySeekbar.setTime(binding!!.mediaPreview.totalTime)
    }


    /**
     * Three outcomes, checked in order: an open export popup takes the back press, a session
     * opened from outside returns to MainActivity, otherwise the normal back behavior runs.
     */
    override fun onBackPressed() {
        // 检查导出弹窗是否可见
        if ((exportPop != null) && exportPop!!.isShowing) {
            // While exporting, back acts as a press on the popup's button and the screen stays
            // open.
            exportPop!!.clickExportButton()
            return
        }
        // For media opened from another app, the repository is cleared and MainActivity comes back
        // to the top instead of returning to the caller.
        if (MediaDataRepository.openEtra) {
            MediaDataRepository.openEtra = false
            MediaDataRepository.clearData()
            val intent = Intent(this@CropVideoActivity, MainActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
            return
        }

        binding!!.mediaPreview.pause()
        // Clip editing leaves the repository alone because the calling editor still uses it.
        if (!editingClip) {
            MediaDataRepository.onDestroyCurrentThread()
        }
        super.onBackPressed()
    }

    /**
     * Dispatches every click by view id: confirm, the ratio buttons, cancel, exact size, ratio
     * lock, crop preview and play/pause.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.ok_btn) {
            // Taps that ClickUtils.isFastClick reports as too fast are ignored, so one tap starts
            // only one export.
            if (!ClickUtils.isFastClick()) {
                // Outside clip editing, an interstitial is shown before the export starts
                if (EditorMenuConfig.isPremiumFeature() && !editingClip) {
                    PermissionHelper.showFeaturesInterstitial(this) {
                        binding!!.mediaPreview.pause()
                        binding!!.previewPlay.setImageResource(R.drawable.vmg_vector_preview_play)
                        startCrop()
                    }
                } else {
                    binding!!.mediaPreview.pause()
                    binding!!.previewPlay.setImageResource(R.drawable.vmg_vector_preview_play)
                    startCrop()
                }
            }
        } else if (id == R.id.btn_ratio_0) {
            // Free ratio unlocks the window; the 0, 0 arguments are never read because fixed is
            // false.
            onRatioSelected(v, false, 0, 0)
        } else if (id == R.id.btn_ratio_1) {
            onRatioSelected(v, true, 1, 1) // 1:1
        } else if (id == R.id.btn_ratio_2) {
            onRatioSelected(v, true, 4, 5) // 4:5
        } else if (id == R.id.btn_ratio_3) {
            onRatioSelected(v, true, 16, 9) // 16:9
        } else if (id == R.id.btn_ratio_4) {
            onRatioSelected(v, true, 9, 16) // 9:16
        } else if (id == R.id.btn_ratio_5) {
            onRatioSelected(v, true, 3, 4) // 3:4
        } else if (id == R.id.btn_ratio_6) {
            onRatioSelected(v, true, 4, 3) // 4:3
        } else if (id == R.id.btn_ratio_7) {
            onRatioSelected(v, true, 2, 3) // 2:3
        } else if (id == R.id.btn_ratio_8) {
            onRatioSelected(v, true, 3, 2) // 3:2
        } else if (id == R.id.btn_ratio_9) {
            onRatioSelected(v, true, 2, 1) // 2:1
        } else if (id == R.id.btn_ratio_10) {
            onRatioSelected(v, true, 1, 2) // 1:2
        } else if (id == R.id.btn_ratio_11) {
            onRatioSelected(v, true, 76, 135) // Ins Story: 76:135
        } else if (id == R.id.btn_ratio_12) {
            onRatioSelected(v, true, 5, 4) // 5:4
        } else if (id == R.id.btn_ratio_13) {
            onRatioSelected(v, true, 4, 3) // Post: 4:3
        } else if (id == R.id.btn_ratio_14) {
            onRatioSelected(v, true, 45, 17) // Cover: 45:17
        } else if (id == R.id.btn_ratio_15) {
            onRatioSelected(v, true, 2, 3) // Post: 2:3
        } else if (id == R.id.btn_ratio_16) {
            onRatioSelected(v, true, 210, 297) // A4
        } else if (id == R.id.btn_ratio_17) {
            onRatioSelected(v, true, 148, 210) // A5
        } else if (id == R.id.btn_ratio_18) {
            // Screen ratio uses the device's width and height as the pair, so the window takes the
            // screen's proportions.
            onRatioSelected(
                v, true,
                DeviceUtils.getScreenWidth(this, true),
                DeviceUtils.getScreenHeight(this, true)
            ) // Screen
        } else if (id == R.id.btn_ratio_19) {
            onRatioSelected(v, true, 135, 76) // Cover: 135:76
        } else if (id == R.id.btn_ratio_20) {
            onRatioSelected(v, true, 40, 17) // Movie
        } else if (id == R.id.btn_ratio_21) {
            onRatioSelected(v, true, 3, 1) // Header
        } else if (id == R.id.btn_ratio_22) {
            onRatioSelected(v, true, 5, 4) // 5:4
        } else if (id == R.id.btn_ratio_23) {
            onRatioSelected(v, true, 21, 9) // 21:9
        } else if (id == R.id.btn_ratio_24) {
            onRatioSelected(v, true, 18, 39) // 5.8"
        } else if (id == R.id.btn_ratio_25) {
            onRatioSelected(v, true, 47, 20) // 2.35:1
        } else if (id == R.id.btn_ratio_26) {
            onRatioSelected(v, true, 37, 20) // 1.85:1
        } else if (id == R.id.cancel_btn) {
            onBackPressed()
        } else if (id == R.id.layout_crop_size) {
            if (ClickUtils.isFastClick()) return
            // The dialog gets the bitmap size and current crop size; its listener passes the
            // chosen size to setCropSize.
            cropSizeDialog = CropSizeDialog(
                this@CropVideoActivity, imageWidth,
                imageHeight, cropWidth, cropHeight, binding!!.cropImageView
            )
            cropSizeDialog!!.setCropSizeListener { width, height ->
                setCropSize(width, height)
            }
            cropSizeDialog!!.show()
        } else if (id == R.id.iv_ratio_switch) {
            // The lock toggles each tap. When turned on it fixes the window's current proportions:
            // a 600x400 window locks to 600:400, that is 3:2.
            val fixed = !binding!!.ivRatioSwitch.isSelected
            binding!!.ivRatioSwitch.isSelected = fixed
            val clipWidth = cropWidth
            val clipHeight = cropHeight
            binding!!.cropImageView.setFixedAspectRatio(fixed)
            if (fixed) {
                binding!!.cropImageView.setAspectRatio(clipWidth, clipHeight)
            }
        } else if (id == R.id.tv_ok) {
            val videoMediaItem = mediaItems!!.get(0) as VideoMediaItem

            // The crop window is turned into fractions of the crop view's size. For a 1000x500
            // view and a window from x 250 to 750 and y 0 to 500, this gives left 0.25, top 0,
            // right 0.75 and bottom 1.
            val left =
                binding!!.cropImageView.cropWindowRect.left / binding!!.cropImageView.layoutParams.width
            val top =
                binding!!.cropImageView.cropWindowRect.top / binding!!.cropImageView.layoutParams.height
            val right =
                binding!!.cropImageView.cropWindowRect.right / binding!!.cropImageView.layoutParams.width
            val bottom =
                binding!!.cropImageView.cropWindowRect.bottom / binding!!.cropImageView.layoutParams.height

            // Four corners as x,y pairs: left-top, left-bottom, right-top, right-bottom. startCrop
            // reads indices 0 and 1 as left and top and indices 6 and 7 as right and bottom.
            val texture =
                floatArrayOf(left, top, left, bottom, right, top, right, bottom)
            // The window size in view pixels only sets the preview's proportions; the exported
            // size is worked out again in startCrop from the source size.
            val width = (binding!!.cropImageView.cropWindowRect.right - binding!!.cropImageView.cropWindowRect.left).toInt()
            val height = (binding!!.cropImageView.cropWindowRect.bottom - binding!!.cropImageView.cropWindowRect.top).toInt()

            // The preview switches to the crop's proportions and the normalized corners are stored
            // on the clip, which is what startCrop reads.
            binding!!.mediaPreview.setRatio(RatioType.CUSTOM, width, height)
            videoMediaItem.cropTexture = texture

            // The overlay and its confirm button are hidden and the export button is shown;
            // picking a ratio again reverses this.
            binding!!.cropImageView.setVisibility(View.INVISIBLE)
            binding!!.tvOk.setVisibility(View.INVISIBLE)
            binding!!.okBtn.showView()
        } else if (id == R.id.preview_play) {
            binding!!.mediaPreview.togglePlay()
            if (binding!!.mediaPreview.isPlaying()) {
                binding!!.previewPlay.setImageResource(R.drawable.vmg_vector_pause)
            } else {
                binding!!.previewPlay.setImageResource(R.drawable.vmg_vector_preview_play)
            }
        }
    }

    /**
     * Applies a size chosen in CropSizeDialog: the value is stored, the overlay and its confirm
     * button are shown again, and the window is resized to it.
     */
    fun setCropSize(width: Int, height: Int) {
        cropWidth = width
        cropHeight = height
        binding!!.cropImageView.showView()
        binding!!.tvOk.showView()
        binding!!.cropImageView.setCropWindowSize(width, height)
    }

    /**
     * Keeps the stored crop size and the on-screen "width x height" label in step with the crop
     * view.
     */
    override fun onCropWindowSizeChanged(width: Int, height: Int) {
        cropWidth = width
        cropHeight = height
        binding!!.tvCropSize.text = "$width x $height"
    }

    /**
     * Detaches the crop listener and dismisses an open size dialog so no window is left attached
     * to the destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding!!.cropImageView.setOnCropImageCompleteListener(null)

        if (cropSizeDialog != null) {
            if (cropSizeDialog!!.isShowing) {
                cropSizeDialog!!.dismiss()
            }
        }
    }

    /**
     * Pauses the preview when the screen leaves the foreground and resets the button to the play
     * icon.
     */
    override fun onPause() {
        super.onPause()
        binding!!.mediaPreview.pause()
        wasPlaying = binding!!.mediaPreview.isPlaying()
        binding!!.previewPlay.setImageResource(R.drawable.vmg_vector_preview_play)
    }

    override fun onResume() {
        super.onResume()
        LogUtils.log("CropActivity", "resume_time:" + (java.lang.System.currentTimeMillis() - createdTime))
    }

    override fun createBinding(): VmActivityVideoCropBinding {
        return VmActivityVideoCropBinding.inflate(layoutInflater)
    }

    /**
     * Applies the navigation bar padding rule again once creation is done, if the binding exists.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if (binding != null) {
            binding!!.root.setAllowNavigationBarPadding(shouldShowAd().not())
        }
    }

    /**
     * Applies a ratio choice: fixed locks the window to aspectRatio[0]:aspectRatio[1], otherwise
     * the window is free. Any confirmed crop on the clip is cleared, so tv_ok must be tapped again
     * before exporting.
     */
    fun onRatioSelected(v: View, fixed: Boolean, vararg aspectRatio: Int) {
        val item = mediaItems!!.get(0) as VideoMediaItem
        item.cropTexture = null
        // Tapping the button that is already selected skips the reselection and only shows the
        // overlay again below.
        if (!v.isSelected) {
            // The lock toggle appears only for free ratio and always starts off, because fixed
            // ratios are already locked.
            binding!!.ivRatioSwitch.setVisibility(if (fixed) View.GONE else View.VISIBLE)
            binding!!.ivRatioSwitch.isSelected = false

            binding!!.ivRatioSwitch.isSelected = false
            setRatioButtonSelected(selectedRatioBtn!!, false)
            selectedRatioBtn = v as LinearLayout
            binding!!.cropImageView.setFixedAspectRatio(fixed)
            if (fixed) {
                binding!!.cropImageView.setAspectRatio(aspectRatio[0], aspectRatio[1])
            }
            setRatioButtonSelected(selectedRatioBtn!!, true)
        }

        // The overlay and tv_ok come back, the export button hides and the preview returns to its
        // fitted ratio until the new crop is confirmed.
        binding!!.cropImageView.showView()
        binding!!.tvOk.showView()
        binding!!.okBtn.hideView()
        binding!!.mediaPreview.setRatio(RatioType.ADAPTER, 0, 0)
    }

    /**
     * Stops before the base setup runs when the repository is empty, unless the screen was opened
     * for clip cropping.
     */
    override fun onPreCreate(savedInstanceState: Bundle?) {
        if (MediaDataRepository.dataOperate.isEmpty()) {
            val intent = getIntent()
            if (intent == null || !intent.getBooleanExtra("edit_clip_crop", false)) {
                finish()
                return
            }
        }
        super.onPreCreate(savedInstanceState)
    }

    /**
     * Runs the crop export. It sets a background type on the preview config and shows the export
     * popup outside clip editing, then releases the preview. It then turns the clip's normalized
     * corners into the pixel box, picks the output path and runs the command as a background task
     * with callbacks for progress, success and failure.
     */
    fun startCrop() {
        binding!!.mediaPreview.getMediaConfig().getBgInfo().setBackgrondType(4)
        if (!editingClip) {
            // The popup's cancel click goes to cancelExport; the popup is laid out to the config
            // size only when both sides are nonzero.
            exportPop =
                EditorMenuConfig.createExportPopup(this, null, View.OnClickListener { view ->
                    cancelExport(
                        view
                    )
                })
            if (binding!!.mediaPreview.getMediaConfig().getWidth() != 0 && binding!!.mediaPreview.getMediaConfig().getHeight() != 0) {
                exportPop?.onLayoutChanged(
                    binding!!.mediaPreview.getMediaConfig().getWidth(),
                    binding!!.mediaPreview.getMediaConfig().getHeight()
                )
            }
            if (exportPop != null) exportPop!!.showAt(binding!!.root)
        }



        MediaCodecManager2.getInstance().prepare(this.application)
        // The preview is released before the task starts; cancelExport calls recover() to bring it
        // back.
        binding!!.mediaPreview.release()
        val item = mediaItems!!.get(0) as VideoMediaItem?
        val texture = item!!.cropTexture
        if (texture != null) {
            // Uses the same side swap as initCropView. For a 1920x1080 clip with rotation 90 and
            // corners left 0.25, top 0, right 0.75, bottom 1, the box is width 540, height 1920, x
            // 270, y 0.
            val isSwitchSide = (item.rotation == 90 || item.rotation == 270)
            val srcWidth = if (isSwitchSide) item.height else item.width
            val srcHeight = if (isSwitchSide) item.width else item.height
            cropBox[0] = ((texture[6] - texture[0]) * srcWidth).toInt()
            cropBox[1] = ((texture[7] - texture[1]) * srcHeight).toInt()
            cropBox[2] = (texture[0] * srcWidth).toInt()
            cropBox[3] = (texture[1] * srcHeight).toInt()

            // Keep size even
            if ((cropBox[0] and 0x01) == 1) {
                // Only width and height are evened, by dropping one pixel: 541 becomes 540. The x
                // and y offsets stay as they are.
                cropBox[0] -= 1
            }
            if ((cropBox[1] and 0x01) == 1) {
                cropBox[1] -= 1
            }
        }
        // Clip editing writes to the project's trim path; other runs get a new crop output path.
        var dstFile: String = ""
        if (this.editingClip) {
            dstFile = PathManager.trimVideoFilePath(MediaDataRepository.projectID)
        } else {
            dstFile = PathManager.newCropVideoPath()
        }
        MediaCodecManager2.getInstance().prepare(this)
        val scopedPath: String = (mediaItems!!.get(0) as VideoMediaItem).path
        // An empty source path ends the method here, without starting a task.
        if (ListUtils.isEmpty(scopedPath)) return

        val inputPath = (mediaItems!!.get(0) as VideoMediaItem).path
        val outputPath = dstFile
        // The duration passed to the command is item.duration divided by 1000: 12500 becomes 12.5.
        val duration = item.duration / 1000.0f

        val cmd = VideoEditManager.videoCrop(
            inputPath,
            outputPath,
            cropBox,
            duration
        )

        val task = BackroundTask(cmd, FfmpegTaskType.COMMON_TASK)

        // The raw item.duration is passed to execute as an Int along with the task.
        MediaCodecManager2.getInstance().execute(
            task,
            item.duration.toInt(),
            object : MediaCodecManager2.TaskCallback {
                override fun progress(progress: Int) {
                    // Progress is shown only while the screen is resumed; updates that arrive in
                    // the background are dropped.
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        runOnUiThread { showProgress(progress) }
                    }
                }

                override fun finish(p: String) {
                    // In clip editing the caller gets the output path under "edit_clip_crop", and
                    // the crop width and height as param1 and param2, and this screen closes.
                    if (editingClip) {
                        val intent = Intent()
                        intent.putExtra("edit_clip_crop", dstFile)
                        intent.putExtra("param1", cropBox[0])
                        intent.putExtra("param2", cropBox[1])
                        setResult(RESULT_OK, intent)
                        this@CropVideoActivity.finish()
                        return
                    }

                    // The project record is inserted on the Default dispatcher; the media scan,
                    // the success screen and finish() go ahead without waiting for it.
                    lifecycleScope.launch(Dispatchers.Default) {
                        val projectVideo = ProjectVideo()
                        projectVideo.duration = mediaItems?.get(0)?.duration ?: 0L
                        projectVideo.createTime = Date()
                        projectVideo.updateTime = Date()
                        projectVideo.path = dstFile
                        projectVideo.name = FileUtils.getFileName(dstFile)
                        SqliteDataFetchHelper.insertProjectVideo(projectVideo)
                    }
                    FileUtils.scanMedia(dstFile)
                    var intent = Intent(
                        this@CropVideoActivity,
                        ExportSuccessActivity::class.java
                    )
                    intent.putExtra("murge_path", dstFile)
                    intent.putExtra("tool_crop_video", true)
                    startActivity(intent)

                    this@CropVideoActivity.finish()
                    // The check is always true here because clip editing already returned above,
                    // so the repository is always torn down after a standalone export.
                    if (!editingClip) {
                        MediaDataRepository.onDestory()
                    }
                    // The popup is dismissed on the UI thread because this callback may come from
                    // another thread.
                    runOnUiThread {
                        if (exportPop != null) exportPop!!.dismiss()
                    }
                }

                override fun fail() {
                    // A failure after a user cancel only clears the flag; any other failure closes
                    // the popup and shows the merge-failed toast.
                    if (isCancelled) {
                        isCancelled = false
                    } else {
                        runOnUiThread {
                            if (exportPop != null) exportPop!!.dismiss()
                            ToastUtils.show(
                                this@CropVideoActivity,
                                getString(R.string.murge_fail)
                            )
                        }
                    }
                }
            })
    }

    /**
     * Clip editing shows the value as loading text such as "42%"; otherwise it goes to the export
     * popup.
     */
    fun showProgress(progress: Int) {
        if (editingClip) {
            showLoadingText(progress.toString() + "%")
        } else {
            if (exportPop != null) exportPop!!.onChanged(progress)
        }
    }

    companion object {
    }
}
