/*
 * Lets the user change the playback speed of a single media item, preview it, and export the
 * result. The item comes from the shared MediaDataRepository in initData, is converted into
 * mediaItems[0], and the FragmentPlay preview is built from it in bindView. Speed is kept as an
 * integer percentage in viewModel.speedFlow, clamped to 25–400 by the seekbar offset, the
 * plus/minus buttons and typed input. The seekbar, buttons, preset ids and typed EditText all
 * write into that flow, and one collector pushes each value to the player, the item, the text and
 * the seekbar. Export runs viewModel.compress while a popup follows progressFlow, and outputFlow
 * or errorFlow end it.
 */
package com.prisario.convert.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import com.prisario.convert.VideoSpeedViewModel
import com.prisario.convert.fragment.FragmentPlay
import com.prisario.convert.view.SpeedSeekBar
import com.prisario.mediasdk.module.mediacodec.MediaCodecManager2
import com.prisario.videoconvert.entity.MediaItem
import com.prisario.videoeditor.activity.ExportSuccessActivity
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityVideoSpeedLayoutBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.model.LoadingConnectingCallback
import com.prisario.videoeditor.model.PermissionHelper
import com.prisario.videoeditor.popupwindow.BaseExportPop
import com.prisario.videoeditor.util.BillingHelper
import convert.MediaItemConverter
import app.media.KeyboardWatcher
import kotlinx.coroutines.launch
import media.moviestudio.video.maker.R
import app.player.control.PlayerManager
import com.prisario.videoeditor.utils.DensityUtils
import util.DrawableUtils
import util.KeyboardUtils
import common.TimeFormatter
import toast.ToastUtils
import common.WindowUtils
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Locale

/**
 * Acts as the click listener for the edit, add, subtract, mute and save views, all routed through
 * onClick by view id.
 */
