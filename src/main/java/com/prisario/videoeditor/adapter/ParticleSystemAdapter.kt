/*
 * Lists particle effects, downloads the online ones while a progress dialog is shown, and applies
 * the chosen effect to the editor's render view. A tap goes through the base class `onClick`,
 * which either calls `startDownload` or calls `applyParticle`, and `applyParticle` leads to
 * `setParticle`. `setParticle` stores the choice in the shared `CurrentEffects.particles` and
 * builds the effect objects. It queues their application on the render view, then refreshes the
 * list on the main thread so that `isCurrentSelected` marks the new item. All holders share one
 * adapter-level dialog.
 */
package com.prisario.videoeditor.adapter

import app.filecache.StickerResourcePaths
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.mediasdk.module.opengl.particle.PAGNoBgParticle
import com.prisario.mediasdk.module.opengl.particle.ParticleEffect
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.utils.ClickUtils
import common.FileUtil
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import download.DownloadListener
import effect.CurrentEffects
import imageload.ImageLoadConfig
import imageoption.ImageOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.moviestudio.video.maker.R

class ParticleSystemAdapter : SingleDownloadableAdapter<GlobalParticles, ParticleSystemAdapter.ParticleSystemHolder>() {

    /**
     * Built on the first download and then reused by every holder; its name and icon are reset
     * before each `show`.
     */
    private var adDialog: DownloadADDialog? = null

    inner class ParticleSystemHolder(itemView: View) : DownloadHolder(itemView) {
        override val itemIndex: Int
            get() = item!!.index

        override val iconViewId: Int
            get() = R.id.iv_innerborder_icon
        override val selectViewId: Int
            get() = R.id.iv_innerborder_select

        override val previewPath2: String
            get() = item!!.onlineIconPath!!

        /**
         * Reads the global that `setParticle` writes, so the selection is recomputed from it after
         * each `refreshData`.
         */
        override fun isCurrentSelected(): Boolean = CurrentEffects.particles == item

        override fun getDownloadedBytes(): Long = 0
        override fun clearDownloadState() {}

        override fun isDownloaded(): Boolean {
            // Items that are not online always count as downloaded; online items count only once a
            // file exists at `downPath`.
            return !item!!.isOnline || FileUtil.exists(item!!.downPath)
        }

        override fun applyParticle() {
            if (ClickUtils.isFastClick()) return
            // Fast repeat taps are dropped. When a header takes slot 0, positions shift down by
            // one, e.g. adapterPosition 3 maps to `items[2]`.
            this@ParticleSystemAdapter.setParticle(items[if (hasHeader()) this.adapterPosition - 1 else this.adapterPosition]!!)
        }

        override fun loadIcon(imageView: ImageView) {
            imageView.background = null
            imageView.setTag(R.id.iv_icon, item!!.index)
            // The `NONE` item loads no image, and its background was already cleared above.
            if (item != GlobalParticles.NONE) {
                val iconPath = item?.onlineIconPath ?: ""
                ImageLoadConfig.prepare()
                Glide.with(activity).load(iconPath)
                    .placeholder(R.mipmap.image_error)
                    .error(R.mipmap.image_error)
                    .into(imageView)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            }
        }


        override fun onViewDetached() {
        }

        override fun onViewRecycled() {
        }


        override fun openUnlockPage() {
            (activity as EditorActivity).unlockLauncher()?.launch(Unit)
        }

        override fun retryDownload() {
            download(downloadPath)
        }

        override fun onDownloadCancel() {
        }

        override fun initIconView() {
            // `CENTER_INSIDE` is the default set before base init; `loadIcon` switches every
            // non-`NONE` item to `CENTER_CROP`.
            iconView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            super.initIconView()
        }

        override val downloadPath: String
            get() = item?.downPath ?: ""

        /**
         * Events go to the dialog and then to this holder through the local listener, not through
         * `callback`.
         */
        override fun startDownload(fileName: String?, url: String, callback: DownloadListener?) {
            val onlineIconPath = item?.onlineIconPath ?: ""
            // The dialog keeps the icon it was built with; later downloads only change it through
            // `setIcon` below.
            if (adDialog == null) {
                adDialog = DownloadADDialog(activity, onlineIconPath)
            }
            adDialog?.setDownloadName(fileName)
            adDialog?.setIcon(onlineIconPath, ImageOptions.create(false, true, false))
            adDialog?.show()
            // Progress is reported both to the dialog and to this holder
            StickerResourcePaths.downloadDefault(fileName, url, object : DownloadListener {
                override fun onDownloadProgress(path: String, downloaded: Long, total: Long) {
                    adDialog?.onDownloadProgress(path, downloaded, total)
                    this@ParticleSystemHolder.onDownloadProgress(path, downloaded, total)
                }

                override fun onDownloadStart(path: String) {
                    adDialog?.onDownloadStart(path)
                    this@ParticleSystemHolder.onDownloadStart(path)
                }

                override fun onDownloadEnd(path: String, errorCode: Int) {
                    adDialog?.onDownloadEnd(path, errorCode)
                    this@ParticleSystemHolder.onDownloadEnd(path, errorCode)
                }
            })
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticleSystemHolder {
        return ParticleSystemHolder(layoutInflater.inflate(R.layout.item_innerborder, parent, false))
    }

    fun setParticle(particles: GlobalParticles) {
        val activity = this.activity as EditorActivity
        // The loading view and `beginEffectChange` are paired with `hideLoading` and
        // `endEffectChange` in the main-thread block at the end.
        activity.showLoading("")
        activity.beginEffectChange()
        activity.lifecycleScope.launch(Dispatchers.IO) {
            CurrentEffects.particles = particles
            val clazz = particles.transitionClass
            var particle: PAGNoBgParticle? = null
            // With no `transitionClass`, `particle` stays null and null is passed to
            // `applyParticles`. Otherwise the class needs a public `(Boolean, String)`
            // constructor, which receives `isOnline` and `savePath`.
            clazz?.let {
                particle = clazz.getConstructor(Boolean::class.java, String::class.java).newInstance(particles.isOnline, particles.savePath) as PAGNoBgParticle
            }
            // The effect is created and applied inside the queued event, on the render view's
            // thread rather than on the IO thread.
            activity.renderView().queueEvent {
                val particleEffect = particles.creator.invoke() as ParticleEffect
                activity.renderView().applyParticles(particles, particleEffect, particle)
            }
            // This block is reached after the event is queued, which does not wait for the render
            // thread to run it.
            withContext(Dispatchers.Main) {
                activity.hideLoading()
                refreshData()
                activity.endEffectChange()
                // The separate "none" control shows as selected only while `GlobalParticles.NONE`
                // is the chosen item.
                activity.noneParticleView()?.isSelected = particles == GlobalParticles.NONE
            }
        }
    }
}
