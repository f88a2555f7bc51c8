/*
 * Abstract theme clip that draws its action together with background filters, and prepares
 * per-frame dimensions, mipmaps and widget actions. onAtlasDraw reduces the atlas index to
 * frameIndex with modulo getFrameCount(), starts the action with that frame's dimension triple,
 * then applies mipmaps, widget actions and mipmap actions for each list long enough to cover the
 * index. Finally it calls onWidgetDraw once for each widget. onDraw places the single filter
 * either before or after the action and the filter list, as getFilterAfter decides. It also
 * releases the layer once the action reports OUT. onCreated creates the single filter, and
 * onDestroy tears down the filters and animatedFilters.
 */
package app.theme

import android.graphics.Bitmap
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.opengl.GlRenderer
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus
import com.prisario.mediasdk.module.opengl.theme.action.IThemeClipAction
import com.prisario.mediasdk.module.opengl.theme.action.LoopingThemeAction
import com.prisario.mediasdk.module.opengl.theme.action.SingleThemeAction
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction
import com.prisario.mediasdk.module.opengl.theme.action.WidgetAction

abstract class ThemeClip : ActionRegistry(), IThemeClipAction, MipmapProvider {
    /**
     * Fixed values returned by getWidth, getHeight and getSize; onSizeChanged does not alter them.
     */
    private val width = 1200
    private val height = 1800
    private val size = 1200

    private var filters: MutableList<BackgroundFilter>? = null
    private var filter: BackgroundFilter? = null

    /**
     * Set in onAtlasDraw. For a non-negative index it lies in 0 until getFrameCount().
     */
    private var frameIndex: Int = 0


    abstract fun getWidthHeightSize(): Array<Triple<Int, Int, Int>>

    abstract fun getFrameCount(): Int

    override fun createAction(mediaItem: MediaItem?, start: Int, end: Int, gestureValue: Int): ThemeAction? {
        // Only isLooping decides the action type; the media item, range and gesture arguments are
        // ignored.
        return if (isLooping()) {
            LoopingThemeAction()
        } else {
            SingleThemeAction()
        }
    }

    override fun onCreated() {
        super.onCreated()
        filter?.create()
    }

    override fun onDraw() {
        // With getFilterAfter false, the single filter is drawn before the action and the filter
        // list.
        if (!getFilterAfter()) {
            filter?.draw()
        }

        action.drawFrame()
        // 动作结束后释放图层
        if (action.status == ActionStatus.OUT) {
            // Nulling the layer after destroying it makes later frames skip this block, so the
            // layer is released once.
            layer?.run {
                AnalyticsTracker.track()
                onDestroy()
                layer = null
            }
        }

        filters?.forEach {
            it.draw()
        }

        if (getFilterAfter()) {
            filter?.draw()
        }

        onDrawFinished()
    }

    fun getWidth(): Int {
        return width
    }

    fun getHeight(): Int {
        return height
    }

    fun getSize(): Int {
        return size
    }

    open fun isLooping(): Boolean {
        return true
    }

    open fun getWidgetActions(): List<Array<WidgetAction>> {
        return ArrayList()
    }

    /**
     * After the superclass handles the change, the new width and height go to every listed filter
     * and to the single filter.
     */
    override fun onSizeChanged(x: Int, y: Int, width: Int, height: Int, justSelf: Int, index: Int) {
        super.onSizeChanged(x, y, width, height, justSelf, index)
        filters?.forEach {
            it.onSizeChanged(width, height)
        }
        filter?.onSizeChanged(width, height)
    }

    open fun isWidgetMipmaps(): Boolean {
        return false
    }

    fun getFilter(): BackgroundFilter? {
        return filter
    }

    open fun getMipmapWidthHeightSize(): Array<Array<Triple<Int, Int, Int>>?>? {
        return arrayOf()
    }

    open fun getMipmapActions(): List<Array<Array<WidgetAction>>> {
        return emptyList()
    }

    open fun onWidgetDraw(index: Int, position: Int, widget: ActionLayer, width: Int, height: Int) {
    }

    /**
     * The current action must implement IThemeClipAction or the cast throws; applyActions,
     * applyMipmapActions and applyMipmaps rely on the same cast.
     */
    override fun onActionStart(playTime: Long, durationTriple: Triple<Int, Int, Int>) {
        (action as IThemeClipAction).onActionStart(playTime, durationTriple)
    }

