/*
 * Binds slideshow theme entities to list rows that show a cover, mark the selected theme and
 * download the theme's resources. Each ThemeHolder fills two parallel lists, savePaths and
 * requestPaths, from the theme archive, optional music, uncached transitions and online particles,
 * and credits; downloadSize sums the bytes of those same parts. A download shows one
 * DownloadADDialog shared by the whole adapter and passes the lists to
 * StickerResourcePaths.downloadListWithRenames. ThemeHolderDownloadListener sends progress to both
 * the dialog and the holder. onDownloadSuccess then unzips the archive into the theme's folder.
 */
package com.prisario.videoeditor.adapter

import app.filecache.StickerResourcePaths
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.lifecycle.lifecycleScope

import com.prisario.videoeditor.Event.ThemeEvent
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.utils.FileUnzipper
import com.prisario.videoeditor.utils.FileExistenceUtils
import com.prisario.videoeditor.view.dialog.DownloadADDialog

import theme.ThemeCoverChecker

import provider.ExtraDaoProvider


import report.ResourceReporter

import state.ThemeState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

import download.DownloadListener

import media.moviestudio.video.maker.R

class ThemeAdapter : DownloadableAdapter<SlideshowEntity, ThemeAdapter.ThemeHolder>() {

    /**
     * Created on the first downloadResource call and reused for every later download from any
     * holder of this adapter.
     */
    private var dialog: DownloadADDialog? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeHolder {
        return ThemeHolder(layoutInflater.inflate(R.layout.item_theme, parent, false))
    }

