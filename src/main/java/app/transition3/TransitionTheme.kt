package app.transition3

import actions.StayAction
import android.graphics.Bitmap
import app.theme.BaseThemeRenderer
import com.prisario.mediasdk.common.utils.BitmapLoader
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer
import com.prisario.mediasdk.module.opengl.theme.action.AnimationActions
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo
import config.AppConfig

/**
 * Renders three scene groups over a background filter whose texture depends on the aspect ratio,
 * plus one extra ActionLayer drawn on top. It supplies four tables to the base class: six default
 * duration triples, a duration matrix with rows of 4, 3 and 3 slots, lazily built Move/Stay tracks
 * per group, and per-slot action triples. onCreate, drawFrame and onSurfaceChanged call the base
 * implementation first and then forward to the extra layer. onStartRendering loads that layer's
 * textures and sets its layout. applyWidget places a layer according to its group and slot.
 */
open class TransitionTheme : BaseThemeRenderer() {

    // 单文字层
    private var actionLayer: ActionLayer? = null

    /**
     * The init block runs after the base constructor, so defaultWidth and sampleSize already come
     * from BaseThemeRenderer. onStartRendering relies on overlayFilter being set here when it
     * applies !!.
     */
    init {
        // 背景层
        overlayFilter = BackgroundFilter()

        // 文本层
        actionLayer = ActionLayer(Int.MAX_VALUE, defaultWidth, 0, 0).apply {
            // This alpha action is built the same way as the closing action of every slot in
            // actionGroups.
            setEnterAnimation(AnimationActions.createAlphaAction(false, sampleSize))
        }
    }

    override fun useBlurPass() = false

    /** —— 场景组数 —— **/
    override fun groupCount(): Int = 3


    /** —— 每段的配置 —— **/
    val frameTriples: Array<Triple<Int, Int, Int>?> = arrayOfNulls<Triple<Int, Int, Int>>(6).also {
        // The triples are evaluated once, at construction. Later changes to defaultWidth,
        // defaultHeight or sampleSize do not reach them.
        it[0] = Triple(defaultWidth, defaultHeight, sampleSize)
        it[1] = Triple(defaultWidth, defaultHeight, sampleSize)
        it[2] = Triple(defaultWidth, defaultHeight, sampleSize)
        it[3] = Triple(defaultWidth, defaultHeight, sampleSize)
        it[4] = Triple(defaultWidth, defaultHeight, sampleSize)
        it[5] = Triple(defaultWidth, defaultHeight, sampleSize)
    }

    /**
     * The same array instance is returned on every call, so any caller that modifies it changes it
     * for all later callers.
     */
    override fun getDurationTriples(): Array<Triple<Int, Int, Int>?> = frameTriples


    /**
     * There are three rows, matching groupCount, and each row's length matches that group's length
     * in actionGroups.
     */
    val gridTriples: Array<Array<Triple<Int, Int, Int>?>?> = run {
        // 组0：4 段
        val g0 = arrayOfNulls<Triple<Int, Int, Int>>(4).apply {
            this[0] = Triple(defaultWidth, defaultHeight, sampleSize)
            this[1] = Triple(defaultWidth, defaultHeight, sampleSize)
            this[2] = Triple(defaultWidth, defaultHeight, sampleSize)
            this[3] = Triple(defaultWidth, defaultHeight, sampleSize)
        }
        // 组1：3 段
        val g1 = arrayOfNulls<Triple<Int, Int, Int>>(3).apply {
            this[0] = Triple(defaultWidth, defaultHeight, sampleSize)
            this[1] = Triple(defaultWidth, defaultHeight, sampleSize)
            this[2] = Triple(defaultWidth, defaultHeight, sampleSize)
        }
        // 组2：3 段
        val g2 = arrayOfNulls<Triple<Int, Int, Int>>(3).apply {
            this[0] = Triple(defaultWidth, defaultHeight, sampleSize)
            this[1] = Triple(defaultWidth, defaultHeight, sampleSize)
            this[2] = Triple(defaultWidth, defaultHeight, sampleSize)
        }
        // Row i belongs to group i; for example, getDurationMatrix()[1][2] is the third slot of
        // group 1.
        arrayOf(g0, g1, g2)
    }

    override fun getDurationMatrix(): Array<Array<Triple<Int, Int, Int>?>?> = gridTriples


