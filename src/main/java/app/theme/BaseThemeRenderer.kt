/*
 * Base renderer for themes that draw each media item through a ClipAction, optionally over a
 * two-pass blurred copy of the same picture. prepare or obtainAction builds the action, and
 * applyClip then picks per-clip durations, mipmaps, actions and widget sizes from the subclass
 * tables by index modulo clipCount. When useBlurPass is true, drawWithTexture renders the first
 * blur filter into an offscreen texture once per item, and drawFrame later draws the second filter
 * from that texture under the action. onSurfaceChanged rebuilds the framebuffer and resizes the
 * filters, so GL objects exist only between onCreate and onDestroy.
 */
package app.theme

import android.graphics.Bitmap
import android.opengl.GLES20
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.common.utils.FramebufferUtils
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.opengl.GlRenderer
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter
import com.prisario.mediasdk.module.opengl.filter.BlurFilter
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer
import com.prisario.mediasdk.module.opengl.theme.action.ClipAction
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2
import com.prisario.mediasdk.module.opengl.theme.action.ThemeClipAction

abstract class BaseThemeRenderer : ThemeRenderer(), ThemeClipAction,MipmapProvider {
    /**
     * Both blur filters get this radius; blurScale goes to scaleHorizontal on the first and to
     * scaleVertical on the second.
     */
    private val blurRadius = 15
    private val blurScale = 0.9f
    private val fbo = IntArray(1)
    private val textureSize = 1
    /**
     * Offscreen colour target holding the result of the first blur pass; deleteFramebuffers sets
     * each entry to -1 to mark it released.
     */
    private val texture = IntArray(textureSize)
    private var themeAction: ThemeAction2? = null
    var filter: BackgroundFilter? = null

    private var firstBlurFilter: BlurFilter? = null
    private var secondBlurFilter: BlurFilter? = null
    /**
     * Extra filters drawn after the current action; they are destroyed and nulled on every surface
     * change, and while non-null they block setWidgetMipmaps.
     */
    private var filters2: List<BackgroundFilter>? = null

    override fun onCreate() {
        super.onCreate()
        // useBlurPass is consulted again in drawing, resizing and prepare, so it should return the
        // same value for the renderer's lifetime or the !! calls on the blur filters will throw.
        if (useBlurPass()) {
            firstBlurFilter = BlurFilter.obtain(blurRadius).scaleHorizontal(blurScale).setBlurEnabled(true)
            secondBlurFilter = BlurFilter.obtain(blurRadius).scaleVertical(blurScale).setBlurEnabled(true)
            firstBlurFilter?.create()
            secondBlurFilter?.create()
        }
        filter?.create()
    }

    abstract fun useBlurPass(): Boolean

    /**
     * Layering runs from the blurred background, through filter below the action unless
     * isOverlayFirst, the action, the extra filters and filter above when isOverlayFirst, to the
     * overlays last.
     */
    override fun drawFrame() {
        if (useBlurPass())
            drawBlurPass()
        if (!isOverlayFirst()) {
            filter?.draw()
        }
        // Throws if no action has been prepared or set yet.
        currentAction!!.drawFrame()
       filters2?.forEach { it.draw() }
        if (isOverlayFirst())
            filter?.draw()
        drawOverlays()
    }

    override fun onSurfaceChanged(x: Int, y: Int, width: Int, height: Int, sw: Int, sh: Int) {
        super.onSurfaceChanged(x, y, width, height, sw, sh)
        // release filters for size changed
        filters2?.forEach {
            it.onDestroy()
        }

        filters2 = null
        filter?.onSizeChanged(width, height)
        if (useBlurPass()) {
            // The offscreen texture is recreated at the new width and height so the first blur
            // pass covers the whole view.
            setupFramebuffer(width, height)
            firstBlurFilter?.onSizeChanged(width, height)
            secondBlurFilter?.onSizeChanged(width, height)
        }
    }

    override fun setAction(action: ThemeAction2?) {
        // The outgoing action's prepare runs before the base class swaps in the new one, whose
        // texture is then pushed through the first blur pass.
        currentAction?.prepare()
        super.setAction(action)
        drawWithTexture(action!!.texture)
    }

