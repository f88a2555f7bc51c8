/*
 * Shows themes in a staggered grid whose cells load preview images, with Glide and
 * PreviewImageTarget on Android P and later and with Fresco drawee controllers below P.
 * PVTThemeAdapter maps list positions to theme indexes through IndexMapper when
 * isInterleaveEnabled is set, and ad slots get their own view type and NativeAdHolder. In
 * single-pick mode a tap calls launchPreview, which runs clearFresco to stop and blank the tracked
 * Fresco cells before starting the preview activity. reloadFresco later rebinds those cells with a
 * "refresh_render" payload, and frescoCleared keeps the two calls paired. When the preview
 * returns, the download state is refreshed.
 */
package com.prisario.videoeditor.fragment

import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.drawee.backends.pipeline.Fresco
import com.bumptech.glide.signature.ObjectKey
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.AnimatedImageDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.DrawableRes
import androidx.annotation.RequiresApi
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.prisario.adv.NativeAdsContainer
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.videoeditor.Event.DownloadEvent
import com.prisario.videoeditor.activity.PickThemeActivity
import com.prisario.videoeditor.activity.ThemePreviewActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.theme.manager.ThemeRepository
import com.welmerix.common.view.square.SquareFrameLayout
import com.prisario.videoeditor.view.square.SquareLayoutUtils
import org.greenrobot.eventbus.Subscribe
import media.moviestudio.video.maker.R
import util.DeviceUtils
import util.Logger
import java.util.WeakHashMap

open class WebpThemeFragment : TypeThemeFragment() {
    override fun getLayoutId(): Int = R.layout.layout_recyclerview_webptheme

    override fun getItemLayoutId(): Int = R.layout.item_all_theme_webp

    /**
     * When true, the adapter places ad slots in the list and routes every position through
     * IndexMapper before touching theme data; only this class can change it.
     */
    var isInterleaveEnabled = false
        private set

