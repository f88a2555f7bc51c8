/*
 * A bottom sheet with two rows of minute, second and millisecond fields: the top row holds a start
 * time and the bottom row an end time. All time logic lives in a host implementing
 * SetTimePopupActivity, found in onAttach from the context or the parent fragment. onResume fills
 * both rows from getInitialTimes. The two time buttons ask the host for a value computed from the
 * current six fields and write it into the matching row. OK hands the fields to applyTime and
 * closes only when that returns true. Focusing any field expands the sheet, and dismiss hides the
 * soft keyboard first.
 */
package com.prisario.videoeditor.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.videoeditor.databinding.MusicCutTimeSimpleLayoutBinding
import com.prisario.videoeditor.utils.TimeUtils
import media.moviestudio.video.maker.R
import util.KeyboardUtils

class SetTimeBottomSheet : BaseBottomSheet<MusicCutTimeSimpleLayoutBinding>(), View.OnClickListener {
    /**
     * Set in onCreateView, so any use before the view is created throws.
     */
    override lateinit var binding: MusicCutTimeSimpleLayoutBinding
    lateinit var eActivity: SetTimePopupActivity

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): LinearLayout {
        binding = MusicCutTimeSimpleLayoutBinding.inflate(inflater, container, false)
        binding.rlOk.setOnClickListener(this)
        binding.startImageToPauseTime.setOnClickListener(this)
        binding.endImageToPauseTime.setOnClickListener(this)
        val editTexts = listOf(
            binding.minEdit, binding.secEdit, binding.editMs,
            binding.bottomMinEdit, binding.bottomSecEdit, binding.bottomEditMs
        )
        for (editText in editTexts) {
            // Focusing any field forces the sheet fully expanded while that field is edited.
            editText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus: Boolean ->
                if (hasFocus) {
                    (dialog as BottomSheetDialog).behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host is resolved once. The context is used if it implements the interface, otherwise
        // the parent fragment is cast, and that cast throws if neither implements it.
        if (!::eActivity.isInitialized) {
            eActivity = if (context is SetTimePopupActivity) {
                context
            } else {
                parentFragment as SetTimePopupActivity
            }
        }
    }

    override fun onClick(view: View?) {
        val id = view!!.id
        if (id == R.id.start_image_to_pasue_time) {
            val startTime = eActivity.getStartTime(inputTimes)
            // A negative result leaves the top row unchanged. The end-time branch follows the same
            // rule for the bottom row.
            if (startTime >= 0) {
                setTopTimeText(startTime)
            }
        } else if (id == R.id.end_image_to_pasue_time) {
            val endTime = eActivity.getEndTime(inputTimes)
            if (endTime >= 0) {
                setBottomTimeText(endTime)
            }
        } else if (id == R.id.rl_ok) {
            if (eActivity.applyTime(inputTimes)) {
                dismiss()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so it overwrites any edits made before the sheet was paused. Index
        // 0 fills the start row and index 1 the end row.
        val audioStartEnd = eActivity.getInitialTimes()
        setTopTimeText(audioStartEnd[0])
        setBottomTimeText(audioStartEnd[1])
    }

    override fun dismiss() {
        val editTexts = listOf(
            binding.minEdit, binding.secEdit, binding.editMs,
            binding.bottomMinEdit, binding.bottomSecEdit, binding.bottomEditMs
        )
        // The loop stops at the first field showing the keyboard, since a single hide call is
        // enough.
        for (editText in editTexts) {
            if (KeyboardUtils.isSoftInputShown(editText, context)) {
                KeyboardUtils.hideSoftInput(editText, context)
                break
            }
        }
        super.dismiss()
    }

    private fun setTopTimeText(time: Long) {
        val split = TimeUtils.splitTime(time)
        binding.minEdit.setText(split[0])
        binding.secEdit.setText(split[1])
        binding.editMs.setText(split[2])
    }


    private fun setBottomTimeText(time: Long) {
        val split = TimeUtils.splitTime(time)
        binding.bottomMinEdit.setText(split[0])
        binding.bottomSecEdit.setText(split[1])
        binding.bottomEditMs.setText(split[2])
    }

    /**
     * Built fresh on each read. Indices 0 to 2 are the top minute, second and millisecond fields,
     * and 3 to 5 the bottom ones. Empty fields become "0", so top fields "", "5", "250" give "0",
     * "5", "250".
     */
    val inputTimes: Array<String>
        get() {
            val inputTimes = Array(6) { "" }
            inputTimes[0] = getTextOrZero(binding.minEdit)
            inputTimes[1] = getTextOrZero(binding.secEdit)
            inputTimes[2] = getTextOrZero(binding.editMs)
            inputTimes[3] = getTextOrZero(binding.bottomMinEdit)
            inputTimes[4] = getTextOrZero(binding.bottomSecEdit)
            inputTimes[5] = getTextOrZero(binding.bottomEditMs)
            return inputTimes
        }

    private fun getTextOrZero(textView: TextView): String {
        val content = textView.text.toString()
        return if (ListUtils.isEmpty(content)) "0" else content
    }

    /**
     * Contract for the host. getStartTime and getEndTime receive the six input strings and return
     * a time, where a negative value means the row is not updated. applyTime returns whether the
     * sheet may close.
     */
    interface SetTimePopupActivity {
        fun getInitialTimes(): LongArray
        fun getEndTime(inputTimes: Array<String>): Long
        fun applyTime(times: Array<String>): Boolean
        fun getStartTime(inputTimes: Array<String>): Long
    }
}
