/*
 * Screen that previews one video and compresses it to a chosen resolution and quality level. On
 * setup the view model supplies the media list and config for the preview, and its live data drive
 * the labels, the estimated sizes and the two picker dialogs. Each pick in a dialog is written
 * back to the view model, which recomputes the size options, so the screen and the view model keep
 * updating each other. Export shows an interstitial first, then runs the compression with a
 * progress popup. On success it opens the export-success screen; on failure it shows a toast and
 * closes the popup.
 */
package com.prisario.videoeditor.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.view.get
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RateQualityType
import com.prisario.mediasdk.module.mediacodec.MediaCodecManager2
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityCompressBinding
import com.prisario.videoeditor.databinding.SelectQualityDialogBinding
import com.prisario.videoeditor.databinding.SelectResoultionDialogBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.model.LoadingConnectingCallback
import com.prisario.videoeditor.model.PermissionHelper
import com.prisario.videoeditor.popupwindow.BaseExportPop
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.utils.DensityUtils
import com.prisario.videoeditor.utils.TabLayoutUtils
import com.prisario.videoeditor.view.seekbar.MySeekbar
import com.prisario.videoeditor.viewmodel.CompressViewModel
import kotlinx.coroutines.launch
import media.moviestudio.video.maker.R
import toast.ToastUtils

