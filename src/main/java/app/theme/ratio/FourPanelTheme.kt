/*
 * Renders a four-panel theme in which each panel is an AnimatedFilter fed by its own mipmap group
 * from the media item. initPanels creates the four filters, layoutPanels positions them after the
 * base layout, and drawFrame draws one panel at a time on a 12000 ms loop. getActionLists supplies
 * a three-step action list per panel, while the matrix hooks return empty results. A
 * BackgroundFilter overlay holds a background image chosen from the current aspect ratio.
 */
package app.theme.ratio

import android.graphics.Bitmap
import ads2.AppConfig
import app.theme.BaseThemeRenderer
import com.prisario.mediasdk.common.utils.BitmapLoader
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.filter.AnimatedFilter
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION

/**
 * 四面板主题渲染器。
 */
open class FourPanelTheme : BaseThemeRenderer() {

    /**
     * Shared depth for every MoveAction built in getActionLists.
     */
    private val depth = -3f

    override fun onPrepare() {}

    override fun initPanels(item: MediaItem?, index: Int) {
        // Leaves animFilters unchanged when the item is null or has fewer than four mipmap groups,
        // since each panel reads its own group.
        if (item == null) return
        val mips = item.dynamicMitmaps
        if (mips == null || mips.size < 4) return

        animFilters = mutableListOf<AnimatedFilter>().apply {

            fun build(panelIdx: Int) = AnimatedFilter().apply {
                val sourceMips: List<Bitmap> = item.dynamicMitmaps[panelIdx] as List<Bitmap> // 取第 panelIdx 组 mipmap
                this.mipmaps = sourceMips
            }

            add(build(0))
            add(build(1))
            add(build(2))
            add(build(3))
        }
    }

    override fun layoutPanels(index: Int, width: Int, height: Int) {
        super.layoutPanels(index, width, height)

        // Panels 1 and 3 get identical settings, and panel 2 is placed by orientation (bottom)
        // instead of offsets. These run after the base layout, so they are applied last.
        animFilters?.get(0)?.configure(width, height, 0.5f, 0.8f, 2f)
        animFilters?.get(1)?.configure(width, height, 0.5f, -0.8f, 2f)
        animFilters?.get(2)?.configureOrientation(width, height, ORIENTATION.BOTTOM, 0.5f, 2.5f)
        animFilters?.get(3)?.configure(width, height, 0.5f, -0.8f, 2f)
    }

    override fun updateBackground() {
        // 16:9 and 4:3 share one background, as do 3:4 and 9:16. Any other ratio leaves the
        // texture as it is, and nothing happens without an overlay filter.
        getOverlayFilter()?.let { filter->
            when(AppConfig.ratioType) {
                RatioType._1_1 -> {
                    filter.setBackgroundTexture(BitmapLoader.loadBitmap("${AppConfig.resourceDir}/11_bg"))
                }

                RatioType._16_9, RatioType._4_3-> {
                    filter.setBackgroundTexture(BitmapLoader.loadBitmap("${AppConfig.resourceDir}/169_bg"))
                }

                RatioType._3_4, RatioType._9_16-> {
                    filter.setBackgroundTexture(BitmapLoader.loadBitmap("${AppConfig.resourceDir}/916_bg"))
                }

                else -> {}
            }
        }
    }

    override fun setupFilters() {
        // The overlay is set before super.setupFilters() runs, so the base setup already has the
        // BackgroundFilter that updateBackground later fetches via getOverlayFilter().
        setOverlayFilter(BackgroundFilter())
        super.setupFilters()
    }

    override fun useBlurPass(): Boolean = false

    /**
     * One identical entry per panel, four in all to match getClipCount(); sampleSize is truncated
     * by toInt().
     */
    override fun getDurationTriples(): Array<Triple<Int, Int, Int>> = arrayOf(
        Triple(defaultWidth , defaultHeight, sampleSize.toInt()),
        Triple(defaultWidth, defaultHeight, sampleSize.toInt()),
        Triple(defaultWidth, defaultHeight, sampleSize.toInt()),
        Triple(defaultWidth, defaultHeight, sampleSize.toInt())
    )