    /**
     * Uses three columns on tablets and two otherwise; change animations are off, so payload
     * rebinds such as "refresh_render" redraw cells in place.
     */
    override fun setupGridLayout() {
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(
            if (DeviceUtils.isTablet(getBaseActivity())) 3 else 2,
            StaggeredGridLayoutManager.VERTICAL
        )
        staggeredGridLayoutManager.isItemPrefetchEnabled = true
        (recyclerView.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
        recyclerView.layoutManager = staggeredGridLayoutManager
    }

    /**
     * Evaluated once, on first access, so a later Fresco initialization is not seen here; when
     * false, isPagPreviewSlot treats every slot as animated and clearFresco and reloadFresco
     * return at once.
     */
    val isFrescoAvailable by lazy {
        Fresco.hasBeenInitialized()
    }

    /**
     * Decode width in pixels for the Fresco requests; ratioSizes derives each ratio's height from
     * it.
     */
    val previewWidth by lazy {
        (135)
    }

    /**
     * Set by clearFresco and reset by reloadFresco, so each of them runs at most once until the
     * other has run.
     */
    private var frescoCleared = false

    /**
     * Returns early when there is no view, no Fresco, or the cells are already cleared; otherwise
     * it stops each tracked holder's animation and sets its image URI to null.
     */
    fun clearFresco() {
        if (!isFrescoAvailable || view == null || frescoCleared) return
        Logger.log("Webp", "clearFresco ${hashCode()}")
        (adapter as PVTThemeAdapter?)?.holderAdapters?.forEach { (holder, _) ->
            holder.imageController?.animatable?.stop()
            (holder.themeIcon as SimpleDraweeView).setImageURI(null as Uri?)
        }
        frescoCleared = true
    }

    // ===== 统一预览逻辑 =====
    open fun launchPreview(position: Int) {
        AnalyticsTracker.track()
        // clearFresco runs before the launch, so grid animations are stopped while the preview is
        // shown; the pair sent holds the category name of themeType and a theme index that callers
        // have already mapped from the list position.
        clearFresco()
        val path = ThemeRepository.getCategoryName(themeType)
        previewLauncher.launch(path to position)
    }

    /**
     * Only a PickThemeActivity host with openType 0 counts as single pick; any other host sends
     * taps to onThemeClick.
     */
    open fun isSingleThemePick(): Boolean {
        val activity = getBaseActivity()
        return activity is PickThemeActivity<*>
                && activity.openType == 0
    }

    // ===== 生命周期 =====
    @SuppressLint("UnsafeOptInUsageError")
    override fun onViewReady(
        view: View?,
        inflater: LayoutInflater?,
        savedInstanceState: Bundle?,
    ) {
        super.onViewReady(view, inflater, savedInstanceState)
        // The observer is added only on P and later, where AnimatedImageDrawable exists; ON_RESUME
        // starts and ON_PAUSE stops the visible animations, and other events are ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            viewLifecycleOwner.lifecycle.addObserver(
                LifecycleEventObserver { source, event ->
                    if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_RESUME) {
                        setAnimationsPlaying(event == Lifecycle.Event.ON_RESUME)
                    }
                }
            )
        }
    }

    /**
     * Undoes clearFresco by notifying every item with the "refresh_render" payload, which
     * onBindViewHolder answers with bindPreview alone; it does nothing unless clearFresco ran
     * first.
     */
    fun reloadFresco() {
        if (!isFrescoAvailable || !frescoCleared) return
        Logger.log("Webp", "reloadFresco ${hashCode()}")
        adapter?.let { it.notifyItemRangeChanged(0, it.itemCount, "refresh_render") }
        frescoCleared = false
    }

    /**
     * Walks only the children currently attached to the layout manager, so detached holders keep
     * their state; ad cells and drawables that are not AnimatedImageDrawable make the casts yield
     * null and are skipped.
     */
    @RequiresApi(Build.VERSION_CODES.P)
    fun setAnimationsPlaying(play: Boolean) {
        AnalyticsTracker.track()
        val lm = recyclerView.layoutManager ?: return
        for (i in 0 until lm.childCount) {
            val holder = recyclerView.getChildViewHolder(lm.getChildAt(i)!!) as? PVTThemeAdapter.TelsaLioHolder
            val drawable = holder?.themeIcon?.drawable as? AnimatedImageDrawable
            if (play) drawable?.start() else drawable?.stop()
        }
    }

    // ===== adapter =====
    override fun createAdapter(): ThemeAdapter {
        return PVTThemeAdapter(getBaseActivity())
    }

    /**
     * Being an inner class, it reads the fragment's isInterleaveEnabled, previewWidth and
     * nativeAdContainers directly.
     */
    open inner class PVTThemeAdapter(activity: BaseActivity) : ThemeAdapter(activity) {
        /**
         * Both builders are shared across all binds; the animated one autoplays and keeps the last
         * image when a load fails, the static one does neither.
         */
        private val animatedBuilder by lazy {
            Fresco.newDraweeControllerBuilder().setRetainImageOnFailure(true).setAutoPlayAnimations(true)
        }
        private val staticBuilder by lazy {
            Fresco.newDraweeControllerBuilder().setRetainImageOnFailure(false).setAutoPlayAnimations(false)
        }
        /**
         * Does not force a static image, so animated sources keep their frames; both the animated
         * and the static requests use it.
         */
        val requestOptions by lazy {
            ImageDecodeOptions.newBuilder().setForceStaticImage(false).build()
        }

        /**
         * The width is always previewWidth and the height is previewWidth divided by the ratio's
         * value, truncated to Int, e.g. 135 x 135 for 1:1; a previewType missing from the map gets
         * no resize options.
         */
        val ratioSizes by lazy {
            mapOf(
                RatioType._1_1 to ResizeOptions(previewWidth, previewWidth),
                RatioType._16_9 to ResizeOptions(
                    previewWidth,
                    (previewWidth / RatioType._16_9.value).toInt()
                ),
                RatioType._3_4 to ResizeOptions(
                    previewWidth,
                    (previewWidth / RatioType._3_4.value).toInt()
                ),
                RatioType._4_3 to ResizeOptions(
                    previewWidth,
                    (previewWidth / RatioType._4_3.value).toInt()
                ),
                RatioType._9_16 to ResizeOptions(
                    previewWidth,
                    (previewWidth / RatioType._9_16.value).toInt()
                ),
            )
        }

        /**
         * With "refresh_render" only the preview image is reloaded and the base bind is skipped;
         * otherwise the base bind gets the raw position and bindPreview then gets the theme index.
         * Ad holders and a destroyed activity get no bind.
         */
        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
            payloads: MutableList<Any?>,
        ) {
            if (getBaseActivity().isDestroyed) return
            if (holder is TelsaLioHolder) {
                val actualPosition = if (isInterleaveEnabled) toThemeIndex(position) else position
                if (payloads.contains("refresh_render")) {
                    holder.bindPreview(actualPosition)
                    return
                }
                super.onBindViewHolder(holder, position, payloads)
                holder.bindPreview(actualPosition)
            }
        }

        /**
         * When ads are interleaved, the base class receives the theme index instead of the list
         * position.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (isInterleaveEnabled) {
                val actualPosition = toThemeIndex(position)
                super.onBindViewHolder(holder, actualPosition)
            } else {
                super.onBindViewHolder(holder, position)
            }
        }

        /**
         * Ad slots get view type -1; theme cells get their RatioType key, which onCreateViewHolder
         * turns back into a cell shape. With Fresco, position 3 (3 % 4 = 3) is not an animated
         * slot and so is always 3:4, while position 2 uses the theme's previewType, or 3:4 when
         * that is null.
         */
        override fun getItemViewType(position: Int): Int {
            if (isInterleaveEnabled) {
                // -1 为广告位的 viewType
                if (isAdPosition(position)) {
                    return -1
                }
            }
            val actualPosition = if (isInterleaveEnabled) {
                toThemeIndex(position)
            } else {
                position
            }
            return if (!isPagPreviewSlot(actualPosition)) {
                RatioType._3_4.key
            } else {
                val typeId = getItems()?.get(actualPosition)?.previewType ?: RatioType._3_4
                typeId.key
            }
        }

        /**
         * With interleaving, the count includes ad slots, e.g. 16 themes give 19 positions.
         */
        override fun getItemCount(): Int {
            if (isInterleaveEnabled) {
                val themeCount = super.getItemCount()
                return toDisplayCount(themeCount)
            }
            return super.getItemCount()
        }

        /**
         * Below P the controller is detached and dropped, so the next bind passes no old
         * controller to setOldController.
         */
        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            super.onViewRecycled(holder)
            if (holder is TelsaLioHolder) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    (holder.themeIcon as SimpleDraweeView).controller = null
                    holder.imageController = null
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // View type -1 inflates the native ad layout, records its NativeAdsContainer so
            // onDestroyView can destroy it, and starts loading its ad at once.
            if (isInterleaveEnabled) {
                val isAdViewType = viewType == -1
                if (isAdViewType) {
                    val adHolder = NativeAdHolder(
                        layoutInflater.inflate(
                            R.layout.layout_admob_native_theme,
                            parent,
                            false
                        )
                    )
                    val container = (adHolder.itemView as ViewGroup).getChildAt(0) as NativeAdsContainer
                    nativeAdContainers.add(container)
                    container.loadAd()
                    return adHolder
                }
            }

            val holder = TelsaLioHolder(
                layoutInflater.inflate(
                    getItemLayoutId(),
                    parent,
                    false
                )
            )
            // The map's keys are weak, so clearFresco can reach every theme holder without keeping
            // discarded ones alive.
            holderAdapters[holder] = this
            // The view type becomes a RatioType again; the square layout receives 1 / ratio value,
            // and the placeholder icon depends on the ratio and on dark mode.
            val ratioType = RatioType.getRatioTypeForPreview(viewType)
            holder.squareLayout.setSquare(SquareLayoutUtils.create(0, 1 / ratioType.value))
            holder.placeholderRes =
                EditorMenuConfig.getRatioIcon(ratioType!!, !getBaseActivity().isDarkMode())
            // Below P the placeholder is set once on the Fresco hierarchy; on P and later Glide
            // applies placeholderRes on every load.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                (holder.themeIcon as SimpleDraweeView).hierarchy
                    .setPlaceholderImage(holder.placeholderRes)
            }
            return holder
        }

        /**
         * toThemeIndex returns -1 for an ad slot, so it gives a usable index only for theme
         * positions.
         */
        fun toThemeIndex(position: Int): Int = IndexMapper.toItemIndex(position)

        fun toDisplayCount(count: Int): Int = IndexMapper.toGridCount(count)

        fun isAdPosition(position: Int): Boolean = IndexMapper.isSkipPosition(position)

        // Fresco 不可用时全部使用 Pag 预览，否则按位置决定：
        // 规则 | 位置范围   | 使用 Pag 预览的条件
        // 1    | 0–19      | position % 4 < 3
        // 2    | 20–39     | position % 2 == 0
        // 3    | 40 及以后  | position % 4 == 1
        fun isPagPreviewSlot(position: Int): Boolean {
            // Worked cases with Fresco: 2 → true, 3 → false, 25 → false (odd, second band), 41 →
            // true (41 % 4 = 1).
            if (!isFrescoAvailable) return true
            return when {
                position < 20 -> position % 4 < 3
                position < 40 -> position % 2 == 0
                else -> position % 4 == 1
            }
        }

        /**
         * The value is only this adapter; entries drop out once their holder is garbage-collected.
         */
        val holderAdapters = WeakHashMap<TelsaLioHolder, Any>()

        /**
         * placeholderRes is filled in by onCreateViewHolder; imageController holds the Fresco
         * controller in use below P.
         */
        open inner class TelsaLioHolder(view: View) : ThemeHolder(view) {
            val squareLayout: SquareFrameLayout = view.findViewById(R.id.squareLayout)

            @DrawableRes
            var placeholderRes: Int = 0
            var imageController: DraweeController? = null

            // On P and later every cell loads pagPreviewPath through Glide; hot themes get hotKey
            // as signature, so their cache entry is kept apart from a plain load of the same path,
            // and DATA keeps the fetched source on disk. Below P, Fresco loads pagPreviewPath for
            // animated slots and resRequestPath otherwise.
            open fun bindPreview(position: Int) {
                if (getBaseActivity().isDestroyed) return
                val entity = getItems()?.get(position) ?: return
                getBaseActivity().isDarkMode()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    var rb = Glide.with(getBaseActivity()).load(entity.pagPreviewPath)
                    if (entity.isHot) {
                        rb = rb.signature(hotKey)
                    }
                    rb = rb.placeholder(placeholderRes)
                        .error(placeholderRes)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                    rb.into(PreviewImageTarget(themeIcon))
                } else {
                    if (isPagPreviewSlot(position)) {
                        val builder = animatedBuilder.setOldController((themeIcon as SimpleDraweeView).controller)
                        entity!!.pagPreviewPath?.let {
                            // Only the file name after the last '/' is URL-encoded, e.g. "dir/my
                            // theme.webp" becomes "dir/my%20theme.webp"; a path without '/' makes
                            // substring(0, -1) throw. A null pagPreviewPath sets no request here.
                            val pi = it.lastIndexOf("/")
                            builder.setImageRequest(
                                ImageRequestBuilder.newBuilderWithSource(
                                    Uri.parse("${it.substring(0, pi)}/${Uri.encode(it.substring(pi + 1))}")
                                )
                                    .setImageDecodeOptions(requestOptions)
                                    .setResizeOptions(ratioSizes[entity.previewType])
                                    .build()
                            )
                        }
                        imageController = builder.build()
                            .also {
                                (themeIcon as SimpleDraweeView).controller = it
                            }
                    } else {
                        // resRequestPath must be non-null and contain '/'; it is encoded the same
                        // way as in the animated branch.
                        val resRequestPath = entity!!.resRequestPath!!
                        val pi = resRequestPath.lastIndexOf("/")
                        imageController = staticBuilder.setOldController((themeIcon as SimpleDraweeView).controller)
                            .setImageRequest(
                                ImageRequestBuilder.newBuilderWithSource(
                                    Uri.parse(
                                        "${resRequestPath.substring(0, pi)}/${
                                            Uri.encode(
                                                resRequestPath.substring(
                                                    pi + 1
                                                )
                                            )
                                        }"
                                    )
                                )
                                    .setImageDecodeOptions(requestOptions)
                                    .setResizeOptions(ratioSizes[entity.previewType])
                                    .build()
                            )
                            .build()
                            .also {
                                (themeIcon as SimpleDraweeView).controller = it
                            }
                    }
                }
            }

            fun onPathUpdated(path: String, isCenter: Boolean, isScrolling: Boolean) {}

            // Clears the Glide load tied to themeIcon.
            fun releaseImage() {
                Glide.with(themeIcon).clear(themeIcon)
            }

            // Taps on the download icon keep the base behavior; any other tap goes to
            // onEntityClick with the bound entity, which must be non-null.
            override fun onClick(v: View) {
                if (v.id == R.id.download_icon) super.onClick(v) else onEntityClick(
                    entity!!
                )
            }

            // In single-pick mode the tapped list position is mapped to a theme index before
            // launchPreview; otherwise the base onThemeClick handles the tap.
            open fun onEntityClick(entity: SlideshowEntity) {
                if (isSingleThemePick()) {
                    launchPreview(if (isInterleaveEnabled) toThemeIndex(bindingAdapterPosition) else bindingAdapterPosition)
                } else {
                    onThemeClick()
                }
            }
        }
    }

    // 预览页返回后刷新下载状态
    private val resultCallback = ActivityResultCallback<Pair<Boolean, Int>> {
        // The returned pair is ignored; a DownloadEvent for themeType is built and handed straight
        // to onDownloadStateChange.
        onDownloadStateChange(DownloadEvent.of(this@WebpThemeFragment, themeType))
    }

    /**
     * Registered at construction and again in onAttach, which replaces this value; launchPreview
     * uses the launcher assigned last.
     */
    var previewLauncher: ActivityResultLauncher<Pair<String, Int>> =
        registerForActivityResult(
            ThemePreviewActivity.ThemePreviewContract(),
            resultCallback
        )
        private set

    /**
     * Filled by onCreateViewHolder; onDestroyView destroys each container.
     */
    private val nativeAdContainers = ArrayList<NativeAdsContainer>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        previewLauncher = registerForActivityResult(
            ThemePreviewActivity.ThemePreviewContract(),
            resultCallback
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        nativeAdContainers.forEach { it.destroy() }
    }

    @Subscribe
    override fun onDownloadStateChange(state: DownloadEvent) {
        super.onDownloadStateChange(state)
    }

    class NativeAdHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // 列表位置与主题索引之间的换算：每 18 个位置中有 3 个广告位
    object IndexMapper {
        // 插值规则
        private const val GROUP_SIZE = 15         // 每组 15 条主题
        private const val INTERVAL = 3            // 每组插入 3 个广告位
        private val skipPositions = intArrayOf(2, 6, 12) // 组内广告位索引
        /**
         * skipCounts[i] counts the ad slots at or before offset i of an 18-position block: 0 for
         * 0–1, 1 for 2–5, 2 for 6–11 and 3 for 12–17.
         */
        private val skipCounts = IntArray(GROUP_SIZE + INTERVAL) { i ->
            skipPositions.count { it <= i }
        }

        /**
         * 根据列表位置推算主题索引
         * @return 返回 -1 表示是插值位置；否则返回实际 item
         */
        fun toItemIndex(position: Int): Int {
            val isInserted = isSkipPosition(position)
            if (isInserted) return -1

            // Position 7 has offset 7 with 2 earlier ads, so theme 5; position 19 has offset 1 in
            // the second block, so 19 − (0 + 3) = 16. A negative position would index skipCounts
            // out of range.
            val withinGroup = position % (GROUP_SIZE + INTERVAL)
            val inserted = skipCounts[withinGroup]

            val fullGroups = position / (GROUP_SIZE + INTERVAL)
            return position - (inserted + fullGroups * skipPositions.size)
        }

        /**
         * 根据 item 总数倒推应有的 position 总数（包括所有插值位）
         */
        fun toGridCount(itemCount: Int): Int {
            // Zero or negative counts give an empty grid.
            if (itemCount <= 0) return 0

            // Each full group of 15 themes takes 18 positions; the remainder is walked from offset
            // 0 until enough non-ad offsets are counted, so a partial group ends right after its
            // last theme. Example: 16 themes give 18 + 1 = 19, and 2 themes give 2, so no ad
            // appears before position 2.
            val fullGroups = itemCount / GROUP_SIZE
            val remain = itemCount % GROUP_SIZE

            var count = fullGroups * (GROUP_SIZE + INTERVAL)

            if (remain > 0) {
                // 补上本组剩余主题
                var added = 0
                var index = 0
                while (added < remain) {
                    if (!isSkipPosition(index)) {
                        added++
                    }
                    index++
                }
                count += index
            }

            // trim 掉排在末尾的多余广告位
            while (isSkipPosition(count - 1)) {
                count--
            }

            return count
        }

        /**
         * 判断当前 position 是否是插值位
         */
        fun isSkipPosition(position: Int): Boolean {
            // Ad slots repeat every 18 positions at offsets 2, 6 and 12, e.g. positions 20 and 24
            // are ads and 21 is not.
            val mod = position % (GROUP_SIZE + INTERVAL)
            return mod in skipPositions
        }
    }

    companion object {
        /**
         * Shared Glide signature that bindPreview adds to loads for hot themes.
         */
        val hotKey = ObjectKey("hot")
    }
}
