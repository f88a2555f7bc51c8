/*
 * Binds downloadable inner border items to material cards, with each holder mapping an
 * InnerBorder's id, preview, local state, size, save paths and urls onto the hooks of the base
 * download holder. A click first passes a fast-click filter. VIP borders shown while ads are on
 * are then held back by shouldInterceptClick until a reward check completes. Starting a download
 * shows the activity's ad dialog and forwards each start, progress and end event to both the
 * dialog and the holder. Using a border either returns its id to InnerBorderActivity in "return"
 * mode, or stores it in AppConfig and opens the editor after a permission check.
 */
package com.prisario.videoeditor.adapter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.videoeditor.activity.InnerBorderActivity
import com.prisario.videoeditor.activity.ListenerHolder
import com.prisario.videoeditor.activity.MaterialActivity
import com.prisario.videoeditor.adapter.material.MaterialDownloadableAdapter
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.getDownloadTag
import com.prisario.videoeditor.entity.getPreviewPath
import com.prisario.videoeditor.entity.getSavePaths
import com.prisario.videoeditor.entity.getUrls
import com.prisario.videoeditor.entity.isLocal
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.util.BillingViewHelper
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.PreferenceStores
import com.prisario.videoeditor.utils.ThemeImageLoader
import config.AppConfig
import app.filecache.StickerResourcePaths
import kotlinx.coroutines.launch
import download.DownloadListener
import media.moviestudio.video.maker.R

/**
 * Every row inflates the shared item_all_material layout and is bound by an InnerBorderHolder.
 */
open class MaterialInnerBorderAdapter(mActivity: BaseActivity) : MaterialDownloadableAdapter<InnerBorder, MaterialInnerBorderAdapter.InnerBorderHolder>(mActivity) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerBorderHolder {
        val view = activity.layoutInflater.inflate(R.layout.item_all_material, parent, false)
        return InnerBorderHolder(view, activity)
    }

    open class InnerBorderHolder(itemView: View, mActivity: BaseActivity) : DownloadHolder<InnerBorder>(itemView, mActivity), View.OnClickListener {
        private val vipLabel: ImageView = itemView.findViewById(R.id.vip_label)
        override fun onDataBound(item: InnerBorder) {
            super.onDataBound(item)
            // The label is set on every bind, so a recycled row never keeps the VIP badge of an
            // earlier item; a null data value also hides it.
            vipLabel.visibility = if (data != null && (data as InnerBorder).isVip()) View.VISIBLE else View.GONE
        }

        override fun onClick(v: View) {
            // Rapid repeat taps are dropped before the base click handling can start a second
            // download or use.
            if (ClickUtils.isFastClick()) {
                return
            }
            super.onClick(v)
        }

        override val imageViewId: Int get() {
            return R.id.iv_icon
        }

        override fun onMaterialUse() {
            // An InnerBorderActivity opened with any other mode skips this branch and reaches the
            // ListenerHolder branch only if it also implements that type.
            if (activity is InnerBorderActivity && (activity as InnerBorderActivity).intent.getStringExtra("mode") == "return") {
                val intent = Intent()
                // The result is the border id, the same value getMaterialId() reports.
                intent.putExtra("result", (data as InnerBorder).getId())
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            } else if (activity is ListenerHolder) {
                (activity as ListenerHolder).listener.checkPermissionOrDo(activity.lifecycleScope, null) {
                    AppConfig.selectedInnerBorder = data
                    EditorMenuConfig.openEditorForMaterial(activity)
                }
            }
        }

        override val materialId: Int get() {
            return (data as InnerBorder).getId()
        }

        override fun bindData() {
            // materialTag is the download tag of the border, the key the base holder uses for this
            // item's download.
            materialTag = (data as InnerBorder).getDownloadTag()
        }

        override val thumbUrl: String get() {
            return (data as InnerBorder).getPreviewPath()
        }

        override val isDownloaded: Boolean get() {
            // This flag also decides how bindImage asks ThemeImageLoader to load the preview.
            return (data as InnerBorder).isLocal()
        }

        override val totalSize: Long get() {
            return (data as InnerBorder).getSize()
        }

        /**
         * This override is empty, and the base behaviour is reached only through
         * onRefreshFinishedSuper.
         */
        override fun onRefreshFinished() {}

        override fun shouldInterceptClick(tagVip: Int): Boolean {
            // Returning true stops the normal click. The reward check runs later in the activity's
            // lifecycleScope, keyed by the border id as text in appStore, and calls checkDownloaded() when
            // done.
            if ((data as InnerBorder).isVip() && BillingHelper.showAds) {
                activity.lifecycleScope.launch {
                    BillingViewHelper.checkReward(activity, (data as InnerBorder).getId().toString(), PreferenceStores.instance.appStore, thumbUrl) { checkDownloaded() }
                }
                return true
            }
            // Non-VIP borders, or any border while ads are off, let the base click continue at
            // once.
            return false
        }

        override fun onDownloadSuccess() {}

        override fun bindImage(imageView: ImageView) {
            imageView.setBackgroundDrawable(null)
            // The view is tagged with the border id under R.id.iv_theme_icon.
            imageView.setTag(R.id.iv_theme_icon, materialId)
            val errorImg: Int
            // MaterialActivity always gets the dark error image; other screens pick one from
            // EditorMenuConfig based on whether the activity is edge-to-edge.
            errorImg = if (activity is MaterialActivity) {
                R.mipmap.material_error_dark
            } else {
                EditorMenuConfig.getErrorImage(!activity.isEdgeToEdge(), true)
            }
            ThemeImageLoader.load(activity, thumbUrl, imageView, errorImg, isDownloaded)
        }

        public override fun clearFileNames() {
            // Appends every save path of the border to the base class's fileNames list.
            fileNames.addAll((data as InnerBorder).getSavePaths())
        }

        public override fun clearFileUrls() {
            // Appends every download url of the border to fileUrls, in the order getUrls returns
            // them.
            fileUrls.addAll((data as InnerBorder).getUrls())
        }

        fun onRefreshFinishedSuper() {
            // Runs the base onRefreshFinished, which this class's own override skips.
            super.onRefreshFinished()
        }

        override fun startDownload(downloadId: String?, urls: MutableList<String>?, paths: MutableList<String>?, size: Long, listener: DownloadListener?) {
            // The dialog is given the download id, preview and error image and is shown before the
            // download begins, so it can follow the events below.
            val dialog = activity.getAdDialog()
            dialog!!.setDownloadUrl(downloadId)
            dialog.updateImage(thumbUrl, EditorMenuConfig.getErrorImage(false, true, false))
            dialog.show()
            // The size sent is getSize(), the same value getTotalSize() reports. Each callback updates
            // the dialog first, then the holder's own handler.
            StickerResourcePaths.downloadListWithRenames(downloadId, urls, paths, (data as InnerBorder).getSize(), object : DownloadListener {
                override fun onDownloadProgress(downloadId: String, speed: Long, percent: Long) {
                    dialog.onDownloadProgress(downloadId, speed, percent)
                    this@InnerBorderHolder.onDownloadProgress(downloadId, speed, percent)
                }

                override fun onDownloadStart(downloadId: String) {
                    dialog.onDownloadStart(downloadId)
                    this@InnerBorderHolder.onDownloadStart(downloadId)
                }

                override fun onDownloadEnd(downloadId: String, status: Int) {
                    dialog.onDownloadEnd(downloadId, status)
                    this@InnerBorderHolder.onDownloadEnd(downloadId, status)
                }
            })
        }
    }
}