class VideoSpeedActivity : ViewBindingActivity<ActivityVideoSpeedLayoutBinding>(),
    View.OnClickListener {

    private var speedEditView: ImageView? = null
    /**
     * Mirrors the EditText's focus state; onClick uses it to decide whether the edit icon opens or
     * hides the keyboard.
     */
    private var editing = false
    private var backPressHelper: KeyboardWatcher? = null
    var exportPop: BaseExportPop? = null

    private var fragmentPlay: FragmentPlay? = null
    /**
     * Returned by the EditText touch listener: true consumes taps so they don't reach the field,
     * false lets them through once the edit icon has started editing.
     */
    private var touchEnabled = true
    /**
     * Holds the converted item added in initData; the code below reads index 0.
     */
    private val mediaItems = ArrayList<MediaItem>()

    val viewModel: VideoSpeedViewModel by viewModels()
    /**
     * Reset on ON_DESTROY so a new lifecycle can start the collectors again.
     */
    private var speedObserversStarted = false

    /**
     * Starts collecting the speed and mute flows once; guarded by [speedObserversStarted].
     */
    private fun initSpeedObservers() {
        if (speedObserversStarted) return
        lifecycleScope.launch {
            // A speed of 150 becomes 1.5f for the player and item, "1.5X" in the text and progress
            // 125 on the seekbar.
            viewModel.speedFlow.collect { speed ->
                val speedVal = speed.toFloat() / 100f
                PlayerManager.getInstance().setSpeed(speedVal)
                mediaItems[0].setSpeed(speedVal)

                binding.tvCurrSp.setText(formatSpeedText(speed.toFloat()))
                binding.speedSeekbar.progress = speedToProgress(speed.toFloat())
                // The tip shows the original and sped-up durations; a duration of 10000 at 2.0f
                // reads 10000 -> 5000 before TimeFormatter formats both.
                binding.durationLengthTip.text = resources.getString(
                    R.string.duration_length_tip,
                    " " + TimeFormatter.format(mediaItems[0].duration.toLong())
                            + " -> " + TimeFormatter.format((mediaItems[0].duration / speedVal).toLong())
                )
            }
        }
        lifecycleScope.launch {
            viewModel.keepAudioFlow.collect { keepAudio ->
                mediaItems[0].setVolume(if (keepAudio) 0f else 1f)
                binding.muteSwitch.setOpened(keepAudio)
                PlayerManager.getInstance().setVolume(if (keepAudio) 0f else 1f)
            }
        }
        speedObserversStarted = true
    }

    /**
     * Clear focus from the speed EditText and reset [touchEnabled].
     */
    private fun clearEditFocus() {
        // Losing focus fires the focus listener set in bindView, which applies the typed speed.
        binding.tvCurrSp.clearFocus()
        touchEnabled = true
    }

    /**
     * Create seekbar progress drawable and apply thumb overlay color.
     */
    private fun applySeekBarStyle() {
        val normalColor = resources.getColor(R.color.colorAccent)
        val radius = DensityUtils.dp2px(this, 4f)
        // Builds the progress drawable from a fixed background color and the accent color, with a
        // 4dp corner radius converted to pixels; the thumb overlay uses the same accent.
        val out = DrawableUtils.createProgressDrawable(0x4DFFFFFF, normalColor, radius)
        binding.speedSeekbar.progressDrawable = out
        binding.speedSeekbar.setThumbOverlayColor(ColorStateList.valueOf(normalColor))
    }

    /**
     * Parse the user-typed speed value (optionally with an "X" suffix) into a
     * percentage and emit it into [viewModel.speedFlow].
     * When the value hasn't changed, just refresh the EditText display.
     */
    private fun applyTypedSpeed(raw: String?) {
        // Empty input restores the current speed's text.
        if (raw.isNullOrEmpty()) {
            binding.tvCurrSp.setText(formatSpeedText(viewModel.speedFlow.value.toFloat()))
            return
        }
        // Limits are in the multiplier form the user types; the stored value is that multiplier
        // times 100.
        val speedMax = 4f
        val speedMin = 0.25f
        var speed = -1
        // "1.5X" is trimmed to 1.5, rounded to "1.50" by formatSpeed and stored as 150; a value
        // above 4 with an X leaves speed at -1, so the text is simply restored.
        if (raw.contains("X")) {
            if (raw.endsWith("X")) {
                val split = raw.dropLast(1)
                val currSpeed = split.toFloat()
                if (currSpeed <= speedMax && currSpeed >= speedMin) {
                    speed = (formatSpeed(currSpeed.toDouble()).toDouble() * 100f).toFloat().toInt()
                    lifecycle
                } else if (currSpeed < speedMin) {
                    speed = 25
                }
            }
        } else {
            // A non-numeric entry keeps the current speed and only restores its text.
            val currSpeed = raw.toFloatOrNull() ?: run {
                binding.tvCurrSp.setText(formatSpeedText(viewModel.speedFlow.value.toFloat()))
                return
            }
            // Without an X, out-of-range values clamp: "0.1" gives 25 and "6" gives 400, while
            // "1.234" rounds to "1.23" and becomes 123.
            if (currSpeed <= speedMax && currSpeed >= speedMin) {
                speed = (formatSpeed(currSpeed.toDouble()).toDouble() * 100f).toFloat().toInt()
            } else if (currSpeed < speedMin) {
                speed = 25
            } else {
                speed = 400
            }
        }

        // -1 marks input that produced no value; both it and an unchanged speed only rewrite the
        // text in its formatted "NX" form instead of emitting.
        if (speed == viewModel.speedFlow.value || speed < 0) {
            binding.tvCurrSp.setText(formatSpeedText(viewModel.speedFlow.value.toFloat()))
        } else {
            // A new value goes through the flow so the collector in initSpeedObservers updates
            // player, item and views together.
            lifecycleScope.launch { viewModel.speedFlow.emit(speed) }
        }
    }

    /**
     * Everything runs inside the interstitial callback: playback is paused, the codec manager is
     * bound to this activity, compression starts in a coroutine, and the export popup is shown
     * with onExportCancel as its cancel action. The popup is stored in exportPop so the progress,
     * output and error collectors can update or dismiss it.
     */
    private fun requestExport() {
        PermissionHelper.showFeaturesInterstitial(this@VideoSpeedActivity) {
            PlayerManager.getInstance().pause()
            MediaCodecManager2.getInstance().bindActivity(this@VideoSpeedActivity)

            lifecycleScope.launch {
                viewModel.compress()
            }

            val popupWindow =
                EditorMenuConfig.createExportPopup(this@VideoSpeedActivity, null) { onExportCancel() }
            exportPop = popupWindow
            popupWindow!!.showAt(binding.root)
        }
    }

    /**
     * Called from the export popup's cancel action created in requestExport.
     */
    private fun onExportCancel() {
        viewModel.isRunning = true
        viewModel.cancel()
        MediaCodecManager2.setCallback(null)
    }


    /**
     * Maps a percentage to seekbar progress offset so 25 is 0 and 400 is 375; the seekbar
     * listeners add 25 back.
     */
    fun speedToProgress(speed: Float): Int {
        return (speed - 25).toInt()
    }

    /**
     * Turns a percentage into the displayed multiplier, e.g. 125f gives "1.25X".
     */
    fun formatSpeedText(speed: Float): String {
        return "${speed / 100f}X"
    }

    /**
     * Format a speed value to exactly 2 decimal places using a
     * US-locale DecimalFormat, e.g. (1.5) -> "1.50".
     */
    private fun formatSpeed(value: Double): String {
        val decimalFormat = NumberFormat.getInstance(Locale("en", "US")) as DecimalFormat
        decimalFormat.applyPattern("#.00")
        return decimalFormat.format(value)
    }

    override fun checkIntentData(savedInstanceState: Bundle?): Boolean {
        if (super.checkIntentData(savedInstanceState)) return true
        // With no item in the repository the screen finishes and returns true, as it also returns
        // true when the base check does.
        if (MediaDataRepository.dataOperate.isEmpty()) {
            finish()
            return true
        }
        return false
    }

    override fun initData(intent: Intent?) {
        // Only the first repository item is edited; the original goes to the view model and its
        // converted form to mediaItems.
        val item = MediaDataRepository.dataOperate[0]
        val convertedItem =
            MediaItemConverter.convert(item)
        // Without a converted item there is nothing to play, so the screen closes before bindView
        // reads mediaItems[0].
        if (convertedItem != null) {
            mediaItems.add(convertedItem)
            viewModel.mediaItem = item
        } else {
            finish()
        }
    }

    override fun bindView(rootView: View, savedInstanceState: Bundle?) {
        // Navigation bar padding is allowed only when no ad is showing.
        binding.root.setAllowNavigationBarPadding(!isAdShowing())

        binding.mainAdvBannerLayout.setAdEnable(EditorMenuConfig.isSlideshowEnabled())
        fragmentPlay = FragmentPlay.newInstance(mediaItems[0], true)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_play, fragmentPlay!!, FragmentPlay::class.java.name)
            .commitAllowingStateLoss()
        binding.speedSeekbar.setOnSeekBarChangeListener(object :
            SpeedSeekBar.OnSpeedSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SpeedSeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SpeedSeekBar?) {
                lifecycleScope.launch {
                    // The final position is emitted with the 25 offset restored, e.g. progress 75
                    // becomes 175.
                    viewModel.speedFlow.emit(seekBar!!.progress + 25)
                }
            }

            override fun onProgressChanged(seekBar: SpeedSeekBar?, progress: Int, fromUser: Boolean) {
                // During dragging the value is set directly on the flow, so the text and duration
                // tip follow the thumb.
                viewModel.speedFlow.value = progress + 25
            }

        })

        binding.toolbar.setTitleRes(this, R.string.video_speed_name)
        binding.speedSeekbar.setSpeedSeekBar(true)
        applySeekBarStyle()
        binding.tvCurrSp.setOnTouchListener { v, _ -> touchEnabled }
        binding.tvCurrSp.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                binding.imageSpeedEdit.setImageResource(if (hasFocus) R.drawable.vector_done else R.drawable.vector_speed_edit)
                // On focus the X suffix is removed so only the number is edited, and the cursor
                // moves to the end.
                if (hasFocus) {
                    val curr = binding.tvCurrSp.text.toString()
                    if (curr!!.contains("X")) {
                        binding.tvCurrSp.setText(curr.replace("X", ""))
                    }
                    binding.tvCurrSp.setSelection(binding.tvCurrSp.text.length)

                }
                editing = hasFocus
                // On losing focus the typed text is applied, which also restores the "X" text when
                // nothing changes.
                if (!hasFocus) {
                    touchEnabled = true
                    applyTypedSpeed(binding.tvCurrSp.text.toString())
                    binding.tvCurrSp.clearFocus()
                }
            }
        speedEditView = rootView.findViewById(R.id.image_speed_edit)
        speedEditView!!.setOnClickListener(this)
        binding.imageSpeedAdd.setOnClickListener(this)
        binding.imageSpeedSub.setOnClickListener(this)
        binding.imageSpeedReset.setOnClickListener {
            lifecycleScope.launch { viewModel.speedFlow.emit(100) }
        }
        binding.muteSwitch.setOnClickListener(this)
        binding.muteSwitch.setOpened(false)
        binding.durationLengthTip!!
        // When the soft keyboard closes, focus is cleared so the typed value is applied; with ads
        // showing, navigation bar padding is turned back on.
        backPressHelper = KeyboardWatcher(rootView) { isOpen ->
            if (!isOpen) {
                clearEditFocus()
                if (isAdShowing()) {
                    WindowUtils.setNavigationBarPadding(this, true)
                }
            }
        }
        backPressHelper!!.register()
    }

    override fun initEventAndData(savedInstanceState: Bundle?) {
        super.initEventAndData(savedInstanceState)

        // Export progress is forwarded to the popup if one is showing.
        lifecycleScope.launch {
            viewModel.progressFlow.collect { progress ->
                exportPop?.onChanged(progress)
            }
        }

        lifecycleScope.launch {
            // A finished export dismisses the popup, clears the shared repository and opens
            // ExportSuccessActivity with the output path under the "murge_path" extra before this
            // screen finishes.
            viewModel.outputFlow.collect { outputPath ->
                exportPop?.dismiss()
                exportPop = null
                MediaDataRepository.onDestory()

                val intent = Intent(this@VideoSpeedActivity, ExportSuccessActivity::class.java)
                intent.putExtra("murge_path", outputPath)
                startActivity(intent)
                finish()
            }
        }

        lifecycleScope.launch {
            // A failed export shows a toast and removes the popup.
            viewModel.errorFlow.collect {
                ToastUtils.show(this@VideoSpeedActivity, getString(R.string.compress_merge_fail), 0)
                exportPop?.dismiss()
                exportPop = null
            }
        }

        // The codec manager is tied to this lifecycle and reports loading through
        // LoadingConnectingCallback.
        MediaCodecManager2.getInstance().init(lifecycle, application)
        MediaCodecManager2.getInstance().setLoadingCallback(LoadingConnectingCallback(this))
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                speedObserversStarted = false
            }
        })
        // The collectors read mediaItems[0], so they need the item added in initData.
        initSpeedObservers()
    }

    /**
     * Ads count as showing only when both the slideshow flag and BillingHelper.showAds are true.
     */
    override fun isAdShowing(): Boolean {
        return EditorMenuConfig.isSlideshowEnabled() && BillingHelper.showAds
    }

    override fun prepareState(savedInstanceState: Bundle?) {
    }

    fun setSpeedValue(speed: Float, userInput: Boolean) {}

    override fun onClick(view: View) {
        val id = view.id
        if (id == R.id.tv_speed1) {
            lifecycleScope.launch { viewModel.speedFlow.emit(25) }
        } else if (id == R.id.tv_speed2) {
            setSpeedValue(100f, false)
        } else if (id == R.id.tv_speed3) {
            lifecycleScope.launch { viewModel.speedFlow.emit(200) }
        } else if (id == R.id.tv_speed4) {
            lifecycleScope.launch { viewModel.speedFlow.emit(300) }
        } else if (id == R.id.tv_speed5) {
            lifecycleScope.launch { viewModel.speedFlow.emit(400) }
        } else if (id == R.id.image_speed_add) {
            // Each step is 5 points (0.05X), capped at 400; 398 becomes 400.
            val speed = viewModel.speedFlow.value + 5
            val maxSpeed = Math.min(400, speed)
            lifecycleScope.launch { viewModel.speedFlow.emit(maxSpeed) }
        } else if (id == R.id.image_speed_sub) {
            // Floored at 25: 27 becomes 25.
            val speed = viewModel.speedFlow.value - 5
            val minSpeed = Math.max(25, speed)
            lifecycleScope.launch { viewModel.speedFlow.emit(minSpeed) }
        } else if (id == R.id.image_speed_reset) {
            setSpeedValue(100f, false)
        } else if (id == R.id.image_speed_edit) {
            // The icon toggles: the first tap lets touches reach the field, focuses it and shows
            // the keyboard; a second tap hides the keyboard, and the KeyboardWatcher then clears
            // focus.
            if (!editing) {
                touchEnabled = false
                binding.tvCurrSp.requestFocus(binding.tvCurrSp.text.length)
                KeyboardUtils.show(binding.tvCurrSp, this)
            } else {
                KeyboardUtils.hide(binding.tvCurrSp, this)
            }
        } else if (id == R.id.mute_switch) {
            lifecycleScope.launch {
                // Flips the keep-audio flag; its collector updates the volume and the switch.
                viewModel.keepAudioFlow.emit(!viewModel.keepAudioFlow.value)
            }
        } else if (id == R.id.tv_add) {
            requestExport()
        }
    }

    override fun createBinding(): ActivityVideoSpeedLayoutBinding {
        return ActivityVideoSpeedLayoutBinding.inflate(layoutInflater)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_add_item, menu)
        val actionView = menu.findItem(R.id.menu_add).actionView
        // The save button lives in the menu item's action view and routes to onClick, where tv_add
        // starts requestExport.
        val textView = actionView!!.findViewById<TextView>(R.id.tv_add)
        textView.setText(R.string.save)
        textView.setOnClickListener(this)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the keyboard watcher registered in bindView.
        if (backPressHelper != null) backPressHelper!!.unregister()
    }

    override fun onPause() {
        super.onPause()
        // Playback stops whenever the screen leaves the foreground.
        PlayerManager.getInstance().pause()
    }

    override fun onBackPressed() {
        // Back first closes an open export popup without leaving the screen.
        val exportPop = exportPop
        if (exportPop != null && exportPop.isShowing) {
            exportPop.dismiss()
            return
        }
        // Clear the shared media data before leaving the activity.
        MediaDataRepository.onDestory(null)
        setResult(RESULT_OK)
        super.onBackPressed()
    }

    override fun refreshWindowLayout(savedInstanceState: Bundle?) {
        super.refreshWindowLayout(savedInstanceState)
        // The check skips the padding update when the binding has not been created yet.
        if (isBindingInitialized) {
            binding.root.setAllowNavigationBarPadding(!isAdShowing())
        }
    }
}
