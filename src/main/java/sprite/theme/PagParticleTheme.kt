/*
 * Renders PAG particle animations as a theme, using one MatrixFilter per PAG file. prepare builds
 * the filters once from the media item's theme PAGs, using the single unbounded range from
 * createItems. drawFilters draws each filter at a frame wrapped by its PAG duration, then draws
 * the base frame. drawParticles draws the filters once, inside the viewport origin saved by
 * onSurfaceChanged. onDestroy releases every filter after the base.
 */
package sprite.theme

import android.graphics.Bitmap
import android.opengl.GLES20
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.mediasdk.common.utils.PagUtils
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.TimeRange
import com.prisario.mediasdk.module.opengl.GlRenderer
import com.prisario.mediasdk.module.opengl.filter.MatrixFilter
import com.prisario.mediasdk.module.opengl.theme.action.ActionLayer
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction
import org.libpag.PAGFile

class PagParticleTheme : ActionTheme() {

    private var x: Int = 0
    private var y: Int = 0
    /**
     * Nothing in this class sets this flag back to true, so drawParticles draws at most once per
     * instance.
     */
    private var isFirstRender = true

    private var filters: MutableList<MatrixFilter> = ArrayList<MatrixFilter>()

    private var mipmapFrameOffsets: Array<Array<Triple<Int, Int, Int>>> = emptyArray()
    private var layeredMipmapActions: List<Array<Array<ThemeAction?>>> = emptyList()

    override fun getMipmapActions(): List<Array<Array<ThemeAction?>>> {
        return layeredMipmapActions
    }

    override fun getMipmapFrameOffsets(): Array<Array<Triple<Int, Int, Int>>> {
        return mipmapFrameOffsets
    }

    override fun loadMipmaps(mimaps: List<Bitmap>) {
    }

    override fun getClipCount(): Int {
        return 6
    }

    override fun drawFilters(diff: Int) {
        for (filter in this.filters) {
            // Wraps diff into the PAG's duration: diff 250 with duration 100 gives frame 50. A
            // filter without a PAG file fails on the !!, and a zero duration throws on the modulo.
            val frameIndex = diff % filter.particle!!.getPagFile().duration().toInt()
            filter.drawFrame(frameIndex)
        }
        super.drawFrame()
    }

    override fun applyWidget(
        index: Int,
        layerIndex: Int,
        current: ActionLayer,
        margin: Int,
        leftMargin: Int
    ) {
    }

    override fun onDestroy() {
        super.onDestroy()
        for (filter in this.filters) {
            filter.onDestroy()
        }
    }

    override fun onSurfaceChanged(
        x: Int,
        y: Int,
        width: Int,
        height: Int,
        videoWidth: Int,
        videoHeight: Int
    ) {
        super.onSurfaceChanged(x, y, width, height, videoWidth, videoHeight)
        this.x = x
        this.y = y
    }

    override fun drawParticles(diff: Int) {
        // Only the first call draws the particles, inside the surface viewport
        if (isFirstRender) {
            GLES20.glViewport(this.x, this.y, viewWidth, viewHeight)
            for (filter in this.filters) {
                val frameIndex = diff % filter.particle!!.getPagFile().duration().toInt()
                filter.drawFrame(frameIndex)
            }
            // Restores the viewport to origin 0,0 so later drawing is not shifted by the surface
            // offset.
            GLES20.glViewport(0, 0, viewWidth, viewHeight)
            isFirstRender = false
        }
    }

    override fun createItems(): List<TimeRange> {
        return listOf<TimeRange>(TimeRange(0L, Long.Companion.MAX_VALUE))
    }

    override fun setupFilters(
        timeRanges: List<TimeRange>,
        pagFiles: List<PAGFile?>
    ) {
        // Rebuilds the list from scratch. pagFiles needs at least as many entries as timeRanges,
        // and null PAGs are skipped, so there may be fewer filters than ranges. Each PAG is fitted
        // to the view size before its filter is created and sized.
        filters.clear()
        for (i in timeRanges.indices) {
            if (pagFiles[i] != null) {
                val filter: MatrixFilter = MatrixFilter(timeRanges[i])
                if (pagFiles[i] != null) {
                    PagUtils.fit(pagFiles[i]!!, this.viewWidth, this.viewHeight)
                }
                println("pagFiles" + pagFiles[i]?.width())
                filter.setPagFile(pagFiles[i])
                filter.create()
                filter.onSizeChanged(this.viewWidth, this.viewHeight)
                filters.add(filter)
            }
        }
    }

    override fun release() {
    }


    override fun prepare(renderer: GlRenderer?, item: MediaItem?, index: Int) {
        super.prepare(renderer, item, index)
        // item must be non-null. Filters are built only while the list is empty, so later prepare
        // calls keep the existing filters.
        if (!ListUtils.isEmpty(item!!.getThemePags())) {
            if (ListUtils.isEmpty(this.filters)) {
                setupFilters(createItems(), item.getThemePags())
            }
        }
    }
}
