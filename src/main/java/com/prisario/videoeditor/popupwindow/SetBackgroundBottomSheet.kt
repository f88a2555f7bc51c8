package com.prisario.videoeditor.popupwindow

import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.DownloadBean
import com.prisario.videoeditor.entity.GroupFolder
import com.prisario.videoeditor.theme.manager.ResourceUpdateManager
import com.prisario.videoeditor.utils.FileUtils
import com.prisario.videoeditor.view.dialog.SingleDownloadDialog
import gallery.GalleryItemDialog
import gallery.PanelHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.moviestudio.video.maker.R
import app.filecache.StickerResourcePaths

class SetBackgroundBottomSheet(
    private var panelHost: PanelHost?,
    private var downloadBean: DownloadBean?,
    private var zoomProgress: Int
) : BottomSheetDialogFragment() {
    private var groupFolders: List<GroupFolder>? = null
    private var groupAdapter: RecyclerView.Adapter<*>? = GroupAdapter()
    private var colorAdapter: ColorAdapter? = ColorAdapter()
    private var blurIcon: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
    }

    /**
     * Any exception while loading folders yields an empty list, so the group adapter shows no rows
     * instead of the sheet failing.
     */
    private suspend fun callInitImageBgData(): List<GroupFolder> = try {
        FileUtils.loadGroupFolders(requireActivity(), downloadBean!!)
    } catch (e: Exception) {
        e.printStackTrace()
        ArrayList()
    }

    private fun initData() {
        lifecycleScope.launch {
            // Folders are read on the IO dispatcher; the adapters are only touched once the
            // fragment is resumed.
            val newGroupFolder = withContext(Dispatchers.IO) {
                callInitImageBgData()
            }
            withResumed {
                groupFolders = newGroupFolder
                colorAdapter!!.notifyCheckChanged()
                groupAdapter!!.notifyDataSetChanged()
            }
        }
    }

    fun backgroundUpdate() {
        ResourceUpdateManager.getInstance().setBackgroungUpdateCallback(object : ResourceUpdateManager.UpdateCallback {
            override fun onSucceed(message: String) {
                val activity = activity as BaseActivity? ?: return
                // The activity's scope is used, so the reload outlives this fragment's own
                // lifecycle; the state check guards the adapter update.
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    val newGroupFolder = withContext(Dispatchers.IO) {
                        callInitImageBgData()
                    }
                    // Results are dropped when the sheet is below STARTED, but the activity's
                    // loading indicator is still hidden.
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        groupFolders = newGroupFolder
                        groupAdapter!!.notifyDataSetChanged()
                    }
                    if (!activity.isDestroyed) activity.hideLoading()
                }
            }

            override fun onFailed(message: String) {
                val activity = activity as BaseActivity?
                if (activity != null && !activity.isDestroyed) {
                    // The failure callback may arrive off the main thread, so hiding the loading
                    // indicator is posted to the UI thread.
                    activity.runOnUiThread {
                        activity.hideLoading()
                    }
                }
            }
        })
    }

    fun reloadBlurIcon(mediaItem: MediaItem, positionMs: Long) {
        lifecycleScope.launch {
            var bitmap: Bitmap? = null
            withContext(Dispatchers.IO) {
                bitmap = if (mediaItem.isImage) {
                    mediaItem.bitmap
                } else {
                    // Integer division of the playhead by the clip duration picks the cached
                    // thumbnail slot; a duration of 0 throws ArithmeticException. Example:
                    // positionMs 2500 with duration 1000 gives index 2.
                    val index = (positionMs / mediaItem.duration).toInt()
                    val videoItem = mediaItem as VideoMediaItem
                    if (videoItem.thumbnails != null && videoItem.thumbnails.size > index && videoItem.thumbnails[index] != null) {
                        videoItem.thumbnails[index]
                    } else {
                        // no cached thumbnail for this position, decode the frame from the video file
                        val retriever = MediaMetadataRetriever()
                        retriever.setDataSource(videoItem.path)
                        // getFrameAtTime takes microseconds, so the millisecond position is
                        // multiplied by 1000. Example: 2500 ms becomes 2,500,000 us.
                        retriever.getFrameAtTime(positionMs * 1000)
                    }
                }
            }
            // This suspends until the fragment is resumed, so the blur preview and the refresh
            // below happen only on a visible sheet.
            withResumed { }
            blurIcon = bitmap
            colorAdapter?.notifyCheckChanged()
        }
    }

    inner class ColorAdapter : RecyclerView.Adapter<ColorAdapter.ColorHolder>() {
        val colors = ArrayList<Int>()

        fun notifyCheckChanged() = notifyDataSetChanged()

        /**
         * One extra slot is reserved at position 0 for the blur preview, so colors are read at
         * position minus one.
         */
        override fun getItemCount(): Int = colors.size + 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ColorHolder(ImageView(parent.context))

        override fun onBindViewHolder(holder: ColorHolder, position: Int) {
            // the first item previews the blurred clip frame
            if (position == 0) {
                // blurIcon is null until reloadBlurIcon finishes, in which case the first item
                // shows no image.
                holder.icon.setImageBitmap(blurIcon)
            } else {
                holder.icon.setImageDrawable(ColorDrawable(colors[position - 1]))
            }
        }

        inner class ColorHolder(val icon: ImageView) : RecyclerView.ViewHolder(icon)
    }

    inner class GroupAdapter : RecyclerView.Adapter<GroupAdapter.GroupHolder>() {
        /**
         * A null folder list yields zero rows, so bind is never called before the data arrives.
         */
        override fun getItemCount(): Int = groupFolders?.size ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupHolder =
            GroupHolder(ImageView(parent.context).apply { id = R.id.group_icon })

        override fun onBindViewHolder(holder: GroupHolder, position: Int) = holder.bind(position)

        inner class GroupHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val groupIcon: ImageView = itemView.findViewById(R.id.group_icon)

            fun bind(position: Int) {
                val groupFolder = groupFolders!![position]
                val imagePaths = groupFolder.imagePaths
                // the tag tells Glide callbacks whether this holder still shows the same group
                groupIcon.setTag(R.id.group_icon, position)
                if (groupFolder.isNeedDownload) {
                    Glide.with(groupIcon).load(imagePaths?.firstOrNull())
                        .listener(object : RequestListener<Drawable> {
                            override fun onResourceReady(
                                resource: Drawable?,
                                model: Any?,
                                target: Target<Drawable>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Position is boxed to Int and compared by equals with the tag,
                                // which is false when the tag is missing or holds another
                                // position.
                                val isCurrent = position == groupIcon.getTag(R.id.group_icon)
                                if (isCurrent) {
                                    AnalyticsTracker.track()
                                    // selectedIconHash is shared across all instances through the
                                    // companion object, so the match is checked against the last
                                    // value written there.
                                    if (groupIcon.hashCode() == selectedIconHash) {
                                        AnalyticsTracker.track()
                                    }
                                }
                                // Returning true tells Glide the listener handled the result, so a
                                // stale load is not drawn into a holder that has been rebound to
                                // another position.
                                return !isCurrent
                            }

                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                if (position == groupIcon.getTag(R.id.group_icon)) {
                                    AnalyticsTracker.track()
                                    return false
                                }
                                // A failure for a position the holder no longer shows is consumed
                                // so Glide does not apply its error handling to the rebound view.
                                return true
                            }
                        })
                        .into(groupIcon)
                    // needDownloadIndex indexes into the downloaded background groups, so it must
                    // be within the range of that list.
                    val groupBean = downloadBean!!.backgrounds[groupFolder.needDownloadIndex]
                    lifecycleScope.launch {
                        val state = withContext(Dispatchers.IO) {
                            StickerResourcePaths.fetchWithRenames(
                                groupBean.group_name,
                                imagePaths,
                                listOf(StickerResourcePaths.ROOT_PATH + "/Background/" + groupBean.group_name)
                            )
                        }
                        // A nonzero download state marks the item activated; the call runs on IO
                        // because it checks files on disk.
                        itemView.isActivated = state != 0
                    }
                } else {
                    Glide.with(groupIcon).load(imagePaths?.firstOrNull())
                        .listener(object : RequestListener<Drawable> {
                            override fun onResourceReady(
                                resource: Drawable?,
                                model: Any?,
                                target: Target<Drawable>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                val isCurrent = position == groupIcon.getTag(R.id.group_icon)
                                if (isCurrent) {
                                    AnalyticsTracker.track()
                                    if (groupIcon.hashCode() == selectedIconHash) {
                                        AnalyticsTracker.track()
                                    }
                                }
                                return !isCurrent
                            }

                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                return false
                            }
                        })
                        .into(groupIcon)
                }
                itemView.setOnClickListener {
                    val listener = object : SingleDownloadDialog.DownloadListener {
                        override fun onDownloaded() {
                            // The click handler captures the bound position, so after a later
                            // rebind or list change it reads whatever folder now sits at that
                            // index.
                            val needDownloadIndex = groupFolders!![position].needDownloadIndex
                            // The dialog may finish after downloadBean has been cleared, so the
                            // method returns without changing the folder in that case.
                            if (downloadBean == null) return
                            val dataList = downloadBean!!.backgrounds[needDownloadIndex].dataList
                            val downloadedPaths = FileUtils.getGroupImagePaths(
                                dataList,
                                downloadBean!!.backgrounds[needDownloadIndex].group_name,
                                0
                            )
                            // Once the download finishes the folder points at the local paths, is
                            // marked as downloaded, and only this row is redrawn.
                            groupFolders!![position].imagePaths = downloadedPaths
                            groupFolders!![position].setNeedDownload(false)
                            groupAdapter!!.notifyItemChanged(position)
                        }

                        override fun onOpen() {
                            // negative zoom maps to 0.5..1, positive zoom to 1..2
                            val scale = if (zoomProgress < 0) {
                                // Negative progress is halved before the offset. Example: -100
                                // gives 0.5, 0 gives 1.0, 100 gives 2.0.
                                zoomProgress / 200f + 1f
                            } else {
                                zoomProgress / 100f + 1f
                            }
                            GalleryItemDialog(
                                panelHost!!.container,
                                position,
                                groupFolders!![position].imagePaths,
                                groupFolders!![position].folderName,
                                scale
                            ).show(panelHost)
                        }
                    }
                    // Folders that still need downloading open the download dialog first, and the
                    // gallery opens from its callback; the others open at once.
                    if (groupFolders!![position].isNeedDownload) {
                        SingleDownloadDialog(requireActivity(), listener).show()
                    } else {
                        listener.onOpen()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Zero is the initial value before any icon has been recorded.
         */
        var selectedIconHash = 0
    }
}
