/*
 * Shows a category of theme previews in a staggered grid, can mix native ad cells into it, and
 * loads each preview, which may be animated. When ads are enabled, the adapter maps adapter
 * positions to data positions through AdPositionMapper. Each view type comes from an item's
 * preview ratio, and that type sets the cell's proportion and placeholder. On Android P and later,
 * previews load through Glide as drawables that updateAnimatedDrawables starts and stops on
 * lifecycle changes. Older versions load through Fresco controllers, and only positions accepted
 * by isVisibleAt play automatically. The layout manager is built once in init, then detached and
 * reattached as the item list empties and fills.
 */
package com.prisario.videoeditor.adapter.holder

import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
import com.facebook.drawee.backends.pipeline.Fresco
import com.bumptech.glide.signature.ObjectKey
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.Glide
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.prisario.adv.NativeAdsContainer
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.videoeditor.Event.DownloadStateEvent
import com.prisario.videoeditor.activity.PickThemeActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.theme.manager.ThemeRepository
import com.welmerix.common.view.square.SquareFrameLayout
import com.prisario.videoeditor.view.square.SquareLayoutUtils as SquareLayoutHelper
import config.FeatureConfig
import util.DeviceUtils
import org.greenrobot.eventbus.Subscribe
import java.util.WeakHashMap
import media.moviestudio.video.maker.R

