/*
 * Lists slideshow themes in a bottom selector and lets each one be downloaded, selected and
 * applied, on top of DownloadableAdapter's download and selection machinery. Each ThemeHolder
 * gathers matching local cache paths and remote URLs for a theme's archive, music, online
 * transitions and online particle effect, adds up their sizes, and runs one batched download
 * behind a progress dialog. Closing that dialog applies the theme, and the finished archive is
 * unpacked on an IO thread. The NONE theme skips downloading: it shows an empty thumbnail and
 * clears the editor's theme at once. Selection follows AppConfig.currentTheme, and VIP items pass
 * a reward check before their download starts.
 */
package com.prisario.videoeditor.theme.adapter

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.DownloadEvent
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.adapter.bottomselect.DownloadableAdapter
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.theme.manager.SlideshowThemeFactory
import com.prisario.videoeditor.theme.manager.ThemeRepository
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.util.BillingViewHelper
import com.prisario.videoeditor.utils.ActivityUtils
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.hideView
import com.prisario.videoeditor.utils.FileUtils
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.ThemeImageLoader
import com.prisario.videoeditor.utils.ZipUtils
import app.filecache.StickerResourcePaths
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import download.DownloadListener
import media.moviestudio.video.maker.R
import config.AppConfig
import java.io.File

/**
 * Items, inflater and the holder state used below (localPaths, remotePaths, downloadDialog,
 * thumbnail, the icons, tag) come from DownloadableAdapter and its DownloadHolder.
 */
