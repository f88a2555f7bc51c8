/*
 * Shows a grid of sticker thumbnails and handles taps based on whether the set is already on the
 * device. updateStickers replaces the path list and a single fromLocal flag, and each holder
 * receives that flag at bind time as its downloaded state. Local paths load through
 * ImageLoader.loadLocal and others through loadRemote. A tap on a remote sticker opens the shop
 * details page for resourceBean. A tap on a local one records it in the sticker gallery database
 * on an IO coroutine and posts a StickerSelectEvent on AppBus.
 */
package com.prisario.videoeditor.fragment

import android.content.Intent
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.prisario.videoeditor.activity.PhotoLibShopDetailsActivity
import com.prisario.photoeditor.entity.ResourceBean
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.StickerSelectEvent
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.utils.SqliteDataFetchHelper
import com.welmerix.common.view.square.SquareImageView
import helper.ImageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import media.moviestudio.video.maker.R
import java.util.Date

class DownloadStickerAdapter(private val activity: BaseActivity) : RecyclerView.Adapter<DownloadStickerAdapter.DownloadStickerHolder>() {
    /**
     * Null until updateStickers runs; getItemCount then reports 0, so the non-null assertion in
     * onBindViewHolder is only reached after a list is set.
     */
    private var stickers: List<String>? = null
    /**
     * One flag for the whole list: every sticker is treated as downloaded, or every one as remote.
     */
    private var fromLocal = false
    /** The resource group of the listed stickers; a tap on one not yet downloaded opens its shop page. */
    var resourceBean: ResourceBean.GroupBean? = null

    override fun onBindViewHolder(holder: DownloadStickerHolder, position: Int) {
        // The holder copies the current resourceBean at bind time, so a later change reaches rows
        // already shown only after they are rebound.
        holder.bind(stickers!![position], resourceBean, fromLocal)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): DownloadStickerHolder {

        return DownloadStickerHolder(
            LayoutInflater.from(
                activity
            ).inflate(R.layout.item_sticker_preview, viewGroup, false), activity
        )
    }

    fun updateStickers(stickers: List<String>?, fromLocal: Boolean) {
        this.stickers = stickers
        this.fromLocal = fromLocal
        // Full refresh, because both the list and the flag may have changed at once.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (stickers == null) 0 else stickers!!.size
    }

    /**
     * Holders are reused, so bind overwrites every field each time and onClick always acts on the
     * values from the most recent bind.
     */
    class DownloadStickerHolder(itemView: View, private val activity: BaseActivity) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private var stickerPath: String? = null
        private var downloaded = false
        private var resourceBean: ResourceBean.GroupBean? = null
        private val thumb: SquareImageView

        init {
            thumb = itemView.findViewById(R.id.sticker_item_thumb)
            itemView.setOnClickListener(this)
        }

        fun bind(path: String?, resourceBean: ResourceBean.GroupBean?, downloaded: Boolean) {
            stickerPath = path
            this.resourceBean = resourceBean
            this.downloaded = downloaded
            if (downloaded) {
                ImageLoader.loadLocal(activity, path, thumb)
            } else {
                ImageLoader.loadRemote(activity, path, thumb)
            }
        }

        override fun onClick(v: View) {
            // A remote sticker with no resourceBean ignores the tap.
            if (!downloaded) {
                if (resourceBean != null) {
                    val intent = Intent(activity, PhotoLibShopDetailsActivity::class.java)
                    // The shop details screen reads the resource type and the group bean from
                    // these two extras.
                    intent.putExtra("key_resource_type", 1)
                    intent.putExtra("key_group_bean", resourceBean as Parcelable)
                    activity.startActivity(intent)
                }
            } else {
                // The database write runs on IO within the activity's lifecycle scope. The event
                // post below does not wait for it, so listeners may see the selection before the
                // row is saved.
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    SqliteDataFetchHelper.saveStickerGalleryData(
                        StickerGalleryData(
                            stickerPath, false, 0, false, Date()
                        )
                    )
                }
                AppBus.getInstance().post(StickerSelectEvent(stickerPath, false, 0, false))

            }
        }
    }
}
