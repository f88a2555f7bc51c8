/*
 * Binds downloadable global particle items to material cards, with each holder mapping a
 * GlobalParticles item's index, name, preview, local state, save paths and urls onto the hooks of
 * the base download holder. VIP particles shown while ads are on are held back by
 * shouldInterceptClick until a reward check keyed by the particle name completes. Starting a
 * download shows the activity's ad dialog, fetches the particle's downPath, and forwards each
 * event to the dialog and then the holder. Using a particle returns its name to ParticleActivity,
 * or stores it in AppConfig and opens the editor after a permission check.
 */
package com.prisario.videoeditor.adapter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.videoeditor.activity.ListenerHolder
import com.prisario.videoeditor.activity.MaterialActivity
import com.prisario.videoeditor.activity.ParticleActivity
import com.prisario.videoeditor.adapter.material.MaterialDownloadableAdapter
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.getDownloadTag
import com.prisario.videoeditor.entity.getPreview
import com.prisario.videoeditor.entity.getSavePaths
import com.prisario.videoeditor.entity.getUrls
import com.prisario.videoeditor.entity.isLocal
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.util.BillingViewHelper
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.utils.PreferenceStores
import config.AppConfig
import app.filecache.StickerResourcePaths
import kotlinx.coroutines.launch
import download.DownloadListener
import media.moviestudio.video.maker.R

/**
 * Every row inflates the shared item_all_material layout and is bound by a ParticleSystemHolder.
 */
open class MaterialParticleSystemAdapter(mActivity: BaseActivity) : MaterialDownloadableAdapter<GlobalParticles, MaterialParticleSystemAdapter.ParticleSystemHolder>(mActivity) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticleSystemHolder {
        val view = activity.layoutInflater.inflate(R.layout.item_all_material, parent, false)
        return ParticleSystemHolder(view, activity)
    }

    open class ParticleSystemHolder(itemView: View, activity: BaseActivity) : DownloadHolder<GlobalParticles>(itemView, activity), View.OnClickListener {
        private val vipLabel: ImageView = itemView.findViewById(R.id.vip_label)
        /**
         * totalSize reports this field, which starts at 0 and is not reassigned within this
         * holder.
         */
        private var itemId: Long = 0
        override fun onDataBound(item: GlobalParticles) {
            super.onDataBound(item)
            // The label is reset on every bind, so a recycled row never shows the VIP badge of an
            // earlier particle.
            vipLabel.visibility = if (data != null && (data as GlobalParticles).vip) View.VISIBLE else View.GONE
        }

        override val imageViewId: Int get() {
            return R.id.iv_icon
        }

        override fun onMaterialUse() {
            // Any ParticleActivity receives the particle name as its result, with no mode check.
            if (activity is ParticleActivity) {
                val intent = Intent()
                intent.putExtra("result", (data as GlobalParticles).name)
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            } else if (activity is ListenerHolder) {
                (activity as ListenerHolder).listener.checkPermissionOrDo(activity.lifecycleScope, null) {
                    AppConfig.selectedParticle = data
                    EditorMenuConfig.openEditorForMaterial(activity)
                }
            }
        }

        override val materialId: Int get() {
            // The particle index serves as the material id and also as the image tag set in
            // bindImage.
            return (data as GlobalParticles).index
        }

        override fun bindData() {
            materialTag = (data as GlobalParticles).getDownloadTag()
        }

        override val thumbUrl: String get() {
            return (data as GlobalParticles).getPreview()
        }

        override val isDownloaded: Boolean get() {
            return (data as GlobalParticles).isLocal()
        }

        override val totalSize: Long get() {
            return itemId
        }

        override fun onRefreshFinished() {}

        override fun shouldInterceptClick(tagVip: Int): Boolean {
            // The reward check is keyed by the particle name in userStore and calls
            // checkDownloaded when it completes; returning true stops the base click meanwhile.
            if ((data as GlobalParticles).vip && BillingHelper.showAds) {
                activity.lifecycleScope.launch {
                    BillingViewHelper.checkReward(activity, (data as GlobalParticles).name, PreferenceStores.instance.userStore,
                        thumbUrl) { checkDownloaded() }
                }
                return true
            }
            return false
        }

        override fun onDownloadSuccess() {}
        override fun bindImage(imageView: ImageView) {
            // Glide rejects loads started for a destroyed activity, so binding returns early
            // without touching the view.
            if (activity.isDestroyed) {
                return
            }
            imageView.setBackgroundDrawable(null)
            imageView.setTag(R.id.iv_icon, (data as GlobalParticles).index)
            val errorImg: Int
            errorImg = if (activity is MaterialActivity) {
                R.mipmap.material_error_dark
            } else {
                EditorMenuConfig.getErrorImage(!activity.isEdgeToEdge(), true)
            }
            // The error image doubles as the placeholder, and the preview is center-cropped to
            // fill the icon.
            Glide.with(activity).load(thumbUrl).centerCrop().placeholder(errorImg).error(errorImg).into(imageView)
        }

        override fun clearFileNames() {
            // Appends every save path of the particle to the base class's fileNames list.
            fileNames.addAll((data as GlobalParticles).getSavePaths())
        }

        override fun clearFileUrls() {
            // Appends every download url of the particle to fileUrls.
            fileUrls.addAll((data as GlobalParticles).getUrls())
        }

        override fun startDownload(downloadId: String?, urls: MutableList<String>?, savePaths: MutableList<String>?, size: Long, listener: DownloadListener?) {
            val dialog = activity.getAdDialog()
            dialog!!.setDownloadUrl(downloadId)
            dialog.updateImage(thumbUrl, EditorMenuConfig.getErrorImage(false, true, false))
            dialog.show()
            // The download source is the particle's downPath; when data is null, the path passed
            // is null.
            StickerResourcePaths.downloadDefault(downloadId, (data as GlobalParticles?)?.downPath,
                object : DownloadListener {
                    override fun onDownloadProgress(downloadId: String, speed: Long, percent: Long) {
                        dialog.onDownloadProgress(downloadId, speed, percent)
                        this@ParticleSystemHolder.onDownloadProgress(downloadId, speed, percent)
                    }

                    override fun onDownloadStart(downloadId: String) {
                        dialog.onDownloadStart(downloadId)
                        this@ParticleSystemHolder.onDownloadStart(downloadId)
                    }

                    override fun onDownloadEnd(downloadId: String, status: Int) {
                        dialog.onDownloadEnd(downloadId, status)
                        this@ParticleSystemHolder.onDownloadEnd(downloadId, status)
                    }
                })
        }
    }
}
