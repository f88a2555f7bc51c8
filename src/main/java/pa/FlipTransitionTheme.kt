/*
 * Defines a looping three-frame theme clip and hands its per-frame tables (dimensions, mipmap
 * offsets and layered filter actions) to the base class through the overridden getters.
 * setupFilters builds a single AnimatedFilter from the media item's first dynamic bitmap list.
 * onParamSizeChanged later animates that filter to the stream size, so setupFilters has to run
 * first. onWidgetActions places or animates each frame's layers depending on whether the default
 * size is portrait, and the filter is shown only on frame 0.
 */
package pa

import android.graphics.Bitmap
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.TimeRange
import com.prisario.mediasdk.module.opengl.filter.AnimatedFilter
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer
import com.prisario.mediasdk.module.opengl.theme.action.AnimationActions
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION
import app.theme.ThemeClip
import app.theme.ValueSelector
import t5.ActionItem

/**
 * 图片切换主题特效
 */
class FlipTransitionTheme : ThemeClip() {
    override val isLooping: Boolean
        get() = true


    /**
     * Holds one entry per frame, matching frameCount of 3, and all three entries carry the same
     * width2, height2, size triple.
     */
    private val dimensions: Array<Triple<Int, Int, Int>> = arrayOf(
        Triple(width2, height2, size),
        Triple(width2, height2, size),
        Triple(width2, height2, size)
    )


    /**
     * The rows hold 3, 1 and 1 entries. These match the per-frame layer counts in
     * filterLayeredActions and the layerH cases that onWidgetActions handles: layers 0 to 2 on
     * frame 0, and layer 0 on frames 1 and 2.
     */
    private val mipmapFrameOffsets: Array<Array<Triple<Int, Int, Int>>> = arrayOf(
        arrayOf(
            Triple(width2, 0, size),
            Triple(width2, 0, size),
            Triple(width2, 0, size)
        ),
        arrayOf(
            Triple(width2, 0, size)
        ),
        arrayOf(
            Triple(width2, 0, size)
        ),
    )

    /**
     * 全局滤镜的静态帧的动画数组（未被读取）
     */
    private val filterActions: List<Array<ThemeAction?>> = listOf(
        arrayOf<ThemeAction?>(
            null, null,
            AnimationActions.AnimationPresets.create(true, width2)
        )
    )


    /**
     * 全局滤镜的布局动画数组
     */
    private val filterLayeredActions: List<Array<Array<ThemeAction?>>> = listOf(
        arrayOf(
            arrayOf<ThemeAction?>(
                AnimationActions.AnimationPresets.create(true, width2),
                null,
                AnimationActions.AnimationPresets.create(false, size)
            ),
            arrayOf<ThemeAction?>(
                AnimationActions.AnimationPresets.create(true, width2),
                null,
                AnimationActions.AnimationPresets.create(false, size)
            ),
            arrayOf<ThemeAction?>(
                AnimationActions.AnimationPresets.create(true, width2),
                null,
                AnimationActions.AnimationPresets.create(false, size)
            )
        ), arrayOf(
            arrayOf<ThemeAction?>(
                AnimationActions.AnimationPresets.createOriented(width2, ORIENTATION.TOP),
                null,
                AnimationActions.AnimationPresets.create(false, size)
            )
        ), arrayOf(
            arrayOf<ThemeAction?>(
                AnimationActions.AnimationPresets.createOriented(width2, ORIENTATION.TOP),
                null,
                AnimationActions.AnimationPresets.create(false, size)
            )
        )
    )


    override fun loadMipmaps(mimaps: List<Bitmap>) {
        TODO("Not yet implemented")
    }

    override val frameCount: Int
        get() = 3

    /**
     * Ignores diff and depends only on currentIndex, so the filter is visible on frame 0 and
     * hidden on frames 1 and 2.
     */
    override fun isFilterHidden(diff: Int): Boolean {
        return this.currentIndex != 0
    }

    /**
     * Returns a single range from Long.MIN_VALUE to Long.MAX_VALUE, so every timestamp falls
     * inside it.
     */
    override fun getTimeRange(): List<TimeRange> {
        return listOf<TimeRange>(TimeRange(Long.MIN_VALUE, Long.Companion.MAX_VALUE))
    }

