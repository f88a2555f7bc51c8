/*
 * Shows sticker thumbnails in two kinds of row, chosen per item. Entries whose path contains
 * ".pag" get a PAGImageView that loops the animation. All others get an image view loaded through
 * Fresco or Glide, depending on EditorMenuConfig.isTrimEnabled(). Each holder keeps the
 * StickerGalleryData it was last bound to, so the "refresh_render" payload can reload the image or
 * restart the animation without a full rebind. Taps pass that same data to the listener set with
 * setOnItemClickListener. The Fresco path shares one lazily built controller builder and one set
 * of decode options across all rows, and detaches controllers when a row is recycled.
 */
package com.prisario.videoeditor.adapter

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
import com.facebook.imagepipeline.common.ImageDecodeOptions

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.utils.isActivityDestroyed

import java.io.File
import java.util.WeakHashMap

import media.moviestudio.video.maker.R

import org.libpag.PAGImageView

class StickerAdapter(
    private val mContext: Context, list: List<StickerGalleryData?>
) : RecyclerView.Adapter<StickerAdapter.StickerHolder>() {
    private var onItemClickListener: Function1<StickerGalleryData?, Unit>? = null
    private var stickers: List<StickerGalleryData?>? = list
    /**
     * Both are built on first use and then shared by every row of this adapter.
     */
    private val lazyDraweeBuilder: Lazy<PipelineDraweeControllerBuilder> = lazy { createDraweeBuilder() }
    private val lazyResizeOptions: Lazy<ImageDecodeOptions> = lazy { createResizeOptions() }

    /**
     * Keys are weak, so a holder drops out of this map once nothing else references it; every
     * holder is added here with the adapter as its value when it is created.
     */
    val holderMap = WeakHashMap<StickerHolder, Any>()

    open class StickerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Written only by bind, so it stays null until the first bind and then keeps the last
        // bound item, even when a later bind skips loading.
        var galleryData: StickerGalleryData? = null
            private set

        @CallSuper
        open fun bind(stickerGalleryData: StickerGalleryData) {
            galleryData = stickerGalleryData
        }
    }

    inner class MyStickerViewHolder(itemView: View) : StickerHolder(itemView) {
        val stickerImage: ImageView =
            itemView.findViewById<ImageView>(R.id.sticker_img) as ImageView
        var draweeController: com.facebook.drawee.interfaces.DraweeController? = null

        override fun bind(stickerGalleryData: StickerGalleryData) {
            super.bind(stickerGalleryData)
            // Once the host activity is destroyed, the data is still recorded but no image load is
            // started.
            if ((this@StickerAdapter.mContext).isActivityDestroyed()) {
                return
            }
            this.loadSticker()
        }

        fun loadSticker() {
            if (EditorMenuConfig.isTrimEnabled()) {
                // The shared builder is given this view's current controller so Fresco can reuse
                // it; the cast requires sticker_img to be a SimpleDraweeView whenever trimming is
                // enabled.
                val controller =
                    this@StickerAdapter.draweeBuilder.setOldController((stickerImage as SimpleDraweeView).controller) as PipelineDraweeControllerBuilder
                // An empty path means a bundled resource, which is loaded by its resource id.
                if (ListUtils.isEmpty(galleryData!!.getPath())) {
                    controller.setImageRequest(
                        ImageRequestBuilder.newBuilderWithResourceId(galleryData!!.getResourceId()).setImageDecodeOptions(this@StickerAdapter.resizeOptions)
                            .build()
                    )
                } else {
                    var path = galleryData!!.getPath()!!
                    // A path that starts with the file separator is treated as an absolute local
                    // file.
                    if (path.startsWith(File.separator)) {
                        controller.setImageRequest(
                            ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(File(path)))
                                .setImageDecodeOptions(this@StickerAdapter.resizeOptions).build()
                        )
                    } else {
                        // 只对分隔符之后的部分进行 URL 编码
                        val index = path.lastIndexOf("/")
                        // Example: "stickers/pack/a b.png" splits at the last slash into
                        // "stickers/pack/" and "a b.png", giving "stickers/pack/a%20b.png"; with
                        // no slash the index is -1, the prefix is empty and the whole path is
                        // encoded.
                        val prefix = path.substring(0, index + 1)
                        val endPath = path.substring(index + 1)
                        path = prefix + Uri.encode(endPath)
                        controller.setImageRequest(
                            ImageRequestBuilder.newBuilderWithSource(Uri.parse(path))
                                .setImageDecodeOptions(this@StickerAdapter.resizeOptions).build()
                        )
                    }
                }
                // Every branch above sets an image request, so the shared builder never carries
                // the previous row's request into this build.
                draweeController = controller.build()
                (stickerImage as SimpleDraweeView).controller = draweeController
            } else {
                // Without trimming, Glide loads either the resource id or the path string
                // directly.
                if (ListUtils.isEmpty(galleryData!!.getPath())) {
                    Glide.with(this@StickerAdapter.mContext).load(galleryData!!.getResourceId()).into(
                        stickerImage
                    )
                } else {
                    Glide.with(this@StickerAdapter.mContext).load(galleryData!!.getPath())
                        .into(stickerImage)
                }
            }
        }

        init {
            // The click is routed through the companion so the listener receives the data
            // currently bound to this holder.
            stickerImage.setOnClickListener { view ->
                dispatchClick(
                    this@StickerAdapter,
                    this@MyStickerViewHolder,
                    view
                )
            }
        }
    }

    inner class MyPagStickerViewHolder(itemView: View) : StickerHolder(itemView) {
        val pagImage: PAGImageView =
            itemView.findViewById<PAGImageView>(R.id.sticker_img) as PAGImageView

        override fun bind(stickerGalleryData: StickerGalleryData) {
            super.bind(stickerGalleryData)
            this.playPag()
        }

        fun playPag() {
            pagImage.setPath(this.galleryData!!.getPath())
            // A negative repeat count makes the animation loop indefinitely.
            pagImage.setRepeatCount(-1)
            pagImage.play()
        }

        init {
            pagImage.setOnClickListener { view ->
                dispatchClick(
                    this@StickerAdapter,
                    this@MyPagStickerViewHolder,
                    view
                )
            }
        }
    }

    private val draweeBuilder: PipelineDraweeControllerBuilder
        get() = this.lazyDraweeBuilder.value

    val resizeOptions: ImageDecodeOptions
        get() = this.lazyResizeOptions.value

    override fun onBindViewHolder(stickerHolder: StickerHolder, position: Int) {
        // Nothing is bound for an empty or null list, and a null entry leaves the holder showing
        // whatever it displayed before.
        if (ListUtils.isEmpty(stickers)) {
            return
        }
        val data = stickers!![position]
        if (data != null) {
            stickerHolder.bind(data)
        }
    }

    override fun onBindViewHolder(holder: StickerHolder, position: Int, payloads: MutableList<Any>) {
        // "refresh_render" reloads from the holder's stored data rather than the list, so the same
        // sticker is redrawn; any other payload falls back to a full bind.
        if (payloads.contains("refresh_render")) {
            if (holder is MyPagStickerViewHolder) {
                holder.playPag()
            } else if (holder is MyStickerViewHolder) {
                holder.loadSticker()
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun getItemCount(): Int {
        return if (stickers == null) 0 else stickers!!.size
    }

    // 1: PAG 贴纸, 0: 普通图片贴纸
    override fun getItemViewType(position: Int): Int {
        // Example: "fx/spark.pag" contains ".pag" and gets type 1, while "fx/star.png" gets 0; the
        // check is a substring match, not a suffix test.
        val path = stickers!![position]!!.getPath()
        return if (path.contains(".pag")) 1 else 0
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): StickerHolder {
        val holder: StickerHolder
        if (viewType == 0) {
            holder = MyStickerViewHolder(
                LayoutInflater.from(this.mContext)
                    .inflate(R.layout.item_sticker_layout, viewGroup, false)
            )
            this.holderMap.put(holder, this)
        } else {
            holder = MyPagStickerViewHolder(
                LayoutInflater.from(this.mContext)
                    .inflate(R.layout.item_pag_sticker_layout, viewGroup, false)
            )
            this.holderMap.put(holder, this)
        }
        return holder
    }

    override fun onViewRecycled(holder: StickerHolder) {
        super.onViewRecycled(holder)
        // Only Fresco-backed image rows clear their controller here; Glide and PAG rows are left
        // as they are.
        if (EditorMenuConfig.isTrimEnabled() && holder is MyStickerViewHolder) {
            (holder.stickerImage as SimpleDraweeView).controller = null
            holder.draweeController = null
        }
    }

    fun setStickers(list: List<StickerGalleryData?>) {
        // Stores the given list reference itself and rebinds every row.
        this.stickers = list
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: Function1<StickerGalleryData?, Unit>?) {
        onItemClickListener = listener
    }

    companion object {
        private fun createDraweeBuilder(): PipelineDraweeControllerBuilder {
            // Keeping the last image on a failed load and auto-playing animations apply to every
            // row built from this builder.
            return Fresco.newDraweeControllerBuilder().setRetainImageOnFailure(true).setAutoPlayAnimations(true)
        }

        private fun createResizeOptions(): ImageDecodeOptions {
            // Static images are not forced, so animated sticker formats keep their frames when
            // decoded.
            return ImageDecodeOptions.newBuilder().setForceStaticImage(false).build()
        }

        /**
         * As a companion member it can read the adapter's private listener; with no listener set
         * the tap is ignored, and the data passed is null if the holder was never bound.
         */
        private fun dispatchClick(recycleAdapter: StickerAdapter, holder: StickerHolder, view: View) {
            if (recycleAdapter.onItemClickListener != null) {
                recycleAdapter.onItemClickListener!!.invoke(holder.galleryData)
            }
        }
    }
}
