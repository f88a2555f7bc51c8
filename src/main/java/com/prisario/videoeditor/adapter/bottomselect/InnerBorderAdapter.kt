/*
 * Lists inner borders on top of DownloadableAdapter, whose holders ask this class for each
 * border's size, id, preview, download paths and VIP label. A tap on a border goes through
 * interceptClick, and once the border is on the device, through dispatchCallback. That in turn
 * applies it with setSelectedItem: the global choice, the preview's media config and a render,
 * then the chosen marks are refreshed.
 */
package com.prisario.videoeditor.adapter.bottomselect

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.getDownloadTag
import com.prisario.videoeditor.entity.getPreviewPath
import com.prisario.videoeditor.entity.getSavePaths
import com.prisario.videoeditor.entity.getUrls
import com.prisario.videoeditor.entity.isLocal
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.util.BillingViewHelper
import com.prisario.videoeditor.utils.PreferenceStores
import config.AppConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import media.moviestudio.video.maker.R

/**
 * The editor's frame tab: the inner borders, the chosen one marked. Position 0 is the "more"
 * header, which opens the border store (launcher); a border not yet on the device is downloaded
 * first, a paid one asks for a reward or VIP.
 */
class InnerBorderAdapter(activity: BaseActivity, stateScope: CoroutineScope) :
    DownloadableAdapter<InnerBorder, InnerBorderAdapter.InnerBorderHolder>(activity, true, stateScope) {

    /**
     * Stays null until setLauncher runs, and a header tap does nothing before then.
     */
    private var launcher: ActivityResultLauncher<Unit>? = null

    fun setLauncher(launcher: ActivityResultLauncher<Unit>) {
        this.launcher = launcher
    }

    /** The border on the canvas, shown as chosen. */
    fun setSelectedItem(border: InnerBorder) {
        AppConfig.selectedInnerBorder = border
        // The cast holds only inside EditorActivity. The preview is rendered again so the new
        // frame shows at once.
        val editor = activity as EditorActivity
        editor.getMediaPreview().mediaConfig.setInnerBorder(border)
        editor.getMediaPreview().requestRender()
        // Marks the draft as edited.
        MediaDataRepository.hasEdit = true
        refreshCheckState()
    }

    /** The list opens on the chosen border (header included). */
    override fun getScrollPosition(): Int = items.indexOf(AppConfig.currentInnerBorder) + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerBorderHolder =
        InnerBorderHolder(inflater.inflate(R.layout.item_innerborder, parent, false))

    inner class InnerBorderHolder(itemView: View) : DownloadHolder(itemView) {
        private val vipLabel: ImageView = itemView.findViewById(R.id.vip_label)

        private val border: InnerBorder?
            get() = item

        // Compares with AppConfig.currentInnerBorder, the same border getScrollPosition opens the
        // list on.
        override val isSelected: Boolean
            get() = border != null && border == AppConfig.currentInnerBorder

        override fun getThumbnailId(): Int = R.id.iv_innerborder_icon

        override fun getSelectIconId(): Int = R.id.iv_innerborder_select

        // A row without a border reports size 0, and id 0 below.
        override val totalSize: Long
            get() = border?.getSize() ?: 0L

        override val resourceId: Int
            get() = border?.getId() ?: 0

        override fun getPreviewUrl(): String = border?.getPreviewPath() ?: ""

        /** A border of the app (or paid for) needs no download. */
        override val isPaid: Boolean
            get() = border?.isLocal() ?: true

        override fun onBindDownload() {
            // Fills the download tag, the local save paths and the remote URLs that the base
            // holder downloads with. Rows without a border leave them empty.
            val border = border ?: return
            tag = border.getDownloadTag()
            localPaths.addAll(border.getSavePaths())
            remotePaths.addAll(border.getUrls())
            vipLabel.visibility = if (border.isVip()) View.VISIBLE else View.GONE
        }

        override fun onLocalCleared() {}

        override fun onRemoteCleared() {}

        override fun onDownloadComplete() {
            // A finished download applies the border right away.
            dispatchCallback()
        }

        override fun onStateUpdated() {
            updateSelectIcon()
        }

        override fun onHeaderClick() {
            launcher?.launch(Unit)
        }

        /** A paid border asks for a reward (or VIP) while ads show; the download check follows it. */
        override fun interceptClick(position: Int): Boolean {
            // Returning true consumes the click. The reward check runs in the activity's lifecycle
            // scope, and once it is passed, the flow resumes with checkDownloaded. A free border,
            // or any border while ads are off, returns false and the normal click goes on.
            val border = border ?: return false
            if (border.isVip() && BillingHelper.showAds) {
                activity.lifecycleScope.launch {
                    BillingViewHelper.checkReward(
                        activity, border.getId().toString(), PreferenceStores.instance.appStore, getPreviewUrl()
                    ) { checkDownloaded() }
                }
                return true
            }
            return false
        }

        override fun dispatchCallback() {
            // The border is applied first, so the base class's callback runs with it already set.
            border?.let { setSelectedItem(it) }
            super.dispatchCallback()
        }
    }
}