    /**
     * Returns the same array instance on each call, so a caller that edits it also changes this
     * theme's table; the next two getters behave the same way.
     */
    override fun costumDimensionArray(): Array<Triple<Int, Int, Int>> {
        return dimensions
    }

    override fun costumMipmapFrameOffsets(): Array<Array<Triple<Int, Int, Int>>> {
        return mipmapFrameOffsets
    }

    override fun getFilterActionLayers(): List<Array<Array<ThemeAction?>>> {
        return filterLayeredActions
    }


    /**
     * Returns an empty list, so no static-frame actions reach the base class from here.
     */
    override fun costumFilterActions(): List<Array<ThemeAction?>> {
        return emptyList()
    }


    /**
     * A null item leaves filters untouched. Otherwise the list is replaced by one filter fed the
     * first dynamic bitmap list, which must exist for get(0) to succeed.
     */
    override fun setupFilters(item: MediaItem?, frameRate: Int) {
        if (item != null) {
            this.filters = mutableListOf<AnimatedFilter>(
                AnimatedFilter()
            )
            this.filters.get(0).setBitmaps(item.getDynamicMitmaps().get(0) as MutableList<ActionItem?>?)
        }
    }

    override fun onParamSizeChanged(
        index: Int,
        streamWidth: Int,
        streamHeight: Int
    ) {
        // Calls super first. Then, once setupFilters has created a filter, it animates filter 0
        // from BOTTOM over the new stream size with values 0f to 2f; an empty filters list would
        // make get(0) throw.
        super.onParamSizeChanged(index, streamWidth, streamHeight)
        val filters = this.filters
        if (filters != null) {
            val filter = filters.get(0)
            if (filter != null) {
                filter.animate(
                    streamWidth,
                    streamHeight,
                    ORIENTATION.BOTTOM,
                    0f,
                    2f
                )
            }
        }
    }

    override fun onWidgetActions(
        higherARate: Int,
        layerH: Int,
        current: ActionLayer,
        leftMargin: Int,
        bottomMargin: Int
    ) {
        // higherARate picks the frame and layerH picks the layer, and any unmatched pair does
        // nothing. On frame 0, layers 0 and 1 animate from LEFT_TOP and RIGHT_TOP, and layer 2 is
        // placed at BOTTOM.
        when (higherARate) {
            0 -> when (layerH) {
                0 -> current.animate(
                    this.defaultWidth, this.defaultHeight,
                    leftMargin, bottomMargin, ORIENTATION.LEFT_TOP,
                    0f, ValueSelector.select(
                        this.defaultWidth < this.defaultHeight, 1f,
                        1f
                    )
                )

                1 -> current.animate(
                    this.defaultWidth, this.defaultHeight,
                    leftMargin, bottomMargin, ORIENTATION.RIGHT_TOP,
                    0f, ValueSelector.select(
                        this.defaultWidth < this.defaultHeight, 1f,
                        1f
                    )
                )

                2 -> current.place(
                    this.defaultWidth, this.defaultHeight,
                    leftMargin, bottomMargin, ORIENTATION.BOTTOM
                )
            }

            1 -> when (layerH) {
                // For a portrait size such as 720x1280, layer 0 is placed statically at TOP; for
                // 1280x720 or a square size, it animates from TOP with values 0f to 2f. Frame 2
                // repeats this rule.
                0 -> if (this.defaultWidth < this.defaultHeight) {
                    current.place(
                        this.defaultWidth, this.defaultHeight,
                        leftMargin, bottomMargin, ORIENTATION.TOP
                    )
                } else {
                    current.animate(
                        this.defaultWidth, this.defaultHeight,
                        leftMargin, bottomMargin, ORIENTATION.TOP, 0f, 2f
                    )
                }
            }

            2 -> when (layerH) {
                0 -> if (this.defaultWidth < this.defaultHeight) {
                    current.place(
                        this.defaultWidth, this.defaultHeight, leftMargin,
                        bottomMargin, ORIENTATION.TOP
                    )
                } else {
                    current.animate(
                        this.defaultWidth, this.defaultHeight, leftMargin,
                        bottomMargin, ORIENTATION.TOP, 0f, 2f
                    )
                }
            }
        }
    }
}
