/*
 * Lets the user choose how long a single media item lasts, then hands that value back to the
 * screen that launched it. DurationPreviewContact stores the entity both in
 * MediaDataRepository.tempMediaEntity and in the intent. initData copies it into the VM, and
 * onViewCreated shows a preview and a seek bar counted in tenths of a second. The seek bar, the
 * popup's text field and the popup's plus and minus buttons all write the same viewModel.duration,
 * a Float in seconds. Confirming converts it to milliseconds, writes it back to the repository
 * entity and finishes with RESULT_OK.
 */
package com.prisario.videoeditor.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.lifecycle.ViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.mediasdk.common.utils.TimeUtils
import com.prisario.mediasdk.module.entity.PhotoMediaItem
import com.prisario.mediasdk.module.mediacodec.MediaCodecConfig
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityDurationBinding
import com.prisario.videoeditor.databinding.PopWindowMoreDurationLayoutBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.utils.DecimalInputFilter
import com.prisario.videoeditor.view.EasyPopup
import com.prisario.videoeditor.view.seekbar.DurationSeekBar
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import media.moviestudio.video.maker.R
import config.ImageDurationConfig
import toast.ToastUtils
import util.KeyboardUtils

class DurationActivity : ViewBindingActivity<ActivityDurationBinding>(),
    View.OnClickListener {

    override fun createBinding() = ActivityDurationBinding.inflate(layoutInflater)

    companion object {
        private var pathKey = "path"
        private var idKey = "id"
    }

    /**
     * The entity goes both into the shared repository field and into the intent extra.
     * onConfirmClick changes the repository copy in place, so the caller reads the new duration
     * from there; the Boolean result only says whether the user confirmed.
     */
    class DurationPreviewContact : ActivityResultContract<MediaEntity, Boolean>() {
        override fun createIntent(context: Context, input: MediaEntity): Intent {
            val intent = Intent(context, DurationActivity::class.java)
            MediaDataRepository.tempMediaEntity = input
            intent.putExtra("operate_mediaitem", input)
            return intent
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            return resultCode == Activity.RESULT_OK
        }
    }

    /**
     * Obtained through viewModels(), so duration and mediaEntity are kept in the VM instance for
     * this activity rather than in its fields.
     */
    val viewModel: VM by viewModels()
    /**
     * Assigned only in setupViews; applyDurationInput dismisses it, which is reached only from
     * controls inside that popup.
     */
    lateinit var moreDurationWindow: EasyPopup

    /**
     * Inflated once on first use and reused each time setupViews shows the popup, so the field
     * keeps its last text between openings.
     */
    val popBinding by lazy { PopWindowMoreDurationLayoutBinding.inflate(layoutInflater) }

    override fun onPreCreate(savedInstanceState: Bundle?) {
    }

    private fun setupViews() {

        popBinding.moreDurationJian.setOnClickListener(this)
        popBinding.moreDurationJia.setOnClickListener(this)
        popBinding.moreDurationInput.setOnClickListener(this)
        popBinding.moreDurationInput.filters = arrayOf<InputFilter>(DecimalInputFilter(0f, 10000f))
        popBinding.moreDurationInput.isFocusableInTouchMode = true
        popBinding.moreDurationInput.requestFocus()
        // The request to show the keyboard runs 500 ms later on the Timer's own thread, not
        // immediately after requestFocus.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.showSoftInput(popBinding.moreDurationInput, 0)
            }
        }, 500)
        popBinding.rlMoreDurationOk.setOnClickListener(this)
        // Prefills the current duration and puts the caret after it, so typing extends the value
        // instead of inserting before it.
        popBinding.moreDurationInput.setText("" + viewModel.duration)
        popBinding.moreDurationInput.setSelection(popBinding.moreDurationInput.text.length)
        popBinding.moreDurationInput.setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_DONE) {
                applyDurationInput()
            }
            // Returning false leaves the editor's default handling of the action in place after
            // applyDurationInput runs.
            return@setOnEditorActionListener false
        }
        popBinding.moreDurationInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                try {
                    // Empty text and a lone "." are skipped because they cannot be parsed as a
                    // number; any other parse failure is caught below and leaves duration
                    // unchanged. For example, "2.5" sets duration to 2.5f.
                    if (!ListUtils.isEmpty(s.toString()) && s.toString() != ".") {
                        viewModel.duration =
                            String.format(Locale.ENGLISH, s.toString()).toFloat()
                        popBinding.moreDurationInput.setSelection(s.length)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        // A new popup is built on every call, wrapping the shared popBinding root; closing it
        // calls showKeyboard.
        moreDurationWindow = EasyPopup.Builder(this)
            .setContentView(popBinding.root)// 设置contentView
            .setDimBackground(MediaCodecConfig.getDimBackground())
            .setDimAmount(0.5f)
            .setShowStatusBar(true)
            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED)
            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .setLayoutRes(R.style.my_popwindow)
            .setDismissCallback {
                showKeyboard()
            }
            .build()
        moreDurationWindow.setClearOverlayOnDismiss(false);
        // Shown at the bottom of the window that holds contentTitle, with zero offset.
        moreDurationWindow.showAtLocation(binding.contentTitle, Gravity.BOTTOM, 0, 0)

    }

    /**
     * Checks the typed value and returns true only when it is accepted and the popup is dismissed.
     * Empty text or "." is rejected with the duration tip toast. Values are also rejected when
     * they are above 3600 or below 0.2. Values above 10 are only echoed with an "s" suffix,
     * because the seek bar cannot show them. Values from 0.2 to 10 also move the seek bar and its
     * label.
     */
    private fun applyDurationInput(): Boolean {
        if (ListUtils.isEmpty(popBinding.moreDurationInput.text.toString()) || popBinding.moreDurationInput.text.toString() == ".") {
            ToastUtils.show(
                this,
                resources.getString(R.string.duration_tip, ImageDurationConfig.MAX_IMAGE_DURATION)
            )
            return false
        } else {
            // The keyboard is hidden before validation, so it is also hidden when the value is
            // then rejected.
            val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(popBinding.moreDurationInput.windowToken, 0)
            viewModel.duration = if (TextUtils.isEmpty(popBinding.moreDurationInput.text.toString())) {
                0f
            } else {
                String.format(Locale.ENGLISH, popBinding.moreDurationInput.text.toString()).toFloat()
            }
            if (viewModel.duration > 3600) {
                ToastUtils.show(
                    this,
                    resources.getString(R.string.duration_tip, ImageDurationConfig.MAX_IMAGE_DURATION)
                )
                return false
            } else if (viewModel.duration < 0.2) {
                ToastUtils.show(
                    this,
                    resources.getString(R.string.duration_tip, ImageDurationConfig.MAX_IMAGE_DURATION)
                )
                return false
            } else if (viewModel.duration > 10) { // 设置的时间大于10秒，退出编辑
                popBinding.moreDurationInput.setText("${viewModel.duration}" + "s")
            } else if (viewModel.duration.toDouble() in 0.1..10.0) {
                popBinding.moreDurationInput.setText("${viewModel.duration}" + "s")
                // Seek bar units are tenths of a second: 2.5 s becomes progress 25.
                binding.durationSeekBar.updateProgress((viewModel.duration * 10).toInt())
                binding.durationSeekBar.setCurrentTime((viewModel.duration * 10).toInt())
                binding.tvImageDuration.text = "" + viewModel.duration + "s"
            } else {
                ToastUtils.show(
                    this,
                    resources.getString(R.string.duration_tip, ImageDurationConfig.MAX_IMAGE_DURATION)
                )
                return false
            }
        }
        moreDurationWindow.dismiss2()
        return true
    }

    /**
     * A null intent ends the screen at once; otherwise the extra placed by DurationPreviewContact
     * becomes the VM's entity.
     */
    override fun initData(intent: Intent?) {
        if (intent == null) {
            finish()
            return
        }
        viewModel.mediaEntity = intent.getSerializableExtra("operate_mediaitem") as MediaEntity

    }

    override fun onViewCreated(contentView: View, savedInstanceState: Bundle?) {
        // Skips all view setup when the activity is already destroyed, which also avoids starting
        // a Glide load for it.
        if (isDestroyed) {
            return
        }
        Glide.with(this)
            .load(viewModel.mediaEntity.path)
            .priority(Priority.HIGH)
            .placeholder(BitmapDrawable(PhotoMediaItem.getDefaultBitmap()))
            .into(binding.imageToPreview)
        binding.back.setOnClickListener(this)
        // With progress read as tenths of a second, the range 2..100 covers 0.2 s to 10 s.
        binding.durationSeekBar.setRange(2, 100)
        // mediaEntity.duration is in milliseconds, and msToSeconds converts it for the VM.
        viewModel.duration = TimeUtils.msToSeconds(viewModel.mediaEntity.duration)
        // Integer division decides the branch. For 15000 ms, 15 > 10, so the bar is pinned at its
        // end and the label shows the full seconds value. For 3500 ms, the bar is set to 35.
        if (viewModel.mediaEntity.duration / 1000 > 10) {
            binding.durationSeekBar.setCurrentTime(100)
            binding.tvImageDuration.text = "${viewModel.duration}s"
        } else {
            binding.durationSeekBar.setCurrentTime((viewModel.mediaEntity.duration / 100).toInt())
            binding.tvImageDuration.text = "${binding.durationSeekBar.curTime}s"
        }
        binding.durationSeekBar.setOnProgressListener(object : DurationSeekBar.OnProgressListener {
            override fun onProgress(progress: Int) {
                binding.durationSeekBar.updateProgress(progress)
                // Progress 37 becomes 3.7 seconds, the same conversion onStopTracking uses.
                viewModel.duration = TimeUtils.divide(progress.toLong(), 10)
                binding.tvImageDuration.text = "${viewModel.duration}s"
            }

            override fun onStartTracking() {
            }

            @SuppressLint("SetTextI18n")
            override fun onStopTracking(progress: Int) {
                binding.durationSeekBar.updateProgress(progress)
                viewModel.duration = TimeUtils.divide(progress.toLong(), 10)
                binding.tvImageDuration.text =
                    "${TimeUtils.divide(progress.toLong(), 10)}s"
                // At the end of the bar, open the popup for entering a longer duration
                if (progress == 100) {
                    setupViews()
                }
            }
        })
        // The edit label opens the same long-duration popup as dragging to the end of the bar.
        binding.ivEditLabel.setOnClickListener { onRestartClick(it) }
        binding.tvOk.setOnClickListener { onConfirmClick(it) }
    }

    private fun onRestartClick(view: View) {
        setupViews()
    }

    /**
     * Blocked with a toast when checkIsThemeOfTime is true. Otherwise seconds become milliseconds
     * on the repository entity: 2.5 becomes 2500.
     */
    private fun onConfirmClick(view: View) {
        if (MediaDataRepository.checkIsThemeOfTime()) {
            ToastUtils.show(this, resources.getString(R.string.theme_not_support_duration))
            return
        }
        MediaDataRepository.tempMediaEntity?.setDuration(
            (1000 * viewModel.duration).toLong()
        )
        // The result is set before onBackPressed finishes the screen, so the launcher's
        // parseResult sees RESULT_OK.
        this.setResult(RESULT_OK, intent)
        this.onBackPressed()
    }

    private fun showKeyboard() {
        KeyboardUtils.showKeyboard(popBinding.moreDurationInput, this@DurationActivity)
    }

    /**
     * Routes the back button and the popup's plus, minus and OK controls; the seek bar and edit
     * label use their own listeners.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.back -> {
                this.onBackPressed()
            }
            R.id.more_duration_jia -> {
                // The plus button only blocks values above 36000; applyDurationInput still rejects
                // anything above 3600 when it is confirmed.
                if (viewModel.duration > 36000f) {
                    ToastUtils.show(
                        this,
                        resources.getString(
                            R.string.duration_tip,
                            ImageDurationConfig.MAX_IMAGE_DURATION
                        )
                    )
                    return
                }
                viewModel.duration+=1
                popBinding.moreDurationInput.setText("" + viewModel.duration)
            }
            R.id.more_duration_jian -> {
                // Subtracts first, then clamps anything below 1 back to 1 and returns without
                // rewriting the field.
                viewModel.duration -= 1
                if (viewModel.duration < 1) {
                    viewModel.duration = 1f
                    return
                }
                popBinding.moreDurationInput.setText("" + viewModel.duration)
            }
            R.id.rl_more_duration_ok -> {
                // Uses the same checkIsThemeOfTime guard as onConfirmClick before accepting the
                // typed value.
                if (MediaDataRepository.checkIsThemeOfTime()) {
                    ToastUtils.show(
                        this,
                        resources.getString(R.string.theme_not_support_duration)
                    )
                    return
                }
                applyDurationInput()
            }
        }
    }

    /**
     * Holds the working duration in seconds and the edited entity. initData must set mediaEntity
     * before onViewCreated reads its path and duration.
     */
    class VM : ViewModel() {
        var duration = 0f;
        lateinit var mediaEntity: MediaEntity
    }
}