open class WebpThemeHolder(
    itemView: View,
    mActivity: BaseActivity,
    private val previewLauncher: ActivityResultLauncher<Pair<String, Int>>,
    private val mNativeAdsContainers: MutableSet<NativeAdsContainer>
) : TypeThemeHolder(itemView, mActivity) {
    /**
     * Turns ad cells on or off; this changes getItemCount and every position mapping at once.
     */
    private var adsEnabled = false
    /**
     * Built once in init and kept so setItems can detach this same instance and reattach it later.
     */
    private val layoutManager: StaggeredGridLayoutManager
    /**
     * Ignores the preview result and refreshes through the same path as a download-state event
     * built from themeType.
     */
    private val previewCallback = ActivityResultCallback<Pair<Boolean, Int>> {
        onDownloadStateChange(DownloadStateEvent(themeType, themeType))
    }

    constructor(
        layoutInflater: LayoutInflater,
        mActivity: BaseActivity,
        previewLauncher: ActivityResultLauncher<Pair<String, Int>>,
        mNativeAdsContainers: MutableSet<NativeAdsContainer>
    ) : this(
        layoutInflater.inflate(layoutRes, null, false).apply {
            // Inflating with a null parent leaves no layout params, so the view gets MATCH_PARENT
            // (-1) in both directions.
            layoutParams = ViewGroup.LayoutParams(-1, -1)
        },
        mActivity,
        previewLauncher,
        mNativeAdsContainers
    )

    init {
        recyclerView.setItemViewCacheSize(4)
        // Large screens get three columns, all others two.
        val spanCount = if (DeviceUtils.isLargeScreen(mActivity)) 3 else 2
        layoutManager = StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
        // Item prefetch is on, and change animations are off so item-changed notifications rebind
        // a cell in place rather than cross-fading it.
        layoutManager.isItemPrefetchEnabled = true
        (recyclerView.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
    }

    companion object {
        @LayoutRes
        private val layoutRes = R.layout.layout_recyclerview_webptheme

        /**
         * Glide signature added for hot entities, so their cached results are keyed apart from
         * non-hot loads of the same path.
         */
        val hotTag = ObjectKey("hot")

        /**
         * Read once when the companion object initializes; later changes to the feature config are
         * not seen here.
         */
        val flagEnabled = FeatureConfig.isEnabled()

        /**
         * Shared Fresco builder for positions that isVisibleAt accepts: keeps the last image on
         * failure and autoplays animations; every holder reuses this one instance.
         */
        private val hotOptions by lazy {
            Fresco.newDraweeControllerBuilder()
                .setRetainImageOnFailure(true)
                .setAutoPlayAnimations(true)
        }

        /**
         * Shared builder for all other positions: no autoplay, and no image kept on failure.
         */
        private val normalOptions by lazy {
            Fresco.newDraweeControllerBuilder()
                .setRetainImageOnFailure(false)
                .setAutoPlayAnimations(false)
        }

        private const val ITEM_WIDTH = 135

        /**
         * Decode options that leave animated images animated; both builders' requests use them.
         */
        val thumbnailSize: ImageDecodeOptions by lazy {
            ImageDecodeOptions.newBuilder()
                .setForceStaticImage(false)
                .build()
        }

        /**
         * Decode sizes per preview ratio: width is always itemWidth (135) and height is 135
         * divided by the ratio's value, truncated to an int.
         */
        val ratioSizes: Map<RatioType, ResizeOptions> by lazy {
            mapOf(
                RatioType._1_1 to ResizeOptions(itemWidth, itemWidth),
                RatioType._16_9 to ResizeOptions(itemWidth, (itemWidth / RatioType._16_9.value).toInt()),
                RatioType._3_4 to ResizeOptions(itemWidth, (itemWidth / RatioType._3_4.value).toInt()),
                RatioType._4_3 to ResizeOptions(itemWidth, (itemWidth / RatioType._4_3.value).toInt()),
                RatioType._9_16 to ResizeOptions(itemWidth, (itemWidth / RatioType._9_16.value).toInt())
            )
        }

        // Without the flag every position uses the animated preview; with it only a position pattern does.
        fun isVisibleAt(position: Int): Boolean {
            if (!flagEnabled) return true
            // For the first 20 positions, three of every four pass: 0, 1 and 2 pass, while 3, 7
            // and 11 fail.
            if (position < 20) return position % 4 < 3
            // For positions 20 to 39, only even positions pass, so 21 fails.
            if (position in 20 until 40) return position % 2 == 0
            // From position 40 on, one in four passes: 41 and 45 pass, 42 fails.
            return position % 4 == 1
        }

        val itemWidth: Int by lazy {
            ITEM_WIDTH
        }
    }

    /**
     * When ads are enabled, this adapter inserts ad cells with view type -1 and shifts every other
     * position to a data index before reading the item list.
     */
    inner class PVTThemeAdapter : TypeThemeHolder.ThemeAdapter() {
        private val itemLayoutRes = R.layout.item_all_theme_webp

        /**
         * Weak keys let holders be garbage collected without being removed from this map.
         */
        private val holderAdapters = WeakHashMap<TelsaLioHolder, Any>()

        override fun setItems(list: List<SlideshowEntity?>?) {
            // An empty or null list detaches the staggered layout manager; a non-empty list
            // reattaches it if none is set. Either way the list is stored and a full refresh
            // follows.
            if (list.isNullOrEmpty()) {
                // Scrolling stops first, so no fling is still running when the layout manager is
                // removed.
                recyclerView.stopScroll()
                if (recyclerView.layoutManager is StaggeredGridLayoutManager) {
                    recyclerView.layoutManager = null
                    AnalyticsTracker.track()
                }
            } else {
                if (recyclerView.layoutManager == null) {
                    updateLayoutManager()
                    AnalyticsTracker.track()
                }
            }
            setItemsSilently(list)
            notifyDataSetChanged()
        }

        override fun getItemLayoutRes(): Int {
            return itemLayoutRes
        }

        /**
         * Converts an adapter position to a data index; an ad slot gives -1.
         */
        fun toDataPosition(position: Int): Int {
            return AdPositionMapper.toDataPosition(position)
        }

        /**
         * Turns a data count into a cell count that includes ads, e.g. 5 items become 6 cells.
         */
        fun toAdjustedCount(count: Int): Int {
            return AdPositionMapper.toAdjustedPosition(count)
        }

        fun isAdSlot(position: Int): Boolean {
            return AdPositionMapper.isAdSlot(position)
        }

        /**
         * With ads enabled the count includes ad cells, e.g. 15 items give 18 cells.
         */
        override fun getItemCount(): Int {
            return if (isAdsEnabled()) toAdjustedCount(super.getItemCount()) else super.getItemCount()
        }

        override fun getItemViewType(position: Int): Int {
            val adjustedPos = position
            // -1 marks an ad cell, and onCreateViewHolder checks for it.
            if (isAdsEnabled() && isAdSlot(adjustedPos)) {
                return -1
            }
            val dataPos = if (isAdsEnabled()) toDataPosition(adjustedPos) else adjustedPos
            // Cells that isVisibleAt rejects always use the 3:4 layout, whatever the entity's own
            // ratio is.
            if (!isVisibleAt(dataPos)) {
                return RatioType._3_4.key
            }
            // Otherwise the type is the entity's preview ratio key, falling back to 3:4 when the
            // list, the entity or its ratio is null.
            return (getItems()?.get(dataPos)?.previewType ?: RatioType._3_4).key
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // For an ad cell, the container is the first child of the inflated layout. It joins
            // the shared container set and starts loading here, because ad holders are never bound
            // later.
            if (isAdsEnabled() && viewType == -1) {
                val view = activity.layoutInflater.inflate(
                    R.layout.layout_admob_native_theme, parent, false
                )
                val holder = NativeAdHolder(view)
                getNativeAdsContainers().add(holder.itemView.let {
                    (it as ViewGroup).getChildAt(0) as NativeAdsContainer
                })
                (holder.itemView.let {
                    (it as ViewGroup).getChildAt(0) as NativeAdsContainer
                }).loadAd()
                return holder
            }
            val HolderItemView = activity.layoutInflater.inflate(getItemLayoutRes(), parent, false)
            // Each holder gets the ads flag at creation, so its click handler can undo the ad
            // shift itself.
            val holder = TelsaLioHolder(HolderItemView, activity, getPreviewLauncher(), isAdsEnabled())
            holderAdapters[holder] = this
            // The view type is decoded back into its ratio, which sets the cell's square-layout
            // proportion and a placeholder icon chosen by ratio and by light or dark mode.
            val rawType = RatioType.getRatioTypeForPreview(viewType)
            holder.getSquareLayout().setSquare(SquareLayoutHelper.create(0, 1f / rawType.value))
            holder.setPlaceholderRes(EditorMenuConfig.getRatioIcon(rawType, !holder.activity.isDarkMode()))
            // Before P the drawee shows the placeholder itself; from P on, Glide applies
            // placeholderRes at bind time.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                (holder.iconView as SimpleDraweeView).hierarchy.setPlaceholderImage(
                    holder.getPlaceholderRes()
                )
            }
            return holder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any?>) {
            // Destroyed activities and ad holders are skipped, so ad cells never reach bindEntity.
            if (activity.isDestroyed) return
            if (holder !is TelsaLioHolder) return
            val dataPos = if (isAdsEnabled()) toDataPosition(position) else position
            // A refresh_render payload only reloads the preview and skips the parent's bind.
            if (payloads.contains("refresh_render")) {
                holder.bindEntity(getItems()!![dataPos], dataPos)
                return
            }
            // A full bind runs the parent's logic first, then loads the preview for the data
            // index.
            super.onBindViewHolder(holder, position, payloads)
            holder.bindEntity(getItems()!![dataPos], dataPos)
        }

        /**
         * When ads are enabled, the parent's two-argument bind gets the data index, not the
         * adapter position.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (isAdsEnabled()) {
                super.onBindViewHolder(holder, toDataPosition(position))
            } else {
                super.onBindViewHolder(holder, position)
            }
        }

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            super.onViewRecycled(holder)
            // Pre-P cells release their drawee controller and the holder's copy of it when
            // recycled.
            if (holder is TelsaLioHolder && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                (holder.iconView as SimpleDraweeView).controller = null
                holder.setImageController(null)
            }
        }
    }

    /**
     * Subscribed on the event bus; the override only adds the subscription and delegates.
     */
    @Subscribe
    override fun onDownloadStateChange(state: DownloadStateEvent) {
        super.onDownloadStateChange(state)
    }

    /**
     * Always installs the instance built in init, so the span count and prefetch setting survive a
     * detach and reattach.
     */
    override fun updateLayoutManager() {
        recyclerView.layoutManager = layoutManager
    }

    override fun createAdapter(): PVTThemeAdapter {
        return PVTThemeAdapter()
    }

    @RequiresApi(28)
    fun updateAnimatedDrawables(play: Boolean) {
        AnalyticsTracker.track()
        val manager = recyclerView.layoutManager
        // A detached layout manager, as with an empty list, means there are no cells to update.
        if (manager != null) {
            for (i in 0 until manager.childCount) {
                val child = manager.getChildAt(i)
                val viewHolder = recyclerView.getChildViewHolder(child!!)
                val drawable = (viewHolder as? TelsaLioHolder)?.iconView?.drawable
                if (drawable is AnimatedImageDrawable) {
                    if (play) {
                        drawable.start()
                    } else {
                        drawable.stop()
                    }
                }
            }
        }
    }

    /**
     * Theme cell that loads its preview with Glide on P and later and with a Fresco controller
     * before P. Clicks either launch a preview or go to the parent's theme click.
     */
    class TelsaLioHolder(
        itemView: View, mActivity: BaseActivity,
        private val previewLauncher: ActivityResultLauncher<Pair<String, Int>>,
        private val adsEnabled: Boolean
    ) :
        TypeThemeHolder.ThemeHolder(itemView, mActivity) {

        @DrawableRes
        private var placeholderRes = 0

        /**
         * Built in the pre-P bind path and cleared together with the drawee's controller when the
         * cell is recycled.
         */
        private var imageController: DraweeController? = null

        private val squareLayout = itemView.findViewById<View>(R.id.squareLayout) as SquareFrameLayout

        @DrawableRes
        fun getPlaceholderRes(): Int {
            return placeholderRes
        }

        fun setPlaceholderRes(@DrawableRes res: Int) {
            placeholderRes = res
        }

        fun setImageController(controller: DraweeController?) {
            imageController = controller
        }

        fun getSquareLayout() = squareLayout

        /**
         * position is the data index, which isVisibleAt uses to choose the pre-P builder; returns
         * early for a destroyed activity or a null entity.
         */
        fun bindEntity(slideshowEntity: SlideshowEntity?, position: Int) {
            if (activity.isDestroyed) return
            if (null == slideshowEntity) return
            activity.isDarkMode()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Hot entities add hotTag as their signature. DATA disk caching stores the fetched
                // source, and ThumbnailTarget starts the animation once it loads.
                Glide.with(activity)
                    .load(slideshowEntity.pagPreviewPath)
                    .run { if (slideshowEntity.isHot) signature(hotTag) else this }
                    .placeholder(placeholderRes)
                    .error(placeholderRes)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(ThumbnailTarget(iconView))
            } else {
                // Before P, accepted positions use the autoplaying builder with pagPreviewPath,
                // and others use the still builder with resRequestPath. Both start from the view's
                // current controller so Fresco can reuse it.
                val builder = if (isVisibleAt(position)) {
                    (hotOptions.setOldController((iconView as SimpleDraweeView).controller) as PipelineDraweeControllerBuilder).apply {
                        // Paths come from the inherited entity field, which must already be set,
                        // while the ratio comes from the argument.
                        val uri = entity!!.pagPreviewPath
                        if (null != uri) {
                            val index = uri.lastIndexOf("/")
                            val scheme = uri.substring(0, index)
                            val url = uri.substring(index + 1)
                            val localPath = "$scheme/${Uri.encode(url)}"
                            setImageRequest(
                                ImageRequestBuilder.newBuilderWithSource(Uri.parse(localPath))
                                    .setImageDecodeOptions(thumbnailSize)
                                    .setResizeOptions(ratioSizes[slideshowEntity.previewType]).build()
                            )
                        }
                    }
                } else {
                    (normalOptions.setOldController((iconView as SimpleDraweeView).controller) as PipelineDraweeControllerBuilder).apply {
                        val localPath = entity!!.resRequestPath!!
                        val index = localPath.lastIndexOf("/")
                        val scheme = localPath.substring(0, index)
                        val url = localPath.substring(index + 1)
                        setImageRequest(
                            ImageRequestBuilder.newBuilderWithSource(
                                Uri.parse("$scheme/${Uri.encode(url)}")
                            ).setImageDecodeOptions(thumbnailSize)
                                .setResizeOptions(ratioSizes[slideshowEntity.previewType]).build()
                        )
                    }
                }
                // Kept on the holder so onViewRecycled can clear it.
                imageController = builder.build()
                (iconView as SimpleDraweeView).controller = imageController
            }
        }

        /**
         * Cancels any pending Glide load for the icon and clears the image.
         */
        fun clearImage() {
            Glide.with(iconView).clear(iconView)
        }

        fun onPathSelected(path: String, paid: Boolean, videoImported: Boolean) {
        }

        /**
         * In pick mode (openType 0) a click opens a preview at the item's data index; otherwise it
         * goes to the parent's theme click.
         */
        fun onItemClicked(entity: SlideshowEntity) {
            if (isFirstPickItem()) {
                // bindingAdapterPosition counts ad cells, so it is mapped back when ads are on,
                // e.g. cell 7 becomes item 5.
                val offset = if (adsEnabled) AdPositionMapper.toDataPosition(
                    bindingAdapterPosition
                ) else bindingAdapterPosition
                launchPreview(offset)
            } else onThemeClick()
        }

        /**
         * Sends the category name for themePosition, or hot when none is found, paired with the
         * data index.
         */
        fun launchPreview(position: Int) = previewLauncher.launch(
            (ThemeRepository.getCategoryName(themePosition) ?: "hot") to position
        )

        /**
         * Glide target that shows the placeholder while loading and on failure. It starts animated
         * drawables itself, because setting an AnimatedImageDrawable on an ImageView does not
         * start it.
         */
        class ThumbnailTarget(view: ImageView) : CustomViewTarget<ImageView, Drawable>(view) {

            override fun onResourceCleared(errorDrawable: Drawable?) {
                view.setImageDrawable(errorDrawable)
            }

            override fun onLoadFailed(placeholder: Drawable?) {
                view.setImageDrawable(placeholder)
            }

            override fun onResourceLoading(placeholder: Drawable?) {
                view.setImageDrawable(placeholder)
            }

            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                view.setImageDrawable(resource)

                if (resource is AnimatedImageDrawable) {
                    resource.start()
                }
            }
        }

        /**
         * True only inside a PickThemeActivity opened with openType 0.
         */
        fun isFirstPickItem(): Boolean {
            return if (activity is PickThemeActivity<*>) {
                (activity as PickThemeActivity<*>).openType == 0
            } else false
        }

        override fun onClick(v: View) {
            // The download icon keeps the parent's click handling; any other view opens the item,
            // which needs a bound entity.
            if (v.id == R.id.download_icon) return super.onClick(v)

            onItemClicked(entity!!)
        }

    }

    /**
     * Plain holder for ad cells; all of its setup happens in onCreateViewHolder.
     */
    class NativeAdHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * The caller owns and shares this set; each ad container created here is added to it.
     */
    fun getNativeAdsContainers() = mNativeAdsContainers

    fun getPreviewLauncher() = previewLauncher

    fun setAdsEnabled(value: Boolean) {
        adsEnabled = value
    }

    fun isAdsEnabled() = adsEnabled

    // Maps between adapter positions (with ad cells at 2, 6 and 12 of every 18 cells) and data positions.
    object AdPositionMapper {
        /**
         * Cell indexes inside each 18-cell group that hold ads; 18 cells minus 3 ads leaves 15
         * data items per group.
         */
        private val AD_SLOT_POSITIONS = intArrayOf(2, 6, 12)
        private const val TOTAL_CELL_COUNT = 18
        private const val DATA_ITEMS_PER_GROUP = 15
        /**
         * adSlotOffsets[i] counts the ad slots at or before index i in a group: 0 for 0-1, 1 for
         * 2-5, 2 for 6-11 and 3 for 12-17.
         */
        private val adSlotOffsets = IntArray(TOTAL_CELL_COUNT) { i ->
            var adsBefore = 0
            for (j in 0..i) {
                if (j in AD_SLOT_POSITIONS) {
                    adsBefore++
                }
            }
            adsBefore
        }

        fun toDataPosition(adjustedPosition: Int): Int {
            // Ad cells have no data index and give -1.
            if (isAdSlot(adjustedPosition)) return -1
            val groupIndex = adjustedPosition / TOTAL_CELL_COUNT
            val slotInGroup = adjustedPosition % TOTAL_CELL_COUNT

            // Subtracts three ads per full group plus the ads earlier in this group, e.g. cell 7
            // gives 7 - (0 + 2) = 5 and cell 19 gives 19 - (3 + 0) = 16.
            return (adjustedPosition - (groupIndex * AD_SLOT_POSITIONS.size + adSlotOffsets[slotInGroup]))
        }

        /**
         * Takes a data count and returns the number of cells needed to show it: each full group of
         * 15 becomes 18 cells, then the remainder is walked cell by cell, skipping ad slots.
         */
        fun toAdjustedPosition(dataPosition: Int): Int {
            // Zero or negative counts give zero cells.
            if (dataPosition <= 0) return 0

            val groupIndex = dataPosition / DATA_ITEMS_PER_GROUP
            val dataIndexInGroup = dataPosition % DATA_ITEMS_PER_GROUP

            var adjusted = groupIndex * TOTAL_CELL_COUNT

            if (dataIndexInGroup > 0) {
                var dataCounter = 0
                var cellCounter = 0
                // Stops right after the last data cell, so an ad that would follow it is not
                // counted, e.g. 2 items give 2 cells, 3 give 4 and 5 give 6.
                while (dataCounter < dataIndexInGroup) {
                    if (!isAdSlot(cellCounter)) dataCounter++
                    cellCounter++
                }
                adjusted += cellCounter
            }

            // Drops ad cells at the end so the grid never ends on an ad.
            while (isAdSlot(adjusted - 1)) {
                adjusted--
            }

            return adjusted
        }

        /**
         * Works on the position modulo 18; Kotlin's remainder keeps the sign, so negative
         * positions are never ad slots.
         */
        fun isAdSlot(adjustedPosition: Int) = (adjustedPosition % TOTAL_CELL_COUNT) in AD_SLOT_POSITIONS
    }

}