    override fun applyActions(actions: Array<WidgetAction>?) {
        (action as IThemeClipAction).applyActions(actions)
    }

    override fun applyMipmapActions(mipmapActions: Array<Array<WidgetAction>>?) {
        (action as IThemeClipAction).applyMipmapActions(mipmapActions)
    }

    /**
     * Adds the current surface size when forwarding the frame's mipmap triples and bitmaps to the
     * action.
     */
    fun applyMipmaps(mipmaps: Array<Triple<Int, Int, Int>>?, mimaps: List<Bitmap>) {
        (action as IThemeClipAction).updateMipmaps(mipmaps, mimaps, surfaceWidth, surfaceHeight)
    }


    /**
     * A no-op on the clip itself; mipmaps reach the action through applyMipmaps instead.
     */
    override fun updateMipmaps(triples: Array<Triple<Int, Int, Int>>?, mimaps: List<Bitmap>, surfaceWidth: Int, surfaceHeight: Int) {
    }

    override fun onDestroy() {
        super.onDestroy()
        filters?.forEach {
            it.onDestroy()
        }
        filter?.onDestroy()
        // Only a non-empty list is destroyed and then set to null; an empty list is left in place.
        if (!ListUtils.isEmpty(animatedFilters)) {
            animatedFilters?.forEach {
                it.onDestroy()
            }
            animatedFilters = null
        }
    }

    override fun destroyTagObjects() {
        val animatedFilters = animatedFilters ?: return
        animatedFilters.forEach {
            it.onDestroy()
        }
        animatedFilters.clear()
        this.animatedFilters = null
    }

    override fun setWidgetMipmaps(widgetMipmaps: List<Bitmap>) {
        // Once a filter list is set, widget mipmaps are ignored; otherwise they reach
        // onReadMipmaps only when isWidgetMipmaps is true.
        if (filters != null) return
        if (isWidgetMipmaps()) onReadMipmaps(widgetMipmaps)
    }

    open fun onReadMipmaps(mimaps: List<Bitmap>) {
    }

    open fun getFilterAfter(): Boolean {
        return false
    }

    fun setFilter(filter: BackgroundFilter?) {
        this.filter = filter
    }

    protected fun getFilters(): MutableList<BackgroundFilter>? {
        return filters
    }

    protected fun setFilters(filters: MutableList<BackgroundFilter>?) {
        this.filters = filters
    }

    override fun onAtlasDraw(renderer: GlRenderer?, mediaPart: MediaItem?, index: Int) {
        super.onAtlasDraw(renderer, mediaPart, index)
        // getFrameCount() must be positive, or the modulo throws. Example: with 3 frames and index
        // 7, frameIndex is 1, so getWidthHeightSize() needs at least getFrameCount() entries.
        // mediaPart must not be null.
        frameIndex = index % getFrameCount()
        onActionStart(mediaPart!!.duration, getWidthHeightSize()[frameIndex])

        val mipmapWidthHeightSize = getMipmapWidthHeightSize()
        if (mipmapWidthHeightSize != null) {
            val mLength = mipmapWidthHeightSize.size
            // Mipmaps are applied only when the array covers frameIndex and its entry is non-null
            // and non-empty; the default empty array skips this step.
            if (frameIndex in 0 until mLength) {
                val mipmaps = mipmapWidthHeightSize[frameIndex]
                if (mipmaps != null && mipmaps.isNotEmpty()) {
                    val mediaItemMipmaps = mediaPart.mimapBitmaps
                    applyMipmaps(mipmaps, mediaItemMipmaps)
                }
            }
        }

        val actions = getWidgetActions()
        val aLength = actions.size
        if (frameIndex in 0 until aLength) {
            val itemActions = actions[frameIndex]
            applyActions(itemActions)
        }

        val mipmapActions = getMipmapActions()
        val mALength = mipmapActions.size
        if (frameIndex in 0 until mALength) {
            val itemMipmapActions = mipmapActions[frameIndex]
            applyMipmapActions(itemMipmapActions)
        }
        // Each widget position also indexes mediaPart.mimapBitmaps, so there must be at least as
        // many bitmaps as widgets.
        val widgets = (action as IThemeClipAction).getWidgets()
        val wLength = widgets.size
        for (i in 0 until wLength) {
            val widgetLayer = widgets[i]
            onWidgetDraw(frameIndex, i, widgetLayer, mediaPart.mimapBitmaps[i].width, mediaPart.mimapBitmaps[i].height)
        }
    }
}
