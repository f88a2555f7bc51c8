/*
 * Shows a full-screen, undimmed export progress popup over an activity and mirrors incoming
 * progress values in a wave view and a percentage label. showAt must run before progress arrives:
 * it wires the stop button, the cutout margin and the banner margin, then builds and shows the
 * EasyPopup. Progress values come through onChanged into updateProgress, which passes each new
 * even value to MediaCodecManager and, at 100, clears isExporting and runs the completion
 * runnable. Pressing stop opens a confirmation dialog, and confirming calls the external listener,
 * resets the display and dismisses the popup.
 */
package com.prisario.videoeditor.popupwindow

import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.prisario.adv.BannerAdsContainer
import com.prisario.mediasdk.module.mediacodec.MediaCodecManager
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.databinding.MurgeVideoAimationLayoutBinding
import com.prisario.videoeditor.utils.ScreenUtils
import com.prisario.videoeditor.utils.SimpleDialogs
import com.prisario.videoeditor.view.EasyPopup
import media.moviestudio.video.maker.R
import common.WindowUtils

class ExportPop(
    mActivity: AppCompatActivity,
    runnable: Runnable?,
    listener: View.OnClickListener?
) : BaseExportPop(mActivity, runnable, listener) {
    /**
     * Inflated once at construction, so the views exist before showAt and are reused each time the
     * popup is shown.
     */
    private val binding: MurgeVideoAimationLayoutBinding = MurgeVideoAimationLayoutBinding.inflate(mActivity.layoutInflater)

    // 显示停止确认对话框
    private fun showStopConfirmDialog(listener: View.OnClickListener?) {
        val dialogView = activity.layoutInflater.inflate(R.layout.dialog_save_draft_layout, null)
        val dialog = SimpleDialogs.createBackgroundDialog(activity, dialogView)

        val okButton = dialogView.findViewById<TextView>(R.id.ok)
        val cancelButton = dialogView.findViewById<TextView>(R.id.cancel)
        val edt = dialogView.findViewById<TextView>(androidx.transition.R.id.message)
        edt.text = activity.resources.getString(R.string.export_stop)

        // Confirming passes on the listener given to this method, which onStopButtonClick supplies
        // as clickListener.
        okButton.setOnClickListener { v ->
            onStopConfirmed(listener, dialog, this@ExportPop, v)
        }

        cancelButton.setOnClickListener { v ->
            onStopCancelled(dialog, v)
        }

        SimpleDialogs.disableFocus(dialog)

        val window = dialog.window!!
        // The dialog is shown while not focusable and the flag is cleared right after show(), so
        // showing it does not pull focus and disturb the full-screen system bar state, while its
        // buttons still work afterwards.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        if (activity is BaseActivity) {
            WindowUtils.setFullScreen(window, (activity as BaseActivity).isFullScreen())
        }
        WindowUtils.applySystemBarStyle(window, true)
        dialog.show()
        dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        SimpleDialogs.applyDialogLayout(activity, dialog)
    }

    override fun clickExportButton() {
        // Simulates a stop tap, so this leads to the confirmation dialog and does not stop the
        // export directly.
        binding.murgeBack.performClick()
    }

    override fun showAt(parent: View, onDismissListener: PopupWindow.OnDismissListener?) {
        isExporting = true

        binding.murgeBack.setOnClickListener { v ->
            onStopButtonClick(this@ExportPop, v)
        }

        ViewCompat.setOnApplyWindowInsetsListener(binding.murgeBack) { view, insets ->
            applyTopInsets(view, insets)
        }

        var bannerAdsContainer: BannerAdsContainer? = null
        if (activity is BaseActivity) {
            // Only in non-full-screen mode does the banner get a bottom margin equal to the
            // navigation bar height, keeping it above that bar.
            if (!(activity as BaseActivity).isFullScreen()) {
                bannerAdsContainer = binding.root.findViewById<BannerAdsContainer?>(R.id.main_adv_banner_layout)
                bannerAdsContainer?.let {
                    val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.bottomMargin = ScreenUtils.getNavigationBarHeight(activity)
                    it.layoutParams = layoutParams
                }
            }
        }

        popup = EasyPopup.Builder(activity)
            .setContentView(binding.root)
            .setFocusable(false)
            .setTouchable(true)
            .setOutsideTouchable(false)
            .setOnDismissListener(onDismissListener)
            .setDimBackground(false)
            .setFocusable(true)
            .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            .setAnimationStyle(R.style.my_popwindow)
            .setClippingEnabled(false)
            .build()

        // From API 28, the activity window may draw into the short-edge cutout, and the insets
        // listener set above moves the stop button down by the cutout's top inset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val parms = activity.window.attributes
            parms.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            activity.window.attributes = parms
        }
        popup?.showAtLocation(parent, Gravity.BOTTOM, 0, 0)
    }

    override fun onChanged(result: Any) {
        // Any numeric type is accepted and truncated to Int, while a non-numeric result throws
        // ClassCastException.
        updateProgress((result as Number).toInt())
    }

    fun updateProgress(progress: Int) {
        // The display is updated only once the popup exists, but the completion check below runs
        // either way. For example, 37 only updates the label, 38 is also forwarded once, and a
        // repeated 38 is not forwarded again.
        if (popup != null) {
            binding.waveView.setProgress(progress)
            binding.txtProgress.setText("$progress%")
            if (this.progress != progress && progress % 2 == 0) {
                this.progress = progress
                MediaCodecManager.getInstance().setExportProgress(progress)
            }
        }
        // Completion is detected only by an exact 100, and a value above 100 does not trigger it.
        if (progress == 100) {
            isExporting = false
            runnable?.run()
        }
    }


    companion object {
        // 处理停止确认对话框的确定按钮点击
        private fun onStopConfirmed(listener: View.OnClickListener?, dialog: AlertDialog, pop: ExportPop, v: View?) {
            listener?.onClick(v)
            dialog.dismiss()
            // The display is reset only when a popup was built, and it is reset before dismiss2 so
            // a later show starts at 0%.
            pop.popup?.let {
                pop.binding.waveView.setProgress(0)
                pop.binding.txtProgress.setText("0%")
                it.dismiss2()
            }
            pop.isExporting = false
        }

        // 处理停止确认对话框的取消按钮点击
        private fun onStopCancelled(dialog: AlertDialog, v: View?) {
            dialog.dismiss()
        }

        // 处理停止按钮点击
        private fun onStopButtonClick(pop: ExportPop, v: View?) {
            pop.showStopConfirmDialog(pop.clickListener)
        }

        // 应用顶部 Insets，防止内容被刘海遮挡
        private fun applyTopInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val displayCutoutInsets = insets.getInsets(WindowInsetsCompat.Type.displayCutout())
            val layoutParams = view.layoutParams as android.view.ViewGroup.MarginLayoutParams
            layoutParams.topMargin = displayCutoutInsets.top
            view.layoutParams = layoutParams
            // The insets are returned unconsumed, so child views still receive them.
            return insets
        }
    }
}