    /**
     * 清除离屏渲染数据，使用新的大小重新初始化  对应两个函数deleteFramebuffers  createTextures
     */
    open fun setupFramebuffer(width: Int, height: Int) {
        // The old framebuffer and texture are freed first so repeated size changes do not keep
        // stale GL names.
        deleteFramebuffers()

        // 创建帧缓冲，使用完后需要bind一个0
        GLES20.glGenFramebuffers(1, fbo, 0)

        // 创建纹理使用其大小
        createTextures(width, height)

        // 关闭
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
    }

    open fun deleteFramebuffers() {
        GLES20.glDeleteFramebuffers(1, fbo, 0)
        GLES20.glDeleteTextures(textureSize, texture, 0)

        // 用于检测glGenTextures是否获取纹理
        for (i in 0 until textureSize) {
            texture[i] = -1
        }
    }

    override fun obtainAction(media: MediaItem?, index: Int): ThemeAction2 {
        val clip = ClipAction()
        clip.setZView(zView)
        clip.ownsTexture = false
        // Kept in themeAction rather than currentAction, so obtaining an action does not replace
        // the one being drawn.
        themeAction = clip

        themeAction!!.init(media, viewWidth, viewHeight)

        // A null media throws here, after init has already received it.
        media!!.afilter?.let {
            themeAction?.setFilter(it)
        }
        applyClip(themeAction, media, index)
        return themeAction!!
    }

    /**
     * The first pass samples tex and writes into texture[0]; the second filter is only pointed at
     * that result here and is drawn each frame by drawBlurPass, so the first pass runs once per
     * item rather than once per frame.
     */
    open fun drawWithTexture(tex: Int) {
        // 离屏渲染
        FramebufferUtils.bindFramebuffer(fbo[0], texture[0])
        firstBlurFilter?.setTextureId(tex)
        firstBlurFilter?.draw()
        // 关闭
        FramebufferUtils.unbindFramebuffer()
        secondBlurFilter?.setTextureId(texture[0])
    }

    override fun onDestroy() {
        super.onDestroy()
        filters2?.forEach { it.onDestroy() }
        filter?.onDestroy()

        deleteFramebuffers()
        firstBlurFilter?.onDestroy()
        secondBlurFilter?.onDestroy()
    }

    override fun setWidgetMipmaps(widgetMipmaps: kotlin.collections.MutableList<android.graphics.Bitmap>) {
        // Mipmaps load only when no extra filters exist and the subclass opts in through
        // hasCustomMipmaps, which is false by default.
        if (filters2 == null && hasCustomMipmaps()) {
            loadMipmaps(widgetMipmaps)
        }
    }

    open fun hasCustomMipmaps(): Boolean {
        return false
    }


    // 模糊处理
    open fun drawBlurPass() {
        // Throws if useBlurPass was false at onCreate, since the filter is then never built.
        secondBlurFilter!!.draw()
    }