    /**
     * Each panel gets three steps: a 1200 ms entry with translate (0, ±1.5, 0, 0) and rotation
     * values (±90, 0) about Z, a step lasting defaultHeight, and a 1200 ms fade with values (1,
     * 0). The panels differ only in signs: (-1.5, 90), (-1.5, -90), (1.5, -90), (1.5, 90).
     */
    override fun getActionLists(): List<Array<ThemeAction>> {
        val rotation = ROTATION.Z_ANXIS
        val firListActions = arrayOf(
            MoveAction(1200).setPivot(viewWidth, viewHeight).setTranslate(0f, -1.5f, 0f, 0f).setRotation(rotation, 90f, 0f).setDepth(depth).build(),
            MoveAction(defaultHeight).setDepth(depth).build(),
            MoveAction(1200).setFade(1f, 0f).setDepth(depth).build()
        )

        val secListActions = arrayOf(
            MoveAction(1200).setPivot(viewWidth, viewHeight).setTranslate(0f, -1.5f, 0f, 0f).setRotation(rotation, -90f, 0f).setDepth(depth).build(),
            MoveAction(defaultHeight).setDepth(depth).build(),
            MoveAction(1200).setFade(1f, 0f).setDepth(depth).build()
        )

        val thirdListActions = arrayOf(
            MoveAction(1200).setPivot(viewWidth, viewHeight).setTranslate(0f, 1.5f, 0f, 0f).setRotation(rotation, -90f, 0f).setDepth(depth).build(),
            MoveAction(defaultHeight).setDepth(depth).build(),
            MoveAction(1200).setFade(1f, 0f).setDepth(depth).build()
        )

        val fourListActions = arrayOf(
            MoveAction(1200).setPivot(viewWidth, viewHeight).setTranslate(0f, 1.5f, 0f, 0f).setRotation(rotation, 90f, 0f).setDepth(depth).build(),
            MoveAction(defaultHeight).setDepth(depth).build(),
            MoveAction(1200).setFade(1f, 0f).setDepth(depth).build()
        )

        val actionLists = listOf(firListActions, secListActions, thirdListActions, fourListActions)
        return actionLists
    }

    /**
     * Left empty; the panels get their mipmaps in initPanels.
     */
    override fun loadMipmaps(mimaps: List<Bitmap>) {
    }

    override fun drawFrame(currentTimeInLoop: Int) {
        // 每 3000 ms 切换一个面板，12000 ms 一个循环
        when {
            // For example, 7500 ms falls in 6000..8999 and draws panel 2, while 13000 ms wraps to
            // 1000 and draws panel 0. initPanels must have built the filters first, or the !!
            // throws.
            currentTimeInLoop % 12000 < 3000 ->  animFilters!![0].draw()
            currentTimeInLoop % 12000 >= 3000 && currentTimeInLoop % 12000 < 6000 -> animFilters!![1].draw()
            currentTimeInLoop % 12000 >= 6000 && currentTimeInLoop % 12000 < 9000 -> animFilters!![2].draw()
            else ->  animFilters!![3].draw()
        }
    }

    /**
     * Empty; this theme works from the flat per-panel lists in getActionLists rather than a
     * matrix.
     */
    override fun getDurationMatrix(): Array<Array<Triple<Int, Int, Int>>> = emptyArray()

    override fun getActionMatrix(): List<Array<Array<ThemeAction>>> = emptyList()

    override fun applyWidget(
        x: Int,
        y: Int,
        widget: ActionLayer,
        width: Int,
        height: Int
    ) {
    }

    /**
     * Four clips, one per panel and mipmap group.
     */
    override fun getClipCount(): Int = 4
}