    inner class ThemeHolder(itemView: View) : DownloadHolder(itemView) {

        // Theme type in the upper bits, theme index in the lower eight bits
        override fun itemKey(): Int = entity!!.themeEnum.type shl 8 or entity!!.themeEnum.index

        /**
         * Built-in themes load a bundled asset; other themes use resRequestPath, falling back to
         * an empty string when it is null.
         */
        override fun coverUrl(): String {
            return if (isBuiltIn()) "file:///android_asset/cover/cover_${entity!!.themeEnum.enumName}.webp" else entity?.resRequestPath
                ?: ""
        }

        /**
         * Starts from the archive size and adds only parts not yet on disk. For example, an entity
         * size of 1000, one missing online particle of 200 and one cached transition gives 1200,
         * plus the credits' totalSize.
         */
        override fun downloadSize(): Long {
            var size = 0L + entity!!.size
            entity!!.themeEnum.particleTypes?.forEach {
                if (it.isOnline && !FileExistenceUtils.exists(it.savePath)) size += it.size
            }
            entity?.themeEnum?.transitionTypes?.forEach {
                if (it != null) {
                    val path = it.requestPath
                    if (path != null && !FileExistenceUtils.exists(StickerResourcePaths.getHashedCachePath(path))) size += it.downSize
                }
            }
            (entity as SlideshowEntity?)?.themeEnum?.mOpenCreditsType?.run {
                size += totalSize
            }
            return size
        }

        override fun isBuiltIn(): Boolean = ThemeCoverChecker.isBuiltIn(entity?.themeEnum)

        override fun isSelectedItem(): Boolean = entity!!.themeEnum == ThemeState.selectedTheme

        override fun loadImage(imageView: ImageView) {
            // The scale type is set before super.loadImage so the loaded cover fills the view.
            iconView.scaleType = ImageView.ScaleType.CENTER_CROP
            super.loadImage(imageView)
        }

        override fun loadDefaultImage() {
            // CENTER_INSIDE keeps the placeholder whole rather than cropped.
            iconView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            super.loadDefaultImage()
        }

        override fun iconViewId(): Int = R.id.iv_theme_icon

        override fun selectViewId(): Int = R.id.iv_theme_select

        /**
         * Entries must follow the same order and conditions as collectRequestPaths, so that index
         * i here is where request i is saved.
         */
        override fun collectSavePaths() {
            savePaths.add(StickerResourcePaths.getHashedCachePath(entity!!.zipPath))
            // A theme without music has no music paths to fetch.
            if (entity!!.musicDownPath != null) savePaths.add(entity!!.musicLocalPath)
            (entity as SlideshowEntity?)?.themeEnum?.transitionTypes?.forEach {
                val path = it?.requestPath
                if (path != null && !FileExistenceUtils.exists(StickerResourcePaths.getHashedCachePath(path))) {
                    savePaths.add(StickerResourcePaths.getHashedCachePath(path))
                }
            }
            entity!!.themeEnum.particleTypes?.forEach {
                if (it.isOnline && !FileExistenceUtils.exists(it.savePath)) {
                    savePaths.add(it.savePath!!)
                }
            }
            // Both credit paths are added together, matching the two request paths added in
            // collectRequestPaths.
            entity!!.themeEnum.mOpenCreditsType?.run {
                savePaths.add(openSavePath!!)
                savePaths.add(endSavePath!!)
            }
        }

        override fun collectRequestPaths() {
            // The archive is requested by its raw path, while collectSavePaths stores it under its
            // hashed cache path.
            requestPaths.add(entity!!.zipPath)
            if (entity!!.musicDownPath != null) requestPaths.add(entity!!.musicDownPath)
            (entity as SlideshowEntity?)?.themeEnum?.transitionTypes?.forEach {
                val path = it?.requestPath
                if (path != null && !FileExistenceUtils.exists(StickerResourcePaths.getHashedCachePath(path))) {
                    requestPaths.add(path)
                }
            }
            entity!!.themeEnum.particleTypes?.forEach {
                if (it.isOnline && !FileExistenceUtils.exists(it.savePath)) {
                    requestPaths.add(it.downPath!!)
                }
            }
            entity!!.themeEnum.mOpenCreditsType?.run {
                requestPaths.add(openRequestPath!!)
                requestPaths.add(endRequestPath!!)
            }
        }

        override fun downloadResource(
            path: String,
            list: MutableList<String?>,
            removePaths: MutableList<String?>,
            zipSize: Long,
            downloadListener: DownloadListener
        ) {
            // Same cover choice as coverUrl, used for the dialog's image.
            val url =
                if (ThemeCoverChecker.isBuiltIn(entity!!.themeEnum)) "file:///android_asset/cover/cover_${entity!!.themeEnum.enumName}.webp" else entity?.resRequestPath
                    ?: ""
            // Reporting happens even for built-in themes, which show the asset cover without
            // needing resRequestPath.
            if (entity?.resRequestPath == null) {
                ResourceReporter.reportMissingResource()
            }
            if (dialog == null) {
                dialog = DownloadADDialog(activity, url)
            }
            // The shared dialog is given this holder's path and cover each time, since it may last
            // have shown another theme.
            dialog?.setPath(path)
            dialog?.setCover(url, ExtraDaoProvider.adOptions(false, true, true))
            dialog?.show()
            // The listener is a new object for each call and routes progress to this holder and
            // the adapter's dialog.
            StickerResourcePaths.downloadListWithRenames(
                path,
                list,
                removePaths,
                entity!!.size,
                ThemeHolderDownloadListener(this@ThemeAdapter, this)
            )
        }

        override fun startUnlock() {
            // The unlock screen's result comes back to the activity's onActivityResult with
            // request code 13.
            activity.startActivityForResult(
                Intent(activity, ExtraDaoProvider.unlockActivityClass()),
                13
            )
        }

        override fun startDownload() {
            // The download key joins the archive path and the theme index with no separator.
            download("${entity!!.zipPath}${entity!!.index}")
        }

        override fun onItemSelected() {
            if (entity!!.themeEnum == ThemeState.selectedTheme) {
            }
        }

        override fun postSelectEvent() {
            // Selection is announced on AppBus as a ThemeEvent that carries the activity and the
            // theme.
            AppBus.getInstance().post(
                ThemeEvent(
                    activity,
                    entity!!.themeEnum
                )
            )
        }

        override fun onDownloadSuccess() {
            // Unzipping runs on the IO dispatcher inside the activity's lifecycle scope, so it is
            // cancelled when the activity is destroyed. A failure deletes the archive, so the
            // theme counts as not downloaded again.
            activity.lifecycleScope.launch(Dispatchers.IO) {
                val zipPath = StickerResourcePaths.getHashedCachePath(entity!!.zipPath)
                try {
                    FileUnzipper.unzip(zipPath, entity!!.path)
                } catch (e: Exception) {
                    e.printStackTrace()
                    File(zipPath).delete()
                }
            }
        }
    }

    /**
     * Each callback goes to the adapter's dialog first, if one exists, and then to the holder, so
     * both show the same progress.
     */
    class ThemeHolderDownloadListener(
        private val adapter: ThemeAdapter,
        private val holder: ThemeHolder
    ) :
        DownloadListener {
        override fun onDownloadStart(filePath: String) {
            adapter.dialog?.onDownloadStart(filePath)
            holder.onDownloadStart(filePath)
        }

        override fun onDownloadEnd(filePath: String, progress: Int) {
            adapter.dialog?.onDownloadEnd(filePath, progress)
            holder.onDownloadEnd(filePath, progress)
        }

        override fun onDownloadProgress(tag: String, currSize: Long, totalSize: Long) {
            adapter.dialog?.onDownloadProgress(tag, currSize, totalSize)
            holder.onDownloadProgress(tag, currSize, totalSize)
        }
    }
}