    /**
     * 创建离屏渲染使用的纹理并设置参数
     */
    open fun createTextures(width: Int, height: Int) {
        GLES20.glGenTextures(textureSize, texture, 0)

        // 用于检测glGenTextures是否获取纹理
        if (texture[0] == -1) {
            GLES20.glGenTextures(textureSize, texture, 0)
        }
        for (i in 0 until textureSize) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[i])
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        }
    }

    //第一个比例和第二个比例是根据横竖屏取得值，宽高相等时取第三个。
    open fun interpolate(value: Float, value2: Float, value3: Float): Float {
        // For a 1080 by 1920 view this returns value, for 1920 by 1080 it returns value2, and for
        // 1080 by 1080 value3.
        return if (viewWidth == viewHeight) {
            value3
        } else {
            if (viewWidth > viewHeight) {
                value2
            } else {
                value
            }
        }
    }

    override fun prepare(renderer: GlRenderer?, media: MediaItem?, index: Int) {
        // The previous action is destroyed before the new one replaces it.
        currentAction?.onDestroy()
        val clip = ClipAction()
        clip.setZView(zView)
        clip.ownsTexture = false
        currentAction = clip
        currentAction!!.init(media, viewWidth, viewHeight)
        if (useBlurPass())
            // The blur source size takes the bitmap width and height.
            firstBlurFilter!!.setSourceSize(media!!.bitmap.width, media.bitmap.height, 0, viewWidth, viewHeight)
        media!!.afilter?.let {
            currentAction!!.setFilter(it)
        }
        applyClip(currentAction!!, media, index)
        if (useBlurPass())
            // Runs the first blur pass once for this item's texture, so drawFrame only needs the
            // second pass.
            drawWithTexture(currentAction!!.texture)
        prepareOverlays(media, index)
    }

    val defaultWidth = 1200
    val defaultHeight = 1800
    val sampleSize = 1200

    open fun isOverlayFirst(): Boolean {
        return false
    }

    /**
     * Number of distinct clip layouts; applyClip takes index modulo this value, so it must be
     * positive.
     */
    abstract val clipCount: Int
    abstract val durationTriples: Array<Triple<Int, Int, Int>>
    abstract fun loadMipmaps(mipmaps: List<Bitmap>)

    abstract val actionLists: List<Array<ThemeAction>>
    abstract val durationMatrix: Array<Array<Triple<Int, Int, Int>>>
    abstract val actionMatrix: List<Array<Array<ThemeAction>>>

    /**
     * This and the other apply helpers cast the action to ThemeClipAction, so any other
     * ThemeAction2 throws ClassCastException.
     */
    fun applyMipmaps(action: ThemeAction2?, triples: Array<Triple<Int, Int, Int>>?, mimaps: MutableList<Bitmap>) {
        (action as ThemeClipAction).applyMipmaps(triples, mimaps, viewWidth, viewHeight)
    }

    abstract fun applyWidget(clipIndex: Int, widgetIndex: Int, widget: ActionLayer, originWidth: Int, originHeight: Int)

    open fun setClipActions(action: ThemeAction2?, clipActions: Array<ThemeAction>?) {
        (action as ThemeClipAction).applyActions(clipActions)
    }

    fun applyClip(action: ThemeAction2?, item: MediaItem?, index: Int) {
        // Indices wrap over the clip layouts, so with clipCount 3 item 7 uses layout 1;
        // durationTriples and any non-empty per-clip table need at least clipCount entries.
        val clipIndex = index % clipCount
        applyDuration(action, item!!.duration, durationTriples[clipIndex])
        val matrix = durationMatrix
        // An empty duration matrix skips mipmaps and only reports through the tracker.
        if (matrix.isEmpty()) {
            AnalyticsTracker.Companion.track()
        } else {
            val triples = matrix[clipIndex]
            // A null or empty row for this clip means no mipmaps are applied to it.
            if (!triples.isNullOrEmpty()) {
                val bitmaps = item.mimapBitmaps
                applyMipmaps(
                    action, triples,
                    bitmaps
                )
            }
        }
        val actions = actionLists
        // An empty list means the theme has no per-clip actions; otherwise the row for clipIndex
        // is applied.
        if (actions.isNotEmpty()) {
            setClipActions(action, actions[clipIndex])
        }
        val actionsMatrix = actionMatrix
        if (actionsMatrix.isNotEmpty()) {
            setClipActionsMatrix(action, actionsMatrix[clipIndex])
        }
        val widgets = (action as ThemeClipAction).widgets
        val widgetsSize = widgets.size
        // Widgets beyond the number of mipmap bitmaps are skipped; with 4 widgets and 2 bitmaps,
        // only widgets 0 and 1 get applyWidget.
        for (j in 0 until widgetsSize) {
            if (j < item.mimapBitmaps.size)
                applyWidget(clipIndex, j, widgets[j], item.mimapBitmaps[j].width, item.mimapBitmaps[j].height)
        }
    }

    open fun setClipActionsMatrix(action: ThemeAction2?, clipActions: Array<Array<ThemeAction>>?) {
        (action as ThemeClipAction).applyMipmapActions(clipActions)
    }

    open fun applyDuration(action: ThemeAction2?, duration: Long, durationTriple: Triple<Int, Int, Int>) {
        (action as ThemeClipAction).applyDuration(duration, durationTriple)
    }

}