class ThemeAdapter(mActivity: BaseActivity, stateScope: CoroutineScope) :
    DownloadableAdapter<SlideshowEntity, ThemeAdapter.ThemeHolder>(mActivity, true, stateScope) {

    // Position of the applied theme; without a current slideshow, the first item using the current theme
    override fun getScrollPosition(): Int {
        val currentSlideShow: SlideshowEntity? = MediaDataRepository.currentSlideShow
        if (currentSlideShow == null) {
            var position = 0
            // Linear scan for the first entity with the current theme, e.g. themes [NONE, A, B]
            // with current theme B return 2; if nothing matches, the list starts at 0.
            val iterator = items.iterator()
            while (iterator.hasNext()) {
                val entity: SlideshowEntity = iterator.next()!!
                if (entity.themeEnum == AppConfig.currentTheme) {
                    return position
                }
                position++
            }
            return 0
        }
        // indexOf matches by equals, so it gives -1 when the current slideshow is not among the
        // items.
        return items.indexOf(currentSlideShow)
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeHolder {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        return ThemeHolder(inflater.inflate(R.layout.item_theme, parent, false))
    }

    inner class ThemeHolder(itemView: View) :
        DownloadHolder(itemView), View.OnClickListener, DownloadListener {
        private val vipLabel: ImageView

        init {
            vipLabel = itemView.findViewById<ImageView>(R.id.vip_label)
        }

        /**
         * Fills localPaths under the same conditions and in the same order as onRemoteCleared
         * fills remotePaths, so entry i of each list names the same resource.
         */
        override fun onLocalCleared() {
            localPaths.add(StickerResourcePaths.getHashedCachePath(item!!.zipPath))
            // A theme without music has no music paths to fetch.
            if (item!!.musicDownPath != null) localPaths.add(item!!.musicLocalPath)

            val transitionTypes = item?.themeEnum?.transitionTypes
            if (transitionTypes != null) {
                for (type in transitionTypes) {
                    if (type != null) {
                        val requestPath = type.requestPath
                        if (requestPath != null) {
                            // A transition is cached under the hashed path of its request URL; one
                            // whose cache is already a valid zip is left out.
                            val cachePath = StickerResourcePaths.getHashedCachePath(requestPath)
                            if (!FileUtils.isZipFile(cachePath)) {
                                localPaths.add(cachePath!!)
                            }
                        }
                    }
                }
            }
            // The particle effect is the last entry, so returning early here drops nothing else.
            val particleType = item!!.themeEnum?.particleType ?: return
            if (particleType.isOnline) {
                if (particleType.savePath != null && !FileUtils.isZipFile(particleType.savePath)) localPaths.add(
                    particleType.savePath!!
                )
            }
        }

        override fun onRemoteCleared() {
            remotePaths.add(item!!.zipPath)
            if (item!!.musicDownPath != null) remotePaths.add(item!!.musicDownPath)

            val transitionTypes = item?.themeEnum?.transitionTypes
            if (transitionTypes != null) {
                for (type in transitionTypes) {
                    if (type != null) {
                        val requestPath = type.requestPath
                        if (requestPath != null && !FileUtils.isZipFile(StickerResourcePaths.getHashedCachePath(requestPath))) {
                            remotePaths.add(requestPath)
                        }
                    }
                }
            }
            // Online particles are fetched from downPath, and savePath decides whether they are
            // still missing.
            val particleType = item!!.themeEnum.particleType
            if (particleType != null && particleType.isOnline) {
                if (particleType.savePath != null && !FileUtils.isZipFile(particleType.savePath)) remotePaths.add(
                    particleType.downPath!!
                )
            }
        }

        override fun startDownload(
            tag: String?,
            localPaths: MutableList<String>?,
            remotePaths: MutableList<String>?,
            taskId: Long,
            callback: DownloadListener
        ) {
            val previewUrl =
                if (SlideshowThemeFactory.isNone(item!!.themeEnum)) "file:///android_asset/cover/cover_" + item!!.themeEnum
                    .enumName + ".webp" else item!!.resRequestPath ?: ""
            downloadDialog.show()
            downloadDialog.setDownloadUrl(tag)
            downloadDialog.updateImage(
                previewUrl,
                EditorMenuConfig.getErrorImage(false, true, true)
            )
            // The theme is applied when the dialog is dismissed, through onReadyToAction.
            downloadDialog.setDismissCallback(::onReadyToAction)
            // Each listener event goes first to the dialog and then to the holder, so the popup
            // and the list item show the same progress.
            StickerResourcePaths.downloadListWithRenames(
                tag,
                remotePaths,
                localPaths,
                taskId,
                object : DownloadListener {
                    override fun onDownloadProgress(key: String, currLen: Long, totalLen: Long) {
                        downloadDialog.onDownloadProgress(key, currLen, totalLen)
                        this@ThemeHolder.onDownloadProgress(key, currLen, totalLen)
                    }

                    override fun onDownloadStart(key: String) {
                        downloadDialog.onDownloadStart(key)
                        this@ThemeHolder.onDownloadStart(key)
                    }

                    override fun onDownloadEnd(key: String, errorState: Int) {
                        downloadDialog.onDownloadEnd(key, errorState)
                        this@ThemeHolder.onDownloadEnd(key, errorState)
                    }
                })
        }

        override val resourceId: Int get() {
            // Used as the thumbnail view's tag in loadThumbnail; an unbound holder reports 0.
            return item?.hashCode() ?: 0
        }

        override fun getPreviewUrl(): String {
            // Makes the same asset-or-remote choice as startDownload, keyed on isPaid, which
            // matches the isNone check used there.
            return if (isPaid) "file:///android_asset/cover/cover_" + item!!.themeEnum
                .enumName + ".webp" else item?.resRequestPath ?: ""
        }

        override val totalSize: Long
            get() {
                // Sums only what is still missing, e.g. archive 100, particle 20 not yet unpacked,
                // and two transitions of 5 where one is cached, plus credits 10, give 135.
                var size: Long = item!!.size
                val particleType = item!!.themeEnum.particleType

                if (particleType != null && particleType.isOnline) {
                    if (!FileUtils.isZipFile(particleType.savePath)) size =
                        size + particleType.size.toLong()
                }

                val transitionTypes = item?.themeEnum?.transitionTypes
                if (transitionTypes != null) {
                    for (type in transitionTypes) {
                        if (type != null) {
                            val requestPath = type.requestPath
                            if (requestPath != null && !FileUtils.isZipFile(StickerResourcePaths.getHashedCachePath(requestPath))) {
                                size += type.downSize.toLong()
                            }
                        }
                    }
                }

                val type = item?.themeEnum?.mOpenCreditsType
                // The opening credits size is added whenever the type exists, with no cache check.
                if (type != null) {
                    size += type.totalSize
                }
                return size
            }

        /**
         * True exactly when SlideshowThemeFactory.isNone accepts the theme; it selects the bundled
         * cover and is passed on to the image loader.
         */
        override val isPaid:
                Boolean
            get() = SlideshowThemeFactory.isNone(item?.themeEnum)

        // Unpacks the downloaded theme archive into the theme folder
        override fun onDownloadComplete() {
            // GlobalScope is not tied to the holder or activity, so unpacking continues after the
            // item is recycled; a failure deletes the archive, so the theme counts as not
            // downloaded again, and the holder's state is looked up anew.
            GlobalScope.launch(Dispatchers.IO) {
                // The archive sits at the hashed cache path of zipPath, the same path that
                // onLocalCleared registers.
                val zipPath = StickerResourcePaths.getHashedCachePath(
                    item!!.zipPath
                )
                try {
                    ZipUtils.unzipFile(
                        zipPath, item!!.path
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    File(zipPath).delete()
                    // Switches back to Main because refreshing the download state touches views.
                    withContext(Dispatchers.Main) { refreshDownloadState() }
                }
            }
        }

        /**
         * Runs when the download dialog closes, on a plain pick of a theme that is already on the
         * device, and on a NONE click.
         */
        fun onReadyToAction() {
            if (item!!.themeEnum == ThemeEnum.NONE) {
                // NONE notifies the callback, clears the editor's theme and refreshes the check
                // mark, all in the activity's lifecycle scope, and it skips the save below.
                activity.lifecycleScope.launch {
                    callback?.onItemChosen(item!!)
                    (activity as EditorActivity).clearTheme()
                    refreshCheckState()
                }
                return
            }
            // Re-picking the applied theme, or tapping too quickly, does not rebuild the
            // slideshow, but the save below still runs.
            if (item!!.themeEnum != AppConfig.currentTheme && !ClickUtils.isFastClick()) {
                callback?.onItemChosen(item!!)
                (activity as EditorActivity).applySlideshow(item!!, true)
            }
            // Stores the slideshow data on a background dispatcher so the disk write stays off the
            // UI thread.
            ActivityUtils.launchBlock(GlobalScope, ActivityUtils.WorkDispatchers.background()) {
                MediaDataRepository.save2Local()
            }
        }

        /** A theme on the device is applied as soon as it is picked. */
        override fun dispatchCallback() {
            onReadyToAction()
        }

        override fun interceptClick(click: Int): Boolean {
            // A click code of 1 on NONE is consumed here and applied at once; every other click is
            // left to the base class.
            return if (click == 1 && item!!.themeEnum == ThemeEnum.NONE) {
                onReadyToAction()
                true
            } else {
                false
            }
        }

        override fun onRecycled() {
            // Hides the label so a reused view does not show the previous item's VIP badge before
            // it is bound again.
            vipLabel.visibility = View.GONE
        }

        override fun onHeaderClick() {
            // Opens the full theme list screen for a result under request code 13.
            activity.startActivityForResult(
                Intent(activity, EditorMenuConfig.getAllThemeActivityClass()),
                13
            )
        }

        override fun onBindDownload() {
            // Adds index to the archive path, so two entries that share an archive still get
            // distinct tags.
            tag = item!!.zipPath + item!!.index
        }

        override fun onStateUpdated() {
            // Broadcasts the theme's type on AppBus so other subscribers can refresh their
            // download state for it.
            AppBus.getInstance()
                .post(
                    DownloadEvent.of(
                        activity,
                        ThemeRepository.getEnumType(item!!.themeEnum)
                    )
                )
        }

        // VIP themes go through the purchase flow before downloading
        override fun interceptDownload(state: Int): Boolean {
            // Returning true stops the base download; checkDownloaded is passed on as the
            // continuation for the reward check.
            if (item!!.isVip && BillingHelper.showAds) {
                activity.lifecycleScope.launch {
                    BillingViewHelper.checkReward(
                        activity,
                        item!!.name,
                        SharedPreferencesUtil.dataStore,
                        item!!.resRequestPath,
                        this@ThemeHolder::checkDownloaded
                    )
                }
                return true
            }
            return false
        }

        override fun onBindItem(entity: SlideshowEntity) {
            // NONE hides the download, select and VIP icons and skips the base binding entirely.
            if (entity?.themeEnum == ThemeEnum.NONE) {
                downloadIcon.visibility = View.GONE
                selectIcon.visibility = View.GONE
                vipLabel.visibility = View.GONE
                return
            }
            super.onBindItem(entity)
            vipLabel.visibility =
                if (item?.isVip == true) View.VISIBLE else View.GONE
            // The name view is looked up on every bind and may be missing from the layout, hence
            // the null check.
            val tvType = itemView.findViewById<TextView>(R.id.tv_theme_name)
            if (tvType != null) {
                tvType.setText(if (entity == null) null else entity.themeEnum?.enumName)
            }
        }

        override fun updateView() {
            // NONE has no download state to show, so only the select icon is updated.
            if (item?.themeEnum == ThemeEnum.NONE) {
                updateSelectIcon()
                return
            }
            super.updateView()
        }

        override fun clearItem() {
            // Resets to CENTER_INSIDE; loadThumbnail switches to CENTER_CROP for real previews.
            thumbnail.setScaleType(
                ImageView.ScaleType.CENTER_INSIDE
            )
            super.clearItem()
        }

        override fun getThumbnailId(): Int = R.id.iv_theme_icon

        /**
         * 选中状态----------------------------------------
         */
        override fun getSelectIconId(): Int = R.id.iv_theme_select

        /**
         * Compared against the global AppConfig.currentTheme, so the check mark follows whatever
         * theme the editor currently holds.
         */
        override val isSelected: Boolean
            get() = item!!.themeEnum == AppConfig.currentTheme

        override fun loadThumbnail(imageView: ImageView) {
            // NONE gets the empty placeholder, and its select icon stays hidden.
            if (item!!.themeEnum == ThemeEnum.NONE) {
                EditorMenuConfig.loadEmptyThumbnail(activity, thumbnail)
                selectIcon.hideView()
                return
            }

            // Clears any previous background before a real preview loads into the view.
            imageView.setBackgroundDrawable(null)
            imageView.setTag(R.id.iv_theme_icon, resourceId)
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP)
            // The error image follows the theme, passing true for its first argument when the
            // activity is not in dark mode.
            ThemeImageLoader.load(
                activity,
                getPreviewUrl(),
                imageView,
                EditorMenuConfig.getErrorImage(
                    !activity.isDarkMode(),
                    true
                ),
                isPaid
            )
        }
    }
}
