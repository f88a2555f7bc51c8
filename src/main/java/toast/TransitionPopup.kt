/*
 * Wraps a seek bar in a full-width popup. setMinItemDuration sets the bar's range and its starting
 * value, and releasing the bar writes the chosen length to every clip that has a transition.
 * Values are milliseconds, read from and written to the shared MediaDataRepository, so the popup
 * keeps nothing besides its bound views.
 */
package toast

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.opengl.transition.TransitionType
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.databinding.FloatingTransitionDurationPopupBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.utils.DurationFormatter
import com.prisario.videoeditor.view.seekbar.RangeDurationSeekBar
import media.moviestudio.video.maker.R

/**
 * The editor's transition-length popup, opened by tapping the chosen series again: its bar sets
 * how long the project's transitions last, from 0.1 s up to the shortest clip
 * (setMinItemDuration), stored in whole tenths of a second as the clip editor stores them.
 */
class TransitionPopup(activity: BaseActivity) : PopupWindow(activity) {
    private val binding = FloatingTransitionDurationPopupBinding.inflate(activity.layoutInflater)

    init {
        contentView = binding.root
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // A touch outside the window dismisses it.
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(activity, R.color.bg_popwindow)))
        binding.sbZoom.setOnProgressListener(object : RangeDurationSeekBar.OnRangeProgressListener {
            override fun onStartTrack() {}

            override fun onProgressChanged(value: Long) {
                showDuration(value)
            }

            // Only releasing the bar writes a value; dragging just updates the label.
            override fun onStopTrack(value: Long) {
                showDuration(value)
                // Integer division drops anything under 100 ms, so 1375 becomes 1300. The same
                // value goes to every transition clip.
                transitionItems().forEach { it.pagDuration = value / 100 * 100 }
                MediaDataRepository.hasEdit = true
            }
        })
    }

    /** The longest a transition may last, the shortest clip; the bar starts at the current length. */
    fun setMinItemDuration(duration: Int) {
        binding.sbZoom.setRange(100, duration)
        // The first transition clip's length is taken as the current one. With no transition clip,
        // the bar starts at 100, the bottom of its range.
        val current = transitionItems().firstOrNull()?.pagDuration ?: 100L
        binding.sbZoom.currentTime = current.toInt()
        showDuration(current)
    }

    /** Shown along the bottom of the window, over the transition list's tabs. */
    fun showAt(anchor: View) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
    }

    private fun showDuration(value: Long) {
        binding.duration.text = DurationFormatter.instance.formatSeconds(value.toInt()) + "s"
    }

    /** The clips that start with a transition. */
    private fun transitionItems(): List<MediaItem> = MediaDataRepository.dataOperate.filter {
        // A clip counts only when it has a filter whose type is not NONE; the null check on the
        // filter comes first.
        it.transitionFilter != null && it.transitionFilter.transitionType != TransitionType.NONE
    }
}
