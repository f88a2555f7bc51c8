/*
 * Shows a download progress dialog for one URL, with a preview image, a status line, a progress
 * bar and a native ad container whose state shows or hides an extra view. It listens to download
 * events and ignores any whose URL differs from the one given to setDownloadUrl, so that call is
 * needed before progress appears. A successful end schedules an automatic close after four
 * seconds, through a main-thread handler shared by all instances. A failure closes the dialog once
 * the activity is resumed. safeDismiss delays the close until the activity is resumed, and dismiss
 * runs the dismiss callback only when a download finished while the dialog was showing.
 */
package com.prisario.videoeditor.view.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.google.android.gms.ads.nativead.NativeAdView
import com.prisario.adv.NativeAdsContainer
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.utils.hideView
import com.prisario.videoeditor.utils.isActivityDestroyed
import com.prisario.videoeditor.utils.showView
import util.DeviceUtils
import download.DownloadListener
import media.moviestudio.video.maker.R

class DownloadADDialog constructor(activity: AppCompatActivity, private var imageSource: Any?) :
    BaseDialog(activity), View.OnClickListener,
    DownloadListener {
    private var downloadUrl: String? = null
    private var errorImageRes: Int = R.mipmap.image_error
    private var effectIcon: ImageView? = null
    private var useLightLayout = true
    /**
     * Set when a download finishes successfully while the dialog is showing. dismiss() then runs
     * dismissCallback once and clears this flag.
     */
    private var pendingDismissCallback = false
    private var clickCallback: (() -> Unit)? = null
    private var dismissCallback: (() -> Unit)? = null

    private var downloadSucceeded = false
    private var progressBar: ProgressBar? = null
    private var statusText: TextView? = null
    private var splineView: ImageView? = null

    /**
     * Chooses between the light and dark layout and background, and sets the action that runs
     * after the close button dismisses the dialog.
     */
    constructor(activity: AppCompatActivity, imageSource: Any?, useLightLayout: Boolean, clickCallback: (() -> Unit)?) : this(activity,imageSource) {
        this.useLightLayout = useLightLayout
        this.clickCallback = clickCallback
    }

    /**
     * The spline view is hidden when the container reports no native ad view and shown when it has
     * one.
     */
    private fun onAdShow(dialog: DownloadADDialog, nativeAdView: NativeAdView?) {
        if(nativeAdView == null) {
            dialog.splineView?.let {
                it.hideView()
            }
        } else {
            dialog.splineView?.let {
                it.showView()
            }
        }
    }

    override fun onDownloadProgress(url: String?, downloaded: Long, total: Long) {
        if (url != downloadUrl) {
            return
        }
        // Needs onBindView to have run first. The byte count is scaled to the bar's range; for
        // example, 50 of 200 bytes with a max of 100 gives 25.
        progressBar!!.progress = (downloaded.toFloat() / total * progressBar!!.max).toInt()
    }

    override fun dismiss() {
        super.dismiss()
        // The handler is shared, so this cancels any pending auto-close message, whichever dialog
        // it carries.
        handler.removeMessages(100)
        if(pendingDismissCallback) {
            dismissCallback?.invoke()
            pendingDismissCallback = false
        }
    }

    override fun onDownloadStart(url: String?) {
        if(url != downloadUrl) {
            return
        }
        statusText!!.setText(R.string.downloading)
        progressBar!!.progress = 0
    }

    override fun onDownloadEnd(url: String?, errorCode: Int) {
        if (url != downloadUrl) {
            return
        }
        statusText!!.setText(R.string.success)
        downloadSucceeded = true
        if(errorCode == 0) {
            // Records whether the dialog is on screen at this moment, so a later dismiss fires
            // dismissCallback only in that case.
            pendingDismissCallback = isShowing
            progressBar!!.progress = 100
            // Close the dialog automatically a few seconds after a finished download
            handler.removeMessages(100)
            // Message 100 carries this dialog, and after 4000 ms the handler calls safeDismiss on
            // it.
            handler.sendMessageDelayed(handler.obtainMessage(100, this), 4000L)
            AnalyticsTracker.track()
        } else {
            (activity as AppCompatActivity).lifecycleScope.launchWhenResumed {
                safeDismiss()
            }
            AnalyticsTracker.track()
        }
    }

    override fun onBindView(view: View) {
        // Binding is skipped when the host activity is destroyed, which leaves the view fields
        // null.
        if (context.isActivityDestroyed()) {
            return
        }
        view.findViewById<View>(R.id.close_dialog).setOnClickListener(this)
        effectIcon = view.findViewById(R.id.effect_icon)

        // The spline view is looked up by an id from the Material library's resources.
        splineView = view.findViewById(com.google.android.material.R.id.spline)

        // The preview loads only when ListUtils does not report imageSource as empty.
        // errorImageRes is shown while loading and when loading fails.
        if (!ListUtils.isEmpty(imageSource)) {
            Glide.with(activity)
                .load(imageSource).error(errorImageRes)
                .placeholder(errorImageRes)
                .priority(Priority.HIGH)
                .into(effectIcon!!)
        }
        statusText = view.findViewById(R.id.download_text_view)
        progressBar = view.findViewById(R.id.download_progress_bar)
        view.findViewById<NativeAdsContainer>(R.id.native_ads_container).apply {
            setOnNativeViewChangedListener{onAdShow(this@DownloadADDialog,it)}
        }



    }

    override fun getBackgroundDrawable(): Drawable {
        // The light layout uses the base background, asserted non-null; the dark one gets a
        // transparent window.
        return if (useLightLayout) super.getBackgroundDrawable()!! else ColorDrawable(Color.TRANSPARENT)
    }

    override fun getLayoutId(): Int {
        return if (useLightLayout) {
            R.layout.dialog_sticker_download_light
        } else {
            R.layout.dialog_sticker_download
        }
    }

    override fun getLayoutWidth(): Int {
        return (DeviceUtils.getScreenWidth(activity) * 0.9f).toInt()
    }

    /**
     * Only the close_dialog view uses this listener, so a click here closes the dialog and then
     * runs clickCallback.
     */
    override fun onClick(v: View) {
        dismiss()
        clickCallback?.invoke()
        AnalyticsTracker.track()

    }

    override fun shouldDisableFocus(): Boolean {
        // Focus is disabled only when the host is a BaseActivity in full-screen mode.
        return if (activity is BaseActivity) (activity as BaseActivity).isFullScreen() else false
    }


    fun getDownloadUrl() = downloadUrl

    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener? ) {
        super.setOnDismissListener(listener)
    }

    override fun show() {
        // The flag is reset only when the dialog is not already showing. This keeps a flag set by
        // a finished download if show() is called again while the dialog is visible.
        if (!isShowing) {
            pendingDismissCallback = false

        }
        super.show()
    }

    companion object {
        private val handler =  object : Handler(Looper.getMainLooper()){
            // Casts the message object back to the dialog that posted it and closes it through
            // safeDismiss. Clearing obj afterwards drops the message's reference to the dialog.
            override fun handleMessage(msg: Message) {
                (msg.obj as DownloadADDialog?)?.safeDismiss()
                msg.obj = null
            }
        }
    }
    fun safeDismiss() {
        (activity)?.let {
            val lifeCycleOwner: AppCompatActivity = it  as AppCompatActivity
            // When the activity is resumed the dialog closes at once. Otherwise dismiss waits in
            // lifecycleScope until the activity next reaches RESUMED.
            if ((it as AppCompatActivity).lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                dismiss()
            } else {
                lifeCycleOwner.lifecycleScope.launchWhenResumed {
                    dismiss()
                }
            }
        }
    }

    fun setDismissCallback(callback: (() -> Unit)?) {
        dismissCallback = callback
    }
    fun updateImage(newImageSource: Any?, newErrorImageRes: Int) {
        // Updates are dropped for a destroyed activity. If onBindView has not run, only the stored
        // source and error image change.
        if (context.isActivityDestroyed()) {
            return
        }
        imageSource = newImageSource
        errorImageRes = newErrorImageRes
        effectIcon?.let {
            Glide.with(it).load(newImageSource).error(newErrorImageRes)
                .placeholder(newErrorImageRes)
                .priority(Priority.HIGH)
                .into(it)
        }
    }

    fun setDownloadUrl(url: String?) {
        downloadUrl = url
        AnalyticsTracker.track()
        // Setting a new URL cancels any auto-close still pending from an earlier download, on any
        // instance.
        handler.removeMessages(100)
    }
}