class CompressActivity : ViewBindingActivity<ActivityCompressBinding>(),
    MediaPreviewView.MediaPreviewCallback, View.OnClickListener {

    lateinit var viewModel: CompressViewModel
    private var exportPop: BaseExportPop? = null
    lateinit var resoultionDialogBinding: SelectResoultionDialogBinding
    lateinit var qualityDialogBinding : SelectQualityDialogBinding
    lateinit var resolutionDialog: AlertDialog
    lateinit var qualityDialog: AlertDialog

    /**
     * Set during construction, so the flag is already in place before onCreate runs.
     */
    init {
        edgeToEdge = true
    }

    /**
     * Maps each resolution radio button id to its output type. onResolutionSelected looks up the
     * checked id here with !!, so every button in the resolution group needs an entry.
     */
    private val resolutionQualityMap = mapOf(
        R.id.radio_2160 to RateQualityType._2160p_,
        R.id.radio_1440 to RateQualityType._1440p_,
        R.id.radio_1080 to RateQualityType._1080p_,
        R.id.radio_720 to RateQualityType._720p_,
        R.id.radio_640 to RateQualityType._640p_,
        R.id.radio_540 to RateQualityType._540p_,
        R.id.radio_480 to RateQualityType._480p_,
        R.id.radio_360 to RateQualityType._360p_,
        R.id.radio_240 to RateQualityType._240p_

    )

    override fun createViewBinding(): ActivityCompressBinding {
        return ActivityCompressBinding.inflate(layoutInflater)
    }

    override fun getIntentExtras(intentData: Intent?) {
        super.getIntentExtras(intentData)
        // Only view and share intents load media from the intent, in a coroutine tied to this
        // activity's lifecycle.
        intentData?.let { intent ->
            if (intent.action == Intent.ACTION_VIEW || intent.action == Intent.ACTION_SEND) {
                lifecycleScope.launch {
                    MediaDataRepository.openByEtraMedia(this@CompressActivity, intent)
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {

    }
    override fun initView(savedInstanceState: Bundle?) {
        // Navigation bar padding is kept only when no banner is shown.
        binding.root.setAllowNavigationBarPadding(!isBannerEnabled())
        binding.mainAdvBannerLayout.setAdEnable(EditorMenuConfig.isSlideshowEnabled())

        AnalyticsTracker.track()
        viewModel = ViewModelProvider(this)[CompressViewModel::class.java]
        viewModel.init()

        // configs[0] is cast to the media item list and configs[1] to the MediaConfig. The
        // preview, its callback and the seekbar listener are wired only when configs is non-null.
        viewModel.configs?.let { configs ->
            AnalyticsTracker.track()

            binding.mediaPreview.setDataSource(
                configs[0] as MutableList<MediaItem>,
                emptyList<Any>(),
                configs[1] as MediaConfig
            )
            if ((configs[0] as List<*>).isEmpty()) {
                AnalyticsTracker.track()
            } else {
                AnalyticsTracker.track()
            }
            binding.mediaPreview.setMediaPreviewCallback(this)
            initProgressListener()
        }
        // Uses the item's temp duration unless it is 0, in which case the full duration is used. A
        // null media item gives 0.
        binding.mySeekbar.setTime(viewModel.mediaItem?.let {
            if (viewModel.mediaItem!!.getTempDuration() == 0L) viewModel.mediaItem!!.getDuration() else viewModel.mediaItem!!.getTempDuration()
        } ?: 0)

        resoultionDialogBinding = SelectResoultionDialogBinding.inflate(layoutInflater)
        qualityDialogBinding = SelectQualityDialogBinding.inflate(layoutInflater)

        resoultionDialogBinding.ratioGroup
            .setOnCheckedChangeListener { group, checkedId ->
                onResolutionSelected(group, checkedId)
            }
        // Tapping the group area, rather than an enabled button, shows the over-size toast.
        resoultionDialogBinding.ratioGroup.setOnClickListener{ showOverSizeToast(it) }


        qualityDialogBinding.qualityGroup
            .setOnCheckedChangeListener { group, checkedId ->
                onQualitySelected(group, checkedId)
            }

        resolutionDialog = AlertDialog.Builder(this, R.style.WhiteTextDarkDialog)
            .setView(resoultionDialogBinding.root)
            .create()
        qualityDialog = AlertDialog.Builder(this, R.style.WhiteTextDarkDialog)
            .setView(qualityDialogBinding.root)
            .create()

        // onRateQualityChanged checks dialog buttons, which fires the check listeners above. That
        // is how targetResolutionType and compressLevel get their first values, and updateSizeList
        // needs targetResolutionType to be set.
        viewModel.resolutionLiveData.observe(this, ::onRateQualityChanged)
        viewModel.fileSize.observe(this, ::showOutputName)
        viewModel.sizeOptions.observe(this, ::updateSizeList)
        viewModel.outputPath.observe(this, ::onMergeSuccess)
        viewModel.errorMessage.observe(this, ::onMergeFailed)

        binding.customToolbar.setIconToolbar(this, resources.getString(R.string.compress_video), R.drawable.vector_back)
        listOf(
            binding.previewPlay, binding.mediaPreview
        ).forEach {
            it.setOnClickListener(this)
        }

        binding.targetResolutionValueContainer.setOnClickListener(::showResolutionDialog)
        binding.targetQualityValueContainer.setOnClickListener(::showQualityDialog)

        TabLayoutUtils.setEllipsizedText(
            binding.targetQualityValue,
            resources.getString(R.string.hight_quality),
            0,
            DensityUtils.dp2px(this, 60f)
        )

        binding.rlExprot.setOnClickListener(::onExportClick)

        val mediaCodecManager = MediaCodecManager2.getInstance()
        mediaCodecManager.bindLifecycle(lifecycle, application)

        MediaCodecManager2.getInstance().setLoadingCallback(
            LoadingConnectingCallback(this)
        )
    }

    /**
     * Stores the picked type and recomputes the size options with the current compress level. The
     * new sizes then reach updateSizeList through sizeOptions.
     */
    private fun onResolutionSelected(group: RadioGroup, checkedId: Int) {
        val selectedType = resolutionQualityMap[checkedId]!!
        viewModel.targetResolutionType = selectedType
        viewModel.updateSizeOptions(viewModel.compressLevel)
        binding.targetResolutionValue.text = selectedType.getName()
        resolutionDialog.dismiss()
    }

    override fun isBannerEnabled(): Boolean {
        return EditorMenuConfig.isSlideshowEnabled() && BillingHelper.showAds
    }

    private fun showResolutionDialog(view: View) {
        resolutionDialog.show()
        // Width is 0.8181 of the activity's window width; for example, 1080 px gives 883 px.
        // Clearing the background leaves only the dialog layout's own background.
        resolutionDialog?.window?.let { window ->
            window.setLayout(
                (this@CompressActivity.window.decorView.width * 0.8181).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            window.decorView.setBackground(null)
        }
    }

    private fun showQualityDialog(view: View) {
        qualityDialog.show()
        qualityDialog?.window?.let{ window ->
            window.setLayout(
                (this@CompressActivity.window.decorView.width * 0.8181).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            window.decorView.setBackground(null)
        }
    }

    private fun showOverSizeToast(view: View) {
        Toast.makeText(this, R.string.compress_over_size, Toast.LENGTH_SHORT).show()
    }

    /**
     * Everything runs inside the interstitial callback. The export button is disabled until the
     * popup's cancel action turns it back on, which stops a second compression from starting.
     */
    private fun onExportClick(view: View) {
        PermissionHelper.showFeaturesInterstitial(this@CompressActivity) {
            binding.rlExprot.isClickable = false
            binding.previewPlay.visibility = View.VISIBLE
            binding.mediaPreview.pause()
            MediaCodecManager2.getInstance().attachActivity(this@CompressActivity)
            viewModel.startCompress()
            // The popup's cancel action sets the compressing flag, cancels the task, clears the
            // codec listener and re-enables export.
            exportPop = EditorMenuConfig.createExportPopup(
                this@CompressActivity,
                null
            ) { cancelView ->
                viewModel.compressing = true
                viewModel.cancelTask()
                MediaCodecManager2.setListener(null)
                binding.rlExprot.isClickable = true
            }
            // The popup itself observes progress, so it gets every progress value the view model
            // posts.
            viewModel.progress.observe(this@CompressActivity, exportPop!!)
            exportPop!!.showAt(binding.rootConstraintLayout)
        }
    }

    private fun onQualitySelected(group: RadioGroup, checkedId: Int) {
        // The level is the button's position in the group: 0 is high, 1 is medium and 2 is low.
        val selectedButton = group.findViewById<View>(checkedId)
        val selectedIndex = group.indexOfChild(selectedButton)

        viewModel.compressLevel = selectedIndex
        viewModel.updateSizeOptions(selectedIndex)

        val qualityText = resources.getString(
            when (selectedIndex) {
                0 -> R.string.compress_high_quality
                1 -> R.string.compress_medium_quality
                2 -> R.string.compress_low_quality
                else -> 0
            }
        )
        TabLayoutUtils.setEllipsizedText(
            binding.targetQualityValue,
            qualityText,
            0,
            DensityUtils.dp2px(this, 60f)
        )
        qualityDialog.dismiss()
    }



    private fun initProgressListener() {
        binding.mySeekbar.setOnProgressListener(object : MySeekbar.OnProgressListener {
            // Records whether playback was running when the drag began, so the preview resumes
            // only in that case.
            private var wasPlaying = false
            override fun onStartTrackingTouch() {
                wasPlaying = binding.mediaPreview.isPlaying()
            }
            override fun onProgressChanged(value: Long) {
                // While dragging, seekPreview keeps the frame in step with the thumb; seekTo is
                // applied once the drag ends.
                binding.mediaPreview.seekPreview(value.toInt())
            }
            override fun onStopTrackingTouch(value: Long) {
                binding.mediaPreview.seekTo(value.toInt())
                // Playback does not resume when the drag ends exactly at totalTime.
                if (wasPlaying && value != binding.mediaPreview.totalTime.toLong()) {
                    binding.mediaPreview.resumePlay()
                    binding.previewPlay.visibility = View.INVISIBLE
                }
            }
        })
    }

    private fun showOutputName(path: String) {
        AnalyticsTracker.track()
        binding.sizeValue.text = path
    }

    private fun updateSizeList(sizes: List<String>) {
        // The target size is the entry at the current resolution type's ordinal, shown with an
        // approximately-equal prefix.
        binding.targetSizeValue.text = "\u2248" + sizes[viewModel.targetResolutionType!!.ordinal]

        // Entries 0 to 8 fill the nine resolution rows, and an empty string disables that row's
        // button and blanks its size. Later entries fill the quality rows from index 9; for
        // example, with 12 entries, entries 9, 10 and 11 fill quality rows 0, 1 and 2.
        sizes.forEachIndexed { index, size ->
            if (index < 9) {
                (resoultionDialogBinding.ratioGroup[index] as RadioButton).apply {
                    if (size.isEmpty()) {
                        isEnabled = false
                        (resoultionDialogBinding.sizeGroup[index] as TextView).text = ""
                    }
                    else {
                        isEnabled = true
                        (resoultionDialogBinding.sizeGroup[index] as TextView).text = size
                    }
                }

            } else {
                (qualityDialogBinding.sizeGroup[index - 9] as TextView).text = size
            }
        }
    }

    private fun onRateQualityChanged(resolution: RateQualityType) {
        AnalyticsTracker.track()
        binding.resolutionValue.text = resolution.getName()
        // Picks the button by the floor type's ordinal, so the button order in the group must
        // follow the enum order.
        val button = resoultionDialogBinding.ratioGroup.getChildAt(resolution.floorType.ordinal) as RadioButton
        button.isChecked = true
        // Checking the first quality button resets the level to high whenever the resolution
        // changes.
        val default = qualityDialogBinding.qualityGroup.getChildAt(0) as RadioButton
        default.isChecked = true
    }

    private fun onMergeSuccess(outputPath: String) {
        // exportPop is set in onExportClick, so this result is expected only after an export has
        // started.
        exportPop!!.dismiss()
        MediaDataRepository.onDestory()
        Intent(this, ExportSuccessActivity::class.java).apply {
            // ExportSuccessActivity reads the output path under the key murge_path.
            putExtra("murge_path", outputPath)
            startActivity(this)
        }
        finish()
    }

    private fun onMergeFailed(error: String) {
        ToastUtils.showToast(this@CompressActivity, getString(R.string.compress_merge_fail), Toast.LENGTH_SHORT)
        exportPop!!.dismiss()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.media_preview -> {
                if (binding.mediaPreview.isPlaying()) {
                    binding.mediaPreview.pause()
                    binding.previewPlay.visibility = View.VISIBLE
                }
            }

            R.id.preview_play -> {
                binding.mediaPreview.startPlay()
                binding.previewPlay.visibility = View.INVISIBLE
            }
        }
    }

    // 回调处理
    override fun start() {}
    /**
     * Posted to the preview's queue. At the end of playback it shows the play button, returns to
     * the start and pauses.
     */
    override fun onFinish() {
        binding.mediaPreview.post {
            binding.previewPlay.visibility = View.VISIBLE
            binding.mediaPreview.seekToStart()
            binding.mediaPreview.pause()
        }
    }
    override fun pause() {}
    override fun progress(progress: Int) {
        // The seekbar update runs on the main thread, whatever thread reports the progress.
        runOnUiThread {
            binding.mySeekbar.updateProgress(progress)
        }
    }

    override fun refreshView(savedInstanceState: Bundle?) {
        super.refreshView(savedInstanceState)
        // refreshView can run before the binding exists, so the padding is set only once it is
        // initialized.
        if (isBindingInitialized) {
            binding.root.setAllowNavigationBarPadding(!isBannerEnabled())
        }
    }
    override fun onPrepared() {
        AnalyticsTracker.track()
    }
    override fun onBackPressed() {
        // While the export popup is open, back goes to the popup's button instead of leaving the
        // screen.
        if (exportPop?.isShowing == true) {
            exportPop?.clickExportButton()
        } else {
            // Media opened from an external intent returns to MainActivity with CLEAR_TOP.
            // Otherwise the repository is torn down and the normal back handling runs.
            if (MediaDataRepository.openEtra) {
                MediaDataRepository.openEtra = false
                MediaDataRepository.clearData()
                Intent(this, MainActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(this)
                }
                finish()
            } else {
                MediaDataRepository.onDestory()
                super.onBackPressed()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (binding.mediaPreview.isPlaying()) {
            binding.mediaPreview.pause()
            binding.previewPlay.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.mediaPreview.stop()
        binding.mediaPreview.release()

        // Clears the loading callback built with this activity from the codec manager singleton.
        MediaCodecManager2.getInstance().setLoadingCallback(null)
    }
}
