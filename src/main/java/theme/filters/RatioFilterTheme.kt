/*
 * Draws animated filters over a background filter in a looping three-step cycle, with both
 * placement and background texture chosen by the configured ratio. initFilters builds the animated
 * filters once from the media item. layoutFilters places each filter by its index, and
 * drawTimedFrames uses the frame index to choose which filters render. The background filter is
 * created at construction and gets its texture only in layoutBackground.
 */
package theme.filters

import android.graphics.Bitmap
import app.config.AppConfig
import app.theme.ThemeClip
import com.prisario.mediasdk.common.utils.BitmapLoader
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.filter.AnimatedFilter
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter
import com.prisario.mediasdk.module.opengl.filter.FilterUtils
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION

/***
 * 按画面比例布局的多滤镜主题
 * Multi-filter theme laid out by the frame ratio
 */
class RatioFilterTheme : ThemeClip() {

    private val sizes = arrayOf(
        Triple(width, height, size),
        Triple(width, height, size),
        Triple(width, height, size)
    )

    init {
        // Installs the background filter that layoutBackground later gives its ratio-specific
        // texture.
        setFilter(BackgroundFilter())
    }

    private val widgetActions: List<Array<ThemeAction?>> = emptyList()

    private val mipmapActions: List<Array<Array<ThemeAction?>>> = emptyList()

    /***
     *  按帧序号渲染对应滤镜，第0帧和第2帧同时渲染第3个滤镜
     *  Render the filter of the current frame; frames 0 and 2 also render filter 3
     **/
    override fun drawTimedFrames() {
        // Needs at least three filters. The step is frameIndex modulo 3, so frameIndex 5 gives
        // step 2 and draws filters 2 and 3. A negative frameIndex yields a negative remainder,
        // which falls to the empty branch.
        if (animateFilters.size > 2) when (frameIndex % getFrameCount()) {
            0 -> {
                animateFilters[0]?.draw()
                // getOrNull lets this run when only three filters exist; the fourth is then
                // skipped.
                animateFilters.getOrNull(3)?.draw()
            }

            1 -> {
                animateFilters[1]?.draw()
            }

            2 -> {
                animateFilters[2]?.draw()
                animateFilters.getOrNull(3)?.draw()
            }

            else -> { }
        }
    }

    /**
     *  初始化滤镜
     *  Initialize Filters
     */
    override fun initFilters(item: MediaItem?, count: Int) {
        // Builds the list only once, so a later call keeps the existing filters even with a
        // different item. A null item leaves an empty but non-null list, which blocks any later
        // refill.
        if (animateFilters == null) {
            animateFilters = ArrayList()
            item?.dynamicMitmaps?.forEach {
                // One AnimatedFilter per bitmap set of the item, kept in the same order, which
                // fixes each filter's index for layout and drawing.
                animateFilters?.add(AnimatedFilter().apply { setMipmaps(it) })
            }
        }
    }

    /**
     * 布局画面到指定图层位置，处理顶点坐标
     * Layout frames to specified layer Positions and process vertex coordinates.
     */
    override fun layoutFilters(tag: Int, viewWidth: Int, viewHeight: Int) {
        super.layoutFilters(tag, viewWidth, viewHeight)
        // Places filters by list index; a filter past index 3 gets no placement here.
        animateFilters?.forEachIndexed { index, filter ->
            when (index) {
                0 -> filter.layout(viewWidth, viewHeight,
                        0f, 0.8f, ratioValue(2f, 2.5f, 2f))

                1 -> filter.layout(viewWidth, viewHeight,
                    ratioValue(0.1f, 0.5f, 0.1f),-0.7f, ratioValue(2f, 1.5f, 2f))

                // Landscape ratios use a fixed placement. Every other ratio builds a
                // bottom-oriented vertex set, shifts it by 0.1 and only then installs it, so the
                // shift is part of what is drawn.
                2 -> if (AppConfig.ratioType == RatioType._16_9 || AppConfig.ratioType == RatioType._4_3) {
                    filter.layout(viewWidth, viewHeight,
                        0f, 0.8f, 1.8f)
                } else {
                    val vertex = filter.createVertex(viewWidth, viewHeight, ORIENTATION.BOTTOM)
                    FilterUtils.vertextMove(vertex, 0.1f, ORIENTATION.BOTTOM)
                    filter.setVertex(vertex)
                }
                3 -> filter.layoutWithOrientation(viewWidth, viewHeight,
                    ORIENTATION.TOP, ratioValue(0.1f, 0.5f, 0.1f), ratioValue(2f, 1.5f, 2f))

            }
        }
    }

    override fun isFilterAfter(): Boolean {
        return true
    }
    override fun isLooping(): Boolean = true

    /**
     * 动态布局背景滤镜
     * Dynamic Layout Background Filter
     */
    override fun layoutBackground(viewWidth: Int, viewHeight: Int, left: Int, top: Int, right: Int, bottom: Int) {
        super.layoutBackground(viewWidth, viewHeight, left, top, right, bottom)
        // Portrait 3:4 and 9:16 share one background file and landscape 4:3 and 16:9 share
        // another; any other ratio uses the square file.
        val name = when (AppConfig.ratioType) {
            RatioType._3_4, RatioType._9_16 -> "/916"
            RatioType._4_3, RatioType._16_9 -> "/169"
            else -> "/11"
        }
        // Loads the bitmap again on every layout call; the safe call skips it when no filter is
        // set.
        getFilter()?.setBackgroundTexture(BitmapLoader.load("${AppConfig.resourceDir}$name"))
    }

    override fun loadMipmaps(mimaps: List<Bitmap>) {

    }

    override fun getMipmapDimensions(): Array<Array<Triple<Int, Int, Int>>> {
        return arrayOf()
    }

    override fun getDimensions(): Array<Triple<Int, Int, Int>> = sizes

    override fun getWidgetActions(): List<Array<ThemeAction?>> {
        return emptyList()
    }

    override fun getFrameCount(): Int = 3

    override fun getMipmapActions(): List<Array<Array<ThemeAction?>>> = mipmapActions

    override fun onWidgetDraw(position: Int, frame: Int, widget: ActionLayer, width: Int, height: Int) {

    }
}