    /** —— 每组的 Move/Stay 轨迹 —— **/
    val actionList: List<Array<ThemeAction>> by lazy {
        // Built on first access rather than at construction, so viewWidth and viewHeight are read
        // when getActionLists first runs. Each scene is a MoveAction of 1200, then a StayAction,
        // then another MoveAction of 1200, all at depth -2.6.
        arrayOf(
            // 场景 0
            arrayOf(
                MoveAction(1200).setTranslate(0f, -2.5f, 0f, 0f)
                    .setRotate(AnimateInfo.ROTATION.X_ANXIS_RE, 0f, 360f).setDepth(-2.6f).build(),
                StayAction(
                    defaultHeight,
                    AnimateInfo.STAY.SPRING_Y,
                    -2.6f
                ),
                MoveAction(1200).setTranslate(0f, 0f, -2.5f, 0f)
                    .setRotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0f, 360f).setDepth(-2.6f).build()
            ),
            // 场景 1
            arrayOf(
                MoveAction(1200).setTranslate(2f, 0f, 0f, 0f)
                    .setRotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0f, 360f).setDepth(-2.6f).build(),
                StayAction(
                    defaultHeight,
                    AnimateInfo.STAY.ROTATE_Z,
                    viewWidth,
                    viewHeight,
                    -2.6f
                ),
                MoveAction(1200).setTranslate(0f, 0f, -2f, 2f)
                    .setRotate(AnimateInfo.ROTATION.Z_ANXIS, 0f, 360f)
                    .setDepth(-2.6f).setViewSize(viewWidth, viewHeight).build()
            ),
            // 场景 2
            arrayOf(
                MoveAction(1200).setTranslate(2f, -2f, 0f, 0f)
                    .setRotate(AnimateInfo.ROTATION.X_ANXIS_RE, 0f, 360f).setDepth(-2.6f).build(),
                StayAction(
                    defaultHeight,
                    AnimateInfo.STAY.ROTATE_X,
                    -2.6f
                ),
                MoveAction(1200).setTranslate(0f, 0f, 0f, 2f)
                    .setRotate( AnimateInfo.ROTATION.X_ANXIS_RE, 0f, 180f).setDepth(-2.6f).build()
            )
        ).asList()
    }

    /** BaseThemeRenderer 的实现 —— **/
    override fun getActionLists(): List<Array<ThemeAction>> = actionList

    /** 为 3 组的每一段分别给定首尾动画（每格各建一个实例） —— **/
    val actionGroups: List<Array<Array<ThemeAction?>?>?> = run {
        // 组0：4
        val g0: Array<Array<ThemeAction?>?> = arrayOfNulls(4)
        // 组1：3
        val g1: Array<Array<ThemeAction?>?> = arrayOfNulls(3)
        // 组2：3
        val g2: Array<Array<ThemeAction?>?> = arrayOfNulls(3)

        // Each slot holds an opening push or slide action, null in the middle, and an alpha action
        // at the end. Every slot makes its own create calls, so slots do not share action objects.
        g0[0] = arrayOf<ThemeAction?>(
            AnimationActions.createPushAction(defaultWidth, AnimateInfo.ORIENTATION.TOP),
            null,
            AnimationActions.createAlphaAction(false, sampleSize)
        )
        g0[1] = arrayOf<ThemeAction?>(
            AnimationActions.createSlideAction(defaultWidth, AnimateInfo.ORIENTATION.LEFT),
            null,
            AnimationActions.createAlphaAction(false, sampleSize)
        )
        g0[2] = arrayOf<ThemeAction?>(
            AnimationActions.createSlideAction(defaultWidth, AnimateInfo.ORIENTATION.BOTTOM),
            null,
            AnimationActions.createAlphaAction(false, sampleSize)
        )

        g1[0] = arrayOf<ThemeAction?>(
            AnimationActions.createSlideAction(defaultWidth, AnimateInfo.ORIENTATION.LEFT),
            null,
            AnimationActions.createAlphaAction(false, sampleSize)
        )
        g1[1] = arrayOf<ThemeAction?>(
            AnimationActions.createSlideAction(defaultWidth, AnimateInfo.ORIENTATION.RIGHT),
            null,
            AnimationActions.createAlphaAction(false, sampleSize)
        )
        g1[2] = arrayOf<ThemeAction?>(
            AnimationActions.createPushAction(defaultWidth, AnimateInfo.ORIENTATION.BOTTOM),
            null,
            AnimationActions.createAlphaAction(false, sampleSize)
        )

        g2[0] = arrayOf<ThemeAction?>(
            AnimationActions.createPushAction(defaultWidth, AnimateInfo.ORIENTATION.TOP),
            null,
            AnimationActions.createAlphaAction(false, sampleSize)
        )
        g2[1] = arrayOf<ThemeAction?>(
            AnimationActions.createSlideAction(defaultWidth, AnimateInfo.ORIENTATION.LEFT),
            null,
            AnimationActions.createAlphaAction(false, sampleSize)
        )
        g2[2] = arrayOf<ThemeAction?>(
            AnimationActions.createSlideAction(defaultWidth, AnimateInfo.ORIENTATION.RIGHT),
            null,
            AnimationActions.createAlphaAction(false, sampleSize)
        )

        // g0 has four slots but only three are assigned, so g0[3] stays null and is passed to
        // callers that way.
        arrayOf(g0, g1, g2).asList()
    }

    /**
     * Returns the same list instance on every call.
     */
    override fun getActionMatrix(): List<Array<Array<ThemeAction?>?>?> = actionGroups

    /** —— 背景图按宽高比选择 —— **/
    override fun onStartRendering() {
        // 9:16 and 3:4 share bg916, 16:9 and 4:3 share bg169, and 1:1 uses bg11. Any other ratio
        // leaves the background texture unchanged.
        when (AppConfig.ratioType) {
            RatioType._9_16,
            RatioType._3_4 -> overlayFilter!!.setBackgroundTexture(
                BitmapLoader.loadBitmap("${AppConfig.themePath}/bg916")
            )
            RatioType._1_1 -> overlayFilter!!.setBackgroundTexture(
                BitmapLoader.loadBitmap("${AppConfig.themePath}/bg11")
            )
            RatioType._16_9,
            RatioType._4_3 -> overlayFilter!!.setBackgroundTexture(
                BitmapLoader.loadBitmap("${AppConfig.themePath}/bg169")
            )
            else -> Unit
        }
        // 读取文本纹理并初始化
        actionLayer?.initTexture(BitmapLoader.loadBitmap("${AppConfig.themePath}/text1"))
        // 三档文本布局
        actionLayer?.setLayout(
            viewWidth, viewHeight, 0f,
            lvpOf(-0.7f, -0.6f, -0.6f),
            lvpOf(2.2f, 2.8f, 2.2f)
        )
    }

    /** —— 文本单层初始化 —— **/
    override fun onCreate() {
        super.onCreate()
        // actionLayer is only assigned in init, so this safe call does not skip here unless the
        // layer was never set.
        actionLayer?.create()
    }

    override fun drawFrame() {
        // The extra layer is drawn after the base frame within the same call.
        super.drawFrame()
        // 文本单层绘制
        actionLayer?.draw()
    }

    override fun onSurfaceChanged(x: Int, y: Int, width: Int, height: Int, w: Int, h: Int) {
        super.onSurfaceChanged(x, y, width, height, w, h)
        // Only width and height reach the extra layer; x, y, w and h go to the base class alone.
        actionLayer?.onSizeChanged(width, height)
    }

    /**
     * The empty body means this theme adds nothing to the list it is given.
     */
    override fun loadMipmaps(mimaps: MutableList<Bitmap>) {
        // 不使用组内图片，留空
    }

    override fun applyWidget(
        groupIndex: Int,
        mediaTimeIndex: Int,
        widget: ActionLayer,
        clipCount: Int,
        mediaTime: Int
    ) {
        // A group and slot pair selects a fixed layout. Groups or slots outside 0 to 2 leave the
        // widget untouched; for example, group 0 slot 3 keeps its previous layout.
        when (groupIndex) {
            0 -> when (mediaTimeIndex) {
                0 -> widget.setLayout(
                    viewWidth,
                    viewHeight,
                    0.8f,
                    lvpOf(-0.8f, -0.7f, -0.7f),
                    lvpOf(2f, 2.5f, 2.5f)
                )
                1 -> widget.setLayout(
                    viewWidth,
                    viewHeight,
                    -0.8f,
                    lvpOf(-0.6f, -0.6f, -0.6f),
                    lvpOf(2f, 2.5f, 2.5f)
                )
                2 -> widget.setLayout(
                    viewWidth,
                    viewHeight,
                    0.8f,
                    lvpOf(0.8f, 0.8f, 0.8f),
                    lvpOf(1.2f, 1.5f, 1.5f)
                )
            }
            1 -> when (mediaTimeIndex) {
                // Group 1 slots 0 and 1 pass an lvpOf triple as the third argument instead of a
                // single float, which uses a different setLayout overload.
                0 -> widget.setLayout(
                    viewWidth,
                    viewHeight,
                    lvpOf(-0.8f, -0.8f, -0.8f),
                    lvpOf(-0.2f, -0.2f, -0.2f),
                    lvpOf(2f, 2.5f, 2.5f)
                )
                1 -> widget.setLayout(
                    viewWidth,
                    viewHeight,
                    lvpOf(0.85f, 0.85f, 0.85f),
                    lvpOf(-0.5f, -0.5f, -0.5f),
                    lvpOf(2f, 2.5f, 2.5f)
                )
                2 -> widget.setLayout(
                    viewWidth,
                    viewHeight,
                    0.8f,
                    lvpOf(0.8f, 0.8f, 0.8f),
                    lvpOf(2f, 2.5f, 2.5f)
                )
            }
            2 -> when (mediaTimeIndex) {
                0 -> widget.setLayout(
                    viewWidth,
                    viewHeight,
                    -0.8f,
                    lvpOf(-0.8f, -0.7f, -0.7f),
                    lvpOf(2f, 2.5f, 2.5f)
                )
                1 -> widget.setLayout(
                    viewWidth,
                    viewHeight,
                    -0.6f,
                    lvpOf(0.8f, 0.7f, 0.7f),
                    lvpOf(2f, 2.5f, 2.5f)
                )
                2 -> widget.setLayout(
                    viewWidth,
                    viewHeight,
                    0.8f,
                    lvpOf(-0.1f, -0.1f, -0.1f),
                    lvpOf(2f, 2.5f, 2.5f)
                )
            }
        }
    }

}
