/*
 * Lists particle effects in a strip of download-aware holders, each showing a preview thumbnail, a
 * vip badge and a selection mark. Downloads go through StickerResourcePaths.downloadDefault while
 * a dialog mirrors their progress, and vip items may first go through a reward check. Picking an
 * effect calls selectParticle, which stores it in AppConfig.selectedParticles and builds its
 * renderer by reflection. The renderer is queued onto the media preview's render thread, selection
 * marks are refreshed on the main thread, and the repository is saved in the background. Adapter
 * position p maps to items[p - 1].
 */
package com.prisario.videoeditor.adapter.bottomselect

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.isLocal
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.util.BillingViewHelper
import com.prisario.videoeditor.utils.ActivityUtils
import com.prisario.videoeditor.utils.PreferenceStores
import config.AppConfig
import download.DownloadListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.prisario.videoeditor.entity.getDownloadTag
import com.prisario.videoeditor.entity.getPreview
import com.prisario.videoeditor.entity.getSavePaths
import com.prisario.videoeditor.entity.getUrls
import media.moviestudio.video.maker.R
import app.filecache.StickerResourcePaths

class ParticleSystemAdapter(
    mActivity: BaseActivity,
    stateScope: CoroutineScope
) : DownloadableAdapter<GlobalParticles, ParticleSystemAdapter.ParticleSystemHolder>(mActivity, true, stateScope) {

    /**
     * Computed once on first use. If the selected effect is at items[2], this gives 3; if it is
     * absent, indexOf gives -1 and this gives 0. Later selections do not change it.
     */
    private val index by lazy { items.indexOf(AppConfig.selectedParticles) + 1 }
    override fun getScrollPosition(): Int = index

    inner class ParticleSystemHolder(itemView: View) : DownloadHolder(itemView), View.OnClickListener {
        private var lastUpdate: Long = 0
        override val totalSize: Long get() = lastUpdate
        private val vipLabel: ImageView = itemView.findViewById(R.id.vip_label)

        /**
         * Both path lists are filled from the bound item, so they need item to be set before they
         * are called.
         */
        override fun onLocalCleared() {
            localPaths.addAll(item!!.getSavePaths())
        }

        override fun onRemoteCleared() {
            remotePaths.addAll(item!!.getUrls())
        }

        /**
         * Only dir is read here; progress goes to a fresh listener that forwards each event to the
         * dialog first and then to this holder's own handler.
         */
        override fun startDownload(
            dir: String?,
            saves: MutableList<String>?,
            urls: MutableList<String>?,
            time: Long,
            listener: DownloadListener
        ) {
            downloadDialog.show()
            downloadDialog.setDownloadUrl(dir)
            downloadDialog.updateImage(
                getPreviewUrl(),
                EditorMenuConfig.getErrorImage(false, true, false)
            )
            // Closing the dialog selects this item, whether or not the download has finished.
            downloadDialog.setDismissCallback { onReadyToAction() }
            StickerResourcePaths.downloadDefault(dir, item?.downPath, object : DownloadListener {
                override fun onDownloadProgress(file: String, current: Long, total: Long) {
                    downloadDialog.onDownloadProgress(file, current, total)
                    this@ParticleSystemHolder.onDownloadProgress(file, current, total)
                }

                override fun onDownloadStart(file: String) {
                    downloadDialog.onDownloadStart(file)
                    this@ParticleSystemHolder.onDownloadStart(file)
                }

                override fun onDownloadEnd(file: String, progress: Int) {
                    downloadDialog.onDownloadEnd(file, progress)
                    this@ParticleSystemHolder.onDownloadEnd(file, progress)
                }

            })
        }

        override val resourceId: Int
            get() = item!!.index

        override fun getPreviewUrl(): String {
            return item!!.getPreview()
        }

        override val isPaid: Boolean
            get() = item!!.isLocal()

        override fun onDownloadComplete() {
        }

        override fun onStateUpdated() {
        }

        fun hideVipLabel() {
            vipLabel.visibility = View.GONE
        }

        override fun onHeaderClick() {
            launcher.launch(Unit)
        }

        override fun onBindDownload() {
            tag = item!!.getDownloadTag()
        }

        /**
         * For a vip item while BillingHelper.showAds is true, this returns true to stop the normal
         * download and runs a reward check in the activity's lifecycle scope, whose callback calls
         * checkDownloaded. Otherwise it returns false and the base download goes ahead.
         */
        override fun interceptDownload(position: Int): Boolean {
            val pData = item!!
            if (pData.vip && BillingHelper.showAds) {
                activity.lifecycleScope.launch {
                    BillingViewHelper.checkReward(activity,
                        item!!.name, PreferenceStores.instance.userStore, getPreviewUrl()
                    ) {
                        checkDownloaded()
                    }
                }
                return true
            }
            return false
        }

        /** An effect on the device is applied as soon as it is picked. */
        override fun dispatchCallback() {
            onReadyToAction()
        }

        /**
         * Position 1 picks items[0]. The base callback runs only after the selection has been
         * stored and sent to the preview.
         */
        fun onReadyToAction() {
            selectParticle(items[bindingAdapterPosition - 1])
            super.dispatchCallback()
        }

        override fun onBindItem(item: GlobalParticles) {
            super.onBindItem(item)
            vipLabel.visibility = if (item.vip) View.VISIBLE else View.GONE
        }

        /**
         * loadThumbnail switches to CENTER_CROP for previews, so this resets the scale type before
         * a recycled holder is reused.
         */
        override fun clearItem() {
            thumbnail.scaleType = ImageView.ScaleType.CENTER_INSIDE
            super.clearItem()
        }

        override fun getThumbnailId(): Int {
            return R.id.iv_innerborder_icon
        }

        override fun getSelectIconId(): Int {
            return R.id.iv_innerborder_select
        }

        /**
         * Uses equality with the global selection, so only the item equal to
         * AppConfig.selectedParticles shows the mark.
         */
        override val isSelected: Boolean
            get() = AppConfig.selectedParticles == item

        override fun loadThumbnail(imageView: ImageView) {
            // Returns early because Glide.with throws for an activity that has already been
            // destroyed.
            if (activity.isDestroyed) return
            imageView.setBackgroundDrawable(null)
            imageView.setTag(R.id.iv_icon, item!!.index)
            // The NONE entry gets the empty placeholder in thumbnail; other items load their
            // preview URL into the imageView argument.
            if (item == GlobalParticles.NONE)
                EditorMenuConfig.loadEmptyThumbnail(activity, thumbnail)
            else {
                thumbnail.scaleType = ImageView.ScaleType.CENTER_CROP

                // Chooses the placeholder and error image by the inverse of the dark-mode flag.
                val options = EditorMenuConfig.getErrorImage(!activity.isDarkMode(), true)
                Glide.with(activity).load(getPreviewUrl())
                    .placeholder(options).error(options).into(imageView)

            }
        }

        override fun updateSelectIcon() {
            // An unbound holder never shows the mark.
            if (item == null) selectIcon.visibility = View.GONE
            else
                selectIcon.visibility = if (isSelected) View.VISIBLE else View.GONE
        }

    }

    /**
     * Must be assigned before any header click, or onHeaderClick throws
     * UninitializedPropertyAccessException.
     */
    lateinit var launcher: ActivityResultLauncher<Unit>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticleSystemHolder {
        return ParticleSystemHolder(inflater.inflate(R.layout.item_innerborder, parent, false))
    }

    fun selectParticle(particlesData: GlobalParticles) {
        val activity = activity as EditorActivity
        AppConfig.selectedParticles = particlesData
        // Needs a public constructor taking (Boolean, String); otherwise getConstructor throws
        // NoSuchMethodException. A null transitionClass leaves pagParticle null, and that null is
        // passed on unchanged.
        val clazz = particlesData.transitionClass
        val constructor = clazz?.getConstructor(Boolean::class.java, String::class.java)
        val pagParticle = constructor?.newInstance(particlesData.isOnline, particlesData.savePath)
        // setParticles runs inside queueEvent, on the preview's render thread instead of the
        // caller's thread.
        activity.getMediaPreview().queueEvent {
            // The particle renderer is the GL engine's; the stand-in preview takes the effect without one.
            activity.getMediaPreview().setParticles(particlesData, null, pagParticle)
        }
        // These view updates are posted to the main thread, since this method is reached from both
        // the click and dialog-dismiss paths.
        activity.runOnUiThread {
            activity.dismissLoading()
            refreshCheckState()
            activity.getMediaPreview().requestRender()
            activity.resetPreviewState()
        }
        // Runs in GlobalScope on a background dispatcher, so the save is not cancelled when the
        // activity goes away.
        ActivityUtils.launchBlock(GlobalScope, ActivityUtils.WorkDispatchers.background()) {
            MediaDataRepository.save2Local()
        }
    }

}
